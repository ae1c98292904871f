/*
 * Builds the tab bar and its pager: the four screens MainActivity makes in onCreate become the
 * ViewPager's pages, and each text tab in the bar jumps to its page. A tab click moves the pager,
 * and the pager's page-change callback marks the matching tab selected, so the bar follows the
 * page whether the user taps a tab or swipes. The starting tab is the argument newInstance stores.
 * MainActivity sets it to 2 (tickets) when tab_pos was set, and to 0 otherwise. MainActivity's
 * fragment fields must be set before this view is made.
 */
package com.tellelor.tourisma.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.utils.Constants;

/**
 * The tab host: the ViewPager vpFragment with the explore, favourites, tickets and account tabs,
 * and the bar of tab buttons below it.
 */
public class MainTabHostFragment extends Fragment {

    /**
     * TAB_KEYS and TAB_IDS run in parallel. Index i gives the text key for Constants.showMessage,
     * the view id of tab i and the pager position, so their order must match the order of the tabs
     * array in onCreateView.
     */
    private static final String[] TAB_KEYS = {"Explore", "Favourites", "Tickets", "Account"};
    private static final int[] TAB_IDS = {R.id.tab_explore, R.id.tab_favourite, R.id.tab_tickets, R.id.tab_account};

    public ViewPager vpFragment;
    /**
     * Filled in onCreateView; selectTab expects every entry to be set.
     */
    private final TextView[] tabViews = new TextView[TAB_IDS.length];

    /**
     * The start tab goes into the arguments bundle, which onCreateView reads back.
     */
    static MainTabHostFragment newInstance(int startTab) {
        MainTabHostFragment fragment = new MainTabHostFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("startTab", startTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_tab_host, container, false);
        final MainActivity mainActivity = (MainActivity) getActivity();
        final Fragment[] tabs = {mainActivity.exploreNearbyFragment, mainActivity.favouriteFragment,
                mainActivity.ticketMainFragment, mainActivity.tourismaDetailsFragment};
        vpFragment = view.findViewById(R.id.vpFragment);
        // A limit equal to the page count keeps the views of all four pages once they are made, so
        // switching tabs does not rebuild them.
        vpFragment.setOffscreenPageLimit(tabs.length);
        // getItem returns MainActivity's own instances, not new ones, so other screens can reach
        // each tab through those MainActivity fields.
        vpFragment.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        String lanId = mainActivity.getPreferences().getString("Lan_Id", "");
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int position = i;
            TextView tab = tabViews[i] = view.findViewById(TAB_IDS[i]);
            tab.setText(Constants.showMessage(getActivity(), lanId, TAB_KEYS[i]));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No smooth scroll. When the page changes, onPageSelected still fires and
                    // updates the selected tab.
                    vpFragment.setCurrentItem(position, false);
                }
            });
        }
        vpFragment.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Assumes the fragment came from newInstance; with the plain constructor, getArguments
        // would be null here.
        int startTab = getArguments().getInt("startTab");
        vpFragment.setCurrentItem(startTab, false);
        // Needed for tab 0: a new pager is already at 0, so setCurrentItem(0) changes nothing and
        // onPageSelected never fires. For tab 2 the listener fires as well, and selecting the tab
        // twice is harmless.
        selectTab(startTab);
        return view;
    }

    /**
     * Marks only the tab at position as selected and clears the rest; a position outside 0..3
     * leaves every tab unselected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
    }
}
