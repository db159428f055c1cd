// Stand-in for Google Play Billing (not rebuilt), billing 4 shapes as the SDK calls them.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
