/*
 * Robolectric tests for the beacon screens and services. Beacons pushed through
 * BeaconManager.deliver make the Paintings list show its button, and that button reopens the list
 * with a place's paintings. A row opens the painting details with share, video and full-screen
 * slides. The two background services post beacon ids and GPS fixes to the test server. Helpers
 * chain screens by checking each started intent's target and building that activity from it.
 * Server records are filtered by the push token each test stores, so a test sees only its own
 * posts.
 */
package com.tellelor.tourisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.estimote.coresdk.recognition.packets.Beacon;
import com.estimote.coresdk.service.BeaconManager;
import com.pixplicity.easyprefs.library.Prefs;
import com.tellelor.tourisma.activity.BeaconPaintDetails;
import com.tellelor.tourisma.activity.BeaconsList;
import com.tellelor.tourisma.activity.FullPaintImageViewActivity;
import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.models.PaintDetailsModel;
import com.tellelor.tourisma.service.EstimoteBeaconService;
import com.tellelor.tourisma.service.LocationService;
import com.tellelor.tourisma.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BeaconsTest {

    /**
     * Two beacon UUIDs. GALLERY beacons are delivered to the list screens and FACTORY beacons to
     * the background beacon service.
     */
    private static final UUID GALLERY = UUID.fromString("4C1893B1-E473-4B74-AD77-832120290F62");
    private static final UUID FACTORY = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");

    /**
     * Builds a set-up MainActivity, then stores token under Constants.fcm_regid. The posts checked
     * through recorded() are then found by this token.
     */
    private static MainActivity start(String token) {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Prefs.putString(Constants.fcm_regid, token);
        return main;
    }

    private static List<Map<String, Object>> recorded(String kind, String tokenKey, String token) {
        // Keeps only the records of the given kind whose tokenKey field equals token. The location
        // post uses "Device_Token" and the beacon post uses "deviceToken", so callers pass the
        // key.
        return TestSupport.server().recorded(kind).stream().filter(r -> token.equals(r.get(tokenKey))).collect(Collectors.toList());
    }

    private static Intent started(Activity activity) {
        // peekNextStartedActivity only looks, which lets the wait poll. getNextStartedActivity
        // then removes the intent, so a later call waits for the following start.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early if the intent targets another class, before building and fully setting up
        // that activity from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Explore → Paintings → the gallery's beacon is ranged → the button → the reopened list. */
    private static BeaconsList galleryList(String token) {
        MainActivity main = start(token);
        main.findViewById(R.id.btnBeacons).performClick();
        BeaconsList first = open(BeaconsList.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Paintings", text(first, R.id.txtTitle));
        // Before any beacon is ranged the list keeps its button hidden.
        assertEquals(View.GONE, first.findViewById(R.id.fab).getVisibility());
        // A GALLERY beacon with third argument 1 is ranged; the place it leads to and its
        // paintings come from the server.
        BeaconManager.deliver(new Beacon(GALLERY, 100, 1));
        assertEquals(View.VISIBLE, first.findViewById(R.id.fab).getVisibility());
        first.findViewById(R.id.fab).performClick();
        BeaconsList list = open(BeaconsList.class, started(first));
        // The first list finishes once the button reopens the list, so callers only work with the
        // returned one.
        assertTrue(first.isFinishing());
        return list;
    }

    private static List<String> rows(RecyclerView list) {
        // Measuring and laying out at 480 by 2000 px creates row views without a window. Only rows
        // that fit are children, so only they are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's name comes from its place_name_txt view, in on-screen order.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.place_name_txt)).getText().toString());
        }
        return names;
    }

    private static Intent tapRow(BeaconsList activity, int row) {
        RecyclerView list = activity.findViewById(R.id.beacons_rv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap
        // Lays the list out so getChildAt returns the current rows.
        rows(list);
        View child = list.getChildAt(row);
        // The touch lands at the row's centre, in the list's coordinates. DOWN then UP 50 ms later
        // at the same point forms a single tap.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap's result is read as the next started activity, waiting for it if it has not
        // started yet.
        return started(activity);
    }

    @Test
    public void aNewBeaconReopensTheListWithItsPlacesPaintings() {
        BeaconsList list = galleryList("token-list");
        // The first beacon post for this token: the list screen sends background "0", while the
        // service test expects "1".
        Map<String, Object> sent = recorded("beacon", "deviceToken", "token-list").get(0);
        assertEquals("0", sent.get("background"));
        assertEquals("1", sent.get("Beacon_Id"));
        assertEquals("Gallery of Modern Art", text(list, R.id.txtTitle));
        assertEquals(List.of("Dunes at Dusk", "Harbour Morning", "The Falconer"), rows(list.findViewById(R.id.beacons_rv)));
        // The beacon that led to this list is delivered again; the button must stay hidden, so a
        // repeat does not offer to reopen the list.
        BeaconManager.deliver(new Beacon(GALLERY, 100, 1));
        assertEquals(View.GONE, list.findViewById(R.id.fab).getVisibility());

        // Row 2 is "The Falconer". Its intent carries the painting's name, group id and the beacon
        // id that led here.
        Intent painting = tapRow(list, 2);
        assertEquals("The Falconer", painting.getStringExtra("paintName"));
        assertEquals("4003", painting.getStringExtra("paintGroupId"));
        assertEquals("1", painting.getStringExtra("Beacon_Id"));

        list.findViewById(R.id.img_close).performClick();
        // The "x" default would come back if the key were missing, so "" shows the stored minor
        // was set to an empty string on close.
        assertEquals("", Prefs.getString(Constants.minor, "x"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void aPaintingShowsItsTextsSlidesShareAndVideo() {
        // The details activity is built from the first row's tap, "Dunes at Dusk".
        BeaconPaintDetails details = open(BeaconPaintDetails.class, tapRow(galleryList("token-details"), 0));
        // Details arrive from the server after setup, so the test waits for the name before
        // reading the other texts.
        TestSupport.waitFor(() -> text(details, R.id.txtPlaceName).equals("Dunes at Dusk"));
        assertEquals("Dunes at Dusk", text(details, R.id.txtTitle));
        assertTrue(text(details, R.id.txtPlaceDesc).startsWith("Oil on canvas."));
        // The first slide image is under the server's base URL; the share text and the full-screen
        // viewer are expected to use this URL.
        String firstImage = TestSupport.server().baseUrl() + "images/paint_4001_1.png";

        details.findViewById(R.id.imgSharePlace).performClick();
        // The started activity is a chooser whose EXTRA_INTENT holds the share intent with the
        // text.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Paint Name: Dunes at Dusk\nImage link: " + firstImage, share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(View.VISIBLE, details.findViewById(R.id.imgYoutube).getVisibility());
        details.findViewById(R.id.imgYoutube).performClick();
        assertEquals("https://video.example.com/watch/4001", shadowOf(details).getNextStartedActivity().getDataString());

        SliderLayout slider = details.findViewById(R.id.sliderPlaceImages);
        slider.getCurrentSlider().getView().performClick();
        Intent full = shadowOf(details).getNextStartedActivity();
        // All three images of the painting are passed to the full-screen viewer as a serializable
        // list.
        assertEquals(3, ((ArrayList<PaintDetailsModel>) full.getSerializableExtra("paintImagesArray")).size());
        FullPaintImageViewActivity viewer = open(FullPaintImageViewActivity.class, full);
        assertEquals("Dunes at Dusk", text(viewer, R.id.txtTitle));
        SliderLayout pages = viewer.findViewById(R.id.sliderPaintImages);
        List<String> urls = new ArrayList<>();
        // Four reads over three slides: after the third, moveNextPosition wraps back to the first,
        // which the expected list ends with.
        for (int i = 0; i < 4; i++) {
            urls.add(pages.getCurrentSlider().getUrl());
            pages.moveNextPosition(false);
        }
        // Replacing "_1." gives the second and third image URLs, e.g. paint_4001_2.png.
        assertEquals(List.of(firstImage, firstImage.replace("_1.", "_2."), firstImage.replace("_1.", "_3."), firstImage), urls);
    }

    @Test
    public void noVideoNoShareBeforeTheReplyAndAnUnknownBeaconKeepsTheList() {
        BeaconsList list = galleryList("token-unknown");
        Intent tap = tapRow(list, 1);
        BeaconPaintDetails details;
        synchronized (TestSupport.server()) { // the server answers nothing while this is held
            details = open(BeaconPaintDetails.class, tap);
            // Share is tapped before the details reply has arrived; the assertion after the block
            // expects nothing to be started.
            details.findViewById(R.id.imgSharePlace).performClick();
        }
        assertNull(shadowOf(details).getNextStartedActivity());
        TestSupport.waitFor(() -> text(details, R.id.txtPlaceName).equals("Harbour Morning"));
        // Once this painting's details have loaded, the video button stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.imgYoutube).getVisibility());

        // Third argument 9 is a beacon the server knows no place for. The button's post is
        // recorded as this token's second beacon post, yet no activity starts, and the old rows
        // stay tappable.
        BeaconManager.deliver(new Beacon(GALLERY, 100, 9));
        list.findViewById(R.id.fab).performClick();
        TestSupport.waitFor(() -> recorded("beacon", "deviceToken", "token-unknown").size() == 2);
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("4003", tapRow(list, 2).getStringExtra("paintGroupId"));
    }

    private static Intent startedService(MainActivity main, Class<?> type) {
        // Pops started-service intents until one targets type. Intents passed over are consumed,
        // so a second call for a service skipped earlier fails with the AssertionError.
        for (Intent i; (i = shadowOf(main).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError(type + " not started");
    }

    @Test
    public void theBeaconServicePostsANewMinorInTheBackground() {
        MainActivity main = start("token-service");
        ServiceController<EstimoteBeaconService> service = Robolectric.buildService(EstimoteBeaconService.class,
                startedService(main, EstimoteBeaconService.class)).create().startCommand(0, 1);
        // Third arguments 1, none, 1, none, 2. Only two posts are awaited, with Beacon_Id "3" and
        // "4", so ranging the same beacon again after an empty delivery posts nothing new.
        BeaconManager.deliver(new Beacon(FACTORY, 200, 1));
        BeaconManager.deliver();
        BeaconManager.deliver(new Beacon(FACTORY, 200, 1));
        BeaconManager.deliver();
        BeaconManager.deliver(new Beacon(FACTORY, 200, 2));
        TestSupport.waitFor(() -> recorded("beacon", "deviceToken", "token-service").size() == 2);
        List<Map<String, Object>> sent = recorded("beacon", "deviceToken", "token-service");
        assertEquals(List.of("3", "4"), List.of(sent.get(0).get("Beacon_Id"), sent.get(1).get("Beacon_Id")));
        // The service's post sends background "1".
        assertEquals("1", sent.get(0).get("background"));

        service.destroy(); // a stopped service hears no more beacons
        BeaconManager.deliver();
        BeaconManager.deliver(new Beacon(FACTORY, 200, 3));
        // A beacon with third argument 3 was delivered after destroy. The stored background minor
        // is still "2", the last one ranged while running.
        assertEquals("2", Prefs.getString(Constants.minor_background, ""));
    }

    @Test
    public void theLocationServicePostsThePositionAtOnce() {
        MainActivity main = start("token-location");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2048);
        fix.setLongitude(55.2708);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = main.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Threads are snapshotted so the timer the service starts can be picked out as new
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The GPS provider is enabled with a last known fix before the service is created, so the
        // first post can carry it without waiting for an update.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                startedService(main, LocationService.class)).create().startCommand(0, 1);
        TestSupport.waitFor(() -> !recorded("location", "Device_Token", "token-location").isEmpty());
        Map<String, Object> position = recorded("location", "Device_Token", "token-location").get(0);
        // Coordinates are posted as strings in their plain decimal form.
        assertEquals("25.2048", position.get("Current_Latitude"));
        assertEquals("55.2708", position.get("Current_Longitude"));
        assertEquals("android", position.get("Device_Type"));

        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toList());
        assertEquals(1, timers.size());
        service.destroy(); // the five-minute timer ends with the service
        // Waits until that timer thread has ended after destroy.
        TestSupport.waitFor(() -> !timers.get(0).isAlive());
    }
}
