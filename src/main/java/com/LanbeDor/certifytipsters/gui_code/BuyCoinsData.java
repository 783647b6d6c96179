/*
 * Holds one coin package: how many bet coins and unlock coins it grants, and the amount that
 * BuyCoinsAdapter uses to look up the displayed cost before passing the whole item to billing.
 */
package com.LanbeDor.certifytipsters.gui_code;

class BuyCoinsData {
    int betcoins;
    int unlockcoins;
    int amount;

    BuyCoinsData(int betcoins, int unlockcoins, int amount){
        this.betcoins = betcoins;
        this.unlockcoins = unlockcoins;
        this.amount = amount;
    }

    public int getBetcoins() {
        return this.betcoins;
    }

    public void setBetcoins(int betcoins) {
        this.betcoins = betcoins;
    }

    public int getUnlockcoins() {
        return this.unlockcoins;
    }

    public void setUnlockcoins(int unlockcoins) {
        this.unlockcoins = unlockcoins;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
