/*
 * Drives the places screens of MainActivity under Robolectric against the server that
 * TestSupport.server() sets up before each test. The screens covered are the places list opened
 * from explore with its paging, the city/category/mood filter, the price/rating/distance sort, the
 * details page with its ticket packages, and a free place opened from the favourites tab. The
 * helpers read whichever fragment sits in the fram1 container and find its views by id. They build
 * list rows by binding adapter view holders directly, so each assertion reads the text a bound row
 * shows for the data the server returned.
 */
package com.tellelor.tourisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellelor.tourisma.activity.AllPlacesList;
import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NewPlaceFilterActivity;
import com.tellelor.tourisma.activity.NewPlacesSortActivity;
import com.tellelor.tourisma.activity.PlaceDetailsFragment;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Built fresh in start() for each test; every helper reaches fragments and views through it.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // The server is set up before the activity is built, so requests made during setup()
        // already find it.
        TestSupport.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fragment currently shown in fram1, or null when that container holds none, as the favourites
     * test expects.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fram1);
    }

    /**
     * The view is looked up in the fragment on top before the tap, so the id must exist there or
     * the lookup throws; the waitFor condition is already true when passed.
     */
    private void click(int id) {
        top().getView().findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Waits for an adapter holding at least rows items, not exactly that many, so callers assert
     * exact counts themselves; with rows 0 it only waits for an adapter to be set.
     */
    private RecyclerView list(int id, int rows) {
        RecyclerView rv = top().getView().findViewById(id);
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= rows);
        return rv;
    }

    /**
     * Creates a holder for the position's view type and binds it, so no layout is needed; the view
     * is detached from the list, and each call makes a new holder, so two calls for one position
     * return two different views.
     */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Binds each row in turn and compares place_name_txt, then binds the match again and returns
     * that fresh view; with no match it throws AssertionError naming the missing row, which fails
     * the test.
     */
    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (text(row(rv, i), R.id.place_name_txt).equals(name)) return row(rv, i);
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Reads img_tick from a freshly bound row, so the tick reflects the adapter's data at the
     * moment of the call, not an earlier row view.
     */
    private static boolean ticked(RecyclerView rv, String name) {
        return row(rv, name).findViewById(R.id.img_tick).getVisibility() == View.VISIBLE;
    }

    /**
     * Waits for count rows, then joins their place_txt with ", "; with count 3 it gives "A, B, C",
     * and later rows are ignored, so the assertions cover only the head of the list.
     */
    private String names(int count) {
        RecyclerView rv = list(R.id.places_rv, count);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) b.append(i == 0 ? "" : ", ").append(text(row(rv, i), R.id.place_txt));
        return b.toString();
    }

    /**
     * btnPlaces is looked up on the activity, not the top fragment, because the explore page is
     * what holds it.
     */
    private void openPlaces() {
        activity.findViewById(R.id.btnPlaces).performClick();
        TestSupport.waitFor(() -> top() instanceof AllPlacesList);
    }

    @Test
    public void placesListOpensFromExploreLoadsMorePagesAndOpensFilterAndSort() {
        openPlaces();
        assertEquals("All cities", text(top().getView(), R.id.tv_place));
        // The first page holds exactly ten places; the next line checks the exact count.
        RecyclerView rv = list(R.id.places_rv, 10);
        assertEquals(10, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("Heritage House Museum", text(first, R.id.place_txt));
        assertEquals("Museums", text(first, R.id.nearby_category_txt));
        assertEquals("Starting from AED 30", text(first, R.id.ticket_txt));
        assertEquals("Free", text(row(rv, 2), R.id.ticket_txt));

        // Scrolling far past the end should request the next page, after which the list holds at
        // least 16 rows and row 15 is the sixteenth place.
        rv.scrollBy(0, 100000);
        list(R.id.places_rv, 16);
        assertEquals("Old Fort Museum", text(row(rv, 15), R.id.place_txt));

        click(R.id.rl_filter);
        assertTrue(top() instanceof NewPlaceFilterActivity);
        // Closing the filter puts the places list back on top, so rl_sort is found in it.
        click(R.id.img_close);
        click(R.id.rl_sort);
        assertTrue(top() instanceof NewPlacesSortActivity);
    }

    @Test
    public void filterNarrowsByCityCategoryAndMoodEachWithItsOwnTickAndResetClears() {
        openPlaces();
        click(R.id.rl_filter);
        // Applying with nothing chosen keeps the filter screen on top.
        click(R.id.apply_btn);
        assertTrue("nothing chosen: the filter stays", top() instanceof NewPlaceFilterActivity);

        // The three lists are fetched while present so their references still work after a section
        // is collapsed.
        RecyclerView cities = list(R.id.cityList_rv, 4), categories = list(R.id.categoryList_rv, 5), moods = list(R.id.moodslist_rv, 5);
        click(R.id.rl_filterByCity);
        // The row is a detached bound view, so performClick runs only the click listener the
        // adapter set during binding.
        row(cities, "Abu Dhabi").performClick();
        // Opening the moods section hides the city list but keeps Abu Dhabi ticked, as the next
        // assertion checks.
        click(R.id.rl_filterBymoods);
        assertEquals(View.GONE, cities.getVisibility());
        assertTrue(!ticked(moods, "Family fun") && ticked(cities, "Abu Dhabi"));
        row(moods, "Cultural").performClick();
        assertTrue(ticked(moods, "Cultural") && ticked(cities, "Abu Dhabi") && !ticked(cities, "Sharjah"));
        click(R.id.rl_filterByCategory);
        row(categories, "Museums").performClick();
        // Tapping the hidden city section again shows its list on the first tap.
        click(R.id.rl_filterByCity);
        assertEquals("a hidden list opens on the first tap", View.VISIBLE, cities.getVisibility());

        // Abu Dhabi with Cultural and Museums together leaves exactly one place, and after
        // applying the back stack holds a single entry.
        click(R.id.apply_btn);
        assertTrue(top() instanceof AllPlacesList);
        assertEquals("Abu Dhabi", text(top().getView(), R.id.tv_place));
        assertEquals("Island Museum", names(1));
        assertEquals(1, list(R.id.places_rv, 1).getAdapter().getItemCount());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        click(R.id.rl_filter);
        // The reopened filter shows the chosen city after ": ".
        assertEquals(": Abu Dhabi", text(top().getView(), R.id.txtCity));
        // Reset returns straight to the places list with "All cities" and the full ten-row first
        // page.
        click(R.id.txtReset);
        assertEquals("All cities", text(top().getView(), R.id.tv_place));
        assertEquals(10, list(R.id.places_rv, 10).getAdapter().getItemCount());
    }

    @Test
    public void aFilterThatMatchesNothingSaysSo() {
        // These ids are stored in Prefs before the list opens, so the list loads already filtered,
        // with a city and category pair for which the server returns no places.
        Prefs.putString("City_Id", "4");
        Prefs.putString("Category_Id", "4");
        openPlaces();
        View notFound = top().getView().findViewById(R.id.txt_no_places);
        TestSupport.waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals("Sorry, no places found", ((TextView) notFound).getText().toString());
        // With rows 0, list() only waits for an adapter; the exact count of zero is asserted here.
        assertEquals(0, list(R.id.places_rv, 0).getAdapter().getItemCount());
    }

    @Test
    public void sortOrdersByPriceRatingOrDistanceWhicheverWasChosenLast() {
        // The stored coordinates feed the distance sort and dist_txt; commit() writes them
        // synchronously, before the list opens.
        activity.getPreferences().edit().putString("latitude2", "24.4539").putString("longitude2", "54.3773").commit();
        openPlaces();
        click(R.id.rl_sort);
        click(R.id.apply_btn);
        assertTrue("nothing chosen: the sort stays", top() instanceof NewPlacesSortActivity);
        click(R.id.rl_price);
        row(list(R.id.priceList_rv, 2), "Price: high to low").performClick();
        click(R.id.apply_btn);
        // Price high to low orders the head of the list as the four names below.
        assertEquals("Sky Tower, Island Museum, Gallery of Modern Art, Heritage House Museum", names(4));

        click(R.id.rl_sort);
        // Choosing rating after price replaces the price order, so the list that follows is
        // ordered by rating alone.
        click(R.id.rl_rate);
        click(R.id.apply_btn);
        assertTrue(top() instanceof AllPlacesList);
        assertEquals("Grand Mosque, Sky Tower, Gallery of Modern Art", names(3));

        click(R.id.rl_sort);
        // The sort screen reopens with the rating tick shown for the choice last applied.
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.img_tick_rate).getVisibility());
        click(R.id.rl_dist);
        click(R.id.apply_btn);
        assertEquals("Waterfront Mall, Corniche Beach, Island Museum", names(3));
        // The first place by distance from the stored point shows "4.6 km".
        assertEquals("4.6 km", text(row(list(R.id.places_rv, 1), 0), R.id.dist_txt));

        click(R.id.rl_sort);
        // Reset brings back the default order the list first loaded with.
        click(R.id.txtReset);
        assertEquals("Heritage House Museum, Gallery of Modern Art", names(2));
    }

    /**
     * Row 0 of the default list is Heritage House Museum; the wait also checks the name text so
     * the details data has arrived, not just the fragment.
     */
    private void openHeritageHouse() {
        openPlaces();
        row(list(R.id.places_rv, 1), 0).performClick();
        TestSupport.waitFor(() -> top() instanceof PlaceDetailsFragment
                && text(top().getView(), R.id.txtPlaceName).equals("Heritage House Museum"));
    }

    @Test
    public void placeDetailsShowTheNameDescriptionPriceAndOpenThePackages() {
        openHeritageHouse();
        View details = top().getView();
        assertEquals("Museums", text(details, R.id.txtCategory));
        assertEquals("Heritage House Museum in Dubai: a place locals love and visitors remember.", text(details, R.id.txtDescription));
        assertEquals("Starting from AED 30", text(details, R.id.txtPrice));
        assertEquals("Type of ticket", text(details, R.id.btnTickets));
        // The ticket button replaces the details with TicketType in fram1.
        click(R.id.btnTickets);
        assertTrue(top() instanceof TicketType);
        assertEquals("Type of ticket", text(top().getView(), R.id.txtTitle));
    }

    @Test
    public void ticketTypeListsEachPackageWithItsPriceAndTextsAndCloses() {
        openHeritageHouse();
        click(R.id.btnTickets);
        RecyclerView packages = list(R.id.ticketType_rv, 2);
        assertEquals(2, packages.getAdapter().getItemCount());
        assertEquals("Guided", text(row(packages, 1), R.id.ticket_name));
        View standard = row(packages, 0);
        assertEquals("Standard", text(standard, R.id.ticket_name));
        assertEquals("AED 30", text(standard, R.id.txt_amt));
        assertEquals("Five restored rooms and a courtyard.", text(standard, R.id.ticket_info_txt));
        // The included and policies tabs each rewrite the same ticket_info_txt in this bound row,
        // and the indicator views mark which tab is selected.
        standard.findViewById(R.id.rl_included).performClick();
        assertEquals("Entry for one person; free audio guide in four languages.", text(standard, R.id.ticket_info_txt));
        standard.findViewById(R.id.rl_policies).performClick();
        assertEquals("Valid on the chosen day only. Non-refundable after entry.", text(standard, R.id.ticket_info_txt));
        assertEquals(View.VISIBLE, standard.findViewById(R.id.vw_policies).getVisibility());
        assertEquals(View.GONE, standard.findViewById(R.id.vw_highlight).getVisibility());
        click(R.id.img_close);
        assertTrue(top() instanceof PlaceDetailsFragment);
    }

    @Test
    public void aFreePlaceOpenedFromFavouritesStaysInThatTabWithoutTickets() {
        // The favourites tab keeps its own fragments in fav_container of favouriteFragment's child
        // manager, apart from fram1.
        activity.findViewById(R.id.tab_favourite).performClick();
        TestSupport.waitFor(() -> activity.favouriteFragment.getView() != null);
        EditText search = activity.favouriteFragment.getView().findViewById(R.id.etSearchPlace);
        RecyclerView results = activity.favouriteFragment.getView().findViewById(R.id.search_recycler_view);
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // The search text is set before row 0 is bound, so row 0 is expected to be Creek Park at
        // that point.
        search.setText("Creek Park");
        row(results, 0).findViewById(R.id.txtPlaceName).performClick();
        TestSupport.waitFor(() -> activity.favouriteFragment.getChildFragmentManager().findFragmentById(R.id.fav_container) instanceof PlaceDetailsFragment);
        View details = activity.favouriteFragment.getChildFragmentManager().findFragmentById(R.id.fav_container).getView();
        TestSupport.waitFor(() -> text(details, R.id.txtPlaceName).equals("Creek Park"));
        assertEquals("Free", text(details, R.id.txtPrice));
        assertEquals(View.GONE, details.findViewById(R.id.btnTickets).getVisibility());
        // fram1 stays empty because the details opened inside the tab's own container.
        assertTrue(top() == null);
    }
}
