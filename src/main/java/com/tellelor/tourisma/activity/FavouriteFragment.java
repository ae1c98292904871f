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
        View view = inflater.inflate(R.layout.favourite_tab, container, false);
        if (savedInstanceState == null) {
            NewSearchFragment search = new NewSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message", "fav");
            search.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.fav_container, search).commit();
        }
        return view;
    }

    @Override
    protected void open(Fragment fragment) {
        getChildFragmentManager().beginTransaction().add(R.id.fav_container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commit();
    }
}
