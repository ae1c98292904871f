/*
 * Tests an activity's details screen, NewticketPlaceDetails, reached from the explore list through
 * the ActivitiesTest helpers. It covers the shown sections, similar activities, the search-map
 * icon, sharing, the photo viewer, the virtual tour and the map popup. The screen appears before
 * its data load, so each test waits for tv_full_name before reading fields. One test holds the
 * lock on the TestSupport server to freeze the details in their empty state.
 */
package com.tellelor.tourisma;

import static com.tellelor.tourisma.ActivitiesTest.await;
import static com.tellelor.tourisma.ActivitiesTest.openList;
import static com.tellelor.tourisma.ActivitiesTest.row;
import static com.tellelor.tourisma.ActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.daimajia.slider.library.SliderLayout;
import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NewSearchFragment;
import com.tellelor.tourisma.activity.NewticketPlaceDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An activity's details, opened from the list, and what its icons open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ActivityDetailsTest {

    /**
     * Taps the bottom of list row 0 and returns only once the name has loaded, so callers can read
     * the fields at once.
     */
    static NewticketPlaceDetails openFirst(MainActivity a) {
        View first = row(openList(a, 10).getView().findViewById(R.id.activities_rv), 0);
        first.findViewById(R.id.rlBottomView).performClick();
        NewticketPlaceDetails details = await(a, NewticketPlaceDetails.class, null, 0, 0);
        TestSupport.waitFor(() -> text(details.getView(), R.id.tv_full_name).equals("Dubai Creek Dhow Cruise"));
        return details;
    }

    @Test
    public void detailsShowTheActivityItsSectionsAndSimilarOnes() {
        MainActivity a = ActivitiesTest.start();
        NewticketPlaceDetails details = openFirst(a);
        View v = details.getView();
        assertEquals("Tours", text(v, R.id.txt_cat_name));
        assertEquals("AED100", text(v, R.id.txtTicketPrice));
        assertEquals("Downtown, Dubai", text(v, R.id.tv_info));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_checkout).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.check_availability).getVisibility());
        assertEquals("Check availability", text(v, R.id.check_availability));
        v.findViewById(R.id.ll_overview).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_overview_discription).getVisibility());
        assertTrue(text(v, R.id.tv_overview_discription).startsWith("Dubai Creek Dhow Cruise is one of"));
        // Opening policies hides the overview text that the previous tap showed.
        v.findViewById(R.id.ll_policies).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.tv_overview_discription).getVisibility());
        assertTrue(text(v, R.id.tv_policies_discription).startsWith("Free cancellation"));

        View similar = row(v.findViewById(R.id.similarPlaces_rv), 0);
        assertEquals("Old Dubai Heritage Walk", text(similar, R.id.similar_place_name_txt));
        similar.findViewById(R.id.similar_place_img).performClick();
        // Passing details as old makes the wait end only on the new details screen for the similar
        // activity.
        NewticketPlaceDetails other = await(a, NewticketPlaceDetails.class, details, 0, 0);
        // The similar activity's price reads "Free" once its data arrive.
        TestSupport.waitFor(() -> text(other.getView(), R.id.txtTicketPrice).equals("Free"));
        assertEquals("Old Dubai Heritage Walk", text(other.getView(), R.id.tv_full_name));

        other.getView().findViewById(R.id.iv_search_map).performClick();
        // The search-map icon opens NewSearchFragment.
        await(a, NewSearchFragment.class, null, 0, 0);
    }

    @Test
    public void shareTheActivityAndSeeItsPhotosVirtualTourAndMap() {
        MainActivity a = ActivitiesTest.start();
        NewticketPlaceDetails details;
        synchronized (TestSupport.server()) { // the server answers nothing while this is held
            // Opens activity "101" in Dubai directly while the server is held, so the screen has
            // no data when the share icon is tapped.
            a.exploreNearbyFragment.replaceActivityPlaceDetailsFragment("101", "Dubai", "0");
            details = await(a, NewticketPlaceDetails.class, null, 0, 0);
            details.getView().findViewById(R.id.imgSharePlace).performClick(); // before the details: nothing
        }
        // A share tap with no details loaded starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        View v = details.getView();
        // After the lock is released the details load, and the wait ends on the name.
        TestSupport.waitFor(() -> text(v, R.id.tv_full_name).equals("Dubai Creek Dhow Cruise"));

        v.findViewById(R.id.imgSharePlace).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareFragmentActivity.class.getName(), share.getComponent().getClassName());
        // ShareFragmentActivity starts a chooser right away and finishes itself.
        ShareFragmentActivity sharing = Robolectric.buildActivity(ShareFragmentActivity.class, share).setup().get();
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // In this run the friend's name between the quotes is empty. The text ends with the
        // server's base URL plus activity/101.
        assertEquals("Your friend \"\" recommends \"Dubai Creek Dhow Cruise\" — take a look and book it in the app.\n"
                + TestSupport.server().baseUrl() + "activity/101", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sharing.isFinishing());

        ((SliderLayout) v.findViewById(R.id.sliderPlaceImages)).getCurrentSlider().getView().performClick();
        // A tap on the current slide opens the photo viewer titled with the activity name, with 3
        // images.
        ActivitiesFullPlaceImageViewActivity photos = await(a, ActivitiesFullPlaceImageViewActivity.class, null, 0, 0);
        assertEquals("Dubai Creek Dhow Cruise", text(photos.getView(), R.id.txtTitle));
        ViewPager pager = photos.getView().findViewById(R.id.vp_images);
        assertEquals(3, pager.getAdapter().getCount());
        TestSupport.waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        photos.getView().findViewById(R.id.img_close).performClick();
        // Closing the viewer returns to the details screen.
        await(a, NewticketPlaceDetails.class, null, 0, 0);

        v.findViewById(R.id.rlVirtualTourImg).performClick();
        Intent tour = shadowOf(a).getNextStartedActivity();
        // path_1 holds a JSON array whose slashes are escaped; they are unescaped before comparing
        // to the one VR image URL.
        assertEquals("[\"" + TestSupport.server().baseUrl() + "images/vr_1.png\"]", tour.getStringExtra("path_1").replace("\\/", "/"));
        ActivitiesSimpleVrPanoramaActivity panorama = Robolectric.buildActivity(ActivitiesSimpleVrPanoramaActivity.class, tour).setup().get();
        View pano = panorama.findViewById(R.id.pano_view);
        // Repeatedly draws the panorama view onto a canvas of its size until Robolectric's canvas
        // description shows a bitmap was drawn.
        TestSupport.waitFor(() -> {
            Canvas canvas = new Canvas(Bitmap.createBitmap(pano.getWidth(), pano.getHeight(), Bitmap.Config.ARGB_8888));
            pano.draw(canvas);
            return shadowOf(canvas).getDescription().contains("Bitmap at");
        });

        v.findViewById(R.id.ll_map_View).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("View in map", text(popup.getContentView(), R.id.view_mapid));
        popup.getContentView().findViewById(R.id.map_rl).performClick();
        // The map row opens a Google Maps query for the activity's coordinates and closes the
        // popup.
        assertEquals("http://maps.google.com/maps?q=loc:25.2637,55.3005", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(popup.isShowing());
        v.findViewById(R.id.ll_map_View).performClick();
        PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each tap on the map icon makes a new popup window.
        assertNotEquals(popup, second);
        second.getContentView().findViewById(R.id.cancel_rl).performClick();
        assertFalse(second.isShowing());
        // Cancel only closes the popup and starts nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        v.findViewById(R.id.ll_map_View).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.direction_rl).performClick();
        // The directions row opens a route whose destination is the same coordinates.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("&daddr=25.2637,55.3005"));
    }
}
