/*
 * Drives Google sign-in for an activity and exchanges the resulting Google ID token for a Firebase
 * session, reporting outcomes to a GoogleAuthResponse listener. SignIn launches the Google sign-in
 * screen with RC_SIGN_IN. The host activity must forward its onActivityResult here, which reads
 * the chosen account and passes it to FireBaseAuthWithGoogle. That method builds a Firebase
 * credential from the ID token and signs in, then calls onGoogleAuthSignIn or
 * onGoogleAuthSignInFailed with a numeric code. The context given to the constructor must be an
 * Activity, because SignOut and FireBaseAuthWithGoogle cast it to one to register their completion
 * listeners.
 */
package com.telvavio.ship.sdk.ui.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvavio.ship.sdk.param.ShipParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * 谷歌账号登录辅助类
 */
public class GoogleSignInHelper {
    private static final String TAG = "GoogleLoginHelper";
    /**
     * Links the startActivityForResult call in SignIn to the filter in onActivityResult, which
     * ignores results with any other request code.
     */
    private static final int RC_SIGN_IN = 100;//请求code

    private final Context mContext;
    private final GoogleSignInClient mGoogleSignInClient;
    private final FirebaseAuth mAuth;
    private final GoogleAuthResponse mListener;

    public GoogleSignInHelper(Context context, GoogleAuthResponse listener) {
        this.mContext = context;
        this.mListener = listener;


        // Requesting the ID token with the app's client ID is required, because
        // FireBaseAuthWithGoogle turns acct.getIdToken() into the Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(ShipParams.GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * 登录
     * @param activity activity
     */
    public void SignIn(Activity activity) {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result arrives in the host activity's onActivityResult, which must call this
        // helper's onActivityResult with the same three arguments.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * 注销
     */
    public void SignOut() {
        // The Firebase session is cleared at once, while the Google client sign-out completes
        // asynchronously on a task bound to the activity.
        mAuth.signOut();
        mGoogleSignInClient.signOut().addOnCompleteListener((Activity) mContext, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

            }
        });
    }

    /**
     * 谷歌账号登录回调，needs to override {@link Activity#onActivityResult}.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult");
        if (requestCode == RC_SIGN_IN) {

            // getResult(ApiException.class) throws when Google sign-in failed or was cancelled,
            // and its status code becomes the error code passed to the listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                FireBaseAuthWithGoogle(task.getResult(ApiException.class));
            } catch (ApiException e) {
                // Google Sign In failed, report to the listener
                mListener.onGoogleAuthSignInFailed(e.getStatusCode(), e.getMessage());

            }
        }
    }

    /**
     * Error codes reported from here are 99 when Firebase rejects the credential, with the task
     * exception's message. Code 100 is sent when reporting that rejection itself throws. Code 101
     * is sent when building the credential or starting sign-in throws, for example on a null
     * account.
     */
    private void FireBaseAuthWithGoogle(GoogleSignInAccount acct) {

        try {
            Log.d(TAG, "FireBaseAuthWithGoogle:" + acct.getId());

            // The second argument is the access token, and it is null because only the ID token is
            // used.
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success, pass the signed-in user to the listener
                                Log.d(TAG, "signInWithCredential:success");
                                // After a successful credential sign-in, getCurrentUser returns
                                // the user who was just signed in.
                                FirebaseUser user = mAuth.getCurrentUser();

                                mListener.onGoogleAuthSignIn(user, acct.getId(), acct.getIdToken());
                            } else {
                                // If sign in fails, report the error to the listener.
                                try {
                                    // If the task carries no exception, or this listener call
                                    // throws, the catch below reports code 100 instead.
                                    mListener.onGoogleAuthSignInFailed(99, task.getException().getMessage());
                                    Log.w(TAG, "signInWithCredential:failure", task.getException());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    mListener.onGoogleAuthSignInFailed(100, "sign In failure");
                                }


                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onGoogleAuthSignInFailed(101, "sign In failure");
        }
    }
}
