package com.telvavio.ship.sdk.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * A translation request; its field is sent as the form.
 */
public class TranApi implements IRequestApi {
    private String data;

    @Override
    public String getApi() {
        return "sdk/translate";
    }

    public TranApi setData(String data) {
        this.data = data;
        return this;
    }
}
