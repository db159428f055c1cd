package com.telvavio.ship.sdk.param;

public class ShipApi {
    // stateCode of a successful server reply
    public static final String HttpOk = "200";
}
