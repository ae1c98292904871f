/*
 * Fetches the city list from getActivitiesCities and shows one tappable row per city. A tap stores
 * the city's name and id under several preference keys, removes this screen and rebuilds the
 * screen below it so that screen reads the new city. The list is requested once each time the view
 * is made, and onResponse replaces the data and sets a new adapter. selectCity relies on this
 * screen sharing its container with the screen it covers and having a back stack entry of its own.
 */
package com.tellelor.tourisma.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.NewCities;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Preference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The city picker: lists the cities of getActivitiesCities. The chosen city becomes Pref_City and
 * the city the lists filter by, and the screen it was opened from is rebuilt to show it.
 */
public class NewSelectLocationFragment extends Fragment implements post_sync.ResponseHandler {
    /**
     * The app's preferences file from Constants.mPref, separate from the Prefs store. selectCity
     * writes Pref_City here and the other city keys into Prefs.
     */
    SharedPreferences mPreferences;
    RecyclerView location_rv;
    /**
     * Parsed cities in server order; adapter positions index into this list.
     */
    ArrayList<NewCities> newCities = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_select_location_fragment, container, false);
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        ((NormalTextView) view.findViewById(R.id.txtTitle)).setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "locationtitle"));
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        location_rv = view.findViewById(R.id.location_rv);
        location_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (CommonClass.hasInternetConnection(getActivity())) {
            // The request carries only the language id, and the reply is routed to onResponse.
            new PostSync(getActivity(), "Activities_City", this).execute(Constants.SERVER_URL + "json.php?action=getActivitiesCities",
                    "[{\"Lan_Id\":\"" + mPreferences.getString("Lan_Id", "") + "\"}]");
        } else {
            startActivity(new Intent(getActivity(), NoInternet.class));
        }
        return view;
    }

    @Override
    public void onResponse(String response, String action) {
        try {
            // Only the Cities array is read. If parsing fails, the exception is tracked and the
            // list keeps its previous contents, which on first load means no adapter is set.
            JSONArray cities = new JSONObject(response).getJSONArray("Cities");
            // Cleared first so a repeated reply does not duplicate rows.
            newCities.clear();
            for (int i = 0; i < cities.length(); i++) {
                // Gson maps each city object onto NewCities, which is later read through
                // getCity_Name and getCity_Id.
                newCities.add(new Gson().fromJson(cities.get(i).toString(), NewCities.class));
            }
            location_rv.setAdapter(new LocationAdapter());
        } catch (Exception e) {
            MyTorismaApplication.getInstance().trackException(e);
        }
    }

    /**
     * Stores the choice, then leaves and refreshes the screen below. The name goes under Pref_City
     * here and under city_name, selectedCity and selectedCityByUser in Prefs. The id goes under
     * cityIdName and City_Id, and City_Id is what the happenings request sends.
     */
    void selectCity(NewCities city) {
        // commit writes before returning, so the name is stored before the screen below is
        // rebuilt.
        mPreferences.edit().putString(Preference.Pref_City, city.getCity_Name()).commit();
        Prefs.putString(Constants.cityIdName, city.getCity_Id());
        Prefs.putString(Constants.City_Id, city.getCity_Id());
        Prefs.putString(Constants.city_name, city.getCity_Name());
        Prefs.putString(Constants.selectedCity, city.getCity_Name());
        Prefs.putString(Constants.selectedCityByUser, city.getCity_Name());
        FragmentManager fragmentManager = getFragmentManager();
        // The manager and container id are read while this fragment is still attached, before the
        // pop removes it.
        int container = getId();
        // The immediate pop runs now, so the lookup below finds the fragment under this one in the
        // same container and not this one.
        fragmentManager.popBackStackImmediate();
        // The screen below re-reads the city in its view: its view is made again.
        Fragment below = fragmentManager.findFragmentById(container);
        if (below != null) {
            // A screen that shows its city from a "location" argument gets the new name written
            // into that argument; screens without that key are left as they are.
            if (below.getArguments() != null && below.getArguments().containsKey("location")) {
                below.getArguments().putString("location", city.getCity_Name());
            }
            // Detaching and attaching in one transaction destroys and recreates the view of the
            // screen below, so its onCreateView reads the new city. NewHappeningsList, for
            // example, then clears its rows and loads page 1 with the new City_Id.
            fragmentManager.beginTransaction().detach(below).attach(below).commit();
        }
    }

    class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_select_location_fragment_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.place_name_txt.setText(newCities.get(position).getCity_Name());
            holder.place_name_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one from binding time. The data changes only together
                    // with a new adapter, so the position stays in range.
                    selectCity(newCities.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return newCities.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            NormalTextView place_name_txt;

            ViewHolder(View v) {
                super(v);
                // The row layout's root is itself the NormalTextView, so the view is cast
                // directly.
                place_name_txt = (NormalTextView) v;
            }
        }
    }
}
