/*
 * Builds the tipster list screen, the tipster tips panel and the tipster details screen. Tipster
 * profiles come from one Firestore document through a snapshot listener, are grouped and sorted by
 * yield, and are turned into row views by a background AsyncTask, ten at a time. Each tipster's
 * bet slips for today are split into locked and unlocked, based on the slip ids stored in
 * PrefManager; unlocking charges UnLockCoins. Almost all state is static and shared by the outer
 * class, TipsterTipsFrag, its two AsyncTasks and the adapters, which hand out views pre-inflated
 * by position. The TipsterTipsFrag constructor must run before any static helper, because it
 * creates the lists, adapters and parameter arrays those helpers read.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.BetSlip;
import com.LanbeDor.certifytipsters.data.CustomTipsters;
import com.LanbeDor.certifytipsters.data.UserPick;
import com.LanbeDor.certifytipsters.data.UserProfile;
import com.LanbeDor.certifytipsters.gui_code.ui.HomeWindow;
import com.LanbeDor.certifytipsters.mainCode.PrefManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TipsterTipsWindow {
    /**
     * Pre-inflated history rows for the details screen, indexed by list position.
     * LoadTipstersSuccess fills index x for adapterBetSlipsList index x, and
     * TipsterBetSlipsAdapter with source "Success" returns betSlipsViews.get(viewType), so the two
     * lists must stay in step. The constructor creates it only together with adapterBetSlipsList,
     * the first time.
     */
    static ArrayList<View> betSlipsViews;
    /**
     * Adapter of the all-tipsters list. Each TipsterTipsFrag constructor replaces it, and the
     * static helpers notify it after changing adapterUserProfiles.
     */
    static TipsterTipsFrag.TipstersAdapter mTipstersAdapter;

    /**
     * Sets mainActivity.tipstersSet before building the frag. The constructor registers the frag
     * as mainActivity.tipsterTipsFrag and starts the first tipster load.
     */
    public static TipsterTipsFrag newInstance(MainActivity mainActivity, View fragView) {
        mainActivity.tipstersSet = true;
        return new TipsterTipsFrag(mainActivity, fragView);
    }

    /**
     * Returns a date that already contains "_" unchanged. Otherwise it takes a "day/month" string
     * and adds the current year: for example, "12/05" becomes "12_05_" plus the current year.
     * Anything after a second "/" is dropped, and a string with no "/" throws on dateParts[1].
     */
    public static String getRightFormatDate(String date) {
        if (date.contains("_")) {
            return date;
        }
        String[] dateParts = date.split("/");
        return dateParts[0] + "_" + dateParts[1] + "_" + Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Builds the kick-off time from the pick's date and time. The date is split on "/" when it has
     * one, otherwise on "_". The day is parsed as an int, the month goes through
     * MainActivity.getMonthNo, and a missing or non-numeric year leaves the current year. Seconds
     * and milliseconds keep the current time's values, because the Calendar is never cleared.
     */
    public static Calendar getUserPickKickOff(UserPick userPick) {
        Calendar kickOff = Calendar.getInstance();
        String separator = !userPick.getDate().contains("/") ? "_" : "/";
        String[] dateParts = userPick.getDate().split(separator);
        kickOff.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[0]));
        kickOff.set(Calendar.MONTH, MainActivity.getMonthNo(dateParts[1]));
        // Catching Exception covers both a two-part date (index out of range) and a year that is
        // not a number.
        try {
            kickOff.set(Calendar.YEAR, Integer.parseInt(dateParts[2]));
        } catch (Exception e) {
            // the year part is optional; keep the current year
        }
        // The time must be "hour:minute" in 24-hour form, e.g. "18:30" sets hour 18 and minute 30.
        // Here a parse failure or a missing part reaches the caller.
        String[] timeParts = userPick.getTime().split(":");
        kickOff.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
        kickOff.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
        return kickOff;
    }

    /**
     * Holds the views of the tipster list, the unlock panel and the tipster tips panel, plus the
     * state the loaders share. Most fields are static so the static helpers and AsyncTasks can
     * reach them. Each new instance replaces the static adapters, tabs and parameter arrays with
     * its own.
     */
    public static class TipsterTipsFrag {
        private MainActivity mainActivity;
        View progressContTipsterTips;
        public TextView tipsterNameTitle;
        View noTipsterTipsCont;
        public RecyclerView recyclerView;
        public View progressCont;
        public View noTipstersCont;
        public View openTipsCont;
        private View viewUnlockedTips;
        public FirebaseFirestore mDatabase;

        /**
         * Set to true after a snapshot has been processed and to false when the listener reports
         * an error or a null snapshot.
         */
        public static boolean tipstersLoadedSuccessfully = false;
        /**
         * Set by TipstersAdapter when it is asked for a position whose row is not yet in
         * tipsterViews. callOnPostOrProgressUpdate then reattaches the adapter and clears the
         * flag.
         */
        public static boolean errorFound = false;

        /**
         * The tipster whose row button was tapped last. unlockTipsterTipsMethod,
         * hideTipsterTipsContMeth and the bet slip code read its phone number, so a row button
         * must set it before those run.
         */
        static UserProfile currentUserProfile;
        /**
         * Set by setUpTipsterDetails; showTipsterSuccessHistory copies it into ts_asyncObjects[0]
         * for LoadTipstersSuccess.
         */
        static UserProfile selectedTipster;

        public static HashMap<String, DocumentReference> tipstersDocRefHash;
        /**
         * Backing list of TipstersAdapter. LoadTipsterViews appends to it from
         * tipsterTypesMap.get(10), so its size is the index where the next page starts.
         */
        static List<UserProfile> adapterUserProfiles;
        /**
         * Four lists under keys 0 to 3. Only key 0 is filled and read: index j holds the row
         * inflated for adapter position j.
         */
        static HashMap<Integer, List<View>> tipsterViews;

        /**
         * Adapter and list for the tipster tips panel. unlockTipsterTipsMethod clears and refills
         * tipsterBetslips in place, so the adapter must keep pointing at this same list.
         */
        static TipsterBetSlipsAdapter betSlipsAdapter;
        static List<BetSlip> tipsterBetslips;
        public View tipsterTipsCont;
        public RecyclerView tipsterTipsRecyclerView;

        /**
         * Last parsed CustomTipsters snapshot, its document reference, and the listener
         * registration. A non-null registration stops setFilteredTipsters from adding a second
         * listener.
         */
        public static CustomTipsters customTipsters = null;
        public static DocumentReference customTipstersDoc = null;
        public static ListenerRegistration tipstersListenerReg = null;
        /**
         * Set when chooseVisibleView shows either the list or the empty message.
         */
        public static boolean tipstersLoaded = false;
        /**
         * True from listener registration until the first snapshot or error. While it is true,
         * setFilteredTipsters returns at once.
         */
        public static boolean queryIsLoading = false;
        /**
         * At most one task of each kind is tracked, and starting a new one cancels the tracked
         * one. The doInBackground loops never check isCancelled, so a cancelled task still
         * finishes its loop, but AsyncTask then skips its onPostExecute.
         */
        private static LoadTipsterViews loadTipsterViews;
        private static LoadTipstersSuccess loadTipstersSuccess;
        /**
         * True when setFilteredTipsters rebuilds from the cached tipsterTypesMap. It tells
         * callOnPostOrProgressUpdate to reattach the adapter with a new layout manager. Paging and
         * fresh snapshot loads set it to false.
         */
        private static boolean swapAdapter;
        /**
         * Only key 10 is used. It holds every visible tipster, sorted by yield from highest to
         * lowest. When key 10 exists, setFilteredTipsters rebuilds the list without Firestore.
         */
        public static HashMap<Integer, ArrayList<UserProfile>> tipsterTypesMap;
        /**
         * Bet slips for the details screen. Key 0 holds active slips and key 1 settled slips,
         * newest date first; the selected tab position picks the key.
         */
        public static HashMap<Integer, ArrayList<BetSlip>> tipstersMainList;
        /**
         * Phone number to profile, cleared and refilled from each snapshot.
         */
        public static HashMap<String, UserProfile> tipstersProfileHash;
        /**
         * Phone number to a map with "locked" and "unlocked" lists of today's slips.
         * LoadTipsterViews fills it only for tipsters with slips today, and emptyTipstersList
         * clears it.
         */
        public static HashMap<String, HashMap<String, ArrayList<BetSlip>>> classifiedSlipsMap;
        /**
         * Preferences named "TipsterLastSeen". They hold the day last seen, the phones of tipsters
         * with unlocked slips, and, under "phone " plus the number, the unlocked slip ids.
         */
        PrefManager tipsterLastSeenPref;
        /**
         * Armed when a tipster's details are opened. The first time the history list is scrolled
         * to its end, the toast shows once and the flag is cleared.
         */
        public static boolean maxBetslipsWarning;
        /**
         * Positional parameters for LoadTipsterViews. doInBackground casts by index 0 to 15, so
         * the order built in the constructor must match those casts.
         */
        private static Object[] asyncObjects;
        /**
         * Price set by getBetSlipsCost when the open-tips button is tapped.
         * unlockTipsterTipsMethod compares it with the balance and deducts it.
         */
        static int unlockCoinsCost;

        /**
         * Phone to the two strings from getCalculatedYield. Index 0 is the yield text, whose last
         * character is dropped before parsing. Index 1 is the rating text, which getBetSlipsCost
         * parses as a number. It is rebuilt on each tipstersLoadedSuccessfully.
         */
        public static HashMap<String, String[]> yield_ratingsHash = null;

        public static TabLayout ts_tabs;
        private View ts_progressCont;
        private static TipsterBetSlipsAdapter ts_mAdapter;
        public static List<BetSlip> adapterBetSlipsList;
        private RecyclerView ts_recyclerView;
        private View ts_noBetSlipsCont;
        /**
         * Fixed slots for LoadTipstersSuccess: 0 tipster, 1 reload flag, 2 tab position, 3
         * context, 4 this frag, 5 to 7 views. showTipsterSuccessHistory rewrites slots 0 to 2
         * before each run.
         */
        private static Object[] ts_asyncObjects;

        public TipsterTipsFrag(MainActivity mainActivity, View fragView) {

            this.mainActivity = mainActivity;
            if (mainActivity != null)
                mainActivity.tipsterTipsFrag = this;

            tipsterLastSeenPref = new PrefManager(mainActivity, "TipsterLastSeen");
            String lastDayTipsterLastSeen = tipsterLastSeenPref.getTipsterTipsLastSeen();
            // When the stored day differs from MainActivity.todDate, the previous day's unlock
            // records are wiped, so every slip of the new day starts locked.
            if (!lastDayTipsterLastSeen.equals(MainActivity.todDate)) {
                tipsterLastSeenPref.setTipsterTipsLastSeen(MainActivity.todDate);
                tipsterLastSeenPref.setViewedTipsters(new HashSet<>());
                tipsterLastSeenPref.deleteAllViewedTipsterValues();
            }

            // These maps are created only when null, so their contents outlive a frag instance.
            // For example, key 10 of tipsterTypesMap lets a new instance show the list without a
            // new Firestore read.
            if (tipsterTypesMap == null) {
                tipsterTypesMap = new HashMap<>();
            }

            if (tipstersProfileHash == null) {
                tipstersProfileHash = new HashMap<>();
            }
            if (tipstersDocRefHash == null) {
                tipstersDocRefHash = new HashMap<>();
            }
            if (classifiedSlipsMap == null) {
                classifiedSlipsMap = new HashMap<>();
            }

            // ts_progressCont may stay null. showTipsterSuccessHistory checks for null before
            // showing it.
            try {
                ts_progressCont = mainActivity.tipsterDetailsSV.findViewById(R.id.progressContTipsterSuccess);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ts_tabs = mainActivity.tipsterDetailsSV.findViewById(R.id.tipster_success_tabs);
            ts_recyclerView = mainActivity.tipsterDetailsSV.findViewById(R.id.tipster_success_recyclerview);
            ts_noBetSlipsCont = mainActivity.tipsterDetailsSV.findViewById(R.id.noBetSlipsCont);

            // The three history collections are created together, once. This keeps cached views
            // and list indices aligned across frag instances.
            if (adapterBetSlipsList == null) {
                adapterBetSlipsList = new ArrayList<>();
                betSlipsViews = new ArrayList<>();
                tipstersMainList = new HashMap<>();
            }

            // Source "Success" makes the adapter hand out betSlipsViews by position. Ids and view
            // types both equal the position, so each row keeps its own pre-built view.
            ts_mAdapter = new TipsterBetSlipsAdapter(mainActivity, adapterBetSlipsList, "Success");
            ts_mAdapter.setHasStableIds(true);
            ts_recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
            ts_recyclerView.setItemAnimator(new DefaultItemAnimator());
            ts_recyclerView.setAdapter(ts_mAdapter);
            ts_recyclerView.setHasFixedSize(true);
            // The list is usually empty here; LoadTipstersSuccess.onPostExecute raises the cache
            // size to the loaded count.
            ts_recyclerView.setItemViewCacheSize(adapterBetSlipsList.size());
            ts_recyclerView.setDrawingCacheEnabled(true);
            ts_recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            ts_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Shows the toast only when the list cannot scroll further down, scrolling has
                    // stopped, and the warning is armed.
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && maxBetslipsWarning) {
                        maxBetslipsWarning = false;
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Only Latest 50 BetSlips History is Available!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // A tab change reloads from the existing tipstersMainList without re-reading dates
            // (reload false): tab 0 shows active slips, tab 1 settled ones.
            ts_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    showTipsterSuccessHistory(ts_tabs.getSelectedTabPosition(), false, ts_recyclerView, ts_progressCont, ts_noBetSlipsCont);
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }
                @Override
                public void onTabReselected(TabLayout.Tab tab) { }
            });

            recyclerView = fragView.findViewById(R.id.all_tipsters_recyclerview);
            progressCont = fragView.findViewById(R.id.progressContTipsters);
            // An empty click listener makes the overlay consume taps, so touches do not reach the
            // views beneath it while it shows.
            progressCont.setOnClickListener(view -> { });

            openTipsCont = fragView.findViewById(R.id.unlocked_tips_cont);
            noTipstersCont = fragView.findViewById(R.id.noTipstersCont);
            tipsterTipsCont = fragView.findViewById(R.id.tipster_tips_cont);
            View followUnfollowProgress = fragView.findViewById(R.id.follow_unfollow_progress);
            followUnfollowProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { }
            });

            tipsterTipsRecyclerView = tipsterTipsCont.findViewById(R.id.tipster_tips_recycler);
            progressContTipsterTips = tipsterTipsCont.findViewById(R.id.progressContTipsterTips);
            noTipsterTipsCont = tipsterTipsCont.findViewById(R.id.noTipsterTipsCont);
            View hideOpenTipsBtn = openTipsCont.findViewById(R.id.hideOpenTipsCont);
            View unlockTipsBtn = openTipsCont.findViewById(R.id.unlock_tips_btn);
            View viewAdToUnlockBtn = openTipsCont.findViewById(R.id.view_ad_to_unlock_betslip);
            TextView openTipsBtn = openTipsCont.findViewById(R.id.openTipsBtn);
            View hideTipsterTipsBtn = tipsterTipsCont.findViewById(R.id.hide_tipster_tips_cont);
            tipsterNameTitle = tipsterTipsCont.findViewById(R.id.tipster_name_title);

            mDatabase = FirebaseFirestore.getInstance();
            // Order must match the casts in LoadTipsterViews.doInBackground; the MainActivity at
            // index 0 is read as a Context.
            asyncObjects = new Object[]{mainActivity, recyclerView, progressCont, noTipstersCont, openTipsCont, mDatabase, this, followUnfollowProgress, ts_recyclerView, ts_progressCont, ts_noBetSlipsCont, openTipsBtn, tipsterLastSeenPref, tipsterTipsCont, tipsterNameTitle, tipsterTipsRecyclerView};

            // Defaults before any tipster is chosen: no tipster, no reload, tab 1.
            ts_asyncObjects = new Object[8];
            ts_asyncObjects[0] = null;
            ts_asyncObjects[1] = false;
            ts_asyncObjects[2] = 1;
            ts_asyncObjects[3] = FacebookSdk.getApplicationContext();
            ts_asyncObjects[4] = this;
            ts_asyncObjects[5] = ts_recyclerView;
            ts_asyncObjects[6] = ts_progressCont;
            ts_asyncObjects[7] = ts_noBetSlipsCont;

            openTipsCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { }
            });
            tipsterTipsCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { }
            });
            hideOpenTipsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTipsCont.setVisibility(View.GONE);
                }
            });
            unlockTipsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes "locked" and false, so the balance check and the coin charge both
                    // apply.
                    unlockTipsterTipsMethod(mainActivity, tipsterLastSeenPref, tipsterTipsCont, openTipsCont, tipsterNameTitle, tipsterBetslips, betSlipsAdapter, tipsterTipsRecyclerView, "locked", false, progressCont, recyclerView, noTipstersCont, mDatabase);
                }
            });

            viewAdToUnlockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands unlocking to mainActivity.showARewardedAd with the tag "UNLOCK"
                    // instead of charging coins here.
                    mainActivity.showARewardedAd("UNLOCK");
                }
            });

            hideTipsterTipsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding can also rebuild the list; see hideTipsterTipsContMeth.
                    hideTipsterTipsContMeth(tipsterTipsCont, progressCont, recyclerView, noTipstersCont, mDatabase);
                }
            });

            // A new list and a new row cache are made for each instance, so LoadTipsterViews
            // inflates every row again for a new frag.
            adapterUserProfiles = new ArrayList<>();

            tipsterViews = new HashMap<>();
            for (int i = 0; i < 4; i++) {
                tipsterViews.put(i, new ArrayList<>());
            }

            // Ids and view types equal positions. Each position then gets its own holder, built
            // from tipsterViews by onCreateViewHolder.
            mTipstersAdapter = new TipstersAdapter(adapterUserProfiles);
            mTipstersAdapter.setHasStableIds(true);
            recyclerView.setAdapter(mTipstersAdapter);
            LinearLayoutManager eventRecyclerLayoutManager = new LinearLayoutManager(mainActivity);
            recyclerView.setLayoutManager(eventRecyclerLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(adapterUserProfiles.size());
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            tipsterBetslips = new ArrayList<>();
            betSlipsAdapter = new TipsterBetSlipsAdapter(mainActivity, tipsterBetslips, "Active");
            RecyclerView.LayoutManager tipsterTipsLayoutManager = new LinearLayoutManager(mainActivity);
            tipsterTipsRecyclerView.setLayoutManager(tipsterTipsLayoutManager);
            tipsterTipsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            tipsterTipsRecyclerView.setAdapter(betSlipsAdapter);
            tipsterTipsRecyclerView.setHasFixedSize(true);
            tipsterTipsRecyclerView.setItemViewCacheSize(tipsterBetslips.size());
            tipsterTipsRecyclerView.setDrawingCacheEnabled(true);
            tipsterTipsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Paging: when the list rests at its end, not every sorted tipster is shown
                    // yet, and no load is showing progress, the next page is loaded. For example,
                    // with 23 tipsters and 10 shown, one load adds 10 more and the next adds the
                    // last 3.
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (tipsterTypesMap.get(10).size() != adapterUserProfiles.size() && progressCont.getVisibility() != View.VISIBLE) {
                            if (loadTipsterViews != null) {
                                loadTipsterViews.cancel(true);
                            }
                            progressCont.setVisibility(View.VISIBLE);
                            // False keeps the attached adapter, so the new rows are appended
                            // without a reset.
                            swapAdapter = false;
                            loadTipsterViews = new LoadTipsterViews();
                            AsyncExecuter.execute(loadTipsterViews, asyncObjects);
                        }
                    }
                }
            });

            // Starts the first load: from the cache if key 10 exists, otherwise from the Firestore
            // listener.
            setFilteredTipsters(progressCont, recyclerView, noTipstersCont, mDatabase);

        }

        /**
         * Hides the tips panel. If the current tipster still has locked slips, it rebuilds the
         * rows from the cache so the counts reflect slips unlocked meanwhile. Precondition:
         * currentUserProfile has an entry in classifiedSlipsMap.
         */
        private static void hideTipsterTipsContMeth(View tipsterTipsCont, View progressCont, RecyclerView recyclerView, View noTipstersCont, FirebaseFirestore mDatabase) {
            tipsterTipsCont.setVisibility(View.GONE);
            if (classifiedSlipsMap.get(currentUserProfile.getPhoneNo()).get("locked").size() > 0) {
                setFilteredTipsters(progressCont, recyclerView, noTipstersCont, mDatabase);
            }
        }

        /**
         * Turns the screen width from pixels into dp for the adaptive banner: for example, 1080 px
         * at density 3.0 gives 360 dp. The size fits the current orientation.
         */
        public static AdSize getAdSize(FragmentActivity fragmentActivity) {
            Display display = fragmentActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(fragmentActivity, adWidth);
        }

        /**
         * Fills the tips panel for currentUserProfile. For "locked", it checks the balance unless
         * noUnlockCoinCharge is set, records the tipster and every locked slip id in
         * tipsterLastSeenPref, copies the slips in, then deducts unlockCoinsCost. Any other
         * slipsType, such as "unlocked", just copies that list, with no charge and no preference
         * change. Precondition: classifiedSlipsMap has an entry for the tipster with a list under
         * slipsType.
         */
        public static void unlockTipsterTipsMethod(MainActivity mainActivity, PrefManager tipsterLastSeenPref, View tipsterTipsCont, View openTipsCont, TextView tipsterNameTitle, List<BetSlip> tipsterBetslips, TipsterBetSlipsAdapter betSlipsAdapter, RecyclerView tipsterTipsRecyclerView, String slipsType, boolean noUnlockCoinCharge, View progressCont, RecyclerView recyclerView, View noTipstersCont, FirebaseFirestore mDatabase) {
            // The panel list is emptied and the recycled pool cleared first, so no row of the
            // previous tipster is shown or reused.
            tipsterBetslips.clear();
            betSlipsAdapter.notifyDataSetChanged();
            tipsterTipsRecyclerView.getRecycledViewPool().clear();

            tipsterTipsCont.setVisibility(View.VISIBLE);
            openTipsCont.setVisibility(View.GONE);
            tipsterNameTitle.setText(currentUserProfile.getUserName() + " Today BetSlips");

            if(slipsType.equals("locked")) {
                if(!noUnlockCoinCharge) {
                    // Example: a balance of 30 with a cost of 45 closes the panel and shows the
                    // dialog; nothing is recorded or charged.
                    if (MainActivity.userProfile.getLockCoinsBal() < unlockCoinsCost) {
                        hideTipsterTipsContMeth(tipsterTipsCont, progressCont, recyclerView, noTipstersCont, mDatabase);
                        TipsterTipsFrag.showOptionsDialog("Less UnLockCoins", "\n\nYour UnLockCoins Balance is Less than the required amount!!\nGet more UnLockCoins to unlock Tipster Tips!!", "Get UnLockCoins", "Cancel", mainActivity);
                        return;
                    }
                }

                // Adds the tipster's phone to a copy of the stored set and writes the copy back.
                // LoadTipsterViews only checks slip ids for phones in this set.
                HashSet<String> hashSet = tipsterLastSeenPref.getViewedTipsters();
                HashSet<String> viewedHashSet = new HashSet<>(hashSet);
                if (!viewedHashSet.contains(currentUserProfile.getPhoneNo())) {
                    viewedHashSet.add(currentUserProfile.getPhoneNo());
                    tipsterLastSeenPref.setViewedTipsters(viewedHashSet);
                }

                // Slip ids are stored under the key "phone " plus the number, the same key
                // LoadTipsterViews reads when it classifies.
                HashSet<String> hashSetValues = tipsterLastSeenPref.getViewedTipstersValues("phone " + currentUserProfile.getPhoneNo());
                HashSet<String> viewedHashSetValues = new HashSet<>(hashSetValues);

                ArrayList<BetSlip> unlockedBetslips = classifiedSlipsMap.get(currentUserProfile.getPhoneNo()).get("locked");
                for (int i = 0; i < unlockedBetslips.size(); i++) {
                    viewedHashSetValues.add(unlockedBetslips.get(i).getBetSlipId());
                    tipsterBetslips.add(unlockedBetslips.get(i));
                }
                // Ids are written before the charge, and the locked list in classifiedSlipsMap is
                // left as it is. The next rebuild reclassifies these slips as unlocked.
                tipsterLastSeenPref.setViewedTipstersValues("phone " + currentUserProfile.getPhoneNo(), viewedHashSetValues);

                if(!noUnlockCoinCharge) {
                    // The balance is reduced locally, shown through updateCoinsBal, saved in
                    // userProfileDocRefPref, and the profile is marked unsaved.
                    MainActivity.userProfile.setLockCoinsBal(MainActivity.userProfile.getLockCoinsBal() - unlockCoinsCost);
                    mainActivity.updateCoinsBal();

                    mainActivity.userProfileDocRefPref.setUnlockCoinsBalance(MainActivity.userProfile.getLockCoinsBal());
                    mainActivity.userProfileDocRefPref.setProfileSaved(false);
                }
            }
            else {
                ArrayList<BetSlip> unlockedBetslips = classifiedSlipsMap.get(currentUserProfile.getPhoneNo()).get(slipsType);
                tipsterBetslips.addAll(unlockedBetslips);
            }

            betSlipsAdapter.notifyDataSetChanged();
        }

        /**
         * Shows a dialog that back and outside taps cannot dismiss. For the "Less UnLockCoins"
         * case, the positive button opens coins view 1 through chooseVisibleCoinsView; for any
         * other case it only closes the dialog.
         */
        static void showOptionsDialog(String caseType, String dialogMessage, String positiveBtnText, String negativeBtnText, MainActivity mainActivity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setMessage(dialogMessage)
                    .setCancelable(false)
                    .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if ("Less UnLockCoins".equals(caseType)) {
                                mainActivity.chooseVisibleCoinsView(1);
                            }
                        }
                    })
                    .setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog warningDialog = builder.create();
            warningDialog.show();
            // Copies the window's attributes after show, then widens the dialog to the full width
            // and wraps its height.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(warningDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.horizontalMargin = 5;
            warningDialog.getWindow().setAttributes(layoutParams);
        }

        /**
         * Shows progress and starts LoadTipstersSuccess with the chosen tab and reload flag. It
         * returns early when tipstersMainList is null, which is the case until a constructor has
         * run. The reload flag is true only from setUpTipsterDetails.
         */
        private static void showTipsterSuccessHistory(int selectedOption, boolean reloadSlipsType, RecyclerView ts_recyclerView, View ts_progressCont, View ts_noBetSlipsCont) {
            if (tipstersMainList == null)
                return;

            ts_asyncObjects[0] = selectedTipster;
            ts_asyncObjects[1] = reloadSlipsType;
            ts_asyncObjects[2] = selectedOption;

            ts_recyclerView.setVisibility(View.GONE);
            if (ts_progressCont != null)
                ts_progressCont.setVisibility(View.VISIBLE);
            ts_noBetSlipsCont.setVisibility(View.GONE);

            // Cancels the previous history task so that its onPostExecute does not show results
            // for an older tab or tipster.
            if(loadTipstersSuccess != null) {
                loadTipstersSuccess.cancel(true);
            }
            loadTipstersSuccess = new LoadTipstersSuccess();
            AsyncExecuter.execute(loadTipstersSuccess, ts_asyncObjects);
        }

        /**
         * There are three paths. While a query is loading, it does nothing. With key 10 cached, it
         * rebuilds the first page from the cache. Otherwise it registers the Firestore listener
         * once. If a listener already exists without a cache, only progress shows until that
         * listener's next snapshot.
         */
        public static void setFilteredTipsters(View progressCont, RecyclerView recyclerView, View noTipstersCont, FirebaseFirestore mDatabase) {
            if (queryIsLoading) {
                return;
            }

            chooseVisibleView("Progress", progressCont, recyclerView, noTipstersCont);
            if(loadTipsterViews != null) {
                loadTipsterViews.cancel(true);
            }
            // Clearing the list makes LoadTipsterViews start again at index 0 and reclassify
            // today's slips.
            emptyTipstersList(recyclerView);

            if (tipsterTypesMap.get(10) != null) {
                swapAdapter = true;
                loadTipsterViews = new LoadTipsterViews();
                AsyncExecuter.execute(loadTipsterViews, asyncObjects);
            }
            else {
                if (tipstersListenerReg == null) {
                    queryIsLoading = true;

                    customTipstersDoc = mDatabase.collection("UserProfiles").document("CustomTipsters");
                    // The user is fetched on demand. The phone is read inside try, so with no user
                    // it stays null and only non-disabled tipsters are kept.
                    if(MainActivity.currentUser == null) MainActivity.currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    String phone = null;
                    try {
                        phone = MainActivity.currentUser.getPhoneNumber();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String finalPhone = phone;

                    // The listener stays registered, so every later change to the CustomTipsters
                    // document runs onEvent again and rebuilds the whole list.
                    tipstersListenerReg = customTipstersDoc.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                        @Override
                        public void onEvent(@Nullable DocumentSnapshot value, @Nullable FirebaseFirestoreException error) {
                            if (error != null || value == null) {
                                chooseVisibleView("NoTipsters", progressCont, recyclerView, noTipstersCont);
                                // A listener gets no more events after an error, so the next load
                                // starts a new one.
                                tipstersListenerReg = null;
                                queryIsLoading = false;
                                tipstersLoadedSuccessfully = false;
                                Toast.makeText(FacebookSdk.getApplicationContext(), "Failed to Load Tipsters!\nCheck Your Internet Connection and Try again!", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // A parse failure is printed and swallowed; the list is then rebuilt
                            // from whatever tipstersProfileHash holds, possibly nothing.
                            try {
                                customTipsters = value.toObject(CustomTipsters.class);
                                // Rebuilt from each snapshot, so a disabled or deleted tipster goes.
                                tipstersProfileHash.clear();

                                int hashSize = customTipsters.getTipsters().size();
                                String[] hashKeys = new String[hashSize];
                                customTipsters.getTipsters().keySet().toArray(hashKeys);
                                for (int p = 0; p < hashSize; p++) {
                                    String customUserProfileKey = hashKeys[p];
                                    UserProfile customUserProfile = customTipsters.getTipsters().get(customUserProfileKey);
                                    if (customUserProfile != null) {
                                        // one account also sees disabled tipsters
                                        if (finalPhone != null) {
                                            if (finalPhone.contains("15550100000") || !"DISABLED".equals(customUserProfile.getUserLevel())) {
                                                // Keyed by the profile's own phone number, not by
                                                // the document's map key, so two profiles with the
                                                // same number keep the last one put.
                                                tipstersProfileHash.put(customUserProfile.getPhoneNo(), customUserProfile);
                                            }
                                        } else {
                                            if (!"DISABLED".equals(customUserProfile.getUserLevel())) {
                                                tipstersProfileHash.put(customUserProfile.getPhoneNo(), customUserProfile);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // queryIsLoading is cleared only after the rebuild has started, so a
                            // setFilteredTipsters call during parsing is ignored.
                            tipstersLoadedSuccessfully(recyclerView);
                            queryIsLoading = false;
                            tipstersLoadedSuccessfully = true;
                        }
                    });
                }
            }
        }

        /**
         * Rebuilds key 10 of tipsterTypesMap from tipstersProfileHash, grouped by yield and
         * ordered from highest to lowest, then loads the first page. For example, yields 12.5, -3
         * and 12.5 for A, B and C give groups {12.5: A, C} and {-3: B}, so the order is A and C,
         * then B. Inside a group, the order follows HashMap key iteration.
         */
        public static void tipstersLoadedSuccessfully(RecyclerView recyclerView) {

            tipsterTypesMap.clear();
            tipsterTypesMap.put(10, new ArrayList<>());

            emptyTipstersList(recyclerView);

            int hashSize = tipstersProfileHash.size();
            String[] hashKeys = new String[hashSize];
            tipstersProfileHash.keySet().toArray(hashKeys);

            HashMap<Double, ArrayList<UserProfile>> yielder = new HashMap<>();
            // Rebuilt for every tipster, because row texts, the details header and getBetSlipsCost
            // all read it by phone number.
            yield_ratingsHash = new HashMap<>();
            for (int p = 0; p < hashSize; p++) {
                String customUserProfileKey = hashKeys[p];
                if (tipstersProfileHash.get(customUserProfileKey) != null) {

                    String[] yield_ratings = HomeWindow.HomeWindowFrag.getCalculatedYield(tipstersProfileHash.get(customUserProfileKey).getUserPosYield(), tipstersProfileHash.get(customUserProfileKey).getUserYield(), tipstersProfileHash.get(customUserProfileKey).getUserLosses());
                    yield_ratingsHash.put(customUserProfileKey, yield_ratings);

                    // Drops the last character of the yield text and parses the rest, e.g. a text
                    // of "12.5" plus one trailing character gives 12.5. Text that does not parse
                    // throws here.
                    double yield = Double.parseDouble(yield_ratings[0].substring(0, yield_ratings[0].length() - 1));
                    if (!yielder.containsKey(yield)) yielder.put(yield, new ArrayList<>());
                    yielder.get(yield).add(tipstersProfileHash.get(customUserProfileKey));
                }
            }
            int sizeYield = yielder.size();
            Double[] keyYield = new Double[sizeYield];
            yielder.keySet().toArray(keyYield);
            // Sorts the distinct yields in descending order, so the loop below appends whole
            // groups from best to worst.
            Arrays.sort(keyYield, Collections.reverseOrder());

            for (int p = 0; p < sizeYield; p++) {
                Double yieldAmnt = keyYield[p];
                for (int q = 0; q < yielder.get(yieldAmnt).size(); q++) {
                    tipsterTypesMap.get(10).add(yielder.get(yieldAmnt).get(q));
                }
            }

            // False because the adapter stays attached; emptyTipstersList has already notified it
            // of the empty list.
            swapAdapter = false;
            loadTipsterViews = new LoadTipsterViews();
            AsyncExecuter.execute(loadTipsterViews, asyncObjects);
        }

        /**
         * Resets to progress and empty message hidden with the list visible, then applies cat.
         * "Progress" shows progress over the visible list. "Recycler" and "NoTipsters" also set
         * tipstersLoaded. Any other value leaves only the reset.
         */
        private static void chooseVisibleView(String cat, View progressCont, RecyclerView recyclerView, View noTipstersCont) {
            progressCont.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            noTipstersCont.setVisibility(View.GONE);
            switch (cat) {
                case "Progress":
                    progressCont.setVisibility(View.VISIBLE);
                    break;
                case "Recycler":
                    recyclerView.setVisibility(View.VISIBLE);
                    tipstersLoaded = true;
                    break;
                case "NoTipsters":
                    noTipstersCont.setVisibility(View.VISIBLE);
                    tipstersLoaded = true;
                    break;
            }
        }

        /**
         * Public way to reload the tipster list; any exception is printed and swallowed.
         */
        public void selectCurrentTipsters() {
            try {
                setFilteredTipsters(progressCont, recyclerView, noTipstersCont, mDatabase);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binds nothing. onCreateViewHolder returns the row LoadTipsterViews already filled for
         * that position, since the view type is the position itself.
         */
        public class TipstersAdapter extends RecyclerView.Adapter<MyViewHolder> {

            private List<UserProfile> userProfiles;

            public TipstersAdapter(List<UserProfile> userProfiles) {
                this.userProfiles = userProfiles;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView;

                // When a position has no cached row yet (e.g. position 12 with 10 rows inflated),
                // it returns a hidden placeholder and sets errorFound. The next post-update then
                // recreates every holder.
                if (viewType >= tipsterViews.get(0).size()) {
                    itemView = LayoutInflater.from(FacebookSdk.getApplicationContext()).inflate(R.layout.tipster_view, new LinearLayout(FacebookSdk.getApplicationContext()), false);
                    itemView.setVisibility(View.GONE);
                    errorFound = true;
                }
                else {
                    itemView = tipsterViews.get(0).get(viewType);
                    // A View can have only one parent, so a cached row still attached to an old
                    // list is detached before reuse.
                    if (itemView.getParent() != null) ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
                return new MyViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return userProfiles.size();
            }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public View view;

            MyViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }

        /**
         * Empties the list and clears the recycled pool, so holders built for old positions are
         * not reused. It also clears classifiedSlipsMap, which LoadTipsterViews refills for the
         * rows it builds.
         */
        private static void emptyTipstersList(RecyclerView recyclerView) {
            adapterUserProfiles.clear();
            recyclerView.getRecycledViewPool().clear();
            mTipstersAdapter.notifyDataSetChanged();

            classifiedSlipsMap.clear();
        }

        /**
         * Builds up to ten tipster rows per run, starting at adapterUserProfiles' size. It fills
         * classifiedSlipsMap and sets row listeners on the worker thread, and posts text and
         * visibility changes through runOnUiThread. onPostExecute then refreshes the list.
         */
        private static class LoadTipsterViews extends AsyncTask<Object, Object, Object[]> {

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object[] doInBackground(Object... params) {
                Context appContext = (Context) params[0];
                RecyclerView recyclerView = (RecyclerView) params[1];
                View progressCont = (View) params[2];
                View noTipstersCont = (View) params[3];
                View openTipsCont = (View) params[4];
                FirebaseFirestore mDatabase = (FirebaseFirestore) params[5];
                TipsterTipsFrag tipsterTipsFrag = (TipsterTipsFrag) params[6];
                View followUnfollowProgress = (View) params[7];

                RecyclerView ts_recyclerView = (RecyclerView) params[8];
                View ts_progressCont = (View) params[9];
                View ts_noBetSlipsCont = (View) params[10];
                TextView unlockTipsText = (TextView) params[11];
                PrefManager tipsterLastSeenPref = (PrefManager) params[12];
                View tipsterTipsCont = (View) params[13];
                TextView tipsterNameTitle = (TextView) params[14];
                RecyclerView tipsterTipsRecyclerView = (RecyclerView) params[15];

                // The MainActivity is taken from the frag rather than from params[0], to reach its
                // fields and runOnUiThread.
                MainActivity mainActivity = tipsterTipsFrag.mainActivity;
                Object[] returnObj = new Object[4];
                returnObj[0] = recyclerView;
                returnObj[1] = progressCont;
                returnObj[2] = noTipstersCont;
                returnObj[3] = followUnfollowProgress;

                // The profile is added to the adapter list before its row is set up. Once the size
                // reaches a multiple of ten, the loop stops at the bottom, so a run that starts at
                // 20 stops after the 30th tipster.
                for (int j = adapterUserProfiles.size(); j < tipsterTypesMap.get(10).size(); j++) {
                    UserProfile userProfileTipster = tipsterTypesMap.get(10).get(j);
                    adapterUserProfiles.add(userProfileTipster);

                    View view;
                    try {
                        // Reuses the cached row at index j, or inflates and appends one. Since j
                        // equals the cache size when appending, index j stays aligned with
                        // position j. If the lookup throws, an uncached row is inflated.
                        if (j >= tipsterViews.get(0).size()) {
                            view = LayoutInflater.from(appContext).inflate(R.layout.tipster_view, new LinearLayout(appContext), false);
                            tipsterViews.get(0).add(view);
                        } else {
                            view = tipsterViews.get(0).get(j);
                        }
                    } catch (Exception e) {
                        view = LayoutInflater.from(appContext).inflate(R.layout.tipster_view, new LinearLayout(appContext), false);
                    }

                    Button tipsterDetails = view.findViewById(R.id.tipsterDetails);
                    // Opens the details screen for this tipster. It sets currentUserProfile and
                    // arms the end-of-list toast, hides the main window, locks the drawer closed,
                    // titles the sub window and fills the details.
                    tipsterDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            currentUserProfile = userProfileTipster;
                            maxBetslipsWarning = true;

                            mainActivity.mainActivityMainWindow.setVisibility(View.INVISIBLE);
                            mainActivity.drawerItemsWindow.setVisibility(View.VISIBLE);
                            mainActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            mainActivity.subWindowTitle.setText(userProfileTipster.getUserName() + " Success Details");
                            mainActivity.setSubWindowVisibleView(mainActivity.tipsterDetailsSV);

                            setUpTipsterDetails(mainActivity.tipsterDetailsSV, mainActivity, userProfileTipster, ts_recyclerView, ts_progressCont, ts_noBetSlipsCont);
                        }
                    });

                    View premiumTipsFrame = view.findViewById(R.id.premium_tips_frame);
                    final View[] noTips = {view.findViewById(R.id.tipster_tips_not_available)};
                    final View[] tipsAva = {view.findViewById(R.id.locked_tips_cont)};
                    final View unlockedTipsCont = view.findViewById(R.id.unlocked_tips_cont);

                    // Only tipsters with a non-empty list under today's key get classification,
                    // counts and the two button listeners.
                    if (userProfileTipster.getBetSlips().containsKey(MainActivity.todDate)) {
                        if (userProfileTipster.getBetSlips().get(MainActivity.todDate).size() > 0) {
                            TextView noOfLockedTipsInfo = view.findViewById(R.id.noOfPremiumTipsToday);
                            TextView noOfUnLockedTipsInfo = view.findViewById(R.id.noOfOpenTipsToday);

                            ArrayList<BetSlip> currentTipsBetSlips = userProfileTipster.getBetSlips().get(MainActivity.todDate);
                            // Index 0 sums the total odds of locked slips and index 1 those of
                            // unlocked slips. For example, locked slips with odds 2.50 and 3.10
                            // show "2 BetSlips - 5.60 odds".
                            final double[] lockedTipsOdds = new double[2];
                            HashMap<String, ArrayList<BetSlip>> classifiedSlips = new HashMap<>();
                            classifiedSlips.put("locked", new ArrayList<>());
                            classifiedSlips.put("unlocked", new ArrayList<>());

                            for (int i = 0; i < currentTipsBetSlips.size(); i++) {
                                // A slip counts as unlocked only when the tipster's phone is in
                                // the viewed set and the slip's id is under that phone's key. A
                                // slip published after an unlock stays locked.
                                if (tipsterLastSeenPref.getViewedTipsters().contains(userProfileTipster.getPhoneNo())) {
                                    HashSet<String> hashSetValues = tipsterLastSeenPref.getViewedTipstersValues("phone " + userProfileTipster.getPhoneNo());
                                    if (hashSetValues.contains(currentTipsBetSlips.get(i).getBetSlipId())) {
                                        classifiedSlips.get("unlocked").add(currentTipsBetSlips.get(i));
                                        lockedTipsOdds[1] += Double.parseDouble(currentTipsBetSlips.get(i).getTotalOdds());
                                    } else {
                                        classifiedSlips.get("locked").add(currentTipsBetSlips.get(i));
                                        lockedTipsOdds[0] += Double.parseDouble(currentTipsBetSlips.get(i).getTotalOdds());
                                    }
                                } else {
                                    classifiedSlips.get("locked").add(currentTipsBetSlips.get(i));
                                    lockedTipsOdds[0] += Double.parseDouble(currentTipsBetSlips.get(i).getTotalOdds());
                                }
                            }
                            // Stored by phone number so that the unlock and hide methods read
                            // these same lists.
                            classifiedSlipsMap.put(userProfileTipster.getPhoneNo(), classifiedSlips);

                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Visibility cases: with no slips in either list, the frame
                                    // shows "not available". With only unlocked slips, the frame
                                    // is hidden. With any locked slips, the frame shows their
                                    // count and odds.
                                    if (classifiedSlips.get("unlocked").size() == 0) {
                                        unlockedTipsCont.setVisibility(View.GONE);
                                    } else {
                                        unlockedTipsCont.setVisibility(View.VISIBLE);
                                        // Singular form for one slip, e.g. "1 BetSlip - 2.50
                                        // odds"; plural otherwise. The odds use two decimals in
                                        // the default locale.
                                        noOfUnLockedTipsInfo.setText(classifiedSlips.get("unlocked").size() + " BetSlip" + (classifiedSlips.get("unlocked").size() == 1 ? " - " : "s - ") + String.format("%.02f", lockedTipsOdds[1]) + " odds");

                                        if (classifiedSlips.get("locked").size() == 0)
                                            premiumTipsFrame.setVisibility(View.GONE);
                                    }

                                    if (classifiedSlips.get("locked").size() > 0) {
                                        premiumTipsFrame.setVisibility(View.VISIBLE);
                                        noOfLockedTipsInfo.setText(classifiedSlips.get("locked").size() + " BetSlip" + (classifiedSlips.get("locked").size() == 1 ? " - " : "s - ") + String.format("%.02f", lockedTipsOdds[0]) + " odds");

                                        noTips[0].setVisibility(View.GONE);
                                        tipsAva[0].setVisibility(View.VISIBLE);
                                    } else {
                                        if (classifiedSlips.get("unlocked").size() == 0) {
                                            premiumTipsFrame.setVisibility(View.VISIBLE);
                                            noTips[0].setVisibility(View.VISIBLE);
                                            tipsAva[0].setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });

                            View openTipsBtnCont = view.findViewById(R.id.openTipsBtnCont);
                            openTipsBtnCont.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    currentUserProfile = userProfileTipster;
                                    // The cost is computed when the button is tapped, from the
                                    // pick times at that moment. It is charged only when the
                                    // unlock button is tapped later.
                                    unlockCoinsCost = getBetSlipsCost(userProfileTipster, classifiedSlips);
                                    unlockTipsText.setText(unlockCoinsCost + " Unlock Coins");
                                    openTipsCont.setVisibility(View.VISIBLE);
                                }
                            });

                            View viewTipsBtnCont = view.findViewById(R.id.viewTipsBtnCont);
                            viewTipsBtnCont.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    currentUserProfile = userProfileTipster;
                                    // Shows the slips this tipster already has unlocked today,
                                    // with no charge.
                                    unlockTipsterTipsMethod(mainActivity, tipsterLastSeenPref, tipsterTipsCont, openTipsCont, tipsterNameTitle, tipsterBetslips, betSlipsAdapter, tipsterTipsRecyclerView, "unlocked", false, progressCont, recyclerView, noTipstersCont, mDatabase);
                                }
                            });
                        }
                    }

                    CircularImageView profilePic = view.findViewById(R.id.tipsterProfilePic);
                    TextView name = view.findViewById(R.id.tipster_name);
                    TextView yield = view.findViewById(R.id.tip_view_yield);
                    TextView rating = view.findViewById(R.id.tip_view_ratings);
                    View disabledCont = view.findViewById(R.id.disabled_cont);
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The disabled overlay shows unless the level is exactly "TIPSTER",
                            // including when the level is null.
                            disabledCont.setVisibility(userProfileTipster.getUserLevel() == null || !userProfileTipster.getUserLevel().equals("TIPSTER") ? View.VISIBLE : View.GONE);

                            name.setText(userProfileTipster.getUserName());
                            rating.setText(yield_ratingsHash.get(userProfileTipster.getPhoneNo())[1]);
                            yield.setText(yield_ratingsHash.get(userProfileTipster.getPhoneNo())[0]);
                            if (userProfileTipster.getProfilePicUrl() != null) {
                                // Tries Picasso's local caches only (NetworkPolicy.OFFLINE) and
                                // falls back to a network load when that fails.
                                Picasso.get().load(userProfileTipster.getProfilePicUrl()).networkPolicy(NetworkPolicy.OFFLINE).into(profilePic, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Picasso.get().load(userProfileTipster.getProfilePicUrl()).into(profilePic);
                                    }
                                });
                            } else {
                                profilePic.setBackgroundResource(R.drawable.baseline_account_circle_black_48);
                            }
                        }
                    });
                    // load the tipster views in pages of ten
                    if (adapterUserProfiles.size() % 10 == 0) break;
                }
                // Only the four views the post-update needs are returned; everything else was
                // applied during the loop.
                return returnObj;
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
                callOnPostOrProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Object[] returnObj) {
                super.onPostExecute(returnObj);
                // Refreshes the list and picks between the list and the empty message, in the same
                // way as progress updates.
                callOnPostOrProgressUpdate(returnObj);
            }

            /**
             * For each locked slip, it multiplies the odds of picks that are not yet updated and
             * whose kick-off is still ahead, then subtracts 1, and adds the result when positive.
             * The sum is multiplied by 50, then by rating / 5, and rounded. Example: picks of 1.5
             * and 2.0 give 3.0 - 1 = 2.0, and a slip whose picks have all started adds 0. So 2.0 ×
             * 50 = 100, and a rating of 4 gives 100 × 0.8 = 80 coins.
             */
            private int getBetSlipsCost(UserProfile userProfile, HashMap<String, ArrayList<BetSlip>> classifiedSlips) {
                double unlockedTipsOdds, unlockedTipsCost;
                ArrayList<BetSlip> lockedBetslips = classifiedSlips.get("locked");
                unlockedTipsCost = 0;
                for (int n = 0; n < lockedBetslips.size(); n++) {
                    unlockedTipsOdds = 1;
                    for (int m = 0; m < lockedBetslips.get(n).getBetMatchList().size(); m++) {
                        if (!lockedBetslips.get(n).getBetMatchList().get(m).isUpdated() && getUserPickKickOff(lockedBetslips.get(n).getBetMatchList().get(m)).getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                            unlockedTipsOdds *= Double.parseDouble(lockedBetslips.get(n).getBetMatchList().get(m).getOdds());
                        }
                    }
                    unlockedTipsOdds = unlockedTipsOdds - 1;
                    if(unlockedTipsOdds > 0) unlockedTipsCost += unlockedTipsOdds;
                }

                double amount = unlockedTipsCost * 50;
                double calAmt = amount * (Double.parseDouble(yield_ratingsHash.get(userProfile.getPhoneNo())[1]) / 5);
                return (int) Math.round(calAmt);
            }

            /**
             * Fills the details header for the tipster, loads the photo, selects the first tab,
             * and forces a reload of the history.
             */
            private void setUpTipsterDetails(View tipsterSuccess, MainActivity mainActivity, UserProfile userProfileTipster, RecyclerView ts_recyclerView, View ts_progressCont, View ts_noBetSlipsCont) {

                selectedTipster = userProfileTipster;
                TabLayout tabs = tipsterSuccess.findViewById(R.id.tipster_success_tabs);

                final View header = tipsterSuccess.findViewById(R.id.tipster_header);
                ImageView profile_pic = header.findViewById(R.id.img_profile);
                TextView profile_name = header.findViewById(R.id.name_profile);
                TextView tipster_won = header.findViewById(R.id.tipster_won_text);
                TextView tipster_lost = header.findViewById(R.id.tipster_lost_text);
                TextView tipster_following = header.findViewById(R.id.tipster_following_text);
                TextView tipster_rating = header.findViewById(R.id.tipster_rating_text);
                TextView tipster_level = header.findViewById(R.id.tipster_level_text);
                TextView tipster_yield = header.findViewById(R.id.tipster_yield_text);
                TextView tipster_coins_bal = header.findViewById(R.id.tipster_coins_bal);

                profile_name.setText(userProfileTipster.getUserName());
                tipster_level.setText(userProfileTipster.getUserLevel());
                tipster_rating.setText(yield_ratingsHash.get(userProfileTipster.getPhoneNo())[1]);
                tipster_yield.setText(yield_ratingsHash.get(userProfileTipster.getPhoneNo())[0]);

                tipster_won.setText("" + userProfileTipster.getWonBetSlips());
                tipster_lost.setText("" + userProfileTipster.getLostBetSlips());
                tipster_coins_bal.setText("" + userProfileTipster.getBetCoinsBal());

                if (userProfileTipster.getProfilePicUrl() != null) {
                    Picasso.get().load(userProfileTipster.getProfilePicUrl()).networkPolicy(NetworkPolicy.OFFLINE).into(profile_pic, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get().load(userProfileTipster.getProfilePicUrl()).into(profile_pic);
                        }
                    });
                } else {
                    profile_pic.setImageDrawable(ResourcesCompat.getDrawable(mainActivity.getResources(), R.drawable.baseline_account_circle_black_48, null));
                }
                // Selecting tab 0 can already start a non-reloading load through the tab listener.
                // The call below cancels that task and starts one that rebuilds tipstersMainList
                // for this tipster.
                TabLayout.Tab tab = tabs.getTabAt(0);
                tab.select();
                showTipsterSuccessHistory(0, true, ts_recyclerView, ts_progressCont, ts_noBetSlipsCont);
            }

            /**
             * Shared by onPostExecute and onProgressUpdate. It hides the follow progress,
             * recreates holders when needed, notifies the adapter and shows either the list or the
             * empty message.
             */
            private void callOnPostOrProgressUpdate(Object[] params) {
                RecyclerView recyclerView = (RecyclerView) params[0];
                View progressCont = (View) params[1];
                View noTipstersCont = (View) params[2];
                View followUnfollowProgress = (View) params[3];

                if (followUnfollowProgress.getVisibility() == View.VISIBLE) {
                    followUnfollowProgress.setVisibility(View.GONE);
                }
                // Setting the adapter to null and attaching it again with a new layout manager
                // drops every created holder. onCreateViewHolder then runs again and picks up the
                // rows now in tipsterViews.
                if (swapAdapter || errorFound) {
                    errorFound = false;
                    recyclerView.setAdapter(null);
                    recyclerView.setLayoutManager(null);
                    recyclerView.setAdapter(mTipstersAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(FacebookSdk.getApplicationContext()));
                }
                recyclerView.setItemViewCacheSize(adapterUserProfiles.size());
                mTipstersAdapter.notifyDataSetChanged();

                progressCont.setVisibility(View.GONE);
                chooseVisibleView(adapterUserProfiles.size() > 0 ? "Recycler" : "NoTipsters", progressCont, recyclerView, noTipstersCont);
            }
        }

        /**
         * Builds the history rows of the details screen. With the reload flag, it first regroups
         * the selected tipster's slips into active and settled lists, newest date first. Each row
         * is filled and appended to adapterBetSlipsList in the same position as its view in
         * betSlipsViews.
         */
        public static class LoadTipstersSuccess extends AsyncTask<Object, Void, Object[]> {

            @Override
            protected Object[] doInBackground(Object... params) {
                UserProfile selectedTipster = (UserProfile) params[0];
                boolean reloadSlipsType = (Boolean) params[1];
                int selectedOption = (Integer) params[2];
                Context context = (Context) params[3];
                TipsterTipsFrag tipsterTipsFrag = (TipsterTipsFrag) params[4];

                RecyclerView ts_recyclerView = (RecyclerView) params[5];
                View ts_progressCont = (View) params[6];
                View ts_noBetSlipsCont = (View) params[7];

                MainActivity mainActivity = tipsterTipsFrag.mainActivity;
                Object[] returnObj = {ts_recyclerView, ts_progressCont, ts_noBetSlipsCont};

                // The list is cleared on the worker thread and the adapter notified on the UI
                // thread, so the loop below starts at index 0.
                adapterBetSlipsList.clear();
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ts_mAdapter.notifyDataSetChanged();
                        ts_recyclerView.getRecycledViewPool().clear();
                    }
                });

                if (reloadSlipsType) {
                    if (tipstersMainList != null) tipstersMainList.clear();

                    // A tipster without slips gets an empty map, so both tab lists end up empty
                    // rather than null.
                    if (selectedTipster.getBetSlips() == null) selectedTipster.setBetSlips(new HashMap<>());
                    int dateSize = selectedTipster.getBetSlips().size();

                    String[] dateKeys = new String[dateSize];
                    selectedTipster.getBetSlips().keySet().toArray(dateKeys);
                    HashMap<Calendar, String> calender_date = new HashMap<>();
                    for (int i = 0; i < dateSize; i++) {
                        String date = dateKeys[i];
                        // Date keys must be "day_month_year": unlike getUserPickKickOff, a missing
                        // year throws here. Each Calendar keeps the current time of day, which is
                        // the same for all keys, so sorting follows the date.
                        String[] splitter = date.split("_");
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splitter[0]));
                        cal.set(Calendar.MONTH, MainActivity.getMonthNo(splitter[1]));
                        cal.set(Calendar.YEAR, Integer.parseInt(splitter[2]));
                        calender_date.put(cal, date);
                    }

                    int len = calender_date.size();
                    Calendar[] time = new Calendar[len];
                    calender_date.keySet().toArray(time);
                    Arrays.sort(time);


                    // Both keys are reset on every reload, so either tab finds a list even when it
                    // has no slips.
                    tipstersMainList.put(0, new ArrayList<>());
                    tipstersMainList.put(1, new ArrayList<>());

                    // Walks the days from newest to oldest, and within a day from the last slip to
                    // the first, so the newest slip comes first.
                    for (int d = (len - 1); d > -1; d--) {
                        Calendar day = time[d];
                        ArrayList<BetSlip> tempBetslipHolder = selectedTipster.getBetSlips().get(calender_date.get(day));
                        for (int a = tempBetslipHolder.size() - 1; a > -1; a--) {
                            if (tempBetslipHolder.get(a).isBetSlipActive()) {
                                tipstersMainList.get(0).add(tempBetslipHolder.get(a));
                            }
                            else {
                                tipstersMainList.get(1).add(tempBetslipHolder.get(a));
                            }
                        }
                    }
                }

                // Starts at the adapter list's size, which is 0 after the clear above, so every
                // slip of the selected tab is built.
                int initView = adapterBetSlipsList.size();
                for (int x = initView; x < tipstersMainList.get(selectedOption).size(); x++) {
                    View view;
                    // Reuses the cached view at index x, or inflates and appends one, keeping
                    // index x aligned with the adapter position.
                    if (x >= betSlipsViews.size()) {
                        view = LayoutInflater.from(context).inflate(R.layout.tipster_betslips_view, new LinearLayout(context), false);
                        betSlipsViews.add(view);
                    }
                    else
                        view = betSlipsViews.get(x);

                    BetSlip betSlip = tipstersMainList.get(selectedOption).get(x);
                    View openBetSlip = view.findViewById(R.id.betslip_cont_view);
                    View betslipContent = view.findViewById(R.id.betslip_contents);
                    TextView betSlipDate = view.findViewById(R.id.betslip_date);
                    TextView betSlipType = view.findViewById(R.id.betslip_type);
                    TextView betSlipWinLossAmt = view.findViewById(R.id.betslip_win_loss_amount);
                    TextView betslipOddsAmount = view.findViewById(R.id.total_betslip_odds2);
                    TextView betslipStakeAmount = view.findViewById(R.id.betslip_stake_amount2);
                    TextView betslipPWinAmount = view.findViewById(R.id.betslip_possible_win2);
                    TextView betSlipOutcome = view.findViewById(R.id.betslip_outcome);

                    RecyclerView betSlipRecycler = view.findViewById(R.id.betslip_contents_recycler);

                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            double betSlipOdds = Double.parseDouble(betSlip.getTotalOdds());
                            double betSlipStake = Double.parseDouble(betSlip.getRecommendedStakeUnit());
                            String pendStatus;
                            betSlipDate.setText(betSlip.getBetSlipPlacedTime());
                            betSlipType.setText(betSlip.getType());
                            betslipOddsAmount.setText("" + betSlipOdds);
                            betslipStakeAmount.setText("" + betSlipStake);
                            // The possible win is odds times stake, e.g. odds 3.20 and stake 2
                            // give 6.40. A win shows +4.40 and a loss shows -2.0.
                            betslipPWinAmount.setText(String.format("%.02f", (betSlipOdds * betSlipStake)));

                            if (betSlip.isBetSlipActive()) {
                                betSlipOutcome.setText("PENDING");
                                openBetSlip.setBackgroundColor(context.getResources().getColor(R.color.black));
                                betSlipWinLossAmt.setText("" + betSlipStake);
                            } else {
                                // A settled slip with no outcome is shown as "PEND" with the loss
                                // styling.
                                pendStatus = betSlip.getOutcome() == null ? "PEND" : betSlip.getOutcome();
                                betSlipOutcome.setText(pendStatus);

                                if (pendStatus.equals("WON")) {
                                    openBetSlip.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
                                    betSlipWinLossAmt.setText("+" + String.format("%.02f", (betSlipOdds * betSlipStake) - betSlipStake));
                                } else {
                                    openBetSlip.setBackgroundColor(context.getResources().getColor(R.color.red));
                                    betSlipWinLossAmt.setText("-" + betSlipStake);

                                    // Re-checks a settled non-WON slip only when its placed day
                                    // (the first line of its placed time) is not recorded in
                                    // MainActivity.subDays for currentUserProfile. Each pick not
                                    // yet won is passed to MainActivity.getFixedTip with its odds
                                    // and score. A pick whose tip text changes is marked won with
                                    // the new text. When no pick stays unchanged, the slip is
                                    // shown as WON.
                                    if (MainActivity.subDays.get(currentUserProfile.getPhoneNo()) == null || !MainActivity.subDays.get(currentUserProfile.getPhoneNo()).containsKey(betSlip.getBetSlipPlacedTime().split("\n")[0])) {
                                        ArrayList<UserPick> userPickList = new ArrayList<>();
                                        boolean foundUnfixed = false;
                                        for(int i= 0; i < betSlip.getBetMatchList().size(); i++) {
                                            UserPick userPick = betSlip.getBetMatchList().get(i);
                                            if (userPick.isWon()) {
                                                userPickList.add(userPick);
                                            }
                                            else {
                                                String fixedPick = userPick.getPick();
                                                // A pick whose odds or score fail to parse keeps its
                                                // text and so counts as unfixed.
                                                try {
                                                    fixedPick = MainActivity.getFixedTip(userPick.getPick(), Double.parseDouble(userPick.getOdds()), Integer.parseInt(userPick.getHomeScore()), Integer.parseInt(userPick.getAwayScore()));
                                                } catch (Exception e) { e.printStackTrace(); }
                                                if (!fixedPick.equals(userPick.getPick())) {
                                                    userPick.setWon(true);
                                                    userPick.setPick(fixedPick);
                                                }
                                                else {
                                                    foundUnfixed = true;
                                                }
                                                userPickList.add(userPick);
                                            }
                                        }
                                        if(!foundUnfixed) {
                                            openBetSlip.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
                                            betSlipWinLossAmt.setText("+" + String.format("%.02f", (betSlipOdds * betSlipStake) - betSlipStake));
                                            betSlipOutcome.setText("WON");
                                        }
                                        // The rebuilt list, with the picks changed above, is
                                        // stored back on the slip, and the expanded contents show
                                        // it.
                                        betSlip.setBetMatchList(userPickList);
                                    }
                                }
                            }
                        }
                    });

                    // Tapping toggles the pick list. Each expand builds a new contents adapter
                    // from the slip's current picks.
                    openBetSlip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (betslipContent.getVisibility() == View.GONE) {
                                BetSlipContentsRecyclerAdapter mAdapter = new BetSlipContentsRecyclerAdapter(betSlip.getBetMatchList(), mainActivity.getApplicationContext());
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
                                betSlipRecycler.setLayoutManager(mLayoutManager);
                                betSlipRecycler.setItemAnimator(new DefaultItemAnimator());
                                betSlipRecycler.setAdapter(mAdapter);
                                betslipContent.setVisibility(View.VISIBLE);
                            }
                            else {
                                betslipContent.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Appended only after its view is set up, so adapterBetSlipsList index x
                    // matches betSlipsViews index x.
                    adapterBetSlipsList.add(betSlip);
                }
                return returnObj;
            }

            @Override
            protected void onPostExecute(Object[] returnObj) {
                super.onPostExecute(returnObj);
                RecyclerView ts_recyclerView = (RecyclerView) returnObj[0];
                View ts_progressCont = (View) returnObj[1];
                View ts_noBetSlipsCont = (View) returnObj[2];

                // Clearing the pool and raising the cache size makes the adapter ask again for the
                // pre-built views by position.
                ts_recyclerView.getRecycledViewPool().clear();
                ts_recyclerView.setItemViewCacheSize(adapterBetSlipsList.size());
                ts_mAdapter.notifyDataSetChanged();
                // An empty tab shows the no-slips message instead of the list.
                if (adapterBetSlipsList.size() == 0) {
                    ts_noBetSlipsCont.setVisibility(View.VISIBLE);
                    ts_recyclerView.setVisibility(View.GONE);
                }
                else {
                    ts_noBetSlipsCont.setVisibility(View.GONE);
                    ts_recyclerView.setVisibility(View.VISIBLE);
                }
                ts_progressCont.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the subviews of a tipster_betslips_view row once, for both history and tips-panel
     * binding.
     */
    static public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        View openBetSlip;
        View betslipContent;
        TextView betSlipType;
        TextView betSlipDate;
        TextView betSlipOutcome;
        RecyclerView betSlipRecycler;
        TextView betslipOdds;
        TextView betslipStake;
        TextView betslipPWin;
        TextView betSlipWinLossAmt;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            openBetSlip = view.findViewById(R.id.betslip_cont_view);
            betslipContent = view.findViewById(R.id.betslip_contents);
            betSlipDate = view.findViewById(R.id.betslip_date);
            betSlipType = view.findViewById(R.id.betslip_type);
            betSlipWinLossAmt = view.findViewById(R.id.betslip_win_loss_amount);
            betSlipOutcome = view.findViewById(R.id.betslip_outcome);
            betSlipRecycler = view.findViewById(R.id.betslip_contents_recycler);
            betslipOdds = view.findViewById(R.id.total_betslip_odds2);
            betslipStake = view.findViewById(R.id.betslip_stake_amount2);
            betslipPWin = view.findViewById(R.id.betslip_possible_win2);
        }
    }

    /**
     * For source "Success", it returns the rows pre-built in betSlipsViews and binding only resets
     * contents, date and type. For source "Active", it inflates a new row per holder and binds
     * every field. Ids and view types equal positions.
     */
    public static class TipsterBetSlipsAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * Overwritten on every bind from the holder's current adapter position.
         */
        private int position;
        private List<BetSlip> betSlips;
        String source;
        MainActivity mainActivity;

        public TipsterBetSlipsAdapter(MainActivity mainActivity, List<BetSlip> betSlips, String source) {
            setHasStableIds(true);
            this.betSlips = betSlips;
            this.source = source;
            this.mainActivity = mainActivity;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (source.equals("Success")) {
                // For a position whose pre-built view is missing, it returns a hidden placeholder.
                if (viewType >= betSlipsViews.size()) {
                    itemView = LayoutInflater.from(mainActivity).inflate(R.layout.tipster_betslips_view, parent, false);
                    itemView.setVisibility(View.GONE);
                }
                else {
                    itemView = betSlipsViews.get(viewType);
                    if (itemView.getParent() != null) ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
            }
            else {
                itemView = LayoutInflater.from(mainActivity).inflate(R.layout.tipster_betslips_view, parent, false);
            }
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int adapterPos) {
            position = holder.getAdapterPosition();
            final BetSlip betSlip = betSlips.get(position);

            // Every bind starts with the pick list collapsed.
            holder.betslipContent.setVisibility(View.GONE);

            double betSlipOdds = Double.parseDouble(betSlip.getTotalOdds());
            double betSlipStake = Double.parseDouble(betSlip.getRecommendedStakeUnit());
            String pendStatus;
            holder.betSlipDate.setText(betSlip.getBetSlipPlacedTime());
            holder.betSlipType.setText(betSlip.getType());

            // Only the tips panel list ("Active") gets its odds, stake, outcome and colours set
            // here.
            if (source.equals("Active")) {
                holder.betSlipWinLossAmt.setText("" + betSlipStake);
                holder.betslipOdds.setText("" + betSlipOdds);
                holder.betslipStake.setText("" + betSlipStake);
                holder.betslipPWin.setText(String.format("%.02f", (betSlipOdds * betSlipStake)));
                if (betSlip.isBetSlipActive()) {
                    holder.betSlipOutcome.setText("PENDING");
                    holder.openBetSlip.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.black));
                    holder.betSlipWinLossAmt.setText("" + betSlipStake);
                } else {
                    pendStatus = betSlip.getOutcome() == null ? "PEND" : betSlip.getOutcome();
                    holder.betSlipOutcome.setText(pendStatus);

                    if (pendStatus.equals("WON")) {
                        holder.openBetSlip.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.darkgreen));
                        holder.betSlipWinLossAmt.setText("+" + String.format("%.02f", (betSlipOdds * betSlipStake) - betSlipStake));
                    } else {
                        holder.openBetSlip.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.red));
                        holder.betSlipWinLossAmt.setText("-" + betSlipStake);
                    }
                }
                holder.openBetSlip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.betslipContent.getVisibility() == View.GONE) {
                            BetSlipContentsRecyclerAdapter mAdapter = new BetSlipContentsRecyclerAdapter(betSlip.getBetMatchList(), FacebookSdk.getApplicationContext());
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
                            holder.betSlipRecycler.setLayoutManager(mLayoutManager);
                            holder.betSlipRecycler.setItemAnimator(new DefaultItemAnimator());
                            holder.betSlipRecycler.setAdapter(mAdapter);
                            holder.betslipContent.setVisibility(View.VISIBLE);

                            // Expanding a slip records its placed day under currentUserProfile's
                            // phone in MainActivity.subDays and writes the map to storage.
                            // LoadTipstersSuccess then skips re-checking picks of slips from that
                            // day.
                            if (!MainActivity.subDays.containsKey(TipsterTipsFrag.currentUserProfile.getPhoneNo()))
                                MainActivity.subDays.put(TipsterTipsFrag.currentUserProfile.getPhoneNo(), new HashMap<>());
                            MainActivity.subDays.get(TipsterTipsFrag.currentUserProfile.getPhoneNo()).put(betSlip.getBetSlipPlacedTime().split("\n")[0], "");
                            MainActivity.writeDataToStorage(mainActivity, MainActivity.subFile, MainActivity.subDays);
                        }
                        else {
                            holder.betslipContent.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return betSlips.size();
        }
    }
}
