// Stand-in for com.android.billingclient.api.SkuDetails of Google Play Billing (not the real SDK).
// Details of one product, read from a JSON description.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String sku;
    private final String title;
    private final String price;

    /** Reads the keys "productId", "title" and "price". */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        this.sku = json.optString("productId");
        this.title = json.optString("title");
        this.price = json.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
