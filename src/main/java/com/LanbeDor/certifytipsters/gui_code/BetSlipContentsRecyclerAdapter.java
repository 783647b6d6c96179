/*
 * Shows a list of UserPick objects as RecyclerView rows, one row per pick. Each row shows the
 * date, time, teams, pick and odds. Once a pick is updated, the row also shows its score and a win
 * or loss banner, and a pending banner until then. The constructor keeps a reference to the list
 * and counts its updated and won picks once. onBindViewHolder then reads each pick by position
 * from that same list.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.UserPick;

import java.util.List;

public class BetSlipContentsRecyclerAdapter extends RecyclerView.Adapter<BetSlipContentsRecyclerAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always see the caller's
     * current list.
     */
    public List<UserPick> userPicks;
    Context context;
    /**
     * wins counts updated picks that are won, and updates counts all updated picks; both are
     * tallied only once, in the constructor.
     */
    int wins, updates;

    /**
     * Integer.parseInt throws on null, empty or non-integer text such as "1.5", and the catch
     * turns that into false, so true means both scores are whole numbers.
     */
    private boolean scoresAreValid(String homeScore, String awayScore) {
        try {
            Integer.parseInt(homeScore);
            Integer.parseInt(awayScore);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public BetSlipContentsRecyclerAdapter(List<UserPick> picks, Context context) {
        this.userPicks = picks;
        this.context = context;
        UserPick pick;
        // The counts reflect the list as passed in; picks added or changed later are not
        // re-counted.
        for (int a = 0; a < picks.size(); a++) {
            pick = picks.get(a);
            if (pick.isUpdated()) {
                if (pick.isWon())
                    wins++;
                updates++;
            }
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row so binding doesn't search the view tree again.
         */
        TextView time, comp, homeT, awayT, pick, odds, scores, outcome;
        View resultCont;

        public MyViewHolder(View view) {
            super(view);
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


    @Override
    public BetSlipContentsRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.editors_tips_betslip_view, parent, false);

        return new BetSlipContentsRecyclerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BetSlipContentsRecyclerAdapter.MyViewHolder holder, int position) {
        UserPick pick = userPicks.get(position);
        String dateTxt = pick.getDate();
        // Underscore dates keep only their first two parts, so "a_b_c" is shown as "a/b".
        if (dateTxt.contains("_")) {
            String[] split = dateTxt.split("_");
            dateTxt = split[0] + "/" + split[1];
        }
        holder.time.setText(dateTxt + "\n" + (pick.getTime()));
        // The competition is hidden in every row of this list.
        holder.comp.setVisibility(View.GONE);
        holder.homeT.setText(pick.getHomeTeam());
        holder.awayT.setText(pick.getAwayTeam());
        holder.pick.setText("Pick : " + pick.getPick());
        holder.odds.setText(pick.getOdds());
        // Only updated picks have a score and an outcome; others get a dash placeholder and the
        // pending banner.
        if (pick.isUpdated()) {
            holder.scores.setText(pick.getHomeScore() + " - " + pick.getAwayScore());
            if (pick.isWon()) {
                holder.outcome.setText(context.getResources().getString(R.string.win));
                holder.resultCont.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
            } else {
                holder.outcome.setText(context.getResources().getString(R.string.loss));
                holder.resultCont.setBackgroundColor(context.getResources().getColor(R.color.red));
            }
        } else {
            holder.scores.setText("- - -");
            // If the resource lookups throw, the row still gets literal "PENDING" text and a plain
            // black background.
            try {
                holder.outcome.setText(context.getResources().getString(R.string.pending));
                holder.resultCont.setBackgroundColor(context.getResources().getColor(R.color.black));
            } catch (Exception e) {
                e.printStackTrace();
                holder.outcome.setText("PENDING");
                holder.resultCont.setBackgroundColor(Color.BLACK);
            }
        }
    }

    @Override
    public int getItemCount() {
        return userPicks.size();
    }
}
