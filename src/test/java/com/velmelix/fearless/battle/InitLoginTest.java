/*
 * Follows MainActivity.init and login on a fresh device. It covers guest account creation, what is
 * saved locally and sent to the server, the automatic login on the next start, and the ways init
 * can fail. Server behaviour is set through host.server fields, clock and minVersion, before the
 * calls under test run.
 */
package com.velmelix.fearless.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.db.ShipDbUtils;
import com.telvavio.ship.sdk.ui.LoginUi;
import com.telvavio.ship.sdk.ui.dialog.ShipUpDialog;
import com.telvavio.ship.sdk.utils.SharePUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;

/** Init and login. */
@RunWith(RobolectricTestRunner.class)
public class InitLoginTest {
    @Test
    public void newDeviceGetsGuestAccountThenLogsInWithIt() throws Exception {
        try (Host host = new Host()) {
            String first = host.initAndLogin();
            // The first init reports "1", meaning success.
            assertEquals("1", Host.unity("OnInitCallBack").get(0));
            // A first login reads 1, a hex id, a generated guest name and the app id, joined by
            // pipes.
            assertTrue(first, first.matches("1\\|[0-9a-f]+\\|guest\\d+\\|YOUR_SDK_APP_ID"));
            String name = first.split("\\|")[2];
            // The new account is saved both in shared preferences and as the first user in the SDK
            // database.
            assertEquals(name, SharePUtils.userName(host.activity));
            assertEquals(name, ShipDbUtils.getInstance().getAllUser(host.activity).get(0).getUserName());
            // The push token reaches the server asynchronously, so the test waits before comparing
            // it with the FcmToken preference.
            Host.await(() -> host.server.pushToken(name) != null);
            assertEquals(SharePUtils.get(host.activity, "FcmToken", ""), host.server.pushToken(name));
            // substring(5) drops the five letters of "guest", so "guest123" gives userId=123 in
            // the registration event.
            assertTrue(Host.log("AppsFlyer").contains("af_complete_registration {mode=Quick, userId=" + first.split("\\|")[2].substring(5) + ", userName=" + name + "}"));

            // a week later the game starts again: auto login with the saved account, login-day events
            host.server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(7));
            // restart clears the SDK statics but keeps preferences and the database, so login
            // reuses the saved account. With the server clock seven days ahead, the login-day
            // events carry 7.
            host.restart();
            String second = host.initAndLogin();
            assertEquals(name, second.split("\\|")[2]);
            assertTrue(Host.log("AppsFlyer").toString(), Host.log("AppsFlyer").contains("DayS_7_login {loginDays=7}"));
            assertTrue(Host.log("FacebookEvents").contains("DayS_7_login {}"));
            assertTrue(Host.log("FirebaseAnalytics").contains("DayS_7_login {eventParam1=7}"));
        }
    }

    @Test
    public void refusedAutoLoginOpensLoginScreen() throws Exception {
        try (Host host = new Host()) {
            String name = host.initAndLogin().split("\\|")[2];
            // Overwriting the saved password with "wrong1" makes the server refuse the next auto
            // login.
            SharePUtils.saveAccount(host.activity, name, "wrong1", name);
            host.restart();
            // initAndLogin is not used here, because it would wait for a login message that never
            // comes. This is the second init message overall, since the first run's counts.
            host.activity.init("GameRoot");
            Host.awaitUnity("OnInitCallBack", 2);
            Host.pace();
            host.activity.login();
            Host.await(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
            assertEquals(LoginUi.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
            // Only the first run's login message exists, so a refused auto login sends nothing to
            // Unity.
            assertEquals(1, Host.unity("OnLoginCallBack").size());
        }
    }

    @Test
    public void offlineInitFails() throws Exception {
        try (Host host = new Host()) {
            ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, init reports "0" and toasts ship_network_err.
            shadowOf(cm).setActiveNetworkInfo(null);
            host.activity.init("GameRoot");
            assertEquals("0", Host.awaitUnity("OnInitCallBack", 1));
            assertEquals(host.activity.getString(R.string.ship_network_err), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void serverDemandsUpdate() throws Exception {
        try (Host host = new Host()) {
            // The app's version code is 1, so a server minimum of 2 forces the update dialog.
            host.server.minVersion = 2;
            host.activity.init("GameRoot");
            assertEquals("0", Host.awaitUnity("OnInitCallBack", 1));
            Host.await(() -> ShadowDialog.getLatestDialog() instanceof ShipUpDialog);
            ShipUpDialog dialog = (ShipUpDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((Button) dialog.findViewById(R.id.tv_update)).performClick();
            Intent store = shadowOf(host.activity).getNextStartedActivity();
            assertNotNull(store);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().endsWith("details?id=com.velmelix.fearless.battle"));
            Host.pace();
            host.activity.login();
            // A login after the refused init reports "0|1|1|YOUR_SDK_APP_ID", the failure form of
            // the message.
            assertEquals("0|1|1|YOUR_SDK_APP_ID", Host.awaitUnity("OnLoginCallBack", 1));
        }
    }
}
