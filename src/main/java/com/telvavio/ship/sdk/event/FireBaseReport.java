/*
 * Sends Firebase Analytics events through one lazily created instance. initFireBase must run
 * before any logging, because both logEvent overloads use mFireBaseAnalytics, which stays null
 * until then. initSdk only records a context. fireReg, fireLogin and fireCustom each place one
 * string under a fixed key in a FireBaseParams Bundle and send it through the instance's logEvent,
 * catching any exception.
 */
package com.telvavio.ship.sdk.event;

import android.content.Context;
import android.os.Bundle;

import com.telvavio.ship.sdk.utils.ShipAppUtil;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class  FireBaseReport {

    Context mContext;

    private FirebaseAnalytics mFireBaseAnalytics;
    private static FireBaseReport sInstance;



    public static FireBaseReport getInstance() {
        if (sInstance == null) {
            sInstance = new FireBaseReport();
        }
        return sInstance;
    }

    private FireBaseReport() {
    }

    public void initSdk(Context context) {
        try {
            ShipLogUtil.d("FireBaseReport" , "initSdk");
            if (context != null) {
                this.mContext = context;
            } else ShipLogUtil.d("FireBaseReport", "initSdk Fail");

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public void initFireBase(Context context) {
        // Uses the application context, so passing an Activity does not tie the analytics instance
        // to that Activity's lifetime.
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * 打点方法
     * @param eventName  打点的eventname
     * @param  params  key-value对
     */
    public void logEvent (String eventName , FireBaseParams params){
        // A null params argument logs the event with no parameters.
        Bundle bundle = (params == null ? null : params.getBundleParams());
        // No try here: if initFireBase has not run, the NullPointerException reaches the caller,
        // and the fire* helpers catch it.
        mFireBaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * 带 method 参数的事件打点
     */
    public void fireReg(String eventName, String params){
        try {
            FireBaseParams paramsFB = new FireBaseParams.Builder().param1("method", params).build();
            FireBaseReport.getInstance().logEvent(eventName, paramsFB);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }


    /**
     * 带当前时间 start_date 与 content 参数的事件打点
     */
    public void fireLogin(String eventName,String params){
        try {
            // start_date is the time from getTrueTimeNow, read when the event is built, and
            // content is the caller's string.
            FireBaseParams paramsFB = new FireBaseParams.Builder().param1("start_date",ShipAppUtil.getTrueTimeNow()).param2("content", params).build();
            FireBaseReport.getInstance().logEvent(eventName, paramsFB);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 自定义事件，参数放在 eventParam1
     */
    public void fireCustom(String eventName,  String params){
        try {
            FireBaseParams paramsFB = new FireBaseParams.Builder().param1("eventParam1", params).build();
            FireBaseReport.getInstance().logEvent(eventName, paramsFB);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }


    /**
     * 无参事件上报
     * @param eventName
     */
    public void logEvent(String eventName){
        try {
            // Unlike the two-argument overload, this one catches the failure when initFireBase has
            // not run.
            mFireBaseAnalytics.logEvent(eventName , null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


}
