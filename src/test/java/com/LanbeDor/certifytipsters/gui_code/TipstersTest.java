/*
 * Robolectric tests of the tipsters tab. openTipsters stores the given tipster profiles in one
 * CustomTipsters document, signs in a user with a given number of unlock coins, and opens the tab.
 * The tests then read the rendered rows: ordering by yield, unlocking a tipster's slips with coins
 * or a rewarded ad, the too-few-coins dialog, and the details sub-window with its history tabs.
 */
package com.LanbeDor.certifytipsters.gui_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.BetSlip;
import com.LanbeDor.certifytipsters.data.CustomTipsters;
import com.LanbeDor.certifytipsters.data.UserPick;
import com.LanbeDor.certifytipsters.data.UserProfile;
import com.LanbeDor.certifytipsters.mainCode.PrefManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class TipstersTest extends AppTestSupport {

    /**
     * The signed-in user; the tipsters use other numbers.
     */
    private static final String PHONE = "+254712345678";
    /**
     * Set by openTipsters; every test must call it before using these fields.
     */
    private MainActivity activity;
    private View window, list;

    /** A tipster with the given yield; stakes 1000 and the wins that give it. */
    private static UserProfile tipster(String name, String phone, double yieldPercent, String level) {
        UserProfile tipster = new UserProfile(name, phone, null);
        tipster.setUserLevel(level);
        // With 1000 staked, the yield total is yieldPercent * 10; for 50 that gives 500, shown as
        // +50.0%.
        tipster.setUserPosYield(1000);
        tipster.setUserYield(yieldPercent * 10);
        return tipster;
    }

    /**
     * Total odds come from the single pick, and the placed time is the day key followed by a 10:00
     * line.
     */
    private static BetSlip slip(String id, String placed, String outcome, boolean active, UserPick pick) {
        BetSlip slip = new BetSlip("SINGLE BET");
        slip.setBetSlipId(id);
        slip.setTotalOdds(pick.getOdds());
        slip.setRecommendedStakeUnit("100");
        slip.setBetSlipPlacedTime(placed + "\n10:00");
        slip.setOutcome(outcome);
        slip.setBetSlipActive(active);
        slip.getBetMatchList().add(pick);
        return slip;
    }

    /** Kai (yield 50%) has one locked slip for today on a match of tomorrow at odds 2.00. */
    private static UserProfile kai() {
        UserProfile kai = tipster("Kai", "+254700000001", 50, "TIPSTER");
        // The match is on dayKey(1), but the slip is stored under today, so it counts among
        // today's slips while the match is still to be played.
        UserPick pick = new UserPick("m1", "Comp", dayKey(1), "12:00", "Arsenal", "Chelsea", "1", "2.00");
        kai.getBetSlips().put(dayKey(0), new ArrayList<>(List.of(slip("1", dayKey(0), "PENDING", true, pick))));
        return kai;
    }

    private void openTipsters(int unlockCoins, UserProfile... tipsters) {
        CustomTipsters custom = new CustomTipsters();
        // Tipsters are keyed by phone inside the CustomTipsters document, which is stored in the
        // UserProfiles collection.
        for (UserProfile tipster : tipsters) custom.getTipsters().put(tipster.getPhoneNo(), tipster);
        FirebaseFirestore.getInstance().collection("UserProfiles").document("CustomTipsters").set(custom);
        // The user has no bet coins and only the given unlock coins, so the unlock tests depend on
        // this value.
        signInAs(profile(PHONE, 0, unlockCoins));
        activity = startApp();
        activity.findViewById(R.id.tipsters_tab).performClick();
        idle();
        window = activity.findViewById(R.id.tipsters_window);
        list = window.findViewById(R.id.all_tipsters_recyclerview);
    }

    private View tipsterRow(int index) {
        // RecyclerView holds children only for rows it has laid out, so the index reaches only
        // rows that fit on the screen size set in the Config qualifiers.
        return ((ViewGroup) list).getChildAt(index);
    }

    @Test
    public void listsEnabledTipstersByYieldWithTodaysSlips() {
        // Off is left out because its level is DISABLED, even though its 200% yield is the
        // highest; Ada (100%) comes before Kai (50%).
        openTipsters(0, kai(), tipster("Ada", "+254700000002", 100, "TIPSTER"), tipster("Off", "+254700000003", 200, "DISABLED"));
        assertEquals(List.of("Ada", "Kai"), rows(list, R.id.tipster_name));
        assertEquals(List.of("+100.0%", "+50.0%"), rows(list, R.id.tip_view_yield));
        assertEquals(List.of("5.0", "3.8"), rows(list, R.id.tip_view_ratings));
        // Ada has no slips today, so her row shows the not-available view, while Kai's row shows
        // the locked count and total odds.
        assertEquals(View.VISIBLE, tipsterRow(0).findViewById(R.id.tipster_tips_not_available).getVisibility());
        assertEquals(View.VISIBLE, tipsterRow(1).findViewById(R.id.locked_tips_cont).getVisibility());
        assertEquals("1 BetSlip - 2.00 odds", text(tipsterRow(1), R.id.noOfPremiumTipsToday));
    }

    @Test
    public void noTipstersShowsTheEmptyView() {
        openTipsters(0);
        assertEquals(View.VISIBLE, window.findViewById(R.id.noTipstersCont).getVisibility());
    }

    @Test
    public void unlockingWithCoinsShowsTheSlipsAndRemembersThem() {
        openTipsters(100, kai());
        tipsterRow(0).findViewById(R.id.openTipsBtnCont).performClick();
        // Unlocking costs 38 coins, so 100 leaves 62. That balance appears both on the user
        // profile and in the home header.
        assertEquals("38 Unlock Coins", text(window, R.id.openTipsBtn));
        window.findViewById(R.id.unlock_tips_btn).performClick();
        idle();
        View tips = window.findViewById(R.id.tipster_tips_cont);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(List.of("SINGLE BET"), rows(tips.findViewById(R.id.tipster_tips_recycler), R.id.betslip_type));
        assertEquals(62, MainActivity.userProfile.getLockCoinsBal());
        assertFalse(activity.userProfileDocRefPref.isProfileSaved());
        assertEquals("62", text(activity.findViewById(R.id.home_window), R.id.header_unlock_coins));

        // After hiding, the row shows the slips as open and drops the premium frame. Viewing them
        // again charges nothing, so the balance stays 62.
        tips.findViewById(R.id.hide_tipster_tips_cont).performClick();
        idle();
        assertEquals("1 BetSlip - 2.00 odds", text(tipsterRow(0), R.id.noOfOpenTipsToday));
        assertEquals(View.GONE, tipsterRow(0).findViewById(R.id.premium_tips_frame).getVisibility());
        tipsterRow(0).findViewById(R.id.viewTipsBtnCont).performClick();
        idle();
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(62, MainActivity.userProfile.getLockCoinsBal());
        // The unlocked slip id "1" is recorded under the tipster's phone in the TipsterLastSeen
        // preferences.
        assertTrue(new PrefManager(RuntimeEnvironment.getApplication(), "TipsterLastSeen")
                .getViewedTipstersValues("phone +254700000001").contains("1"));
    }

    @Test
    public void tooFewCoinsAsksForUnlockCoins() {
        // 10 coins are below the 38 needed, so a dialog is shown instead of the tips, and its
        // positive button opens the unlock coins view with the balance unchanged.
        openTipsters(10, kai());
        tipsterRow(0).findViewById(R.id.openTipsBtnCont).performClick();
        window.findViewById(R.id.unlock_tips_btn).performClick();
        idle();
        AlertDialog lessCoins = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, window.findViewById(R.id.tipster_tips_cont).getVisibility());
        lessCoins.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unlock_coins_view).getVisibility());
        assertEquals(10, MainActivity.userProfile.getLockCoinsBal());
    }

    @Test
    public void aRewardedAdUnlocksWithoutCharge() {
        openTipsters(0, kai());
        tipsterRow(0).findViewById(R.id.openTipsBtnCont).performClick();
        // The ad path shows the same slips while the balance stays at 0.
        window.findViewById(R.id.view_ad_to_unlock_betslip).performClick();
        idle();
        View tips = window.findViewById(R.id.tipster_tips_cont);
        assertEquals(List.of("SINGLE BET"), rows(tips.findViewById(R.id.tipster_tips_recycler), R.id.betslip_type));
        assertEquals(0, MainActivity.userProfile.getLockCoinsBal());
    }

    @Test
    public void detailsShowTheTipsterAndItsHistory() {
        UserProfile kai = kai();
        // The won count of 4 is shown as-is in the details view.
        kai.setWonBetSlips(4);
        UserPick lost = new UserPick("m9", "Comp", dayKey(-1), "15:00", "Leeds", "Everton", "1", "2.00");
        lost.setHomeScore("1");
        lost.setAwayScore("1");
        lost.setUpdated(true);
        kai.getBetSlips().put(dayKey(-1), new ArrayList<>(List.of(slip("2", dayKey(-1), "LOST", false, lost))));
        openTipsters(0, kai);
        tipsterRow(0).findViewById(R.id.tipsterDetails).performClick();
        idle();
        // Opening details hides the main window, locks the drawer closed and titles the sub-window
        // with the tipster's name.
        assertEquals(View.INVISIBLE, activity.mainActivityMainWindow.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals("Kai Success Details", activity.subWindowTitle.getText().toString());
        View details = activity.tipsterDetailsSV;
        assertEquals("Kai", text(details, R.id.name_profile));
        assertEquals("4", text(details, R.id.tipster_won_text));
        assertEquals("+50.0%", text(details, R.id.tipster_yield_text));
        View history = details.findViewById(R.id.tipster_success_recyclerview);
        assertEquals(List.of("PENDING"), rows(history, R.id.betslip_outcome));

        ((TabLayout) details.findViewById(R.id.tipster_success_tabs)).getTabAt(1).select();
        idle();
        assertEquals(List.of("WON"), rows(history, R.id.betslip_outcome));
        View slipRow = ((ViewGroup) history).getChildAt(0);
        slipRow.findViewById(R.id.betslip_cont_view).performClick();
        idle();
        assertEquals(List.of("Pick : 1X"), rows(slipRow.findViewById(R.id.betslip_contents_recycler), R.id.pickTextView));

        // Going back makes the main window visible again.
        activity.findViewById(R.id.sub_window_back).performClick();
        assertEquals(View.VISIBLE, activity.mainActivityMainWindow.getVisibility());
    }
}
