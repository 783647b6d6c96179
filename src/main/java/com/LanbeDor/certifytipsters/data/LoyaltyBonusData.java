/*
 * Describes one loyalty reward entry: a day number, two coin amounts, and active and claimed
 * flags. The only constructor sets all five at once, and setters can change each of them later.
 */
package com.LanbeDor.certifytipsters.data;

public class LoyaltyBonusData {

    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly, bypassing the setters.
     */
    int day, betcoins, unlockcoins;

    /**
     * The two flags are independent; nothing here stops an entry from being marked claimed while
     * it is inactive.
     */
    boolean active, claimed;

    public LoyaltyBonusData(int day, int betcoins, int unlockcoins, boolean active, boolean claimed) {
        this.day = day;
        this.betcoins = betcoins;
        this.unlockcoins = unlockcoins;
        this.active = active;
        this.claimed = claimed;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getBetcoins() {
        return betcoins;
    }

    public void setBetcoins(int betcoins) {
        this.betcoins = betcoins;
    }

    public int getUnlockcoins() {
        return unlockcoins;
    }

    public void setUnlockcoins(int unlockcoins) {
        this.unlockcoins = unlockcoins;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }
}
