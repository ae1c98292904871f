/*
 * Tests the explore tab's activity screens inside MainActivity's fram1 container, on a 411×891 dp
 * screen. await waits for a new fragment of a given class to be on top, optionally with a given
 * row count. row scrolls a RecyclerView until a position is bound, and names reads place names
 * from those rows. The tests chain these helpers through paging, sort, filter, group, city picker
 * and details screens. Prefs values such as Category_Id, cityIdName and city_name, set before
 * start, choose which list loads. The Prefs store and the server from TestSupport are shared
 * across tests.
 */
package com.tellelor.tourisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NewActivityGroupList;
import com.tellelor.tourisma.activity.NewActivityList;
import com.tellelor.tourisma.activity.NewFilterActivity;
import com.tellelor.tourisma.activity.NewSelectLocationFragment;
import com.tellelor.tourisma.activity.NewSortActivity;
import com.tellelor.tourisma.activity.NewticketPlaceDetails;
import com.tellelor.tourisma.activity.NoInternet;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The explore tab's activities: list, sort, filter, city picker, group list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ActivitiesTest {

    /**
     * TestSupport.server() is called only for its effect before the activity is set up; its result
     * is dropped.
     */
    static MainActivity start() {
        TestSupport.server();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * fram1 holds this tab's screens, unlike fram2 in AccountTest. Gives null when the container
     * is empty.
     */
    static Fragment top(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fram1);
    }

    /** Waits until the screen on top is a fresh one of this class (not old) and its list has rows (-1: none). */
    static <T extends Fragment> T await(MainActivity a, Class<T> c, Fragment old, int listId, int rows) {
        // Each pass idles the main looper by 50 ms so posted and delayed work can run. The top
        // fragment must be of class c, not the old instance, and have a view. With listId 0
        // nothing else is checked. With rows < 0 the no-ticket text must be visible; otherwise the
        // adapter count must equal rows exactly. For example, await(a, NewActivityList.class,
        // list, R.id.activities_rv, 10) after a sort waits for a new list with 10 rows.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Fragment f = top(a);
            if (!c.isInstance(f) || f == old || f.getView() == null) return false;
            if (listId == 0) return true;
            RecyclerView rv = f.getView().findViewById(listId);
            // A list with no adapter yet counts as 0 rows.
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            return rows < 0 ? f.getView().findViewById(R.id.txt_no_ticket).getVisibility() == View.VISIBLE : n == rows;
        });
        // Reads the top fragment again instead of keeping the one seen inside the condition.
        return c.cast(top(a));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView rv, int position) {
        // A row far off screen has no view holder. It is scrolled to, then the looper is idled
        // until the holder for that position is bound.
        rv.scrollToPosition(position);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> names(Fragment f, int from, int to) {
        RecyclerView rv = f.getView().findViewById(R.id.activities_rv);
        List<String> l = new ArrayList<>();
        // from is included and to is not: names(list, 11, 13) gives rows 11 and 12.
        for (int i = from; i < to; i++) l.add(text(row(rv, i), R.id.place_txt));
        return l;
    }

    static NewActivityList openList(MainActivity a, int rows) {
        a.findViewById(R.id.btnActivities).performClick();
        // With old as null, any NewActivityList on top counts.
        return await(a, NewActivityList.class, null, R.id.activities_rv, rows);
    }

    @Test
    public void listShowsTheFirstPageAndLoadsTheNextOnesAtTheEnd() {
        MainActivity a = start();
        // The first page holds 10 rows.
        NewActivityList list = openList(a, 10);
        View v = list.getView();
        assertEquals("Activities", text(v, R.id.txt_activities));
        assertEquals("All cities", text(v, R.id.tv_place));
        View first = row(v.findViewById(R.id.activities_rv), 0);
        assertEquals("Dubai Creek Dhow Cruise", text(first, R.id.place_txt));
        assertEquals("Tours", text(first, R.id.nearby_category_txt));
        assertEquals("From AED100", text(first, R.id.ticket_txt));
        RecyclerView rv = v.findViewById(R.id.activities_rv);
        // Scrolling far past the end loads the second page, giving 20 rows.
        rv.scrollBy(0, 100000);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 20);
        ConnectivityManager connectivity = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null); // offline at the end: no page is lost
        rv.scrollBy(0, 100000);
        // With no active network, reaching the end opens NoInternet instead of loading.
        assertEquals(NoInternet.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Scrolls up and back down so the end is reached again once online. The third page adds 6
        // rows, 20 + 6 = 26, so no page was skipped while offline.
        rv.scrollBy(0, -500);
        rv.scrollBy(0, 100000);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 26);
        // Rows 11 and 12 come from the second page; rows 24 and 25 are the last two of the third.
        assertEquals(List.of("Snow Dome Park", "Grand Mosque Guided Tour"), names(list, 11, 13));
        assertEquals(List.of("Dubai Park Passes", "Abu Dhabi Island Hopping"), names(list, 24, 26));
    }

    /**
     * Gives the resource id the filter image's drawable was created from, so filter and
     * filter_activated can be told apart.
     */
    static int filterIcon(Fragment list) {
        return shadowOf(((ImageView) list.getView().findViewById(R.id.filter_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sortByPriceOrRateReordersTheListAndResetRestoresIt() {
        MainActivity a = start();
        NewActivityList list = openList(a, 10);
        // Expected first row after each round. Rounds 0 and 1 pick price rows 0 and 1. Round 2
        // picks price row 0 and then rate, and ends like round 1. Round 3 resets to the original
        // order.
        String[] firsts = {"Old Dubai Heritage Walk", "Skydive over the Palm", "Skydive over the Palm", "Dubai Creek Dhow Cruise"};
        for (int i = 0; i < 4; i++) {
            list.getView().findViewById(R.id.rl_sort).performClick();
            // listId 0: only the sort screen's arrival is awaited.
            View sort = await(a, NewSortActivity.class, list, 0, 0).getView();
            if (i < 2) {
                sort.findViewById(R.id.rl_price).performClick();
                row(sort.findViewById(R.id.priceList_rv), i).performClick();
                sort.findViewById(R.id.apply_btn).performClick();
            } else if (i == 2) {
                sort.findViewById(R.id.rl_price).performClick();
                RecyclerView prices = sort.findViewById(R.id.priceList_rv);
                row(prices, 0).performClick();
                sort.findViewById(R.id.rl_rate).performClick();
                // Choosing rate clears the price tick, so only the rate choice applies.
                assertEquals("only the last choice is ticked", View.GONE, row(prices, 0).findViewById(R.id.img_tick).getVisibility());
                sort.findViewById(R.id.apply_btn).performClick();
            } else {
                sort.findViewById(R.id.txtReset).performClick();
            }
            // Passing the previous list as old makes the wait end only on the rebuilt list, which
            // has 10 rows again.
            list = await(a, NewActivityList.class, list, R.id.activities_rv, 10);
            assertEquals(firsts[i], names(list, 0, 1).get(0));
            // The back stack holds one entry after every round, so sorting does not pile up list
            // screens.
            assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void filterByCityAndCategoryNarrowsTheListAndResetClearsIt() {
        MainActivity a = start();
        NewActivityList list = openList(a, 10);
        assertEquals(R.drawable.filter, filterIcon(list));
        // Each step is {tab, list, row index, expected rows}. City row 1 gives 7 rows from Abu
        // Dhabi. Category row 1 then narrows them to 2 while the city stays Abu Dhabi. The
        // all-zero step means reset, back to 10 rows.
        int[][] steps = {{R.id.rl_filterByCity, R.id.cityList_rv, 1, 7}, {R.id.rl_filterByCategory, R.id.categoryList_rv, 1, 2}, {0, 0, 0, 10}};
        String[] firsts = {"Grand Mosque Guided Tour", "Mangrove Kayaking", "Dubai Creek Dhow Cruise"};
        for (int i = 0; i < 3; i++) {
            list.getView().findViewById(R.id.rl_filter).performClick();
            // The filter screen must show its 4 cities before any tap.
            View filter = await(a, NewFilterActivity.class, null, R.id.cityList_rv, 4).getView();
            if (steps[i][0] != 0) {
                filter.findViewById(steps[i][0]).performClick();
                row(filter.findViewById(steps[i][1]), steps[i][2]).performClick();
                filter.findViewById(R.id.apply_btn).performClick();
            } else {
                filter.findViewById(R.id.txtReset).performClick();
            }
            list = await(a, NewActivityList.class, list, R.id.activities_rv, steps[i][3]);
            assertEquals(firsts[i], names(list, 0, 1).get(0));
            // The header shows the filtered city for the first two steps, and "All cities" after
            // the reset.
            assertEquals(i < 2 ? "Abu Dhabi" : "All cities", text(list.getView(), R.id.tv_place));
            assertEquals(i < 2 ? R.drawable.filter_activated : R.drawable.filter, filterIcon(list));
        }
    }

    /** Opens the list of theme parks and taps its last row, the group "Dubai Park Passes". */
    static NewActivityGroupList openGroup(MainActivity a) {
        // Category 3 is stored before the list opens, so the list loads that category's 6 rows.
        Prefs.putString(Constants.Category_Id, "3");
        NewActivityList list = openList(a, 6);
        RecyclerView rv = list.getView().findViewById(R.id.activities_rv);
        // Row 2 of this category has no price and shows "Not available".
        assertEquals("Not available", text(row(rv, 2), R.id.ticket_txt));
        // Row 5's bottom view opens the group, which is awaited with its 3 activities.
        row(rv, 5).findViewById(R.id.rlBottomView).performClick();
        return await(a, NewActivityGroupList.class, null, R.id.activities_rv, 3);
    }

    @Test
    public void aGroupRowOpensTheGroupWithItsActivities() {
        MainActivity a = start();
        NewActivityGroupList group = openGroup(a);
        View v = group.getView();
        assertEquals("Dubai Park Passes", text(v, R.id.experience_title));
        assertEquals("Three parks, one resort: pick the park you like", text(v, R.id.experience_title_tags_text));
        assertEquals(List.of("Motion Valley Park", "Brick Kingdom Park", "Movie Lot Park"), names(group, 0, 3));
        View second = row(v.findViewById(R.id.activities_rv), 1);
        // Group rows word the price "Starting from", where list rows use "From".
        assertEquals("Starting from AED200", text(second, R.id.ticket_txt));
        second.findViewById(R.id.rl_main_img).performClick();
        NewticketPlaceDetails details = await(a, NewticketPlaceDetails.class, null, 0, 0);
        // The details fragment is on top before its data arrive, so the name is awaited.
        TestSupport.waitFor(() -> text(details.getView(), R.id.tv_full_name).equals("Brick Kingdom Park"));
    }

    /**
     * Opens the picker from the given fragment's ll_change_city and waits for its 4 locations.
     */
    static void pickCity(MainActivity a, Fragment from, String city) {
        from.getView().findViewById(R.id.ll_change_city).performClick();
        NewSelectLocationFragment picker = await(a, NewSelectLocationFragment.class, null, R.id.location_rv, 4);
        assertEquals("Your location", text(picker.getView(), R.id.txtTitle));
        RecyclerView rv = picker.getView().findViewById(R.id.location_rv);
        // The loop has no bound; it ends only when a row's text equals city.
        for (int i = 0; ; i++) {
            // Each picker row is itself a TextView.
            if (((TextView) row(rv, i)).getText().toString().equals(city)) {
                row(rv, i).performClick();
                break;
            }
        }
    }

    @Test
    public void thePickedCityIsStoredAndShownInTheHeaders() {
        MainActivity a = start();
        NewActivityGroupList group = openGroup(a);
        pickCity(a, group, "Abu Dhabi");
        View old = group.getView();
        // Picking Abu Dhabi keeps the same group fragment but gives it a new view showing no
        // tickets.
        TestSupport.waitFor(() -> group.getView() != old && group.getView().findViewById(R.id.txt_no_ticket).getVisibility() == View.VISIBLE);
        assertSame(group, top(a));
        assertEquals("Abu Dhabi", text(group.getView(), R.id.tv_place));
        assertEquals("Start exploring", text(group.getView(), R.id.tv_your_location_search_result));
        // The picked city's name is stored in the activity's preferences, and its id "2" in Prefs.
        assertEquals("Abu Dhabi", a.getPreferences().getString(Preference.Pref_City, ""));
        assertEquals("2", Prefs.getString(Constants.cityIdName, ""));
        pickCity(a, group, "Dubai");
        // Picking Dubai puts a new group fragment on top with 3 activities.
        NewActivityGroupList dubai = await(a, NewActivityGroupList.class, null, R.id.activities_rv, 3);
        assertEquals("Dubai", text(dubai.getView(), R.id.tv_place));

        row(dubai.getView().findViewById(R.id.activities_rv), 0).findViewById(R.id.rlBottomView).performClick();
        NewticketPlaceDetails details = await(a, NewticketPlaceDetails.class, null, 0, 0);
        assertEquals("Dubai", text(details.getView(), R.id.tv_map_location));
        pickCity(a, details, "Sharjah");
        // On the details screen, picking Sharjah updates the location text on the fragment already
        // shown.
        TestSupport.waitFor(() -> "Sharjah".equals(text(details.getView(), R.id.tv_map_location)));
        assertEquals("Start exploring", text(details.getView(), R.id.tv_your_location_header5));
        // Three back-stack entries: list, group and details.
        assertEquals(3, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void anEmptyResultShowsSorryNoTickets() {
        // City 4 with category 1 is set before start, so the list comes back empty and rows -1 is
        // awaited.
        Prefs.putString(Constants.cityIdName, "4");
        Prefs.putString(Constants.city_name, "Ras Al Khaimah");
        Prefs.putString(Constants.Category_Id, "1");
        MainActivity a = start();
        a.findViewById(R.id.btnActivities).performClick();
        NewActivityList list = await(a, NewActivityList.class, null, R.id.activities_rv, -1);
        assertEquals("Sorry, no tickets found", text(list.getView(), R.id.txt_no_ticket));
        assertEquals("Ras Al Khaimah", text(list.getView(), R.id.tv_place));
        // The preset city and category show the activated filter icon.
        assertEquals(R.drawable.filter_activated, filterIcon(list));
    }

    static boolean shows(View v, String text) {
        // Depth-first search for a shown TextView with exactly this text anywhere under v. It
        // finds messages that are not part of the fragment's own view.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void applyingNoFilterOrSortShowsAnErrorAndStays() {
        MainActivity a = start();
        NewActivityList list = openList(a, 10);
        list.getView().findViewById(R.id.rl_filter).performClick();
        NewFilterActivity filter = await(a, NewFilterActivity.class, null, R.id.cityList_rv, 4);
        // Applying with nothing chosen shows an error, and the filter stays on top.
        filter.getView().findViewById(R.id.apply_btn).performClick();
        TestSupport.waitFor(() -> shows(a.getWindow().getDecorView(), "Please choose at least one filter"));
        assertSame(filter, top(a));
        filter.getView().findViewById(R.id.img_close).performClick();
        // Closing the filter brings the list back on top, from which the sort screen is opened.
        await(a, NewActivityList.class, null, 0, 0).getView().findViewById(R.id.rl_sort).performClick();
        NewSortActivity sort = await(a, NewSortActivity.class, null, 0, 0);
        sort.getView().findViewById(R.id.apply_btn).performClick();
        TestSupport.waitFor(() -> shows(a.getWindow().getDecorView(), "Please choose a sort order"));
        assertSame(sort, top(a));
    }
}
