/*
 * Posts one service request over EasyHttp and reports it to a ShipHttpCallbackLoad, which also
 * gets startLoad when the call begins and endLoad when it ends. getInstance lazily creates one
 * shared instance. getResult spawns a thread that posts a CommonApi with the JSON payload, service
 * name and app id, bound to the activity's lifecycle. The response is judged only by its top-level
 * stateCode, and the raw body or a failure message is passed back.
 */
package com.telvavio.ship.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.app.ShipApp;
import com.telvavio.ship.sdk.callback.ShipHttpCallbackLoad;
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

public class ShipLoadProxy {
    private static final Object OBJECT = new Object();
    private static ShipLoadProxy mUtility;
    private final String mTag;

    public ShipLoadProxy() {
        this.mTag = "ShipLoadProxy";
    }

    /**
     * The outer null check avoids locking after creation, and the inner check keeps two racing
     * first callers from building two instances.
     */
    public static ShipLoadProxy getInstance() {
        if (mUtility == null) {
            synchronized (OBJECT) {
                if (mUtility == null) {
                    mUtility = new ShipLoadProxy();
                }
            }
        }
        return mUtility;
    }

    /**
     * The activity is cast to LifecycleOwner, so it must implement that interface, and tag is used
     * only in log lines.
     */
    public void getResult(Activity activity, final String tag, final String dataJson, final String service,final ShipHttpCallbackLoad httpCallBack) {
        try {
            // The outer try guards only the thread start, because the EasyHttp request is built
            // and issued on this new thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    EasyHttp.post((LifecycleOwner) activity)
                           .api(new CommonApi()
                                        .setData(dataJson)
                                        .setService(service).setAppId(ShipParams.AppId))
                            .request(new OnHttpListener<String>() {
                                @Override
                                public void onStart(Call call) {
                                    // Paired with endLoad in onEnd, so a caller can show a loading
                                    // state for the whole request.
                                    httpCallBack.startLoad();

                                }

                                @Override
                                public void onSucceed(String s) {

                                    try {
                                        ShipLogUtil.i(mTag, tag + "_onSucceed:" + s);
                                        JSONObject jsonObject = new JSONObject(s);
                                        // stateCode and message are both required keys. If either
                                        // is absent, getString throws and the JSONException branch
                                        // reports failure, even for an otherwise good response.
                                        String stateCode = jsonObject.getString("stateCode");
                                        String message = jsonObject.getString("message");

                                        // Only stateCode decides the outcome. A value equal to
                                        // ShipApi.HttpOk passes the raw body to onSuccess whatever
                                        // message holds. Any other value fails with message or,
                                        // when message is empty, with the localized
                                        // ship_http_request_fail text.
                                        if (StringUtil.isEmpty(stateCode) || !stateCode.equals(ShipApi.HttpOk)) {
                                            if(StringUtil.isEmpty(message))
                                            {
                                                httpCallBack.onFail(ShipApp.getContext().getResources().getString(R.string.ship_http_request_fail));
                                            }
                                            else {
                                                httpCallBack.onFail(message);
                                            }

                                        } else {
                                            httpCallBack.onSuccess(s);

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A parse error reports the parser's own message, not the
                                        // localized failure string that ShipProxy uses in this
                                        // branch.
                                        httpCallBack.onFail(e.getMessage());
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    ShipLogUtil.i(mTag, tag + "_onFail:" + e.toString());

                                    httpCallBack.onFail(e.toString());

                                }

                                @Override
                                public void onEnd(Call call) {
                                    // Closes the startLoad and endLoad pair opened in onStart.
                                    httpCallBack.endLoad();
                                }
                            });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
