// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener of Google Play Billing (not the real SDK).
// Receives the answer of a purchase flow; the list is null when nothing was bought.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
