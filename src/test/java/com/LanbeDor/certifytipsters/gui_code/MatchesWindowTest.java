/*
 * Drives the Matches window under Robolectric. Each test stores match data through the support
 * helpers, starts the app, opens the Matches tab, and then reads or taps views inside the daily
 * match stats window. The tests cover the day tabs, the team search, the odds cells that feed the
 * bet slip, the quick-bet panel, the bet hunt window, and reloading after a store change. Some
 * tests also read the static bet-slip map and match-view list that the window keeps.
 */
package com.LanbeDor.certifytipsters.gui_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.Match;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class MatchesWindowTest extends AppTestSupport {

    /**
     * Filled by openMatches, or by hand in the no-data test. The assertions read them, so a test
     * must open the window first.
     */
    private MainActivity activity;
    private View window, list;

    /**
     * Matches are stored before the app starts so that its first load sees them. The idle after
     * the tab tap lets queued work finish before the window and its filtered list are looked up.
     * Called with no arguments, it opens an empty window.
     */
    private void openMatches(Match... matches) {
        writeMatches(matches);
        activity = startApp();
        activity.matches_tab.performClick();
        idle();
        window = activity.findViewById(R.id.daily_match_stats_window);
        list = window.findViewById(R.id.team_and_league_filtered_recyclerview);
    }

    /**
     * Casts the background to ColorDrawable, so it only works on views whose background is a plain
     * colour.
     */
    private int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void listsEachDayFromTheStore() {
        Match today = match("m1", 0, "23:59", "Arsenal", "Chelsea", null, null);
        today.setNg("1.0");
        openMatches(today, match("m2", -1, "15:00", "Leeds", "Everton", "2", "1"),
                match("m3", 1, "18:30", "Fulham", "Brentford", null, null));
        TabLayout days = window.findViewById(R.id.daily_stats_tabs);
        // Tabs 1, 2 and 3 hold yesterday, today and tomorrow, matching the day offsets -1, 0 and 1
        // passed to match(), and the window opens on today.
        assertEquals(2, days.getSelectedTabPosition());
        // Date.toString begins with the day name, the month and the day of month, so element 2 of
        // the space split is the day of month printed under Today.
        assertEquals("Today\n" + Calendar.getInstance().getTime().toString().split(" ")[2], days.getTabAt(2).getText());
        // With one match per day the counter reads 1, and the reload test shows it becoming 2 once
        // a second match is stored for today.
        assertEquals("1", text(window, R.id.upcoming_games0));
        assertEquals(List.of("Arsenal"), rows(list, R.id.homeTeam));
        View arsenal = row(list, "Arsenal");
        assertTrue(text(arsenal, R.id.kickOffTime).endsWith("  23:59"));
        assertEquals("2.10", childText(arsenal.findViewById(R.id.final_home_win), 1));
        assertEquals(View.INVISIBLE, arsenal.findViewById(R.id.final_ng).getVisibility());

        // The expanded markets on today's row are checked again after visiting yesterday and
        // tomorrow, so the expansion must survive switching days.
        arsenal.findViewById(R.id.moremarketsbtns_odds_cont).performClick();
        assertEquals(View.VISIBLE, arsenal.findViewById(R.id.more_markets_odds_container).getVisibility());
        days.getTabAt(1).select();
        idle();
        assertEquals(List.of("Leeds"), rows(list, R.id.homeTeam));
        // A finished match shows a padded score and no odds block, while a future match hides the
        // score row.
        assertEquals("2            -            1", text(row(list, "Leeds"), R.id.team_scores));
        assertEquals(View.GONE, row(list, "Leeds").findViewById(R.id.matches_odds_container).getVisibility());
        days.getTabAt(3).select();
        idle();
        assertEquals(List.of("Fulham"), rows(list, R.id.homeTeam));
        assertEquals(View.GONE, row(list, "Fulham").findViewById(R.id.team_scores).getVisibility());
        days.getTabAt(2).select();
        idle();
        assertEquals(View.VISIBLE, row(list, "Arsenal").findViewById(R.id.more_markets_odds_container).getVisibility());
    }

    @Test
    public void searchFiltersByTeamAndClosingShowsAll() {
        openMatches(match("m1", 0, "23:58", "Arsenal", "Chelsea", null, null),
                match("m2", 0, "23:59", "Leeds", "Everton", null, null));
        SearchView search = window.findViewById(R.id.search_teams);
        search.setIconified(false);
        // Submitting a lowercase away-team name leaves just that match, so the filter ignores case
        // and looks at the away side.
        search.setQuery("everton", true);
        idle();
        assertEquals(List.of("Leeds"), rows(list, R.id.homeTeam));
        search.setQuery("", false);
        search.setIconified(true);
        idle();
        assertEquals(List.of("Arsenal", "Leeds"), rows(list, R.id.homeTeam));
    }

    @Test
    public void tappingOddsAddsReplacesAndRemovesThePick() {
        openMatches(match("m1", 0, "23:59", "Arsenal", "Chelsea", null, null));
        // The first odds tap puts one pick on the slip, paints that cell bright green, and swaps
        // the tabs, search and bottom bar for the quick-bet panel.
        View homeWin = pick(list, "Arsenal", R.id.final_home_win);
        assertEquals("1", text(window, R.id.betslip0));
        assertEquals(activity.getResources().getColor(R.color.bright_green_bg), colour(homeWin));
        assertEquals(View.VISIBLE, window.findViewById(R.id.quick_bet).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.daily_stats_tabs).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.search_cont).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.daily_stats_bottom_nav).getVisibility());

        // With multi bet on, tapping another outcome of the same match replaces the pick instead
        // of adding one. The count stays 1, the static slip map holds X under the match id, and
        // the home-win cell turns white again.
        window.findViewById(R.id.multibet_btn).performClick();
        View draw = pick(list, "Arsenal", R.id.final_draw);
        assertEquals("1", text(window, R.id.betslip0));
        assertEquals("X", DailyMatchStatsWindow.betSlipContents.get("m1").getPick());
        assertEquals(activity.getResources().getColor(R.color.white), colour(homeWin));
        pick(list, "Arsenal", R.id.final_draw);
        assertEquals("0", text(window, R.id.betslip0));
        assertEquals(activity.getResources().getColor(R.color.white), colour(draw));
    }

    private void openQuickBetWithTwoPicks() {
        openMatches(match("m1", 0, "23:58", "Arsenal", "Chelsea", null, null),
                match("m2", 0, "23:59", "Leeds", "Everton", null, null));
        pick(list, "Arsenal", R.id.final_home_win);
        window.findViewById(R.id.multibet_btn).performClick();
        pick(list, "Leeds", R.id.final_away_win);
        window.findViewById(R.id.betslip_cont).performClick();
        idle();
    }

    @Test
    public void quickBetShowsTotalOddsAndPossibleWin() {
        openQuickBetWithTwoPicks();
        View picks = window.findViewById(R.id.not_empty_betslip_recyclerview);
        assertEquals(List.of("Arsenal vs Chelsea", "Leeds vs Everton"), rows(picks, R.id.pick_teams_textView));
        // Total odds are the product of the two picked prices, and 714.00 is 7.14 times a stake of
        // 100 that the stake box already holds.
        assertEquals("7.14", text(window, R.id.total_betslip_odds));
        assertEquals("714.00", text(window, R.id.betslip_possible_win));
        ((EditText) window.findViewById(R.id.betslip_stake_amount)).setText("50");
        // Changing the stake text recomputes the win at once, with no idle: 7.14 × 50 = 357.00.
        assertEquals("357.00", text(window, R.id.betslip_possible_win));
    }

    @Test
    public void cancelAndClearEmptyTheSlipAndCloseShowsTheList() {
        openQuickBetWithTwoPicks();
        View picks = window.findViewById(R.id.not_empty_betslip_recyclerview);
        ((ViewGroup) picks).getChildAt(0).findViewById(R.id.cancel_Pick_Button).performClick();
        idle();
        // Cancelling the first slip row removes that pick, so the match row loses its selected
        // marker and its home-win cell goes back to white.
        assertEquals("1", text(window, R.id.betslip0));
        assertEquals(View.GONE, row(list, "Arsenal").findViewById(R.id.teamselected).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.white), colour(row(list, "Arsenal").findViewById(R.id.final_home_win)));

        // Clear empties the slip and also resets the other match's away-win cell in the match
        // list.
        window.findViewById(R.id.clear_betslip_btn).performClick();
        assertEquals("0", text(window, R.id.betslip0));
        assertEquals(View.VISIBLE, window.findViewById(R.id.empty_betslip_view).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.white), colour(row(list, "Leeds").findViewById(R.id.final_away_win)));
        window.findViewById(R.id.cancel_chooseBetTypeWindow).performClick();
        assertEquals(View.GONE, window.findViewById(R.id.quick_bet).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.daily_stats_tabs).getVisibility());
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    public void cancelInAScrolledSlipRemovesThatPick() {
        // Eight matches kicking off from 23:40 to 23:47 on a shorter screen make both lists
        // scroll, so cancel is tried on a slip row that is laid out only after scrolling.
        Match[] matches = new Match[8];
        for (int i = 0; i < 8; i++) matches[i] = match("m" + i, 0, "23:" + (40 + i), "Home" + i, "Away" + i, null, null);
        openMatches(matches);
        // Each row is scrolled into view before its odds are tapped, because only laid-out rows
        // can be found; multi bet is switched on after the first pick.
        for (int i = 0; i < 8; i++) {
            ((RecyclerView) list).scrollToPosition(i);
            idle();
            pick(list, "Home" + i, R.id.final_home_win);
            if (i == 0) window.findViewById(R.id.multibet_btn).performClick();
        }
        window.findViewById(R.id.betslip_cont).performClick();
        idle();
        RecyclerView picks = window.findViewById(R.id.not_empty_betslip_recyclerview);
        picks.scrollToPosition(7);
        idle();
        // After scrolling to the end, the last child is the eighth pick. Cancelling it leaves 7
        // picks and makes the seventh pick the last row.
        View last = picks.getChildAt(picks.getChildCount() - 1);
        assertEquals("Home7 vs Away7", text(last, R.id.pick_teams_textView));
        last.findViewById(R.id.cancel_Pick_Button).performClick();
        idle();
        assertEquals("7", text(window, R.id.betslip0));
        assertEquals("Home6 vs Away6", rows(picks, R.id.pick_teams_textView).get(picks.getChildCount() - 1));
    }

    @Test
    public void betHuntButtonOpensItsWindowAndClosingGoesBackToTheTab() {
        openMatches(match("m1", 0, "23:59", "Arsenal", "Chelsea", null, null));
        window.findViewById(R.id.bet_hunt_text).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.bet_hunt_window_cont).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.daily_stats_tabs).getVisibility());
        window.findViewById(R.id.close_bet_hunt).performClick();
        assertEquals(View.GONE, window.findViewById(R.id.bet_hunt_window_cont).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.main_bg), colour(window.findViewById(R.id.upcoming_games1)));
    }

    @Test
    public void aDayWithoutStoredDataShowsNoMatches() {
        activity = startApp();
        activity.matches_tab.performClick();
        idle();
        window = activity.findViewById(R.id.daily_match_stats_window);
        ((TabLayout) window.findViewById(R.id.daily_stats_tabs)).getTabAt(1).select();
        idle();
        // Nothing was stored, so yesterday's tab finds no data and shows the no-matches view.
        assertEquals(View.VISIBLE, window.findViewById(R.id.noMatchesCont).getVisibility());
    }

    @Test
    public void aChangedStoreDocumentReloadsTheLists() {
        Match arsenal = match("m1", 0, "23:58", "Arsenal", "Chelsea", null, null);
        openMatches(arsenal);
        // Rewriting the store while the window is open, then idling, updates the counter and the
        // list without reopening the tab.
        writeMatches(arsenal, match("m2", 0, "23:59", "Leeds", "Everton", null, null));
        idle();
        assertEquals("2", text(window, R.id.upcoming_games0));
        assertEquals(List.of("Arsenal", "Leeds"), rows(list, R.id.homeTeam));
    }

    @Test
    public void createMatchViewsPreparesMatchRows() {
        openMatches();
        // matchViews is static, so it is cleared first; its size then counts only the three views
        // this call prepares.
        DailyMatchStatsWindow.DailyMatchStatsFrag.matchViews.clear();
        AsyncExecuter.execute(new MainActivity.CreateMatchViews(), activity, 3);
        assertEquals(3, DailyMatchStatsWindow.DailyMatchStatsFrag.matchViews.size());
        assertNotNull(DailyMatchStatsWindow.DailyMatchStatsFrag.matchViews.get(2).findViewById(R.id.final_home_win));
    }
}
