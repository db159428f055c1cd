/*
 * Covers MainActivity's session calls from Unity. logout and changeUser ask through a
 * ShipComDialog, and only a confirmed dialog sends "1" to OnLogoutCallBack. A logout after a
 * Google login also signs out of Google, and the back key, exit and OnQuit each ask before
 * finishing. UpdateGameRoleInfo uploads a role only when every field is present.
 */
package com.velmelix.fearless.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.ui.LoginUi;
import com.telvavio.ship.sdk.ui.dialog.ShipComDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logout, change of user and exit, and the role upload. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void logoutConfirmedOpensLoginScreenNextTime() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            Host.pace();
            host.activity.logout();
            host.activity.changeUser();
            // logout and changeUser called back to back show one dialog, so the second call does
            // not open its own while the first is up.
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            Host.confirm(false);
            // Declining sends nothing to Unity.
            assertTrue(Host.unity("OnLogoutCallBack").isEmpty());
            Host.pace();
            host.activity.changeUser();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ShipComDialog);
            Host.confirm(true);
            assertEquals("1", Host.awaitUnity("OnLogoutCallBack", 1));
            Host.pace();
            host.activity.login();
            Host.open(host.activity, LoginUi.class);
            // The count stays at one after LoginUi opens, so the login call itself sends no new
            // OnLoginCallBack.
            assertEquals(1, Host.unity("OnLoginCallBack").size());
        }
    }

    @Test
    public void logoutAfterGoogleLoginSignsOutOfGoogle() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            LoginScreenTest.googleLogin(host, "g5", "Gil", 2);
            // Counts the GoogleSignIn log before logout, so the one extra entry afterwards is the
            // sign-out.
            int signOuts = Host.log("GoogleSignIn").size();
            Host.pace();
            host.activity.logout();
            Host.confirm(true);
            assertEquals("1", Host.awaitUnity("OnLogoutCallBack", 1));
            assertEquals(signOuts + 1, Host.log("GoogleSignIn").size());
        }
    }

    @Test
    public void exitBackKeyAndQuitAskFirst() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            Host.pace();
            // true means the back key is consumed, and the activity keeps running until the dialog
            // is confirmed.
            assertTrue(host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            Host.confirm(false);
            assertFalse(host.activity.isFinishing());
            Host.pace();
            host.activity.exit();
            Host.confirm(false);
            assertFalse(host.activity.isFinishing());
            Host.pace();
            host.activity.OnQuit();
            Host.await(() -> true);
            Host.confirm(true);
            assertTrue(host.activity.isFinishing());
        }
    }

    @Test
    public void roleReachesServerOnlyWhenComplete() throws Exception {
        try (Host host = new Host()) {
            // initAndLogin returns a "|"-separated string whose third field is the user name
            // expected in the stored role.
            String name = host.initAndLogin().split("\\|")[2];
            JSONObject role = new JSONObject().put("RoleID", "r7").put("RoleName", "Ada").put("RoleLevel", "30")
                    .put("ServerID", "s2").put("ServerName", "North").put("VipLevel", "3").put("Extends", "u1");
            JSONObject incomplete = new JSONObject(role.toString());
            incomplete.remove("VipLevel");
            // An empty string and a role without VipLevel are sent before the complete one, and
            // none of them may reach the server.
            host.activity.UpdateGameRoleInfo("");
            host.activity.UpdateGameRoleInfo(incomplete.toString());
            host.activity.UpdateGameRoleInfo(role.toString());
            Host.await(() -> !host.server.roles().isEmpty());
            // Gives any late upload time to arrive, so the count of one is final.
            Host.pace();
            assertEquals(1, host.server.roles().size());
            JSONObject stored = host.server.roles().get(0);
            assertEquals("r7", stored.getString("roleID"));
            assertEquals(name, stored.getString("userName"));
            // Fields are renamed on upload, for example VipLevel "3" becomes payLevel and ServerID
            // becomes serverId.
            assertEquals("3", stored.getString("payLevel"));
            assertEquals("s2", stored.getString("serverId"));
        }
    }
}
