/*
 * Holds tip maps by day, week and month, plus the string labels for tip status and tier.
 */
package com.LanbeDor.certifytipsters.mainCode;

import java.util.Calendar;
import java.util.HashMap;

public class TipsterTips {

    public static String
            NOT_STARTED = "NOT_STARTED",
            PENDING = "PENDING",
            WON = "WON",
            LOST = "LOST",
            PREMIUM = "PREMIUM",
            FREE="FREE";

    /**
     * Keyed by Calendar; this and the other two maps stay null, since the constructor assigns
     * nothing.
     */
    private HashMap<Calendar, DailyTips> dailyTips;
    private HashMap<String, WeeklyTips> weeklyTips;
    private HashMap<String, MonthlyTips> monthlyTips;

    TipsterTips(){

    }

}
