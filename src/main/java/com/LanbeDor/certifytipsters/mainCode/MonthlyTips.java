/*
 * Holds monthly totals of slips and matches, their wins, yield and net profit as private fields.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class MonthlyTips {

    private int totalBetSlips;
    private int totalMatches;
    private int totalMatchesWon;
    private int totalBetSlipsWon;
    private double monthlyYield;
    private int netProfit;

    MonthlyTips(){

    }
}
