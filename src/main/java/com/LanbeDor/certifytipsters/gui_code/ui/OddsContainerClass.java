/*
 * Fills one match's odds card and lets the user pick one market on it. Kick-off time and team
 * names go into the header views, each market's odd goes into the second child of a cell layout,
 * and each cell becomes clickable so tapping it selects or clears that market as the pick for the
 * game. setUpView is the entry point: it stores the views it is given and calls initializeViews,
 * which fills the header and, for tab positions 2 and up, the main and extra market cells through
 * findMoreMarkets and addListenerToMarkets. Clicks edit the static bet-slip map, list and
 * selected-view set held by DailyMatchStatsWindow, keyed by gameID. Every view change is posted
 * through mainActivity.runOnUiThread, so the changes run in the order they are posted.
 */
package com.LanbeDor.certifytipsters.gui_code.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.Match;
import com.LanbeDor.certifytipsters.data.UserPick;
import com.LanbeDor.certifytipsters.gui_code.DailyMatchStatsWindow;
import com.LanbeDor.certifytipsters.gui_code.MainActivity;
import com.LanbeDor.certifytipsters.gui_code.UserPicksCustomRecyclerAdapter;

/**
 * Keeps the state of one card: the highlighted cell and its label. The label survives a later
 * setUpView call, so the highlight can be restored on the views passed in.
 */
public class OddsContainerClass {
    private TextView awayTeam;
    private TextView homeTeam;
    private TextView kickOff;
    private View root;
    /**
     * When true, the extra markets are always shown without their show and hide buttons, and a
     * click only moves the highlight: no UserPick is put into the bet slip.
     */
    private boolean findAll;

    private LinearLayout finalHomeWin;
    private LinearLayout finalDraw;
    private LinearLayout finalAwayWin;
    private LinearLayout finalHomeDraw;
    private LinearLayout finalAwayDraw;
    private LinearLayout finalEitherWin;

    private View moreMarketsBtnsCont;
    private View moreMarketsContainer;
    private View showMoreMarkets;
    private View hideMoreMarkets;
    /**
     * Read by setUpView to restore the expanded or collapsed extra markets; it is public and this
     * class only reads it.
     */
    public boolean moreMarketsOpen = false;

    private LinearLayout finalGG;
    private LinearLayout finalNG;
    private LinearLayout finalOver15;
    private LinearLayout finalOver25;
    private LinearLayout finalOver35;
    private LinearLayout finalUnder15;
    private LinearLayout finalUnder25;
    private LinearLayout finalUnder35;

    /**
     * A single indicator view, shown while any cell of this card is highlighted and hidden when
     * the highlight is cleared.
     */
    public View teamselected;
    public View selectedView;
    /**
     * Label text (child 0) of the highlighted cell. The empty string marks "nothing selected", and
     * both setUpView and the click handler test for it.
     */
    public String selectedViewText = "";
    private View searchCont;
    private View bottomNav;
    private View quickBetWindow;
    private TextView bspBtn0;

    private Context context;
    private Match match;
    private String gameID;
    UserPicksCustomRecyclerAdapter betSlipAdapter;
    MainActivity mainActivity;
    private int selectedTabPosition;

    /**
     * Only stores the arguments; no view lookup happens until setUpView, so the cell fields and
     * the button views stay null before that call.
     */
    public OddsContainerClass(View root, Match match, boolean findAll, Context context, String gameID,
                              int selectedTabPosition, UserPicksCustomRecyclerAdapter betSlipAdapter, MainActivity mainActivity) {
        this.root = root;
        this.findAll = findAll;
        this.context = context;
        this.gameID = gameID;
        this.match = match;
        this.betSlipAdapter = betSlipAdapter;
        this.mainActivity = mainActivity;
        this.selectedTabPosition = selectedTabPosition;
    }

    public boolean isMoreMarketsOpen(){
        return moreMarketsOpen;
    }



    /**
     * Must run before the card is used. It replaces the root, match and adapter given to the
     * constructor but keeps findAll, gameID and the current selection, so a card can be rebound to
     * new views with its pick intact.
     */
    public void setUpView(View root, Match match, int selectedTabPosition, View searchCont, View bottomNav, View quickBetWindow,
                          TextView bspBtn0, UserPicksCustomRecyclerAdapter betSlipAdapter, MainActivity mainActivity) {
        this.root = root;
        this.match = match;
        this.selectedTabPosition = selectedTabPosition;
        this.searchCont = searchCont;
        this.bottomNav = bottomNav;
        this.quickBetWindow = quickBetWindow;
        this.bspBtn0 = bspBtn0;
        this.betSlipAdapter = betSlipAdapter;
        this.mainActivity = mainActivity;
        initializeViews();

        // Below tab position 2 only the header is filled and the market cells are never looked up,
        // so the runnable below, which uses them, is skipped.
        if (selectedTabPosition < 2)
            return;

        // Posted after the runnables queued by initializeViews, so it overrides their defaults:
        // extra markets collapsed and every cell white.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (findAll) {
                    moreMarketsBtnsCont.setVisibility(View.GONE);
                    moreMarketsContainer.setVisibility(View.VISIBLE);
                } else {
                    // moreMarketsOpen chooses between the expanded layout (container and hide
                    // button shown) and the collapsed one (only the show button).
                    if (moreMarketsOpen) {
                        showMoreMarkets.setVisibility(View.GONE);
                        moreMarketsContainer.setVisibility(View.VISIBLE);
                        hideMoreMarkets.setVisibility(View.VISIBLE);
                    } else {
                        showMoreMarkets.setVisibility(View.VISIBLE);
                        moreMarketsContainer.setVisibility(View.GONE);
                        hideMoreMarkets.setVisibility(View.GONE);

                    }
                    // Restores the highlight that the reset in addListenerToMarkets cleared. For
                    // example, the stored label "Ov 2.5" maps back to finalOver25 through
                    // getViewByText and is painted green again. This happens only when findAll is
                    // false.
                    if (!selectedViewText.equals("")) {
                        selectedView = getViewByText(selectedViewText);
                        selectedView.setBackgroundColor(context.getResources().getColor(R.color.bright_green_bg));
                        teamselected.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initializeViews() {
        kickOff = root.findViewById(R.id.kickOffTime);
        homeTeam = root.findViewById(R.id.homeTeam);
        awayTeam = root.findViewById(R.id.awayTeam);

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The date is split on underscores and its first two parts are joined with a
                // slash, so a date "a_b_c" with time t shows as "a/b  t". A date with fewer than
                // two parts makes the indexing throw.
                String[] dateParts = match.getDate().split("_");
                kickOff.setText(dateParts[0] + "/" + dateParts[1] + "  " + match.getTime());
                homeTeam.setText(match.getHomeTeam());
                awayTeam.setText(match.getAwayTeam());
            }
        });

        if (selectedTabPosition < 2)
            return;

        // The six full-time result cells. In each layout, child 0 holds the market label and child
        // 1 the odd text, and the click handler relies on that order.
        finalHomeWin = root.findViewById(R.id.final_home_win);
        finalDraw = root.findViewById(R.id.final_draw);
        finalAwayWin = root.findViewById(R.id.final_away_win);
        finalHomeDraw = root.findViewById(R.id.final_home_draw);
        finalAwayDraw = root.findViewById(R.id.final_away_draw);
        finalEitherWin = root.findViewById(R.id.final_either_win);

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) finalHomeWin.getChildAt(1)).setText(match.getHomeWin());
                setVisibilityOfOddCont(match.getHomeWin(), finalHomeWin);
                ((TextView) finalDraw.getChildAt(1)).setText(match.getDraw());
                setVisibilityOfOddCont(match.getDraw(), finalDraw);
                ((TextView) finalAwayWin.getChildAt(1)).setText(match.getAwayWin());
                setVisibilityOfOddCont(match.getAwayWin(), finalAwayWin);
                ((TextView) finalHomeDraw.getChildAt(1)).setText(match.getHomeWinOrDraw());
                setVisibilityOfOddCont(match.getHomeWinOrDraw(), finalHomeDraw);
                ((TextView) finalAwayDraw.getChildAt(1)).setText(match.getAwayWinOrDraw());
                setVisibilityOfOddCont(match.getAwayWinOrDraw(), finalAwayDraw);
                ((TextView) finalEitherWin.getChildAt(1)).setText(match.getEitherTeamWin());
                setVisibilityOfOddCont(match.getEitherTeamWin(), finalEitherWin);
            }
        });

        View[] views = {finalHomeWin, finalDraw, finalAwayWin, finalHomeDraw, finalAwayDraw, finalEitherWin};

        // Looked up before addListenerToMarkets, because the reset runnables queued there hide it
        // and may run at once on the UI thread.
        teamselected = root.findViewById(R.id.teamselected);


        // addListenerToMarkets runs on this array and on the extra-market array in
        // findMoreMarkets. Both share selectedView and selectedViewText, so only one cell per card
        // is highlighted across the main and extra markets.
        addListenerToMarkets(views);

        findMoreMarkets();

        moreMarketsBtnsCont = root.findViewById(R.id.moremarketsbtns_odds_cont);
        showMoreMarkets = root.findViewById(R.id.moremarketsbtn);
        hideMoreMarkets = root.findViewById(R.id.hide_extra_markets);

        moreMarketsContainer = root.findViewById(R.id.more_markets_odds_container);
        // Default state is collapsed; the later runnable in setUpView may change it.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMoreMarkets.setVisibility(View.VISIBLE);
                hideMoreMarkets.setVisibility(View.GONE);
                moreMarketsContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An odd of exactly "1.0" hides the cell with INVISIBLE, so it keeps its space in the row; any
     * other text shows it. This is a string comparison, so "1.00" would still show the cell.
     */
    private void setVisibilityOfOddCont(String odd, LinearLayout view) {
        if (odd.equals("1.0")) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);

        }
    }

    /**
     * For each cell, it queues a reset to white that also hides teamselected, then attaches the
     * click handler.
     */
    private void addListenerToMarkets(View[] views) {
        for (int i = 0; i < views.length; i++) {
            // The anonymous Runnable cannot capture the changing loop variable, so it gets a copy
            // made for each pass.
            int finalI = i;
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    views[finalI].setBackgroundColor(context.getResources().getColor(R.color.white));
                    teamselected.setVisibility(View.GONE);
                }
            });

            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinearLayout linear = (LinearLayout) view;
                    TextView oddsView = (TextView) linear.getChildAt(1);
                    // A cell whose odd text is "-" ignores the click, which leaves the selection
                    // and the slip untouched.
                    if (oddsView.getText().toString().equals("-"))
                        return;

                    TextView indicatorView = (TextView) linear.getChildAt(0);

                    // Team names are read back from the header TextViews filled in
                    // initializeViews, not from match.
                    String homeTeam = ((TextView) root.findViewById(R.id.homeTeam)).getText().toString();
                    String awayTeam = ((TextView) root.findViewById(R.id.awayTeam)).getText().toString();

                    //removes any previous userPick from this gameID in the previous click
                    //will be added in the next set of operations
                    DailyMatchStatsWindow.betSlipContentsList.remove(DailyMatchStatsWindow.betSlipContents.get(gameID));
                    // The earlier pick for this gameID is dropped from both the list and the map
                    // first, so each path below starts with no pick: a deselect leaves none and a
                    // new selection adds one back. This way a game never has two entries.
                    DailyMatchStatsWindow.betSlipContents.remove(gameID);

                    // Tapping the highlighted cell again turns it off. The test compares labels,
                    // so it also works after the highlight was restored through getViewByText.
                    if (selectedViewText.equals(indicatorView.getText().toString())) {
                        selectedViewText = "";
                        selectedView = null;
                        view.setBackgroundColor(context.getResources().getColor(R.color.white));
                        teamselected.setVisibility(View.GONE);
                        DailyMatchStatsWindow.selectedUserPickViews.remove(view);

                    } else {

                        // Only one cell per game is highlighted, so the previous one is set back
                        // to white and leaves the selected views.
                        if (selectedView != null) {
                            selectedView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            DailyMatchStatsWindow.selectedUserPickViews.remove(selectedView);
                        }
                        selectedView = view;
                        selectedViewText = indicatorView.getText().toString();
                        view.setBackgroundColor(context.getResources().getColor(R.color.bright_green_bg));
                        teamselected.setVisibility(View.VISIBLE);
                        DailyMatchStatsWindow.selectedUserPickViews.add(view);


                        // In findAll mode the pick removed above is not put back, so the cell is
                        // highlighted but the slip holds nothing for this game.
                        if (!findAll) {
                            //create userPick Object from the parameters gotten and add to the betSlipContentsList and betSlipContents
                            DailyMatchStatsWindow.betSlipContents.put(gameID, new UserPick(gameID, "Comp", match.getDate(), match.getTime(),
                                    homeTeam, awayTeam, indicatorView.getText().toString(), oddsView.getText().toString()));
                            // The list and the map hold the same UserPick object, which is how the
                            // removal above finds the list entry through the map.
                            DailyMatchStatsWindow.betSlipContentsList.add(DailyMatchStatsWindow.betSlipContents.get(gameID));

                            // The first pick made while no slip exists opens the quick bet window
                            // and hides the bsp container, days tabs, search and bottom nav. Later
                            // picks only change the map, the list and the counter.
                            if (!DailyMatchStatsWindow.betslipCreated) {
                                //create the betslip if it's the first time and it hasn't been created yet
                                DailyMatchStatsWindow.betslipCreated = true;
                                quickBetWindow.setVisibility(View.VISIBLE);
                                mainActivity.dailyMatchStatsFrag.bspCont.setVisibility(View.GONE);
                                DailyMatchStatsWindow.DailyMatchStatsFrag.daysTabs.setVisibility(View.GONE);
                                searchCont.setVisibility(View.GONE);
                                bottomNav.setVisibility(View.GONE);
                                // Any exception while filling the quick bet window is swallowed,
                                // so the window stays visible and betslipCreated stays true.
                                try {
                                    DailyMatchStatsWindow.DailyMatchStatsFrag.changeBetTypeViews(quickBetWindow, context,
                                            context.getResources().getString(R.string.choose_type_of_bet_title), "all");
                                    DailyMatchStatsWindow.DailyMatchStatsFrag.addSelectedPics(context, quickBetWindow, bspBtn0, betSlipAdapter);
                                } catch (Exception ex) {

                                }
                            }
                        }
                    }

                    //if no picks remain in the betslip, set betslipCreated to false
                    if (DailyMatchStatsWindow.betSlipContents.size() == 0) {
                        // Example: this game has the only pick and its cell is tapped again. The
                        // pick is removed above, the map size becomes 0, betslipCreated turns
                        // false, and the next selection opens the quick bet window again.
                        DailyMatchStatsWindow.betslipCreated = false;
                    }

                    // The counter shows the number of games with a pick, since the map holds at
                    // most one pick per gameID.
                    mainActivity.dailyMatchStatsFrag.bspBtn0.setText(DailyMatchStatsWindow.betSlipContents.size() + "");

                }
            });
        }
    }


    /**
     * Looks up the eight goal-market cells, fills them and shows or hides them like the main
     * cells, then adds the same click handling.
     */
    private void findMoreMarkets() {
        finalGG = root.findViewById(R.id.final_gg);
        finalNG = root.findViewById(R.id.final_ng);
        finalOver15 = root.findViewById(R.id.final_over_15);
        finalOver25 = root.findViewById(R.id.final_over_25);
        finalOver35 = root.findViewById(R.id.final_over35);
        finalUnder15 = root.findViewById(R.id.final_under15);
        finalUnder25 = root.findViewById(R.id.final_under25);
        finalUnder35 = root.findViewById(R.id.final_under35);

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) finalGG.getChildAt(1)).setText(match.getGg());
                setVisibilityOfOddCont(match.getGg(), finalGG);
                ((TextView) finalNG.getChildAt(1)).setText(match.getNg());
                setVisibilityOfOddCont(match.getNg(), finalNG);
                ((TextView) finalOver15.getChildAt(1)).setText(match.getOver15());
                setVisibilityOfOddCont(match.getOver15(), finalOver15);
                ((TextView) finalOver25.getChildAt(1)).setText(match.getOver25());
                setVisibilityOfOddCont(match.getOver25(), finalOver25);
                ((TextView) finalOver35.getChildAt(1)).setText(match.getOver35());
                setVisibilityOfOddCont(match.getOver35(), finalOver35);
                ((TextView) finalUnder15.getChildAt(1)).setText(match.getUnder15());
                setVisibilityOfOddCont(match.getUnder15(), finalUnder15);
                ((TextView) finalUnder25.getChildAt(1)).setText(match.getUnder25());
                setVisibilityOfOddCont(match.getUnder25(), finalUnder25);
                ((TextView) finalUnder35.getChildAt(1)).setText(match.getUnder35());
                setVisibilityOfOddCont(match.getUnder35(), finalUnder35);
            }
        });

        View[] views = {finalGG, finalNG, finalOver15, finalOver25, finalOver35, finalUnder15, finalUnder25, finalUnder35};

        addListenerToMarkets(views);
    }



    /**
     * The reverse of the labels in child 0: returns the cell whose label matches the text, or null
     * for any text not listed, such as an empty string.
     */
    View getViewByText(String text){
        switch (text){
            case "X": return finalDraw;
            case "NG": return finalNG;
            case "Ov 1.5": return finalOver15;
            case "Ov 2.5": return finalOver25;
            case "Ov 3.5": return finalOver35;
            case "GG": return finalGG;
            case "Und 1.5": return finalUnder15;
            case "Und 2.5": return finalUnder25;
            case "Und 3.5": return finalUnder35;
            case "1": return finalHomeWin;
            case "2": return finalAwayWin;
            case "1X": return  finalHomeDraw;
            case "X2": return finalAwayDraw;
            case "12": return finalEitherWin;
            default: return null;
        }
    }
}
