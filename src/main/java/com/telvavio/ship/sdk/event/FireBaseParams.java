/*
 * Holds a Firebase event Bundle filled through Builder. param1 and param2 both put a string under
 * the key they are given, so reusing a key replaces its earlier value.
 */
package com.telvavio.ship.sdk.event;

import android.os.Bundle;

public class FireBaseParams {

    private final Bundle mParams;

    private FireBaseParams(Builder builder) {
        this.mParams = builder.params;
    }

    public Bundle getBundleParams() {
        return mParams;
    }

    public static class Builder {

        private final Bundle params = new Bundle();

        public Builder param1(String key, String value) {
            params.putString(key, value);
            return this;
        }
        
        public Builder param2(String key, String value) {
            params.putString(key, value);
            return this;
        }

        public FireBaseParams build() {
            return new FireBaseParams(this);
        }
    }

}
