/*
 * Drives the account-binding screen end to end under Robolectric. Each test logs in through Host,
 * opens BindUserUi from MainActivity.binduse, links Facebook, Google or an email, and checks both
 * the bind items and the result string Unity gets in OnCultureBindCallback. A bind item turns
 * disabled once bound, and the tests wait on that. LoginScreenTest also calls openBindUserUi and
 * bindEmail, so both must keep working from any logged-in Host.
 */
package com.velmelix.fearless.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.fast.essdk.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.telvavio.ship.sdk.ui.BindEmailUi;
import com.telvavio.ship.sdk.ui.BindUserUi;
import com.telvavio.ship.sdk.ui.LoginUi;
import com.telvavio.ship.sdk.widget.ImageTextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Account binding. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
    /**
     * Returns the controller rather than the activity so that bindEmail can pause and resume
     * BindUserUi later.
     */
    static ActivityController<BindUserUi> openBindUserUi(Host host) {
        // Per Host.pace, the idle second lets the SDK take binduse as a new call. The second pace
        // lets the screen start be posted, and launch then waits for it and checks that it is
        // BindUserUi.
        Host.pace();
        host.activity.binduse();
        Host.pace();
        return Host.launch(host.activity, BindUserUi.class);
    }

    /** Binds email to the logged-in account through the email screen, as the player does. */
    static void bindEmail(Host host, ActivityController<BindUserUi> bind, String email) {
        Host.click(bind.get(), R.id.it_email_bind);
        BindEmailUi screen = Host.open(bind.get(), BindEmailUi.class);
        // Confirm starts disabled, and the check after the mailed code is typed shows that the
        // code is what enables it.
        assertFalse(screen.findViewById(R.id.btn_confirm_bind).isEnabled());
        Host.type(screen, R.id.et_email, email);
        Host.click(screen, R.id.tv_code_resend);
        // Waits for two things: the server holding a code for this address, and the resend button
        // turning disabled. Only then is the code typed next the one just sent.
        Host.await(() -> host.server.mailedCode(email) != null && !screen.findViewById(R.id.tv_code_resend).isEnabled());
        Host.type(screen, R.id.et_code, host.server.mailedCode(email));
        assertTrue(screen.findViewById(R.id.btn_confirm_bind).isEnabled());
        Host.click(screen, R.id.btn_confirm_bind);
        // The email screen finishing is the sign that the bind went through.
        Host.await(screen::isFinishing);
        // BindUserUi is paused and resumed, as when a screen over it closes, before the wait for
        // its email item to turn disabled.
        bind.pause().resume();
        Host.await(() -> !bind.get().findViewById(R.id.it_email_bind).isEnabled());
    }

    @Test
    public void bindFacebookGoogleAndEmail() throws Exception {
        try (Host host = new Host()) {
            // Index 2 of the pipe-split login message is the account name, e.g.
            // "1|ab12|guest7|YOUR_SDK_APP_ID" gives "guest7".
            String name = host.initAndLogin().split("\\|")[2];
            ActivityController<BindUserUi> bind = openBindUserUi(host);
            BindUserUi screen = bind.get();
            assertTrue(screen.findViewById(R.id.it_facebook_bind).isEnabled());

            Host.click(screen, R.id.it_facebook_bind);
            // A Facebook result with id f9 and name fay is fed back to the screen. The bound item
            // then turns disabled and its label takes ship_binded_color.
            LoginScreenTest.signInReturns(screen, LoginManager.ACTION_LOGIN, LoginScreenTest.facebookAccount("f9", "fay"));
            Host.await(() -> !screen.findViewById(R.id.it_facebook_bind).isEnabled());
            TextView label = screen.findViewById(R.id.it_facebook_bind).findViewById(R.id.tv_bind_name);
            assertEquals(screen.getColor(R.color.ship_binded_color), label.getCurrentTextColor());

            Host.click(screen, R.id.it_google_bind);
            LoginScreenTest.signInReturns(screen, GoogleSignInClient.ACTION_SIGN_IN, LoginScreenTest.googleAccount("g9", "Gus"));
            Host.await(() -> !screen.findViewById(R.id.it_google_bind).isEnabled());

            bindEmail(host, bind, "gus@mail.test");
            // Closing after binds reports "1" as the first OnCultureBindCallback. The next test
            // shows that backing out with nothing bound reports "0".
            Host.click(screen, R.id.rl_abroad_account_close);
            assertEquals("1", Host.awaitUnity("OnCultureBindCallback", 1));

            // the linked identities and the email now lead to this account
            assertEquals(name, LoginScreenTest.googleLogin(host, "g9", "Gus", 2).split("\\|")[2]);
            // Only the email is typed, and the password field keeps what the login screen filled
            // in. The third login message (guest, Google, then this one) must carry the original
            // name.
            LoginUi login = host.openLoginUi();
            Host.type(login, R.id.et_email, "gus@mail.test");
            Host.click(login, R.id.tv_login);
            assertEquals(name, Host.awaitUnity("OnLoginCallBack", 3).split("\\|")[2]);
        }
    }

    @Test
    public void identityOfAnotherAccountIsRefusedAndBackReportsNothingBound() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            // Google account g1 first gets its own game account, the second login message. Free
            // play then switches to a new guest, so g1 belongs to another user.
            LoginScreenTest.googleLogin(host, "g1", "Ann", 2);
            LoginUi login = host.openLoginUi();
            Host.click(login, R.id.ll_freePlay);
            Host.awaitUnity("OnLoginCallBack", 3);

            BindUserUi screen = openBindUserUi(host).get();
            Host.click(screen, R.id.it_google_bind);
            LoginScreenTest.signInReturns(screen, GoogleSignInClient.ACTION_SIGN_IN, LoginScreenTest.googleAccount("g1", "Ann"));
            // The refusal only shows as a toast. The Google item stays enabled because nothing was
            // bound.
            Host.await(() -> "This account is linked to another user".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(screen.findViewById(R.id.it_google_bind).isEnabled());
            Host.click(screen, R.id.rl_abroad_account_back);
            assertEquals("0", Host.awaitUnity("OnCultureBindCallback", 1));
        }
    }

    @Test
    public void bindButtonMadeInCodeShowsItsState() {
        // The button is built in code from the application context rather than from a layout, and
        // setBindStateShow(true, ...) must still disable it.
        ImageTextButton button = new ImageTextButton(RuntimeEnvironment.getApplication());
        button.setBindStateShow(true, "email", button);
        assertFalse(button.isEnabled());
    }
}
