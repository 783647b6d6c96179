/*
 * Loads ranked tipster documents from Firestore into a RecyclerView through a live-updating
 * FirebaseUI adapter. loadCompetitionMatches picks a query for the tab and hands the options and
 * target views to an AsyncTask. The task's background step stops the previous adapter, builds a
 * new one and starts it listening. Back on the main thread the task attaches the adapter and ties
 * it to the screen's lifecycle so that destroy stops it. A single static adapter field is shared
 * by every instance and task, so the latest load replaces the earlier one.
 */
package com.LanbeDor.certifytipsters.gui_code.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.LanbeDor.certifytipsters.R;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public class CompetitionMatchesRecycler {

    /**
     * Static, so every instance shares one adapter; each new load stops this one listening before
     * replacing it, and the destroy of the screen showing it stops and drops it.
     */
    private static FirestoreRecyclerAdapter<Data, DataViewHolder>adapter;
    private FirebaseFirestore mDatabase;
    private CollectionReference datasRef;
    private Query today_query;
    RecyclerView recyclerView;
    View progressCont;
    Context context;

    /**
     * Only stores the views and shows the progress container; nothing is fetched until
     * loadCompetitionMatches runs.
     */
    public CompetitionMatchesRecycler(Context context,RecyclerView recyclerView, View progressCont) {
        this.recyclerView=recyclerView;
        this.progressCont=progressCont;
        this.context=context;
        mDatabase=FirebaseFirestore.getInstance();
        this.progressCont.setVisibility(View.VISIBLE);
    }

    public void loadCompetitionMatches(int tab /*which tab currently open*/,
                                       String sortSelection /*which sort option currently selected*/){
        // A tab outside 0 to 4 matches no case and leaves today_query as the previous call set it,
        // or null on the first call.
        switch (tab){
            case 1:
                datasRef=mDatabase.collection("Tipsters");
                // Every tab builds this same query: the single tipster document with the lowest
                // rank value, since results are ascending and capped at one.
                today_query=datasRef.orderBy("rank", Query.Direction.ASCENDING).limit(1);
                break;
            case 2:
                datasRef=mDatabase.collection("Tipsters");
                today_query=datasRef.orderBy("rank", Query.Direction.ASCENDING).limit(1);
                break;
            case 3:
                datasRef=mDatabase.collection("Tipsters");
                today_query=datasRef.orderBy("rank", Query.Direction.ASCENDING).limit(1);
                break;
            case 0:
                datasRef=mDatabase.collection("Tipsters");
                today_query=datasRef.orderBy("rank", Query.Direction.ASCENDING).limit(1);
                break;
            case 4:
                datasRef=mDatabase.collection("Tipsters");
                today_query=datasRef.orderBy("rank", Query.Direction.ASCENDING).limit(1);
                break;
        }

        // The options only hold the query; the adapter itself is built later, on the task's
        // background thread.
        FirestoreRecyclerOptions<Data> options = new FirestoreRecyclerOptions.Builder<Data>()
                .setQuery(today_query, Data.class)
                .build();
        // each task parameter is wrapped in its own single-element row
        Object[][] params=new Object[9][1];
        // Row order is a contract with doInBackground, which casts rows 0 to 3 back to options,
        // context, progress view and list; reordering here breaks those casts.
        params[0][0]=options;
        params[1][0]=context;
        params[2][0]=progressCont;
        params[3][0]=recyclerView;
        // The two-dimensional array fills the task's varargs parameter, so each row arrives as one
        // argument and is read back as objects[i][0].
        new LoadFirebaseData().execute(params);
    }


    public static class Data {
        String name;
        String level;
        String rank;
        /**
         * Firestore's object mapping needs this public no-argument constructor to create a Data
         * from a document.
         */
        public Data() {

        }
        public Data(String name, String level, String rank) {
            this.name = name;
            this.level = level;
            this.rank = rank;
        }
        public String getName() {
            return name;
        }
        String getLevel() {
            return level;
        }
        String getRank() {
            return rank;
        }
    }

    /**
     * Keeps the row's root view; child views are looked up again on every bind rather than cached.
     */
    private static class DataViewHolder extends RecyclerView.ViewHolder {
        private View view;
        DataViewHolder(View v) {
            super(v);
            view = v;
        }

        void setData(String key, String name, String level, String rank,String iurl) {
            TextView homeTeam=view.findViewById(R.id.homeTeam);
            TextView awayTeam=view.findViewById(R.id.awayTeam);
            homeTeam.setText(name);
            awayTeam.setText("team B");
        }
    }

    /**
     * Stops the previous adapter first, so only one listens to Firestore at a time. Stopping
     * notifies the list it is attached to, so it is posted to the main thread. A failure while
     * stopping is swallowed.
     */
    private static FirestoreRecyclerAdapter<Data, DataViewHolder> getNewAdapter(final Context context, FirestoreRecyclerOptions<Data> options,
                                                                                FirestoreRecyclerAdapter<Data, DataViewHolder>oldAdapter, final RecyclerView recyclerView, final View progressCont) {
        if(oldAdapter!=null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try{
                        oldAdapter.stopListening();
                    }
                    catch (Exception e){}
                }
            });
        }
        FirestoreRecyclerAdapter<Data, DataViewHolder> adapter = new FirestoreRecyclerAdapter<Data, DataViewHolder>(options) {

            @Override
            protected void onBindViewHolder(DataViewHolder holder, int position, Data model) {
                // The key is the position with a leading underscore, so position 3 gives "_3"; it
                // follows the row's place in the list, not the document.
                String key = "_" + position;
                // bind data to views below
                String rank = model.getRank();
                String name = model.getName();
                String level = model.getLevel();
                holder.setData(key, name, level, rank,"");
            }

            @Override
            public DataViewHolder onCreateViewHolder(ViewGroup group, int i) {
                // Create a new instance of the ViewHolder, in this case we are using a custom
                // layout called R.layout.team_filtered_matches_view for each item
                View view = LayoutInflater.from(context).inflate(R.layout.team_filtered_matches_view, group, false);
                return new DataViewHolder(view);
            }

            @Override
            public void onDataChanged() {
                // FirebaseUI calls this after each snapshot has been applied, so the first result
                // hides the progress view and later snapshots set the same visibility again.
                super.onDataChanged();
                progressCont.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public Data getItem(int position) {
                return super.getItem(position);
            }

            // Taken from the document, so an item keeps its id when the snapshot moves it.
            @Override
            public long getItemId(int i) {
                return getSnapshots().getSnapshot(i).getId().hashCode();
            }

            @Override
            public int getItemViewType(int i) {
                return i;
            }
        };
        // RecyclerView only accepts this before the adapter has observers; it is set here, ahead
        // of setAdapter in onPostExecute, so the ids from getItemId apply from the start.
        adapter.setHasStableIds(true);
        return adapter;
    }


    /**
     * Builds the adapter off the main thread and attaches it back on the main thread.
     */
    private static class LoadFirebaseData extends AsyncTask<Object[],Void,Object[]>{

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if(adapter !=null){
                adapter.stopListening();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object[] doInBackground(Object[]... objects) {
            FirestoreRecyclerOptions<CompetitionMatchesRecycler.Data> options=(FirestoreRecyclerOptions<CompetitionMatchesRecycler.Data>)objects[0][0] ;
            Context context=(Context)objects[1][0];
            View progressCont=(View)objects[2][0];
            RecyclerView recyclerView=(RecyclerView)objects[3][0];

            // The current static adapter is handed in as the old one so getNewAdapter can schedule
            // its stop before the field is overwritten.
            adapter = getNewAdapter(context,options,adapter,recyclerView,progressCont);
            adapter.startListening();
            return new Object[]{recyclerView};
        }

        @Override
        protected void onPostExecute(Object[] objects) {
            super.onPostExecute(objects);
            ((RecyclerView)objects[0]).setAdapter(adapter);
            // The screen's destroy stops this adapter and, unless a later load replaced it, drops
            // the static reference, so it holds no listener, context or views after the screen.
            final FirestoreRecyclerAdapter<Data, DataViewHolder> attached = adapter;
            Context context = ((RecyclerView)objects[0]).getContext();
            // Only a context that is a LifecycleOwner gets the destroy hook; otherwise the adapter
            // stops only when a later load or a cancellation stops it.
            if(context instanceof LifecycleOwner){
                ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if(event != Lifecycle.Event.ON_DESTROY) return;
                        attached.stopListening();
                        if(adapter == attached) adapter = null;
                    }
                });
            }
        }
    }
}
