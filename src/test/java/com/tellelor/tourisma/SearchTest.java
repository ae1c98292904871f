/*
 * Drives the search screen of MainActivity under Robolectric. Typing into etSearchPlace narrows
 * the result list; tapping a result opens the matching details fragment, whose arguments the test
 * checks; and each tap is recorded on the server as search history for the device id stored in
 * Prefs. Rows here are read from a RecyclerView that has been measured and laid out, so only
 * attached children count and taps reach real child views. Each test stores its own device id, so
 * history counted in one test is kept apart from another's.
 */
package com.tellelor.tourisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.tellelor.tourisma.activity.PlaceDetailsFragment;
import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NewHappeningsDetails;
import com.tellelor.tourisma.activity.NewSearchFragment;
import com.tellelor.tourisma.activity.NewticketPlaceDetails;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The device id is stored under Constants.fcm_regid after setup, and recorded history for it
     * carries the owner "device:" plus this id.
     */
    private MainActivity start(String deviceId) {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Prefs.putString(Constants.fcm_regid, deviceId);
        return activity;
    }

    /** Opens the search from the explore start page and waits for its lists. */
    private static View openSearch(MainActivity activity) {
        activity.findViewById(R.id.btnSearch).performClick();
        return searchView(activity);
    }

    /**
     * Waits for NewSearchFragment on top, then for the result list's adapter; the history list has
     * no wait of its own.
     */
    private static View searchView(MainActivity activity) {
        TestSupport.waitFor(() -> top(activity) instanceof NewSearchFragment);
        View view = top(activity).getView();
        TestSupport.waitFor(() -> list(view, R.id.search_recycler_view).getAdapter() != null);
        return view;
    }

    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fram1);
    }

    private static RecyclerView list(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Measures and lays out at exactly 480 by 20000 pixels so every row of these lists is attached
     * as a child, then returns each child's txtPlaceName in order; calling it again lays the list
     * out afresh after the text changes.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtPlaceName)).getText().toString());
        }
        return names;
    }

    /**
     * Child indexes match those in names because rows() has just laid the list out, so the click
     * lands on the row whose name matched.
     */
    private static void tap(RecyclerView list, String name) {
        List<String> names = rows(list);
        assertTrue(name + " in " + names, names.contains(name));
        list.getChildAt(names.indexOf(name)).findViewById(R.id.txtPlaceName).performClick();
    }

    private static void type(View search, String text) {
        ((EditText) search.findViewById(R.id.etSearchPlace)).setText(text);
    }

    @Test
    public void historyShowsFirstTypingNarrowsAndClearingShowsAll() {
        MainActivity activity = start("device-narrow");
        View search = openSearch(activity);
        // Before any typing, the history list is shown and the result list is hidden.
        assertEquals("Search", ((TextView) search.findViewById(R.id.txtSearch)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.user_search_recycler_view).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_recycler_view).getVisibility());
        // The adapter's full count is taken while the results are still hidden, for comparison
        // once the text is cleared.
        int all = list(search, R.id.search_recycler_view).getAdapter().getItemCount();

        type(search, "heritage");
        assertEquals(View.GONE, search.findViewById(R.id.user_search_recycler_view).getVisibility());
        assertEquals(List.of("Heritage House Museum", "Heritage Crafts Fair", "Old Dubai Heritage Walk",
                "Heart of Sharjah Heritage Tour"), rows(list(search, R.id.search_recycler_view)));

        // Clearing the text brings back every result; all > 40 also shows that the tall layout
        // attached them all.
        type(search, "");
        assertEquals(all, rows(list(search, R.id.search_recycler_view)).size());
        assertTrue(all > 40);
    }

    /**
     * Keys and values alternate, so ("placeId", "3001", "placeGroupId", "3501") checks two
     * arguments; only the given keys are compared, and an odd count throws an index error.
     */
    private static void assertArgs(Fragment fragment, Class<?> type, String... keysAndValues) {
        assertTrue(String.valueOf(fragment), type.isInstance(fragment));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            assertEquals(keysAndValues[i + 1], fragment.getArguments().getString(keysAndValues[i]));
        }
    }

    @Test
    public void aTappedResultOpensItsDetailsAndIsInTheHistoryNextTime() {
        MainActivity activity = start("device-tap");
        // The stored city is expected as the happening's location argument, while the activity
        // result gets " ".
        activity.getPreferences().edit().putString(Preference.Pref_City, "Dubai").commit();
        View search = openSearch(activity);
        type(search, "heritage");
        tap(list(search, R.id.search_recycler_view), "Old Dubai Heritage Walk");
        TestSupport.waitFor(() -> top(activity) instanceof NewticketPlaceDetails);
        assertArgs(top(activity), NewticketPlaceDetails.class, "act_group_id", "102", "location", " ");
        // The search fragment's view is still held after details open, so further taps go through
        // the same list.
        tap(list(search, R.id.search_recycler_view), "Heritage Crafts Fair");
        TestSupport.waitFor(() -> top(activity) instanceof NewHappeningsDetails);
        assertArgs(top(activity), NewHappeningsDetails.class, "event_group_id", "2009", "location", "Dubai");
        tap(list(search, R.id.search_recycler_view), "Heritage House Museum");
        TestSupport.waitFor(() -> top(activity) instanceof PlaceDetailsFragment);
        assertArgs(top(activity), PlaceDetailsFragment.class, "placeId", "3001", "placeGroupId", "3501");
        // Three taps should leave three history records on the server for this device's owner.
        TestSupport.waitFor(() -> TestSupport.server().recorded("search_history").stream()
                .filter(h -> h.get("owner").equals("device:device-tap")).count() == 3);

        // Popping the last details returns to the page that holds iv_search_map, which reopens the
        // search.
        activity.getSupportFragmentManager().popBackStackImmediate();
        top(activity).getView().findViewById(R.id.iv_search_map).performClick();
        View again = searchView(activity);
        // History lists the tapped results newest first.
        assertEquals(List.of("Heritage House Museum", "Heritage Crafts Fair", "Old Dubai Heritage Walk"),
                rows(list(again, R.id.user_search_recycler_view)));
    }

    @Test
    public void fromTheFavouritesTabPlacesAndActivitiesOpenInsideIt() {
        MainActivity activity = start("device-fav");
        activity.findViewById(R.id.tab_favourite).performClick();
        FragmentManager tab = activity.favouriteFragment.getChildFragmentManager();
        View search = tab.findFragmentById(R.id.fav_container).getView();
        TestSupport.waitFor(() -> list(search, R.id.search_recycler_view).getAdapter() != null);
        type(search, "heritage");
        tap(list(search, R.id.search_recycler_view), "Heart of Sharjah Heritage Tour");
        TestSupport.waitFor(() -> tab.findFragmentById(R.id.fav_container) instanceof NewticketPlaceDetails);
        assertArgs(tab.findFragmentById(R.id.fav_container), NewticketPlaceDetails.class, "act_group_id", "119");
        assertEquals(null, top(activity));
        tab.popBackStackImmediate();
        tap(list(search, R.id.search_recycler_view), "Heritage House Museum");
        TestSupport.waitFor(() -> tab.findFragmentById(R.id.fav_container) instanceof PlaceDetailsFragment);
        assertArgs(tab.findFragmentById(R.id.fav_container), PlaceDetailsFragment.class, "placeId", "3001", "placeGroupId", "3501");
    }
}
