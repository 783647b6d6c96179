/*
 * Shows a list of coin packages in a RecyclerView and starts a purchase when a package's cost is
 * tapped. The type string given at construction picks one of two row layouts, and the view holder
 * tests the same string to find the matching text views, so both must agree. Each row shows the
 * bet-coin and unlock-coin counts from a BuyCoinsData item and a cost text taken from
 * MainActivity.coinsCost by the item's amount. Tapping the cost shows a sign-in message when there
 * is no user profile, and otherwise hands the position and item to the activity's billing object.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;

import java.util.ArrayList;

public class BuyCoinsAdapter extends RecyclerView.Adapter<BuyCoinsAdapter.MyViewHolder> {

    ArrayList<BuyCoinsData> buyCoinsItems;
    Context context;
    String type;
    MainActivity mainActivity;

    BuyCoinsAdapter(ArrayList<BuyCoinsData> buyCoinsData, Context context, String type, MainActivity mainActivity){
        this.buyCoinsItems = buyCoinsData;
        this.context = context;
        this.type = type;
        this.mainActivity = mainActivity;

        // Ids are the positions themselves (see getItemId), so they stay stable only while the
        // list is not reordered or changed in the middle.
        setHasStableIds(true);
    }

    @Override
    public @NonNull MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if(this.type.equals("betcoins"))
            view = LayoutInflater.from(this.context).inflate(R.layout.buy_betcoins_view, parent, false);
        else
            view = LayoutInflater.from(this.context).inflate(R.layout.buy_unlock_coins_view, parent, false);

         return new MyViewHolder(view, this.type);
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never recycles a
     * holder from one row into another; onCreateViewHolder ignores viewType anyway.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull BuyCoinsAdapter.MyViewHolder holder, int position) {

        BuyCoinsData coinsData = this.buyCoinsItems.get(position);

        // Numbers are concatenated into strings because TextView.setText(int) would treat the int
        // as a string resource id.
        holder.betcoins.setText(""+coinsData.getBetcoins());
        holder.unlockCoins.setText(coinsData.getUnlockcoins()+"");
        holder.cost.setText(MainActivity.coinsCost.get(Integer.valueOf(coinsData.getAmount())));

        holder.cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MainActivity.userProfile == null)
                    Toast.makeText(BuyCoinsAdapter.this.mainActivity, "Please Sign in to buy coins", Toast.LENGTH_SHORT).show();
                else
                    mainActivity.subscriptionsINAPP.startBillingProcess(position, coinsData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.buyCoinsItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public View view;
        TextView betcoins, unlockCoins, cost;

        MyViewHolder(View itemView, String type) {
            super(itemView);
            this.view = itemView;

            // Ids are picked by the same type test as the layout in onCreateViewHolder, so any
            // type other than "betcoins" reads the unlock-coins ids.
            if(type.equals("betcoins")){
                this.betcoins = this.view.findViewById(R.id.buy_betcoins_betcoins_amt);
                this.unlockCoins = this.view.findViewById(R.id.buy_betcoins_unlock_coins_bonus);
                this.cost = this.view.findViewById(R.id.buy_betcoins_cost);
            }
            else{
                this.betcoins = this.view.findViewById(R.id.buy_unlock_coins_betcoins_bonus);
                this.unlockCoins = this.view.findViewById(R.id.buy_unlock_coins_unlock_coins_amt);
                this.cost = this.view.findViewById(R.id.buy_unlock_cost);
            }
        }
    }
}
