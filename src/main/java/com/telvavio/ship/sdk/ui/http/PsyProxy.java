/*
 * Sends one service request over EasyHttp and reports pass or fail to a ShipHttpCallback. A call
 * counts as successful only when both the top-level stateCode and data.status agree. getInstance
 * hands out one shared, lazily created instance. getResult starts a new thread that posts a
 * CommonApi carrying the JSON payload, service name and app id, bound to the activity's lifecycle.
 * The response listener parses the body and calls onSuccess with the raw text, or onFail with a
 * server, localized or exception message.
 */
package com.telvavio.ship.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.app.ShipApp;
import com.telvavio.ship.sdk.callback.ShipHttpCallback;
import com.telvavio.ship.sdk.http.request.CommonApi;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PsyProxy {
    private static final Object OBJECT = new Object();
    private static PsyProxy mUtility;
    private final String mTag;

    public PsyProxy() {
        this.mTag = "HttpPayUtility";
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test stops two threads
     * that both saw null from each creating an instance.
     */
    public static PsyProxy getInstance() {
        if (mUtility == null) {
            synchronized (OBJECT) {
                if (mUtility == null) {
                    mUtility = new PsyProxy();
                }
            }
        }
        return mUtility;
    }

    /**
     * tag only prefixes log lines, while dataJson and service go into the request with
     * ShipParams.AppId. The activity must implement LifecycleOwner, because it is cast to one to
     * bind the request to its lifecycle.
     */
    public void getResult(Activity activity, final String tag, final String dataJson, final String service, final ShipHttpCallback httpCallBack) {
        try {
            // The surrounding try covers only creating and starting the thread, since the request
            // itself is set up on the new thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    EasyHttp.post((LifecycleOwner) activity)
                           .api(new CommonApi()
                                        .setData(dataJson)
                                        .setService(service).setAppId(ShipParams.AppId))
                            .request(new OnHttpListener<String>() {
                                // onStart and onEnd do nothing here, unlike the proxies that drive
                                // startLoad and endLoad.
                                @Override
                                public void onStart(Call call) {


                                }

                                @Override
                                public void onSucceed(String s) {

                                    try {
                                        ShipLogUtil.i(mTag, tag + "_onSucceed:" + s);
                                        JSONObject jsonObject = new JSONObject(s);

                                        // All four lookups run before any check. A body lacking
                                        // data, stateCode, message or data.status, even an
                                        // otherwise successful one, therefore lands in the
                                        // JSONException branch.
                                        JSONObject dataObject =  jsonObject.getJSONObject("data");
                                        String stateCode = jsonObject.getString("stateCode");
                                        String message = jsonObject.getString("message");
                                        String status=dataObject.getString("status");
                                        // Success needs stateCode equal to ShipApi.HttpOk and
                                        // data.status exactly "success". For example, a correct
                                        // stateCode with status "pending" and message "" fails
                                        // with the localized ship_http_request_fail string.
                                        if (StringUtil.isEmpty(stateCode) || !stateCode.equals(ShipApi.HttpOk)||StringUtil.isEmpty(status)||!status.equals("success"))
                                        {
                                        if(StringUtil.isEmpty(message))
                                        {
                                            httpCallBack.onFail(ShipApp.getContext().getResources().getString(R.string.ship_http_request_fail));
                                        }
                                        else {
                                            httpCallBack.onFail(message);
                                        }

                                        } else {

                                            // The callback receives the whole response text rather
                                            // than the data object, so callers parse it again.
                                            httpCallBack.onSuccess(s);

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        httpCallBack.onFail(ShipApp.getContext().getResources().getString(R.string.ship_http_request_fail));
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    ShipLogUtil.i(mTag, tag + "_onFail:" + e.toString());
                                    // Transport failures pass the exception's toString, class name
                                    // included, rather than a localized string.
                                    httpCallBack.onFail(e.toString());

                                }

                                @Override
                                public void onEnd(Call call) {


                                }
                            });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
