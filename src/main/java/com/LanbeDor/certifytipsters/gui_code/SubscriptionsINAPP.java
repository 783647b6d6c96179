/*
 * Sells coin packs as one-time Play Billing products and credits them to the shared user profile.
 * The constructor builds a BillingClient and connects. Once connected, queryThePurchase loads the
 * four products' details into fields and a price map, then runs the history and purchases checks.
 * startBillingProcess records the pack being bought and launches the flow for one of the loaded
 * products. Results reach the PurchasesUpdatedListener, which passes each purchase to
 * handlePurchase; an acknowledged purchase is then consumed, and updateIsUpgraded adds the pack in
 * currentData to the balances.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.LanbeDor.certifytipsters.mainCode.PrefManager;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsINAPP {

    MainActivity mainActivity;
    BillingClient billingClient;
    /**
     * Filled by queryThePurchase. Each field is null until product details arrive and stays null
     * if its product is not returned.
     */
    private SkuDetails skuDetails100,skuDetails200,skuDetails300,skuDetails400;
    PrefManager prefManager;

    SubscriptionsINAPP(MainActivity mainActivity) {

        this.mainActivity = mainActivity;

        prefManager = new PrefManager(mainActivity,"BETREFF_INAPP");

        // Only an OK result with a non-null list reaches handlePurchase; cancellation and every
        // other code only show a toast.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {

            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && list != null) {
                for (final Purchase purchase : list) {

                    handlePurchase(purchase);
                }

            } else if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(mainActivity,"You Cancelled the Upgrade to Remove Ads.",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mainActivity,"Not Successful",Toast.LENGTH_SHORT).show();
            }

        };

        billingClient = BillingClient.newBuilder(mainActivity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        connectBillingClient();
    }

    /**
     * Acts only on purchases that are in the PURCHASED state and not yet acknowledged; pending or
     * already acknowledged purchases are left untouched.
     */
    private void handlePurchase(Purchase purchase) {

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        // The consume result is only logged, because the coins are credited on acknowledgement,
        // not on consumption.
        ConsumeResponseListener consumeResponseListener = (billingResult, s) -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                Log.e("BILLING", "Acknowledged");
            else
                Log.e("BILLING", "Errrors Acknowledged");
        };

        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {

            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                // Consuming the purchase lets the same pack be bought again.
                billingClient.consumeAsync(consumeParams,consumeResponseListener);

                updateIsUpgraded();

            } else {
                Toast.makeText(mainActivity,getConsumeResponseError(billingResult.getResponseCode()),Toast.LENGTH_SHORT).show();
            }
        };

        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if(!purchase.isAcknowledged()){

                Toast.makeText(mainActivity,"Processing your Purchase",Toast.LENGTH_SHORT).show();

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    private void updateIsUpgraded() {

        // Only startBillingProcess sets currentData, so a purchase handled before any flow starts
        // in this instance credits nothing.
        if(currentData == null)return;

        // Both balances grow by the pack's amounts; for example, a balance of 50 plus a pack of
        // 100 bet coins becomes 150.
        MainActivity.userProfile.setBetCoinsBal(MainActivity.userProfile.getBetCoinsBal()+currentData.getBetcoins());
        MainActivity.userProfile.setLockCoinsBal(MainActivity.userProfile.getLockCoinsBal()+currentData.getUnlockcoins());

        // Only the bet coin balance goes to the preferences, and the profile is flagged as not yet
        // saved.
        mainActivity.userProfileDocRefPref.setBetcoinsCoinsBalance(MainActivity.userProfile.getBetCoinsBal());

        mainActivity.userProfileDocRefPref.setProfileSaved(false);

        // View changes are posted to the main thread because this runs from a billing callback.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mainActivity.updateCoinsBal();

                mainActivity.rewardedBonusSuccess.setVisibility(View.VISIBLE);
                mainActivity.rewarded_betcoins_coins_cont.setVisibility(View.VISIBLE);
                mainActivity.rewarded_unlock_coins_cont.setVisibility(View.VISIBLE);

                mainActivity.rewarded_betcoins_amt.setText(" "+currentData.getBetcoins() +" Bet Coins");
                mainActivity.rewarded_unlock_coins_amt.setText(" "+currentData.getUnlockcoins()+" Unlock Coins");

                mainActivity.congratulations_txt.setText("SUCCESSFUL");

                mainActivity.rewarded_txt.setText("You have received : ");

            }
        });

    }

    private BuyCoinsData currentData;
    /**
     * Must run after queryThePurchase has filled the product details, since the chosen field is
     * passed as it is.
     */
    public void startBillingProcess(int position, BuyCoinsData currentData) {

        this.currentData = currentData;

        // Position 0 maps to skuDetails100, 1 to skuDetails200, 2 to skuDetails300, and any other
        // value, negative ones included, to skuDetails400.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails((position == 0) ?
                                                skuDetails100 : ((position == 1) ?
                                                skuDetails200 : ((position == 2) ?
                                                skuDetails300 : skuDetails400)))
                                        .build();

        // The returned code is read but not used; the outcome arrives through the
        // PurchasesUpdatedListener.
        billingClient.launchBillingFlow(mainActivity,billingFlowParams).getResponseCode();
    }

    private void connectBillingClient() {

        //try to connect
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    queryThePurchase();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects on every disconnection, and each successful reconnect runs
                // queryThePurchase again.
                connectBillingClient();
            }
        });
    }

    private void queryThePurchase() {

        List<String> skuIdsList = new ArrayList<>();
        skuIdsList.add("betreff_inapp_100");
        skuIdsList.add("betreff_inapp_200");
        skuIdsList.add("betreff_inapp_300");
        skuIdsList.add("betreff_inapp_400");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuIdsList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {

                    for (SkuDetails skuDetails: skuDetailsList) {

                        // The product title's third space-separated word must be a whole number. A
                        // title whose third word is "200" gives num 200, stores its price in
                        // MainActivity.coinsCost under 200 and fills skuDetails200. A shorter
                        // title or a non-numeric word throws inside this callback.
                        String no = skuDetails.getTitle().split(" ")[2];

                        int num = Integer.parseInt(no);

                        MainActivity.coinsCost.put(num,skuDetails.getPrice());

                        // Numbers other than 100, 200, 300 and 400 still get a price entry but
                        // fill no field.
                        switch (num){

                            case 100:
                                skuDetails100 = skuDetails;
                                break;

                            case 200:
                                skuDetails200 = skuDetails;
                                break;

                            case 300:
                                skuDetails300 = skuDetails;
                                break;

                            case 400:
                                skuDetails400 = skuDetails;
                                break;

                        }
                    }
                });

        // These calls run as soon as the details request is sent, not after its result, so both
        // checks proceed while details may still be loading.
        checkAsync();

        checkPendingPurchases();
    }

    public void checkAsync() {
        // The history result is not used.
        PurchaseHistoryResponseListener purchaseHistoryResponseListener = (billingResult, purchaseHistoryRecordsList) -> {
        };

        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, purchaseHistoryResponseListener);
    }

    public void checkPendingPurchases(){
        PurchasesResponseListener purchasesResponseListener = (billingResult, purchases) -> {
            Log.e("BILLING", "checkCached result: " + billingResult);
            for(Purchase purchase: purchases){
                handlePurchase(purchase);
            }
        };

        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesResponseListener);
    }

    /**
     * Codes 1 to 8 map to named texts; any other code gives the generic "Error!Try Again".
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
