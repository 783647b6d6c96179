/*
 * Groups a list of bet slips with private counters for winning matches and slips, yield, total
 * price and net profit.
 */
package com.LanbeDor.certifytipsters.mainCode;

import com.LanbeDor.certifytipsters.data.BetSlip;

import java.util.List;

public class DailyTips {

    private List<BetSlip> betSlipList;
    private int dailyWinningMatches;
    private int winningBetSlips;
    private double dailyYield;
    private int totalPriceTag;
    private int netProfit;
    private boolean buyAllBetSlips;

    /**
     * Takes no arguments, so the list stays null and the numbers zero or false.
     */
    DailyTips(){

    }

}
