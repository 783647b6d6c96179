/*
 * Records a pick on one match with the match details copied in, as a bean with a no-argument
 * constructor and one that fills the eight descriptive fields. Neither constructor touches the
 * scores or the two flags, which change only through their setters. So a new pick has null scores
 * and updated and won both false.
 */
package com.LanbeDor.certifytipsters.data;

/**
 * A pick on one match. key is the match id. updated turns true once the final score is set, and
 * won tells whether the pick came true.
 */
public class UserPick {

    /**
     * pick and odds are kept as text; nothing here checks them against a list of markets or parses
     * the odds.
     */
    private String key, competition, date, time, homeTeam, awayTeam, pick, odds, homeScore, awayScore;
    /**
     * won is never derived from the scores inside this class; it changes only through setWon,
     * independently of updated.
     */
    private boolean updated, won;

    /**
     * Leaves every String null and both flags false, the state a bean mapper fills through the
     * setters.
     */
    public UserPick() {

    }

    /**
     * Sets only the details known when the pick is made, in parameter order; homeScore, awayScore,
     * updated and won keep their defaults.
     */
    public UserPick(String key, String competition, String date, String time, String homeTeam, String awayTeam,
                    String pick, String odds) {
        this.key = key;
        this.competition = competition;
        this.date = date;
        this.time = time;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.pick = pick;
        this.odds = odds;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCompetition() {
        return competition;
    }

    public void setCompetition(String competition) {
        this.competition = competition;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getPick() {
        return pick;
    }

    public void setPick(String pick) {
        this.pick = pick;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public boolean isUpdated() {
        return updated;
    }

    /**
     * Stores the flag alone; setting it does not touch won or the scores.
     */
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isWon() {
        return won;
    }

    public void setWon(boolean won) {
        this.won = won;
    }
}
