/*
 * Reads and mutates the static MainActivity.userProfile against the static daily data held by
 * DailyMatchStatsWindow.DailyMatchStatsFrag. synchronizeScoresUpdates walks every slip of every
 * day and passes each unsettled pick to settlePick. Once all of a slip's picks are settled, it
 * hands the slip to settleBetSlip. Only when something changed is the profile written through
 * MainActivity.userProfileDocRef and mainActivity.userProfileRead() called to refresh the screens.
 */
package com.LanbeDor.certifytipsters.gui_code;

import com.LanbeDor.certifytipsters.data.BETREFFDailyData;
import com.LanbeDor.certifytipsters.data.BetSlip;
import com.LanbeDor.certifytipsters.data.Match;
import com.LanbeDor.certifytipsters.data.Matches;
import com.LanbeDor.certifytipsters.data.UserPick;
import com.LanbeDor.certifytipsters.data.UserProfile;

import java.util.ArrayList;

/**
 * Settles the signed-in user's bet slips from the final scores in the daily data.
 */
public class myService {

    private MainActivity mainActivity;

    myService(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Each open pick of a match with a final score gets the scores and its outcome. A slip whose
     * picks are all settled is closed as WON or LOST; a won slip pays stake x total odds in
     * BetCoins. The profile is then written and the screens refreshed.
     */
    public void synchronizeScoresUpdates() {
        UserProfile profile = MainActivity.userProfile;
        BETREFFDailyData dailyData = DailyMatchStatsWindow.DailyMatchStatsFrag.betreffDailyData;
        // Returns without doing any work until both the profile and the daily data are present.
        if (profile == null || dailyData == null) return;
        boolean changed = false;
        for (ArrayList<BetSlip> daySlips : profile.getBetSlips().values()) {
            for (BetSlip betSlip : daySlips) {
                if (!betSlip.isBetSlipActive() || betSlip.getBetMatchList() == null) continue;
                int updated = 0, won = 0;
                for (UserPick pick : betSlip.getBetMatchList()) {
                    // A pick settled by an earlier call is not settled again but is still counted,
                    // so a slip whose last pick settles now sees all of them; e.g. 3 picks, 2
                    // settled before and 1 now, give updated = 3.
                    if (!pick.isUpdated()) changed |= settlePick(pick, dailyData);
                    if (pick.isUpdated()) updated++;
                    if (pick.isWon()) won++;
                }
                // A slip with any pick still lacking a parsable score stays active; its newly
                // settled picks are still saved, because changed was already set.
                if (updated < betSlip.getBetMatchList().size()) continue;
                settleBetSlip(profile, betSlip, won);
                changed = true;
            }
        }
        if (!changed) return;
        MainActivity.userProfileDocRef.set(profile);
        mainActivity.userProfileRead();
    }

    private boolean settlePick(UserPick pick, BETREFFDailyData dailyData) {
        Matches dayMatches = dailyData.getMatches().get(pick.getDate());
        if (dayMatches == null) return false;
        for (Match match : dayMatches.getMatches()) {
            // Picks are matched to matches by id, only within the bucket of the pick's own date; a
            // missing date bucket or id leaves the pick open.
            if (!match.getId().equals(pick.getKey())) continue;
            int homeScore, awayScore;
            // Scores that are not integers, or are null, make parseInt throw, which leaves the
            // pick unsettled for a later call.
            try {
                homeScore = Integer.parseInt(match.getHomeScore());
                awayScore = Integer.parseInt(match.getAwayScore());
            } catch (Exception e) {
                return false;
            }
            pick.setHomeScore(match.getHomeScore());
            pick.setAwayScore(match.getAwayScore());
            pick.setWon(MainActivity.isWinningPick(pick.getPick(), homeScore, awayScore));
            pick.setUpdated(true);
            return true;
        }
        return false;
    }

    private void settleBetSlip(UserProfile profile, BetSlip betSlip, int wonPicks) {
        double stake = Double.parseDouble(betSlip.getRecommendedStakeUnit());
        // Example: stake "10" and total odds "2.5" give a payout of 25.0; a won slip adds 25
        // BetCoins (the cast truncates) and 15.0 to the yield, while a lost one adds 10.0 to the
        // losses.
        double payout = stake * Double.parseDouble(betSlip.getTotalOdds());
        // The slip counts as won only when every pick won; a single lost pick makes it LOST.
        boolean won = wonPicks == betSlip.getBetMatchList().size();
        betSlip.setBetSlipActive(false);
        betSlip.setBetSlipFullyUpdated(true);
        betSlip.setBetSlipWinningMatches(wonPicks);
        betSlip.setOutcome(won ? "WON" : "LOST");
        // The stake is added to this total for won and lost slips alike.
        profile.setUserPosYield(profile.getUserPosYield() + stake);
        if (won) {
            profile.setBetCoinsBal(profile.getBetCoinsBal() + (int) payout);
            profile.setWonBetSlips(profile.getWonBetSlips() + 1);
            profile.setUserYield(profile.getUserYield() + payout - stake);
        } else {
            profile.setLostBetSlips(profile.getLostBetSlips() + 1);
            profile.setUserLosses(profile.getUserLosses() + stake);
        }
    }
}
