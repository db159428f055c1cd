/*
 * Logs Facebook App Events through static methods that each create a new AppEventsLogger from
 * ShipApp's shared context for that single call. No state is kept between calls, and the methods
 * differ only in the event name and the Bundle keys they fill.
 */
package com.telvavio.ship.sdk.event;

import android.os.Bundle;

import com.telvavio.ship.sdk.app.ShipApp;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FbEvent {
    // fb统计用户注册方式
    public  static void wcRegistration(String para){
        AppEventsLogger logger = AppEventsLogger.newLogger(ShipApp.getContext());
        Bundle params = new Bundle();
        params.putString("fb_registration_method", para);
        logger.logEvent("fb_mobile_complete_registration", params);
    }
    // fb统计留存 资源
    public  static void playerLoginDays(String eventName){
        AppEventsLogger logger = AppEventsLogger.newLogger(ShipApp.getContext());
      // The caller's event name is logged with no parameters.
      logger.logEvent(eventName);
    }
    // 其余留存资源
    public  static void otherPlayerLoginDays(String para){
        AppEventsLogger logger = AppEventsLogger.newLogger(ShipApp.getContext());
        Bundle params = new Bundle();
        params.putString("LoginDays", para);
        logger.logEvent("other_Days_login", params);
    }
    // fb充值
    public  static void superPurchase(BigDecimal para, Currency currency){
        AppEventsLogger logger = AppEventsLogger.newLogger(ShipApp.getContext());
        Bundle params = new Bundle();
        // The Bundle's fb_currency is always the string "USD", while the currency argument goes to
        // logPurchase. fb_content holds the amount as BigDecimal text, so 4.99 becomes "4.99".
        params.putString("fb_currency", "USD");
        params.putString("fb_content", String.valueOf(para));
        logger.logPurchase(para, currency, params);
    }
    // fb自定义事件
    public  static void customSuperEvent(String eventname , String para){
        AppEventsLogger logger = AppEventsLogger.newLogger(ShipApp.getContext());
        Bundle params = new Bundle();
        // The single string goes under fb_content for any custom event name.
        params.putString("fb_content", para);
    logger.logEvent(eventname, params);
    }
}
