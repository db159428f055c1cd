/*
 * Carries an app id and channel as public strings, which ship_Init receives.
 */
package com.telvavio.ship.sdk.bean;

public class ShipInitBean {
    public String AppId;
    public String AppChannel;

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setAppChannel(String appChannel) {
        AppChannel = appChannel;
    }
}
