// Stand-in for Google Sign-In (not rebuilt): the intent of the sign-in screen, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestEmail", options.email);
    }

    /**
     * Only logs, whereas Google Sign-In also clears the cached account.
     */
    public Task<Void> signOut() {
        Log.i("GoogleSignIn", "signOut");
        return Task.forResult(null);
    }
}
