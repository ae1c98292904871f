/*
 * Robolectric tests of the happenings list and its filter, sort and details screens, run against
 * the test server. openList starts the server, builds MainActivity and taps the happenings button.
 * Each screen is a fragment in the activity's support fragment manager, found by top, and each
 * helper waits until that fragment has a view and its data has arrived. Rows are read by binding
 * every adapter position into a fresh holder, so rows off screen count too. Choices are made
 * through the fragments' own controls, then checked on the reloaded list and in the shared Prefs
 * store.
 */
package com.tellelor.tourisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.jaygoo.widget.RangeSeekBar;
import com.nispok.snackbar.SnackbarManager;
import com.pixplicity.easyprefs.library.Prefs;
import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NewFilterActivity;
import com.tellelor.tourisma.activity.NewHappeningsDetails;
import com.tellelor.tourisma.activity.NewHappeningsList;
import com.tellelor.tourisma.activity.NewSortActivity;
import com.tellelor.tourisma.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HappeningsTest {

    /**
     * Set by openList and read by top and the tests, so each test calls openList before any other
     * helper.
     */
    private MainActivity activity;

    private View openList() {
        TestSupport.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnHappenings).performClick();
        return listView();
    }

    /** The newest happenings list, once its first page is in. */
    private View listView() {
        TestSupport.waitFor(() -> top(NewHappeningsList.class) != null && top(NewHappeningsList.class).getView() != null);
        View view = top(NewHappeningsList.class).getView();
        // The first page is in when either the adapter has rows or the no-events text is shown,
        // which also covers an empty result.
        TestSupport.waitFor(() -> rv(view, R.id.happenings_rv).getAdapter().getItemCount() > 0
                || view.findViewById(R.id.txt_no_events).getVisibility() == View.VISIBLE);
        return view;
    }

    /**
     * Returns the last matching fragment in the manager's list, or null when none matches.
     */
    private <T extends Fragment> T top(Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    private static RecyclerView rv(View view, int id) {
        return view.findViewById(id);
    }

    /** Each row of the list as the user sees it (bound into a fresh row view). */
    private static List<View> rows(RecyclerView rv) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are created and bound straight from the adapter, not from layout, so every
            // item is read without measuring. These views are not attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(rv)) texts.add(text(row, id));
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, int id, String text) {
        // Returns the first row whose text matches; with no match it fails with the missing text.
        for (View row : rows(rv)) if (text(row, id).equals(text)) return row;
        throw new AssertionError("no row " + text);
    }

    private View openFilter(View list) {
        list.findViewById(R.id.rl_filter).performClick();
        TestSupport.waitFor(() -> top(NewFilterActivity.class) != null && top(NewFilterActivity.class).getView() != null);
        View filter = top(NewFilterActivity.class).getView();
        // The city list's adapter is set once the filter's data has loaded, so the test waits for
        // it before tapping.
        TestSupport.waitFor(() -> rv(filter, R.id.cityList_rv).getAdapter() != null);
        return filter;
    }

    private View openSort(View list) {
        list.findViewById(R.id.rl_sort).performClick();
        TestSupport.waitFor(() -> top(NewSortActivity.class) != null && top(NewSortActivity.class).getView() != null);
        return top(NewSortActivity.class).getView();
    }

    private static void pick(View filter, int layout, LocalDate day) {
        filter.findViewById(layout).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate months run 1 to 12, while the dialog takes 0 to 11, hence the minus one.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button confirms the date. The wait ensures the dialog has closed before the
        // next step.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing());
    }

    private static String snackbar() {
        TestSupport.waitFor(() -> SnackbarManager.getCurrentSnackbar() != null);
        return SnackbarManager.getCurrentSnackbar().getText().toString();
    }

    /**
     * Matching event_group_id keeps an earlier details fragment from being taken for the new one.
     * The title must be filled before the view is returned.
     */
    private View details(String eventGroupId) {
        TestSupport.waitFor(() -> top(NewHappeningsDetails.class) != null
                && eventGroupId.equals(top(NewHappeningsDetails.class).getArguments().getString("event_group_id"))
                && top(NewHappeningsDetails.class).getView() != null);
        View view = top(NewHappeningsDetails.class).getView();
        TestSupport.waitFor(() -> text(view, R.id.tv_full_name).length() > 0);
        return view;
    }

    @Test
    public void listOpensFromExplorePagesAndLeadsToDetailsFilterAndSort() {
        View list = openList();
        RecyclerView rv = rv(list, R.id.happenings_rv);
        assertEquals("Happenings", text(list, R.id.txt_happenings));
        assertEquals("All cities", text(list, R.id.tv_place));
        // The first page holds 10 items; paid rows show "AED" and the price with no space.
        assertEquals(10, rv.getAdapter().getItemCount());
        View first = rows(rv).get(0);
        assertEquals("Saadiyat Sculpture Walk", text(first, R.id.place_txt));
        assertEquals("Free", text(first, R.id.ticket_txt));
        assertEquals("AED120", text(row(rv, R.id.place_txt, "Creek Jazz Nights"), R.id.ticket_txt));

        // The list is laid out, then scrolled far past its end so that it asks for the next page,
        // which brings the total to 13.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.scrollBy(0, 100000);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 13);
        assertTrue(texts(rv, R.id.place_txt).contains("Book Fair Readings"));

        row(rv, R.id.place_txt, "Creek Jazz Nights").performClick();
        assertEquals("Creek Jazz Nights", text(details("2001"), R.id.tv_full_name));
        // Popping the back stack returns from details to the list.
        activity.getSupportFragmentManager().popBackStackImmediate();

        assertEquals(View.VISIBLE, openFilter(list).findViewById(R.id.hap_filttlayout).getVisibility());
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("Sorting", text(openSort(list), R.id.txtTitle));
    }

    @Test
    public void filterByCityCategoryAndPriceNarrowsTheList() {
        View filter = openFilter(openList());
        // 250 is the upper bound shown before any price is chosen.
        assertEquals("250", text(filter, R.id.max_valuetext));
        filter.findViewById(R.id.rl_filterByCity).performClick();
        row(rv(filter, R.id.cityList_rv), R.id.place_name_txt, "Dubai").findViewById(R.id.rl_city_selection).performClick();
        filter.findViewById(R.id.rl_filterByCategory).performClick();
        row(rv(filter, R.id.categoryList_rv), R.id.place_name_txt, "Art and exhibitions").findViewById(R.id.rl_city_selection).performClick();
        ((RangeSeekBar) filter.findViewById(R.id.rangeSeekbar)).setValue(50, 150);
        assertEquals("150", text(filter, R.id.max_valuetext));
        filter.findViewById(R.id.apply_btn).performClick();

        View list = listView();
        // Only one event matches this city, category and price range; the place label then shows
        // the chosen city.
        assertEquals(Arrays.asList("Desert Light Art Show"), texts(rv(list, R.id.happenings_rv), R.id.place_txt));
        assertEquals("Dubai", text(list, R.id.tv_place));
        // Applying the filter leaves exactly one back-stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        filter = openFilter(list);
        ((RangeSeekBar) filter.findViewById(R.id.rangeSeekbar)).setValue(0, 50);
        filter.findViewById(R.id.apply_btn).performClick();
        list = listView();
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_no_events).getVisibility());
        assertEquals("Sorry, no events found", text(list, R.id.txt_no_events));
    }

    @Test
    public void freeEntryAndDatesNarrowTheListAndResetClearsThem() {
        View filter = openFilter(openList());
        CheckBox free = filter.findViewById(R.id.free_entry);
        assertFalse(free.isChecked());
        assertTrue(filter.findViewById(R.id.rangeSeekbar).isEnabled());
        filter.findViewById(R.id.apply_btn).performClick();
        // Applying with nothing chosen shows a snackbar instead of reloading.
        assertEquals("Please choose at least one filter", snackbar());

        ((RangeSeekBar) filter.findViewById(R.id.rangeSeekbar)).setValue(10, 200);
        // Ticking free entry also disables the price range.
        filter.findViewById(R.id.free_layout).performClick();
        assertTrue(free.isChecked());
        assertFalse(filter.findViewById(R.id.rangeSeekbar).isEnabled());
        LocalDate today = LocalDate.now();
        pick(filter, R.id.from_layout, today.plusDays(25));
        // The end date is set earlier than the start date. The assertion below expects the start
        // to be moved back to that earlier day.
        pick(filter, R.id.to_layout, today.plusDays(20));
        // Parts are not zero-padded, so the third month and seventh day read "-3-7".
        String from = today.plusDays(20).getYear() + "-" + today.plusDays(20).getMonthValue() + "-" + today.plusDays(20).getDayOfMonth();
        assertEquals(from, text(filter, R.id.from_date));
        filter.findViewById(R.id.apply_btn).performClick();

        View list = listView();
        assertEquals(Arrays.asList("Saadiyat Sculpture Walk"), texts(rv(list, R.id.happenings_rv), R.id.place_txt));
        // With free entry the stored range is min "0" and an empty max, not the 10 to 200 set on
        // the seekbar.
        assertEquals("0", Prefs.getString(Constants.min_price, ""));
        assertEquals("", Prefs.getString(Constants.max_price, "x"));

        filter = openFilter(list);
        assertTrue(((CheckBox) filter.findViewById(R.id.free_entry)).isChecked());
        // Reset reloads the full first page and clears the stored free-entry flag and start date,
        // so the box is unticked on reopening.
        filter.findViewById(R.id.txtReset).performClick();
        list = listView();
        assertEquals(10, rv(list, R.id.happenings_rv).getAdapter().getItemCount());
        assertEquals("0", Prefs.getString(Constants.free_entry, ""));
        assertEquals("", Prefs.getString(Constants.start_date, "x"));
        assertFalse(((CheckBox) openFilter(list).findViewById(R.id.free_entry)).isChecked());
    }

    @Test
    public void storedPriceAboveANarrowerRangeIsBroughtIntoIt() {
        View list = openList();
        // A stored range is written before the filter opens. The max of 500 is shown as the 250
        // bound, while the min of 100 is kept.
        Prefs.putString(Constants.min_price, "100");
        Prefs.putString(Constants.max_price, "500");
        View filter = openFilter(list);
        assertEquals("250", text(filter, R.id.max_valuetext));
        assertEquals("100", text(filter, R.id.min_valuetext));
        filter.findViewById(R.id.apply_btn).performClick();
        // Apply without changes uses that range, giving these three events in this order.
        assertEquals(Arrays.asList("Creek Jazz Nights", "Corniche Classical Evening", "Marina Half Marathon"),
                texts(rv(listView(), R.id.happenings_rv), R.id.place_txt));
    }

    @Test
    public void sortOrdersThePriceRateAndDistance() {
        View list = openList();
        // The user's position for the distance sort is read from these activity preference keys.
        activity.getPreferences().edit().putString("latitude2", "25.3463").putString("longitude2", "55.4209").commit();
        View sort = openSort(list);
        sort.findViewById(R.id.apply_btn).performClick();
        // Apply with no order chosen shows a snackbar and does not reload.
        assertEquals("Please choose a sort order", snackbar());
        sort.findViewById(R.id.rl_price).performClick();
        row(rv(sort, R.id.priceList_rv), R.id.place_name_txt, "Price: high to low").findViewById(R.id.rl_city_selection).performClick();
        sort.findViewById(R.id.apply_btn).performClick();
        list = listView();
        assertEquals(Arrays.asList("Corniche Classical Evening", "Marina Half Marathon"), texts(rv(list, R.id.happenings_rv), R.id.place_txt).subList(0, 2));

        sort = openSort(list);
        sort.findViewById(R.id.rl_rate).performClick();
        sort.findViewById(R.id.apply_btn).performClick();
        list = listView();
        // Rate order is checked by its first two rows only.
        assertEquals(Arrays.asList("Corniche Classical Evening", "Mountain Trail Race"), texts(rv(list, R.id.happenings_rv), R.id.place_txt).subList(0, 2));

        sort = openSort(list);
        // Reopening the sort screen keeps the tick on the last chosen order.
        assertEquals(View.VISIBLE, sort.findViewById(R.id.img_tick_rate).getVisibility());
        sort.findViewById(R.id.rl_dist).performClick();
        sort.findViewById(R.id.apply_btn).performClick();
        list = listView();
        RecyclerView rv = rv(list, R.id.happenings_rv);
        assertEquals(Arrays.asList("Sharjah Light Festival", "Heritage Crafts Fair"), texts(rv, R.id.place_txt).subList(0, 2));
        // The nearest event is shown at "0.0 km" from the stored position, with one decimal place.
        assertEquals("0.0 km", texts(rv, R.id.dist_txt).get(0));
    }

    @Test
    public void detailsShowTheEventAndItsContactPhotosMapAndSimilarEvents() {
        View list = openList();
        row(rv(list, R.id.happenings_rv), R.id.place_txt, "Creek Jazz Nights").performClick();
        View details = details("2001");
        assertEquals("Music", text(details, R.id.txt_cat_name));
        assertEquals("AED120", text(details, R.id.freetxt));
        assertEquals("20:00 - 23:00", text(details, R.id.timetxt));
        // Dates are shown as "start - end", here three and five days from today.
        assertEquals(LocalDate.now().plusDays(3) + " - " + LocalDate.now().plusDays(5), text(details, R.id.ticket_txt));
        assertEquals(View.GONE, details.findViewById(R.id.rl_goodkids).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_gooddet).getVisibility());

        // CALL_PHONE is granted first, so tapping the number starts an ACTION_CALL intent
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.phonetxt).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+971 4 555 0110", call.getDataString());
        details.findViewById(R.id.webtxt).performClick();
        assertEquals("https://events.example.com/2001", shadowOf(activity).getNextStartedActivity().getDataString());

        details.findViewById(R.id.ll_map_View).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("View in map", text(popup.getContentView(), R.id.view_mapid));
        popup.getContentView().findViewById(R.id.map_rl).performClick();
        assertEquals("http://maps.google.com/maps?q=loc:25.265,55.309", shadowOf(activity).getNextStartedActivity().getDataString());

        ((SliderLayout) details.findViewById(R.id.sliderHappeningsImages)).getCurrentSlider().getView().performClick();
        TestSupport.waitFor(() -> top(ActivitiesFullPlaceImageViewActivity.class) != null);
        // The expected URLs are built from the server's base URL.
        String base = TestSupport.server().baseUrl() + "images/event_2001_";
        assertEquals(base + "1.png," + base + "2.png", top(ActivitiesFullPlaceImageViewActivity.class).getArguments().getString("nearBy_other_images"));
        activity.getSupportFragmentManager().popBackStackImmediate();

        RecyclerView similar = rv(details, R.id.similarhappenings_rv);
        assertEquals("Corniche Classical Evening", text(rows(similar).get(0), R.id.similar_place_name_txt));
        // Tapping a similar event's image opens its own details; details waits for id 2006 so the
        // earlier fragment is not read.
        rows(similar).get(0).findViewById(R.id.similar_place_img).performClick();
        assertEquals("Corniche Classical Evening", text(details("2006"), R.id.tv_full_name));
    }
}
