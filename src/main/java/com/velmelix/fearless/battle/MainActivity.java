/*
 * Connects a Unity game to the Ship SDK on Android. Unity calls public methods such as init,
 * login, FuQian, ShowAD or TranslateForGoogle, which forward their arguments (often JSON strings
 * copied into SDK beans) to ShipSdk.getInstance(). Results come back through mShipCallback or a
 * callback made for that call, and each result is sent to Unity with UnityPlayer.UnitySendMessage
 * as a short string: a 1/0 flag or pipe-separated fields. The receiving object name is stored by
 * init, so init must run before any callback can reach the intended Unity object. Lifecycle events
 * are forwarded to the SDK, and static fields hold the live instance, a foreground flag and the
 * last battery level.
 */
package com.velmelix.fearless.battle;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telvavio.ship.sdk.ShipSdk;
import com.telvavio.ship.sdk.bean.ShipInitBean;
import com.telvavio.ship.sdk.bean.ShipPsyBean;
import com.telvavio.ship.sdk.bean.ShipRoleBean;
import com.telvavio.ship.sdk.callback.ShipAdmobCallback;
import com.telvavio.ship.sdk.callback.ShipCallBack;
import com.telvavio.ship.sdk.callback.ShipTransCallBack;
import com.telvavio.ship.sdk.callback.ShipUserCallback;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity's player runs in UnityPlayerActivity; each lifecycle override here calls super and adds
 * only SDK forwarding, logging or flag updates.
 */
public class MainActivity extends UnityPlayerActivity {

    private static final String TAG = "MainUnity"; // 用以logcat的时候过滤信息
    /**
     * Passed both to ship_Init and to every ship_showRewardedAd call, so both must use the same
     * unit.
     */
    private static final String admobUnitId = "YOUR_ADMOB_KEY"; // admobKey
    /**
     * Unity GameObject that receives init, login, logout, payment, bind, ad and translation
     * results; it stays empty until init assigns it.
     */
    private String mUnity3DObjName = ""; // 与unity交互的容器名称
    /**
     * Copied into ShipInitBean by init and also appended as the last field of every
     * OnLoginCallBack message.
     */
    private static String sdkAppId ="YOUR_SDK_APP_ID"; // 应用ID
    private static String sdkAppChannel ="32"; // 渠道ID
    /**
     * Assigned in onCreate and returned by GetIns so static code can reach the current activity.
     */
    private static MainActivity m_pIns = null;  //主Activity

    //以下部分为回调接口部分
    ShipCallBack mShipCallback = new ShipCallBack() {
        //初始化成功
        @Override
        public void onInitSuccess() {
            Log.d(TAG, "onInitSuccess_初始化成功");
            // Unity's OnInitCallBack receives "1" here and "0" from onInitFail.
            OnInitCallBack(1);
            getResources().getConfiguration().locale.getLanguage();
        }

        //初始化失败
        @Override
        public void onInitFail(String message) {
            Log.d(TAG, "onInitFail_" + message);
            OnInitCallBack(0);
        }

        //登录成功
        @Override
        public void onLoginSuccess(String data) {
            Log.d(TAG, "onLoginSuccess");
            // Null or empty login data is treated as a failure, so Unity receives "0|1|1|"
            // followed by sdkAppId.
            if (!StringUtil.isEmpty(data)) {
                try {
                    // Both "sid" and "username" are required; a missing key throws JSONException
                    // and takes the failure branch, and the token call below is then skipped.
                    JSONObject loginobj = new JSONObject(data);
                    final String sid = loginobj.getString("sid");
                    final String user_id = loginobj.getString("username");
                    // Example: data {"sid":"s1","username":"u9"} sends "1|s1|u9|" followed by
                    // sdkAppId to Unity's OnLoginCallBack.
                    OnLoginCallBack(1, sid, user_id);
                    //sdk 回传token信息
                    ShipSdk.getInstance().ship_sdkFcmToken(MainActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The placeholder values keep the message at four pipe-separated fields on
                    // every failure path.
                    OnLoginCallBack(0, "1", "1");
                }
            } else {
                OnLoginCallBack(0, "1", "1");
            }
        }

        //登录失败
        @Override
        public void onLoginFail(String msg) {
            Log.d(TAG, "onLoginFail_" + msg);
            // A login failure and a cancel (below) send Unity the same message, so Unity cannot
            // tell them apart.
            OnLoginCallBack(0, "1", "1");
        }

        //取消登录
        @Override
        public void onLoginCancel() {
            Log.d(TAG, "onLoginCancel_取消登录");
            OnLoginCallBack(0, "1", "1");
        }

        //支付成功
        @Override
        public void onPsySuccess(String msg) {
            Log.d(TAG, "onPaySuccess_" + msg);
            // Unity's OnFuQianCallBack receives "1" only here; failure and cancel both send "0".
            OnFuQianCallBack(1);
        }

        //支付失败
        @Override
        public void onPsyFail(String msg) {
            Log.d(TAG, "onPayFail_" + msg);
            OnFuQianCallBack(0);
        }

        //支付取消
        @Override
        public void onPsyCancel() {
            Log.d(TAG, "onPayCancel");
            OnFuQianCallBack(0);
        }

        //登出成功
        @Override
        public void onLogOut() {
            Log.d(TAG, "onLogOut_登出成功");
            // Only a successful logout is reported, always with the value 1.
            OnLogoutCallBack(1);
        }

        //退出游戏
        @Override
        public void onExitGame() {
            try {
                Log.d(TAG, "onExitGame_退出游戏");
                // This is the end of the exit chain: back key, then onBackPressed, then exit, then
                // ship_Exit, and finally this callback if the SDK calls it.
                MainActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //静态获取MainActivity
    public static MainActivity GetIns(){
        // Returns null until the first onCreate has run.
        return  m_pIns;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code triggered during the base creation can already
        // reach this instance through GetIns.
        m_pIns = this;

        super.onCreate(savedInstanceState);
        // The battery receiver registered next uses the application context, so its registration
        // is not tied to this activity.
        Log.d(TAG, "onCreate");

        //电池信息
        registBatteryReceiver(getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStartSuc");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The SDK sees every new intent after the base class has handled it.
        ShipSdk.getInstance().ship_onNewIntent(intent);
        Log.d(TAG, "onNewIntentSuc");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        //sdk回调
        ShipSdk.getInstance().ship_onActivityResult(requestCode,resultCode,data);
        Log.d(TAG, "onActivityResultSuc");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChangedSuc");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChangedSuc");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResultSuc");
    }

    /**
     * The SDK is torn down before super.onDestroy, while the activity is still valid.
     */
    @Override
    public void onDestroy()
    {
        //sdk销毁
        ShipSdk.getInstance().ship_onDestroy(this);
        super.onDestroy();
        Log.d(TAG, "onDestroySuc");
    }

    /**
     * The SDK is resumed before the base class resumes, and m_bIsWorking becomes true; onPause
     * reverses both in the same order.
     */
    @Override
    protected void onResume() {
        //sdk回到前台操作
        ShipSdk.getInstance().ship_onResume(this);
        super.onResume();
        m_bIsWorking = true;
        Log.d(TAG, "onResumeSuc");
    }

    @Override
    protected void onStop() {
        //sdk后台切入操作
        ShipSdk.getInstance().ship_onStop(this);
        super.onStop();
        Log.d(TAG, "onStopSuc");
    }

    @Override
    protected void onPause() {
        //sdk暂停操作
        ShipSdk.getInstance().ship_onPause(this);
        super.onPause();
        m_bIsWorking = false;
        Log.d(TAG, "onPauseSuc");
    }

    @Override
    protected void onRestart() {
        //sdk重启操作
        ShipSdk.getInstance().ship_onReStart(this);
        super.onRestart();
        Log.d(TAG, "onPauseSuc");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown"+keyCode);
        // Back is consumed here (returning true), so the default back handling never finishes the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // super.onBackPressed is not called, so the activity closes only if the SDK later invokes
        // onExitGame.
        exit();
    }

    public  void OnQuit()
    {
        Log.d(TAG,"Unity3DCallback OnQuit...");
        // OnQuit may be called from Unity's thread, so the back handling is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    public  void PhotoCut(String strParam_Caller,String strParam_BaseType,String strParam_SavePath,String strParam_SizeX,String strParam_SizeY)
    {
        Log.d(TAG, "Start PhotoCut");

        // PhotoCutActivity receives all five Unity arguments unchanged as string extras, plus the
        // object name stored by init.
        Intent intent = new Intent(getApplicationContext(), PhotoCutActivity.class);
        intent.putExtra("strUnity3DObjName",mUnity3DObjName);
        intent.putExtra("strParam_Caller",strParam_Caller);
        intent.putExtra("strParam_BaseType",strParam_BaseType);
        intent.putExtra("strParam_SavePath",strParam_SavePath);
        intent.putExtra("strParam_SizeX",strParam_SizeX);
        intent.putExtra("strParam_SizeY",strParam_SizeY);
        startActivity(intent);
    }

    /**
     * Set true in onResume and false in onPause; because it is static, it is shared by every
     * instance.
     */
    static boolean m_bIsWorking = false;        //是否在前台

    /**
     * -1 means no battery broadcast has been handled yet; after that it holds the latest
     * EXTRA_LEVEL value.
     */
    static int    m_nBatteryLev  = -1;      //电池电量

    public static void registBatteryReceiver(Context pContext)
    {
        // Registration only happens while the level is still -1, so later calls after a broadcast
        // has arrived do nothing.
        if (m_nBatteryLev == -1 )
        {

            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if(Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                        // EXTRA_LEVEL is the raw level on the broadcast's EXTRA_SCALE, which this
                        // code does not read; 0 is stored if the extra is absent.
                        int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);//当前电量
                        m_nBatteryLev = current;
                    }
                }
            };
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
            // soon after registration rather than waiting for a change.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            pContext.registerReceiver(receiver,intentFilter);
        }
    }
    public static int getBatteryLev()
    {
        // Returns -1 until the receiver has handled its first broadcast.
        return m_nBatteryLev;
    }

    //以下部分为与unity对接的接口
    /** 初始化 */
    public void init(String strUnity3DObjName){
        Log.d(TAG, "init: "+strUnity3DObjName);
        // Must be stored before the SDK can call back, because every result is sent to this name.
        mUnity3DObjName = strUnity3DObjName;
        ShipInitBean shipInitBean = new ShipInitBean();
        shipInitBean.setAppId(sdkAppId);//App id
        // The bean, the true flag and admobUnitId go to ship_Init; the outcome arrives in
        // onInitSuccess or onInitFail of mShipCallback.
        shipInitBean.setAppChannel(sdkAppChannel);//渠道
        //admobid 用于广告
        ShipSdk.getInstance().ship_Init(this, true, admobUnitId, shipInitBean, mShipCallback);
    }

    /** 初始化回调 */
    public void OnInitCallBack(int value){
        Log.d(TAG, "OnInitCallBack|"+value);
        // The int is turned into a plain decimal string, such as "1" or "0", for UnitySendMessage.
        String strMsg = value+"";
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnInitCallBack", strMsg);
    }

    /** 登录 */
    public void login() {
        Log.d(TAG, "login");
        ShipSdk.getInstance().ship_Login(this, mShipCallback);
    }

    /** 登录回调 */
    public void OnLoginCallBack(int value,String strVal1,String strVal2) {
        Log.d(TAG, "OnLoginCallBack|"+value+"|"+strVal2+"|"+sdkAppId);
        // Four pipe-separated fields: status, sid, username and app id.
        String strMsg = value+"|"+strVal1+"|"+strVal2+"|"+sdkAppId;
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnLoginCallBack", strMsg);
    }

    /** 退出 */
    public void logout() {
        Log.d(TAG, "logout");
        ShipSdk.getInstance().ship_Logout(this, mShipCallback);
    }

    /** 退出回调 */
    public void OnLogoutCallBack(int value) {
        Log.d(TAG, "OnLogoutCallBack|" + value);
        String strMsg = value + "";
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnLogoutCallBack", strMsg);
    }

    /** 切换账号 */
    public void changeUser() {
        Log.d(TAG, "changeUser");
        // Uses the same SDK logout as logout, so Unity learns of the account switch through
        // OnLogoutCallBack.
        ShipSdk.getInstance().ship_Logout(this, mShipCallback);
    }

    /** 角色数据 */
    public void UpdateGameRoleInfo(String data) {
        // Null or empty data is ignored without any message to Unity.
        if (!StringUtil.isEmpty(data)) {
            Log.d(TAG, "UpdateGameRoleInfo|"+data);
            JSONObject roleobj = null;
            try {
                roleobj = new JSONObject(data);
                // All seven keys must be present or JSONException aborts the upload; Android's
                // org.json getString also turns numbers into strings, so RoleLevel 12 becomes
                // "12".
                String r_rid = roleobj.getString("RoleID");//角色Id
                String r_rname = roleobj.getString("RoleName");//游戏角色名
                String r_rlevel = roleobj.getString("RoleLevel");//游戏角色等级
                String r_sid = roleobj.getString("ServerID");//serverid
                String r_sname = roleobj.getString("ServerName");//区服名称
                String r_vip = roleobj.getString("VipLevel");//vip等级
                String r_uid = roleobj.getString("Extends");//拓展字段
                //上传角色信息
                ShipRoleBean shipRoleBean = new ShipRoleBean();
                shipRoleBean.roleId = r_rid;
                shipRoleBean.roleLevel = r_rlevel;
                shipRoleBean.roleName = r_rname;
                shipRoleBean.serverId = r_sid;
                shipRoleBean.serverName = r_sname;
                shipRoleBean.roleVip = r_vip;
                shipRoleBean.uId = r_uid;
                // The role upload returns nothing to Unity.
                ShipSdk.getInstance().ship_upRole(this, shipRoleBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** 充值 */
    public void FuQian(String data)
    {
        // Empty or malformed data returns silently, so Unity receives no OnFuQianCallBack for that
        // request.
        if (!StringUtil.isEmpty(data)) {
            Log.d(TAG, "FuQian|"+data);
            JSONObject roleobj = null;
            try {
                roleobj = new JSONObject(data);
                String r_rid = roleobj.getString("RoleID");//角色Id
                String r_rname = roleobj.getString("RoleName");//游戏角色名
                String r_rlevel = roleobj.getString("RoleLevel");//游戏角色等级
                String r_sid = roleobj.getString("ServerID");//serverid
                String r_sname = roleobj.getString("ServerName");//区服名称
                String r_product_id = roleobj.getString("GoodsID");//物品ID
                String r_product_name = roleobj.getString("GoodsName");//物品名称
                // The price is read from the lower-case key "amount", unlike the capitalised keys
                // around it.
                String r_product_price = roleobj.getString("amount");//物品价格
                String r_product_orderid = roleobj.getString("CpOrderID");//cp订单号
                String r_extend = roleobj.getString("Extends");//支付透传信息
                String r_notify_url = roleobj.getString("PCallbackUrl");//支付地址
                ShipPsyBean shipPsyBean = new ShipPsyBean();
                shipPsyBean.amount = r_product_price;
                shipPsyBean.serverName = r_sname;
                shipPsyBean.serverId = r_sid;
                shipPsyBean.roleName = r_rname;
                shipPsyBean.roleId = r_rid;
                shipPsyBean.roleLevel = r_rlevel;
                // The product name becomes the payment description; the cp order id becomes
                // gameOrderId.
                shipPsyBean.description = r_product_name;
                shipPsyBean.goodsId = r_product_id;
                shipPsyBean.gameOrderId = r_product_orderid;
                shipPsyBean.appExt2 = r_extend;
                shipPsyBean.notifyUrl = r_notify_url;
                // The payment outcome arrives in onPsySuccess, onPsyFail or onPsyCancel of
                // mShipCallback.
                ShipSdk.getInstance().ship_Psy(this,shipPsyBean,mShipCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** 充值回调 */
    public void OnFuQianCallBack(int value) {
        Log.d(TAG, "OnFuQianCallBack|" + value);
        String strMsg = value + "";
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnFuQianCallBack", strMsg);
    }

    /** 退出游戏 */
    public void exit(){
        Log.d(TAG, "exit");
        // The activity is closed only if the SDK then calls onExitGame.
        ShipSdk.getInstance().ship_Exit(this,mShipCallback);
    }

    /** 上报自定义事件 */
    public void LogPlayerDataWithType(String jsonStr) {
        Log.d(TAG, "LogPlayerDataWithType|" + jsonStr);
        try {
            // jsonStr goes to the SDK unparsed; any exception is logged and swallowed.
            ShipSdk.getInstance().ship_customEvent(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 获取版本号 */
    public int getVersionCode(Context ctx){
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }catch (Exception e){
            e.printStackTrace();
        }
        return versionCode;
    }

    /** 获取OBB绝对路径 */
    public String GetObbPath()
    {
        int versionCode = this.getVersionCode(this);
        // Example: version code 7 and package name P give the obb directory path followed by
        // "/main.7.P.obb".
        String obbpath = getObbDir().getPath() + "/main." +versionCode+ "."+getPackageName()+".obb";
        return obbpath;
    }

    /** 复制assets资源到指定目录 */
    public void CopyAssets(String strVal1, String strVal2, String strUnityObjName){
        // Copy progress goes to this separate object, and a second CopyAssets call replaces it for
        // any copy still running.
        m_strCopyUnityObjName = strUnityObjName;
        String[] paths = {strVal1};
        // CopyThread receives mHandler, so messages it posts are handled on the thread that owns
        // that handler.
        CopyThread copyThread = new CopyThread(paths,strVal2, mHandler);
        Thread thread = new Thread(copyThread);
        thread.start();
    }
    private  String m_strCopyUnityObjName = "";
    /**
     * Created with the no-argument constructor while the activity is being built, so it uses the
     * main thread's Looper.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 100001 are forwarded; all others just reach the base
            // handler.
            if (msg.what == 100001) {
                // Sent to the copy object from CopyAssets, not to the object set by init.
                UnityPlayer.UnitySendMessage(m_strCopyUnityObjName,"CopyFileProgress","1.01");
            }
            super.handleMessage(msg);
        }
    };

    /** 获取包名 */
    public String GetPackageName(){
        return getPackageName();
    }

    /** 获取设备型号信息 */
    public String GetBoard() {
        //设备型号
        String board = "|" + Build.BOARD + "|" + //系统定制商
                Build.HARDWARE + "|"; //硬件驱动

        // Example: BOARD "b1", HARDWARE "h1" and a line "Hardware\t: X1" give "|b1|h1| X1|",
        // keeping the space after the colon; with no matching line the result is "|b1|h1||".
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                if (text.contains("Hardware")) {
                    String[] array = text.split(":");
                    board = board + array[1];
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return board + "|";

    }

    /** 读取 meta-data 中的 GetObbPath 配置 */
    public Boolean WhetherGetObbPath(Context ctx)
    {
        // Stays true if the lookup throws, including when the app has no meta-data at all; a
        // present bundle without the key gives false through getBoolean.
        boolean isGetObbPath = true;

        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            isGetObbPath = appInfo.metaData.getBoolean("GetObbPath");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGetObbPath;
    }

    /** Google Play 跳转 */
    public void GotoGooglePlay() {
        Log.d(TAG, "GotoGooglePlay");
        try {
            //启动到应用商店app详情界面
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.GetIns().getPackageName()));
            MainActivity.GetIns().startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            //若无应用商店，则跳转到浏览器
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.GetIns().getPackageName()));
            MainActivity.GetIns().startActivity(intent);
        }
    }

    /** 通知设置，空实现 */
    public void pushsettings() {
    }

    /** 文化绑定 */
    public void binduse(){
        // Runs 500 ms later on the main thread; the bind dialog reports 1 to Unity on success and
        // 0 on cancel.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //文化认证ui
                ShipSdk.getInstance().ship_sdkUserBind(MainActivity.this, new ShipUserCallback() {
                    @Override
                    public void onBindSuccess() {
                        OnCultureBindCallback(1);
                    }

                    @Override
                    public void onBindCancel() {
                        OnCultureBindCallback(0);
                    }
                });
            }
        },500);
    }

    /** 文化绑定回调 */
    public void OnCultureBindCallback(int value){
        Log.d(TAG, "OnCultureBindCallback|"+value);
        String strMsg = value+"";
        UnityPlayer.UnitySendMessage(mUnity3DObjName,"OnCultureBindCallback",strMsg);
    }

    /** 联系客服 */
    public void contactcustomerservice(String data) {
        // sdk弹窗打开  data为url链接，Messenger 为选择类型
        Log.d(TAG, "contactcustomerservice|"+data);
        // Captured by the delayed Runnable, which opens the URL through the SDK as the "Messenger"
        // type.
        final String strUrl = data;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //联系客服
                ShipSdk.getInstance().ship_sdkGoBrowser(MainActivity.this,"Messenger",strUrl);
            }
        },500);
    }

    /** 游戏社区 */
    public void gamingcommunity(String data) {
        // sdk弹窗打开  data为url链接，facebook 为选择类型
        Log.d(TAG, "gamingcommunity|"+data);
        final String strUrl = data;
        // Same 500 ms delayed pattern as above, with "facebook" as the type.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //facebook游戏社区
                ShipSdk.getInstance().ship_sdkGoBrowser(MainActivity.this,"facebook",strUrl);
            }
        },500);
    }

    /** 游戏协议 */
    public void gameagreement(String data) {
        // sdk弹窗打开  data为url链接，Agreement 为选择类型
        Log.d(TAG, "gameagreement|"+data);
        final String strUrl = data;
        // Same delayed pattern, with "Agreement" as the type.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //游戏协议
                ShipSdk.getInstance().ship_sdkGoBrowser(MainActivity.this,"Agreement",strUrl);
            }
        },500);
    }

    /** 激励广告 */
    public void ShowAD() {
        // The ad is started on the UI thread because Unity may call this from another thread.
        Log.d(TAG, "ShowAD");
        //ui线程播放广告
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "ship_showRewardedAd");
                ShipSdk.getInstance().ship_showRewardedAd(MainActivity.this, admobUnitId, new ShipAdmobCallback() {
                    //加载失败回调
                    @Override
                    public void onAdFailedToLoad(String message) {
                        Log.d(TAG, "onAdFailedToLoad");
                        Toast.makeText(MainActivity.this, getString(R.string.ship_ad_load_fail), Toast.LENGTH_SHORT).show();
                        // Result codes sent to Unity: 0 reward earned, 1 load failed, 2 show
                        // failed; both failures also show a short toast.
                        OnShowADCallBack(1);
                    }

                    //播放失败回调
                    @Override
                    public void onAdFailedToShow(int errorCode) {
                        Log.d(TAG, "onAdFailedToShow");
                        Toast.makeText(MainActivity.this, getString(R.string.ship_ad_show_fail) + ":" + errorCode, Toast.LENGTH_SHORT).show();
                        OnShowADCallBack(2);
                    }

                    //获取奖励成功回调
                    @Override
                    public void onUserEarnedReward() {
                        Log.d(TAG, "onUserEarnedReward");
                        OnShowADCallBack(0);
                    }
                });
            }
        });
    }

    /** 激励广告回调 */
    public void OnShowADCallBack(int value)
    {
        Log.d(TAG, "OnShowADCallBack|"+value);
        String strMsg = value+"";
        // Note the Unity method name "OnShowAD" differs from this Java method's name.
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnShowAD", strMsg);
    }

    /** 获取 meta-data 中指定名称的值 */
    public String GetMetaData(String name) {
        // Returns "" if the package lookup fails and null if the key is absent, since
        // Bundle.getString gives null for missing keys.
        String sValue = "";
        try {
            // Goes through the static instance rather than this.
            MainActivity pIns=GetIns();
            ApplicationInfo appInfo = pIns.getPackageManager().getApplicationInfo(pIns.getPackageName(), PackageManager.GET_META_DATA);
            sValue = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup also sends Unity a login failure message.
            OnLoginCallBack(0, "1", "1");
        }
        return sValue;
    }

    /** 谷歌翻译 */
    public void TranslateForGoogle(String param1, String param2, int param3) {
        // param1 and param2 go to the SDK; param3 is never sent to it and is only echoed back in
        // the reply.
        ShipSdk.getInstance().ship_translateForGoogle(this, param1, param2, new ShipTransCallBack() {
            @Override
            public void onTransSuccess(String data) {
                OnTranslateForGoogleCallBack(1, data, param3);
            }

            @Override
            public void onTransFail() {
                OnTranslateForGoogleCallBack(0, "0", param3);
            }
        });
    }

    /** 谷歌翻译回调 */
    public void OnTranslateForGoogleCallBack(int result,String data,int param3){
        Log.d(TAG, "OnTranslateForGoogleCallBack|"+result);
        // Example: success with param3 5 and data "hola" sends "1|5|hola"; a failure sends
        // "0|5|0".
        String strMsg = result+"|"+param3+"|"+data;
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnTranslateForGoogleCallBack", strMsg);
    }

    /** 崩溃测试 */
    public void FirebaseCrash() throws ClassNotFoundException {
        // Throws unconditionally, so every call ends in this checked exception.
        throw new ClassNotFoundException();
    }

}
