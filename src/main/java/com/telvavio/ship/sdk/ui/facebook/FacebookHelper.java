/*
 * Drives a Facebook sign-in and profile fetch, and reports each outcome to a FacebookResponse
 * listener. The constructor registers a callback with LoginManager. performSignIn starts the
 * login, and its result only arrives once the host forwards onActivityResult to this helper's
 * CallbackManager. On success the listener hears onFbSignInSuccess at once; then a Graph "me"
 * request runs and ends in either onFbProfileReceived or onFbSignInFail with code 2. The failure
 * codes are 0 for cancel, 1 for a Facebook error and 2 for a missing profile.
 */
package com.telvavio.ship.sdk.ui.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook login for the SDK screens: signs in, then asks the "me" profile with the given fields.
 * The host activity forwards onActivityResult here.
 */
public class FacebookHelper {
    /**
     * Comma-separated Graph field names, such as "id,name,email"; only these fields come back in
     * the profile.
     */
    private final String fields;
    private final FacebookResponse mListener;
    private final CallbackManager mCallbackManager;

    public FacebookHelper(Activity activity, String fields, FacebookResponse listener) {
        this.fields = fields;
        this.mListener = listener;
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mListener.onFbSignInSuccess();
                getUserProfile(loginResult);
            }

            @Override
            public void onCancel() {
                mListener.onFbSignInFail(0, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                mListener.onFbSignInFail(1, error.getMessage());
            }
        });
    }

    private void getUserProfile(LoginResult loginResult) {
        // optString gives "" for a field the reply lacks, so a user who did not grant email
        // arrives with an empty email rather than null.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
            if (object == null) {
                mListener.onFbSignInFail(2, "profile");
                return;
            }
            FacebookUser user = new FacebookUser();
            user.response = object;
            user.facebookID = object.optString("id");
            user.name = object.optString("name");
            user.email = object.optString("email");
            user.token_for_business = object.optString("token_for_business");
            mListener.onFbProfileReceived(user);
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", fields);
        request.setParameters(parameters);
        // The request runs in the background; the lambda above is called later with the reply.
        request.executeAsync();
    }

    public void performSignIn(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void performSignOut() {
        LoginManager.getInstance().logOut();
        mListener.onFBSignOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
