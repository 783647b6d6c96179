/*
 * Fills the home screen's profile header with name, picture, level, won and lost counts, yield,
 * rating and coin balances, all read from the static profile on MainActivity. newInstance marks
 * the home screen as set up and builds a HomeWindowFrag. That constructor registers the frag on
 * the activity, looks up its views, and sets the loyalty-bonus label from stored preferences. It
 * then wires the coin buttons and fills the profile if a user is signed in. getCalculatedYield
 * turns stake, winnings and losses into the display strings for yield and rating, while
 * getAscendingSortedMatches separately orders matches by an hour:minute time string.
 */
package com.LanbeDor.certifytipsters.gui_code.ui;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.Match;
import com.LanbeDor.certifytipsters.gui_code.DailyMatchStatsWindow;
import com.LanbeDor.certifytipsters.gui_code.MainActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class HomeWindow {
    /**
     * The frag's constructor does the work; the new object stays reachable only through
     * mainActivity.homeWindowFrag, which it sets itself.
     */
    public static void newInstance(MainActivity mainActivity, View rootView) {
        mainActivity.homeSet = true;
        new HomeWindow.HomeWindowFrag(mainActivity,rootView);
    }

    /**
     * Groups matches by their time string, sorts one Calendar per distinct time and appends the
     * groups in that order; an empty map gives an empty list. Matches sharing a time keep HashMap
     * iteration order, which is unspecified. For example, times "18:30", "09:00", "18:30" put the
     * 09:00 match first, then both 18:30 ones. Each time must be "hour:minute" with integer parts,
     * or parsing throws.
     */
    public static ArrayList<Match> getAscendingSortedMatches(HashMap<String,Match> matchesById){
        ArrayList<Match> sortedMatches=new ArrayList<>();
        int dataLength=matchesById.size();
        String keys[]=new String[dataLength];
        matchesById.keySet().toArray(keys);
        HashMap<String,ArrayList<Match>> matchGroups=new HashMap<>();
        HashMap<Calendar,String> sortHashMap=new HashMap<>();
        for(int x=0;x<dataLength;x++){//put matches  of the competition into the list
            String matchKey=keys[x];
            String time=matchesById.get(matchKey).getTime();
            if(!matchGroups.containsKey(time)){
                //create a new time group if none exists yet
                String[] timeDetails=time.split(":");
                // Only hour and minute are set, so every Calendar falls on the current date and
                // the sort follows time of day.
                Calendar calendar=Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(timeDetails[0]));
                calendar.set(Calendar.MINUTE,Integer.parseInt(timeDetails[1]));
                matchGroups.put(time,new ArrayList<Match>());
                sortHashMap.put(calendar,time);
            }
            matchGroups.get(time).add(matchesById.get(matchKey));//add the match to its time group
        }
        //sort according to time
        Calendar[] sortKeys=new Calendar[sortHashMap.size()];
        sortHashMap.keySet().toArray(sortKeys);
        // Calendar is Comparable, so this orders the distinct times earliest first.
        Arrays.sort(sortKeys);
        //add into main group following the particular correct time
        for(int x=0,total=sortKeys.length;x<total;x++){
            String sortKey=sortHashMap.get(sortKeys[x]);
            sortedMatches.addAll(matchGroups.get(sortKey));
        }
        return sortedMatches;
    }
    // home screen UI: profile header, coin balances and loyalty bonus
    public static class HomeWindowFrag {
        CircularImageView profile_pic;
        TextView profile_name, wonBets, lostBets, userLevel;
        public TextView ratings,userYield,headerBetCoinsBal,headerUnlockCoinsBal,bonusAvailText;
        View headerAddBetCoins,headerAddUnlockCoins,headerClaimLoyaltyBonus;
        private FirebaseFirestore mDatabase;
        MainActivity mainActivity;
        public static boolean callSynchronizeScoresUpdates;
        public boolean userProfileSet;
        private boolean nativeAdsLoaded;
        private static NativeAd mNativeAd;
        private AdLoader adLoader;
        private DocumentReference documentRef;
        public ListenerRegistration documentRefListener;
        public static DecimalFormat decimalFormat2=new DecimalFormat("0.00");
        public static DecimalFormat decimalFormat1=new DecimalFormat("0.0");

        /**
         * Profile fields are filled only if MainActivity already holds a signed-in user; otherwise
         * they keep the layout's contents until setProfileDetails is called again.
         */
        public HomeWindowFrag(MainActivity mainActivity,View rootView){
            //initialize fields
            this.mainActivity=mainActivity;
            if(mainActivity!=null){
                mainActivity.homeWindowFrag=this;
            }
            this.profile_pic=rootView.findViewById(R.id.img_profile_home);
            this.profile_name=rootView.findViewById(R.id.name_profile_home);
            this.wonBets=rootView.findViewById(R.id.user_won_text);
            this.lostBets=rootView.findViewById(R.id.user_lost_text);
            this.ratings=rootView.findViewById(R.id.user_rating_text);
            this.userLevel=rootView.findViewById(R.id.user_level_text);
            this.userYield=rootView.findViewById(R.id.user_yield_text);
            this.headerAddBetCoins=rootView.findViewById(R.id.add_bet_coins);
            this.headerAddUnlockCoins=rootView.findViewById(R.id.add_unlock_coins);
            this.headerBetCoinsBal=rootView.findViewById(R.id.header_bet_coins);
            this.headerUnlockCoinsBal=rootView.findViewById(R.id.header_unlock_coins);
            ////loyalty tracker
            this.headerClaimLoyaltyBonus=rootView.findViewById(R.id.add_loyalty_bonuses);
            this.bonusAvailText=rootView.findViewById(R.id.bonus_available_claim);
            // The blink and claim prompt appear only while the stored bonus is not yet awarded;
            // once it is awarded, the label turns gold with no animation set here.
            if(mainActivity.loyaltyPref.getLoyaltyTrackerBonusAwarded()){
                bonusAvailText.setTextColor(mainActivity.getResources().getColor(R.color.goldColor));
                bonusAvailText.setText("(!!Awarded!!)");
            }
            else{
                bonusAvailText.setAnimation(AnimationUtils.loadAnimation(mainActivity,R.anim.blink_animation));
                bonusAvailText.setText("(Available, claim?)");
                bonusAvailText.setTextColor(mainActivity.getResources().getColor(R.color.red));
            }
            ////push coins buttons
            this.addListenersToBuyCoins();
            // dates is static, so each new frag replaces the array that every instance sees.
            dates= DailyMatchStatsWindow.DailyMatchStatsFrag.getDates();
            this.mDatabase=FirebaseFirestore.getInstance();
            this.setProfileDetails();

        }
        private void addListenersToBuyCoins() {
            // Array order fixes each index: add bet coins passes 0 and add unlock coins passes 2
            // to chooseVisibleCoinsView.
            View[] btns=new View[]{this.headerAddBetCoins,this.headerClaimLoyaltyBonus,this.headerAddUnlockCoins};
            for(int x=0,total=btns.length;x<total;x++){
                // A final copy is needed because the anonymous listener can only capture final
                // locals, and it gives each listener its own index.
                final int buttonIndex=x;
                btns[x].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //the loyalty bonus button opens coins view 4
                        mainActivity.chooseVisibleCoinsView((buttonIndex==1)?4:buttonIndex);
                    }
                });
            }
        }

        public void setProfileDetails() {
            //when user logged in
            if(MainActivity.userID!=null && MainActivity.userProfile!=null){
                this.updateProfileStats();
                headerBetCoinsBal.setText((MainActivity.userProfile.getBetCoinsBal())+"");
                headerUnlockCoinsBal.setText((MainActivity.userProfile.getLockCoinsBal())+"");
                profile_name.setText(MainActivity.userProfile.getUserName());
                userLevel.setText(MainActivity.userProfile.getUserLevel());
                // OFFLINE tries only Picasso's caches first; if that fails, onError loads the same
                // URL again with the network allowed.
                Picasso.get().load(MainActivity.userProfile.getProfilePicUrl()).networkPolicy(NetworkPolicy.OFFLINE)
                        .into(profile_pic, new Callback() {
                            @Override
                            public void onSuccess() {
                            }
                            @Override
                            public void onError(Exception e) {
                                Picasso.get().load(MainActivity.userProfile.getProfilePicUrl()).into(profile_pic);
                            }

                        });
                // Set only here, after a full fill, so it stays false while no user has been
                // signed in.
                userProfileSet=true;
            }
        }

        /**
         * Reads MainActivity.userProfile with no null check of its own; setProfileDetails checks
         * it before calling.
         */
        public void updateProfileStats() {
            // The profile's positive yield, yield and losses go in as stakes, winnings and losses;
            // index 0 of the result is the yield text and index 1 the rating.
            String[] userYieldStat=HomeWindowFrag.getCalculatedYield(MainActivity.userProfile.getUserPosYield(),MainActivity.userProfile.getUserYield(),MainActivity.userProfile.getUserLosses());
            wonBets.setText(MainActivity.userProfile.getWonBetSlips()+"");
            lostBets.setText(MainActivity.userProfile.getLostBetSlips()+"");
            ratings.setText(userYieldStat[1]);
            userYield.setText(userYieldStat[0]);
            headerBetCoinsBal.setText((MainActivity.userProfile.getBetCoinsBal())+"");
            headerUnlockCoinsBal.setText((MainActivity.userProfile.getLockCoinsBal())+"");
            userLevel.setText(MainActivity.userProfile.getUserLevel());
        }
        public static String[] getCalculatedYield(double stakes,double winningsAmount,double lossesAmount){
            String[] result=new String[2];
            // Zero stakes would divide by zero, so both strings fall back to zero.
            if(stakes==0){
                result[0]="0.0"+"%";
                result[1]="0.0";
            }
            else{
                // For example, winnings 120, losses 40 and stakes 200 give 80*100/200 = 40, shown
                // as "+40.0%" with a rating of 3.5.
                double yield=((winningsAmount-lossesAmount)*100)/stakes;
                result[0]=decimalFormat1.format(yield)+"%";
                // Zero gets no sign, and negatives already carry the formatter's minus.
                if(yield>0){
                    result[0]="+"+result[0];
                }
                //rating: 0% yield gives 2.5, every 40% of yield adds 1.0; negative ratings show as 0.0
                result[1]=yield*2.5/100+2.5+"";
                result[1]=decimalFormat1.format(Double.parseDouble(result[1]));
                // Any negative rating is clamped for display, so a yield of -200, giving -2.5,
                // shows as 0.0.
                if(result[1].contains("-")){
                    result[1]="0.0";
                }
            }
            return result;
        }
        static boolean errorFound;
        static String dates[];
    }

}
