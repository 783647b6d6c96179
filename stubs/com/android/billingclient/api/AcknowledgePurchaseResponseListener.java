// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener of Google Play Billing (not the real SDK).
// Told whether a purchase was acknowledged.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
