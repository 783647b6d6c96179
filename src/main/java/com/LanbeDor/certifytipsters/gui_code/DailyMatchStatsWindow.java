/*
 * Shows the match lists for five day tabs, from two days back to two days ahead, and runs the bet
 * slip built from odds picked on those matches. DailyMatchStatsFrag reads one Firestore document
 * and keeps it live with a snapshot listener. For each tab it turns that day's matches into a list
 * cached in mainMatchList under the tab's label, and today's matches are further split into
 * upcoming, live and finished by kick-off time. LoadRecyclerViews then fills pooled match views in
 * batches into the shared matchList that MatchAdapter shows, and more batches load on scrolling to
 * the end. Picks are held in the static betSlipContents map, betSlipContentsList and
 * selectedUserPickViews; the quick-bet window reads them to compute total odds and possible win,
 * and confirming writes a BetSlip to a profile document while deducting the stake from its
 * BetCoins balance.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.BETREFFDailyData;
import com.LanbeDor.certifytipsters.data.BetSlip;
import com.LanbeDor.certifytipsters.data.Match;
import com.LanbeDor.certifytipsters.data.Matches;
import com.LanbeDor.certifytipsters.data.UserPick;
import com.LanbeDor.certifytipsters.data.UserProfile;
import com.LanbeDor.certifytipsters.gui_code.ui.HomeWindow;
import com.LanbeDor.certifytipsters.gui_code.ui.OddsContainerClass;
import com.LanbeDor.certifytipsters.mainCode.PrefManager;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Source;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DailyMatchStatsWindow {

    /**
     * One day in milliseconds, 1000×60×60×24 = 86,400,000; getDates and getValidDays step a
     * calendar by this amount instead of by calendar days.
     */
    public static long DAY_MILLIS = 1000*60*60*24;

    /**
     * Today's matches bucketed by state under the keys "All", "Upcoming", "Live" and "Finished";
     * loadTodayMatches rebuilds it and showTodayMatches reads it, so it must be filled before
     * showTodayMatches runs.
     */
    public static HashMap<String, ArrayList<Object>> todMatchCopy;
    /**
     * Today's not-yet-started, non-rescheduled matches grouped by kick-off; all matches sharing a
     * time string go under the same Calendar object, so each key is one kick-off slot.
     */
    public static HashMap<Calendar, ArrayList<Match>> todUpcMatches = new HashMap<>();

    public static boolean betslipCreated;//Use to check if the user had selected any match
    /**
     * Picks on the slip keyed by UserPick key, so one key holds at most one pick; total odds are
     * the product over its values.
     */
    public static HashMap<String, UserPick> betSlipContents;
    public static List<UserPick> betSlipContentsList;//List of matches to be added to betslip adapter
    /**
     * Views of the selected picks, kept in the same order and length as betSlipContentsList;
     * clearBetSlipContents removes from both at the same index.
     */
    public static List<View> selectedUserPickViews;
    /**
     * Outlives each DailyMatchStatsFrag, because newInstance creates it only when null, so a
     * match's selection and expanded-markets state come back when its row is rebuilt; keyed by
     * match id.
     */
    public static HashMap<String, OddsContainerClass> oddsContainerStates;//to store the state of odds container

    /**
     * Total odds with two decimals, e.g. "3.00"; set whenever the slip totals are recomputed and
     * copied into the BetSlip on confirm.
     */
    public  static String totalOddsStr;
    /**
     * Stake as the text of a double, e.g. "100.0", written by addSelectedPics,
     * updateTotalOddsAndPossibleWin and the stake watcher; the confirm button parses it.
     */
    static String stakeAmtStr;
    /**
     * The one stake TextWatcher currently attached; kept static so a later opening of the
     * quick-bet window can remove it before adding its own.
     */
    private static TextWatcher stakeAmountWatcher;

    /**
     * Marks the activity's matches as set and builds the screen helper, whose constructor wires
     * the views and starts the Firestore read; the odds-state map is created only on the first
     * call and reused after that.
     */
    public static DailyMatchStatsFrag newInstance(MainActivity mainActivity, View dailyMatchStatsView){
        mainActivity.matchesSet = true;
        DailyMatchStatsFrag dailyMatchStatsFrag = new DailyMatchStatsFrag(mainActivity, dailyMatchStatsView);
        if(oddsContainerStates == null) oddsContainerStates = new HashMap<>();
        return  dailyMatchStatsFrag;
    }

    //Short form of a pick as shown on a tip
    private static String getUserTip(UserPick userPick) {
        // Result codes and both-teams-score codes come back unchanged, goal lines become a sign
        // and a number, e.g. "Under 2.5" gives "-2.5", and any other pick falls back to "1".
        switch(userPick.getPick()){
            case "1":
            case "2":
            case "X":
            case "12":
            case "1X":
            case "X2":
                return userPick.getPick();
            case "GG":
            case "NG":
                return userPick.getPick();
            case "Over 1.5":
                return "+1.5";
            case "Over 2.5":
                return "+2.5";
            case "Over 3.5":
                return "+3.5";
            case "Under 1.5":
                return "-1.5";
            case "Under 2.5":
                return "-2.5";
            case "Under 3.5":
                return "-3.5";
            default:
                return "1";
        }
    }

    /**
     * Owns the daily matches screen: tab and bottom-bar state, search, the batched match loader,
     * and the quick-bet, bet-hunt and tipster-choice overlays.
     */
    public static class DailyMatchStatsFrag{
        private MainActivity mainActivity;
        private View loadMoreMatches;
        private RecyclerView recyclerView;
        private View progressCont;
        private View noMatchesView;
        private View recyclerCont;
        private TextView upcomingNoTv;
        private TextView finishedNoTv;
        public TextView bspBtn0;
        public View bspCont;
        private View searchCont;
        public TableRow bottomNav;
        public SearchView searchView;

        public View quickBetWindow;
        /**
         * Arguments handed to every LoadRecyclerViews run; slots 0 to 9, 11 and 12 are fixed in
         * the constructor, and slot 10, the batch size, is reset before each run.
         */
        private Object[] asyncObjects;
        private View betHuntWindow;
        private View betPlacedCont;
        private View chooseVTWindow;
        private View closeChooseVTWindow;
        public TextView pbText;

        TextView upcmBtn;
        ArrayList<UserProfile> virtualTipsters;
        VirtualTipstersAdapter vtAdapter;

        /**
         * Last matches list shown from the bottom bar, 0 for upcoming and 1 for finished; the
         * bet-hunt button (index 2) never overwrites it, so closing bet hunt can return to it.
         */
        private int prevSelectedBottomNavInd;
        /**
         * Current matches list, 0 upcoming or 1 finished; with today's tab selected, 1 switches
         * rows from odds to scores and hides the search box.
         */
        public int currSelectedBottomNavInd;
        private View selectedBottomNav0;
        private View selectedBottomNav;
        /**
         * Text buttons of the bottom bar, upcoming, finished and bet hunt in that order;
         * bottomBtns0 holds the matching counter and icon views at the same indices, and both rows
         * are recoloured together.
         */
        private View[] bottomBtns;
        private View[] bottomBtns0;

        /**
         * Set when MatchAdapter had to create a blank row beyond the view pool; the next list
         * update rebuilds the layout manager and adapter and clears it.
         */
        private static boolean errorFound;
        /**
         * Also forces that rebuild, and while it is true reaching the end of the list loads
         * nothing more.
         */
        private static boolean swapAdapter;

        static private String searchQuery;
        /**
         * Set false when a search is submitted and true when a batch finishes; reloadPage leaves
         * search mode only once it is true.
         */
        static boolean searchResultsLoaded = true;//We use this to set loading states when a search on matches is carried out
        static boolean searchTeams;//We use this to detect if the user wants to search for particular teams  in dailyMatches lists

        /**
         * Row N of the list always uses the view at index N; the pool grows when LoadRecyclerViews
         * or MainActivity.CreateMatchViews add views.
         */
        public static List<View> matchViews;//Contains the views which are used to show matches to the user
        /**
         * Rows currently shown and the adapter's backing list; LoadRecyclerViews fills it under
         * its lock and emptyMatchList clears it, and each new instance replaces it.
         */
        private static List<Object> matchList;

        /**
         * Request codes for sign-in results, plus the view type MatchAdapter uses for native ad
         * rows.
         */
        public static final int RC_BETIWA_SIGN_IN = 2021, RC_PROBETSLIPS_SIGN_IN = 2022,
                RC_PESATIPS_SIGN_IN = 2023, UNIFIED_NATIVE_AD_VIEW_TYPE = 10000;
        /**
         * 1 after the first server read of the daily data succeeds, -1 after it fails.
         */
        static public  int betreffDailyDataStatus;
        /**
         * Tab labels from getDates, index 0 two days back through index 4 two days ahead; also the
         * keys of mainMatchList.
         */
        static String[] dates;
        /**
         * One flag per tab, set while that day's matches are being read; loadDaysMatchesOld
         * returns early for a tab whose flag is set.
         */
        public static boolean[] loadingDaysData = new boolean[5];
        /**
         * Tab index to the day's key in betreffDailyData's match map, built with
         * MainActivity.formatDate; these keys differ from the tab labels in dates.
         */
        public static HashMap<Integer, String> datesHash;
        public static boolean dailyMatchesLoaded;
        /**
         * Per-tab match maps keyed by match id; each read adds or overwrites entries without
         * clearing, so a match stays once seen.
         */
        private HashMap<String, Match>[] allMatchesMaps;
        public boolean[] matchesRead;//To track which days matches has been read from the online database
        public static BETREFFDailyData betreffDailyData;
        public FirebaseFirestore mDatabase;
        private DocumentReference betreffDailyDataDoc;
        /**
         * Full match list per day, keyed by the tab label; LoadRecyclerViews copies from it into
         * matchList batch by batch.
         */
        public static HashMap<String, List<Object>> mainMatchList ;
        private LoadRecyclerViews loadRecyclerViews;
        static MatchAdapter mAdapter ;
        public static TabLayout daysTabs;
        public static ListenerRegistration todayDocListener;
        public UserPicksCustomRecyclerAdapter betSlipAdapter;
        /**
         * Calendars for the five tabs, built by getDates at the same offsets as the labels.
         */
        static Calendar[] days;
        static String[] datesNnames;
        PrefManager InterstitialAdPref;
        PrefManager betSlipIdsPref;//Persistent PrefManager for saving Ids for bet slips

        public DailyMatchStatsFrag(MainActivity mainActivity, View dailystatsView){
            this.mainActivity = mainActivity;
            if(mainActivity != null) {
                mainActivity.dailyMatchStatsFrag = this;

            }
            InterstitialAdPref = new PrefManager(mainActivity, "BETREFF_InterstialAd");
            betSlipIdsPref = new PrefManager(mainActivity,"BetSlipIds");
            // The bet-slip id counter restarts at 0 the first time the screen is built on a new
            // day: the stored last-seen date is compared with MainActivity.todDate and replaced
            // when they differ.
            if(!betSlipIdsPref.getTipsterTipsLastSeen().equals(MainActivity.todDate)){
                betSlipIdsPref.setTipsterTipsLastSeen(MainActivity.todDate);
                betSlipIdsPref.setCurrentBetSlipId(0);
            }

            // Every construction starts with an empty slip by replacing the static pick
            // containers.
            betslipCreated = false;
            betSlipContents = new HashMap<>();
            betSlipContentsList = new ArrayList<>();
            selectedUserPickViews = new ArrayList<>();

                bspBtn0 = dailystatsView.findViewById(R.id.betslip0);
            searchCont = dailystatsView.findViewById(R.id.search_cont);
            bspCont = dailystatsView.findViewById(R.id.betslip_cont);
            upcomingNoTv = dailystatsView.findViewById(R.id.upcoming_games0);
            finishedNoTv = dailystatsView.findViewById(R.id.finished_games0);
            recyclerView = dailystatsView.findViewById(R.id.team_and_league_filtered_recyclerview);
            recyclerCont = dailystatsView.findViewById(R.id.matches_recycler_cont);
            noMatchesView = dailystatsView.findViewById(R.id.noMatchesCont);
            progressCont =  dailystatsView.findViewById(R.id.progressContMatches);
            pbText = dailystatsView.findViewById(R.id.pbText);
            progressCont.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {//For not letting people be able to click anywhere while the daily view is having the daily matches progress bar visible

                }
            });
            quickBetWindow = dailystatsView.findViewById(R.id.quick_bet);
            betHuntWindow = dailystatsView.findViewById(R.id.bet_hunt_window_cont);
            betPlacedCont = dailystatsView.findViewById(R.id.bet_placed_cont);
            chooseVTWindow = dailystatsView.findViewById(R.id.choose_virtual_tipster);
            closeChooseVTWindow = dailystatsView.findViewById(R.id.close_choose_virtual_tipster);

            // Empty click listeners make these containers take taps themselves, so touches on an
            // overlay do not reach the views under it.
            setOnClickListenerToWindows(new View[]{recyclerView, recyclerCont,  noMatchesView,
                    progressCont, quickBetWindow, betHuntWindow, betPlacedCont, chooseVTWindow});
            loadMoreMatches = dailystatsView.findViewById(R.id.recycler_loading_more_matches);
            View chooseBetWindowParent = quickBetWindow.findViewById(R.id.choose_type_of_bet);
            View cancelChooseBetWindow = chooseBetWindowParent.findViewById(R.id.cancel_chooseBetTypeWindow);
            View closeBPlacedWindow = betPlacedCont.findViewById(R.id.close_bet_placed_window);
            View ok_closeBNPlacedWindow = betPlacedCont.findViewById(R.id.close_bet_not_placed_window);

            TextView placeBet = chooseBetWindowParent.findViewById(R.id.place_bet_btn);
            TextView multiBet =chooseBetWindowParent.findViewById(R.id.multibet_btn);
            TextView confirmPlaceBet = chooseBetWindowParent.findViewById(R.id.confirm_place_bet_btn);
            TextView clearBet = chooseBetWindowParent.findViewById(R.id.clear_betslip_btn);
            TextView createChallenge = chooseBetWindowParent.findViewById(R.id.create_challenge_btn);
            // Thirteen slots for LoadRecyclerViews; slot 10 stays empty until a load sets the
            // batch size.
            asyncObjects = new Object[13];
            // Labels for the five tabs, used both as tab text and as cache keys for each day's
            // list.
            dates = getDates();
            datesNnames = new String[]{"Yesterday_but_one", "Yesterday", "Today", "Tomorrow", "Tomorrow_but_one"};
            daysTabs = dailystatsView.findViewById(R.id.daily_stats_tabs);
            for(int ind = 0; ind < daysTabs.getTabCount(); ind++){
                TabLayout.Tab tab = daysTabs.getTabAt(ind);
                Objects.requireNonNull(tab).setText(dates[ind]);
            }
            daysTabs.setTabTextColors(mainActivity.getResources().getColor(R.color.menu_text3), Color.WHITE);

            // Today's tab is selected before the tab listener is attached, so this selection loads
            // nothing; the first load starts once the server read succeeds.
            TabLayout.Tab tab = daysTabs.getTabAt(2);
            Objects.requireNonNull(tab).select();
            bottomNav = dailystatsView.findViewById(R.id.daily_stats_bottom_nav);
            searchView = dailystatsView.findViewById(R.id.search_teams);
            addListnerToSearchView();
            // Changing tabs leaves search mode and loads the newly selected day.
            daysTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    searchTeams = false;
                    loadDaysMatchesOld(bottomNav, searchView, daysTabs.getSelectedTabPosition(), false);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            addListenersToCloseBHW(betHuntWindow.findViewById(R.id.close_bet_hunt));
            addListenerToCancelQBWindow(cancelChooseBetWindow);
            addListenerToCloseBetPlacedWindow(closeBPlacedWindow);
            addListenerToCloseBetNotPlacedWindow(ok_closeBNPlacedWindow);
            addListenerToMultiBetBtn(multiBet);
            addListenerToPlaceBetBtn(placeBet);
            addListenerToClearBetBtn(clearBet);
            addListenerToConfirmBet(confirmPlaceBet);
            addListenerToCreateChallengeBtn(createChallenge);

            addListenersToBottomNav(dailystatsView);
            addListenerToBetSlipBtn(bspCont);
            // The slot order here must match the casts in LoadRecyclerViews.doInBackground.
            asyncObjects[0] = noMatchesView;
            asyncObjects[1] = mainActivity;
            asyncObjects[2] = progressCont;
            asyncObjects[3] = searchCont;
            asyncObjects[4] = bottomNav;
            asyncObjects[5] = quickBetWindow;
            asyncObjects[6] = bspBtn0;
            asyncObjects[7] = recyclerView;
            asyncObjects[8] = loadMoreMatches;
            asyncObjects[9] = recyclerCont;
            asyncObjects[11] = betSlipAdapter;
            asyncObjects[12] = this;

            mDatabase = FirebaseFirestore.getInstance();
            // The day-list cache is static and kept across instances; the per-day read flags and
            // match maps belong to this instance and start empty.
            if (mainMatchList == null) mainMatchList = new HashMap<>();
            if (matchesRead == null) matchesRead = new boolean[5];
            if (allMatchesMaps == null) {
                allMatchesMaps = new HashMap[5];
                for(int ind = 0; ind < 5; ind++){
                    allMatchesMaps[ind] = new HashMap<>();
                }
            }
            matchList = new ArrayList<>();
            if(matchViews == null) matchViews = new ArrayList<>();

            // Stable ids are the row positions, see getItemId.
            mAdapter = new MatchAdapter(matchList);
            mAdapter.setHasStableIds(true);

            RecyclerView.LayoutManager mLayoutManager =
                    new LinearLayoutManager(mainActivity);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            recyclerView.setHasFixedSize(true);
            // The list is empty here, so the cache starts at zero; updateRecyclerViewContent
            // raises it to the list size after each batch.
            recyclerView.setItemViewCacheSize(matchList.size());
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if(swapAdapter)return;
                    // Reaching the bottom and settling loads the next batch only if the cached day
                    // list is longer than what is shown and no batch is already showing its
                    // loading row; e.g. 25 matches with 10 shown loads rows 11 to 20.
                    if (!recyclerView.canScrollVertically(1)
                            && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            List<Object> mList = mainMatchList.get(dates[daysTabs.getSelectedTabPosition()]);
                            Objects.requireNonNull(mList);
                            if (mList.size() != matchList.size() && loadMoreMatches.getVisibility() != View.VISIBLE) {
                                if (loadRecyclerViews != null) loadRecyclerViews.cancel(true);
                                loadMoreMatches.setVisibility(View.VISIBLE);
                                // A batch of 10 for odds rows, that is today's upcoming list and
                                // the two later days, and 20 for past days and today's finished
                                // list.
                                asyncObjects[10] = (daysTabs.getSelectedTabPosition() >= 2 &&
                                        (daysTabs.getSelectedTabPosition() != 2 || currSelectedBottomNavInd != 1)) ? 10 : 20;
                                loadRecyclerViews = new LoadRecyclerViews();
                                AsyncExecuter.execute(loadRecyclerViews, asyncObjects);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            });

            // Starts in browse mode, then reads the daily data document.
            searchTeams = false;
            readMatchesAndTipsFromOnline();//To read matches and tips from Online Firebase Firestore

        }

        /**
         * Reads the daily data document from the server rather than the local cache. On success it
         * stores the parsed BETREFFDailyData, loads today's tab and only then attaches the live
         * listener; a failure only records status -1.
         */
        private void readMatchesAndTipsFromOnline(){
            betreffDailyDataDoc = mDatabase.collection("BETREFFDailyData").document("DailyData");
            betreffDailyDataDoc.get(Source.SERVER)
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            betreffDailyDataStatus = 1;
                            betreffDailyData = documentSnapshot.toObject(BETREFFDailyData.class);
                                loadDaysMatchesOld(bottomNav, searchView, 2, false);//loading daily upcoming matches
                                addBETREFFDailyDataSnapshotListener(betreffDailyDataDoc);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            betreffDailyDataStatus = -1;
                        }
                    });


        }

        /**
         * Firestore delivers an initial snapshot as soon as the listener is attached, so this
         * reloads once right after the first read and again on every later change to the document.
         */
        private void addBETREFFDailyDataSnapshotListener(DocumentReference betreffDailyDataDoc) {
            betreffDailyDataDoc.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                    // Errors and empty snapshots are ignored and the last data stays on screen.
                    if((e  != null) || (documentSnapshot == null)){
                        //Do nothing here;
                    }else {
                        // All five days are marked unread and the selected tab is rebuilt from the
                        // new document.
                        Arrays.fill(matchesRead, false);
                        betreffDailyData = documentSnapshot.toObject(BETREFFDailyData.class);
                            loadDaysMatchesOld(bottomNav, searchView, daysTabs.getSelectedTabPosition(), false);//loading daily upcoming matches
                    }
                }
            });

        }

        private void addListnerToSearchView() {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submitting enters search mode with a trimmed, lower-cased query and reloads
                    // the current tab; LoadRecyclerViews then keeps only matches whose lower-cased
                    // "home vs away" text contains it, e.g. "fc vs" matches home "Alpha FC"
                    // against "Beta".
                    DailyMatchStatsFrag.searchResultsLoaded = false;
                    searchQuery = s.trim().toLowerCase();
                    searchView.clearFocus();
                    searchTeams = true;
                    loadDaysMatchesOld(bottomNav, searchView, daysTabs.getSelectedTabPosition(),false);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });
            // Closing the search box leaves search mode and reloads the full list for the tab.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    searchTeams = false;
                    loadDaysMatchesOld(bottomNav, searchView, daysTabs.getSelectedTabPosition(), false);
                    return false;
                }
            });
        }

        /**
         * Closing the tipster chooser saves the slip to the chosen tipster through the shared
         * custom tipsters document, as a slip that is not the user's own; with nothing chosen it
         * only shows a hint.
         */
        private void addListenerToCloseChooseVTWindow(BetSlip betSlip) {
            closeChooseVTWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseVTWindow.setVisibility(View.GONE);
                    if(vtAdapter.selectedUserProf!= null) saveBetSlip(TipsterTipsWindow.TipsterTipsFrag.customTipstersDoc,
                            vtAdapter.selectedUserProf, betSlip, false);
                    else Toast.makeText(mainActivity, "Select a Tipster", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Reloads the selected tab; search mode is dropped only once the last search has finished
         * loading, so a reload during a search keeps its filter, and the slip counter is refreshed
         * after the reload starts.
         */
        public void reloadPage(boolean showPaidOption){
            if(searchResultsLoaded) searchTeams = false;
            loadDaysMatchesOld(bottomNav, searchView, daysTabs.getSelectedTabPosition(),showPaidOption);
            if(betSlipContents != null) bspBtn0.setText(""+betSlipContents.size());
        }

        private void addListenerToBetSlipBtn(View betslip_cont) {
            betslip_cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showQuickBetWindow();
                }
            });
        }

        private void addListenerToCloseBetNotPlacedWindow(View close_bet_not_placed_window) {
            close_bet_not_placed_window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    betPlacedCont.setVisibility(View.GONE);
                }
            });
        }

        /**
         * After a placed bet the slip is emptied, the quick-bet window closed and an interstitial
         * ad offered, in that order.
         */
        private void addListenerToCloseBetPlacedWindow(View close_bet_placed_window) {
            close_bet_placed_window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearBetSlipContents();
                    closeQuickBetWindow();
                    betPlacedCont.setVisibility(View.GONE);
                    mainActivity.adsMonetization.showInterstitialAd(mainActivity.fanInterstitialAd[0],
                            mainActivity.admobInterstitialAd[0], mainActivity);
                }
            });
        }

        /**
         * Gives each view a click listener that does nothing, which makes the view consume taps.
         */
        private void setOnClickListenerToWindows(View[] windows) {
            for(View w: windows) {
                w.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }

        private void addListenerToClearBetBtn(TextView clear_betslip_btn) {
            clear_betslip_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearBetSlipContents();
                }
            });
        }

        private void clearBetSlipContents( ) {
            // Walks from the last pick back to the first, so each index stays valid for the pick
            // list, the betslip recycler and selectedUserPickViews, which must be in the same
            // order and length.
            int posInd = betSlipContentsList.size();
            while(betSlipContentsList.size() > 0){
                --posInd;
                UserPick betSlipPick = betSlipContentsList.get(posInd);
                betSlipContents.remove(betSlipContentsList.get(posInd).getKey());
                betSlipContentsList.remove(posInd);
                // Removing the row from the betslip recycler may fail, for example when it has
                // fewer children than picks; that failure is ignored and the data removal still
                // goes on.
                try {
                    betSlipAdapter.recyclerView.removeViewAt(posInd);
                    betSlipAdapter.mAdapter.notifyItemRemoved(posInd);
                    betSlipAdapter.mAdapter.notifyItemRangeChanged(posInd, betSlipContentsList.size());
                }catch (Exception ex){

                }

                // Each pick's match must have an odds state; it is reset to no selection, white
                // background and hidden team marker so the match row no longer shows the pick.
                OddsContainerClass div = Objects.requireNonNull(oddsContainerStates.get(betSlipPick.getKey()));
                div.selectedViewText = "";
                div.selectedView.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
                div.selectedView = null;
                div.teamselected.setVisibility(View.GONE);
                selectedUserPickViews.remove(posInd);
            }
            // Recomputes the counter, totals and button panels for the now empty slip.
            updateUserPicksCount(mainActivity, quickBetWindow, bspBtn0);

        }

        private void addListenerToConfirmBet(TextView confirm_place_bet_btn) {
            confirm_place_bet_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (betSlipContentsList.size() > 0) {
                        // A stake must be present and above zero; stakeAmtStr is set whenever the
                        // quick-bet window opens or the slip changes.
                        if ((!stakeAmtStr.equals("")) && (Double.parseDouble(stakeAmtStr) > 0)) {
                            // Date.toString splits into day name, month, day, time, zone and year;
                            // field 3 is HH:mm:ss, and field 4 is reused to hold the formatted
                            // date, a line break and HH:mm as the placed time.
                            String[] dateCal = Calendar.getInstance().getTime().toString().split(" ");
                            String[] timeCal = dateCal[3].split(":");
                            dateCal[4] = MainActivity.formatDate(Calendar.getInstance().getTime().toString()) + "\n" + timeCal[0] + ":" + timeCal[1];
                            // One pick makes a single bet, more than one a multi bet.
                            BetSlip betSlip = new BetSlip((betSlipContentsList.size() == 1) ? "SINGLE BET" : "MULTI BET");
                            betSlip.setBetSlipPlacedTime(dateCal[4]);
                            betSlip.setTotalOdds(totalOddsStr);
                            betSlip.setRecommendedStakeUnit(stakeAmtStr);
                            betSlip.setBetMatchList(new ArrayList<UserPick>());
                            betSlip.getBetMatchList().addAll(betSlipContentsList);
                            // The id is today's counter, which saveBetSlip advances once the
                            // balance check passes.
                            betSlip.setBetSlipId(betSlipIdsPref.getCurrentBetSlipId() + "");
                            // Saved only when both a user id and a loaded profile are present;
                            // otherwise the attempt is only logged.
                            if ((MainActivity.userID != null) && (MainActivity.userProfile != null)) {
                                saveBetSlip(MainActivity.userProfileDocRef, MainActivity.userProfile, betSlip, true);
                            }else {
                                Log.e("Started Uploading", "You are not Logged in");
                            }

                        } else {
                            Toast.makeText(mainActivity, "Enter Stake Amount!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        private void saveBetSlip(DocumentReference userProfileDoc, UserProfile userProf, BetSlip betSlip, boolean thisIsUserOwnBetSlip) {
            // The placing overlay is shown in its progress state before any check, so every exit
            // path below sets one of its three states or hides it.
            betPlacedCont.setVisibility(View.VISIBLE);
            View bet_placing_progress = betPlacedCont.findViewById(R.id.placing_bet_progress);
            View bet_placed_successfully = betPlacedCont.findViewById(R.id.bet_placed_successfully);
            View bet_placing_no_internet = betPlacedCont.findViewById(R.id.bet_placing_no_internet);
            bet_placing_progress.setVisibility(View.VISIBLE);
            bet_placed_successfully.setVisibility(View.GONE);
            bet_placing_no_internet.setVisibility(View.GONE);

            if (MainActivity.isNetworkAvailable(mainActivity)) {
                // The balance check compares with the stake cut to an int, e.g. a stake of 99.9
                // counts as 99.
                double stakeUnit = Double.parseDouble(betSlip.getRecommendedStakeUnit());
                // A custom profile short of the stake is first topped up by twice the stake:
                // balance 30 and stake 100 give 230, then 130 after the deduction below.
                if(userProf.getUserType().toLowerCase().equals("custom") && userProf.getBetCoinsBal() < ((int)stakeUnit)){
                    userProf.setBetCoinsBal((int) (userProf.getBetCoinsBal() + 2*stakeUnit));
                }
                // Any other profile short of the stake gets the "Less BetCoins" dialog and the
                // overlay is hidden without saving.
                if(userProf.getBetCoinsBal() < ((int)stakeUnit)){
                    showOptionsDialog("Less BetCoins", "\n\nYour BetCoins Balance is Less than the stake amount!!"+
                                    "\nGet more BetCoins to place bet!!", "Get BetCoins", "Cancel");
                    bet_placing_progress.setVisibility(View.GONE);
                    betPlacedCont.setVisibility(View.GONE);
                    return;
                }
                // Slips are grouped under the formatted date of placing; a new day gets a new
                // list, and ensureBetSlipsAre50 may then drop the oldest days.
                HashMap<String, ArrayList<BetSlip>> currUserBetSlips = userProf.getBetSlips();
                if(currUserBetSlips == null) currUserBetSlips = new HashMap<>();
                String date = MainActivity.formatDate(Calendar.getInstance().getTime().toString());
                if(!currUserBetSlips.containsKey(date)){
                    currUserBetSlips.put(date, new ArrayList<BetSlip>());
                }
                currUserBetSlips.get(date).add(betSlip);
                ensureBetSlipsAre50(currUserBetSlips, thisIsUserOwnBetSlip);
                userProf.setBetCoinsBal((int) (userProf.getBetCoinsBal()-  stakeUnit));
                userProf.setBetSlips(currUserBetSlips);
                // The day's counter advances as soon as the balance check passes, before the write
                // is issued; custom profiles write the whole customTipsters object to the document
                // instead of the profile itself.
                betSlipIdsPref.setCurrentBetSlipId(betSlipIdsPref.getCurrentBetSlipId() + 1);
                ///////////////Write to online firestore////////////
                userProfileDoc.set(userProf.getUserType().toLowerCase().equals("custom") ? TipsterTipsWindow.TipsterTipsFrag.customTipsters :userProf).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> writeSnapShot) {
                        // Only slips saved to a tipster wait for this result to show success or
                        // failure; a user's own slip is shown as placed right after the write is
                        // issued.
                        if (!thisIsUserOwnBetSlip) {
                            if (writeSnapShot.isSuccessful()) {
                                bet_placed_successfully.setVisibility(View.VISIBLE);
                                Toast.makeText(mainActivity, "Tipster Tips saved to "+userProf.getUserName() + " Successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                bet_placing_no_internet.setVisibility(View.VISIBLE);
                                Toast.makeText(mainActivity, "Failed to save Tipster Tips", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // The profile is marked saved and userProfileRead is called right after the write
                // is issued, without waiting for its result.
                mainActivity.userProfileDocRefPref.setProfileSaved(true);
                mainActivity.userProfileRead();
                if(thisIsUserOwnBetSlip) {
                    bet_placing_progress.setVisibility(View.GONE);
                    bet_placed_successfully.setVisibility(View.VISIBLE);
                }

            }else{
                // Without a network the progress gives way to the no-internet message and nothing
                // is changed.
                bet_placing_progress.setVisibility(View.GONE);
                bet_placing_no_internet.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Keeps the stored slips near 50 by dropping whole days, oldest first, but only while what
         * remains would still exceed 50; keys are split on "_" into day, month name and year. E.g.
         * days of 2, 10 and 45 slips, oldest first, total 57: dropping the 2 leaves 55, still over
         * 50, so it goes; dropping the 10 would leave 45, so the loop stops with 55 kept.
         */
        private void ensureBetSlipsAre50(HashMap<String, ArrayList<BetSlip>> userBetSlips, boolean thisIsUserOwnBetSlips) {
            int totalSize = 0;
            String[] datesStr = new String[userBetSlips.size()];
            userBetSlips.keySet().toArray(datesStr);
            HashMap<Calendar, String> calendars = new HashMap<>();
            for(int ind = 0; ind < datesStr.length; ind++){
                totalSize += userBetSlips.get(datesStr[ind]).size();
                String[] dateStrs = datesStr[ind].split("_");
                Calendar cal = Calendar.getInstance();
                // Only the date fields are set; the time of day stays the current one for every
                // key, which keeps the days in order.
                cal.set(Calendar.DATE, Integer.parseInt(dateStrs[0]));
                cal.set(Calendar.MONTH, MainActivity.getMonthNo(dateStrs[1]));
                cal.set(Calendar.YEAR, Integer.parseInt(dateStrs[2]));
                calendars.put(cal,datesStr[ind] );
            }
            if(totalSize > 50){
                Calendar[] cals = new Calendar[calendars.size()];
                calendars.keySet().toArray(cals);
                Arrays.sort(cals);
                int i = 0;
                //Remove the oldest days while the total without that day is still above 50
                while((totalSize - userBetSlips.get(calendars.get(cals[i])).size()) > 50) {
                    totalSize -= userBetSlips.remove(calendars.get(cals[i])).size();
                    i++;
                    // Stops once every day has been looked at.
                    if(i >= cals.length){
                        return;
                    }
                }
            }
        }

        private void addListenersToCloseBHW(View close_bet_hunt) {
            close_bet_hunt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeBetHuntWindowFunc();
                }
            });
        }

        /**
         * Restores the tabs, search and bottom bar, paints both bet-hunt views back to the bar
         * colour, then returns the selection to the last matches list.
         */
        private void closeBetHuntWindowFunc() {
            betHuntWindow.setVisibility(View.GONE);
            daysTabs.setVisibility(View.VISIBLE);
            searchCont.setVisibility(View.VISIBLE);
            bottomNav.setVisibility(View.VISIBLE);
            selectedBottomNav.setBackgroundColor(Color.parseColor("#2F5FB1"));
            selectedBottomNav0.setBackgroundColor(Color.parseColor("#2F5FB1"));
            restoreBottomNavState();
        }

        /**
         * When the selected bottom button is neither upcoming nor finished, that is bet hunt, the
         * last matches list is marked selected again; the bet slip button shows only while the
         * quick-bet window is closed.
         */
        private void restoreBottomNavState() {
            if((selectedBottomNav != bottomBtns[0]) && (selectedBottomNav != bottomBtns[1])){
                bottomBtns[prevSelectedBottomNavInd].setBackgroundColor(mainActivity.getResources().getColor(R.color.main_bg));
                bottomBtns0[prevSelectedBottomNavInd].setBackgroundColor(mainActivity.getResources().getColor(R.color.main_bg));
                selectedBottomNav = bottomBtns[prevSelectedBottomNavInd];
                selectedBottomNav0 = bottomBtns0[prevSelectedBottomNavInd];
            }
            if(quickBetWindow.getVisibility() == View.GONE) bspCont.setVisibility(View.VISIBLE);
        }

        /**
         * Switches the quick-bet window to its challenge setup.
         */
        private void addListenerToCreateChallengeBtn(TextView create_challenge_btn) {
            create_challenge_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeBetTypeViews(quickBetWindow, mainActivity, mainActivity.getString(R.string.setup_challenge_title), "challenge");
                }
            });
        }

        /**
         * Switches the quick-bet window back to its place-bet state.
         */
        private void addListenerToPlaceBetBtn(TextView place_bet_btn) {
            place_bet_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeBetTypeViews(quickBetWindow, mainActivity, mainActivity.getString(R.string.place_bet_title), "bet");
                }
            });
        }

        /**
         * Hides the quick-bet window but keeps the slip and bottom selection, so more picks can be
         * added.
         */
        private void addListenerToMultiBetBtn(TextView multibet_btn) {
            multibet_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideQuickBetWindow();
                }
            });
        }

        private void addListenerToCancelQBWindow(View cancelQbWindow) {
            cancelQbWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeQuickBetWindow();
                }
            });
        }

        /**
         * Hides the window, tints the selected bottom button dark green when its text reads
         * "Betslip", then restores the matches list selection.
         */
        public void closeQuickBetWindow() {
            hideQuickBetWindow();
            if(((TextView) selectedBottomNav).getText().toString().equals("Betslip")){
                selectedBottomNav.setBackgroundColor(mainActivity.getResources().getColor(R.color.darkgreen));
                selectedBottomNav0.setBackgroundColor(mainActivity.getResources().getColor(R.color.darkgreen));
            }
            restoreBottomNavState();

        }

        /**
         * The bottom bar comes back only on today's tab, the only tab that uses it.
         */
        private void hideQuickBetWindow(){
            quickBetWindow.setVisibility(View.GONE);
            daysTabs.setVisibility(View.VISIBLE);
            searchCont.setVisibility(View.VISIBLE);
            bspCont.setVisibility(View.VISIBLE);
            if(daysTabs.getSelectedTabPosition() == 2) bottomNav.setVisibility(View.VISIBLE);

        }

        /**
         * Wires the three bottom buttons in both rows. Tapping one repaints the previous
         * selection, highlights the tapped index in both rows and updates the previous and current
         * list indices; upcoming and finished reload today's tab when they change the list, and
         * bet hunt opens its overlay.
         */
        private void addListenersToBottomNav(View dailyStatsFrag) {
            upcmBtn = dailyStatsFrag.findViewById(R.id.upcoming_games1);
            TextView ftmBtn = dailyStatsFrag.findViewById(R.id.finished_games1);
            TextView betHuntBtn = dailyStatsFrag.findViewById(R.id.bet_hunt_text);
            TextView upcmBtn0 = dailyStatsFrag.findViewById(R.id.upcoming_games0);
            TextView ftmBtn0 = dailyStatsFrag.findViewById(R.id.finished_games0);
            ImageView betHuntIcon = dailyStatsFrag.findViewById(R.id.bet_hunt_icon);
            // Colour for an unselected matches button; the selected one uses main_bg.
            int recBg = mainActivity.getResources().getColor(R.color.menu1);
            upcmBtn.setBackgroundColor(mainActivity.getResources().getColor(R.color.main_bg));
            upcmBtn0.setBackgroundColor(mainActivity.getResources().getColor(R.color.main_bg));
            // Upcoming starts selected.
            selectedBottomNav = upcmBtn;
            selectedBottomNav0 = upcmBtn0;
            prevSelectedBottomNavInd = 0;
            currSelectedBottomNavInd = 0;
            bottomBtns = new View[]{upcmBtn, ftmBtn, betHuntBtn};
            bottomBtns0 = new View[]{upcmBtn0, ftmBtn0, betHuntIcon};
            View[][] botomBtnAdrs = new View[][]{bottomBtns, bottomBtns0};
            // Both rows get the same listener per index, so tapping the text or its counter or
            // icon has the same effect.
            for(int lay = 0; lay < 2; lay++){
                final View[] layBtns = botomBtnAdrs[lay];
                for(int ind = 0; ind < bottomBtns.length; ind++){
                    final int x = ind;
                    layBtns[ind].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The previous selection is repainted first: dark green if it was bet
                            // hunt, the plain colour otherwise.
                            if((selectedBottomNav == bottomBtns[bottomBtns.length - 1])){
                                selectedBottomNav.setBackgroundColor(mainActivity.getResources().getColor(R.color.darkgreen));
                                selectedBottomNav0.setBackgroundColor(mainActivity.getResources().getColor(R.color.darkgreen));
                            }else {
                                selectedBottomNav.setBackgroundColor(recBg);
                                selectedBottomNav0.setBackgroundColor(recBg);
                            }
                            // Both indices only take 0 or 1, and selecting bet hunt keeps them.
                            // E.g. on upcoming, tapping finished gives prev 0 and curr 1 and
                            // reloads today; tapping finished again gives prev 1 and loads
                            // nothing.
                            prevSelectedBottomNavInd = (selectedBottomNav == bottomBtns[0]) ? 0 : ((selectedBottomNav == bottomBtns[1]) ? 1 : prevSelectedBottomNavInd);
                            bottomBtns[x].setBackgroundColor(mainActivity.getResources().getColor(R.color.main_bg));
                            bottomBtns0[x].setBackgroundColor(mainActivity.getResources().getColor(R.color.main_bg));
                            selectedBottomNav = bottomBtns[x];
                            selectedBottomNav0 = bottomBtns0[x];
                            currSelectedBottomNavInd = (selectedBottomNav == bottomBtns[0]) ? 0 : ((selectedBottomNav == bottomBtns[1]) ? 1 : currSelectedBottomNavInd);
                            searchTeams = false;
                            // Today's tab is reloaded only when switching between upcoming and
                            // finished; bet hunt hides the tabs, search, bar and slip button
                            // behind its overlay.
                            if (x == 0 && prevSelectedBottomNavInd != 0) {
                                loadDaysMatchesOld(bottomNav, searchView, 2, false);
                            } else if (x == 1 && prevSelectedBottomNavInd != 1) {
                                loadDaysMatchesOld(bottomNav, searchView, 2, false);
                            }
                            else if (x == 2) {
                                betHuntWindow.setVisibility(View.VISIBLE);
                                bspCont.setVisibility(View.GONE);
                                daysTabs.setVisibility(View.GONE);
                                searchCont.setVisibility(View.GONE);
                                bottomNav.setVisibility(View.GONE);
                            }

                        }
                    });

                }
            }

        }

        /**
         * Closes bet hunt, resets an already open quick-bet window, then shows it in place-bet
         * state with the current picks, totals and stake.
         */
        public void showQuickBetWindow() {
            if (betHuntWindow.getVisibility() == View.VISIBLE) {
                closeBetHuntWindowFunc();
            }
            if(quickBetWindow.getVisibility() == View.VISIBLE) closeQuickBetWindow();
            quickBetWindow.setVisibility(View.VISIBLE);
            bspCont.setVisibility(View.GONE);
            daysTabs.setVisibility(View.GONE);
            searchCont.setVisibility(View.GONE);
            bottomNav.setVisibility(View.GONE);
            changeBetTypeViews(quickBetWindow, mainActivity, mainActivity.getString(R.string.place_bet_title), "bet");
            addSelectedPics(mainActivity, quickBetWindow, bspBtn0, betSlipAdapter);


        }

        /**
         * Builds the five tab labels and fills days and datesHash to match. Today reads "Today", a
         * line break and the day of month; other tabs show the day name and day of month from
         * fields 0 and 2 of Date.toString. Days are stepped by DAY_MILLIS from now, so they keep
         * the current time of day.
         */
        public static String[] getDates() {
            datesHash = new HashMap<>();
            days = new Calendar[5];
            String[] dates_ = new String[5];
            Calendar calendar = Calendar.getInstance();
            dates_[2] = "Today"+"\n"+calendar.getTime().toString().split(" ")[2];
            days[2] = addCalendar(calendar.getTimeInMillis());
            datesHash.put(2, MainActivity.formatDate(calendar.getTime().toString()));
            // Fills index 1 and then 0, going back one day each step.
            for (int ind = 1; ind > -1 ; ind--) {
                calendar.setTimeInMillis(calendar.getTimeInMillis() - DAY_MILLIS);
                String[] date = calendar.getTime().toString().split(" ");
                dates_[ind] = date[0]+"\n"+date[2];
                days[ind] = addCalendar(calendar.getTimeInMillis());
                datesHash.put(ind, MainActivity.formatDate(calendar.getTime().toString()));
            }
            Calendar calendar2 = Calendar.getInstance();

            // A second calendar steps forward from now for indices 3 and 4.
            for (int ind = 3; ind < 5 ; ind++) {
                calendar2.setTimeInMillis(calendar2.getTimeInMillis() + DAY_MILLIS);
                String[] date = calendar2.getTime().toString().split(" ");
                dates_[ind] = date[0]+"\n"+date[2];
                days[ind] = addCalendar(calendar2.getTimeInMillis());
                datesHash.put(ind, MainActivity.formatDate(calendar2.getTime().toString()));

            }

            return  dates_;
        }

        /**
         * Returns a new Calendar at the given instant, so each stored day is its own object.
         */
        private static Calendar addCalendar(long timeInMillis){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            return calendar;
        }

        /**
         * Re-selects the current tab, which does not fire onTabSelected, and reloads it directly;
         * any failure is ignored.
         */
        public void selectCurrentMatches(){
            try {
                TabLayout.Tab tab = daysTabs.getTabAt(daysTabs.getSelectedTabPosition());
                Objects.requireNonNull(tab).select();
                loadDaysMatchesOld(bottomNav, searchView, daysTabs.getSelectedTabPosition(), false);
            }catch (Exception  ex){
            }
        }

        /**
         * Resets the screen for a tab and shows its matches: sets the batch size, shows the
         * progress view, decides which of the search box and bottom bar to show, stops any running
         * batch and empties the shown list. Past and future days are read once into mainMatchList
         * and reused; today is rebuilt from betreffDailyData on every call.
         */
        public void loadDaysMatchesOld(TableRow bottomNav, SearchView searchView, int daysTabsSelectedTabPosition, boolean showPaidOption) {
            asyncObjects[10] = (daysTabsSelectedTabPosition >= 2 &&
                    (daysTabsSelectedTabPosition != 2 || currSelectedBottomNavInd != 1)) ? 10 : 20;
            setVisibleWindow(progressCont, recyclerCont, noMatchesView, progressCont);
            bottomNav.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            // Outside search mode the query text is wiped so an old filter does not carry over.
            if(!searchTeams)  {
                searchView.setQuery("", false);
                searchView.clearFocus();
            }
            // The search box appears on today and the two later tabs only when no overlay is open;
            // today also gets the bottom bar, and its finished list hides the search box again.
            if(quickBetWindow.getVisibility() ==View.GONE && betHuntWindow.getVisibility() == View.GONE && daysTabsSelectedTabPosition >= 2){
                searchView.setVisibility(View.VISIBLE);
                if(daysTabsSelectedTabPosition == 2){
                    bottomNav.setVisibility(View.VISIBLE);
                    if(currSelectedBottomNavInd == 1) searchView.setVisibility(View.GONE);
                }

            }

            // A running batch is stopped before the shared list is cleared; emptyMatchList waits
            // on the same lock the batch holds.
            if(loadRecyclerViews != null) loadRecyclerViews.cancel(true);
            emptyMatchList(matchList, recyclerView);

            // A tab whose data is still being read stays on the progress view; the read in
            // progress finishes the load.
            if(loadingDaysData[daysTabsSelectedTabPosition]) return;

            // Today is refreshed from the latest document on each call, before the cache check
            // below.
            if(daysTabsSelectedTabPosition == 2){
                snapshotListenerCalled( daysTabsSelectedTabPosition, true);
            }
            // A cached day list is shown again without re-reading; an empty one shows the
            // no-matches view.
            if (mainMatchList.containsKey(dates[daysTabsSelectedTabPosition])) {
                matchList.clear();
                if(daysTabsSelectedTabPosition == 2){
                    showTodayMatches();
                }else {
                    List<Object> mList = mainMatchList.get(dates[daysTabsSelectedTabPosition]);
                    Objects.requireNonNull(mList);
                    if (mList.size() > 0) {
                        loadRecyclerViews = new LoadRecyclerViews();
                        AsyncExecuter.execute(loadRecyclerViews, asyncObjects);
                    } else {
                        setVisibleWindow(progressCont, recyclerCont, noMatchesView, noMatchesView);
                        dailyMatchesLoaded = true;
                    }

                }
            }else {

                // Nothing cached: the day is read from betreffDailyData, which also fills the
                // cache.
                if(daysTabsSelectedTabPosition == 2) {
                    snapshotListenerCalled( daysTabsSelectedTabPosition, true);
                }else {
                    loadMatchesRecursivelyNew( daysTabsSelectedTabPosition, showPaidOption);
                }


                if (daysTabsSelectedTabPosition == 2) {
                    showTodayMatches();
                }

            }
        }

        /**
         * Reads today's matches from the latest document into the tab's id map and sorts them into
         * states, then tells the editor tips screen that loading succeeded. The lookup goes
         * through datesHash; a missing document or day is logged and treated as no matches.
         */
        private void snapshotListenerCalled(int daysTabsSelectedTabPosition, boolean showPaidOption) {
            HashMap<String, ArrayList<Object>> sortedList = new HashMap<>();
            sortedList.put("All", new ArrayList<Object>());
            loadingDaysData[daysTabsSelectedTabPosition] = true;
            matchList.clear();
            // Marks today as read; only today's tab index is passed here.
            matchesRead[2] = true;
            Matches dayMatches = null;
            try{
                dayMatches = betreffDailyData.getMatches().get(datesHash.get(daysTabsSelectedTabPosition));
            }catch (Exception ex){
                ex.printStackTrace();
            }
            daysMatchesRead(dayMatches, sortedList, daysTabsSelectedTabPosition, bottomNav, searchView, showPaidOption);
            mainActivity.editorTipsFrag.editorTipsLoadingSuccessful();

        }

        /**
         * Reads another tab's day: marks the tab as loading and read, looks the day up in
         * betreffDailyData through datesHash and hands the result to daysMatchesRead. It reads
         * once and does not call itself.
         */
        private void loadMatchesRecursivelyNew(int daysTabsSelectedTabPosition, boolean showPaidOption) {
            HashMap<String, ArrayList<Object>> sortedList = new HashMap<>();
                sortedList.put("All", new ArrayList<Object>());
                loadingDaysData[daysTabsSelectedTabPosition] = true;
                matchList.clear();
                matchesRead[ daysTabsSelectedTabPosition] = true;
                Matches dayMatches = null;
                try{
                    dayMatches = betreffDailyData.getMatches().get(datesHash.get(daysTabsSelectedTabPosition));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                daysMatchesRead(dayMatches, sortedList, daysTabsSelectedTabPosition, bottomNav, searchView, showPaidOption);

        }

        /**
         * Merges the day's matches into the tab's id map, then builds the list to show. Today goes
         * to loadTodayMatches; other tabs are sorted by time, past days keep only matches with two
         * numeric scores, and the list is cached under the tab label before the first batch
         * starts. The tab's loading flag is cleared at the end on both paths.
         */
        private void daysMatchesRead(Matches dayMatches, HashMap<String, ArrayList<Object>> sortedList,
                                     int daysTabsSelectedTabPosition, TableRow bottomNav,  SearchView searchView, boolean showPaidOption) {
            if(dayMatches != null) {
                for (int m = 0; m < dayMatches.getMatches().size(); m++) {
                    // One bad entry is logged and skipped without stopping the rest.
                    try {
                        allMatchesMaps[daysTabsSelectedTabPosition].put(dayMatches.getMatches().get(m).getId(), dayMatches.getMatches().get(m));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            if(daysTabsSelectedTabPosition == 2){
                loadTodayMatches();
            }else{
                int matchesNo = allMatchesMaps[daysTabsSelectedTabPosition] .size();
                if (mainActivity != null) {
                    // If the view pool is smaller than the day's match count, any running pool
                    // builder is cancelled and a new one starts for the full count.
                    if(matchViews.size() < matchesNo) {
                        if(mainActivity.createMatchViews != null) mainActivity.createMatchViews.cancel(true);
                        mainActivity.createMatchViews = new MainActivity.CreateMatchViews();
                        Object[] objects = new Object[]{mainActivity.getApplicationContext(), matchesNo};
                        AsyncExecuter.execute(mainActivity.createMatchViews, objects);
                    }
                }
                ArrayList<Match> sortedMatches = HomeWindow.getAscendingSortedMatches(allMatchesMaps[daysTabsSelectedTabPosition]);
                sortedList.put("All", new ArrayList<Object>());
                HashMap<String, Match> upcomingMatchIds = new HashMap<>();

                for (int x = 0; x < sortedMatches.size(); x++) {
                    // Past days show results, so a match without two numeric scores, e.g. "2" and
                    // "-", is left out; later days keep every match.
                    if (daysTabsSelectedTabPosition < 2) {

                        upcomingMatchIds.put(sortedMatches.get(x).getId(), sortedMatches.get(x));
                        if (!areScoresValid(sortedMatches.get(x).getHomeScore(), sortedMatches.get(x).getAwayScore()))
                            continue;
                    }

                    sortedList.get("All").add(sortedMatches.get(x));
                }
                // Cached under the tab label, the key read by the scroll listener and
                // LoadRecyclerViews.
                mainMatchList.put(dates[daysTabsSelectedTabPosition], sortedList.get("All"));
                if(mainMatchList.get(dates[daysTabsSelectedTabPosition]).size()>0) {
                    loadRecyclerViews = new LoadRecyclerViews();
                    AsyncExecuter.execute(loadRecyclerViews, asyncObjects);
                }else {
                    setVisibleWindow(progressCont, recyclerCont, noMatchesView, noMatchesView);
                    dailyMatchesLoaded = true;
                }
            }
            loadingDaysData[daysTabsSelectedTabPosition] = false;

        }

        /**
         * Picks today's list for the bottom selection, 0 upcoming, 1 finished and anything else
         * all, caches a copy under today's label, updates both counters, then starts the first
         * batch or shows the no-matches view. todMatchCopy must already be filled by
         * loadTodayMatches.
         */
        private void showTodayMatches(){
            String state = currSelectedBottomNavInd == 0 ? "Upcoming" : (currSelectedBottomNavInd == 1 ? "Finished" : "All");
            ArrayList<Object> todMatches = new ArrayList<>();
            todMatches.addAll(todMatchCopy.get(state));
            mainMatchList.put(dates[2], todMatches);
            upcomingNoTv.setText(""+todMatchCopy.get("Upcoming").size());
            finishedNoTv.setText(""+todMatchCopy.get("Finished").size());
            if(mainMatchList.get(dates[2]).size() >0) {
                loadRecyclerViews = new LoadRecyclerViews();
                AsyncExecuter.execute(loadRecyclerViews, asyncObjects);
            }else {
                setVisibleWindow(progressCont, recyclerCont, noMatchesView, noMatchesView);
                dailyMatchesLoaded = true;
            }
        }

        /**
         * Rebuilds the four state lists and the kick-off groups from today's match map, makes sure
         * enough match views exist, starts score synchronisation and shows the selected list.
         */
        private void loadTodayMatches() {
            if(todMatchCopy == null)  todMatchCopy = new HashMap<>();
            todMatchCopy .put("All", new ArrayList<Object>());
            todMatchCopy .put("Upcoming", new ArrayList<Object>());
            todMatchCopy .put("Live", new ArrayList<Object>());
            todMatchCopy .put("Finished", new ArrayList<Object>());
            if(todUpcMatches != null) todUpcMatches.clear();
            ArrayList<Match> todMatches = HomeWindow.getAscendingSortedMatches(allMatchesMaps[2]);//sort in ascending order of match time
            HashMap<String, Calendar> calendars = new HashMap<>();

            HashMap<String, Match> allMatchIds = new HashMap<>();

            for(int x = 0; x < todMatches.size(); x++){
                //Check if match is live or its time is now on
                Calendar currCalendar = Calendar.getInstance();
                Calendar selectCalendar = Calendar.getInstance();

                // Time strings are "HH:mm"; only hour and minute are replaced, so the match
                // calendar keeps the seconds and milliseconds of now.
                String[] matchTimeStr = todMatches.get(x).getTime().split(":");
                selectCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(matchTimeStr[0]));
                selectCalendar.set(Calendar.MINUTE,Integer.parseInt(matchTimeStr[1]));
                long liveVal = 6300000;// in milliseconds = 1 hour 45 minutes
                // States are judged one minute behind now. E.g. for a 15:00 kick-off: at 14:59:30
                // it is upcoming; at 15:30 it is live, since 15:29 lies between 15:00 and 16:45;
                // at 17:00 it counts as finished if both scores are numeric.
                if((currCalendar.getTimeInMillis()-60000) < selectCalendar.getTimeInMillis()){//if match hasnt started yet
                    if(!todMatches.get(x).isReschedule()) {
                        String mTime = todMatches.get(x).getTime();
                        // The first Calendar made for a time string is reused for later matches
                        // with the same time, so they fall into one todUpcMatches group.
                        if (!calendars.containsKey(mTime)) calendars.put(mTime, selectCalendar);
                        if(!todUpcMatches.containsKey(calendars.get(mTime)))  todUpcMatches.put(calendars.get(mTime), new ArrayList<Match>());
                        todUpcMatches.get(calendars.get(mTime)).add(todMatches.get(x));
                        todMatchCopy.get("Upcoming").add(todMatches.get(x));
                    }
                    //show in upcoming list

                }else if(((currCalendar.getTimeInMillis() -60000) > selectCalendar.getTimeInMillis()) &&
                        ((currCalendar.getTimeInMillis() -60000) < (selectCalendar.getTimeInMillis()+liveVal))){
                    //show in Live list
                    if(!todMatches.get(x).isReschedule()) todMatchCopy.get("Live").add(todMatches.get(x));

                }else { //if its later than match time
                    // Finished needs both scores numeric; unlike the other states this branch does
                    // not look at rescheduling.
                    if (areScoresValid(todMatches.get(x).getHomeScore(), todMatches.get(x).getAwayScore())) {
                        todMatchCopy.get("Finished").add(todMatches.get(x));
                    }
                }
                allMatchIds.put(todMatches.get(x).getId(), todMatches.get(x));
                // Rescheduled matches are left out of All, Upcoming and Live.
                if(!todMatches.get(x).isReschedule()) todMatchCopy.get("All").add(todMatches.get(x));
            }
            // The pool is sized for the larger of the upcoming and finished lists; the live count
            // is not included.
            int upcomingNo = Math.max(todMatchCopy.get("Upcoming").size(),0);
            int matchesNo = Math.max(todMatchCopy.get("Finished").size(),upcomingNo);
            if (mainActivity != null) {
                if(matchViews.size() < matchesNo) {
                    if(mainActivity.createMatchViews != null) mainActivity.createMatchViews.cancel(true);
                    mainActivity.createMatchViews = new MainActivity.CreateMatchViews();
                    Object[] objects = new Object[]{mainActivity.getApplicationContext(), matchesNo};
                    AsyncExecuter.execute(mainActivity.createMatchViews, objects);
                }
            }
            // Without a running service a flag asks the home screen to synchronise scores later;
            // otherwise the service does it now and any failure is logged.
            if(mainActivity != null && mainActivity.myService == null) HomeWindow.HomeWindowFrag.callSynchronizeScoresUpdates = true;
            else {
                try {
                    mainActivity.myService.synchronizeScoresUpdates();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            showTodayMatches();
            dailyMatchesLoaded = true;
            // Clears today's loading flag here as well as in daysMatchesRead.
            loadingDaysData[2] = false;
        }

        /**
         * Fewer than 6 items get no ads, 6 to 50 get 2, and above 50 one per 25 items rounded up,
         * at most 5: 60 gives 3, and 130 would give 6, capped to 5.
         */
        private int getAdsNo(int listSize){
            int result = 0;
            if(listSize < 6){
                result =0;
            }else if(listSize > 50){
                result = ((int) Math.ceil(((double) (listSize))/25));
                if(result > 5) result = 5;
            }else{
                result = 2;
            }
            return result;
        }

        /**
         * Hides the first three views, then shows the fourth; the fourth may be one of the three,
         * since it is made visible last.
         */
        public static void setVisibleWindow(View goneWindow1, View goneWindow2, View goneWindow3, View visibleWindow){
            goneWindow1.setVisibility(View.GONE);
            goneWindow2.setVisibility(View.GONE);
            goneWindow3.setVisibility(View.GONE);
            visibleWindow.setVisibility(View.VISIBLE);
        }

        /**
         * Returns the match's odds string for the pick's market, e.g. "X" gives the draw odds; an
         * unknown pick gives "1", which leaves a product of odds unchanged.
         */
        private String getPickOdds(Match match, UserPick userPick) {
            String odds = "1";
            switch(userPick.getPick()){
                case "1":
                    return match.getHomeWin();
                case "X":
                    return match.getDraw();
                case "2":
                    return match.getAwayWin();
                case "1X":
                    return match.getHomeWinOrDraw();
                case "12":
                    return match.getEitherTeamWin();
                case "X2":
                    return match.getAwayWinOrDraw();
                case "Over 1.5":
                    return match.getOver15();
                case "Under 1.5":
                    return match.getUnder15();
                case "Over 2.5":
                    return match.getOver25();
                case "Under 2.5":
                    return match.getUnder25();
                case "Over 3.5":
                    return match.getOver35();
                case "Under 3.5":
                    return match.getUnder35();
                case "GG":
                    return match.getGg();
                case "NG":
                    return match.getNg();
            }
            return odds;

        }

        /**
         * Formats twelve days with MainActivity.getEazzyBetsFormatedDate: tomorrow, today and the
         * ten days before, newest first, each step one DAY_MILLIS back.
         */
        private ArrayList<String> getValidDays(){
            ArrayList<String> validTips = new ArrayList<>();
            Calendar calendar= Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            validTips.add(MainActivity.getEazzyBetsFormatedDate(calendar.getTime().toString()));
            calendar.setTimeInMillis(calendar.getTimeInMillis() - DAY_MILLIS);
            validTips.add(MainActivity.getEazzyBetsFormatedDate(calendar.getTime().toString()));
            for(int x = 0; x < 10; x++){
                calendar.setTimeInMillis(calendar.getTimeInMillis() - DAY_MILLIS);
                validTips.add(MainActivity.getEazzyBetsFormatedDate(calendar.getTime().toString()));
            }
            return validTips;
        }

        /**
         * Maps each pick key to its index in the list; for a repeated key the last index wins.
         */
        private HashMap<String, Integer> getEditorPicksMap(ArrayList<UserPick> editorsPicksList){
            HashMap<String, Integer> result = new HashMap<>();
            for(int j = 0; j < editorsPicksList.size(); j++){
                result.put(editorsPicksList.get(j).getKey(), j);
            }
            return result;
        }

        /**
         * Maps the slip's picks by key; a repeated key keeps the later pick.
         */
        private HashMap<String, UserPick> getUserPicksCopy(BetSlip betSlip) {
            HashMap<String, UserPick> result = new HashMap<>();
            for(int j = 0; j < betSlip.getBetMatchList().size(); j++){
                result.put(betSlip.getBetMatchList().get(j).getKey(), betSlip.getBetMatchList().get(j));
            }
            return result;
        }

        /**
         * Opens the tipster chooser for a slip: binds the close button to save this slip, reloads
         * the list from entry 10 of TipsterTipsFrag.tipsterTypesMap unless that query is still
         * loading, in which case the previous list is kept, and shows it with a fresh adapter. A
         * failed lookup leaves the new list empty.
         */
        private void chooseUserAccount(UserProfile userProf, BetSlip betSlip) {
            addListenerToCloseChooseVTWindow(betSlip);
            if(!TipsterTipsWindow.TipsterTipsFrag.queryIsLoading){
                virtualTipsters = new ArrayList<>();
                try{
                    virtualTipsters.addAll(TipsterTipsWindow.TipsterTipsFrag.tipsterTypesMap.get(10));
                }catch (Exception ex){

                }
            }

            RecyclerView virtual_tipsters_recyclerview = chooseVTWindow.findViewById(R.id.virtual_tipsters_recyclerview);
            LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
            virtual_tipsters_recyclerview.setLayoutManager(verticalLayoutManager);
            vtAdapter = new VirtualTipstersAdapter(virtualTipsters);
            virtual_tipsters_recyclerview.setAdapter(vtAdapter);
            chooseVTWindow.setVisibility(View.VISIBLE);

        }

        /**
         * Lists tipster profiles and tracks one selection, which the chooser's close button reads.
         */
        public class VirtualTipstersAdapter extends RecyclerView.Adapter<MyVirtualTipstersHolder> {
            private List<UserProfile> virtualTipsters;
            public VirtualTipstersAdapter(List<UserProfile> virtualTipsters){
                this.virtualTipsters = virtualTipsters;

            }
            @Override
            public MyVirtualTipstersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = mainActivity.getLayoutInflater()
                        .inflate(R.layout.custom_tipster_view, parent, false);
                return new MyVirtualTipstersHolder(itemView);
            }

            /**
             * The chosen profile and its row view; both are null when nothing is chosen.
             */
            UserProfile selectedUserProf;
            View selectedView;
            @Override
            public void onBindViewHolder(MyVirtualTipstersHolder holder, int i) {
                int position = holder.getAdapterPosition();
                holder.name.setText(virtualTipsters.get(position).getUserName());
                // Profiles whose level is not "TIPSTER" show the disabled marker.
                holder.custom_disabled_tipster.setVisibility(virtualTipsters.get(position).getUserLevel().equals("TIPSTER") ? View.GONE : View.VISIBLE);
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the chosen row again clears the choice; tapping another row
                        // moves the white highlight to it.
                        if(selectedView != null){
                            selectedView.setBackgroundColor(mainActivity.getResources().getColor(R.color.bluish_bg));
                            if(selectedView.equals(view)) {
                                selectedView = null;
                                selectedUserProf = null;
                                return;
                            }

                        }

                        view.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
                        selectedView = view;
                        selectedUserProf = virtualTipsters.get(position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return virtualTipsters.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Each row has its own id and view type, both equal to its position.
             */
            @Override
            public int getItemViewType(int position) {
                return position;
            }
        }

        public static class MyVirtualTipstersHolder extends RecyclerView.ViewHolder {
            public View view;
            public TextView name;
            View custom_disabled_tipster;
            MyVirtualTipstersHolder(View v) {
                super(v);
                view = v;
                name = view.findViewById(R.id.virtual_tipster_name);
                custom_disabled_tipster = view.findViewById(R.id.custom_disabled_tipster);
            }
        }

        /**
         * True only when both strings parse as Java ints, e.g. "2" and "0"; null, empty or text
         * such as "-" gives false.
         */
        private boolean areScoresValid(String homeScore, String awayScore){
            try{
                int x = Integer.parseInt(awayScore);
                int y = Integer.parseInt(homeScore);
            }catch (Exception ex){
                return false;
            }
            return true;
        }

        /**
         * Shows a dialog that cannot be dismissed by back or outside taps; the positive button
         * acts only for type "Less BetCoins", where it calls
         * mainActivity.chooseVisibleCoinsView(0). The width is set after show() so it applies to
         * the window that is on screen.
         */
        void showOptionsDialog(String type, String message, String positBtnText, String negBtnText){
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positBtnText, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            switch (type){
                                case "Less BetCoins":
                                    mainActivity.chooseVisibleCoinsView(0);
                                    break;
                            }

                        }
                    })
                    .setNegativeButton(negBtnText, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alert.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.horizontalMargin = 5F;
            alert.getWindow().setAttributes (layoutParams);
        }

        /**
         * Fills matchList with up to one batch of match rows from the selected day's cached list,
         * then refreshes the RecyclerView on the UI thread. Each run starts at the row count
         * already shown and stops when the list size reaches a multiple of the batch size, so with
         * 25 matches and a batch of 10 successive runs end at 10, 20 and then 25 rows.
         */
        private static class LoadRecyclerViews extends  AsyncTask<Object, Object, Object[]>{
            private boolean done;
            @Override
            protected void onCancelled(){
                super.onCancelled();
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object[] doInBackground(Object... objects) {
                // Slots follow the order the constructor filled; slot 10 is the batch size and
                // slot 12 the owning screen helper.
                View noMatchesView = (View) objects[0];
                MainActivity mainActivity = (MainActivity) objects[1];
                View progressCont = (View) objects[2];
                View searchCont = (View) objects[3];
                View bottomNav = (View) objects[4];
                View quickBetWindow = (View) objects[5];
                TextView bspBtn0 = (TextView) objects[6];
                RecyclerView recyclerView = (RecyclerView) objects[7];
                View loadMoreMatches = (View) objects[8];
                View recyclerCont = (View) objects[9];
                int batchSize = (int) objects[10];
                UserPicksCustomRecyclerAdapter betSlipAdapter = (UserPicksCustomRecyclerAdapter) objects[11];
                // Views passed on to updateRecyclerViewContent when the run ends.
                Object[] rlv = {recyclerView, progressCont, noMatchesView,
                        loadMoreMatches, recyclerCont, (DailyMatchStatsFrag) objects[12]};
                done = false;

                // The day is taken from the tab selected when the run starts.
                String dateOfDay = dates[daysTabs.getSelectedTabPosition()];
                // The list is held for the whole loop, so the UI thread clears it only once this
                // task has stopped, having seen that it is cancelled, and a task started after this
                // one goes on from what it left.
                synchronized (matchList) {
                    for(int w = matchList.size(); !isCancelled() && w < mainMatchList.get(dateOfDay).size(); w++) {
                        Match currMatch = null;
                        try{
                            currMatch = (Match) mainMatchList.get(dateOfDay).get(w);
                        }catch (Exception ex){

                        }

                        // Outside search mode every entry is added. In search mode an entry is
                        // skipped if it is not a Match, if its lower-cased "home vs away" text
                        // does not contain the query, or if it is already shown.
                        if(!(searchTeams && (((currMatch == null) ||
                                !(currMatch.getHomeTeam().toLowerCase()+" vs "+ currMatch.getAwayTeam().toLowerCase()).contains(searchQuery))
                                || matchList.contains(currMatch))))

                        {
                            View matchView = null;
                            // Row N takes pooled view N; a view is inflated and added to the pool
                            // only when the pool is too short.
                            if(matchList.size() < matchViews.size()) {
                                matchView = matchViews.get(matchList.size()) ;
                            }else {
                                matchView = LayoutInflater.from(mainActivity)
                                        .inflate(R.layout.team_filtered_matches_view, new LinearLayout(mainActivity), false);
                                matchViews.add(matchView);
                            }
                            // A non-Match entry, such as a native ad, is added as it is, and the
                            // batch-end check runs only after a match is added.
                            if(currMatch == null){

                                matchList.add(mainMatchList.get(dateOfDay).get(w));
                            }else{
                                try{
                                    Log.e("ADDING", "added view " + w + "   " + currMatch.getId());
                                    matchList.add(currMatch);
                                    // Odds rows, today and later, get a toggle for the extra
                                    // markets, and its open or closed state is stored in the
                                    // match's odds state.
                                    if(daysTabs.getSelectedTabPosition() > 1) {
                                        final View odds_cont = matchView.findViewById(R.id.more_markets_odds_container);
                                        final View moreMarkets = matchView.findViewById(R.id.moremarketsbtn);
                                        final View hideExtra = matchView.findViewById(R.id.hide_extra_markets);
                                        View click_odds_cont = matchView.findViewById(R.id.moremarketsbtns_odds_cont);
                                        final Match finalCurrMatch = currMatch;
                                        click_odds_cont.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (odds_cont.getVisibility() == View.GONE) {
                                                    odds_cont.setVisibility(View.VISIBLE);
                                                    moreMarkets.setVisibility(View.GONE);
                                                    hideExtra.setVisibility(View.VISIBLE);
                                                    oddsContainerStates.get(finalCurrMatch.getId()).moreMarketsOpen = true;
                                                } else {
                                                    odds_cont.setVisibility(View.GONE);
                                                    moreMarkets.setVisibility(View.VISIBLE);
                                                    hideExtra.setVisibility(View.GONE);
                                                    oddsContainerStates.get(finalCurrMatch.getId()).moreMarketsOpen = false;
                                                }
                                            }
                                        });
                                    }
                                    // The match's odds state is created on first sight and reused
                                    // afterwards; setUpView then fills the pooled view for this
                                    // match and tab.
                                    if(oddsContainerStates== null) oddsContainerStates = new HashMap<>();
                                    if(oddsContainerStates.containsKey(currMatch.getId())){
                                        Objects.requireNonNull(oddsContainerStates.get(currMatch.getId())).setUpView(matchView, currMatch,
                                                daysTabs.getSelectedTabPosition(), searchCont, bottomNav, quickBetWindow, bspBtn0, betSlipAdapter, mainActivity);
                                    }else {
                                        OddsContainerClass oddsContainerClass = new OddsContainerClass(matchView, currMatch,false, mainActivity, currMatch.getId(), daysTabs.getSelectedTabPosition(), betSlipAdapter, mainActivity);
                                        oddsContainerStates.put(currMatch.getId(), oddsContainerClass);
                                        Objects.requireNonNull(oddsContainerStates.get(currMatch.getId())).setUpView(matchView, currMatch, daysTabs.getSelectedTabPosition(),
                                                searchCont, bottomNav, quickBetWindow, bspBtn0, betSlipAdapter, mainActivity);
                                    }

                                }catch (IndexOutOfBoundsException ex){
                                    ex.printStackTrace();
                                }

                                // Ends the run at a multiple of the batch size; with a batch of 10
                                // this returns at 10, 20, 30 rows.
                                if (matchList.size() % batchSize == 0) {
                                    return rlv;
                                }

                            }

                        }

                    }
                }
                // The whole day list is in, or the run was cancelled.
                return rlv;
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
                updateRecyclerViewContent(values);
            }

            @Override
            protected void onPostExecute(Object[] values) {
                super.onPostExecute(values);
                updateRecyclerViewContent(values);
            }

            /**
             * Redraws the list after a run. If a blank row had to be made or a swap was asked for,
             * the layout manager and adapter are detached and attached again, dropping every
             * holder; the recycled pool is cleared in every case so rows are rebuilt from the
             * pooled views, and the scroll offsets read first are put back.
             */
            private void updateRecyclerViewContent(Object[] values){
                RecyclerView recyclerView = (RecyclerView) values[0];
                View progressCont = (View) values[1];
                View noMatchesView = (View) values[2];
                View loadMoreMatches  = (View) values[3];
                View recyclerCont = (View) values[4];
                DailyMatchStatsFrag dailyMatchStatsFrag =(DailyMatchStatsFrag) values[5];
                int y = recyclerView.getScrollY();
                int x = recyclerView.getScrollX();
                if(errorFound || swapAdapter) {
                    errorFound = false;
                    swapAdapter = false;
                    recyclerView.setLayoutManager(null);
                    recyclerView.setAdapter(null);
                    recyclerView.setLayoutManager(new LinearLayoutManager(dailyMatchStatsFrag.mainActivity));
                    recyclerView.setAdapter(mAdapter);
                }
                recyclerView.getRecycledViewPool().clear();
                recyclerView.setItemViewCacheSize(matchList.size());
                mAdapter.notifyDataSetChanged();
                recyclerView.scrollTo(x, y);
                // Shows the list in place of the progress and empty views and hides the load-more
                // row.
                setVisibleWindow(progressCont, recyclerCont, noMatchesView, recyclerCont);
                loadMoreMatches.setVisibility(View.GONE);
                dailyMatchesLoaded = true;
                searchResultsLoaded = true;
            }
        }

        /**
         * Shows matchList with one view type per position, so each row is created from the pooled
         * view at that index, which LoadRecyclerViews already filled; native ads use a fixed type
         * with their own layout.
         */
        public  class MatchAdapter extends RecyclerView.Adapter<MyViewHolder> {
            private List<Object> matchList;

            public MatchAdapter(List<Object> matchList) {
                this.matchList = matchList;
            }

            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v;
                if(viewType == UNIFIED_NATIVE_AD_VIEW_TYPE){
                    View adView = LayoutInflater.from(mainActivity)
                            .inflate(R.layout.native_ad_layout, new LinearLayout(mainActivity), false);
                    return new MyViewHolder(adView, UNIFIED_NATIVE_AD_VIEW_TYPE);
                }else if(viewType < matchViews.size()) {
                    v = matchViews.get(viewType);
                    if(v.getParent() != null){
                        ViewGroup parentCont = (ViewGroup) v.getParent();
                        parentCont.removeView(v);
                    }
                }else {
                    // Beyond the pool the row gets a hidden blank view, and errorFound makes the
                    // next update rebuild the list.
                    v = LayoutInflater.from(mainActivity)
                            .inflate(R.layout.team_filtered_matches_view, new LinearLayout(mainActivity), false);
                    v.setVisibility(View.GONE);
                    errorFound = true;
                }

                return new MyViewHolder(v, viewType);
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, final int position) {
                // Ad rows get no binding here.
                if (getItemViewType(position) == UNIFIED_NATIVE_AD_VIEW_TYPE) {
                    NativeAd nativeAd = (NativeAd) matchList.get(position);
                    return;
                } else {
                    final Match match = (Match) matchList.get(position);
                    View matchesOddscont = holder.view.findViewById(R.id.matches_odds_container);
                    TextView team_scores = holder.view.findViewById(R.id.team_scores);
                    View odds_cont = holder.view.findViewById(R.id.moremarketsbtns_odds_cont);
                    // Today's upcoming list and later days show odds; past days and today's
                    // finished list show the score as "home - away", with a missing score left
                    // blank.
                    if(daysTabs.getSelectedTabPosition() >= 2 && (
                            daysTabs.getSelectedTabPosition() != 2 || currSelectedBottomNavInd != 1)){
                        matchesOddscont.setVisibility(View.VISIBLE);
                        team_scores.setVisibility(View.GONE);
                    }else{
                        matchesOddscont.setVisibility(View.GONE);
                        team_scores.setVisibility(View.VISIBLE);
                        String homeScore = (match.getHomeScore() != null) ? match.getHomeScore() : "";
                        String awayScore = (match.getAwayScore() != null) ? match.getAwayScore() : "";
                        team_scores.setText(homeScore +"            -            " + awayScore);
                    }
                }
            }

            @Override
            public int getItemCount() {
                return matchList.size();
            }

            /**
             * Ids are positions, matching setHasStableIds in the constructor.
             */
            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                if (matchList.get(position) instanceof NativeAd) {
                    return UNIFIED_NATIVE_AD_VIEW_TYPE;
                }
                return position;
            }

        }

        /**
         * Keeps the row view, and for the ad type also the same view as a NativeAdLayout.
         */
        public static class MyViewHolder extends RecyclerView.ViewHolder {
            public View  view;
            private NativeAdLayout adView;

            MyViewHolder(View v, int viewType) {
                super(v);
                    view = v;
                    if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
                        adView = (NativeAdLayout) v;
                    }

            }

            public NativeAdLayout getAdView() {
                return adView;
            }
        }

        /**
         * Fills the quick-bet window from the slip: a new betslip adapter over the shared pick
         * containers, total odds as the product of every pick's odds, and possible win as stake ×
         * total. E.g. odds 1.50 and 2.00 with the default stake 100 show total 3.00 and win
         * 300.00. Does nothing for an empty slip.
         */
        public static void addSelectedPics(Context context, View quickBetWindow,
                                           TextView bspBtn0, UserPicksCustomRecyclerAdapter betSlipAdapter) {
            if (betSlipContents.size() > 0) {
                Object[] pickKeys = betSlipContents.keySet().toArray();
                double tods = 1;
                for (Object o : pickKeys) {
                    tods *= Double.parseDouble(betSlipContents.get(o).getOdds());
                }
                View choose_type_of_bet = quickBetWindow.findViewById(R.id.choose_type_of_bet);
                RecyclerView not_empty_betslip_view = choose_type_of_bet.findViewById(R.id.not_empty_betslip_recyclerview);
                RecyclerView.LayoutManager mLayoutManager =
                        new LinearLayoutManager(context);
                not_empty_betslip_view.setLayoutManager(mLayoutManager);
                not_empty_betslip_view.setAdapter(new UserPicksCustomRecyclerAdapter(context, selectedUserPickViews, quickBetWindow,
                        bspBtn0, betSlipContentsList, betSlipContents, not_empty_betslip_view));
                TextView total_odds = choose_type_of_bet.findViewById(R.id.total_betslip_odds);
                EditText betslip_stake_amount = choose_type_of_bet.findViewById(R.id.betslip_stake_amount);
                TextView betslip_possible_win = choose_type_of_bet.findViewById(R.id.betslip_possible_win);
                // An empty stake box is set to 100 with the cursor at the end.
                if(betslip_stake_amount.getText().toString().trim().length() == 0){
                    betslip_stake_amount.setText("100");
                    betslip_stake_amount.setSelection(betslip_stake_amount.getText().length());
                }
                double[] stakeAmt = new double[1];
                stakeAmt[0] = (betslip_stake_amount.getText().toString().trim().length() > 0) ?Double.parseDouble(betslip_stake_amount.getText().toString().trim()) : 100;
                stakeAmtStr = stakeAmt[0]+"";
                betslip_possible_win.setText(String.format("%.02f", stakeAmt[0]*tods));
                totalOddsStr = String.format("%.02f", tods);
                total_odds.setText(totalOddsStr);
                // One-element arrays let the watcher read these odds and update the stake it
                // shares with this call.
                double[] tods_ = {tods};
                // Replaces the watcher of the last opening, which holds its odds.
                if (stakeAmountWatcher != null) betslip_stake_amount.removeTextChangedListener(stakeAmountWatcher);
                stakeAmountWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // While typing, an empty box counts as 0 and unparseable text as 100; the
                        // possible win follows the new stake at the odds of this opening.
                        String val = betslip_stake_amount.getText().toString().trim();
                        val = (val.length() == 0) ? "0" : val;
                        try {
                            stakeAmt[0] = Double.parseDouble(val);
                        }catch (NumberFormatException ex){
                            stakeAmt[0] = 100;
                        }
                        stakeAmtStr = stakeAmt[0]+"";
                        betslip_possible_win.setText(String.format("%.02f", stakeAmt[0]*tods_[0]));
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                betslip_stake_amount.addTextChangedListener(stakeAmountWatcher);
            }
        }

        /**
         * Switches to today's upcoming list unless the quick-bet window is open: closes bet hunt,
         * selects tab 2, clicks the upcoming button through its listener, then reloads today
         * outside search mode.
         */
        public void openTodayTabAndArrangeTeams() {
            if(quickBetWindow.getVisibility() == View.VISIBLE)return;
            if(betHuntWindow.getVisibility() == View.VISIBLE){
                closeBetHuntWindowFunc();
            }
            daysTabs.getSelectedTabPosition();
            daysTabs.getTabAt(2).select();
            upcmBtn.callOnClick();
            searchTeams = false;
            loadDaysMatchesOld(bottomNav, searchView, 2, false);

        }

        /**
         * Run after the slip changes: clears betslipCreated when the slip is empty, updates the
         * counter, recomputes totals and resets the panels to place-bet state.
         */
        public static void updateUserPicksCount(Context context, View quickBetWindow, TextView bspBtn0) {

            if (betSlipContents.size() == 0) {
                betslipCreated = false;
            }
            bspBtn0.setText(""+betSlipContents.size());
            updateTotalOddsAndPossibleWin(quickBetWindow);
            changeBetTypeViews(quickBetWindow, context, context.getString(R.string.place_bet_title), "bet");

        }

        /**
         * Same totals as addSelectedPics without rebuilding the list or the watcher; an empty slip
         * gives total 1.00 and a win equal to the stake.
         */
        private static void updateTotalOddsAndPossibleWin(View quickBetWindow) {
            Object[] pickKeys = betSlipContents.keySet().toArray();
            double tods = 1;
            for (Object o : pickKeys) {
                tods *= Double.parseDouble(betSlipContents.get(o).getOdds());
            }
            View choose_type_of_bet = quickBetWindow.findViewById(R.id.choose_type_of_bet);
            TextView total_odds = choose_type_of_bet.findViewById(R.id.total_betslip_odds);
            EditText betslip_stake_amount = choose_type_of_bet.findViewById(R.id.betslip_stake_amount);
            TextView betslip_possible_win = choose_type_of_bet.findViewById(R.id.betslip_possible_win);
            if(betslip_stake_amount.getText().toString().trim().length() == 0){
                betslip_stake_amount.setText("100");
                betslip_stake_amount.setSelection(betslip_stake_amount.getText().length());
            }
            double[] stakeAmt = new double[1];
            stakeAmt[0] = (betslip_stake_amount.getText().toString().trim().length() > 0) ?Double.parseDouble(betslip_stake_amount.getText().toString().trim()) : 100;
            stakeAmtStr = stakeAmt[0]+"";
            betslip_possible_win.setText(String.format("%.02f", stakeAmt[0]*tods));
            totalOddsStr = String.format("%.02f", tods);
            total_odds.setText(totalOddsStr);
        }

        /**
         * Sets the quick-bet title and which panels show for a state of "bet", "challenge" or
         * "all". Button panels show only with picks and the matching state; "challenge" shows the
         * setup form instead of either slip view, otherwise the empty or filled slip view shows by
         * pick count. E.g. two picks in "bet" show the place-bet buttons and the filled slip.
         */
        public static void changeBetTypeViews(View quickBetWindow, Context context, String title, String state) {
            View choose_type_of_bet = quickBetWindow.findViewById(R.id.choose_type_of_bet);
            TextView quick_bet_challenge_title = choose_type_of_bet.findViewById(R.id.quick_bet_challenge_title);
            View action_buttons_cont = choose_type_of_bet.findViewById(R.id.action_buttons_cont);
            View create_challenge_buttons_cont = choose_type_of_bet.findViewById(R.id.create_challenge_buttons_cont);
            View place_bet_buttons_cont = choose_type_of_bet.findViewById(R.id.place_bet_buttons_cont);
            quick_bet_challenge_title.setText(title);
            action_buttons_cont.setVisibility((betSlipContents.size() == 0 || !state.equals("all"))? View.GONE : View.VISIBLE);
            create_challenge_buttons_cont.setVisibility((betSlipContents.size() == 0 || !state.equals("challenge"))? View.GONE : View.VISIBLE);
            place_bet_buttons_cont.setVisibility((betSlipContents.size() == 0 || !state.equals("bet"))? View.GONE : View.VISIBLE);

            View empty_betslip_view = choose_type_of_bet.findViewById(R.id.empty_betslip_view);
            View not_empty_betslip_view = choose_type_of_bet.findViewById(R.id.not_empty_betslip_view);
            View challenge_setup = choose_type_of_bet.findViewById(R.id.challenge_setup);
            empty_betslip_view.setVisibility((state.equals("challenge") || betSlipContents.size() != 0) ? View.GONE : View.VISIBLE);
            not_empty_betslip_view.setVisibility((state.equals("challenge") || betSlipContents.size() == 0)? View.GONE : View.VISIBLE);
            challenge_setup.setVisibility((!state.equals("challenge"))? View.GONE : View.VISIBLE);

        }

        /**
         * Clears the shown list under its lock, so it waits for a running batch to leave its loop,
         * then drops recycled rows and redraws.
         */
        private static void emptyMatchList(List<Object> matchList , RecyclerView recyclerView) {
            synchronized (matchList) {
                matchList.clear();
            }
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the result of an InternetCheck.
     */
    public interface Consumer {
        void accept(Boolean internet);
    }

    /**
     * Starts itself on construction: in the background it tries a TCP connection to a fixed
     * address on port 53 with a 2-second timeout, and passes true or false to the consumer on the
     * UI thread.
     */
    public static class InternetCheck extends AsyncTask<Void,Void,Boolean> {

        private Consumer mConsumer;
        public InternetCheck(Consumer consumer) {
            mConsumer = consumer;
            this.execute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Socket sock = new Socket();
                SocketAddress sockaddr = new InetSocketAddress("8.8.8.8", 53);
                // Any I/O error, a timeout included, gives false.
                sock.connect(sockaddr, 2000);
                sock.close();
                return true;
            } catch(IOException e) { return false; }
        }

        @Override
        protected void onPostExecute(Boolean internet) {
            mConsumer.accept(internet);
        }
    }

}
