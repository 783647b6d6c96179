// Stand-in for com.android.billingclient.api.PurchaseHistoryRecord of Google Play Billing (not the real SDK).
// A past purchase read from its JSON description.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PurchaseHistoryRecord {

    private final ArrayList<String> skus = new ArrayList<>();
    private final long purchaseTime;

    /** Reads "productIds" and "purchaseTime". */
    public PurchaseHistoryRecord(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.purchaseTime = json.optLong("purchaseTime");
        JSONArray productIds = json.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) {
                skus.add(productIds.getString(i));
            }
        }
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
