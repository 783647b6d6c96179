/*
 * Holds one list of UserPick entries and a flag for whether the slip is fully updated. The
 * no-argument constructor leaves the list null and the flag false. The other constructor stores
 * the given list itself, without copying it.
 */
package com.LanbeDor.certifytipsters.data;

import java.util.ArrayList;

public class EditorPicksSlip {

    public ArrayList<UserPick> daysPicks;
    public boolean betSlipFullyUpdated;

    public EditorPicksSlip(){

    }

    public EditorPicksSlip(ArrayList<UserPick> daysPicks) {
        this.daysPicks = daysPicks;
    }

    public ArrayList<UserPick> getDaysPicks() {
        return daysPicks;
    }

    public void setDaysPicks(ArrayList<UserPick> daysPicks) {
        this.daysPicks = daysPicks;
    }

    public boolean isBetSlipFullyUpdated() {
        return betSlipFullyUpdated;
    }

    public void setBetSlipFullyUpdated(boolean betSlipFullyUpdated) {
        this.betSlipFullyUpdated = betSlipFullyUpdated;
    }
}
