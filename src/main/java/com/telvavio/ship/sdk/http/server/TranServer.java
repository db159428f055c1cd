package com.telvavio.ship.sdk.http.server;

import com.hjq.http.config.IRequestServer;
import com.telvavio.ship.sdk.app.ShipApp;
import com.telvavio.ship.sdk.utils.ShipAppUtil;

/**
 * The translation server, from the SHIP_TRAN_URL setting of the manifest.
 */
public class TranServer implements IRequestServer {
    @Override
    public String getHost() {
        return ShipAppUtil.getMataDataValue(ShipApp.getContext(), "SHIP_TRAN_URL");
    }
}
