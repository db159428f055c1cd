package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Test-only control of the billing stand-in: the player pays, or a pending payment completes. */
public class PlayStore {
    /** From now on the player pays in the billing flow; productId is what the store charges for. */
    public static void pays(String productId) {
        BillingClient.purchaseMaker = (activity, params) ->
                purchase(productId == null ? params.getSkuDetails().getSku() : productId, params.getObfuscatedAccountId());
    }

    public static void reset() {
        BillingClient.purchaseMaker = null;
        BillingClient.owned.clear();
    }

    /** A payment the player made that the app was not told about (e.g. a pending one that completed). */
    public static void completes(String productId, String orderId) throws JSONException {
        BillingClient.owned.add(purchase(productId, orderId));
    }

    public static List<Purchase> owned() {
        return new ArrayList<>(BillingClient.owned);
    }

    private static Purchase purchase(String productId, String orderId) throws JSONException {
        JSONObject json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", "com.velmelix.fearless.battle")
                .put("productId", productId).put("purchaseToken", UUID.randomUUID().toString())
                .put("obfuscatedAccountId", orderId).put("purchaseState", 1).put("acknowledged", false);
        return new Purchase(json.toString(), "signature");
    }
}
