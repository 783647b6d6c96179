// Stand-in for com.android.billingclient.api.PurchaseHistoryResponseListener of Google Play Billing (not the real SDK).
// Receives the user's past purchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords);
}
