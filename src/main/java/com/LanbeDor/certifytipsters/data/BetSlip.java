/*
 * Models one bet slip: its type, odds and stake text, counters for price, confidence, winning
 * matches and votes, two status flags, and a list of UserPick entries. The fields are public and
 * also reached through getters and setters, so both paths change the same state. A new slip starts
 * with outcome "PENDING" and active set to true.
 */
package com.LanbeDor.certifytipsters.data;

import java.util.ArrayList;
import java.util.List;

public class BetSlip {

    /**
     * totalOdds is kept as text, so a caller that needs to compare or multiply odds must parse it
     * first.
     */
    public String totalOdds, type;
    /**
     * Stays "PENDING" until setOutcome replaces it; no other value is checked or restricted here.
     */
    public String outcome = "PENDING";
    public int priceTag, confidenceLevel, betSlipWinningMatches, likes, dislikes;
    public boolean betSlipActive = true, betSlipFullyUpdated;
    public String betSlipId, betSlipPlacedTime, recommendedStakeUnit;

    private List<UserPick> betMatchList;

    /**
     * Leaves betMatchList null, the counters at zero and the active flag true, so code reading
     * picks from a slip built this way must check for null.
     */
    public BetSlip(){

    }

    /**
     * Creates an empty, mutable pick list, so picks can be added through getBetMatchList straight
     * away.
     */
    public BetSlip(String type) {
        this.type = type;
        this.betMatchList = new ArrayList<>();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(int priceTag) {
        this.priceTag = priceTag;
    }

    public int getConfidenceLevel() {
        return confidenceLevel;
    }

    public void setConfidenceLevel(int confidenceLevel) {
        this.confidenceLevel = confidenceLevel;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public String getBetSlipPlacedTime() {
        return betSlipPlacedTime;
    }

    public void setBetSlipPlacedTime(String betSlipPlacedTime) {
        this.betSlipPlacedTime = betSlipPlacedTime;
    }

    public String getRecommendedStakeUnit() {
        return recommendedStakeUnit;
    }

    public void setRecommendedStakeUnit(String recommendedStakeUnit) {
        this.recommendedStakeUnit = recommendedStakeUnit;
    }

    public String getTotalOdds() {
        return totalOdds;
    }

    public void setTotalOdds(String totalOdds) {
        this.totalOdds = totalOdds;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing picks through it
     * changes this slip.
     */
    public List<UserPick> getBetMatchList() {
        return betMatchList;
    }

    public void setBetMatchList(List<UserPick> betMatchList) {
        this.betMatchList = betMatchList;
    }

    public int getBetSlipWinningMatches() {
        return betSlipWinningMatches;
    }

    public void setBetSlipWinningMatches(int betSlipWinningMatches) {
        this.betSlipWinningMatches = betSlipWinningMatches;
    }

    public boolean isBetSlipActive() {
        return betSlipActive;
    }

    public void setBetSlipActive(boolean betSlipActive) {
        this.betSlipActive = betSlipActive;
    }

    public boolean isBetSlipFullyUpdated() {
        return betSlipFullyUpdated;
    }

    public void setBetSlipFullyUpdated(boolean betSlipFullyUpdated) {
        this.betSlipFullyUpdated = betSlipFullyUpdated;
    }

    public String getBetSlipId() {
        return betSlipId;
    }

    public void setBetSlipId(String betSlipId) {
        this.betSlipId = betSlipId;
    }
}
