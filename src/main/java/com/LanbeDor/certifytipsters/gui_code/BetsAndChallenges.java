/*
 * Shows the signed-in user's bet slips in a RecyclerView under tabs, taking the slips for each tab
 * from the static mainBetSlipsList map, keyed by tab position. Selecting a tab clears the shared
 * adapter list and starts LoadBetSlipsViews. In the background, that task builds or reuses one row
 * view per slip, posts the filling of each row to the UI thread and appends the slip to
 * adapterBetSlipsList. Its onPostExecute refreshes the adapter and swaps the progress panel for
 * the list. BetSlipsAdapter binds nothing itself: it hands each position the prebuilt view at the
 * same index in betSlipsViews, using the position as both view type and item id. The lists and the
 * adapter are static, so the newest fragment instance replaces the ones the task and helpers use.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.BetSlip;
import com.facebook.FacebookSdk;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BetsAndChallenges {
    BetsAndChallenges() {
    }

    /**
     * Sets the activity's myBetsSet flag, then builds the fragment, which wires itself to the
     * given view at once and starts loading the selected tab.
     */
    public static BetsAndChallengesFrag newInstance(MainActivity mainActivity, View view) {
        mainActivity.myBetsSet = true;
        return new BetsAndChallengesFrag(mainActivity, view);
    }

    public static class BetsAndChallengesFrag {
        private FirebaseFirestore mDatabase;
        /**
         * Set to true whenever a load finishes or there is nothing to show; the code here never
         * sets it back to false.
         */
        public static boolean betsLoaded;
        private MainActivity mainActivity;
        /**
         * Keeps the 50-slip toast to at most one showing per fragment instance.
         */
        private boolean shownMaxSlips;
        private View acceptChallengeWindow, cancel, confirm, progressCont;
        private View noBetSlipsCont;
        LoadBetSlipsViews loadBetSlipsViews;
        /**
         * Passed as the task's params; doInBackground casts by index, so the order built in the
         * constructor must match those casts.
         */
        Object asyncObjects[];
        private RecyclerView recyclerView;
        private Query query;
        protected TabLayout betsAndChallengesTabs;
        /**
         * Keyed by tab position; created only when null, so its contents outlive a new fragment
         * instance, unlike the adapter list and row views.
         */
        public static HashMap<Integer, List<BetSlip>> mainBetSlipsList;
        /**
         * The slips currently in the adapter, also used as the lock shared by emptyBetSlipsList
         * and the task's loop.
         */
        public static List<BetSlip> adapterBetSlipsList;
        /**
         * Prebuilt row views where the view at index i serves adapter position i; they are reused
         * across tab switches and only grow in number.
         */
        public static List<View> betSlipsViews;
        /**
         * Static so that the static helper emptyBetSlipsList and the static task can reach it;
         * each new fragment instance replaces it.
         */
        private static BetSlipsAdapter mAdapter;

        public static HashMap<String, HashMap<String, ArrayList<String>>> unCompleteBetSlips;

        /**
         * Only keeps the row view, because the task has already filled it in.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public View view;

            MyViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }

        public BetsAndChallengesFrag(final MainActivity mainActivity, View view) {
            this.mainActivity = mainActivity;
            if (mainActivity != null)
                mainActivity.betsAndChallengesFrag = this;

            mDatabase = FirebaseFirestore.getInstance();
            shownMaxSlips = false;

            progressCont = view.findViewById(R.id.progressContBetsAndChallenges);
            progressCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // swallows clicks while loading
                }
            });

            View addBetsAndChallenges = view.findViewById(R.id.add_bets_and_challenges);
            betsAndChallengesTabs = view.findViewById(R.id.bets_and_challenges_tabs);
            recyclerView = view.findViewById(R.id.bets_and_challenges_recyclerview);

            noBetSlipsCont = view.findViewById(R.id.noBetSlipsCont);

            // Built after the views are found, so the task receives the same objects this instance
            // shows.
            asyncObjects = new Object[]{mainActivity, recyclerView, progressCont, betsAndChallengesTabs, noBetSlipsCont, BetsAndChallengesFrag.this};
            betSlipsViews = new ArrayList<>();
            adapterBetSlipsList = new ArrayList<>();
            if (mainBetSlipsList == null)
                mainBetSlipsList = new HashMap<>();


            mAdapter = new BetSlipsAdapter(adapterBetSlipsList);
            mAdapter.setHasStableIds(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            recyclerView.setHasFixedSize(true);
            // The adapter list is still empty here; onPostExecute later sets the cache to the list
            // size.
            recyclerView.setItemViewCacheSize(adapterBetSlipsList.size());
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Fires when the list can't scroll further down, has come to rest, and the
                    // second tab (index 1) is selected.
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE
                            && betsAndChallengesTabs.getSelectedTabPosition() == 1 && !shownMaxSlips) {
                        shownMaxSlips = true;
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Only Latest 50 BetSlips History is Available!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Unselected tabs use menu_text3 and the selected tab uses white.
            int color = mainActivity.getResources().getColor(R.color.menu_text3);
            betsAndChallengesTabs.setTabTextColors(color, Color.WHITE);

            addBetsAndChallengesListener(addBetsAndChallenges);

            betsAndChallengesTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    getBetsAndChallengesTabContent(betsAndChallengesTabs.getSelectedTabPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Loads the initially selected tab right away, since the listener above fires only on
            // later changes.
            getBetsAndChallengesTabContent(betsAndChallengesTabs.getSelectedTabPosition());
        }

        //function adds the click listeners for the FLOAT ACTION BUTTON - Bets & Challenges for User.
        private void addBetsAndChallengesListener(View listenerHolder) {
            listenerHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to the matches tab, then opens today's tab there so the user can
                    // add picks.
                    mainActivity.matches_tab.callOnClick();
                    mainActivity.dailyMatchStatsFrag.openTodayTabAndArrangeTeams();
                }
            });
        }

        /**
         * Selecting the already-selected tab only reaches onTabReselected, which is empty, so the
         * content is reloaded explicitly; any exception, such as a null tab, is ignored.
         */
        public void selectCurrentMyBets() {
            try {
                betsAndChallengesTabs.getTabAt(betsAndChallengesTabs.getSelectedTabPosition()).select();
                getBetsAndChallengesTabContent(betsAndChallengesTabs.getSelectedTabPosition());
            } catch (Exception e) {

            }
        }

        public void getBetsAndChallengesTabContent(int page) {
            // The loading state is shown first; if the activity is still loading bet slips, the
            // method returns with the progress panel up and no task started.
            progressCont.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noBetSlipsCont.setVisibility(View.GONE);

            if (MainActivity.userBetSlipsLoading)
                return;

            if (MainActivity.userID != null && MainActivity.userProfile != null) {
                // Cancelling first lets the running loop stop at its next isCancelled check, so
                // the clear that follows waits only for the current slip, not the whole page.
                if (loadBetSlipsViews != null)
                    loadBetSlipsViews.cancel(true);
                emptyBetSlipsList(adapterBetSlipsList, recyclerView, betsAndChallengesTabs);
                // A page that is null or empty goes straight to the no-bet-slips panel.
                if (mainBetSlipsList.get(page) != null && mainBetSlipsList.get(page).size() > 0) {
                    loadBetSlipsViews = new LoadBetSlipsViews(mainBetSlipsList.get(page));
                    AsyncExecuter.execute(loadBetSlipsViews, asyncObjects);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    progressCont.setVisibility(View.GONE);
                    noBetSlipsCont.setVisibility(View.VISIBLE);
                    betsLoaded = true;
                }
            } else {
                // Without a user id and a profile, there is nothing to load, so the empty panel is
                // shown.
                recyclerView.setVisibility(View.GONE);
                progressCont.setVisibility(View.GONE);
                noBetSlipsCont.setVisibility(View.VISIBLE);
                betsLoaded = true;
            }
        }

        /**
         * The list is cleared under the same lock the task holds. Pooled holders are dropped
         * because view types are positions, and a pooled view for one row must not be handed to
         * another.
         */
        private static void emptyBetSlipsList(List<BetSlip> betslips, RecyclerView recyclerView, TabLayout tabs) {
            synchronized (betslips) {
                betslips.clear();
            }
            recyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }

        public class BetSlipsAdapter extends RecyclerView.Adapter<MyViewHolder> {

            private List<BetSlip> betSlips;

            public BetSlipsAdapter(List<BetSlip> betSlips) {
                this.betSlips = betSlips;
            }

            @Override
            public BetsAndChallengesFrag.MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
                // The position argument is really the view type, which getItemViewType sets to the
                // adapter position, so it picks that row's own prebuilt view. A reused view may
                // still be attached to an earlier parent, and a View can have only one parent, so
                // it is detached first.
                View itemViewGen = betSlipsViews.get(position);
                if (itemViewGen.getParent() != null) {
                    ViewGroup parent1 = (ViewGroup) itemViewGen.getParent();
                    parent1.removeView(itemViewGen);
                }


                return new MyViewHolder(itemViewGen);
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return betSlips.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        }

        /**
         * Static, so it gets its UI objects through the params array instead of holding the
         * fragment directly.
         */
        private static class LoadBetSlipsViews extends AsyncTask<Object, Void, Object[]> {

            /**
             * The page's list as it was when the task was made; slips are read by index from it.
             */
            private final List<BetSlip> pageBetSlips;

            LoadBetSlipsViews(List<BetSlip> pageBetSlips) {
                this.pageBetSlips = pageBetSlips;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected Object[] doInBackground(Object... objects) {
                MainActivity mainActivity = (MainActivity) objects[0];
                RecyclerView recyclerView = (RecyclerView) objects[1];
                View progressCont = (View) objects[2];
                TabLayout betsAndChallengesTabs = (TabLayout) objects[3];
                View noBetSlipsCont = (View) objects[4];
                BetsAndChallengesFrag caller = (BetsAndChallengesFrag) objects[5];

                // Handed to onPostExecute, which needs only these three views.
                Object objs[] = new Object[]{recyclerView, progressCont, noBetSlipsCont};

                // Starts at the adapter's current size, so only slips not yet added are built, from
                // the page's slips taken when the task was made. The list is held for the whole
                // loop, so a tab switch clears it only once this task has stopped, having seen that
                // it is cancelled.
                synchronized (adapterBetSlipsList) {
                    for (int index = adapterBetSlipsList.size(); !isCancelled() && index < pageBetSlips.size(); index++) {
                        View betSlipView;
                        // Views beyond the current count are inflated and appended, and earlier
                        // ones are reused; for example, 3 slips then a 5-slip tab reuse views 0 to
                        // 2 and inflate views 3 and 4.
                        if (index >= betSlipsViews.size()) {
                            LinearLayout linearLayout = new LinearLayout(mainActivity);
                            // The throwaway LinearLayout is only the inflate root, with
                            // attachToRoot false, so the row gets layout params but stays
                            // detached.
                            betSlipView = LayoutInflater.from(mainActivity).inflate(R.layout.tipster_betslips_view, linearLayout, false);
                            betSlipsViews.add(betSlipView);
                        } else
                            betSlipView = betSlipsViews.get(index);

                        BetSlip betSlip = pageBetSlips.get(index);

                        View openBetSlip, betslipContent;
                        TextView betSlipDate, betSlipType, betSlipWinLossAmt, betSlipOutcome;
                        RecyclerView betSlipRecycler;
                        TextView betslipOdds, betslipStake, betslipPWin;

                        openBetSlip = betSlipView.findViewById(R.id.betslip_cont_view);
                        betslipContent = betSlipView.findViewById(R.id.betslip_contents);

                        betSlipDate = betSlipView.findViewById(R.id.betslip_date);
                        betSlipType = betSlipView.findViewById(R.id.betslip_type);
                        betSlipWinLossAmt = betSlipView.findViewById(R.id.betslip_win_loss_amount);
                        betSlipOutcome = betSlipView.findViewById(R.id.betslip_outcome);

                        betSlipRecycler = betSlipView.findViewById(R.id.betslip_contents_recycler);
                        // Posted to the UI thread, so the inner list is set up later, while the
                        // loop moves on; the contents start hidden.
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                betslipContent.setVisibility(View.GONE);

                                BetSlipContentsRecyclerAdapter tipsAdapter = new BetSlipContentsRecyclerAdapter(betSlip.getBetMatchList(), mainActivity.getApplicationContext());
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
                                betSlipRecycler.setLayoutManager(mLayoutManager);
                                betSlipRecycler.setItemAnimator(new DefaultItemAnimator());

                                betSlipRecycler.setAdapter(tipsAdapter);
                            }
                        });

                        betslipOdds = betSlipView.findViewById(R.id.total_betslip_odds2);
                        betslipStake = betSlipView.findViewById(R.id.betslip_stake_amount2);
                        betslipPWin = betSlipView.findViewById(R.id.betslip_possible_win2);

                        // Tapping the slip header shows or hides its list of picks.
                        openBetSlip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (betslipContent.getVisibility() == View.GONE)
                                    betslipContent.setVisibility(View.VISIBLE);
                                else
                                    betslipContent.setVisibility(View.GONE);
                            }
                        });
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For odds 2.5 and stake 10, the possible win is "25.00". The
                                // amount shows "+15.00" when won, "-10.0" when lost and "10.0"
                                // while active. parseDouble throws on null or non-numeric text.
                                double odds = Double.parseDouble(betSlip.getTotalOdds());
                                double stake = Double.parseDouble(betSlip.getRecommendedStakeUnit());

                                betSlipDate.setText(betSlip.getBetSlipPlacedTime());
                                betSlipType.setText(betSlip.getType());
                                betslipOdds.setText("" + odds);
                                betslipStake.setText("" + stake);
                                betslipPWin.setText(String.format("%.02f", (odds * stake)));
                                if (betSlip.isBetSlipActive()) {
                                    betSlipOutcome.setText("PENDING");
                                    openBetSlip.setBackgroundColor(mainActivity.getResources().getColor(R.color.black));
                                    betSlipWinLossAmt.setText(stake + "");
                                } else {
                                    String outcome;
                                    // A finished slip with no outcome reads "PEND". Like every
                                    // outcome other than "WON", it then gets the red background
                                    // and a minus-stake amount.
                                    if (betSlip.getOutcome() == null)
                                        outcome = "PEND";
                                    else
                                        outcome = betSlip.getOutcome();
                                    betSlipOutcome.setText(outcome);
                                    if (outcome.equals("WON")) {
                                        openBetSlip.setBackgroundColor(mainActivity.getResources().getColor(R.color.darkgreen));
                                        betSlipWinLossAmt.setText("+" + String.format("%.02f", ((odds * stake) - stake)));
                                    } else {
                                        openBetSlip.setBackgroundColor(mainActivity.getResources().getColor(R.color.red));
                                        betSlipWinLossAmt.setText("-" + stake);
                                    }

                                }
                            }
                        });

                        // Added right after the UI work is posted, so the slip can count as loaded
                        // before its row text is drawn.
                        adapterBetSlipsList.add(betSlip);
                    }
                }

                return objs;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Object[] objects) {
                super.onPostExecute(objects);
                RecyclerView recyclerView = (RecyclerView) objects[0];
                View progressCont = (View) objects[1];
                View noBetSlipsCont = (View) objects[2];

                recyclerView.getRecycledViewPool().clear();
                // With 12 slips, 12 rows stay cached by position instead of going to the shared
                // pool, where their position-specific views could be reused.
                recyclerView.setItemViewCacheSize(adapterBetSlipsList.size());
                mAdapter.notifyDataSetChanged();

                progressCont.setVisibility(View.GONE);
                noBetSlipsCont.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                betsLoaded = true;
            }
        }
    }
}
