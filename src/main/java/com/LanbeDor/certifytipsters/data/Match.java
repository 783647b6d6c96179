/*
 * Holds one match as a plain bean whose private fields are read and written only through paired
 * getters and setters, with no checks or conversion. Every value except the reschedule flag is a
 * String, so callers parse scores and odds themselves. A fresh instance has every String null and
 * reschedule false. The odds fields cover match result, double chance, both-teams-score and
 * total-goals lines at 1.5, 2.5 and 3.5.
 */
package com.LanbeDor.certifytipsters.data;

/**
 * One match of a day. Date is a day key such as 17_Dec_2026 and time is HH:mm. Scores and odds are
 * kept as text; an odd of 1.0 marks a market that is not offered.
 */
public class Match {

    /**
     * id, date and time place the match; the two scores stay null until a setter fills them, so
     * null means no score has been stored.
     */
    private String id, date, time, homeTeam, awayTeam, homeScore, awayScore;
    /**
     * A plain flag that no other member of this class reads or changes.
     */
    private boolean reschedule;
    /**
     * gg and ng line up with the GG and NG picks that MainActivity.isWinningPick settles: GG needs
     * both scores above zero, NG needs either score at zero. The over and under pairs match its Ov
     * and Und lines.
     */
    private String homeWin, draw, awayWin, homeWinOrDraw, awayWinOrDraw, eitherTeamWin, gg, ng, over15, over25, over35, under15, under25, under35;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getHomeScore() {
        return homeScore;
    }

    /**
     * Stores the text as given; a non-numeric score only fails where a caller parses it.
     */
    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public boolean isReschedule() {
        return reschedule;
    }

    public void setReschedule(boolean reschedule) {
        this.reschedule = reschedule;
    }

    public String getHomeWin() {
        return homeWin;
    }

    public void setHomeWin(String homeWin) {
        this.homeWin = homeWin;
    }

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getAwayWin() {
        return awayWin;
    }

    public void setAwayWin(String awayWin) {
        this.awayWin = awayWin;
    }

    public String getHomeWinOrDraw() {
        return homeWinOrDraw;
    }

    public void setHomeWinOrDraw(String homeWinOrDraw) {
        this.homeWinOrDraw = homeWinOrDraw;
    }

    public String getAwayWinOrDraw() {
        return awayWinOrDraw;
    }

    public void setAwayWinOrDraw(String awayWinOrDraw) {
        this.awayWinOrDraw = awayWinOrDraw;
    }

    public String getEitherTeamWin() {
        return eitherTeamWin;
    }

    public void setEitherTeamWin(String eitherTeamWin) {
        this.eitherTeamWin = eitherTeamWin;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getNg() {
        return ng;
    }

    public void setNg(String ng) {
        this.ng = ng;
    }

    public String getOver15() {
        return over15;
    }

    public void setOver15(String over15) {
        this.over15 = over15;
    }

    public String getOver25() {
        return over25;
    }

    public void setOver25(String over25) {
        this.over25 = over25;
    }

    public String getOver35() {
        return over35;
    }

    public void setOver35(String over35) {
        this.over35 = over35;
    }

    public String getUnder15() {
        return under15;
    }

    public void setUnder15(String under15) {
        this.under15 = under15;
    }

    public String getUnder25() {
        return under25;
    }

    public void setUnder25(String under25) {
        this.under25 = under25;
    }

    public String getUnder35() {
        return under35;
    }

    public void setUnder35(String under35) {
        this.under35 = under35;
    }
}
