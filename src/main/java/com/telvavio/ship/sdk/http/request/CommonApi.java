/*
 * Describes a gateway request: getApi gives the path on the server host, and the chained setters
 * fill the form, e.g. new CommonApi().setService(s).setAppId(a).setData(d).
 */
package com.telvavio.ship.sdk.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * A game server request; its fields are sent as the form.
 */
public class CommonApi implements IRequestApi {
    private String service;
    /**
     * The form key is this field's name, appid, not the setter's spelling.
     */
    private String appid;
    private String data;

    @Override
    public String getApi() {
        return "sdk/gateway";
    }

    public CommonApi setService(String service) {
        this.service = service;
        return this;
    }

    public CommonApi setAppId(String appId) {
        this.appid = appId;
        return this;
    }

    public CommonApi setData(String data) {
        this.data = data;
        return this;
    }
}
