package com.telvavio.ship.sdk.callback;

import android.app.Activity;
import android.content.Intent;

import com.telvavio.ship.sdk.bean.ShipInitBean;
import com.telvavio.ship.sdk.bean.ShipPsyBean;
import com.telvavio.ship.sdk.bean.ShipRoleBean;

//SDK接口
public interface ShipSdkInterface {

    /**
     * 初始化 sdk
     *
     * @param context       context
     * @param isOrientation 是否横屏
     * @param sdkID         appId(游戏id)
     */
    void ship_Init(Activity context, boolean isOrientation, String sdkID, ShipInitBean sdkInfo, ShipCallBack callBack);

    /**
     * 开始登录
     *
     * @param context context
     */
    void ship_Login(Activity context, ShipCallBack callBack);

    /**
     * 退出当前用户
     *
     * @param context context
     */
    void ship_Logout(Activity context, ShipCallBack callBack);

    /**
     * 开始支付
     *
     * @param context context
     * @param psyBean  支付参数
     */
    void ship_Psy(Activity context, ShipPsyBean psyBean, ShipCallBack callBack);

    /**
     * 提交角色数据给管理后台
     *
     * @param context  context
     * @param roleInfo 角色参数
     */
    void ship_upRole(Activity context, ShipRoleBean roleInfo);
    void ship_userRegister(String userId);

    void ship_onStart(Activity activity);
    void ship_onReStart(Activity activity);

    void ship_onNewIntent(Intent intent);

    void ship_onDestroy(Activity activity);

    void ship_onStop(Activity activity);

    void ship_onPause(Activity activity);

    void ship_onResume(Activity activity);

    void ship_onActivityResult(int resultCode, int requestCode,Intent data);
    void ship_Exit(Activity activity, ShipCallBack callBack);

}
