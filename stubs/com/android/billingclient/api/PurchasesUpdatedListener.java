// Stand-in for Google Play Billing (not rebuilt), billing 4 shapes as the SDK calls them.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
