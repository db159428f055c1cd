// Stand-in for Firebase Auth (not rebuilt): signs in with a Google ID token (a JWT), whose payload
// gives the user (sub, name, email); a token that is no such JWT is refused.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String[] parts = credential.idToken.split("\\.");
            JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            FirebaseUser user = new FirebaseUser("google:" + payload.getString("sub"), payload.optString("name"), payload.optString("email"));
            currentUser = user;
            return Task.forResult(() -> user);
        } catch (Exception e) {
            return Task.forException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
    }
}
