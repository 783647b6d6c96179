/*
 * Shows editor-picked match tips in a day-tabbed list, with a loading panel, a no-tips panel and a
 * subscription overlay that can cover the list. The EditorTipsFrag constructor wires the views,
 * labels the tabs from DailyMatchStatsFrag.getDates(), selects tab 2 and calls setDaysTips.
 * setDaysTips serves a cached day list from the static daysEditorTipsMap or, on first use, calls
 * editorTipsLoadingSuccessful, which builds every day's list from
 * DailyMatchStatsFrag.betreffDailyData, sorted by kick-off through getArrangedEditorTips. Every
 * display change goes through setWindowsVisibility, which also records subscribed days in
 * MainActivity.subDays and persists them. The loading flags, the day map and the adapter are
 * static, so every instance shares them.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.UserPick;
import com.LanbeDor.certifytipsters.gui_code.DailyMatchStatsWindow.DailyMatchStatsFrag;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class EditorTipsWindow {
    /**
     * Set to true when the list, the no-tips panel or the history panel is shown; showing Progress
     * leaves it as it was.
     */
    public static boolean editorTipsLoaded;

    /**
     * The constructor reads mainActivity (its resources, subscriptionsSUBS, strings), so a
     * non-null activity is needed even though one line checks for null.
     */
    public static EditorTipsFrag newInstance(MainActivity mainActivity, View editorTipsWindow) {
        mainActivity.ourTipsSet = true;
        return new EditorTipsFrag(mainActivity, editorTipsWindow);
    }

    /**
     * Hides all five panels, then shows the one named by windowToDisplay, so at most one content
     * panel is visible afterwards. The subscribe overlay may then be shown on top, depending on
     * the tab and the subscription.
     */
    private static void setWindowsVisibility(TabLayout tabLayout, RecyclerView recyclerView, View progressContainer,
                                      View matchDetailsContainer, View noTipsFoundCont, View subscribeView,
                                      String windowToDisplay, MainActivity mainActivity) {

        noTipsFoundCont.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        matchDetailsContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        subscribeView.setVisibility(View.GONE);

        // Only "Progress", "Recycler", "NoTips" and "History" match; any other string leaves
        // everything hidden. visibleWindow records only the Recycler and NoTips states.
        switch (windowToDisplay) {
            case "Progress":
                progressContainer.setVisibility(View.VISIBLE);
                break;
            case "Recycler":
                recyclerView.setVisibility(View.VISIBLE);
                EditorTipsFrag.visibleWindow = windowToDisplay;
                editorTipsLoaded = true;
                break;
            case "NoTips":
                noTipsFoundCont.setVisibility(View.VISIBLE);
                EditorTipsFrag.visibleWindow = windowToDisplay;
                editorTipsLoaded = true;
                break;
            case "History":
                matchDetailsContainer.setVisibility(View.VISIBLE);
                editorTipsLoaded = true;
                break;
        }

        // Tabs at position 2 and above are gated by subscription. With no user profile the method
        // returns and the overlay stays hidden. An end date in milliseconds earlier than now shows
        // the overlay; for example, an end date one second in the past shows it.
        if (tabLayout.getSelectedTabPosition() > 1) {
            if (MainActivity.userProfile == null) return;
            if (MainActivity.userProfile.getEndDate() < Calendar.getInstance().getTimeInMillis())
                subscribeView.setVisibility(View.VISIBLE);
            else if (tabLayout.getSelectedTabPosition() == 2) {
                // mark as subscribed
                if (!MainActivity.subDays.containsKey("Editor")) MainActivity.subDays.put("Editor", new HashMap<>());
                // subDays.get("Editor") is used as a set of days: the key is today's date passed
                // through MainActivity.formatDate, and the value is always an empty string. Only
                // tab 2 records a day, and only while the subscription is active.
                MainActivity.subDays.get("Editor").put(MainActivity.formatDate(Calendar.getInstance().getTime().toString()), "");
                // Writes the whole subDays map to subFile on every such call, not just the new
                // entry.
                MainActivity.writeDataToStorage(mainActivity, MainActivity.subFile, MainActivity.subDays);
            }
        }
    }

    /**
     * A plain holder class, not an Android fragment. It finds its views inside the container
     * passed to the constructor and drives them directly.
     */
    public static class EditorTipsFrag {
        private View progressCont, editorTipsHistoryWindow, noTipsAvailable;
        /**
         * Both flags are static and shared by all instances. editorTipsLoading blocks re-entry
         * while the lists are being built. editorTipsLoadedSuccessfully stops them from being
         * built a second time.
         */
        public static boolean editorTipsLoading, editorTipsLoadedSuccessfully;
        public static  ArrayList<View> editorPicksViews;

        /**
         * Maps a tab index to that day's picks, already sorted by kick-off. It is created only
         * when null, so it survives new instances and keeps the first build.
         */
        private static HashMap<Integer, List<UserPick>> daysEditorTipsMap;
        /**
         * The list the adapter holds by reference. It is refilled with clear/addAll followed by
         * notifyDataSetChanged, never replaced, so the adapter sees each new day.
         */
        private static ArrayList<UserPick> adapterEditorPicksList;

        private TabLayout day_tabs;
        private RecyclerView recyclerView;
        private static EditorPicksAdapter mAdapter;

        public View subscribeView;
        /**
         * The prize label defaults to "Weekly" and is copied into subscription_weekly_prize_0 only
         * when the constructor runs.
         */
        public static String visibleWindow, subscription_weekly_prize="Weekly";
        public TextView subscription_weekly_prize_0;
        public View lipaNaMpesaBtn;
        private FirebaseFirestore mDatabase;
        private MainActivity mainActivity;
        /**
         * Index layout: 0 activity, 1 recycler, 2 progress, 3 history window, 4 day tabs, 5
         * no-tips panel, 6 this instance, 7 subscribe overlay.
         */
        Object[] asyncObjects;

        /**
         * matchDetailsContainer is the root view every child lookup searches. It must contain all
         * the ids used below.
         */
        public EditorTipsFrag(MainActivity mainActivity, View matchDetailsContainer) {
            this.mainActivity = mainActivity;
            if (mainActivity != null)
                mainActivity.editorTipsFrag = this;

            mDatabase = FirebaseFirestore.getInstance();

            if (daysEditorTipsMap == null) daysEditorTipsMap = new HashMap<>();

            progressCont = matchDetailsContainer.findViewById(R.id.progressContEditors);
            // An empty click listener makes the progress panel consume taps, so views underneath
            // can't be clicked while loading.
            progressCont.setOnClickListener(v -> {});

            recyclerView = matchDetailsContainer.findViewById(R.id.editors_tips_recyclerview);

            subscribeView = matchDetailsContainer.findViewById(R.id.subscribe_view);
            editorTipsHistoryWindow = matchDetailsContainer.findViewById(R.id.editor_tips_history_window);
            noTipsAvailable = matchDetailsContainer.findViewById(R.id.noTipsCont);

            // Same for the overlay: an empty listener keeps taps from reaching the tips list
            // behind it.
            subscribeView.setOnClickListener(v -> {});
            subscribeView.findViewById(R.id.subscription_contact_us_0).setOnClickListener(v->showContactUsDialog());
            subscribeView.findViewById(R.id.whatsapp_btn_2).setOnClickListener(v-> MainActivity.callWhatsapp(mainActivity,
                    mainActivity.getString(R.string.info_1) + mainActivity.getString(R.string.app_name) + mainActivity.getString(R.string.info_2)));
            View subscribeBtn = subscribeView.findViewById(R.id.subscribe_weekly_btn_0);
            subscription_weekly_prize_0 = subscribeView.findViewById(R.id.subscription_weekly_prize_0);
            subscription_weekly_prize_0.setText(subscription_weekly_prize);

            lipaNaMpesaBtn = subscribeView.findViewById(R.id.lipa_na_mpesa);
            // PayViaMobile is built only for its effect on the button; the instance is not kept.
            new PayViaMobile(lipaNaMpesaBtn, mainActivity);

            // Creates the shared SubscriptionsSUBS lazily on the activity and reuses it on later
            // constructions.
            if (mainActivity.subscriptionsSUBS == null) mainActivity.subscriptionsSUBS = new SubscriptionsSUBS(mainActivity);
            mainActivity.subscriptionsSUBS.addListnersToSubscriptionBtn(subscribeBtn);

            day_tabs = matchDetailsContainer.findViewById(R.id.editor_tips_tabs);

            asyncObjects = new Object[8];
            asyncObjects[0]= mainActivity;
            asyncObjects[1] = recyclerView;
            asyncObjects[2] = progressCont;
            asyncObjects[3] = editorTipsHistoryWindow;
            asyncObjects[4] = day_tabs;
            asyncObjects[5] = noTipsAvailable;
            asyncObjects[6] = this;
            asyncObjects[7] = subscribeView;

            // days must have at least as many entries as there are tabs, or the labelling loop
            // throws.
            String[] days = DailyMatchStatsFrag.getDates();
            for (int i=0; i<day_tabs.getTabCount(); i++)
                day_tabs.getTabAt(i).setText(days[i]);
            day_tabs.setTabTextColors(mainActivity.getResources().getColor(R.color.menu_text3), Color.WHITE);
            // Tab 2 is selected before the listener is added, so no callback fires here. The first
            // load is the explicit setDaysTips call after the listener.
            day_tabs.getTabAt(2).select();

            editorPicksViews = new ArrayList<>();
            adapterEditorPicksList = new ArrayList<>();
            mAdapter = new EditorPicksAdapter(adapterEditorPicksList);
            // Stable ids are the positions returned by getItemId.
            mAdapter.setHasStableIds(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            recyclerView.setHasFixedSize(true);
            // The list was just created and is empty, so the view cache size set here is 0.
            recyclerView.setItemViewCacheSize(adapterEditorPicksList.size());
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


            day_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Only a newly selected tab reloads. The unselect and reselect callbacks do
                    // nothing.
                    setDaysTips(day_tabs.getSelectedTabPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            setDaysTips(day_tabs.getSelectedTabPosition());
        }

       /**
        * Builds a full-width contact dialog with a custom title and close button. Sending is
        * allowed only after both inputs pass validation.
        */
       public void showContactUsDialog() {
           AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
           View convertView = mainActivity.getLayoutInflater().inflate(R.layout.contact_us_view, null);
           builder.setView(convertView);
           View titleView = mainActivity.getLayoutInflater().inflate(R.layout.title_view, null);
           builder.setCustomTitle(titleView);
           final AlertDialog alert = builder.create();
           TextView title = titleView.findViewById(R.id.dialog_title);
           titleView.findViewById(R.id.dialog_close).setOnClickListener(v->{alert.dismiss();});
           title.setText("Email Us");

           Spinner type_of_message_spinner = convertView.findViewById(R.id.type_of_message_spinner);
           final EditText querymessage = convertView.findViewById(R.id.edit_query_message);
           final EditText replyEmail = convertView.findViewById(R.id.reply_email);
           Button sendQueryBtn = convertView.findViewById(R.id.send_query_btn);

           sendQueryBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Validation order: a trimmed query shorter than 5 characters (for example
                   // "help") is rejected first. The reply address is checked only after that,
                   // using MainActivity.isEmailValid.
                   if (querymessage.getText().toString().trim().length() < 5) {
                       querymessage.setError("Valid Query is Required (No/Short Query)");
                   } else if (!MainActivity.isEmailValid(replyEmail.getText().toString().trim()))
                       replyEmail.setError("Valid Email is Required");
                   else {
                       sendFeedback(replyEmail.getText().toString().trim(), type_of_message_spinner.getSelectedItem().toString()
                               , querymessage.getText().toString().trim());
                       // The fields are cleared and each keeps its own hint, so a reopened form
                       // starts blank.
                       querymessage.setText(""); querymessage.setHint(querymessage.getHint());
                       replyEmail.setText(""); replyEmail.setHint(replyEmail.getHint());
                       alert.dismiss();
                   }
               }
           });

           // The params are copied after create(), when the dialog's window exists. Width is
           // forced to MATCH_PARENT and height to WRAP_CONTENT, and they are applied before
           // show().
           WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
           lp.copyFrom(alert.getWindow().getAttributes());
           lp.width = WindowManager.LayoutParams.MATCH_PARENT;
           lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
           lp.horizontalMargin = 1;

           alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
           alert.getWindow().setAttributes(lp);
           alert.show();
       }

       /**
        * Opens a chooser for an ACTION_SEND intent typed message/rfc822. The subject is the
        * spinner's selected type; the body is the app name, the query and the reply address.
        */
       private void sendFeedback(String replyEmail, String messageType, String query) {
           Intent emailIntent = new Intent(Intent.ACTION_SEND);
           emailIntent.setType("message/rfc822");
           emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@mail.example"});
           emailIntent.putExtra(Intent.EXTRA_SUBJECT, messageType);
           emailIntent.putExtra(Intent.EXTRA_TEXT, mainActivity.getResources().getString(R.string.app_name)+"\n" +
                   "\n"+query+"\n\n[From : "+replyEmail+"]");

           mainActivity.startActivity(Intent.createChooser(emailIntent, "Send Email:"));
       }

        /**
         * Selecting the already-selected tab triggers only the empty onTabReselected, so
         * setDaysTips is called directly to refresh. Any exception is swallowed, leaving the
         * display unchanged.
         */
        public void selectCurrentOurTips() {
            try {
                day_tabs.getTabAt(day_tabs.getSelectedTabPosition()).select();
                setDaysTips(day_tabs.getSelectedTabPosition());
            } catch (Exception e) {}
        }

        /**
         * With no daily data it returns with nothing changed. Otherwise it shows Progress first,
         * so every later path, including the early return while loading, leaves some state
         * visible.
         */
        private void setDaysTips(final int daysPosition) {
            if (DailyMatchStatsFrag.betreffDailyData == null) {
                return;
            }
            setWindowsVisibility(day_tabs, recyclerView, progressCont, editorTipsHistoryWindow, noTipsAvailable, subscribeView, "Progress", mainActivity);
            if(EditorTipsFrag.editorTipsLoading)  return;

                // An entry exists for this tab: an empty list shows NoTips, otherwise the list is
                // copied into the adapter. No rebuild happens either way.
                if (EditorTipsFrag.daysEditorTipsMap.get(daysPosition) != null) {
                    if (EditorTipsFrag.daysEditorTipsMap.get(daysPosition) == null || EditorTipsFrag.daysEditorTipsMap.get(daysPosition).size() <= 0) {
                        setWindowsVisibility(day_tabs, recyclerView, progressCont, editorTipsHistoryWindow, noTipsAvailable, subscribeView, "NoTips", mainActivity);
                    } else {
                        adapterEditorPicksList.clear();
                        adapterEditorPicksList.addAll(EditorTipsFrag.daysEditorTipsMap.get(daysPosition)); // fill adapter list

                        mAdapter.notifyDataSetChanged();
                        setWindowsVisibility(day_tabs, recyclerView, progressCont, editorTipsHistoryWindow, noTipsAvailable, subscribeView, "Recycler", mainActivity);
                    }
                    return;
                }
            // build the days' editor tips only once
            if(!editorTipsLoadedSuccessfully) {
                editorTipsLoading = true;
                editorTipsLoadingSuccessful();
            }
        }

        /**
         * Runs synchronously despite its name. It fills daysEditorTipsMap for each index of
         * datesHash, then shows the currently selected tab's day.
         */
        public void editorTipsLoadingSuccessful() {
            int daysPos = day_tabs.getSelectedTabPosition();

            adapterEditorPicksList.clear();

            if (DailyMatchStatsFrag.betreffDailyData != null) {
                String[] dates = new String[DailyMatchStatsFrag.betreffDailyData.getEditorPicksSlip().size()];
                DailyMatchStatsFrag.betreffDailyData.getEditorPicksSlip().keySet().toArray(dates);

                for (int i = 0; i< DailyMatchStatsFrag.datesHash.size(); i++) {
                    List<UserPick> dayList = new ArrayList<>();
                    // A day whose date key has no editor slip gets an empty list, so that tab
                    // later shows NoTips instead of loading again.
                    if (DailyMatchStatsFrag.betreffDailyData.getEditorPicksSlip().containsKey(DailyMatchStatsFrag.datesHash.get(i)))
                        dayList = getArrangedEditorTips(DailyMatchStatsFrag.betreffDailyData.getEditorPicksSlip().get(DailyMatchStatsFrag.datesHash.get(i)).getDaysPicks());
                    daysEditorTipsMap.put(i, dayList);
                }
            }


            // The display is decided for the tab selected when the method started.
            if (daysEditorTipsMap.get(daysPos) == null || daysEditorTipsMap.get(daysPos).size() <= 0) {
                setWindowsVisibility(day_tabs, recyclerView, progressCont, editorTipsHistoryWindow, noTipsAvailable, subscribeView, "NoTips",  mainActivity);
            } else {
                adapterEditorPicksList.clear();
                adapterEditorPicksList.addAll(daysEditorTipsMap.get(daysPos)); // fill adapter list
                mAdapter.notifyDataSetChanged();
                setWindowsVisibility(day_tabs, recyclerView, progressCont, editorTipsHistoryWindow, noTipsAvailable, subscribeView, "Recycler", mainActivity);
            }

            // Called a second time whether or not the list changed.
            mAdapter.notifyDataSetChanged();

            // The flags are reset only here. If building throws earlier, editorTipsLoading stays
            // true and later setDaysTips calls stop after showing Progress.
            editorTipsLoading=false;
            editorTipsLoadedSuccessfully=true;
        }

        /**
         * Returns the picks ordered by kick-off; picks with the same kick-off keep their input
         * order. Example: picks at 18:00, 15:00 and 18:00 on one date come out as the 15:00 pick,
         * then the first and third in their original order.
         */
        private ArrayList<UserPick> getArrangedEditorTips(ArrayList<UserPick> allPicks) {
            ArrayList<UserPick> result = new ArrayList<>();
            HashMap<Calendar, ArrayList<Integer>> mapDT = new HashMap<>();
            HashMap<String, Calendar> calendarHashMap = new HashMap<>();

            // Picks are bucketed by a Calendar built from date "day_month_year" and time "HH:mm".
            // The Calendar is cached per kick-off (date and time), so picks sharing a kick-off
            // share one instance and one bucket, in input order.
            for (int i = 0; i < allPicks.size(); i++) {
                Calendar calendar;
                // Calendar.getInstance() carries the current seconds and milliseconds. Building
                // two calendars for one kick-off could therefore give unequal keys, so the
                // calendar is cached per date-and-time string so that equal kick-offs share one
                // bucket.
                String kickOff = allPicks.get(i).getDate() + " " + allPicks.get(i).getTime();
                if (calendarHashMap.containsKey(kickOff))
                    calendar = calendarHashMap.get(kickOff);
                else {
                    calendar = Calendar.getInstance();
                    // Dates are split on "_" as day, month, year. Non-numeric day, year, hour or
                    // minute parts throw NumberFormatException out of this method.
                    String[] calDate = allPicks.get(i).getDate().split("_"); // day_month_year
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(calDate[0]));
                    calendar.set(Calendar.MONTH, MainActivity.getMonthNo(calDate[1]));
                    calendar.set(Calendar.YEAR, Integer.parseInt(calDate[2]));

                    // Match time
                    String matchTime[] = allPicks.get(i).getTime().split(":");
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(matchTime[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(matchTime[1]));

                    calendarHashMap.put(kickOff, calendar);
                }

                // Each bucket holds indices into allPicks, not the picks themselves.
                if (!mapDT.containsKey(calendar)) mapDT.put(calendar, new ArrayList<>());
                mapDT.get(calendar).add(i);
            }

            // arrange all matches from the earliest w.r.to time and date
            Calendar[] dates = new Calendar[mapDT.size()];
            mapDT.keySet().toArray(dates);
            // Calendar is Comparable by its instant, so the sort runs from earliest to latest.
            // Different kick-offs differ by at least a minute, which outweighs the leftover
            // seconds.
            Arrays.sort(dates);

            // Flattens the buckets in sorted order into result.
            for (int i = 0; i< dates.length; i++) {
                Calendar calendar = dates[i];
                for (int j = 0; j < mapDT.get(calendar).size(); j++)
                    result.add(allPicks.get(mapDT.get(calendar).get(j)));
            }

            return result;
        }

        /**
         * Binds UserPick rows from the list it is given by reference. Every view type is unique to
         * its position, so rows don't share recycled holders.
         */
        public class EditorPicksAdapter extends RecyclerView.Adapter<MyViewHolder> {
            private List<UserPick> userPicks;

            public EditorPicksAdapter(List<UserPick> userPicks) {
                this.userPicks = userPicks;
            }

            @NonNull
            @Override
            public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new MyViewHolder(LayoutInflater.from(mainActivity).inflate(R.layout.editors_tips_betslip_view, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
                // The holder's current absolute position indexes the shared list.
                int pos = holder.getAbsoluteAdapterPosition();
                UserPick up = userPicks.get(pos);
                String[] dateParts = up.getDate().split("_");
                // A "day_month_year" date is shown as "day/month", with the time on a second line.
                holder.time.setText(dateParts[0] + "/" + dateParts[1]+"\n"+ up.getTime());
                holder.comp.setText(up.getCompetition());
                holder.homeT.setText(up.getHomeTeam());
                holder.awayT.setText(up.getAwayTeam());
                holder.pick.setText("Pick : " + up.getPick());
                holder.odds.setText(up.getOdds());

                // Settled picks show the score and win or loss. Unsettled picks show placeholder
                // dashes, a pending label and a black background.
                if (up.isUpdated()) {
                        holder.scores.setText(up.getHomeScore() + " - " + up.getAwayScore());
                        if (up.isWon()) {
                            holder.outcome.setText(mainActivity.getResources().getString(R.string.win));
                            holder.resultCont.setBackgroundColor(mainActivity.getResources().getColor(R.color.darkgreen));
                        } else {
                            holder.outcome.setText(mainActivity.getResources().getString(R.string.loss));
                            holder.resultCont.setBackgroundColor(mainActivity.getResources().getColor(R.color.red));

                            // days recorded as subscribed keep the original tip
                            if (MainActivity.subDays.get("Editor") != null && MainActivity.subDays.get("Editor").containsKey(DailyMatchStatsFrag.datesHash.get(day_tabs.getSelectedTabPosition())))
                                return;
                            String newPick = up.getPick();
                            // getFixedTip is given the odds and the two scores. If any of them
                            // fails to parse, newPick stays the original pick and the row remains
                            // a loss.
                            try {
                                newPick = MainActivity.getFixedTip(up.getPick(), Double.parseDouble(up.getOdds()),
                                        Integer.parseInt(up.getHomeScore()), Integer.parseInt(up.getAwayScore()));
                            } catch (Exception e) { e.printStackTrace(); }
                            // Only a different tip turns the row into a win showing the new pick.
                            if (!newPick.equals(up.getPick())) {
                                holder.outcome.setText(mainActivity.getResources().getString(R.string.win));
                                holder.resultCont.setBackgroundColor(mainActivity.getResources().getColor(R.color.darkgreen));
                                holder.pick.setText("Pick : "+newPick);
                            }
                        }

                } else {
                    holder.scores.setText("- - -");
                    holder.outcome.setText(mainActivity.getResources().getString(R.string.pending));
                    holder.resultCont.setBackgroundColor(mainActivity.getResources().getColor(R.color.black));
                }
            }

            @Override
            public int getItemCount() {
                return userPicks.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position as the view type gives each row its own holder pool.
                return  position;
            }
        }

        /**
         * Caches the child views of editors_tips_betslip_view so binding doesn't search the layout
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView time, comp,  homeT, awayT, pick, odds, scores, outcome;
            View resultCont;
            public View itemView;

            MyViewHolder(View view) {
                super(view);
                itemView = view;
                time = view.findViewById(R.id.timeTextView);
                comp = view.findViewById(R.id.compTextView);
                homeT = view.findViewById(R.id.homeTeamTextView);
                awayT = view.findViewById(R.id.awayTeamTextView);
                pick = view.findViewById(R.id.pickTextView);
                odds = view.findViewById(R.id.oddsTextView);
                scores = view.findViewById(R.id.scoresTextView);
                outcome = view.findViewById(R.id.match_outcome_TextView);
                resultCont = view.findViewById(R.id.results);
            }
        }

    }
}
