/*
 * Drives ticket booking end to end in Robolectric, checking screen texts, intent extras, and the
 * bookings and mails the test server records. The flow runs from a place's Check availability
 * button through the calendar, time slots, ticket counts and promo codes, to the personal details
 * form and the payment screens. Each test builds a fresh MainActivity. Fragment screens are read
 * through top(), the fragment in R.id.fram1, while activity screens are followed by popping their
 * started intents in next(). Group ids, day offsets and slot times pick seeded activities with
 * known prices and limits. TestPayments.paid switches payment success and is reset after each
 * test.
 */
package com.tellelor.tourisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.payfort.fort.android.sdk.base.TestPayments;
import com.pixplicity.easyprefs.library.Prefs;
import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.payment.TicketPayment;
import com.tellelor.tourisma.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tourisma.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * The shared test server, used here to count and read recorded bookings and mails.
     */
    private StandInServer server;
    private MainActivity main;

    @Before
    public void start() {
        server = TestSupport.server();
        // A fully set-up MainActivity whose fragment container and preferences every helper works
        // through.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void unpaid() {
        // Returns payments to failing after each test, so a paid(true) test does not make later
        // payment tests succeed.
        TestPayments.paid(false);
    }

    @Test
    public void checkAvailabilityOpensTheCalendarAndADayOpensTicketTime() {
        // Group 101 opens in place details; the button is clicked only once that screen shows it.
        main.exploreNearbyFragment.replaceActivityPlaceDetailsFragment("101", "Dubai", "0");
        TestSupport.waitFor(() -> top().getView().findViewById(R.id.check_availability).isShown());
        top().getView().findViewById(R.id.check_availability).performClick();
        TestSupport.waitFor(() -> top() instanceof TicketCalendar);
        assertEquals("Check availability", text(R.id.txtTitle));
        pickDay(0);
        assertTrue(top() instanceof TicketTime);
        // The calendar passes the day to TicketTime as dd-MMM-yyyy, while TicketTime passes
        // yyyy-MM-dd to TicketDetails, as the next test checks.
        assertEquals(day(0, "dd-MMM-yyyy"), top().getArguments().getString("DATE"));
        assertEquals("101", top().getArguments().getString("activityGroupId"));
        assertEquals("Dubai Creek Dhow Cruise", top().getArguments().getString("activityName"));
        assertEquals("Choose time", text(R.id.txtTitle));
    }

    @Test
    public void ticketTimeListsTheFreeSlotsAndASlotOpensTicketDetails() {
        List<String> rows = slots("101", 1); // the seed has no tickets left at 09:00 tomorrow
        assertEquals(Arrays.asList("13:00", "17:30"), rows);
        // Row 1 of the two free slots is 17:30, whose values go into TicketDetails' arguments.
        tapRow(1);
        TestSupport.waitFor(() -> top() instanceof TicketDetails);
        assertEquals(day(1, "yyyy-MM-dd"), top().getArguments().getString("DATE"));
        assertEquals("17:30", top().getArguments().getString("ticketTime"));
        assertEquals("101", top().getArguments().getString("activityGroupId"));
        // The ticket name is the "Dhow" that slots() gives when it opens the calendar.
        assertEquals("Dhow", top().getArguments().getString("ticketName"));
    }

    @Test
    public void todayKeepsOnlyLaterSlotsAndADayWithoutSlotsSaysSo() {
        // String order works for zero-padded 24-hour times, e.g. "13:00".compareTo("09:30") > 0. A
        // slot equal to the current minute is not expected.
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        List<String> later = new ArrayList<>();
        for (String t : new String[]{"09:00", "13:00", "17:30"}) if (t.compareTo(now) > 0) later.add(t);
        assertEquals(later, slots("101", 0));
        Locale device = Locale.getDefault();
        // The listed times must still be the Latin-digit strings under this locale. The device
        // locale is restored in finally, so a failure does not leave later tests running under it.
        Locale.setDefault(new Locale("ar", "EG")); // a locale that writes Arabic digits
        try {
            assertEquals(later, slots("101", 0));
        } finally {
            Locale.setDefault(device);
        }
        assertEquals(new ArrayList<String>(), slots("101", 61)); // bookable 60 days ahead
        // With no slots the list is empty, the no-slots text is set, and the subtitle is hidden.
        assertEquals("Sorry, no more slots for this day", text(R.id.txtNoSlots));
        assertFalse(top().getView().findViewById(R.id.txtSubtitle).isShown());
    }

    @Test
    public void ticketDetailsAddsUpTheTicketsAndContinues() {
        // Group 101, four days ahead, at 09:00.
        details("101", 4, "09:00");
        assertEquals("Dubai Creek Dhow Cruise", text(R.id.txtTicketType));
        assertEquals("150", text(R.id.amt_txt_adlt));
        click(R.id.add_qyt_adlt, R.id.add_qyt_adlt, R.id.add_qyt_chld, R.id.add_qyt_senr);
        // Adult 150 × 2 = 300 and child 1 × 100 = 100. The subtotal 520 leaves 120 for the one
        // senior.
        assertEquals("AED 300.00", text(R.id.adult_total_amt));
        assertEquals("(2)", text(R.id.no_of_adult_txt_count));
        assertEquals("AED 100.00", text(R.id.child_total_amt));
        assertEquals("AED 520", text(R.id.sub_total_amt_txt));
        // 5 % of 520 is 26; the final total stays 520, the same as the subtotal.
        assertEquals("AED 26.00", text(R.id.vat_total_amt_txt)); // vat_value 5 %
        assertEquals("AED 520", text(R.id.final_total_amt_txt));
        click(R.id.sub_qyt_senr, R.id.sub_qyt_senr);
        // Two removals from one senior end at 0, so the count does not go below zero, and the
        // total drops by 120 to 400.
        assertEquals("0", text(R.id.qty_txt_senr));
        assertEquals("AED 400", text(R.id.final_total_amt_txt));
        click(R.id.continue_btn);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TicketPersonalDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("AED 400", next.getStringExtra("finalTotalAmount"));
        assertEquals(400.0, next.getDoubleExtra("finalTotal", -1), 0);
        // Counts and the three status flags are passed as strings, in the order the keys are
        // given; the date uses yyyy-MM-dd.
        assertEquals(Arrays.asList("2", "1", "0", "0", "0", day(4, "yyyy-MM-dd"), "09:00", "0", "0", "0"),
                extras(next, "adultCount", "childCount", "infantCount", "seniorCount", "studentCount", "DATE", "ticketTime",
                        "phoneNumberStatus", "ageStatus", "userAddressStatus"));
    }

    @Test
    public void ticketDetailsStartOverWhenTheirViewIsMadeAgain() {
        details("101", 12, "09:00");
        click(R.id.add_qyt_adlt, R.id.add_qyt_adlt);
        Fragment shown = top();
        // Detaching and attaching destroys and rebuilds the fragment's view without replacing the
        // fragment.
        getFragmentManager().beginTransaction().detach(shown).commitNow();
        getFragmentManager().beginTransaction().attach(shown).commitNow();
        TestSupport.waitFor(() -> shown.getView().findViewById(R.id.img_close).hasOnClickListeners());
        click(R.id.add_qyt_chld);
        // Only the one child added afterwards counts, 100, so the two adults added before the
        // rebuild are gone.
        assertEquals("AED 100", text(R.id.final_total_amt_txt));
    }

    @Test
    public void aSharedPriceAndCountServeEveryCategory() {
        details("111", 5, "09:00"); // everyone_price 25, everyone_count 50
        int[] rows = {R.id.relativeLayout_adult, R.id.relativeLayout_child, R.id.relativeLayout_infant,
                R.id.relativeLayout_senior, R.id.relativeLayout_student};
        // With a shared price and count, all five category rows are shown.
        for (int row : rows) assertTrue(top().getView().findViewById(row).isShown());
        assertEquals("25", text(R.id.amt_txt_infant));
        click(R.id.add_qyt_infant, R.id.add_qyt_senr, R.id.add_qyt_student);
        // Infant, senior and student at the shared 25 each give 3 × 25 = 75.
        assertEquals("AED 75", text(R.id.final_total_amt_txt));
    }

    @Test
    public void ticketLimitsHold() {
        details("103", 5, "09:00"); // min_ticket 2
        // With no tickets the first message asks for one; with one it names the group's minimum,
        // 2.
        click(R.id.continue_btn);
        assertEquals("Please add a ticket", snack());
        click(R.id.add_qyt_adlt, R.id.continue_btn);
        assertEquals("The minimum number of tickets is 2", snack());
        // Neither refusal started the next screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        details("110", 5, "09:00"); // max_ticket 2
        // The second adult would make three tickets against a maximum of 2, so it is refused and
        // adults stay at 1.
        click(R.id.add_qyt_adlt, R.id.add_qyt_student, R.id.add_qyt_adlt);
        assertEquals("The maximum number of tickets is 2", snack());
        assertEquals("1", text(R.id.qty_txt_adlt));

        details("101", 2, "13:00"); // the seed leaves 2 adult and 1 infant tickets
        // The child row is hidden when the seed leaves no child tickets; the infant row stays
        // visible.
        assertFalse(top().getView().findViewById(R.id.relativeLayout_child).isShown());
        assertTrue(top().getView().findViewById(R.id.relativeLayout_infant).isShown());
        click(R.id.add_qyt_adlt, R.id.add_qyt_adlt, R.id.add_qyt_adlt);
        // The third adult exceeds the two left, so it is refused and the count stays 2.
        assertEquals("Tickets are out of stock", snack());
        assertEquals("2", text(R.id.qty_txt_adlt));
    }

    @Test
    public void promoCodesFollowTheirRules() {
        details("101", 6, "09:00");
        click(R.id.promo_txt_main);
        // A code applied with no tickets is refused with the minimum-ticket message before it is
        // checked.
        assertEquals("The minimum number of tickets is 1", promo("SAVE10"));
        click(R.id.add_qyt_adlt); // subtotal 150
        assertEquals("Please enter a promo code", promo(""));
        assertEquals("Invalid coupon", promo("NOPE"));
        assertEquals("This coupon has expired", promo("OLDDEAL"));
        assertEquals("Invalid coupon", promo("SOLDOUT")); // used up
        assertEquals("Minimum amount should be AED 200", promo("FLAT50"));
        assertEquals("Maximum amount should be AED 100", promo("SMALL20"));
        // Lower-case "save10" is accepted, so codes match regardless of case. The 15.0 discount is
        // 10 % of 150, giving 135.00.
        assertEquals("Coupon applied successfully", promo("save10"));
        assertEquals("AED 15.0", text(R.id.discount_total_amt_txt));
        assertEquals("AED 135.00", text(R.id.final_total_amt_txt));

        click(R.id.add_qyt_adlt); // the cart changed: the coupon is dropped
        // Adding a ticket removes the applied coupon: the total is the plain 2 × 150 = 300.
        assertEquals("AED 300", text(R.id.final_total_amt_txt));
        click(R.id.continue_btn);
        Intent next = shadowOf(main).getNextStartedActivity();
        // getStringExtra gives null for keys not put, so both coupon extras are absent after the
        // coupon was dropped.
        assertEquals(Arrays.asList(null, null, "AED 300"), extras(next, "coupon_id", "discount_amount", "finalTotalAmount"));

        // With a subtotal of 300, FLAT50's AED 200 minimum is met, and 50 off gives 250.00.
        assertEquals("Coupon applied successfully", promo("FLAT50"));
        assertEquals("AED 250.00", text(R.id.final_total_amt_txt));
        click(R.id.continue_btn);
        next = shadowOf(main).getNextStartedActivity();
        // The coupon's id and discount are now passed on with the reduced total.
        assertEquals(Arrays.asList("2", "50", "AED 250.00"), extras(next, "coupon_id", "discount_amount", "finalTotalAmount"));
    }

    @Test
    public void personalDetailsChecksTheRequiredFields() {
        // Group 106, seven days ahead, one adult at 13:00; this group asks for phone and address
        // but not age.
        Activity form = personalDetails("106", 7, 1); // asks phone and address
        assertTrue(form.findViewById(R.id.ph_num_edtxt).isShown());
        assertTrue(form.findViewById(R.id.addr_edtxt).isShown());
        assertFalse(form.findViewById(R.id.age_edtxt).isShown());
        form.findViewById(R.id.continue_btn).performClick();
        // The fields are checked in order and only the first missing or wrong one is reported:
        // name, matching emails, phone, address.
        assertEquals("Please enter your name", snack());
        type(form, R.id.first_name_edtxt, "Sam Guest");
        type(form, R.id.email_edtxt, "sam@example.com");
        type(form, R.id.confirm_email_edtxt, "sam@example.org");
        form.findViewById(R.id.continue_btn).performClick();
        assertEquals("The email addresses do not match", snack());
        type(form, R.id.confirm_email_edtxt, "sam@example.com");
        form.findViewById(R.id.continue_btn).performClick();
        assertEquals("Please enter your phone number", snack());
        type(form, R.id.ph_num_edtxt, "+971 50 555 0199");
        form.findViewById(R.id.continue_btn).performClick();
        assertEquals("Please enter your address", snack());
        type(form, R.id.addr_edtxt, "Marina Walk");
        form.findViewById(R.id.continue_btn).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(TicketPayfortPermission.class.getName(), next.getComponent().getClassName());
        // A guest is sent as user id "0". Age is "" since it is not asked, and one adult costs AED
        // 180.
        assertEquals(Arrays.asList("0", "Sam Guest", "sam@example.com", "+971 50 555 0199", "Marina Walk", "", "AED 180"),
                extras(next, "userId", "userName", "userEmail", "phoneNumber", "address", "age", "finalTotalAmount"));

        // Once READ_PHONE_STATE is granted, continuing goes straight to TicketPayment instead of
        // the permission screen.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        form.findViewById(R.id.continue_btn).performClick();
        assertEquals(TicketPayment.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalDetailsAskASignedInUserForTheAddress() {
        // A signed-in user is stored in MainActivity's preferences before the form opens.
        main.getPreferences().edit().putString("User_Id", "2").putString("User_Name", "Ivan Petrov")
                .putString("User_Email", "ivan@example.com").apply();
        Activity form = personalDetails("106", 13, 1);
        type(form, R.id.ph_num_edtxt, "+971 50 555 0142");
        form.findViewById(R.id.continue_btn).performClick();
        assertEquals("Please enter your address", snack());
        // The first snackbar is dismissed so the next read must come from a new one.
        SnackbarManager.dismiss();
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        form.findViewById(R.id.continue_btn).performClick();
        // Granting the permission does not skip the address check.
        assertEquals("Please enter your address", snack());
    }

    @Test
    public void paidBookingIsRefusedByThePaymentServiceAndRetryAndCloseWork() {
        // The booking count before paying, to show afterwards that a refused payment records none.
        int bookings = server.recorded("booking").size();
        Activity pay = payment("109", 8, 2);
        // Group 109 with two adults costs AED 100 in total.
        assertEquals("AED 100", ((TextView) pay.findViewById(R.id.txtPaymentAmount)).getText().toString());
        pay.findViewById(R.id.payButton).performClick();
        // TestPayments was reset to unpaid, so paying opens the failure screen.
        Activity failed = next(pay);
        assertEquals(TicketPaymentFailed.class, failed.getClass());
        assertEquals("Your ticket has not been booked", ((TextView) failed.findViewById(R.id.txtTicketDetails)).getText().toString());
        failed.findViewById(R.id.btnRetry).performClick();
        // Retry only finishes the failure screen.
        assertTrue(failed.isFinishing());
        assertEquals(bookings, server.recorded("booking").size());

        pay.findViewById(R.id.iv_close).performClick();
        // Closing the payment screen starts MainActivity and finishes itself.
        Intent home = shadowOf(pay).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paidBookingIsStoredWithItsTime() {
        TestPayments.paid(true);
        Activity pay = payment("109", 9, 2);
        pay.findViewById(R.id.payButton).performClick();
        assertEquals(TicketPaymentSuccessfull.class, next(pay).getClass());
        Map<String, Object> booking = last("booking");
        assertEquals(Prefs.getString(Constants.transactionId, ""), booking.get("transaction_id"));
        // The recorded transaction id is the one stored in Prefs.
        assertTrue(((String) booking.get("transaction_id")).startsWith("TEST"));
        // The day, slot and amount are strings; act_adult is a Long, so 2L is needed for the list
        // equality.
        assertEquals(Arrays.asList(day(9, "yyyy-MM-dd"), "13:00", "100", 2L),
                Arrays.asList(booking.get("date"), booking.get("time"), booking.get("total_amount"), booking.get("act_adult")));
    }

    @Test
    public void freeBookingIsStoredAndGoToMyBookingsShowsIt() {
        main.getPreferences().edit().putString("User_Id", "2").putString("User_Name", "Ivan Petrov")
                .putString("User_Email", "ivan@example.com").apply();
        // Group 102 is free, so the amount reads AED 0.
        Activity pay = payment("102", 10, 3);
        assertEquals("AED 0", ((TextView) pay.findViewById(R.id.txtPaymentAmount)).getText().toString());
        pay.findViewById(R.id.payButton).performClick();
        Activity done = next(pay);
        assertEquals(TicketPaymentSuccessfull.class, done.getClass());
        String txn = Prefs.getString(Constants.transactionId, "");
        assertEquals("Transaction ID : " + txn, ((TextView) done.findViewById(R.id.txtTicketTransId)).getText().toString());
        Map<String, Object> booking = last("booking");
        assertEquals(Arrays.asList(txn, "2", "ivan@example.com", 3L),
                Arrays.asList(booking.get("transaction_id"), booking.get("user_id"), booking.get("user_email"), booking.get("act_adult")));
        // The mail is sent after the booking, so the test waits for a mail record with this
        // transaction id.
        TestSupport.waitFor(() -> !server.recorded("mail").isEmpty() && txn.equals(last("mail").get("transaction_id")));

        done.findViewById(R.id.btnMyBookings).performClick();
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity bookings = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The started MainActivity is built from its intent; the test waits until the booked
        // activity's name is on a shown view.
        TestSupport.waitFor(() -> texts(bookings.getWindow().getDecorView()).contains("Old Dubai Heritage Walk"));
        // Page 2 is the tickets tab's page.
        assertEquals(2, bookings.mainTabHostFragment.vpFragment.getCurrentItem());
    }

    // ---------------------------------------------------------------- helpers

    private android.support.v4.app.FragmentManager getFragmentManager() {
        return main.getSupportFragmentManager();
    }

    private Fragment top() {
        // Every text and click helper reads this, so each follows whichever fragment was shown
        // last in the container.
        return getFragmentManager().findFragmentById(R.id.fram1);
    }

    private String text(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    private void click(int... ids) {
        for (int id : ids) top().getView().findViewById(id).performClick();
    }

    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // English month names keep dd-MMM-yyyy results such as "05-Mar-…" fixed, even while the
        // test switches the default locale.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    /** Taps day today+offset on the calendar, as a user (or TalkBack) does. */
    private void pickDay(int offset) {
        // Offset 0 is today; the calendar is first moved to the day so that its month is laid out.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        ((CalendarView) top().getView().findViewById(R.id.calendar_view)).setDate(c.getTimeInMillis());
        // Idling a second lets the calendar finish moving to the new date before its month views
        // are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The day's accessibility description is in "dd MMMM yyyy" form, used to find the one
        // month view that holds this exact day.
        String day = DateFormat.format("dd MMMM yyyy", c).toString();
        for (View month : months(top().getView(), new ArrayList<>())) {
            AccessibilityNodeProvider days = month.getAccessibilityNodeProvider();
            // Virtual view ids in a month view are the day of the month. The same id exists in
            // neighbouring months, so only a matching description is clicked.
            if (day.equals(String.valueOf(days.createAccessibilityNodeInfo(c.get(Calendar.DAY_OF_MONTH)).getContentDescription())))
                days.performAction(c.get(Calendar.DAY_OF_MONTH), AccessibilityNodeInfo.ACTION_CLICK, null);
        }
        // Picking a day replaces the calendar with TicketTime.
        TestSupport.waitFor(() -> top() instanceof TicketTime);
    }

    private static List<View> months(View v, List<View> found) {
        // Month views are matched by simple class name, depth first, collecting every one in the
        // tree.
        if (v.getClass().getSimpleName().equals("SimpleMonthView")) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) months(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    /** Opens the calendar of the group, picks today+offset and returns the listed slots. */
    private List<String> slots(String groupId, int offset) {
        // The calendar is opened straight from the explore fragment with ticket name "Dhow",
        // skipping place details.
        main.exploreNearbyFragment.replaceTicketCalendarFragment(groupId, "Dhow");
        TestSupport.waitFor(() -> top() instanceof TicketCalendar);
        pickDay(offset);
        final RecyclerView rv = top().getView().findViewById(R.id.time_rv);
        // Waits until the adapter exists and every row is a child. This holds only while all slots
        // fit on screen.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        // Each row is itself a TextView holding the time.
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(((TextView) rv.getChildAt(i)).getText().toString());
        return rows;
    }

    private void tapRow(int position) {
        RecyclerView rv = top().getView().findViewById(R.id.time_rv);
        View row = rv.getChildAt(position);
        // The tap lands 5 px inside the row's top-left corner; DOWN and UP come 20 ms apart.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Calendar, day today+offset, the slot at time: TicketDetails once loaded. */
    private void details(String groupId, int offset, String time) {
        // If time is not listed, indexOf gives -1, getChildAt returns null, and the tap fails with
        // a NullPointerException.
        List<String> rows = slots(groupId, offset);
        tapRow(rows.indexOf(time));
        // A close button with a click listener marks the details screen as loaded and wired.
        TestSupport.waitFor(() -> top() instanceof TicketDetails && top().getView().findViewById(R.id.img_close).hasOnClickListeners());
    }

    private String promo(String code) {
        ((EditText) top().getView().findViewById(R.id.promo_edtxt)).setText(code);
        // The result is whatever snackbar the apply button shows; an empty code is sent as "".
        click(R.id.apply_promo_btn);
        return snack();
    }

    private static String snack() {
        // Idles half a second so a new snackbar is shown. A dismissed or missing one reads as "",
        // so an old message is not read twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Snackbar s = SnackbarManager.getCurrentSnackbar();
        return s != null && !s.isDismissed() ? s.getText().toString() : "";
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static List<String> extras(Intent intent, String... keys) {
        List<String> l = new ArrayList<>();
        // Values follow the order of keys, with null for any key not put as a string.
        for (String k : keys) l.add(intent.getStringExtra(k));
        return l;
    }

    /** TicketDetails with adults adult tickets, then the personal details screen it starts. */
    private Activity personalDetails(String groupId, int offset, int adults) {
        // Always uses the 13:00 slot of the given day.
        details(groupId, offset, "13:00");
        for (int i = 0; i < adults; i++) click(R.id.add_qyt_adlt);
        click(R.id.continue_btn);
        // The form is built from the intent TicketDetails started.
        return Robolectric.buildActivity(TicketPersonalDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Through the personal details (filled in for a guest) and the permission screen to TicketPayment. */
    private Activity payment(String groupId, int offset, int adults) {
        Activity form = personalDetails(groupId, offset, adults);
        // Guest details are filled in only when the name is empty, so a signed-in user's prefilled
        // details are kept.
        if (((EditText) form.findViewById(R.id.first_name_edtxt)).getText().length() == 0) {
            type(form, R.id.first_name_edtxt, "Sam Guest");
            type(form, R.id.email_edtxt, "sam@example.com");
            type(form, R.id.confirm_email_edtxt, "sam@example.com");
        }
        form.findViewById(R.id.continue_btn).performClick();
        Activity permission = next(form);
        assertEquals(TicketPayfortPermission.class, permission.getClass());
        // The permission screen's next button leads to TicketPayment.
        permission.findViewById(R.id.next_btn).performClick();
        return next(permission);
    }

    /** The activity that a started, once it was started. */
    private static Activity next(Activity a) {
        // A one-element array lets the lambda keep the intent it popped; the intent is consumed.
        Intent[] intent = new Intent[1];
        TestSupport.waitFor(() -> (intent[0] = shadowOf(a).getNextStartedActivity()) != null);
        try {
            // The target class is loaded by name so any screen can be built, and an unknown name
            // fails the test.
            Class<? extends Activity> c = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Map<String, Object> last(String kind) {
        List<Map<String, Object>> l = server.recorded(kind);
        // The latest record of the kind; with none recorded, get(-1) throws
        // IndexOutOfBoundsException.
        return l.get(l.size() - 1);
    }

    private static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        // Views that are not shown are skipped with their children, so texts of other tabs' hidden
        // pages are left out.
        if (!v.isShown()) return l;
        if (v instanceof TextView) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return l;
    }
}
