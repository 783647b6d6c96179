/*
 * Robolectric tests of bet settlement. Each test seeds a signed-in profile and the day's matches,
 * starts the app, then reads the stored profile back to check how picks, slips, balance and
 * counters were judged once scores exist. The first test places a two-pick slip through the match
 * and bet slip views before any score is known. The other two put a ready-made slip straight into
 * the profile, so only the judging is exercised.
 */
package com.LanbeDor.certifytipsters.gui_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.BetSlip;
import com.LanbeDor.certifytipsters.data.Match;
import com.LanbeDor.certifytipsters.data.UserPick;
import com.LanbeDor.certifytipsters.data.UserProfile;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class SettlementTest extends AppTestSupport {

    private static final String PHONE = "+254712345678";

    @Test
    public void finalScoresSettleAPlacedBetAsWon() {
        // Starts with 1000 bet coins and no unlock coins.
        signInAs(profile(PHONE, 1000, 0));
        // The two null arguments leave both scores unset, so the matches are still open when the
        // slip is placed.
        Match arsenal = match("m1", 0, "23:58", "Arsenal", "Chelsea", null, null);
        Match leeds = match("m2", 0, "23:59", "Leeds", "Everton", null, null);
        writeMatches(arsenal, leeds);
        MainActivity activity = startApp();
        activity.matches_tab.performClick();
        idle();
        View window = activity.findViewById(R.id.daily_match_stats_window);
        View list = window.findViewById(R.id.team_and_league_filtered_recyclerview);
        pick(list, "Arsenal", R.id.final_home_win);
        // Pressed between the two picks; the assertions below expect a single slip holding both,
        // with two winning matches.
        window.findViewById(R.id.multibet_btn).performClick();
        pick(list, "Leeds", R.id.final_away_win);
        window.findViewById(R.id.betslip_cont).performClick();
        ((EditText) window.findViewById(R.id.betslip_stake_amount)).setText("100");
        window.findViewById(R.id.confirm_place_bet_btn).performClick();
        idle();

        // Rewriting the matches with scores is the only trigger: after idle the stored slip is
        // already settled, with no further clicks.
        arsenal.setHomeScore("2");
        arsenal.setAwayScore("0");
        leeds.setHomeScore("0");
        leeds.setAwayScore("1");
        writeMatches(arsenal, leeds);
        idle();

        UserProfile stored = storedProfile(PHONE);
        BetSlip slip = stored.getBetSlips().get(dayKey(0)).get(0);
        assertEquals("WON", slip.getOutcome());
        assertFalse(slip.isBetSlipActive());
        assertEquals(2, slip.getBetSlipWinningMatches());
        // The 100 stake leaves 900 of 1000, then 714 is paid back; the net gain of 714 - 100 = 614
        // on a 100 stake gives the +614.0% yield shown below.
        assertEquals(900 + 714, stored.getBetCoinsBal());
        assertEquals(1, stored.getWonBetSlips());
        View home = activity.findViewById(R.id.home_window);
        assertEquals("+614.0%", text(home, R.id.user_yield_text));
        assertEquals("1614", text(home, R.id.header_bet_coins));

        activity.findViewById(R.id.my_bets_tab).performClick();
        ((TabLayout) activity.findViewById(R.id.bets_and_challenges_tabs)).getTabAt(1).select();
        idle();
        View myBets = activity.findViewById(R.id.bets_and_challenges_recyclerview);
        assertEquals(List.of("WON"), rows(myBets, R.id.betslip_outcome));
        assertEquals("+614.00", text(myBets, R.id.betslip_win_loss_amount));
    }

    private static UserPick pickOn(String matchId, String pick) {
        return new UserPick(matchId, "Comp", dayKey(0), "23:59", "Home", "Away", pick, "1.50");
    }

    /**
     * Stores one MULTI BET slip (odds 2.00, stake unit 100) under today without using the betting
     * views; List.of is unmodifiable, so the slips go into an ArrayList.
     */
    private static UserProfile profileWithSlip(UserPick... picks) {
        UserProfile profile = profile(PHONE, 1000, 0);
        BetSlip slip = new BetSlip("MULTI BET");
        slip.setTotalOdds("2.00");
        slip.setRecommendedStakeUnit("100");
        slip.getBetMatchList().addAll(List.of(picks));
        profile.getBetSlips().put(dayKey(0), new ArrayList<>(List.of(slip)));
        return profile;
    }

    @Test
    public void eachPickIsJudgedByItsMarket() {
        // On 2-1: 1, 1X, 12, GG, Ov 2.5 and Und 3.5 win; X, 2, X2, NG, Over 3.5 and Under 2.5
        // lose, matching the first twelve expected values.
        String[] onTwoOne = {"1", "X", "2", "1X", "X2", "12", "GG", "NG", "Ov 2.5", "Over 3.5", "Und 3.5", "Under 2.5"};
        // On 0-0: X, NG and Under 1.5 win; 12, GG and Ov 1.5 lose.
        String[] onNilNil = {"X", "12", "NG", "GG", "Ov 1.5", "Under 1.5"};
        List<UserPick> picks = new ArrayList<>();
        for (String pick : onTwoOne) picks.add(pickOn("a", pick));
        for (String pick : onNilNil) picks.add(pickOn("b", pick));
        signInAs(profileWithSlip(picks.toArray(new UserPick[0])));
        writeMatches(match("a", 0, "23:58", "Arsenal", "Chelsea", "2", "1"), match("b", 0, "23:59", "Leeds", "Everton", "0", "0"));
        startApp();

        UserProfile stored = storedProfile(PHONE);
        BetSlip slip = stored.getBetSlips().get(dayKey(0)).get(0);
        List<Boolean> won = new ArrayList<>();
        for (UserPick pick : slip.getBetMatchList()) won.add(pick.isWon());
        assertEquals(List.of(true, false, false, true, false, true, true, false, true, false, true, false,
                true, false, true, false, false, true), won);
        // One losing pick makes the slip LOST; the 100 stake unit shows in both the losses and
        // positive-yield totals, while the balance stays at the seeded 1000.
        assertEquals("LOST", slip.getOutcome());
        assertEquals(1, stored.getLostBetSlips());
        assertEquals(100.0, stored.getUserLosses(), 0);
        assertEquals(100.0, stored.getUserPosYield(), 0);
        assertEquals(1000, stored.getBetCoinsBal());
    }

    @Test
    public void aSlipWithAnOpenPickStaysActive() {
        signInAs(profileWithSlip(pickOn("a", "1"), pickOn("b", "2")));
        writeMatches(match("a", 0, "23:58", "Arsenal", "Chelsea", "2", "1"), match("b", 0, "23:59", "Leeds", "Everton", null, null));
        startApp();

        BetSlip slip = storedProfile(PHONE).getBetSlips().get(dayKey(0)).get(0);
        // Match b has no score, so the slip stays active and PENDING, yet pick a is already marked
        // updated with its score copied in.
        assertTrue(slip.isBetSlipActive());
        assertEquals("PENDING", slip.getOutcome());
        assertTrue(slip.getBetMatchList().get(0).isUpdated());
        assertEquals("2", slip.getBetMatchList().get(0).getHomeScore());
        assertFalse(slip.getBetMatchList().get(1).isUpdated());
    }
}
