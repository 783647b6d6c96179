/*
 * Wraps one SharedPreferences file, opened in private mode under the name given to the
 * constructor, as typed getters and setters for app state. That state covers first-launch and
 * profile flags, two coin balances, last-seen markers, a bet slip id, viewed-tipster sets, a
 * loyalty tracker, two bonus timestamps, an interstitial counter, and ad network priorities and
 * unit ids. Readers go straight to the preferences object and pass a fallback for absent keys.
 * Writers put into a shared editor and then either apply, which returns before the disk write
 * finishes, or commit, which writes synchronously. The ad priority and id setters use commit and
 * the other setters use apply.
 */
package com.LanbeDor.certifytipsters.mainCode;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;

/**
 * Each instance holds its own preferences handle and editor. Several instances built with the same
 * file name read and write the same stored values.
 */
public class PrefManager {

    /**
     * Used only in the constructor to open the preferences; no other method reads it.
     */
    Context _context;
    /**
     * One editor shared by the setters. It is created in the constructor and replaced only by
     * setFirstTimeLaunch, so every other setter puts into whichever editor was made last and then
     * flushes it with apply or commit.
     */
    SharedPreferences.Editor editor;

    /**
     * The file is readable only by this app.
     */
    int PRIVATE_MODE= Context.MODE_PRIVATE;
    /**
     * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000, which fits in an int before widening
     * to long. It is public, static and not final, so any code can change it for every instance.
     */
    public static long BONUS_TIME_INTERVAL = 1000*60*60;
    /**
     * Key names under which each value is stored in the file. Renaming one of these strings leaves
     * any value already saved under the old name unreachable through this class.
     */
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String UNLOCK_COINS_BALANCE = "UnlockCoinsBalance";
    private static final String BETCOINS_COINS_BALANCE = "BetcoinsCoinsBalance";
    private static final String PROFILE_SAVED = "ProfileSaved";
    private static final String TIPSTER_TIPS_LAST_SEEN = "TipsterTipsLastSeen";
    private static final String BETSLIPS_LAST_SEEN = "BetSlipsLastSeen";
    private static final String BETSLIPS_CURRENT_ID = "BetSlipsCurrentId";
    private static final String LOYALTY_TRACKER_LAST_VISIT = "LoyaltyTrackerLastVisit";
    private static final String LOYALTY_TRACKER_DAY = "LoyaltyTrackerDay";
    private static final String LOYALTY_TRACKER_BONUS_AWARDED = "LoyaltyTrackerBonusAwarded";
    private static final String LAST_BETCOINS_BONUS_TIME = "LastBetCoinsTime";
    private static final String LAST_UNLOCKCOINS_BONUS_TIME = "LastUnLockCoinsTime";
    private static final String SHOW_INTERSTITIAL = "showInterstitial";
    private static final String VIEWED_TIPSTERS="ViewedTipsters";
    /**
     * Keys for the two ad network priority ints, read back with different defaults.
     */
    private static final String ADMOB = "AdmobPriority";
    private static final String FAN = "FANPriority";

    private static final String FANBanner1 = "FANBanner1";
    private static final String FANBanner2 = "FANBanner2";
    private static final String FANBanner3 = "FANBanner3";
    private static final String FANBanner4 = "FANBanner4";
    private static final String FANBanner5 = "FANBanner5";

    private static final String AdmobBanner1 = "AdmobBanner1";
    private static final String AdmobBanner2 = "AdmobBanner2";
    private static final String AdmobBanner3 = "AdmobBanner3";
    private static final String AdmobBanner4 = "AdmobBanner4";
    private static final String AdmobBanner5 = "AdmobBanner5";

    private static final String FANNative1 = "FANNative1";
    private static final String FANNative2 = "FANNative2";
    private static final String FANNative3 = "FANNative3";
    private static final String FANNative4 = "FANNative4";
    private static final String FANNative5 = "FANNative5";

    private static final String AdmobNative1 = "AdmobNative1";
    private static final String AdmobNative2 = "AdmobNative2";
    private static final String AdmobNative3 = "AdmobNative3";
    private static final String AdmobNative4 = "AdmobNative4";
    private static final String AdmobNative5 = "AdmobNative5";

    private static final String FANInterstitial1 = "FANInterstitial1";
    private static final String FANInterstitial2 = "FANInterstitial2";
    private static final String FANInterstitial3 = "FANInterstitial3";
    private static final String FANInterstitial4 = "FANInterstitial4";
    private static final String FANInterstitial5 = "FANInterstitial5";

    private static final String AdmobInterstitial1 = "AdmobInterstitial1";
    private static final String AdmobInterstitial2 = "AdmobInterstitial2";
    private static final String AdmobInterstitial3 = "AdmobInterstitial3";
    private static final String AdmobInterstitial4 = "AdmobInterstitial4";
    private static final String AdmobInterstitial5 = "AdmobInterstitial5";

    private static final String FANRewardedInterstitial1 = "FANRewardedInterstitial1";
    private static final String FANRewardedInterstitial2 = "FANRewardedInterstitial2";
    private static final String FANRewardedInterstitial3 = "FANRewardedInterstitial3";
    private static final String FANRewardedInterstitial4 = "FANRewardedInterstitial4";
    private static final String FANRewardedInterstitial5 = "FANRewardedInterstitial5";

    private static final String AdmobRewardedInterstitial1 = "AdmobRewardedInterstitial1";
    private static final String AdmobRewardedInterstitial2 = "AdmobRewardedInterstitial2";
    private static final String AdmobRewardedInterstitial3 = "AdmobRewardedInterstitial3";
    private static final String AdmobRewardedInterstitial4 = "AdmobRewardedInterstitial4";
    private static final String AdmobRewardedInterstitial5 = "AdmobRewardedInterstitial5";

    private static final String FANRewardedVideo1 = "FANRewardedVideo1";
    private static final String FANRewardedVideo2 = "FANRewardedVideo2";
    private static final String FANRewardedVideo3 = "FANRewardedVideo3";
    private static final String FANRewardedVideo4 = "FANRewardedVideo4";
    private static final String FANRewardedVideo5 = "FANRewardedVideo5";

    private static final String AdmobRewardedVideo1 = "AdmobRewardedVideo1";
    private static final String AdmobRewardedVideo2 = "AdmobRewardedVideo2";
    private static final String AdmobRewardedVideo3 = "AdmobRewardedVideo3";
    private static final String AdmobRewardedVideo4 = "AdmobRewardedVideo4";
    private static final String AdmobRewardedVideo5 = "AdmobRewardedVideo5";

    private static final String AdmobAppOpen = "AdmobAppOpen";

    /**
     * Opened once in the constructor. Every getter that supplies a fallback value reads from it
     * directly.
     */
    SharedPreferences pref;

    /**
     * The file name decides which stored values this instance sees, so instances built with
     * different names never share state.
     */
    public PrefManager(Context context, String sharedPrefFileName){
        this._context = context;
        pref = _context.getSharedPreferences(sharedPrefFileName, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Unlike the other setters, this one builds a fresh editor and stores it in the shared field
     * before writing. Later setters on this instance then reuse the new editor.
     */
    public void setFirstTimeLaunch(boolean isFirstTime){
        editor = pref.edit();
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }

    public boolean isFirstTimeLaunch(){
        // Defaults to true, so a fresh install reads as a first launch until false has been
        // stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    /**
     * Stores the balance exactly as given, with no arithmetic or bounds check. Callers work out
     * the new total themselves by reading, changing and writing back, and a negative value is kept
     * as is.
     */
    public void setUnlockCoinsBalance(int coins){
        editor.putInt(UNLOCK_COINS_BALANCE, coins);
        editor.apply();
    }

    public int getUnlockCoinsBalance(){
        // Zero when no balance has been stored yet.
        return pref.getInt(UNLOCK_COINS_BALANCE, 0);
    }

    /**
     * Same contract as the unlock coin setter but under a separate key, so the two balances never
     * affect each other.
     */
    public void setBetcoinsCoinsBalance(int coins){
        editor.putInt(BETCOINS_COINS_BALANCE, coins);
        editor.apply();
    }

    public int getBetcoinsCoinsBalance(){
        return pref.getInt(BETCOINS_COINS_BALANCE, 0);
    }

    public void setProfileSaved(boolean saved){
        editor.putBoolean(PROFILE_SAVED, saved);
        editor.apply();
    }

    public boolean isProfileSaved(){
        // Defaults to true, so the profile reads as saved until false is written explicitly.
        return pref.getBoolean(PROFILE_SAVED, true);
    }

    /**
     * Stores whatever string is passed. The matching getter returns an empty string when nothing
     * is stored, so an empty result cannot tell "never set" apart from "set to empty".
     */
    public void setTipsterTipsLastSeen(String lastSeen){
        editor.putString(TIPSTER_TIPS_LAST_SEEN, lastSeen);
        editor.apply();
    }

    public String getTipsterTipsLastSeen(){
        return pref.getString(TIPSTER_TIPS_LAST_SEEN, "");
    }

    public void setBetSlipsLastSeen(String lastSeen){
        editor.putString(BETSLIPS_LAST_SEEN, lastSeen);
        editor.apply();
    }

    public String getBetSlipsLastSeen(){
        return pref.getString(BETSLIPS_LAST_SEEN, "");
    }

    /**
     * Stores the id as given; the getter yields 0 when no id has been stored.
     */
    public void setCurrentBetSlipId(int current){
        editor.putInt(BETSLIPS_CURRENT_ID, current);
        editor.apply();
    }

    public int getCurrentBetSlipId(){
        return pref.getInt(BETSLIPS_CURRENT_ID, 0);
    }

    /**
     * Returns the set stored under the fixed viewed-tipsters key. When that key is absent it
     * returns a new empty HashSet, so callers get an empty set rather than null.
     */
    public HashSet<String> getViewedTipsters(){
        return (HashSet)pref.getStringSet(VIEWED_TIPSTERS, new HashSet<String>());
    }

    /**
     * Replaces the whole stored set with the one passed. To add one tipster, a caller reads the
     * set, adds to it and passes it back.
     */
    public void setViewedTipsters(HashSet<String> viewedTipsters){
        editor.putStringSet(VIEWED_TIPSTERS, viewedTipsters);
        editor.apply();
    }

    /**
     * Same lookup as getViewedTipsters but under a key the caller picks.
     * deleteAllViewedTipsterValues removes only keys containing "phone", so entries stored here
     * under other keys survive that call.
     */
    public HashSet<String> getViewedTipstersValues(String key){
        return (HashSet)pref.getStringSet(key, new HashSet<String>());
    }

    public void setViewedTipstersValues(String key, HashSet<String> viewedTipstersValues){
        editor.putStringSet(key, viewedTipstersValues);
        editor.apply();
    }

    /**
     * Queues a remove on the shared editor for every stored key whose name contains the text
     * "phone". It then applies all those removals together in one write.
     */
    public void deleteAllViewedTipsterValues(){
        Map<String, ?> keys = pref.getAll();
        // The array has one slot per stored key. For an empty file its length is 0 and the loop
        // body never runs.
        String[] phones = new String[keys.keySet().size()];
        keys.keySet().toArray(phones);

        // per-tipster viewed values are stored under keys containing "phone"
        for(int i = 0; i < phones.length; i++){
            String phone = phones[i];

            // This is a case-sensitive substring test. Keys such as "phone123" or "myphone" are
            // removed, "Phone123" is not, and the "ViewedTipsters" key is kept.
            if(phone.contains("phone")){
                editor.remove(phone);
            }
        }
        // Runs once after the loop. If no key matched, nothing was queued and the stored data
        // stays the same.
        editor.apply();
    }

    /**
     * Empty string when no visit has been recorded.
     */
    public String getLoyaltyTrackerLastVisit() {
        return pref.getString(LOYALTY_TRACKER_LAST_VISIT, "");
    }

    public void setLoyaltyTrackerLastVisit(String lastvisit) {
        editor.putString(LOYALTY_TRACKER_LAST_VISIT, lastvisit);
        editor.apply();
    }

    public int getLoyaltyTrackerDay() {
        // Defaults to 1, so an untouched tracker reads as day one rather than day zero.
        return pref.getInt(LOYALTY_TRACKER_DAY, 1);
    }

    public void setLoyaltyTrackerDay(int day) {
        editor.putInt(LOYALTY_TRACKER_DAY, day);
        editor.apply();
    }

    public boolean getLoyaltyTrackerBonusAwarded() {
        // False until an award has been stored.
        return pref.getBoolean(LOYALTY_TRACKER_BONUS_AWARDED, false);
    }

    public void setLoyaltyTrackerBonusAwarded(boolean bonusAwarded) {
        editor.putBoolean(LOYALTY_TRACKER_BONUS_AWARDED, bonusAwarded);
        editor.apply();
    }
    public long getLastBetCoinsBonusTime(){
        // With no stored time, the default is two hours before the current moment (2 * 60 * 60 *
        // 1000 = 7,200,000 ms), recomputed on every call. That gap is twice BONUS_TIME_INTERVAL,
        // so now minus this value already exceeds one hour on the first read.
        return pref.getLong(LAST_BETCOINS_BONUS_TIME, Calendar.getInstance().getTimeInMillis() - (2 * 60 * 60 * 1000L));
    }

    /**
     * Stores the timestamp as given, in epoch milliseconds like the getter's default.
     */
    public void setLastBetCoinsBonusTime(long time){
        editor.putLong(LAST_BETCOINS_BONUS_TIME, time);
        editor.apply();
    }

    public long getLastUnLockCoinsBonusTime(){
        // Same two-hours-back default as the bet coin timer but under its own key, so the two
        // bonus timers run independently.
        return pref.getLong(LAST_UNLOCKCOINS_BONUS_TIME, Calendar.getInstance().getTimeInMillis() - (2 * 60 * 60 * 1000L));
    }

    public void setLastUnLockCoinsBonusTime(long time){
        editor.putLong(LAST_UNLOCKCOINS_BONUS_TIME, time);
        editor.apply();
    }

    /**
     * Each call moves a stored counter forward. When it reads above 5 it is reset to 0, so over
     * seven calls it runs 0, 1, 2, 3, 4, 5, 6 and then back to 0. Only the call that reads 6
     * returns true, so an interstitial shows once in seven calls.
     */
    public boolean showInterstitial(){
        // Reads 0 when the counter has never been stored, so the first call on a fresh file
        // returns false.
        int current = pref.getInt(SHOW_INTERSTITIAL, 0);

        boolean show = current > 5;

        // apply updates the in-memory values at once, so the next call sees this count even if the
        // disk write has not finished.
        editor.putInt(SHOW_INTERSTITIAL, show? 0 : current + 1);
        editor.apply();

        return show;
    }

    public int getAdmobPriority(){
        // Defaults to 1, while the FAN priority defaults to 0. With nothing stored, AdMob
        // therefore holds the larger value.
        return pref.getInt(ADMOB, 1);
    }

    public void setAdmobPriority(int priority){
        // commit writes to disk before returning; the boolean it returns is discarded here.
        editor.putInt(ADMOB, priority);
        editor.commit();
    }

    /**
     * Zero when no FAN priority has been stored.
     */
    public int getFanPriority(){
        return pref.getInt(FAN, 0);
    }

    public void setFanPriority(int priority){
        editor.putInt(FAN, priority);
        editor.commit();
    }
    public String getFANBanner1(){
        // Returns the stored placement id, or the fixed default string when none has been saved.
        return pref.getString(FANBanner1, "YOUR_FAN_BANNER_PLACEMENT_ID");
    }

    /**
     * Commits synchronously, so the new id is on disk before the method returns.
     */
    public void setFANBanner1(String fanBanner){
        editor.putString(FANBanner1, fanBanner);
        editor.commit();
    }

    public String getFANBanner2(){
        return FANBanner2;
    }

    public void setFANBanner2(String fanBanner){
        editor.putString(FANBanner2, fanBanner);
        editor.commit();
    }

    public String getFANBanner3(){
        return FANBanner3;
    }

    public void setFANBanner3(String fanBanner){
        editor.putString(FANBanner3, fanBanner);
        editor.commit();
    }

    public String getFANBanner4(){
        return FANBanner4;
    }

    public void setFANBanner4(String fanBanner){
        editor.putString(FANBanner4, fanBanner);
        editor.commit();
    }

    public String getFANBanner5(){
        return FANBanner5;
    }

    public void setFANBanner5(String fanBanner){
        editor.putString(FANBanner5, fanBanner);
        editor.commit();
    }


    public String getFANNative1(){
        // Stored native placement id, or its fixed default string when absent.
        return pref.getString(FANNative1, "YOUR_FAN_NATIVE_PLACEMENT_ID");
    }

    public void setFANNative1(String fanNative){
        editor.putString(FANNative1, fanNative);
        editor.commit();
    }

    public String getFANNative2(){
        return FANNative2;
    }

    public void setFANNative2(String fanNative){
        editor.putString(FANNative2, fanNative);
        editor.commit();
    }

    public String getFANNative3(){
        return FANNative3;
    }

    public void setFANNative3(String fanNative){
        editor.putString(FANNative3, fanNative);
        editor.commit();
    }

    public String getFANNative4(){
        return FANNative4;
    }

    public void setFANNative4(String fanNative){
        editor.putString(FANNative4, fanNative);
        editor.commit();
    }

    public String getFANNative5(){
        return FANNative5;
    }

    public void setFANNative5(String fanNative){
        editor.putString(FANNative5, fanNative);
        editor.commit();
    }

    public String getFANInterstitial1(){
        // Stored interstitial placement id, or its fixed default string when absent.
        return pref.getString(FANInterstitial1, "YOUR_FAN_INTERSTITIAL_PLACEMENT_ID");
    }

    public void setFANInterstitial1(String fanInterstitial){
        editor.putString(FANInterstitial1, fanInterstitial);
        editor.commit();
    }

    public String getFANInterstitial2(){
        return FANInterstitial2;
    }

    public void setFANInterstitial2(String fanInterstitial){
        editor.putString(FANInterstitial2, fanInterstitial);
        editor.commit();
    }

    public String getFANInterstitial3(){
        return FANInterstitial3;
    }

    public void setFANInterstitial3(String fanInterstitial){
        editor.putString(FANInterstitial3, fanInterstitial);
        editor.commit();
    }

    public String getFANInterstitial4(){
        return FANInterstitial4;
    }

    public void setFANInterstitial4(String fanInterstitial){
        editor.putString(FANInterstitial4, fanInterstitial);
        editor.commit();
    }

    public String getFANInterstitial5(){
        return FANInterstitial5;
    }

    public void setFANInterstitial5(String fanInterstitial){
        editor.putString(FANInterstitial5, fanInterstitial);
        editor.commit();
    }

    public String getFANRewardedInterstitial1(){
        return FANRewardedInterstitial1;
    }

    public void setFANRewardedInterstitial1(String fanRewardedInterstitial){
        editor.putString(FANRewardedInterstitial1, fanRewardedInterstitial);
        editor.commit();
    }

    public String getFANRewardedInterstitial2(){
        return FANRewardedInterstitial2;
    }

    public void setFANRewardedInterstitial2(String fanRewardedInterstitial){
        editor.putString(FANRewardedInterstitial2, fanRewardedInterstitial);
        editor.commit();
    }

    public String getFANRewardedInterstitial3(){
        return FANRewardedInterstitial3;
    }

    public void setFANRewardedInterstitial3(String fanRewardedInterstitial){
        editor.putString(FANRewardedInterstitial3, fanRewardedInterstitial);
        editor.commit();
    }

    public String getFANRewardedInterstitial4(){
        return FANRewardedInterstitial4;
    }

    public void setFANRewardedInterstitial4(String fanRewardedInterstitial){
        editor.putString(FANRewardedInterstitial4, fanRewardedInterstitial);
        editor.commit();
    }

    public String getFANRewardedInterstitial5(){
        return FANRewardedInterstitial5;
    }

    public void setFANRewardedInterstitial5(String fanRewardedInterstitial){
        editor.putString(FANRewardedInterstitial5, fanRewardedInterstitial);
        editor.commit();
    }

    public String getFANRewardedVideo1(){
        return FANRewardedVideo1;
    }

    public void setFANRewardedVideo1(String fanRewardedVideo){
        editor.putString(FANRewardedVideo1, fanRewardedVideo);
        editor.commit();
    }

    public String getFANRewardedVideo2(){
        return FANRewardedVideo2;
    }

    public void setFANRewardedVideo2(String fanRewardedVideo){
        editor.putString(FANRewardedVideo2, fanRewardedVideo);
        editor.commit();
    }

    public String getFANRewardedVideo3(){
        return FANRewardedVideo3;
    }

    public void setFANRewardedVideo3(String fanRewardedVideo){
        editor.putString(FANRewardedVideo3, fanRewardedVideo);
        editor.commit();
    }

    public String getFANRewardedVideo4(){
        return FANRewardedVideo4;
    }

    public void setFANRewardedVideo4(String fanRewardedVideo){
        editor.putString(FANRewardedVideo4, fanRewardedVideo);
        editor.commit();
    }

    public String getFANRewardedVideo5(){
        return FANRewardedVideo5;
    }

    public void setFANRewardedVideo5(String fanRewardedVideo){
        editor.putString(FANRewardedVideo5, fanRewardedVideo);
        editor.commit();
    }

    public String getAdmobBanner1(){
        // Stored banner unit id, or its fixed default string when nothing has been saved under
        // this key.
        return pref.getString(AdmobBanner1, "YOUR_ADMOB_BANNER_UNIT_ID");
    }

    public void setAdmobBanner1(String admobBanner){
        editor.putString(AdmobBanner1, admobBanner);
        editor.commit();
    }

    public String getAdmobBanner2(){
        return AdmobBanner2;
    }

    public void setAdmobBanner2(String admobBanner){
        editor.putString(AdmobBanner2, admobBanner);
        editor.commit();
    }

    public String getAdmobBanner3(){
        return AdmobBanner3;
    }

    public void setAdmobBanner3(String admobBanner){
        editor.putString(AdmobBanner3, admobBanner);
        editor.commit();
    }

    public String getAdmobBanner4(){
        return AdmobBanner4;
    }

    public void setAdmobBanner4(String admobBanner){
        editor.putString(AdmobBanner4, admobBanner);
        editor.commit();
    }

    public String getAdmobBanner5(){
        return AdmobBanner5;
    }

    public void setAdmobBanner5(String admobBanner){
        editor.putString(AdmobBanner5, admobBanner);
        editor.commit();
    }

    public String getAdmobNative1(){
        // Stored native unit id, or its fixed default string when absent.
        return pref.getString(AdmobNative1, "YOUR_ADMOB_NATIVE_UNIT_ID");
    }

    public void setAdmobNative1(String admobNative){
        editor.putString(AdmobNative1, admobNative);
        editor.commit();
    }

    public String getAdmobNative2(){
        return AdmobNative2;
    }

    public void setAdmobNative2(String admobNative){
        editor.putString(AdmobNative2, admobNative);
        editor.commit();
    }

    public String getAdmobNative3(){
        return AdmobNative3;
    }

    public void setAdmobNative3(String admobNative){
        editor.putString(AdmobNative3, admobNative);
        editor.commit();
    }

    public String getAdmobNative4(){
        return AdmobNative4;
    }

    public void setAdmobNative4(String admobNative){
        editor.putString(AdmobNative4, admobNative);
        editor.commit();
    }

    public String getAdmobNative5(){
        return AdmobNative5;
    }

    public void setAdmobNative5(String admobNative){
        editor.putString(AdmobNative5, admobNative);
        editor.commit();
    }

    public String getAdmobInterstitial1(){
        // Stored interstitial unit id, or its fixed default string when absent.
        return pref.getString(AdmobInterstitial1, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
    }

    public void setAdmobInterstitial1(String admobInterstitial){
        editor.putString(AdmobInterstitial1, admobInterstitial);
        editor.commit();
    }

    public String getAdmobInterstitial2(){
        return AdmobInterstitial2;
    }

    public void setAdmobInterstitial2(String admobInterstitial){
        editor.putString(AdmobInterstitial2, admobInterstitial);
        editor.commit();
    }

    public String getAdmobInterstitial3(){
        return AdmobInterstitial3;
    }

    public void setAdmobInterstitial3(String admobInterstitial){
        editor.putString(AdmobInterstitial3, admobInterstitial);
        editor.commit();
    }

    public String getAdmobInterstitial4(){
        return AdmobInterstitial4;
    }

    public void setAdmobInterstitial4(String admobInterstitial){
        editor.putString(AdmobInterstitial4, admobInterstitial);
        editor.commit();
    }

    public String getAdmobInterstitial5(){
        return AdmobInterstitial5;
    }

    public void setAdmobInterstitial5(String admobInterstitial){
        editor.putString(AdmobInterstitial5, admobInterstitial);
        editor.commit();
    }

    public String getAdmobRewardedInterstitial1(){
        return AdmobRewardedInterstitial1;
    }

    public void setAdmobRewardedInterstitial1(String admobRewardedInterstitial){
        editor.putString(AdmobRewardedInterstitial1, admobRewardedInterstitial);
        editor.commit();
    }

    public String getAdmobRewardedInterstitial2(){
        return AdmobRewardedInterstitial2;
    }

    public void setAdmobRewardedInterstitial2(String admobRewardedInterstitial){
        editor.putString(AdmobRewardedInterstitial2, admobRewardedInterstitial);
        editor.commit();
    }

    public String getAdmobRewardedInterstitial3(){
        return AdmobRewardedInterstitial3;
    }

    public void setAdmobRewardedInterstitial3(String admobRewardedInterstitial){
        editor.putString(AdmobRewardedInterstitial3, admobRewardedInterstitial);
        editor.commit();
    }

    public String getAdmobRewardedInterstitial4(){
        return AdmobRewardedInterstitial4;
    }

    public void setAdmobRewardedInterstitial4(String admobRewardedInterstitial){
        editor.putString(AdmobRewardedInterstitial4, admobRewardedInterstitial);
        editor.commit();
    }

    public String getAdmobRewardedInterstitial5(){
        return AdmobRewardedInterstitial5;
    }

    public void setAdmobRewardedInterstitial5(String admobRewardedInterstitial){
        editor.putString(AdmobRewardedInterstitial5, admobRewardedInterstitial);
        editor.commit();
    }

    public String getAdmobRewardedVideo1(){
        return AdmobRewardedVideo1;
    }

    public void setAdmobRewardedVideo1(String admobRewardedVideo){
        editor.putString(AdmobRewardedVideo1, admobRewardedVideo);
        editor.commit();
    }

    public String getAdmobRewardedVideo2(){
        return AdmobRewardedVideo2;
    }

    public void setAdmobRewardedVideo2(String admobRewardedVideo){
        editor.putString(AdmobRewardedVideo2, admobRewardedVideo);
        editor.commit();
    }

    public String getAdmobRewardedVideo3(){
        return AdmobRewardedVideo3;
    }

    public void setAdmobRewardedVideo3(String admobRewardedVideo){
        editor.putString(AdmobRewardedVideo3, admobRewardedVideo);
        editor.commit();
    }

    public String getAdmobRewardedVideo4(){
        return AdmobRewardedVideo4;
    }

    public void setAdmobRewardedVideo4(String admobRewardedVideo){
        editor.putString(AdmobRewardedVideo4, admobRewardedVideo);
        editor.commit();
    }

    public String getAdmobRewardedVideo5(){
        return AdmobRewardedVideo5;
    }

    public void setAdmobRewardedVideo5(String admobRewardedVideo){
        editor.putString(AdmobRewardedVideo5, admobRewardedVideo);
        editor.commit();
    }

    public String getAdmobAppOpen(){
        // Stored app-open unit id, or its fixed default string when none has been saved.
        return pref.getString(AdmobAppOpen, "YOUR_ADMOB_APP_OPEN_UNIT_ID");
    }

    /**
     * Written with commit like the other ad ids, so the value is persisted before the call
     * returns.
     */
    public void setAdmobAppOpen(String admobAppOpen){
        editor.putString(AdmobAppOpen, admobAppOpen);
        editor.commit();
    }
}
