/*
 * Fetches the Firebase Cloud Messaging registration token, caches it in shared preferences under
 * "FcmToken", and sends it with the user's name and uid to the SDK's server. getToken subscribes
 * to a fixed topic and only refreshes the cache. sdkPushToken reuses the cached token, or fetches
 * one when none is cached, and then posts it through pushTokenToS. pushTokenToS sends nothing
 * until ShipParams holds both userName and userUid.
 */
package com.telvavio.ship.sdk.helper;

import android.app.Activity;

import com.telvavio.ship.sdk.callback.ShipHttpCallback;
import com.telvavio.ship.sdk.event.AppFlyEvent;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.http.ShipProxy;
import com.telvavio.ship.sdk.utils.SharePUtils;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

public class FcmTokenHelper {
    private static final String TAG = "FcmTokenHelper";
    private static FcmTokenHelper helper;
    private static final Object OBJECT = new Object();

    /**
     * Same lazy singleton as elsewhere: the null check is repeated inside the lock so a thread
     * that waited for the lock does not build a second instance.
     */
    public static FcmTokenHelper getInstance() {
        if (helper == null) {
            synchronized (OBJECT) {
                if (helper == null) {
                    helper = new FcmTokenHelper();
                }
            }
        }
        return helper;
    }

    /**
     * The two Firebase calls are asynchronous and independent of each other. This method returns
     * before either listener runs, and the catch only covers exceptions thrown while starting
     * them.
     */
    public void getToken(Activity activity) {
        try {
            // The subscription result is only logged; nothing else depends on it.
            FirebaseMessaging.getInstance().subscribeToTopic("az_ft_ship").addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    ShipLogUtil.i(TAG,"getToken_subscribeToTopic_fail");
                    return;
                }
                ShipLogUtil.i(TAG,"getToken_subscribeToTopic_Success");
            });

            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    ShipLogUtil.i(TAG,"getToken_getInstanceId failed:" + task.getException());
                    return;
                }
                // 获取新的FCM注册令牌
                String token = task.getResult();
                // Only a non-empty token overwrites the cache, so a failed or empty result keeps
                // any earlier token.
                if (!StringUtil.isEmpty(token)) {
                    ShipLogUtil.i(TAG, "getToken_sdkPushToken_getToken: " + token);
                    SharePUtils.put(activity, "FcmToken", token);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取token,推给服务器
    public void sdkPushToken(Activity activity) {
        if (activity == null ) return;
        // The default "" makes a missing entry take the fetch branch below.
        String  cacheToken = (String) SharePUtils.get(activity, "FcmToken", "") ;
        // With no cached token, a fresh token is fetched, cached and pushed inside the listener.
        // With a cached token, it is pushed at once and Firebase is not asked for a newer one.
        if (StringUtil.isEmpty(cacheToken)){
            ShipLogUtil.i(TAG, "sdkPushToken_getToken: 0000");
            try {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        ShipLogUtil.i(TAG,"sdkPushToken_getInstanceId failed:" + task.getException());
                        return;
                    }
                    // 获取新的FCM注册令牌
                    String token = task.getResult();
                    if (!StringUtil.isEmpty(token)) {
                        ShipLogUtil.i(TAG, "sdkPushToken_token: " + token);
                        SharePUtils.put(activity, "FcmToken", token);
                        pushTokenToS(activity,token);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            ShipLogUtil.i(TAG, "sdkPushToken_getToken: 1111");
            pushTokenToS(activity,cacheToken);
        }
    }

    private void pushTokenToS(Activity activity,String token){
        // The token, ShipParams.userName and ShipParams.userUid must all be non-empty; otherwise
        // nothing is sent and only a debug line is logged.
        if(!StringUtil.isAllNotEmpty(token,ShipParams.userName,ShipParams.userUid)){
            ShipLogUtil.d(TAG, "pushTokenToS_参数为空" );
            return;
        }
        // The user id is set on AppFlyEvent before the request starts, so it is set whatever the
        // request's outcome.
        AppFlyEvent.getInstance().setUserId(ShipParams.userUid);

        // Posts the token JSON under the request name "sdk.hdycsdk.loginToken"; both outcomes are
        // only logged, and nothing is retried.
        ShipProxy.getInstance().getResult(activity,"pushTokenToS",
                getTokenJson(token,ShipParams.userName,ShipParams.userUid),
                "sdk.hdycsdk.loginToken", new ShipHttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            ShipLogUtil.d(TAG, "pushTokenToS_onSuccess:" + data );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {

                        try {
                            ShipLogUtil.d(TAG, "pushTokenToS_message:" + message );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Builds the request body from the channel and device id in ShipParams plus the user fields
     * and token; it returns "" if a put throws, and the caller sends that value as it is.
     */
    private String getTokenJson(String token,String userName,String userUid){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("udid", ShipParams.AndroidId);
            jsonObject.put("uId", userUid);
            jsonObject.put("username", userName);
            jsonObject.put("token", token);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
