/*
 * Asks a service for a URL by sending a description of the device and build, and reports only that
 * URL to a ShipHttpCallback. getResult starts a thread that posts a CommonApi with the service
 * name, the app id, and data built by getUpJson from channel, Android id and version code. The
 * reply must carry state.code equal to ShipApi.HttpOk and a non-empty data.url. Every failure
 * found while parsing is reported as the string "0", while transport errors report the exception
 * text. getInstance lazily creates one shared instance.
 */
package com.telvavio.ship.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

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

public class UpProxy {
    private static final Object OBJECT = new Object();
    private static UpProxy mUtility;
    private final String mTag;

    public UpProxy() {
        this.mTag = "UpProxy";
    }

    /**
     * Checks null before and inside the lock, so creation happens at most once and later calls
     * skip synchronization.
     */
    public static UpProxy getInstance() {
        if (mUtility == null) {
            synchronized (OBJECT) {
                if (mUtility == null) {
                    mUtility = new UpProxy();
                }
            }
        }
        return mUtility;
    }

    /**
     * Unlike the other proxies, no payload is passed in. getUpJson runs inside the thread, so the
     * data reflects the ShipParams values at that moment.
     */
    public void getResult(Activity activity, final String tag, final String service, final ShipHttpCallback httpCallBack) {
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    EasyHttp.post((LifecycleOwner) activity)
                            .api(new CommonApi()
                                    .setData(getUpJson())
                                    .setService(service).setAppId(ShipParams.AppId))
                            .request(new OnHttpListener<String>() {
                                @Override
                                public void onStart(Call call) {


                                }

                                @Override
                                public void onSucceed(String s) {

                                    try {
                                        ShipLogUtil.i(mTag, tag + "_onSucceed:" + s);
                                        JSONObject jsonObject = new JSONObject(s);

                                        // This response uses nested state.code and data.url
                                        // instead of a top-level stateCode. A missing state or
                                        // data object, or a missing code or url, throws into the
                                        // JSONException branch.
                                        JSONObject jsonstate = jsonObject.getJSONObject("state");
                                        JSONObject jsondata = jsonObject.getJSONObject("data");
                                        String code = jsonstate.getString("code");
                                        String url = jsondata.getString("url");
                                        // For example, a code equal to ShipApi.HttpOk with url ""
                                        // fails with "0". A valid code with a non-empty url passes
                                        // just the url string to onSuccess.
                                        if (StringUtil.isEmpty(code) || !code.equals(ShipApi.HttpOk)||StringUtil.isEmpty(url)) {


                                            // The fixed "0" is used for every server-side and
                                            // parse failure, whereas transport failures below pass
                                            // exception text.
                                            httpCallBack.onFail("0");

                                        } else {

                                            httpCallBack.onSuccess(url);

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        httpCallBack.onFail("0");
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    ShipLogUtil.i(mTag, tag + "_onFail:" + e.toString());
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
    /**
     * Builds the request data with the keys channel, udid and gameversion. If putting a value
     * throws, the method returns an empty string, which is then sent as the data.
     */
    private String getUpJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", ShipParams.AppChannel);
            jsonObject.put("udid", ShipParams.AndroidId);
            jsonObject.put("gameversion", ShipParams.VersionCode);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
