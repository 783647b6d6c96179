package com.LanbeDor.certifytipsters.gui_code;

import static com.LanbeDor.certifytipsters.gui_code.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.LanbeDor.certifytipsters.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatchesWindowTest {

    @Before
    public void setUp() throws Exception {
        resetApp();
    }

    @After
    public void tearDown() throws Exception {
        resetPicasso();
    }

    @Test
    public void listsTodaysUpcomingMatchAndYesterdaysResult() {
        writeMatches(match("m1", 0, "23:59", "Arsenal", "Chelsea", null, null),
                match("m2", -1, "15:00", "Leeds", "Everton", "2", "1"));
        MainActivity activity = startApp();
        activity.matches_tab.performClick();
        idle();
        View matches = activity.findViewById(R.id.daily_match_stats_window);
        View list = matches.findViewById(R.id.team_and_league_filtered_recyclerview);
        assertEquals("1", text(matches, R.id.upcoming_games0));
        assertEquals(List.of("Arsenal"), rows(list, R.id.homeTeam));

        DailyMatchStatsWindow.DailyMatchStatsFrag.daysTabs.getTabAt(1).select();
        idle();
        assertEquals(List.of("Leeds"), rows(list, R.id.homeTeam));
        assertEquals("2            -            1", text(list, R.id.team_scores));
    }
}
