/*
 * Exercises LoginUi and FindUi as a player would. That covers account-and-password login with its
 * input checks, free play, Google and Facebook sign-in, the saved-accounts drop-down, the service
 * dialog and password reset through a bound email. Third-party sign-in is played by answering,
 * with a crafted result intent, the activity-for-result the screen starts. signInReturns,
 * googleAccount and facebookAccount do this, and BindTest reuses them. Every test counts login
 * messages, so each n passed to awaitUnity must equal the number of logins that test has made so
 * far.
 */
package com.velmelix.fearless.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.fast.essdk.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.telvavio.ship.sdk.bean.ShipUserBean;
import com.telvavio.ship.sdk.db.ShipDbUtils;
import com.telvavio.ship.sdk.ui.FindUi;
import com.telvavio.ship.sdk.ui.LoginUi;
import com.telvavio.ship.sdk.ui.dialog.ServicesDialog;
import com.telvavio.ship.sdk.ui.view.ShipListView;
import com.telvavio.ship.sdk.utils.SharePUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The login screen and password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * Lists each saved account as "name:password" from the SDK database, so a reset can be shown
     * to replace an entry rather than add one.
     */
    private static List<String> accounts(Activity screen) {
        List<String> accounts = new ArrayList<>();
        for (ShipUserBean user : ShipDbUtils.getInstance().getAllUser(screen)) accounts.add(user.getUserName() + ":" + user.getPwd());
        return accounts;
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** What the sign-in screen returns for the request it was started with. */
    static void signInReturns(Activity screen, String action, Intent result) {
        Host.pace();
        // Takes the request the screen started for a result. If the action differs, the message
        // shows the whole intent, which makes a wrong sign-in path visible.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(request.intent.toString(), action, request.intent.getAction());
        // Hands RESULT_OK and the crafted data back to the screen as the sign-in answer.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /** Logs in from the login screen with a Google account; returns the n-th login message Unity gets. */
    static String googleLogin(Host host, String id, String name, int n) {
        // openLoginUi sets changeUser, so login opens this screen instead of logging in again
        // automatically.
        LoginUi screen = host.openLoginUi();
        Host.click(screen, R.id.ll_google);
        signInReturns(screen, GoogleSignInClient.ACTION_SIGN_IN, googleAccount(id, name));
        return Host.awaitUnity("OnLoginCallBack", n);
    }

    static Intent googleAccount(String id, String name) {
        String payload = "{\"sub\":\"" + id + "\",\"name\":\"" + name + "\",\"email\":\"" + id + "@gmail.com\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        String jwt = Base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
        return new Intent().putExtra("id", id).putExtra("idToken", jwt).putExtra("displayName", name).putExtra("email", id + "@gmail.com");
    }

    static Intent facebookAccount(String id, String name) {
        return new Intent().putExtra("access_token", "EAA" + id).putExtra("user_id", id).putExtra("name", name)
                .putExtra("email", name + "@fb.test").putExtra("token_for_business", "tfb" + id);
    }

    @Test
    public void accountLoginAndItsRefusals() throws Exception {
        try (Host host = new Host()) {
            String[] guest = host.initAndLogin().split("\\|");
            LoginUi screen = host.openLoginUi();
            // the saved account is filled in
            assertEquals(guest[2], text(screen, R.id.et_email));
            String password = text(screen, R.id.et_password);
            // Each row holds an account, a password and the name of the string resource whose
            // toast is expected. Passwords of both 5 and 11 characters are refused with
            // ship_mm_length.
            String[][] refused = {{"", password, "ship_zh_null"}, {guest[2], "", "ship_mm_null"},
                    {guest[2], "12345", "ship_mm_length"}, {guest[2], "12345678901", "ship_mm_length"}};
            for (String[] input : refused) {
                Host.type(screen, R.id.et_email, input[0]);
                Host.type(screen, R.id.et_password, input[1]);
                Host.click(screen, R.id.tv_login);
                // The table holds resource names, so the string id is looked up by name at run
                // time.
                int id = screen.getResources().getIdentifier(input[2], "string", screen.getPackageName());
                assertEquals(screen.getString(id), ShadowToast.getTextOfLatestToast());
            }
            Host.type(screen, R.id.et_email, guest[2]);
            // "wrong12" passes the local checks and reaches the server, which answers "Wrong
            // password". The form stays visible.
            Host.type(screen, R.id.et_password, "wrong12");
            Host.click(screen, R.id.tv_login);
            Host.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());
            Host.type(screen, R.id.et_password, password);
            Host.click(screen, R.id.tv_login);
            // This is the second login message, because initAndLogin produced the first.
            String login = Host.awaitUnity("OnLoginCallBack", 2);
            assertEquals(guest[2], login.split("\\|")[2]);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void freePlayGoogleAndFacebook() throws Exception {
        try (Host host = new Host()) {
            String guest = host.initAndLogin().split("\\|")[2];
            LoginUi screen = host.openLoginUi();
            // Free play creates another guest whose name differs from the first.
            Host.click(screen, R.id.ll_freePlay);
            String free = Host.awaitUnity("OnLoginCallBack", 2).split("\\|")[2];
            assertTrue(free.startsWith("guest"));
            assertNotEquals(guest, free);

            String google = googleLogin(host, "g42", "Gina", 3);
            // A Google login gets a google-prefixed name and logs a sign_up event with method
            // Google to Firebase.
            assertTrue(google, google.matches("1\\|\\w+\\|google\\d+\\|YOUR_SDK_APP_ID"));
            assertTrue(Host.log("FirebaseAnalytics").contains("sign_up {method=Google}"));

            screen = host.openLoginUi();
            Host.click(screen, R.id.ll_facebook);
            signInReturns(screen, LoginManager.ACTION_LOGIN, facebookAccount("f7", "fred"));
            String facebook = Host.awaitUnity("OnLoginCallBack", 4);
            // A Facebook login likewise gets a facebook-prefixed name.
            assertTrue(facebook, facebook.matches("1\\|\\w+\\|facebook\\d+\\|YOUR_SDK_APP_ID"));

            // the same Google account again: the same game account
            assertEquals(google.split("\\|")[2], googleLogin(host, "g42", "Gina", 5).split("\\|")[2]);
        }
    }

    @Test
    public void cancelledGoogleSignInShowsTheScreenAgain() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            LoginUi screen = host.openLoginUi();
            Host.click(screen, R.id.ll_google);
            // Pressing Google hides the form while sign-in runs. An empty result intent counts as
            // a failure, and its toast ends with code 12501.
            assertEquals(View.GONE, screen.findViewById(R.id.ll_content).getVisibility());
            signInReturns(screen, GoogleSignInClient.ACTION_SIGN_IN, new Intent());
            assertEquals(screen.getString(R.string.ship_login_google_fail) + 12501, ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());
            // A failed sign-in sends no login message, so only the first one exists.
            assertEquals(1, Host.unity("OnLoginCallBack").size());
        }
    }

    @Test
    public void savedAccountsDropDown() throws Exception {
        try (Host host = new Host()) {
            String first = host.initAndLogin().split("\\|")[2];
            LoginUi screen = host.openLoginUi();
            Host.click(screen, R.id.ll_freePlay);
            String second = Host.awaitUnity("OnLoginCallBack", 2).split("\\|")[2];
            screen = host.openLoginUi();
            assertEquals(second, text(screen, R.id.et_email));

            // The drop-down lists both saved accounts. Row 1 is the first guest, the one not
            // currently in the email field, and choosing it fills the field and closes the popup.
            Host.click(screen, R.id.fl_option);
            PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
            ListView list = popup.getContentView().findViewById(R.id.login_username_select_list);
            assertEquals(2, list.getAdapter().getCount());
            // getView builds a new row view here, so clicks go to that row rather than to one
            // already on screen.
            ShipListView row = (ShipListView) list.getAdapter().getView(1, null, list);
            row.performClick();
            assertFalse(popup.isShowing());
            assertEquals(first, text(screen, R.id.et_email));

            Host.click(screen, R.id.fl_option);
            list = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.login_username_select_list);
            row = (ShipListView) list.getAdapter().getView(1, null, list);
            // Child 1 of a row is its delete control. Cancelling keeps both accounts; confirming
            // deletes the first guest, clears the email field and leaves only the second.
            row.getChildAt(1).performClick();
            Host.confirm(false);
            assertEquals(2, ShipDbUtils.getInstance().getAllUser(screen).size());
            row.getChildAt(1).performClick();
            Host.confirm(true);
            assertEquals("", text(screen, R.id.et_email));
            assertEquals(1, ShipDbUtils.getInstance().getAllUser(screen).size());
            assertEquals(second, ShipDbUtils.getInstance().getAllUser(screen).get(0).getUserName());
        }
    }

    @Test
    public void serviceDialogForgotPasswordAndClose() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            LoginUi screen = host.openLoginUi();
            // tv_kf opens ServicesDialog and hides the form, and confirming the dialog shows the
            // form again.
            Host.click(screen, R.id.tv_kf);
            assertTrue(ShadowDialog.getLatestDialog() instanceof ServicesDialog);
            assertEquals(View.GONE, screen.findViewById(R.id.ll_content).getVisibility());
            Host.confirm(true);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());

            // Forgot opens FindUi and finishes the login screen. Closing FindUi reopens LoginUi,
            // and closing that reports the failure message "0|1|1|YOUR_SDK_APP_ID" as the second
            // login.
            Host.click(screen, R.id.tv_forgot);
            FindUi find = Host.open(screen, FindUi.class);
            assertTrue(screen.isFinishing());
            Host.click(find, R.id.iv_close);
            screen = Host.open(find, LoginUi.class);
            Host.click(screen, R.id.iv_close);
            assertEquals("0|1|1|YOUR_SDK_APP_ID", Host.awaitUnity("OnLoginCallBack", 2));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void passwordResetByBoundEmail() throws Exception {
        try (Host host = new Host()) {
            String name = host.initAndLogin().split("\\|")[2];
            String oldPassword = SharePUtils.userPwd(host.activity);
            // The email is bound first, so the reset has an account to find.
            BindTest.bindEmail(host, BindTest.openBindUserUi(host), "pat@mail.test");
            LoginUi screen = host.openLoginUi();
            Host.click(screen, R.id.tv_forgot);
            FindUi find = Host.open(screen, FindUi.class);

            // A malformed address is refused at once with a local toast. An unknown but
            // well-formed address needs a server round trip, hence the await.
            Host.type(find, R.id.et_email, "not-an-email");
            Host.click(find, R.id.tv_code_resend);
            assertEquals(find.getString(R.string.ship_email_fail), ShadowToast.getTextOfLatestToast());
            Host.type(find, R.id.et_email, "nobody@mail.test");
            Host.click(find, R.id.tv_code_resend);
            Host.await(() -> "No account has this email".equals(ShadowToast.getTextOfLatestToast()));
            Host.type(find, R.id.et_email, "pat@mail.test");
            // Submitting with no code is refused locally, before any request.
            Host.click(find, R.id.tv_submit);
            assertEquals(find.getString(R.string.ship_yzm_null), ShadowToast.getTextOfLatestToast());

            Host.click(find, R.id.tv_code_resend);
            Host.await(() -> host.server.mailedCode("pat@mail.test") != null);
            Host.type(find, R.id.et_code, host.server.mailedCode("pat@mail.test"));
            // The new password goes through the same length check as login, and five characters
            // are refused.
            Host.type(find, R.id.et_password, "12345");
            Host.click(find, R.id.tv_submit);
            assertEquals(find.getString(R.string.ship_mm_length), ShadowToast.getTextOfLatestToast());
            Host.type(find, R.id.et_password, "newpass1");
            Host.click(find, R.id.tv_submit);
            // A successful reset opens LoginUi with the email and new password filled in.
            screen = Host.open(find, LoginUi.class);
            assertEquals("pat@mail.test", text(screen, R.id.et_email));
            assertEquals("newpass1", text(screen, R.id.et_password));
            // the saved email account is replaced, not added again
            assertEquals(1, Collections.frequency(accounts(screen), "pat@mail.test:newpass1"));
            // The entry with the old password is gone from the saved accounts.
            assertFalse(accounts(screen).contains("pat@mail.test:" + oldPassword));

            // The server now rejects the old password, and the new one logs back into the original
            // account name.
            Host.type(screen, R.id.et_password, oldPassword);
            Host.click(screen, R.id.tv_login);
            Host.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
            Host.type(screen, R.id.et_password, "newpass1");
            Host.click(screen, R.id.tv_login);
            assertEquals(name, Host.awaitUnity("OnLoginCallBack", 2).split("\\|")[2]);
        }
    }
}
