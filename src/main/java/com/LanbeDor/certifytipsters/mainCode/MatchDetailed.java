/*
 * Gathers one match's teams, kick-off text, date, a double for each outcome market, head-to-head,
 * competition, tipster analyses and scores.
 */
package com.LanbeDor.certifytipsters.mainCode;

import java.util.Calendar;
import java.util.List;

public class MatchDetailed {

    String state;
    String homeTeam;
    String awayTeam;
    String kickOffTime;
    Calendar date;
    double homeWin, draw, awayWin;
    double over15, under15;
    double over25, under25;
    double over35, under35;
    double homeWinOrDraw, awayWinOrDraw, eitherTeamWin;
    double gg;
    Head2Head head2Head;
    Competition competition;
    List<MatchTipsterAnalysis> matchTipsterAnalysisList;
    Scores Scores;

    /**
     * Package-private and empty, so references start null and doubles 0.0.
     */
    MatchDetailed(){

    }
}
