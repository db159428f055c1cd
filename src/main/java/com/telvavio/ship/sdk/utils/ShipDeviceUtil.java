/*
 * Gives a device id: the system ANDROID_ID, or else a random id stored in preferences the first
 * time one is needed.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class ShipDeviceUtil {
    private static final String KEY_UDID = "udid";

    /**
     * ANDROID_ID; where the device gives none, an id made once and kept.
     */
    public static String getUdid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtil.isEmpty(androidId)) {
            return androidId;
        }
        String udid = (String) SharePUtils.get(context, KEY_UDID, "");
        if (StringUtil.isEmpty(udid)) {
            // A UUID without its four dashes leaves 32 hex characters. It is stored under "udid",
            // so it lasts until the app data is cleared.
            udid = UUID.randomUUID().toString().replace("-", "");
            SharePUtils.put(context, KEY_UDID, udid);
        }
        return udid;
    }
}
