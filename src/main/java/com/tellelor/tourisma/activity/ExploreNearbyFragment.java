/*
 * Builds the explore start page and opens the screens stacked over it. Each button label is the
 * localized text of its key, and the list buttons and search go through open, which adds the
 * fragment into R.id.fram1 and records it on the back stack under its simple class name. Every
 * replace method packs its strings into the fragment's arguments with the key/value form of open.
 * That form ends in the overridable open, so a subclass that overrides open redirects all of them,
 * as FavouriteFragment does into its own container.
 */
package com.tellelor.tourisma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.TicketCalendar;
import com.tellelor.tourisma.TicketDetails;
import com.tellelor.tourisma.models.PaintDetailsModel;
import com.tellelor.tourisma.utils.Constants;

import java.util.ArrayList;

/**
 * The explore tab: its start page leads to the lists, and its replace methods open the screens
 * over the tabs in R.id.fram1, each on the back stack under its class name.
 */
public class ExploreNearbyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.explore_start, container, false);
        String lanId = ((MainActivity) getActivity()).getPreferences().getString("Lan_Id", "");
        label(view, R.id.txtExplore, lanId, "Explore");
        label(view, R.id.btnActivities, lanId, "Activities").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new NewActivityList());
            }
        });
        label(view, R.id.btnHappenings, lanId, "Happenings").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new NewHappeningsList());
            }
        });
        label(view, R.id.btnPlaces, lanId, "Places").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new AllPlacesList());
            }
        });
        label(view, R.id.btnSearch, lanId, "Search").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceSearchFragment();
            }
        });
        final TextView beacons = label(view, R.id.btnBeacons, lanId, "Paintings");
        beacons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the button's current label as the title, along with an empty painting
                // list.
                startActivity(new Intent(getActivity(), BeaconsList.class).putExtra("title", beacons.getText().toString())
                        .putExtra("paintDetailsArray", new ArrayList<PaintDetailsModel>()));
            }
        });
        return view;
    }

    /**
     * Returns the view so its caller can attach a click listener in the same expression.
     */
    private TextView label(View view, int id, String lanId, String key) {
        TextView textView = view.findViewById(id);
        textView.setText(Constants.showMessage(getActivity(), lanId, key));
        return textView;
    }

    /** Shows fragment over the tabs, on the back stack under its class name. */
    protected void open(Fragment fragment) {
        // add rather than replace leaves the view below in place, and popping the back stack
        // removes only this fragment.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commit();
    }

    private void open(Fragment fragment, String... keysAndValues) {
        Bundle bundle = new Bundle();
        // keysAndValues must come in key/value pairs, because an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1. For example, ("a", "1", "b", "2") puts a=1 and
        // b=2.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        fragment.setArguments(bundle);
        // The arguments are set before open commits, so the fragment has them when it is created.
        open(fragment);
    }

    public void replaceNewSortActivity(int page) {
        NewSortActivity newSortActivity = new NewSortActivity();
        // The page number is handed to the new fragment before it is shown.
        newSortActivity.NewSortActivity(page);
        open(newSortActivity);
    }

    public void replaceNewFilterActivity(int page, float min, float max) {
        NewFilterActivity newFilterActivity = new NewFilterActivity();
        newFilterActivity.NewFilterActivity(page, min, max);
        open(newFilterActivity);
    }

    public void replaceActivityPlaceDetailsFragment(String actGroupId, String location, String groupGroupId) {
        open(new NewticketPlaceDetails(), "act_group_id", actGroupId, "location", location, "group_groupid", groupGroupId);
    }

    public void replaceNewActivityGroupList(String actId, String actGroupId, String groupGroupId) {
        open(new NewActivityGroupList(), "act_id", actId, "act_groupid", actGroupId, "group_groupid", groupGroupId);
    }

    public void replaceHappeningsDetailsFragment(String eventGroupId, String location) {
        open(new NewHappeningsDetails(), "event_group_id", eventGroupId, "location", location);
    }

    public void replaceSearchFragment() {
        // The "explore" message marks this as the explore-side search; the favourites tab passes
        // "fav".
        open(new NewSearchFragment(), "message", "explore");
    }

    /** date is yyyy-MM-dd, as TicketDetails reads it. */
    public void replaceTicketDetailsFragment(String date, String activityGroupId, String ticketTime, String activityName) {
        // activityName travels under the key ticketName.
        open(new TicketDetails(), "DATE", date, "activityGroupId", activityGroupId, "ticketTime", ticketTime, "ticketName", activityName);
    }

    public void replaceLocationFragment() {
        open(new NewSelectLocationFragment());
    }

    public void replaceTicketCalendarFragment(String actGroupId, String activityName) {
        // TicketCalendar reads these two keys and passes them on to TicketTime along with the
        // picked day.
        open(new TicketCalendar(), "activityGroupId", actGroupId, "activityName", activityName);
    }

    public void replacePlaceDetailsFragment(String placeId, String location, String placeGroupId) {
        open(new PlaceDetailsFragment(), "placeId", placeId, "placeGroupId", placeGroupId);
    }
}
