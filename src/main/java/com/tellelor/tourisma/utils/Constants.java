/*
 * Gathers the app's shared values: the server base URL and the image prefixes built from it, the
 * preference key names, and the screen and analytics event names. It also holds the chat id and
 * key, mutable reload flags, label lookup through MessageTable, and an email check.
 */
package com.tellelor.tourisma.utils;

import android.content.Context;
import android.util.Patterns;

import com.tellelor.tourisma.database.MessageTable;

public class Constants {

    /** Base URL of the JSON API, ending in "/"; set with -Dtourisma.server=..., tests assign it. */
    public static String SERVER_URL = System.getProperty("tourisma.server", "http://127.0.0.1:8765/");
    /** Image URL prefixes; the place one is followed by a file name and "&w=" + width. */
    public static String IMAGE_URL = SERVER_URL + "image.php?file=";
    /**
     * These prefixes are computed once, when the class initializes, from SERVER_URL as it is at
     * that moment. Assigning SERVER_URL afterwards leaves them unchanged, so a later change must
     * reassign them too. For example, with SERVER_URL S this one is S + "images/events/".
     */
    public static String EVENT_SEARCH_IMAGE_URL = SERVER_URL + "images/events/";
    public static String ACTIVITY_SEARCH_IMAGE_URL = SERVER_URL + "images/activities/";
    public static String ProfileIMG = SERVER_URL + "images/profile/";

    /** Name of the app's SharedPreferences file (Lan_Id, User_Id, ...). */
    public static final String mPref = "tourisma_prefs";

    // EasyPrefs keys
    public static final String tab_pos = "tab_pos";
    /**
     * Each key's value matches its name, and the value is what is stored. Changing a value leaves
     * data saved under the old text unread.
     */
    public static final String fcm_regid = "fcm_regid";
    public static final String minor = "minor";
    public static final String minor_background = "minor_background";
    public static final String transactionId = "transactionId";
    public static final String ticketFirstName = "ticketFirstName";
    public static final String ticketEmail = "ticketEmail";
    public static final String confirmEmailFirstTime = "confirmEmailFirstTime";
    public static final String city_name = "city_name";
    public static final String cityIdName = "cityIdName";
    public static final String City_Id = "City_Id";
    public static final String selectedCity = "selectedCity";
    public static final String selectedCityByUser = "selectedCityByUser";
    public static final String Category_Id = "Category_Id";
    public static final String happ_Category_Id = "happ_Category_Id";
    public static final String moodIdName = "moodIdName";
    public static final String min_price = "min_price";
    public static final String max_price = "max_price";
    public static final String free_entry = "free_entry";
    public static final String start_date = "start_date";
    public static final String end_date = "end_date";
    public static final String sort = "sort";
    public static final String PriceId = "PriceId";
    public static final String PriceIdName = "PriceIdName";
    public static final String freshChatCount = "freshChatCount";
    public static final String profile_img = "profile_img";

    // Screen names for trackScreenView
    public static final String TIME = "Ticket Time";
    /**
     * These are the texts sent for screen views, so editing a value changes the reported name.
     */
    public static final String ADDED = "Ticket Details";
    public static final String INFO = "Personal Information";
    public static final String SPECIAL_PER = "Payment Permission";
    public static final String PAYMENT = "Payment";
    public static final String TICKET_DETAILS = "Activity Details";
    public static final String ALL_TICKETS = "All Activities";
    public static final String GROUP_ACTIVITY = "Group Activities";

    // Analytics event names
    public static final String activityDateSelection = "Activity Date Selection";
    /**
     * Event names are passed on exactly as written, spaces and capitals included.
     */
    public static final String activityTimeSelection = "Activity Time Selection";
    public static final String ChooseTicketsViews = "Choose Tickets Views";
    public static final String TicketCount = "Ticket Count";
    public static final String Bookings = "Bookings";
    public static final String activityShare = "Activity Share";
    public static final String activityBookingTap = "Activity Booking Tap";
    public static final String activityDetailsPage = "Activity Details Page";
    public static final String HappeningsDetailsPage = "Happenings Details Page";
    public static final String GroupActivity_Viewed = "Group Activity Viewed";
    public static final String Searchpage_view = "Search Page View";
    public static final String Upcomming_views = "Upcoming Views";
    public static final String Select_language = "Select Language";

    /** Chat service app id and key, as handed to the chat stand-in. */
    public static final String FreshChat_ID = "tourisma-chat-app-id";
    public static final String FreshChat_KEY = "tourisma-chat-app-key";

    /** Reload flags set when the language changes. */
    public static int mStatic;
    /**
     * Plain static ints that start at 0 and are shared across the process; nothing in this class
     * sets or resets them.
     */
    public static int mStaticFavCall;
    public static int mStaticNearCall;
    public static int mFromSelectLocation;

    /** The label for key in language lanId (English when lanId is empty or unknown, else the key). */
    public static String showMessage(Context context, String lanId, String key) {
        // The first call loads assets/messages.json through MessageTable and throws
        // IllegalStateException if the file can't be read. Later calls reuse the loaded table.
        return MessageTable.statement(context, lanId, key);
    }

    public static boolean isValidEmail(String email) {
        // Null gives false. Otherwise the whole string must match Android's EMAIL_ADDRESS pattern,
        // so surrounding spaces make the check fail.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
