package com.tellelor.tourisma.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellelor.tourisma.R;

/**
 * The favourites tab: the "fav" side of the search; the places and activities it opens stay
 * inside this tab.
 */
public class FavouriteFragment extends ExploreNearbyFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favourite_tab, container, false);
    }

    /** The search starts when the tab is first shown, so that it loads nothing behind the other tabs. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded() && getChildFragmentManager().findFragmentById(R.id.fav_container) == null) {
            NewSearchFragment search = new NewSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message", "fav");
            search.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.fav_container, search).commitNow();
        }
    }

    @Override
    protected void open(Fragment fragment) {
        getChildFragmentManager().beginTransaction().add(R.id.fav_container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commit();
    }
}
