/*
 * Manages a weekly Play Billing subscription and records its period on the shared user profile.
 * The constructor builds a BillingClient and connects. On connection it loads the weekly product's
 * price into the editor tips screen and runs the history and purchases checks; history records go
 * straight to updateIsSubscribed. A subscribe button wired by addListnersToSubscriptionBtn starts
 * another connection, and that connection's setup launches the purchase flow. New purchases from
 * the listener and from the purchases check go through handlePurchase, which acknowledges,
 * consumes and then records them.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SubscriptionsSUBS {

    /**
     * Seven days: 7 × 24 × 3600 × 1000 = 604800000 ms.
     */
    public static final long WEEK_MILLIS = 604800000;
    /**
     * 31 days: 31 × 86400000 = 2678400000 ms. It needs the L suffix because it exceeds the int
     * range.
     */
    public static final long MONTH_MILLIS = 2678400000L;

    MainActivity mainActivity;
    /**
     * Public so other code can use the same client; addSubscriptions replaces it each time it
     * runs.
     */
    public BillingClient billingClient;
    /**
     * Weekly product details from the startup query, used only for the price text.
     */
    private SkuDetails skuDetails1;
    /**
     * Weekly product details fetched after a button tap and used to launch the purchase flow.
     */
    private SkuDetails skuDetails;

    public SubscriptionsSUBS(MainActivity mainActivity) {

        this.mainActivity = mainActivity;

        addSubscriptions();
    }

    public void addListnersToSubscriptionBtn(View subscribeBtn) {

        // Each tap starts a new connection attempt instead of reusing the startup one, and the
        // flow launches from that connection's setup callback.
        subscribeBtn.setOnClickListener(v -> buildSingleBillingClientStateListner(billingClient));
    }

    public void addSubscriptions() {

        // Only an OK result with a non-null list reaches handlePurchase; cancellation and other
        // codes show a toast.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {

            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && list != null) {
                for (final Purchase purchase : list) {

                    handlePurchase(purchase);
                }

            } else if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(mainActivity,"You Cancelled the Subscription.",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mainActivity,"Not Successful",Toast.LENGTH_SHORT).show();
            }
        };

        billingClient = BillingClient.newBuilder(mainActivity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        // This connection drives the price display and the history and purchases checks.
        buildBillingClientStateListner(billingClient);
    }

    /**
     * Only PURCHASED, unacknowledged purchases are processed, and the subscription is recorded
     * only after a successful acknowledgement.
     */
    private void handlePurchase(Purchase purchase) {

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        ConsumeResponseListener consumeResponseListener = (billingResult, s) -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                Log.e("BILLING", "Acknowledged");
            else
                Log.e("BILLING", "Errrors Acknowledged " + getConsumeResponseError(billingResult.getResponseCode()));
        };

        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {

            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                billingClient.consumeAsync(consumeParams,consumeResponseListener);

                // The purchase's first product id decides the period in updateIsSubscribed.
                updateIsSubscribed(purchase.getSkus().get(0), purchase.getPurchaseTime());

            } else {
                Toast.makeText(mainActivity,getConsumeResponseError(billingResult.getResponseCode()),Toast.LENGTH_SHORT).show();
            }
        };

        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if(!purchase.isAcknowledged()){

                Toast.makeText(mainActivity,"Processing your "+purchase.getSkus().get(0),Toast.LENGTH_SHORT).show();

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    private void buildBillingClientStateListner(BillingClient billingClient) {

        //try to connect
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    queryPurchases(billingClient);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                // Reconnects on every disconnection, which repeats the price and purchase queries.
                buildBillingClientStateListner(billingClient);
            }
        });
    }

    private void queryPurchases(BillingClient billingClient) {

        List<String> skuIdsList = new ArrayList<>();
        skuIdsList.add("betreff_weekly");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuIdsList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {

                    // An error, a null list or an empty list leaves the displayed price unchanged.
                    if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && skuDetailsList!=null && !skuDetailsList.isEmpty()) {

                        skuDetails1 = skuDetailsList.get(0);

                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The text is kept in a static field as well as pushed to the
                                // view; if the view cannot be reached, the exception is caught and
                                // printed.
                                EditorTipsWindow.EditorTipsFrag.subscription_weekly_prize = "Weekly @ " + skuDetails1.getPrice();

                                try {
                                    mainActivity.editorTipsFrag.subscription_weekly_prize_0
                                            .setText(EditorTipsWindow.EditorTipsFrag.subscription_weekly_prize);
                                }catch (Exception e){e.printStackTrace();}
                            }
                        });
                    }
                });

        checkAsync();

        checkPendingPurchases();
    }

    public void checkAsync(){
        PurchaseHistoryResponseListener purchaseHistoryResponseListener = (billingResult, purchaseHistoryRecordsList) -> {

            // A null list ends here. Otherwise every history record, however old, is passed on,
            // and any record newer than the stored start date moves the dates forward.
            if(purchaseHistoryRecordsList==null)return;

            for(PurchaseHistoryRecord purchaseHistoryRecord: purchaseHistoryRecordsList)
                updateIsSubscribed(purchaseHistoryRecord.getSkus().get(0), purchaseHistoryRecord.getPurchaseTime());
        };

        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, purchaseHistoryResponseListener);
    }

    public void checkPendingPurchases(){
        // Every returned purchase goes through handlePurchase, which skips those already
        // acknowledged.
        PurchasesResponseListener purchasesResponseListener = (billingResult, purchases) -> {
            Log.e("BILLING", "checkCached result: " + purchases);
            for(Purchase purchase: purchases){
                handlePurchase(purchase);
            }
        };

        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesResponseListener);
    }

    /**
     * Two independent steps. The weekly product sets the subscribed flag from the purchase's age,
     * and any purchase newer than the stored start date resets the start and end dates and saves
     * the profile.
     */
    private void updateIsSubscribed(String skus, long purchaseTime) {

        long endDateMillis = 0, newStartDateTimeMillis;

        // If reading the start date throws, 0 is used, so any positive purchase time counts as
        // newer.
        try{newStartDateTimeMillis = MainActivity.userProfile.getStartDate();}catch (Exception e){
            e.printStackTrace();
            newStartDateTimeMillis = 0;
        }

        if("betreff_weekly".equals(skus)){

            // A purchase made 3 days ago gives 259200000 ms, which is within 604800000, so the
            // user counts as subscribed. One made 8 days ago gives 691200000 ms and does not.
            boolean isUserStillActiveForWeeklySub = Calendar.getInstance().getTimeInMillis()-purchaseTime <= WEEK_MILLIS;

            if(isUserStillActiveForWeeklySub){

                Log.e("BILLING", "WEEKLY SUB ACTIVE");

                MainActivity.userProfile.setSubscribed(true);

            }else {

                Log.e("BILLING", "WEEKLY SUB INACTIVE");

                MainActivity.userProfile.setSubscribed(false);
            }
        }

        // Purchase times older than or equal to the stored start leave the dates alone, so
        // replaying history in any order keeps the latest purchase.
        if(purchaseTime > newStartDateTimeMillis) {

            MainActivity.userProfile.setStartDate(purchaseTime);

            // "betreff_monthly" gets 31 days, and every other id, the weekly one included, gets
            // seven; a purchase at 1000 ms ends at 604801000.
            if ("betreff_monthly".equals(skus)) {
                endDateMillis = purchaseTime + MONTH_MILLIS;
            } else {
                endDateMillis = purchaseTime + WEEK_MILLIS;
            }

            MainActivity.userProfile.setEndDate(endDateMillis);

            // Writes the whole profile object through MainActivity.userProfileDocRef.
            MainActivity.userProfileDocRef.set(MainActivity.userProfile);
        }

        // Runs on every call, whether or not the subscription is active or the dates changed, so
        // each call shows "Success" and hides the subscribe view.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Toast.makeText(mainActivity, "Success", Toast.LENGTH_SHORT).show();
                    mainActivity.editorTipsFrag.subscribeView.setVisibility(View.GONE);
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }

    /**
     * Follows the same reconnect-on-disconnect pattern as buildBillingClientStateListner, but its
     * setup launches a purchase instead of refreshing state.
     */
    private void buildSingleBillingClientStateListner(BillingClient billingClient) {

        //try to connect
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                    querySinglePurchase(billingClient);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                buildSingleBillingClientStateListner(billingClient);
            }
        });
    }

    private void querySinglePurchase(BillingClient billingClient) {
        List<String> skuIdsList = new ArrayList<>();
        skuIdsList.add("betreff_weekly");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuIdsList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                                            (billingResult, skuDetailsList) -> {

                                                if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && skuDetailsList!=null) {

                                                    // Unless exactly one product detail comes back, this
                                                    // returns without launching the flow.
                                                    if(skuDetailsList.size() != 1) return;

                                                    skuDetails = skuDetailsList.get(0);

                                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                            .setSkuDetails(skuDetails).build();

                                                    // The response code is discarded; the outcome
                                                    // arrives at the PurchasesUpdatedListener.
                                                    billingClient.launchBillingFlow(mainActivity,billingFlowParams).getResponseCode();

                                                }
            });
    }

    /**
     * Codes 1 to 8 get named texts and anything else gets the generic message, the same mapping
     * the coin-pack billing uses.
     */
    private String getConsumeResponseError(int responseCode) {

        String errorText = "Error!Try Again";

        switch (responseCode){

            case 1:
                errorText = "BILLING_RESPONSE_RESULT_USER_CANCELED";
                break;

            case 2:
                errorText = "BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE";
                break;

            case 3:
                errorText = "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE";
                break;

            case 4:
                errorText = "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE";
                break;

            case 5:
                errorText = "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR";
                break;

            case 6:
                errorText = "BILLING_RESPONSE_RESULT_ERROR";
                break;

            case 7:
                errorText = "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED";
                break;

            case 8:
                errorText = "BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED";
                break;

        }

        return errorText;
    }
}
