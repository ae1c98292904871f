/*
 * Robolectric tests of the tickets tab, the booking details screen and sign-in, run against the
 * local server from TestSupport.server(). Each test builds MainActivity through start, which
 * writes the given user keys into the app's shared preferences before setup, so the activity opens
 * as a signed-in user or as a guest. List rows are read by laying the RecyclerView out at a fixed
 * size and joining each row's name, date, time and quantity into one string. Expected rows are
 * built the same way, with dates as day offsets from today. Rows are tapped with touch events, and
 * post sends a raw body to a server action.
 */
package com.tellelor.tourisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NewProfileActivity;
import com.tellelor.tourisma.activity.UpcomingDetailsFragment;
import com.tellelor.tourisma.utils.Constants;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookingsTest {

    /**
     * Key/value pairs for start: user id 1 with name, email and profile picture, which the sign-in
     * test expects to see written back after a successful login.
     */
    static final String[] LAYLA = {"User_Id", "1", "User_Name", "Layla Haddad", "User_Email", "layla@example.com", "User_ProfilePic", "user_1.png"};
    /**
     * Expected row in the "name date time qty" form that rows builds: three days ahead at 13:00
     * for 3 people, so it belongs in the upcoming list.
     */
    static final String DHOW = "Dubai Creek Dhow Cruise " + day(3) + " 13:00 3";
    /**
     * Pairs for user id 2, with no profile picture entry.
     */
    static final String[] IVAN = {"User_Id", "2", "User_Name", "Ivan Petrov", "User_Email", "ivan@example.com"};

    /** Starts the server, stores the given prefs (key, value, ...) and starts the app. */
    static MainActivity start(String... prefs) {
        // The server is started before the preferences are written and the activity is built, so
        // the loads that setup triggers can reach it.
        TestSupport.server();
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE).edit();
        // Entries are read two at a time as key then value. An odd count throws on prefs[i + 1].
        // The eight entries of LAYLA give four keys.
        for (int i = 0; i < prefs.length; i += 2) editor.putString(prefs[i], prefs[i + 1]);
        // commit writes synchronously, so the values are in place before the activity's creation
        // reads them.
        editor.commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The id must name a TextView inside root. A missing id gives a NullPointerException rather
     * than an empty string.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows' "name date time qty" once the list has loaded. */
    static List<String> rows(MainActivity activity, int listId) {
        // Both the list and its adapter must exist, because the tab's fragment and its data arrive
        // after the click.
        TestSupport.waitFor(() -> activity.findViewById(listId) != null && ((RecyclerView) activity.findViewById(listId)).getAdapter() != null);
        RecyclerView list = activity.findViewById(listId);
        // Without an exact measure and layout the RecyclerView has no child views and
        // getChildCount is 0. Only rows that fit in 480 by 2000 pixels are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Produces strings such as DHOW, so tests can compare whole rows with containsAll and
            // contains.
            rows.add(text(row, R.id.place_name) + " " + text(row, R.id.date_txt) + " " + text(row, R.id.time_txt) + " " + text(row, R.id.qty_txt));
        }
        return rows;
    }

    static void tapRow(MainActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // position is a child index among the laid-out rows, so rows must run first. An index of
        // -1 from indexOf makes getChildAt return null and the next line fail.
        View row = list.getChildAt(position);
        // The point is 10 pixels inside the row's top-left corner, so the touch lands on that row
        // and not on a neighbour.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        // A DOWN followed by an UP at the same point reads as a tap to the list's touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.waitFor(() -> true);
    }

    /** Picasso hands its results on after a delay, so the clock is moved on while waiting. */
    static Drawable waitForPicture(ImageView image) {
        TestSupport.waitFor(() -> {
            // Each check moves the paused main looper clock on by 100 ms, so Picasso's delayed
            // delivery can run inside the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        return image.getDrawable();
    }

    /** Posts a body to a server action as the app does; the reply text. */
    static String post(String action, String body) {
        try {
            // The URL is built from Constants.SERVER_URL at call time, so a test that points that
            // field elsewhere redirects this call too.
            HttpURLConnection post = (HttpURLConnection) new URL(Constants.SERVER_URL + "json.php?action=" + action).openConnection();
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the reply sends the request. An error status makes getInputStream throw,
            // which the catch turns into a failure.
            return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any I/O or URL failure becomes an AssertionError, so the calling test fails instead
            // of needing checked exceptions.
            throw new AssertionError(e);
        }
    }

    static String day(int offset) {
        // ISO text (year-month-day) for today plus offset days; offset -5 gives five days ago.
        return LocalDate.now().plusDays(offset).toString();
    }

    @Test
    public void ticketsTabSplitsBookingsByDateAndTellsAUserWithNone() {
        MainActivity activity = start(LAYLA);
        activity.findViewById(R.id.tab_tickets).performClick();
        List<String> upcoming = List.of(DHOW, "Red Dune Safari " + day(10) + " 09:00 2");
        List<String> completed = List.of("Heart of Sharjah Heritage Tour " + day(-5) + " 09:00 2", "Grand Mosque Guided Tour " + day(-30) + " 13:00 3");
        List<String> shown = rows(activity, R.id.rv_upcomig_list);
        // Upcoming must hold both future bookings and must not hold the one from five days ago.
        assertTrue(shown.containsAll(upcoming) && !shown.contains(completed.get(0)));
        activity.findViewById(R.id.tabCompleted).performClick();
        shown = rows(activity, R.id.rv_complited_list);
        assertTrue(shown.containsAll(completed) && !shown.contains(upcoming.get(0)));
        // With bookings present, the empty-state panel stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_bookings).getVisibility());

        // User id 3 has no bookings, so both tabs are expected to show their empty-state message.
        MainActivity mei = start("User_Id", "3", "User_Name", "Mei Chen");
        mei.findViewById(R.id.tab_tickets).performClick();
        // The panel turns visible only after the server reply, so the check waits for it.
        TestSupport.waitFor(() -> mei.findViewById(R.id.rl_no_bookings).getVisibility() == View.VISIBLE);
        assertEquals("You have no upcoming bookings", text(mei, R.id.txtBookingInfo));
        mei.findViewById(R.id.tabCompleted).performClick();
        TestSupport.waitFor(() -> mei.findViewById(R.id.rl_no_bookings).getVisibility() == View.VISIBLE);
        assertEquals("You have no completed bookings", text(mei, R.id.txtBookingInfo));
    }

    @Test
    public void completedBookingsLeftBeforeAFailedReplyStayQuiet() {
        MainActivity activity = start(LAYLA);
        activity.findViewById(R.id.tab_tickets).performClick();
        FragmentManager tickets = activity.ticketMainFragment.getChildFragmentManager();
        String server = Constants.SERVER_URL;
        // Constants.SERVER_URL is a static field, so it is restored in finally; otherwise later
        // tests would also fail to connect.
        Constants.SERVER_URL = "http://127.0.0.1:1/"; // nothing answers there
        try {
            activity.findViewById(R.id.tabCompleted).performClick();
            // Runs the tab change now, so the completed list starts its failing request and is
            // then replaced before that reply comes back.
            tickets.executePendingTransactions();
            activity.findViewById(R.id.tabUpcoming).performClick();
            tickets.executePendingTransactions();
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1); // the upcoming list's
            // After waiting a further 500 ms the count must still be 1, so the completed list's
            // failure, arriving after it was left, shows no toast.
            long end = System.currentTimeMillis() + 500;
            TestSupport.waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            Constants.SERVER_URL = server;
        }
    }

    @Test
    public void bookingRowOpensItsTicketWithMapPopupAndBackReturnsToTheList() {
        MainActivity activity = start(LAYLA);
        activity.findViewById(R.id.tab_tickets).performClick();
        List<String> rows = rows(activity, R.id.rv_upcomig_list);
        // DHOW must be among the laid-out rows, or indexOf gives -1.
        tapRow(activity, R.id.rv_upcomig_list, rows.indexOf(DHOW));
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.fram1);
        assertTrue(details instanceof UpcomingDetailsFragment);
        View v = details.getView();
        // The details load after the fragment appears. Waiting for the booking id ensures the
        // other fields are filled before they are checked.
        TestSupport.waitFor(() -> text(v, R.id.txtBookingId).equals("TRS9001"));
        assertEquals("Dubai Creek Dhow Cruise", text(v, R.id.txtTitle));
        assertEquals("Layla Haddad", text(v, R.id.txtPersonName));
        assertEquals("3", text(v, R.id.txtQty));
        assertEquals("AED 400", text(v, R.id.txtAmount));
        assertEquals("Location on map", text(v, R.id.loc_on_map_txt));
        // The barcode is loaded as a picture, so the test waits until the ImageView holds a
        // drawable.
        waitForPicture(v.findViewById(R.id.imgBarcode));
        SupportMapFragment map = (SupportMapFragment) details.getChildFragmentManager().findFragmentById(R.id.map_detail);
        // Positions are compared as text, and the first marker must sit at the booking's place.
        assertEquals(new LatLng(25.2637, 55.3005).toString(), map.map().markers().get(0).getPosition().toString());

        v.findViewById(R.id.ll_map_View).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("View in map", text(popup.getContentView(), R.id.view_mapid));
        popup.getContentView().findViewById(R.id.map_rl).performClick();
        // Tapping the popup's row starts a viewer intent for the booking's coordinates and must
        // also close the popup.
        assertEquals("http://maps.google.com/maps?q=loc:25.2637,55.3005", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(!popup.isShowing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity); // the maps app is in front
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // After a pause and resume the map fragment must still be attached and visible, and hold
        // exactly one marker, not a duplicate.
        TestSupport.waitFor(() -> map.isAdded() && map.getView().isShown() && map.map().markers().size() == 1);

        v.findViewById(R.id.backImg).performClick();
        // Back removes the details fragment, so fram1 becomes empty and the list is visible again.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fram1) == null);
        assertTrue(activity.findViewById(R.id.rv_upcomig_list).isShown());

        // A booking with a pick-up point shows that point instead of the activity's place.
        tapRow(activity, R.id.rv_upcomig_list, rows.indexOf("Red Dune Safari " + day(10) + " 09:00 2"));
        // The details fragment found in fram1 here is the new one opened by this tap.
        View pickup = activity.getSupportFragmentManager().findFragmentById(R.id.fram1).getView();
        // TRS9002 marks that the second booking's data has arrived before its map label is read.
        TestSupport.waitFor(() -> text(pickup, R.id.txtBookingId).equals("TRS9002"));
        assertEquals("Pick-up location", text(pickup, R.id.loc_on_map_txt));
    }

    @Test
    public void guestGetsSignInPromptsAndTheRightPasswordSignsIn() {
        // No preferences are stored, so the tickets tab shows the sign-in panel.
        MainActivity activity = start();
        activity.findViewById(R.id.tab_tickets).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.rl_login).isShown());
        assertEquals("Get started", text(activity, R.id.txtInfo));
        assertEquals("Click here to log in or register", text(activity, R.id.txtProfileView));
        activity.findViewById(R.id.rl_profile).performClick();
        // Tapping the profile row starts NewProfileActivity.
        assertEquals(NewProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.txtInfo).performClick();
        // Tapping txtInfo stores an empty User_Id, finishes this activity and starts the login
        // screen with an intent read below.
        assertEquals("", activity.getPreferences().getString("User_Id", null));
        assertEquals("Guest", text(start(), R.id.txtPersonName)); // leaving the sign-in unused keeps the guest
        assertTrue(activity.isFinishing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginFragmentActivity.class.getName(), login.getComponent().getClassName());

        // The login screen is built from the intent MainActivity started, so it gets the same
        // extras.
        LoginFragmentActivity screen = Robolectric.buildActivity(LoginFragmentActivity.class, login).setup().get();
        ((TextView) screen.findViewById(R.id.email_edtxt)).setText("layla@example.com");
        ((TextView) screen.findViewById(R.id.pwd_edtxt)).setText("desert123");
        // This email and password match user 1 on the server. The screen finishes and starts
        // MainActivity once the reply arrives.
        screen.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = activity.getPreferences();
        // All four user keys are written from the login reply, compared as one space-joined
        // string.
        assertEquals("1 Layla Haddad layla@example.com user_1.png", prefs.getString("User_Id", "") + " " + prefs.getString("User_Name", "")
                + " " + prefs.getString("User_Email", "") + " " + prefs.getString("User_ProfilePic", ""));
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() {
        TestSupport.server();
        // The sign-in form has the same email, password and button ids here, so the validation
        // steps below drive it directly.
        LoginFragmentActivity screen = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        TextView email = screen.findViewById(R.id.email_edtxt), password = screen.findViewById(R.id.pwd_edtxt);
        // An empty email is checked first and the toast is read at once, so validation runs before
        // any request.
        screen.findViewById(R.id.login_btn).performClick();
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        email.setText("ivan@example.com");
        screen.findViewById(R.id.login_btn).performClick();
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
        password.setText("desert123");
        screen.findViewById(R.id.login_btn).performClick();
        // The password belongs to another user, so the server refuses. The toast arrives after the
        // reply, hence the wait.
        TestSupport.waitFor(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
        // The screen stays open and User_Id is never stored, so the default "0" comes back.
        assertEquals("0", screen.getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE).getString("User_Id", "0"));
    }
}
