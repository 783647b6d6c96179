/*
 * Robolectric tests of MainActivity's BetCoins bundles, purchase handling, loyalty bonus, drawer
 * sub-window and competition list, run on a 400x1800 dp screen. Each test starts from the statics
 * reset by AppTestSupport. It may sign in a stored profile holding 100 BetCoins and 5 unlock coins
 * before the activity is built. It then drives the screens with clicks followed by idle(). Results
 * are checked in the in-memory MainActivity.userProfile, in the stored Firestore document and in
 * the views.
 */
package com.LanbeDor.certifytipsters.gui_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.gui_code.ui.CompetitionMatchesRecycler;
import com.LanbeDor.certifytipsters.mainCode.PrefManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class CoinsAndDrawerTest extends AppTestSupport {

    private static final String PHONE = "+254712345678";
    private MainActivity activity;

    /**
     * Signing in happens before the activity is built, so the session and stored profile already
     * exist when MainActivity starts.
     */
    private void start(boolean signedIn) {
        if (signedIn) signInAs(profile(PHONE, 100, 5));
        activity = startApp();
    }

    /** Opens BetCoins from Home and taps the price of the first bundle. */
    private View buyFirstBetCoinsBundle() {
        activity.findViewById(R.id.add_bet_coins).performClick();
        idle();
        View bundles = activity.findViewById(R.id.bet_coins_view);
        ((ViewGroup) bundles).getChildAt(0).findViewById(R.id.buy_betcoins_cost).performClick();
        idle();
        return bundles;
    }

    @Test
    public void bundlesShowTheirPricesAndSignedOutBuyingAsksToSignIn() {
        start(false);
        View bundles = buyFirstBetCoinsBundle();
        // Prices and coin amounts are read in child order, so the nth price pairs with the nth
        // amount, e.g. KES 100.00 with 1000 BetCoins.
        assertEquals(List.of("KES 100.00", "KES 200.00", "KES 300.00", "KES 400.00"), rows(bundles, R.id.buy_betcoins_cost));
        assertEquals(List.of("1000", "2000", "3000", "4000"), rows(bundles, R.id.buy_betcoins_betcoins_amt));
        assertEquals("Please Sign in to buy coins", ShadowToast.getTextOfLatestToast());
        // Index 2 is passed to chooseVisibleCoinsView directly to check that it shows the unlock
        // coins view.
        activity.chooseVisibleCoinsView(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unlock_coins_view).getVisibility());
    }

    @Test
    public void billingAnswersUnpaidAndNoCoinsAreAdded() {
        start(true);
        buyFirstBetCoinsBundle();
        assertEquals("Not Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(100, MainActivity.userProfile.getBetCoinsBal());
        assertEquals(View.GONE, activity.rewardedBonusSuccess.getVisibility());
    }

    @Test
    public void aPaidPurchaseAddsTheCoinsAndKeepsThem() throws Exception {
        start(true);
        buyFirstBetCoinsBundle();
        // only this test pays: it answers the purchase flow itself through the client's listener
        BillingClient client = activity.subscriptionsINAPP.billingClient;
        Field listenerField = BillingClient.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        // In the purchase JSON, purchaseState 1 with acknowledged false is the purchased but not
        // yet acknowledged state; the product id is the one sold by the first bundle.
        Purchase paid = new Purchase("{\"purchaseToken\":\"token-1\",\"purchaseState\":1,\"acknowledged\":false,"
                + "\"productIds\":[\"betreff_inapp_100\"]}", "signature");
        ((PurchasesUpdatedListener) listenerField.get(client)).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(paid));
        idle();
        // The starting 100 plus the bundle's 1000 gives 1100; the unlock coins go from 5 to 15, so
        // the bundle also grants 10.
        assertEquals(1100, MainActivity.userProfile.getBetCoinsBal());
        assertEquals(15, MainActivity.userProfile.getLockCoinsBal());
        assertEquals(View.VISIBLE, activity.rewardedBonusSuccess.getVisibility());
        assertEquals("SUCCESSFUL", activity.congratulations_txt.getText().toString());
        assertEquals("1100", text(activity.findViewById(R.id.home_window), R.id.header_bet_coins));

        // Dropping the in-memory profile and starting again, then reading the document, shows the
        // new balances reached Firestore and not only memory.
        MainActivity.userProfile = null;
        startApp();
        assertEquals(1100, storedProfile(PHONE).getBetCoinsBal());
        assertEquals(15, storedProfile(PHONE).getLockCoinsBal());
    }

    @Test
    public void theLoyaltyBonusIsClaimedOnceADay() {
        start(true);
        activity.findViewById(R.id.add_loyalty_bonuses).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loyalty_bonus_view).getVisibility());
        ViewGroup days = activity.findViewById(R.id.loyalty_days);
        // Seven rows, one per day of the loyalty cycle, with the first row marked as today.
        assertEquals(7, days.getChildCount());
        assertEquals("Day 1: 50 BetCoins + 10 UnlockCoins (today)", childText(days, 0));
        activity.findViewById(R.id.claim_loyalty_bonus).performClick();
        idle();
        // The day-1 bonus of 50 BetCoins and 10 unlock coins takes the stored balances from 100 to
        // 150 and from 5 to 15.
        assertEquals(150, storedProfile(PHONE).getBetCoinsBal());
        assertEquals(15, storedProfile(PHONE).getLockCoinsBal());
        assertEquals(View.VISIBLE, activity.rewardedBonusSuccess.getVisibility());
        assertEquals("(!!Awarded!!)", text(activity.findViewById(R.id.home_window), R.id.bonus_available_claim));
        assertTrue(childText(days, 0).endsWith("(claimed)"));

        // A second claim on the same day is refused, and the stored balance stays at 150.
        activity.findViewById(R.id.claim_loyalty_bonus).performClick();
        idle();
        assertEquals("Today's bonus is already claimed", ShadowToast.getTextOfLatestToast());
        assertEquals(150, storedProfile(PHONE).getBetCoinsBal());
    }

    @Test
    public void signedOutTheLoyaltyBonusAsksToSignIn() {
        start(false);
        // The coins view is switched directly, and the claim is tapped without any signed-in
        // profile.
        activity.chooseVisibleCoinsView(4);
        activity.findViewById(R.id.claim_loyalty_bonus).performClick();
        assertEquals("Please Sign in to claim the bonus", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoyaltyDayFollowsVisitsOnFollowingDays() {
        // The LoyaltyTracker prefs are written before start so that the launch reads them: a visit
        // yesterday on day 3 moves to day 4 and clears the awarded flag.
        PrefManager loyalty = new PrefManager(RuntimeEnvironment.getApplication(), "LoyaltyTracker");
        loyalty.setLoyaltyTrackerLastVisit(dayKey(-1));
        loyalty.setLoyaltyTrackerDay(3);
        loyalty.setLoyaltyTrackerBonusAwarded(true);
        start(false);
        assertEquals(4, loyalty.getLoyaltyTrackerDay());
        assertFalse(loyalty.getLoyaltyTrackerBonusAwarded());
        // A second start on the same day keeps day 4, so the day advances at most once per
        // calendar day.
        start(false);
        assertEquals(4, loyalty.getLoyaltyTrackerDay());

        loyalty.setLoyaltyTrackerLastVisit(dayKey(-1));
        loyalty.setLoyaltyTrackerDay(7);
        start(false);
        // After day 7 the cycle wraps to day 1, and a gap of two days also restarts it at day 1.
        assertEquals(1, loyalty.getLoyaltyTrackerDay());
        loyalty.setLoyaltyTrackerLastVisit(dayKey(-2));
        loyalty.setLoyaltyTrackerDay(5);
        start(false);
        assertEquals(1, loyalty.getLoyaltyTrackerDay());
    }

    @Test
    public void drawerItemsOpenTheirScreensInTheSubWindow() {
        start(false);
        activity.findViewById(R.id.drawer_betting_strategies).performClick();
        idle();
        assertEquals("Betting Strategies", activity.subWindowTitle.getText().toString());
        View mine = activity.findViewById(R.id.my_strategies_scroll_content);
        View strategies = activity.findViewById(R.id.strategies_scroll_content);
        View create = activity.findViewById(R.id.create_strategies_scroll_content);
        assertEquals(View.VISIBLE, mine.getVisibility());
        ((TabLayout) activity.findViewById(R.id.betting_strategies_tabs)).getTabAt(2).select();
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE), List.of(mine.getVisibility(), strategies.getVisibility(), create.getVisibility()));
        ((TabLayout) activity.findViewById(R.id.betting_strategies_tabs)).getTabAt(1).select();
        assertEquals(View.VISIBLE, strategies.getVisibility());

        activity.findViewById(R.id.drawer_premium_tips).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premium_tips_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.betting_strategies_container).getVisibility());
        // The back button hides the whole drawer sub-window, not just the open screen.
        activity.findViewById(R.id.sub_window_back).performClick();
        assertEquals(View.GONE, activity.drawerItemsWindow.getVisibility());
    }

    @Test
    public void competitionListShowsTheTopRankedTipster() {
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        // Two tipsters are stored with ranks 2 and 1; loading with 0 and "rank" shows only the
        // rank-1 entry, Kai, in its row's homeTeam view.
        store.collection("Tipsters").document("a").set(Map.of("name", "Ada", "level", "PRO", "rank", 2));
        store.collection("Tipsters").document("b").set(Map.of("name", "Kai", "level", "MASTER", "rank", 1));
        // A plain ComponentActivity hosts the recycler, so the list is tested without
        // MainActivity.
        ActivityController<ComponentActivity> screen = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity host = screen.get();
        RecyclerView recycler = new RecyclerView(host);
        recycler.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(recycler);
        View progress = new View(host);
        new CompetitionMatchesRecycler(host, recycler, progress).loadCompetitionMatches(0, "rank");
        idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(List.of("Kai"), rows(recycler, R.id.homeTeam));
        // After the host is destroyed, the adapter reports no items, so the list lets go of its
        // rows with the activity.
        screen.destroy();
        assertEquals(0, recycler.getAdapter().getItemCount());
    }
}
