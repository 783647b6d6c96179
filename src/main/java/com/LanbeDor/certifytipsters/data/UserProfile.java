/*
 * Describes one user: name, phone and picture text, level and type, bet slips grouped in a map of
 * lists, followed ids, follower and win/loss counts, coin balances, yield figures, award and
 * subscription flags, and time values. Both constructors create an empty bet-slip map and an empty
 * following list, so these start non-null. The three-argument constructor also sets the name,
 * phone and picture address. Flags, dates and fcmKey are private and reached only through
 * accessors. getFcmKey turns a missing key into an empty string and keeps it.
 */
package com.LanbeDor.certifytipsters.data;

import java.util.ArrayList;
import java.util.HashMap;

public class UserProfile {

    public String userName, phoneNo, profilePicUrl, userLevel;
    /**
     * userType defaults to an empty string, while userLevel and the other text fields stay null
     * until they are set.
     */
    public String userType = "";
    /**
     * Each key maps to a list of slips. The shown code does not fix what the keys mean, and the
     * map starts empty.
     */
    public HashMap<String, ArrayList<BetSlip>> betSlips;
    public ArrayList<String> following;
    public int followers, wonBetSlips, lostBetSlips, betCoinsBal, lockCoinsBal;
    /**
     * These three doubles are stored independently; nothing here derives one from another or from
     * the win and loss counts.
     */
    public double userYield, userPosYield, userLosses;
    private boolean awarded, subscribed;
    /**
     * These are primitive longs that default to 0. The boxed Long fields below stay null until
     * set, so unboxing them without a check throws NullPointerException.
     */
    private long startDate, endDate;
    private Long signUpDate, lastVisitDate;
    private String fcmKey;


    public UserProfile() {
        betSlips = new HashMap<>();
        following = new ArrayList<>();
    }

    public UserProfile(String userName, String phoneNo, String profilePicUrl) {
        this.userName = userName;
        this.phoneNo = phoneNo;
        this.profilePicUrl = profilePicUrl;
        betSlips = new HashMap<>();
        following = new ArrayList<>();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public HashMap<String, ArrayList<BetSlip>> getBetSlips() {
        return betSlips;
    }

    public void setBetSlips(HashMap<String, ArrayList<BetSlip>> betSlips) {
        this.betSlips = betSlips;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public double getUserYield() {
        return userYield;
    }

    public void setUserYield(double userYield) {
        this.userYield = userYield;
    }

    public int getBetCoinsBal() {
        return betCoinsBal;
    }

    public void setBetCoinsBal(int betCoinsBal) {
        this.betCoinsBal = betCoinsBal;
    }

    public int getLockCoinsBal() {
        return lockCoinsBal;
    }

    public void setLockCoinsBal(int lockCoinsBal) {
        this.lockCoinsBal = lockCoinsBal;
    }

    /**
     * Returns the stored list itself, so adding or removing an id through it changes this profile
     * directly.
     */
    public ArrayList<String> getFollowing() {
        return following;
    }

    public void setFollowing(ArrayList<String> following) {
        this.following = following;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getWonBetSlips() {
        return wonBetSlips;
    }

    public void setWonBetSlips(int wonBetSlips) {
        this.wonBetSlips = wonBetSlips;
    }

    public int getLostBetSlips() {
        return lostBetSlips;
    }

    public void setLostBetSlips(int lostBetSlips) {
        this.lostBetSlips = lostBetSlips;
    }

    public double getUserLosses() {
        return userLosses;
    }

    public void setUserLosses(double userLosses) {
        this.userLosses = userLosses;
    }

    public double getUserPosYield() {
        return userPosYield;
    }

    public void setUserPosYield(double userPosYield) {
        this.userPosYield = userPosYield;
    }

    public boolean isAwarded() {
        return awarded;
    }

    public void setAwarded(boolean awarded) {
        this.awarded = awarded;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * May return null if no sign-up time has been set; assigning the result to a long without a
     * null check throws.
     */
    public Long getSignUpDate() {
        return signUpDate;
    }

    public void setSignUpDate(Long signUpDate) {
        this.signUpDate = signUpDate;
    }

    public Long getLastVisitDate() {
        return lastVisitDate;
    }

    public void setLastVisitDate(Long lastVisitDate) {
        this.lastVisitDate = lastVisitDate;
    }

    /**
     * Lazily replaces a null key with "" and stores it, so this call and later calls never return
     * null. Calling setFcmKey(null) makes the next read store "" again.
     */
    public String getFcmKey() {
        if (fcmKey == null) {
            fcmKey = "";
        }
        return fcmKey;
    }

    public void setFcmKey(String fcmKey) {
        this.fcmKey = fcmKey;
    }
}
