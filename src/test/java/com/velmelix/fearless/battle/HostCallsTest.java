/*
 * Covers the calls Unity makes into MainActivity other than init and login, and the app start
 * itself. That means settings read at start, trackers started, the customer service and browser
 * links, rewarded ads, event logging, translation, asset copying and device queries. Each test
 * talks to MainActivity through Host. Results are read from four places: the "Unity" messages, the
 * intents Robolectric records as started, the latest toast, and the log lines each tracker writes
 * under its own tag.
 */
package com.velmelix.fearless.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.ServiceUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The other calls Unity makes, and the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HostCallsTest {
    /**
     * Needs no Host. Robolectric creates the Application before each test, so the settings and
     * tracker logs from app start already exist.
     */
    @Test
    public void appStartReadsSettingsAndStartsAnalytics() throws Exception {
        assertEquals("10086", ShipParams.AppId);
        assertEquals("32", ShipParams.AppChannel);
        // AppsFlyer logs both init and start with the same dev key. FacebookSdk logs exactly one
        // line, and FirebaseApp exactly one.
        assertTrue(Host.log("AppsFlyer").containsAll(java.util.Arrays.asList("init YOUR_AF_DEV_KEY", "start YOUR_AF_DEV_KEY")));
        assertEquals("[fullyInitialize]", Host.log("FacebookSdk").toString());
        assertEquals(1, Host.log("FirebaseApp").size());
    }

    @Test
    public void customerServiceOpensMessengerOrWorkPage() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            Host.pace();
            // A pace before and after each contactcustomerservice call keeps the SDK from taking
            // it as a repeat, and lets the ServiceUi start be posted.
            host.activity.contactcustomerservice("");
            Host.pace();
            ServiceUi screen = Host.open(host.activity, ServiceUi.class);
            Host.click(screen, R.id.ll_m_btn);
            // With no Messenger app installed, the button opens MessengerUrl with no package set,
            // so any app that handles the link may take it. The service screen finishes either
            // way.
            Intent browser = shadowOf(screen).getNextStartedActivity();
            assertEquals(ShipParams.MessengerUrl, browser.getDataString());
            assertEquals(null, browser.getPackage());
            assertTrue(screen.isFinishing());

            // After com.facebook.orca is installed, the same button aims its intent at that
            // package.
            Host.install(host.activity, "com.facebook.orca");
            Host.pace();
            host.activity.contactcustomerservice("");
            Host.pace();
            screen = Host.open(host.activity, ServiceUi.class);
            Host.click(screen, R.id.ll_m_btn);
            assertEquals("com.facebook.orca", shadowOf(screen).getNextStartedActivity().getPackage());

            Host.pace();
            host.activity.contactcustomerservice("");
            Host.pace();
            screen = Host.open(host.activity, ServiceUi.class);
            Host.click(screen, R.id.ll_s_btn);
            // The work-page button opens the support page on the local server address.
            assertEquals("http://127.0.0.1:18765/support", shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void communityAndAgreementOpenInBrowser() throws Exception {
        try (Host host = new Host()) {
            // gamingcommunity starts an ACTION_VIEW intent on the URL it is given.
            host.activity.gamingcommunity("https://community.test/");
            Host.pace();
            Intent intent = shadowOf(host.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://community.test/", intent.getDataString());
            // An empty agreement URL starts nothing and shows the ship_open_browser_fail toast
            // instead.
            host.activity.gameagreement("");
            Host.pace();
            assertEquals(host.activity.getString(R.string.ship_open_browser_fail), ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(host.activity).getNextStartedActivity());
        }
    }

    @Test
    public void rewardedAdRewardsOnlineAndFailsOffline() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            // Online, ShowAD reports "0" to OnShowAD.
            host.activity.ShowAD();
            assertEquals("0", Host.awaitUnity("OnShowAD", 1));
            ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Setting the active network to null is how the test takes the device offline. The
            // second ShowAD then reports "2" and toasts ship_ad_show_fail followed by ":509".
            shadowOf(cm).setActiveNetworkInfo(null);
            host.activity.ShowAD();
            assertEquals("2", Host.awaitUnity("OnShowAD", 2));
            assertEquals(host.activity.getString(R.string.ship_ad_show_fail) + ":509", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void playerEventsReachAllThreeTrackers() throws Exception {
        try (Host host = new Host()) {
            // One event name goes to all three trackers. Facebook's copy adds fb_content=0, while
            // AppsFlyer and Firebase get an empty parameter map.
            host.activity.LogPlayerDataWithType("level_10");
            assertTrue(Host.log("AppsFlyer").contains("level_10 {}"));
            assertTrue(Host.log("FacebookEvents").contains("level_10 {fb_content=0}"));
            assertTrue(Host.log("FirebaseAnalytics").contains("level_10 {}"));
        }
    }

    @Test
    public void translation() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            Host.pace();
            // The callback reads status|request id|text. An empty target language still succeeds,
            // giving "1|3|[en] Good night".
            host.activity.TranslateForGoogle("Good night", "", 3);
            assertEquals("1|3|[en] Good night", Host.awaitUnity("OnTranslateForGoogleCallBack", 1));
            Host.pace();
            // Empty text fails as "0|4|0", with the request id echoed back.
            host.activity.TranslateForGoogle("", "fr", 4);
            assertEquals("0|4|0", Host.awaitUnity("OnTranslateForGoogleCallBack", 2));
            // This call has text and a language but no pace before it, and it also reports
            // failure.
            host.activity.TranslateForGoogle("Again", "fr", 5);
            assertEquals("0|5|0", Host.awaitUnity("OnTranslateForGoogleCallBack", 3));
        }
    }

    @Test
    public void copyAssetsThenReport() throws Exception {
        try (Host host = new Host()) {
            File dest = new File(host.activity.getFilesDir(), "res");
            // Copies the asset folder "data" under dest. The raw log line "Loader.CopyFileProgress
            // 1.01" shows that the third argument names the Unity object that gets the progress.
            host.activity.CopyAssets("data", dest.getPath(), "Loader");
            assertEquals("1.01", Host.awaitUnity("CopyFileProgress", 1));
            assertTrue(Host.log("Unity").contains("Loader.CopyFileProgress 1.01"));
            // The copied file keeps its path under dest and its exact contents.
            assertEquals("fearless battle test asset\n", new String(Files.readAllBytes(new File(dest, "data/hello.txt").toPath()), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void deviceAndAppCalls() throws Exception {
        try (Host host = new Host()) {
            MainActivity activity = host.activity;
            String board = activity.GetBoard();
            // GetBoard starts with "|", the board and the hardware, each followed by "|", and ends
            // with "|".
            assertTrue(board, board.startsWith("|" + Build.BOARD + "|" + Build.HARDWARE + "|") && board.endsWith("|"));
            assertEquals("com.velmelix.fearless.battle", activity.GetPackageName());
            assertEquals(1, activity.getVersionCode(activity));
            // The OBB path is main.<version code>.<package>.obb inside getObbDir. With version
            // code 1, that is main.1.com.velmelix.fearless.battle.obb under the external dir Host
            // registers.
            assertEquals(activity.getObbDir().getPath() + "/main.1.com.velmelix.fearless.battle.obb", activity.GetObbPath());
            assertEquals(false, activity.WhetherGetObbPath(activity));
            // GetMetaData reads the manifest value as it is: "channel_32", while
            // ShipParams.AppChannel holds "32".
            assertEquals("channel_32", activity.GetMetaData("SHIP_CHANNEL"));
            activity.pushsettings();
            // In this test classpath, FirebaseCrash ends in ClassNotFoundException.
            assertThrows(ClassNotFoundException.class, activity::FirebaseCrash);

            // The level is -1 until a battery broadcast arrives. A broadcast carrying level 57 is
            // delivered on the main looper, so the test waits for it.
            assertEquals(-1, MainActivity.getBatteryLev());
            activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
            Host.await(() -> MainActivity.getBatteryLev() == 57);

            // Robolectric does not check intent resolution by default, so the market: intent is
            // simply recorded as started.
            activity.GotoGooglePlay();
            assertEquals("market://details?id=com.velmelix.fearless.battle", shadowOf(activity).getNextStartedActivity().getDataString());
            // no store app: the store page opens in the browser
            shadowOf(activity.getApplication()).checkActivities(true);
            ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
            IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
            http.addCategory(Intent.CATEGORY_DEFAULT);
            http.addDataScheme("http");
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, http);
            activity.GotoGooglePlay();
            assertEquals("http://play.google.com/store/apps/details?id=com.velmelix.fearless.battle", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
