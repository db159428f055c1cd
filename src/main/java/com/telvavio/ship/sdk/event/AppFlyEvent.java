/*
 * Reports analytics events to AppsFlyer through one lazily created instance. initAppFly starts the
 * AppsFlyer SDK with the given key and a listener whose callbacks only write attribution data to
 * the debug log. initSdk stores the context that eventTrack later passes to logEvent, so it should
 * run before any report method. Each report method builds a new map of string parameters and hands
 * it to eventTrack. Any exception is caught and printed, so a failed report never reaches the
 * caller.
 */
package com.telvavio.ship.sdk.event;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.telvavio.ship.sdk.utils.ShipLogUtil;

import java.util.HashMap;
import java.util.Map;

public class AppFlyEvent {
    private final String LOG_TAG = "AppFlyEvent";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AppFlyEvent instance;

    /**
     * Set only by initSdk and null until then; eventTrack passes it to AppsFlyer unchanged.
     */
    Context mContext;

    public static AppFlyEvent getInstance() {
        if (instance == null) {
            instance = new AppFlyEvent();
        }

        return instance;
    }

    private AppFlyEvent() {
    }


    public void initSdk(Context context) {
        try {
            ShipLogUtil.d(LOG_TAG , "initSdk");
            // A null context keeps any context stored earlier and only logs the failure.
            if (context != null) {
                this.mContext = context;
            } else ShipLogUtil.d(LOG_TAG, "initSdk Fail");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void initAppFly(Context context, String mKey){
        // None of the callbacks store or forward data; each key and value is only written to the
        // debug log.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    ShipLogUtil.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                ShipLogUtil.d(LOG_TAG, "error getting conversion data: " + errorMessage);

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    ShipLogUtil.d(LOG_TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                ShipLogUtil.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);

            }
        };
        // init registers the key and listener, and start then begins tracking, so init must come
        // first; setDebugLog(true) turns on AppsFlyer's verbose logging whatever the build type.
        AppsFlyerLib.getInstance().init(mKey, conversionListener, context);
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().start(context);
    }
    public void setUserId(String userId){
        // Passed directly to AppsFlyer as its customer user id.
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    /**
     * 教程完成
     */
    public void successTutorialSuperPost() {
        try {
            // Empty map, so the event carries only its name.
            Map<String , Object> params = new HashMap<>();
            eventTrack("af_tutorial_completion", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * userName
     * userId
     * mode
     * 注册账号成功
     */
    public void registerSuperPost(String userName, String userId, String mode) {
        try {
            Map<String , Object> params = new HashMap<>();
            params.put("userName", userName);
            params.put("userId", userId);
            params.put("mode", mode);

            eventTrack("af_complete_registration", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * eventName 事件名
     * loginDay  已经登陆第几天
     * 统计游戏已经登陆的天数
     */
    public void keepSuperPost(String eventName, String loginDay) {
        try {
            Map<String , Object> params = new HashMap<>();
            // The caller picks the event name, and the day count travels as a string under
            // "loginDays".
            params.put("loginDays", loginDay);
            eventTrack(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * price 价格，同时作为收入上报
     * payPoint 支付的具体点 作为 orderid 上报
     * currency 货币类型
     * 统计充值成功
     */
    public void czSuperPost(String price, String payPoint, String currency) {
        try {
            Map<String , Object> params = new HashMap<>();
            // The same price string is sent as both price and revenue. For example, price "4.99",
            // payPoint "p1" and currency "USD" give af_price = af_revenue = "4.99", af_currency =
            // "USD" and af_order_id = "p1".
            params.put("af_price", price);
            params.put("af_revenue", price);
            params.put("af_currency", currency);
            params.put("af_order_id", payPoint);

            eventTrack("af_purchase", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义event 在此做调用
     */
    public void customSuperEvent(String eventName){
        try {
            // No parameters; only the caller's event name is sent.
            Map<String , Object> params = new HashMap<>();
            eventTrack(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All the report methods end here. A second try guards the AppsFlyer call itself, so an error
     * from logEvent is also only printed.
     */
    private void eventTrack(String eventName, Map<String , Object> params){
            try {
                 AppsFlyerLib.getInstance().logEvent(mContext, eventName, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


}
