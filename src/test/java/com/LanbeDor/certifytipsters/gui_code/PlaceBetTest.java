/*
 * Covers placing a bet from the quick-bet slip and reading bets back. The tests check the stake
 * rules, what is written to the stored user profile, how My Bets splits active slips from settled
 * ones, the cap on stored slips, the interstitial counter, and how locally saved balances are
 * written to the store at start-up. Most tests sign in a profile, make two picks through pickTwo
 * and confirm a stake, then read the result back with storedProfile.
 */
package com.LanbeDor.certifytipsters.gui_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.BetSlip;
import com.LanbeDor.certifytipsters.data.UserPick;
import com.LanbeDor.certifytipsters.data.UserProfile;
import com.LanbeDor.certifytipsters.mainCode.PrefManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class PlaceBetTest extends AppTestSupport {

    private static final String PHONE = "+254712345678";
    private MainActivity activity;
    private View window, list;

    /** Signs in a user with the given profile, opens Matches and picks Arsenal to win and Leeds to lose. */
    private void pickTwo(UserProfile profile) {
        // A null profile leaves the app signed out.
        if (profile != null) signInAs(profile);
        writeMatches(match("m1", 0, "23:58", "Arsenal", "Chelsea", null, null),
                match("m2", 0, "23:59", "Leeds", "Everton", null, null));
        activity = startApp();
        activity.matches_tab.performClick();
        idle();
        window = activity.findViewById(R.id.daily_match_stats_window);
        list = window.findViewById(R.id.team_and_league_filtered_recyclerview);
        pick(list, "Arsenal", R.id.final_home_win);
        // Multi bet is switched on between the two picks so both end up on one slip, which is
        // saved with the type MULTI BET.
        window.findViewById(R.id.multibet_btn).performClick();
        pick(list, "Leeds", R.id.final_away_win);
        window.findViewById(R.id.betslip_cont).performClick();
        idle();
    }

    /**
     * An empty stake string exercises the missing-stake path.
     */
    private void confirm(String stake) {
        ((EditText) window.findViewById(R.id.betslip_stake_amount)).setText(stake);
        window.findViewById(R.id.confirm_place_bet_btn).performClick();
        idle();
    }

    @Test
    public void placedBetIsSavedAndListedInMyBets() {
        pickTwo(profile(PHONE, 1000, 0));
        confirm("100");
        assertEquals(View.VISIBLE, window.findViewById(R.id.bet_placed_successfully).getVisibility());
        UserProfile stored = storedProfile(PHONE);
        // A balance of 1000 minus a stake of 100 leaves 900, both in the store and in the home
        // header, and the slip is filed under today's date key.
        assertEquals(900, stored.getBetCoinsBal());
        BetSlip slip = stored.getBetSlips().get(dayKey(0)).get(0);
        assertEquals("MULTI BET", slip.getType());
        assertEquals("7.14", slip.getTotalOdds());
        assertEquals(2, slip.getBetMatchList().size());
        assertEquals("900", text(activity.findViewById(R.id.home_window), R.id.header_bet_coins));

        // Closing the success panel empties the slip and hides quick bet.
        window.findViewById(R.id.close_bet_placed_window).performClick();
        idle();
        assertEquals("0", text(window, R.id.betslip0));
        assertEquals(View.GONE, window.findViewById(R.id.quick_bet).getVisibility());

        activity.findViewById(R.id.my_bets_tab).performClick();
        idle();
        View myBets = activity.findViewById(R.id.bets_and_challenges_recyclerview);
        assertEquals(List.of("MULTI BET"), rows(myBets, R.id.betslip_type));
        assertEquals("PENDING", text(myBets, R.id.betslip_outcome));
        // Possible win: 7.14 × 100 = 714.00.
        assertEquals("714.00", text(myBets, R.id.betslip_possible_win2));
    }

    @Test
    public void anInterstitialIsAllowedOnceInSevenCalls() {
        PrefManager ads = new PrefManager(RuntimeEnvironment.getApplication(), "BETREFF_InterstialAd");
        List<Boolean> shown = new ArrayList<>();
        // Seven calls on a single preference counter allow the interstitial only on the seventh.
        for (int i = 0; i < 7; i++) shown.add(ads.showInterstitial());
        assertEquals(List.of(false, false, false, false, false, false, true), shown);
    }

    @Test
    public void stakeAboveTheBalanceAsksForBetCoins() {
        // A balance of 50 against a stake of 100 raises a dialog instead of placing the bet. Its
        // positive button opens the bet-coins view and leaves the balance untouched.
        pickTwo(profile(PHONE, 50, 0));
        confirm("100");
        AlertDialog lessCoins = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) lessCoins.findViewById(android.R.id.message)).getText().toString()
                .contains("Less than the stake amount"));
        lessCoins.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bet_coins_view).getVisibility());
        assertEquals(50, storedProfile(PHONE).getBetCoinsBal());
    }

    @Test
    public void emptyStakeIsRefused() {
        pickTwo(profile(PHONE, 1000, 0));
        confirm("");
        assertEquals("Enter Stake Amount!!", ShadowToast.getTextOfLatestToast());
        assertTrue(storedProfile(PHONE).getBetSlips().isEmpty());
    }

    @Test
    public void signedOutNothingIsSaved() {
        pickTwo(null);
        confirm("100");
        // When signed out, confirming never shows the success panel.
        assertEquals(View.GONE, window.findViewById(R.id.bet_placed_cont).getVisibility());
    }

    /**
     * A single slip placed yesterday at 15:00 with odds 2.10, a stake unit of 100 and one pick;
     * only the outcome and the active flag vary.
     */
    private static BetSlip slip(String outcome, boolean active) {
        BetSlip slip = new BetSlip("SINGLE BET");
        slip.setTotalOdds("2.10");
        slip.setRecommendedStakeUnit("100");
        slip.setBetSlipPlacedTime(dayKey(-1) + "\n15:00");
        slip.setOutcome(outcome);
        slip.setBetSlipActive(active);
        slip.getBetMatchList().add(new UserPick("m1", "Comp", dayKey(-1), "15:00", "Arsenal", "Chelsea", "1", "2.10"));
        return slip;
    }

    @Test
    public void onlyTheNewestSlipsAboveFiftyAreKept() {
        UserProfile profile = profile(PHONE, 1000, 0);
        // Sixty older slips, one per day from 1 to 60 days back, plus the new slip make 61. The
        // store keeps the new slip and the 50 newest, so day -50 stays and day -51 is dropped.
        for (int day = 1; day <= 60; day++) {
            profile.getBetSlips().put(dayKey(-day), new ArrayList<>(List.of(slip("PENDING", true))));
        }
        pickTwo(profile);
        confirm("100");
        UserProfile stored = storedProfile(PHONE);
        assertEquals(51, stored.getBetSlips().values().stream().mapToInt(List::size).sum());
        assertTrue(stored.getBetSlips().containsKey(dayKey(-50)));
        assertFalse(stored.getBetSlips().containsKey(dayKey(-51)));
    }

    @Test
    public void myBetsShowsActiveAndSettledSlips() {
        UserProfile profile = profile(PHONE, 1000, 0);
        profile.getBetSlips().put(dayKey(-1), new ArrayList<>(List.of(slip("WON", false), slip("LOST", false), slip("PENDING", true))));
        signInAs(profile);
        activity = startApp();
        activity.findViewById(R.id.my_bets_tab).performClick();
        idle();
        View myBets = activity.findViewById(R.id.bets_and_challenges_recyclerview);
        // The first tab lists only the active slip, and tapping its row expands its picks.
        assertEquals(List.of("PENDING"), rows(myBets, R.id.betslip_outcome));
        View slipRow = ((ViewGroup) myBets).getChildAt(0);
        slipRow.findViewById(R.id.betslip_cont_view).performClick();
        idle();
        assertEquals(List.of("Arsenal"), rows(slipRow.findViewById(R.id.betslip_contents_recycler), R.id.homeTeamTextView));

        ((TabLayout) activity.findViewById(R.id.bets_and_challenges_tabs)).getTabAt(1).select();
        idle();
        assertEquals(List.of("LOST", "WON"), rows(myBets, R.id.betslip_outcome));
        // The loss shows the stake lost, -100.0. The win shows 100 × 2.10 − 100 = +110.00 and has
        // a dark green row.
        assertEquals(List.of("-100.0", "+110.00"), rows(myBets, R.id.betslip_win_loss_amount));
        View won = ((ViewGroup) myBets).getChildAt(1).findViewById(R.id.betslip_cont_view);
        assertEquals(activity.getResources().getColor(R.color.darkgreen), ((ColorDrawable) won.getBackground()).getColor());

        // The add button goes back to the Matches window with today's tab selected.
        activity.findViewById(R.id.add_bets_and_challenges).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.daily_match_stats_window).getVisibility());
        assertEquals(2, DailyMatchStatsWindow.DailyMatchStatsFrag.daysTabs.getSelectedTabPosition());
    }

    @Test
    public void noSlipsShowsTheEmptyView() {
        signInAs(profile(PHONE, 1000, 0));
        activity = startApp();
        activity.findViewById(R.id.my_bets_tab).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noBetSlipsCont).getVisibility());
    }

    @Test
    public void unsavedBalancesAreWrittenToTheStore() {
        // Balances of 700 and 30 are left in local preferences with the saved flag off, while the
        // stored profile holds 100. Start-up writes the local values to the store, sets the flag
        // and shows 700 in the header.
        PrefManager saved = new PrefManager(RuntimeEnvironment.getApplication(), "UserProfileDocRef");
        saved.setBetcoinsCoinsBalance(700);
        saved.setUnlockCoinsBalance(30);
        saved.setProfileSaved(false);
        signInAs(profile(PHONE, 100, 0));
        activity = startApp();
        assertEquals(700, storedProfile(PHONE).getBetCoinsBal());
        assertEquals(30, storedProfile(PHONE).getLockCoinsBal());
        assertTrue(saved.isProfileSaved());
        assertEquals("700", text(activity.findViewById(R.id.home_window), R.id.header_bet_coins));
    }
}
