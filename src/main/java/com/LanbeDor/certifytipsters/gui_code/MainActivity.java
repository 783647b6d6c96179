/*
 * Hosts the app's single screen. onCreate restores the stored subDays map, advances the loyalty
 * streak, binds views, builds the five tab windows and then starts reading the signed-in user's
 * profile. A Firestore snapshot listener passes each profile change to userProfileRead. That
 * method splits bet slips into active and settled lists for My Bets, writes back a profile marked
 * unsaved, refreshes balances and creates myService on the first read. Public static fields (user,
 * profile reference, today's key, subDays) are shared with the other windows, and static helpers
 * turn Date.toString() text into day keys and settle picks against final scores.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.BetSlip;
import com.LanbeDor.certifytipsters.data.LoyaltyBonusData;
import com.LanbeDor.certifytipsters.data.UserProfile;
import com.LanbeDor.certifytipsters.gui_code.ui.HomeWindow;
import com.LanbeDor.certifytipsters.mainCode.PrefManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The app's one window: the five main windows (Home, Matches, Our Tips, Tipsters, My Bets) with the
 * bar that switches them, the drawer, and the sub-window that shows one drawer screen at a time.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * An index in this list is the Calendar month, so getMonthNo("Mar") is 2 and an unknown name
     * gives -1.
     */
    private static final List<String> MONTHS = Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec");
    /**
     * Number placed in the wa.me link that callWhatsapp builds.
     */
    private static final String WHATSAPP_CONTACT = "+254700000000";

    // the signed-in user: userID is the phone number, the profile document is UserProfiles/<phone>
    public static String userID;
    /**
     * Set only by readSignedInUser, which returns before touching userID or the document reference
     * when this is null.
     */
    public static FirebaseUser currentUser;
    /**
     * Replaced on each snapshot; until the first one arrives it may be null, which updateCoinsBal,
     * userProfileRead and claimLoyaltyBonus check.
     */
    public static UserProfile userProfile;
    public static DocumentReference userProfileDocRef;
    /**
     * True from the start of a read until userProfileRead has rebuilt both My Bets lists.
     */
    public static boolean userBetSlipsLoading;

    /**
     * Today's key, such as 17_Dec_2026, fixed once in onCreate; the loyalty tracking compares
     * visits against it.
     */
    public static String todDate;
    /**
     * Name of the file in the app's files directory that holds the serialized subDays map.
     */
    public static String subFile = "subDays";
    /**
     * Replaced in onCreate by the stored copy when one can be read; otherwise it stays empty.
     */
    public static HashMap<String, HashMap<String, String>> subDays = new HashMap<>();
    public static HashMap<Integer, String> coinsCost = new HashMap<>();

    public boolean homeSet, matchesSet, ourTipsSet, tipstersSet, myBetsSet;
    /**
     * No line here assigns these; they must be non-null by the time selectWindow and the profile
     * methods call into them.
     */
    public HomeWindow.HomeWindowFrag homeWindowFrag;
    public DailyMatchStatsWindow.DailyMatchStatsFrag dailyMatchStatsFrag;
    public EditorTipsWindow.EditorTipsFrag editorTipsFrag;
    public TipsterTipsWindow.TipsterTipsFrag tipsterTipsFrag;
    public BetsAndChallenges.BetsAndChallengesFrag betsAndChallengesFrag;
    public CreateMatchViews createMatchViews;
    public myService myService;
    public SubscriptionsSUBS subscriptionsSUBS;
    public SubscriptionsINAPP subscriptionsINAPP;
    public adsMonetization adsMonetization;
    /**
     * One-slot arrays let the load callback store an ad through a final reference; the AdMob slot
     * stays null until its ad loads.
     */
    public com.facebook.ads.InterstitialAd[] fanInterstitialAd = new com.facebook.ads.InterstitialAd[1];
    public InterstitialAd[] admobInterstitialAd = new InterstitialAd[1];
    /**
     * userProfileDocRefPref keeps balances and an is-saved flag between runs; loyaltyPref keeps
     * the loyalty day, the last visit and the awarded flag.
     */
    public PrefManager userProfileDocRefPref, loyaltyPref;

    public DrawerLayout drawer;
    public View mainActivityMainWindow, drawerItemsWindow, tipsterDetailsSV, matches_tab;
    public TextView subWindowTitle;
    public View rewardedBonusSuccess, rewarded_betcoins_coins_cont, rewarded_unlock_coins_cont;
    public TextView rewarded_betcoins_amt, rewarded_unlock_coins_amt, congratulations_txt, rewarded_txt;

    /**
     * windows and windowTabs are parallel by index 0 to 4; subWindowViews lists every view the
     * sub-window can show, one at a time.
     */
    private View[] windows, windowTabs, subWindowViews;
    private View betCoinsView, unlockCoinsView, loyaltyBonusView, signInView;
    private EditText signInName, signInCountryCode, signInPhone;
    /**
     * Kept so onDestroy can stop the profile listener.
     */
    private ListenerRegistration userProfileListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Computed before trackLoyaltyDay, which compares and stores this key.
        todDate = formatDate(Calendar.getInstance().getTime().toString());
        Object savedSubDays = readDataFromStorage(this, subFile);
        // The stored file is read back as the same map type writeDataToStorage was given; a
        // missing or unreadable file leaves the empty map.
        if (savedSubDays != null) subDays = (HashMap<String, HashMap<String, String>>) savedSubDays;
        userProfileDocRefPref = new PrefManager(this, "UserProfileDocRef");
        loyaltyPref = new PrefManager(this, "LoyaltyTracker");
        // Runs on each creation before any loyalty view is shown, so the day and awarded flag are
        // current for today.
        trackLoyaltyDay();

        drawer = findViewById(R.id.drawer_layout);
        mainActivityMainWindow = findViewById(R.id.main_window);
        drawerItemsWindow = findViewById(R.id.drawer_items_window);
        subWindowTitle = findViewById(R.id.sub_window_title);
        tipsterDetailsSV = findViewById(R.id.tipster_details_sv);
        betCoinsView = findViewById(R.id.bet_coins_view);
        unlockCoinsView = findViewById(R.id.unlock_coins_view);
        loyaltyBonusView = findViewById(R.id.loyalty_bonus_view);
        signInView = findViewById(R.id.sign_in_view);
        // setSubWindowVisibleView shows the one entry that matches and hides the rest, so order
        // here has no effect.
        subWindowViews = new View[]{tipsterDetailsSV, betCoinsView, unlockCoinsView, loyaltyBonusView, signInView,
                findViewById(R.id.betting_strategies_container), findViewById(R.id.premium_tips_container)};
        signInName = findViewById(R.id.sign_in_name);
        signInCountryCode = findViewById(R.id.sign_in_country_code);
        signInPhone = findViewById(R.id.sign_in_phone);
        rewardedBonusSuccess = findViewById(R.id.rewarded_bonus_success);
        rewarded_betcoins_coins_cont = findViewById(R.id.rewarded_betcoins_coins_cont);
        rewarded_unlock_coins_cont = findViewById(R.id.rewarded_unlock_coins_cont);
        rewarded_betcoins_amt = findViewById(R.id.rewarded_betcoins_amt);
        rewarded_unlock_coins_amt = findViewById(R.id.rewarded_unlock_coins_amt);
        congratulations_txt = findViewById(R.id.congratulations_txt);
        rewarded_txt = findViewById(R.id.rewarded_txt);
        matches_tab = findViewById(R.id.matches_tab);
        // Index order must match windowTabs and the cases in selectWindow.
        windows = new View[]{findViewById(R.id.home_window), findViewById(R.id.daily_match_stats_window),
                findViewById(R.id.editor_tips_window), findViewById(R.id.tipsters_window), findViewById(R.id.bets_and_challenges_window)};
        windowTabs = new View[]{findViewById(R.id.home_tab), matches_tab, findViewById(R.id.our_tips_tab),
                findViewById(R.id.tipsters_tab), findViewById(R.id.my_bets_tab)};
        ((RecyclerView) betCoinsView).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) unlockCoinsView).setLayoutManager(new LinearLayoutManager(this));
        // Needs windowTabs assigned, since the loop in addListeners walks it.
        addListeners();

        subscriptionsINAPP = new SubscriptionsINAPP(this);
        adsMonetization = new adsMonetization(this);
        // Reads ad unit ids from adsMonetization.adsPref, so it must follow that constructor.
        loadInterstitialAds();

        // Our Tips is built before Matches: loading the matches fills the editor tips too
        HomeWindow.newInstance(this, windows[0]);
        EditorTipsWindow.newInstance(this, windows[2]);
        DailyMatchStatsWindow.newInstance(this, windows[1]);
        TipsterTipsWindow.newInstance(this, windows[3]);
        BetsAndChallenges.newInstance(this, windows[4]);
        // Shows Home and hides the other four; needs the window objects built just above.
        selectWindow(0);

        // Starts the profile listener; until its first snapshot, userProfile may still be null.
        readSignedInUser();
        String userName = getIntent().getStringExtra("username");
        // A username extra opens the sign-in sub-window with the name already filled in.
        if (userName != null) openSignIn(userName);
    }

    @Override
    protected void onDestroy() {
        // Stops snapshot callbacks that would otherwise keep calling into this activity after it
        // is destroyed.
        if (userProfileListener != null) userProfileListener.remove();
        super.onDestroy();
    }

    private void addListeners() {
        for (int i = 0; i < windowTabs.length; i++) {
            // Copied into a final local so each lambda keeps its own tab index.
            final int index = i;
            windowTabs[i].setOnClickListener(v -> selectWindow(index));
        }
        findViewById(R.id.open_drawer).setOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
        findViewById(R.id.sub_window_back).setOnClickListener(v -> closeSubWindow());
        findViewById(R.id.drawer_sign_in).setOnClickListener(v -> openSignIn(null));
        findViewById(R.id.drawer_bet_coins).setOnClickListener(v -> chooseVisibleCoinsView(0));
        findViewById(R.id.drawer_unlock_coins).setOnClickListener(v -> chooseVisibleCoinsView(1));
        // 4 is the code chooseVisibleCoinsView maps to the loyalty view.
        findViewById(R.id.drawer_loyalty_bonus).setOnClickListener(v -> chooseVisibleCoinsView(4));
        // openFragmentView adds the fragment only when the container is empty; later clicks reuse
        // the first one and drop the new instance.
        findViewById(R.id.drawer_betting_strategies).setOnClickListener(v ->
                openFragmentView("Betting Strategies", R.id.betting_strategies_container, new BettingStrategiesWindow()));
        findViewById(R.id.drawer_premium_tips).setOnClickListener(v ->
                openFragmentView("Premium Tips", R.id.premium_tips_container, new PremiumTipsWindow()));
        findViewById(R.id.sign_in_btn).setOnClickListener(v -> startPhoneVerification());
        findViewById(R.id.claim_loyalty_bonus).setOnClickListener(v -> claimLoyaltyBonus());
        findViewById(R.id.rewarded_close).setOnClickListener(v -> rewardedBonusSuccess.setVisibility(View.GONE));
    }

    private void selectWindow(int index) {
        for (int i = 0; i < windows.length; i++) {
            windows[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            // The selected tab takes the main background colour and the others the menu colour.
            windowTabs[i].setBackgroundColor(getResources().getColor(i == index ? R.color.main_bg : R.color.menu1));
        }
        // Each tab refreshes its content when selected; an index outside 0 to 4 hides every window
        // and refreshes nothing.
        switch (index) {
            case 0:
                homeWindowFrag.setProfileDetails();
                break;
            case 1:
                dailyMatchStatsFrag.selectCurrentMatches();
                break;
            case 2:
                editorTipsFrag.selectCurrentOurTips();
                break;
            case 3:
                tipsterTipsFrag.selectCurrentTipsters();
                break;
            case 4:
                betsAndChallengesFrag.selectCurrentMyBets();
                break;
        }
    }

    private void openSubWindow(String title, View view) {
        drawer.closeDrawers();
        mainActivityMainWindow.setVisibility(View.INVISIBLE);
        drawerItemsWindow.setVisibility(View.VISIBLE);
        // Locked closed so the drawer cannot be opened over a sub-window; closeSubWindow unlocks
        // it again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        subWindowTitle.setText(title);
        setSubWindowVisibleView(view);
    }

    private void closeSubWindow() {
        drawerItemsWindow.setVisibility(View.GONE);
        mainActivityMainWindow.setVisibility(View.VISIBLE);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Shows only visibleView among subWindowViews; a view not in that array leaves all of them
     * hidden.
     */
    public void setSubWindowVisibleView(View visibleView) {
        for (View view : subWindowViews) {
            view.setVisibility(view == visibleView ? View.VISIBLE : View.GONE);
        }
    }

    private void openFragmentView(String title, int containerId, Fragment fragment) {
        // Checking the container first keeps a second open from stacking another fragment in it.
        if (getSupportFragmentManager().findFragmentById(containerId) == null) {
            // commitNow runs the add at once, so the fragment is attached before its container is
            // shown.
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitNow();
        }
        openSubWindow(title, findViewById(containerId));
    }

    private void openSignIn(String userName) {
        if (userName != null) signInName.setText(userName);
        openSubWindow("Sign in", signInView);
    }

    private void startPhoneVerification() {
        String name = signInName.getText().toString().trim();
        String phone = signInPhone.getText().toString().trim();
        if (name.isEmpty()) {
            signInName.setError("Enter your name");
            return;
        }
        // Only the length is checked, so any text of nine or more characters passes.
        if (phone.length() < 9) {
            signInPhone.setError("Enter a valid phone number");
            return;
        }
        Intent intent = new Intent(this, VerifyPhoneNumberActivity.class);
        // codephonenumber joins the country code field and the number with no separator.
        intent.putExtra("codephonenumber", signInCountryCode.getText().toString().trim() + phone);
        intent.putExtra("phonenumber", phone);
        intent.putExtra("username", name);
        startActivity(intent);
    }

    private void readSignedInUser() {
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) return;
        // The phone number serves as the document id under UserProfiles.
        userID = currentUser.getPhoneNumber();
        userProfileDocRef = FirebaseFirestore.getInstance().collection("UserProfiles").document(userID);
        userBetSlipsLoading = true;
        // Fires with the current document and again on each change; errors and snapshots with no
        // profile are ignored.
        userProfileListener = userProfileDocRef.addSnapshotListener((snapshot, error) -> {
            if (error != null || snapshot == null) return;
            UserProfile profile = snapshot.toObject(UserProfile.class);
            if (profile == null) return;
            // balances changed on this device and not yet saved win over the stored ones
            if (!userProfileDocRefPref.isProfileSaved()) {
                profile.setBetCoinsBal(userProfileDocRefPref.getBetcoinsCoinsBalance());
                profile.setLockCoinsBal(userProfileDocRefPref.getUnlockCoinsBalance());
            }
            userProfile = profile;
            userProfileRead();
        });
    }

    /**
     * Shows the profile just read or changed: My Bets (tab 0 active slips, tab 1 settled, newest
     * first), Home and the balances. An unsaved profile is written to the store.
     */
    public void userProfileRead() {
        if (userProfile == null) return;
        userBetSlipsLoading = true;
        List<BetSlip> active = new ArrayList<>();
        List<BetSlip> settled = new ArrayList<>();
        HashMap<Calendar, String> days = new HashMap<>();
        // Each key, such as 17_Dec_2026, splits into day, month name and year; the month goes
        // through getMonthNo.
        for (String day : userProfile.getBetSlips().keySet()) {
            String[] parts = day.split("_");
            Calendar calendar = Calendar.getInstance();
            // Only the date is set, while the time of day comes from getInstance, so the keys
            // still order by day.
            calendar.set(Integer.parseInt(parts[2]), getMonthNo(parts[1]), Integer.parseInt(parts[0]));
            days.put(calendar, day);
        }
        Calendar[] sortedDays = days.keySet().toArray(new Calendar[0]);
        // Newest day first, so 18_Dec_2026 comes before 17_Dec_2026.
        Arrays.sort(sortedDays, Collections.reverseOrder());
        for (Calendar day : sortedDays) {
            List<BetSlip> slips = userProfile.getBetSlips().get(days.get(day));
            // Walks each day's list from its end, so later entries come first within a day.
            for (int i = slips.size() - 1; i >= 0; i--) {
                (slips.get(i).isBetSlipActive() ? active : settled).add(slips.get(i));
            }
        }
        // Replaces both shared lists that My Bets reads: key 0 holds active slips and key 1
        // settled ones.
        BetsAndChallenges.BetsAndChallengesFrag.mainBetSlipsList.put(0, active);
        BetsAndChallenges.BetsAndChallengesFrag.mainBetSlipsList.put(1, settled);
        userBetSlipsLoading = false;

        // A profile marked unsaved is written once and then marked saved, so later snapshots skip
        // the write.
        if (!userProfileDocRefPref.isProfileSaved()) {
            userProfileDocRef.set(userProfile);
            userProfileDocRefPref.setProfileSaved(true);
        }
        // Balances go to prefs and Home before My Bets is redrawn.
        updateCoinsBal();
        betsAndChallengesFrag.selectCurrentMyBets();

        // myService is created only on the first profile read; a score sync requested by Home is
        // run and its flag cleared at that point.
        if (myService == null) {
            myService = new myService(this);
            if (HomeWindow.HomeWindowFrag.callSynchronizeScoresUpdates) {
                HomeWindow.HomeWindowFrag.callSynchronizeScoresUpdates = false;
                myService.synchronizeScoresUpdates();
            }
        }
    }

    /**
     * Shows the balances and keeps them in userProfileDocRefPref, from where they are applied while
     * the profile is marked unsaved.
     */
    public void updateCoinsBal() {
        if (userProfile == null) return;
        userProfileDocRefPref.setBetcoinsCoinsBalance(userProfile.getBetCoinsBal());
        userProfileDocRefPref.setUnlockCoinsBalance(userProfile.getLockCoinsBal());
        // Home redraws with the new balances.
        homeWindowFrag.setProfileDetails();
    }

    /**
     * Opens the sub-window on a coins view: 0 BetCoins bundles, 1 and 2 UnlockCoins bundles, 4 the
     * loyalty bonus.
     */
    public void chooseVisibleCoinsView(int coinsView) {
        if (coinsView == 4) {
            showLoyaltyDays();
            openSubWindow("Loyalty Bonus", loyaltyBonusView);
            return;
        }
        // Any code other than 0 and 4 builds UnlockCoins bundles, so 1 and 2 give the same list.
        String type = coinsView == 0 ? "betcoins" : "unlockcoins";
        ArrayList<BuyCoinsData> bundles = new ArrayList<>();
        // Four bundles for amount 100, 200, 300 and 400. For BetCoins at 200 the bundle is
        // BuyCoinsData(2000, 20, 200); for UnlockCoins at 200 it is (400, 200, 200).
        for (int amount = 100; amount <= 400; amount += 100) {
            bundles.add(type.equals("betcoins") ? new BuyCoinsData(amount * 10, amount / 10, amount)
                    : new BuyCoinsData(amount * 2, amount, amount));
        }
        RecyclerView coinsRecycler = (RecyclerView) (coinsView == 0 ? betCoinsView : unlockCoinsView);
        // A fresh adapter on every open, so the list is rebuilt each time.
        coinsRecycler.setAdapter(new BuyCoinsAdapter(bundles, this, type, this));
        openSubWindow(coinsView == 0 ? "BetCoins" : "UnlockCoins", coinsRecycler);
    }

    // The loyalty day runs 1 to 7 over visits on following days; a missed day starts again at 1.
    private void trackLoyaltyDay() {
        String lastVisit = loyaltyPref.getLoyaltyTrackerLastVisit();
        // Later visits on the same day change nothing, so the awarded flag holds for the rest of
        // that day.
        if (lastVisit.equals(todDate)) return;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday's key is built the same way as todDate, so the two compare as text.
        boolean nextDay = lastVisit.equals(formatDate(yesterday.getTime().toString()));
        // % 7 + 1 wraps the streak: day 3 becomes 4 and day 7 becomes 1; a gap of more than one
        // day resets it to 1.
        loyaltyPref.setLoyaltyTrackerDay(nextDay ? loyaltyPref.getLoyaltyTrackerDay() % 7 + 1 : 1);
        // Each new day opens a fresh bonus to claim.
        loyaltyPref.setLoyaltyTrackerBonusAwarded(false);
        loyaltyPref.setLoyaltyTrackerLastVisit(todDate);
    }

    private List<LoyaltyBonusData> getLoyaltyDays() {
        int today = loyaltyPref.getLoyaltyTrackerDay();
        boolean awarded = loyaltyPref.getLoyaltyTrackerBonusAwarded();
        List<LoyaltyBonusData> loyaltyDays = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            // Day d is built with d*50 and d*10, so day 3 gives 150 and 30. It is marked active
            // when it is today, and claimed when it is earlier than today or is today with the
            // bonus awarded.
            loyaltyDays.add(new LoyaltyBonusData(day, day * 50, day * 10, day == today, day < today || (day == today && awarded)));
        }
        return loyaltyDays;
    }

    private void showLoyaltyDays() {
        LinearLayout daysView = findViewById(R.id.loyalty_days);
        // Cleared first so reopening does not append a second set of seven rows.
        daysView.removeAllViews();
        for (LoyaltyBonusData bonus : getLoyaltyDays()) {
            TextView dayView = new TextView(this);
            dayView.setPadding(0, 12, 0, 12);
            dayView.setText("Day " + bonus.getDay() + ": " + bonus.getBetcoins() + " BetCoins + " + bonus.getUnlockcoins()
                    + " UnlockCoins" + (bonus.isClaimed() ? " (claimed)" : bonus.isActive() ? " (today)" : ""));
            // Claimed rows take menu_text3, today's row darkgreen and others black; claimed wins
            // when both apply.
            dayView.setTextColor(getResources().getColor(bonus.isClaimed() ? R.color.menu_text3
                    : bonus.isActive() ? R.color.darkgreen : R.color.black));
            daysView.addView(dayView);
        }
    }

    private void claimLoyaltyBonus() {
        if (userProfile == null) {
            Toast.makeText(this, "Please Sign in to claim the bonus", Toast.LENGTH_SHORT).show();
            return;
        }
        // The awarded flag is reset by trackLoyaltyDay on each new day, so one claim goes through
        // per day.
        if (loyaltyPref.getLoyaltyTrackerBonusAwarded()) {
            Toast.makeText(this, "Today's bonus is already claimed", Toast.LENGTH_SHORT).show();
            return;
        }
        // The list runs day 1 to 7, so day 4 takes element 3.
        LoyaltyBonusData bonus = getLoyaltyDays().get(loyaltyPref.getLoyaltyTrackerDay() - 1);
        userProfile.setBetCoinsBal(userProfile.getBetCoinsBal() + bonus.getBetcoins());
        userProfile.setLockCoinsBal(userProfile.getLockCoinsBal() + bonus.getUnlockcoins());
        // Saved to the store at once; the awarded flag is set right after, so a second tap is
        // refused.
        userProfileDocRef.set(userProfile);
        loyaltyPref.setLoyaltyTrackerBonusAwarded(true);
        updateCoinsBal();
        // Stops the animation on Home's bonus notice and marks it awarded.
        homeWindowFrag.bonusAvailText.clearAnimation();
        homeWindowFrag.bonusAvailText.setTextColor(getResources().getColor(R.color.goldColor));
        homeWindowFrag.bonusAvailText.setText("(!!Awarded!!)");
        showLoyaltyDays();

        // Shows the success panel with both amounts; its close button hides it again.
        rewardedBonusSuccess.setVisibility(View.VISIBLE);
        rewarded_betcoins_coins_cont.setVisibility(View.VISIBLE);
        rewarded_unlock_coins_cont.setVisibility(View.VISIBLE);
        rewarded_betcoins_amt.setText(" " + bonus.getBetcoins() + " Bet Coins");
        rewarded_unlock_coins_amt.setText(" " + bonus.getUnlockcoins() + " Unlock Coins");
        congratulations_txt.setText("CONGRATULATIONS");
        rewarded_txt.setText("Day " + bonus.getDay() + " loyalty bonus : ");
    }

    private void loadInterstitialAds() {
        // Each network loads one interstitial with a unit id from adsPref; the FAN object is
        // stored at once, the AdMob one only when its load succeeds.
        fanInterstitialAd[0] = new com.facebook.ads.InterstitialAd(this, adsMonetization.adsPref.getFANInterstitial1());
        fanInterstitialAd[0].loadAd();
        InterstitialAd.load(this, adsMonetization.adsPref.getAdmobInterstitial1(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        admobInterstitialAd[0] = interstitialAd;
                    }
                });
    }

    /**
     * Shows a rewarded ad; for "UNLOCK" its reward unlocks the current tipster's locked slips
     * without charging UnlockCoins.
     */
    public void showARewardedAd(String rewardType) {
        // Loads a new ad on each call and shows it as soon as it has loaded.
        RewardedAd.load(this, adsMonetization.adsPref.getAdmobRewardedVideo1(), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        rewardedAd.show(MainActivity.this, rewardItem -> {
                            // Other reward types end here with no effect after the ad.
                            if (!rewardType.equals("UNLOCK")) return;
                            TipsterTipsWindow.TipsterTipsFrag tipsters = tipsterTipsFrag;
                            // Passes the Tipsters window's views and state, with "locked" and
                            // true, to the shared unlock routine.
                            TipsterTipsWindow.TipsterTipsFrag.unlockTipsterTipsMethod(MainActivity.this, tipsters.tipsterLastSeenPref,
                                    tipsters.tipsterTipsCont, tipsters.openTipsCont, tipsters.tipsterNameTitle,
                                    TipsterTipsWindow.TipsterTipsFrag.tipsterBetslips, TipsterTipsWindow.TipsterTipsFrag.betSlipsAdapter,
                                    tipsters.tipsterTipsRecyclerView, "locked", true, tipsters.progressCont, tipsters.recyclerView,
                                    tipsters.noTipstersCont, tipsters.mDatabase);
                        });
                    }
                });
    }

    /**
     * Day key of a Date.toString() text: "Thu Dec 17 12:52:01 UTC 2026" gives "17_Dec_2026".
     */
    public static String formatDate(String date) {
        // Date.toString() pads the day to two digits, so 7 December gives 07_Dec_2026; the year is
        // taken from the last part.
        String[] parts = date.split(" ");
        return parts[2] + "_" + parts[1] + "_" + parts[parts.length - 1];
    }

    /**
     * Calendar's month (0 to 11) of "Jan".."Dec" or "1".."12".
     */
    public static int getMonthNo(String month) {
        try {
            // Numeric months shift down by one, so "12" gives 11.
            return Integer.parseInt(month) - 1;
        } catch (NumberFormatException e) {
            // Name lookup: "Dec" gives 11 and an unknown text gives -1.
            return MONTHS.indexOf(month);
        }
    }

    /**
     * "dd/MM" of a Date.toString() text: "Thu Dec 17 12:52:01 UTC 2026" gives "17/12".
     */
    public static String getEazzyBetsFormatedDate(String date) {
        String[] parts = date.split(" ");
        // Month number plus one, padded to two digits: Mar gives 2, then "03".
        return parts[2] + "/" + String.format("%02d", getMonthNo(parts[1]) + 1);
    }

    public static void writeDataToStorage(Context context, String fileName, Object data) {
        // Overwrites the named file in the app's files directory; data must be Serializable, and
        // any failure is printed and not thrown.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            out.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object readDataFromStorage(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // A missing file returns null without an error, the same result as a failed read.
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as unavailable.
        return network != null && network.isConnected();
    }

    public static void callWhatsapp(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The message is URL-encoded so spaces and symbols survive in the query.
        intent.setData(Uri.parse("https://wa.me/" + WHATSAPP_CONTACT + "/?text=" + Uri.encode(message)));
        activity.startActivity(intent);
    }

    /**
     * The nearest pick of the same market that the final score makes a winner, or the pick itself
     * when none does: for 1, X or 2 the double chance covering the pick and the result, for Over
     * or Under the next lines on the same side.
     */
    public static String getFixedTip(String pick, double odds, int homeScore, int awayScore) {
        // Result as a 1X2 code: 2-1 gives 1, 1-1 gives X and 0-2 gives 2.
        String result = homeScore > awayScore ? "1" : homeScore == awayScore ? "X" : "2";
        switch (pick) {
            case "1":
            case "X":
            case "2":
                if (pick.equals(result)) return pick;
                // Pick 1 with result X makes 1X, pick 2 with result 1 makes 12, and pick X with
                // result 2 makes X2.
                String covered = pick + result;
                return covered.contains("1") && covered.contains("2") ? "12" : covered.contains("1") ? "1X" : "X2";
        }
        // Other picks must be two words, a side and a line; anything else, such as GG, comes back
        // unchanged.
        String[] parts = pick.split(" ");
        if (parts.length != 2) return pick;
        double line = Double.parseDouble(parts[1]);
        // Over lines step down and Under lines step up, since a lower Over or a higher Under line
        // is won by more scores.
        double step = parts[0].startsWith("Ov") ? -1 : 1;
        // Tries lines from the pick's own line within 1.5 to 3.5. Ov 3.5 at 1-1 fails at 3.5 and
        // 2.5 and returns Ov 1.5; a start outside the range tries nothing and returns the pick.
        for (double next = line; next >= 1.5 && next <= 3.5; next += step) {
            String nextPick = parts[0] + " " + next;
            if (isWinningPick(nextPick, homeScore, awayScore)) return nextPick;
        }
        return pick;
    }

    /**
     * Whether a pick wins with the final score. Over and Under picks may read "Ov 2.5" or
     * "Over 2.5", "Und 2.5" or "Under 2.5".
     */
    static boolean isWinningPick(String pick, int homeScore, int awayScore) {
        // Fixed codes come first: 1, X, 2, the double chances 1X, X2 and 12, then GG and NG on
        // both teams scoring.
        switch (pick) {
            case "1":
                return homeScore > awayScore;
            case "X":
                return homeScore == awayScore;
            case "2":
                return awayScore > homeScore;
            case "1X":
                return homeScore >= awayScore;
            case "X2":
                return awayScore >= homeScore;
            case "12":
                return homeScore != awayScore;
            case "GG":
                return homeScore > 0 && awayScore > 0;
            case "NG":
                return homeScore == 0 || awayScore == 0;
        }
        String[] parts = pick.split(" ");
        if (parts.length != 2) return false;
        // The line is compared strictly with total goals: Ov 2.5 wins from 3 goals and Und 2.5
        // from 2 or fewer; a non-numeric line throws NumberFormatException.
        double line = Double.parseDouble(parts[1]);
        if (parts[0].equals("Ov") || parts[0].equals("Over")) return homeScore + awayScore > line;
        if (parts[0].equals("Und") || parts[0].equals("Under")) return homeScore + awayScore < line;
        // Any other side word counts as a loss.
        return false;
    }

    /**
     * Inflates match rows into DailyMatchStatsFrag.matchViews until it holds the asked count.
     * Parameters: {context, count}.
     */
    public static class CreateMatchViews extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... objects) {
            // Parameters arrive untyped, so their order must be context first and count second.
            Context context = (Context) objects[0];
            int count = (int) objects[1];
            List<View> matchViews = DailyMatchStatsWindow.DailyMatchStatsFrag.matchViews;
            // Stops early when cancelled, and adds nothing when the list already holds count
            // views.
            while (matchViews.size() < count && !isCancelled()) {
                // The new LinearLayout only supplies layout params; the row is not attached to it.
                matchViews.add(LayoutInflater.from(context)
                        .inflate(R.layout.team_filtered_matches_view, new LinearLayout(context), false));
            }
            return null;
        }
    }
}
