/*
 * Pairs an SDK order id with a Google SKU as public strings that also have plain getters and
 * setters.
 */
package com.telvavio.ship.sdk.bean;

public class ShipOrderBean {
    public String sdkOrderId;
    public String googleSku;

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setGoogleSku(String googleSku) {
        this.googleSku = googleSku;
    }

    public String getGoogleSku() {
        return googleSku;
    }
}
