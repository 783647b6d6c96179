/*
 * Holds one week's slip and match totals, profit and yield, each left at zero.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class WeeklyTips {
    private double weeklyYield;
    private int totalBetSlipsWon, totalBetSlips, totalMatches, totalMatchesWon, netProfit;

    WeeklyTips(){

    }
}
