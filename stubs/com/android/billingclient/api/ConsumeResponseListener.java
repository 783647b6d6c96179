// Stand-in for com.android.billingclient.api.ConsumeResponseListener of Google Play Billing (not the real SDK).
// Told whether a purchase was consumed, with its purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
