/*
 * Application subclass that sets up the SDK's process-wide state once at startup. It stores the
 * application context for static access, reads the device language and the app id and channel from
 * manifest metadata into ShipParams, and configures the shared EasyHttp client. It then starts
 * Facebook, the AppFlyEvent wrapper and Firebase. The steps run in this order because the HTTP
 * setup puts the language already read into a common request header.
 */
package com.telvavio.ship.sdk.app;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.telvavio.ship.sdk.event.AppFlyEvent;
import com.telvavio.ship.sdk.event.FireBaseReport;
import com.telvavio.ship.sdk.http.model.RequestHandler;
import com.telvavio.ship.sdk.http.server.ReleaseServer;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.utils.ShipAppUtil;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.hjq.http.EasyConfig;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public class ShipApp extends MultiDexApplication {
    /**
     * Set in onCreate; getContext returns null until then.
     */
    private static Context mAppContext;
    HashMap<String, String> headers = new HashMap<>();

    public static Context getContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and every init step, so code reached from them can
        // already call getContext.
        mAppContext = getApplicationContext();
        super.onCreate();

        ShipParams.phoneLanguage = ShipAppUtil.getLanguage(mAppContext);
        initData();
        sHttpConfig();

        initFacebook();
        initAppFlyer();
        initFireBase();
    }

    private void initData() {
        try {
            String appId = ShipAppUtil.getMataDataValue(this, "SHIP_APPID");
            String apChannel = ShipAppUtil.getMataDataValue(this, "SHIP_CHANNEL");
            // Keeps the text after the first underscore, so "game_42" becomes "42"; with no
            // underscore indexOf gives -1, and the whole value is kept.
            ShipParams.AppId = appId.substring(appId.indexOf("_") + 1);
            ShipParams.AppChannel = apChannel.substring(apChannel.indexOf("_") + 1);

        } catch (Exception e) {
            // Any failure is only printed; a field already assigned keeps its new value and the
            // later one is skipped.
            e.printStackTrace();
        }
    }

    private void initFireBase() {
        FireBaseReport.getInstance().initSdk(this);
        FireBaseReport.getInstance().initFireBase(this);
        FirebaseApp.initializeApp(this);

    }

    private void initAppFlyer() {
        AppFlyEvent.getInstance().initSdk(this);
        String appsKey = ShipAppUtil.getMataDataValue(this, "AF_DEV_KEY");
        AppFlyEvent.getInstance().initAppFly(this, appsKey);
    }

    private void initFacebook() {
        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(this);
    }

    private void sHttpConfig() {
        // Reads phoneLanguage, so onCreate must set it first; every request made through
        // EasyConfig carries this header.
        headers.put("LANGUAGE", ShipParams.phoneLanguage);
        ReleaseServer server = new ReleaseServer();

        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        // Builds the global EasyHttp config with logging off, one retry, the release server and
        // RequestHandler; into() applies it.
        EasyConfig.with(okHttpClient)
                // 是否打印日志
                .setLogEnabled(false)
                // 设置服务器配置（必须设置）
                .setServer(server)
                // 设置请求处理策略（必须设置）
                .setHandler(new RequestHandler(this))
                // 设置请求重试次数
                .setRetryCount(1)
                // 设置公共请求头
                 .setHeaders(headers)
                .into();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
