/*
 * A fragment that inflates the betting strategies layout and shows one of three scroll areas,
 * matching the selected tab of a TabLayout. onViewCreated looks up the three scroll views and the
 * tabs through the host activity, not the inflated view. It then applies the current tab once and
 * repeats that on every tab selection. setVisibilityForTabs hides all three areas and then reveals
 * the one for the given position.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.LanbeDor.certifytipsters.R;
import com.google.android.material.tabs.TabLayout;

public class BettingStrategiesWindow extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.betting_strategies_window, container, false);


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups search the activity's whole view hierarchy rather than the view returned
        // by onCreateView.
        ScrollView myStrategiesScrollView = getActivity().findViewById(R.id.my_strategies_scroll_content);
        ScrollView strategiesScrollView = getActivity().findViewById(R.id.strategies_scroll_content);
        ScrollView createStrategyScrollView = getActivity().findViewById(R.id.create_strategies_scroll_content);

        TabLayout tabLayout = getActivity().findViewById(R.id.betting_strategies_tabs);

        // Applies the current tab before the listener is added, since the listener fires only on
        // later selections.
        setVisibilityForTabs(myStrategiesScrollView, strategiesScrollView, createStrategyScrollView, tabLayout.getSelectedTabPosition());

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setVisibilityForTabs(myStrategiesScrollView, strategiesScrollView, createStrategyScrollView, tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Everything is hidden first, so at most one area is visible. A position outside 0 to 2, such
     * as -1 when no tab is selected, leaves all three hidden.
     */
    private void setVisibilityForTabs(ScrollView myStrategiesScrollView, ScrollView strategiesScrollView, ScrollView createStrategyScrollView, int selectedTabPosition) {
        myStrategiesScrollView.setVisibility(View.GONE);
        strategiesScrollView.setVisibility(View.GONE);
        createStrategyScrollView.setVisibility(View.GONE);
        switch (selectedTabPosition) {
            case 0:
                myStrategiesScrollView.setVisibility(View.VISIBLE);
                break;
            case 1:
                strategiesScrollView.setVisibility(View.VISIBLE);
                break;
            case 2:
                createStrategyScrollView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
