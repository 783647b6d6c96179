// Stand-in for com.android.billingclient.api.BillingClient of Google Play Billing 4.x (not the real SDK).
// Answers from the product list in products.properties; it never grants a purchase:
// every purchase flow ends with ERROR and no purchases. All answers are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BillingClient {

    /** Response codes of billing calls. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Product types. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final String TAG = "BillingStandIn";
    private static final String PRODUCTS_RESOURCE = "products.properties";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Receives purchase flow answers; only test code may reach it (by reflection) to deliver a paid answer.
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /** Answers OK with the listed products of the asked type; unknown SKUs are left out. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        Properties products = loadProducts();
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            String entry = products.getProperty(sku);
            if (entry == null) {
                continue;
            }
            String[] parts = entry.split("\\|", 3);
            if (parts.length < 3 || !parts[0].trim().equals(params.getSkuType())) {
                continue;
            }
            try {
                JSONObject json = new JSONObject()
                        .put("productId", sku)
                        .put("type", parts[0].trim())
                        .put("title", parts[1].trim())
                        .put("price", parts[2].trim());
                found.add(new SkuDetails(json.toString()));
            } catch (JSONException e) {
                Log.e(TAG, "Bad product entry for " + sku, e);
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /** Reports the flow as shown, then answers ERROR with no purchases: nothing is ever paid here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.getSkuDetails() == null) {
            BillingResult noProduct = result(BillingResponseCode.DEVELOPER_ERROR);
            post(() -> listener.onPurchasesUpdated(noProduct, null));
            return noProduct;
        }
        post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.ERROR), null));
        return result(BillingResponseCode.OK);
    }

    /** Answers OK with an empty history. */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        post(() -> responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    /** Answers OK with no owned purchases. */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        post(() -> responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String purchaseToken = params.getPurchaseToken();
        post(() -> responseListener.onConsumeResponse(result(BillingResponseCode.OK), purchaseToken));
    }

    private void post(Runnable callback) {
        mainHandler.post(callback);
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /** Reads sku=type|title|price lines; an empty list when the resource is missing. */
    private static Properties loadProducts() {
        Properties products = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream(PRODUCTS_RESOURCE)) {
            if (in == null) {
                Log.e(TAG, "Missing " + PRODUCTS_RESOURCE);
            } else {
                products.load(in);
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + PRODUCTS_RESOURCE, e);
        }
        return products;
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
