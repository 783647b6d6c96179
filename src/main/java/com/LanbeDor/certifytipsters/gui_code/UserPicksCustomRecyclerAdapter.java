/*
 * Lists the picks on the bet slip and lets the user cancel any of them. Binding and the item count
 * both read the static list DailyMatchStatsWindow.betSlipContentsList, so the rows always mirror
 * that list. Each row's cancel button then removes its pick from the state it shares with
 * DailyMatchStatsWindow: the betSlipContents map (by key), the list and selectedUserPickViews (by
 * position), and the match's oddsContainerStates entry. Finally it has DailyMatchStatsFrag refresh
 * the picks count.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.UserPick;

import java.util.HashMap;
import java.util.List;

public class UserPicksCustomRecyclerAdapter extends RecyclerView.Adapter<UserPicksCustomRecyclerAdapter.ViewHolder> {

    private List<UserPick> userPicks;
    HashMap<String, UserPick> betSlipContents;
    private Context context;
    View quickBetWindow;
    TextView bspBtn0;

    RecyclerView recyclerView;
    UserPicksCustomRecyclerAdapter mAdapter;
    List<View> selectedUserPickViews;


    UserPicksCustomRecyclerAdapter(Context context, List<View> selectedUserPickViews, View quickBetWindow, TextView bspBtn0, List<UserPick> userPicks, HashMap<String, UserPick> betSlipContents, RecyclerView recyclerView) {
        this.context = context;
        this.userPicks= userPicks;
        this.betSlipContents = betSlipContents;
        this.recyclerView = recyclerView;
        this.selectedUserPickViews = selectedUserPickViews;
        this.quickBetWindow = quickBetWindow;
        this.bspBtn0 = bspBtn0;
        // Keeps a reference to the adapter so each row's cancel listener can send change
        // notifications through it.
        mAdapter = this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.userpick_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The pick comes from the static list, not from the userPicks field. getItemCount reads
        // the same list, so position is always a valid index into it.
        final UserPick currUserPick = DailyMatchStatsWindow.betSlipContentsList.get(position);
        // Stored so the cancel listener knows which index to remove. It only changes when the row
        // is bound again.
        holder.position = position;
        holder.userPick = currUserPick;

        holder.dateTv.setText(currUserPick.getDate());
        holder.timeTv.setText(currUserPick.getTime());
        holder.teamsTv.setText(currUserPick.getHomeTeam() + " vs " + currUserPick.getAwayTeam());
        holder.pickTv.setText("Pick: " + currUserPick.getPick());
        // Concatenating with an empty string turns the odds into text before it is shown.
        holder.oddsTV.setText("" + currUserPick.getOdds());

    }


    @Override
    public int getItemCount() {
        // Must count the same list that onBindViewHolder indexes, or a bind could ask for a
        // missing position.
        return DailyMatchStatsWindow.betSlipContentsList.size();
    }

    /**
     * Holds one row's views plus the position and pick it was last bound to, and wires that row's
     * cancel button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView dateTv;
        TextView timeTv;
        TextView teamsTv;
        TextView pickTv;
        TextView oddsTV;
        View cancel;
        int position;
        UserPick userPick;

        public ViewHolder(View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.pick_date_textView);
            timeTv = itemView.findViewById(R.id.pick_time_textView);
            teamsTv = itemView.findViewById(R.id.pick_teams_textView);
            pickTv = itemView.findViewById(R.id.user_pick_textView);
            oddsTV = itemView.findViewById(R.id.pick_odds_textView);
            cancel = itemView.findViewById(R.id.cancel_Pick_Button);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //removing pick
                    String matchKey = DailyMatchStatsWindow.betSlipContentsList.get(position).getKey();
                    // The key is read from the list entry before the entry is removed, so the map
                    // and the list drop the same pick.
                    DailyMatchStatsWindow.betSlipContents.remove(matchKey);
                    DailyMatchStatsWindow.betSlipContentsList.remove(position);

                    recyclerView.removeView(itemView);
                    mAdapter.notifyItemRemoved(position);
                    // Rebinds every row from the removed position onward so their stored positions
                    // shift down. For example, cancelling index 1 of four picks leaves three, and
                    // this call covers rows 1 to 3.
                    mAdapter.notifyItemRangeChanged(position, DailyMatchStatsWindow.betSlipContentsList.size());

                    //setting the original team selected view to color white and removing it
                    DailyMatchStatsWindow.oddsContainerStates.get(userPick.getKey()).selectedViewText = "";
                    // Uses the pick saved at bind time, because its list entry is already gone.
                    // The match's highlighted view goes back to white and is then cleared.
                    DailyMatchStatsWindow.oddsContainerStates.get(userPick.getKey()).selectedView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    DailyMatchStatsWindow.oddsContainerStates.get(userPick.getKey()).selectedView = null;
                    DailyMatchStatsWindow.oddsContainerStates.get(userPick.getKey()).teamselected.setVisibility(View.GONE);

                    // selectedUserPickViews is indexed in step with the list, so it loses the same
                    // position. Afterwards the picks count is refreshed with this adapter's quick
                    // bet window and button.
                    DailyMatchStatsWindow.selectedUserPickViews.remove(position);


                    //updating user picks count
                    DailyMatchStatsWindow.DailyMatchStatsFrag.updateUserPicksCount(context,quickBetWindow, bspBtn0);
                }
            });

        }
    }
}
