/*
 * Tests the account tab of MainActivity under Robolectric: the guest and signed-in profile header,
 * the change-password form, chat, phone support, the language flags and the info pages. Each test
 * starts the activity through BookingsTest.start, taps views by id and reads the fragment on top
 * of container fram2 through top. The password tests change real data on the server reached
 * through TestSupport and BookingsTest.post. The change-password test therefore sets the password
 * back in a finally block, so the account keeps the password the other tests expect.
 */
package com.tellelor.tourisma;

import static com.tellelor.tourisma.BookingsTest.LAYLA;
import static com.tellelor.tourisma.BookingsTest.start;
import static com.tellelor.tourisma.BookingsTest.text;
import static com.tellelor.tourisma.BookingsTest.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.pixplicity.easyprefs.library.Prefs;
import com.tellelor.tourisma.activity.AppDetailsWebview;
import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.MyProfileFragment1;
import com.tellelor.tourisma.activity.ResetPassword;
import com.tellelor.tourisma.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import tourisma.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * TestSupport.waitFor is called with a condition that is already true, so whatever it does
     * before checking runs ahead of the lookup. Gives null when fram2 holds nothing, which the
     * info-page test relies on after closing a page.
     */
    static Fragment top(MainActivity activity) {
        TestSupport.waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fram2);
    }

    /** Account tab, profile, change password: the form. */
    static View passwordForm(MainActivity activity) {
        // Order matters: the profile has to be on top of fram2 before its reset-password row can
        // be found on the top fragment's view.
        activity.findViewById(R.id.rl_profile).performClick();
        top(activity).getView().findViewById(R.id.rl_reset_password).performClick();
        Fragment form = top(activity);
        // Fails here if the tap did not open ResetPassword, instead of later on a missing field
        // id.
        assertTrue(form instanceof ResetPassword);
        return form.getView();
    }

    /** Fills the form, taps submit and gives the text of the message that comes. */
    static String submit(View form, String oldPassword, String newPassword, String confirm) {
        ((TextView) form.findViewById(R.id.old_pwd_edtxt)).setText(oldPassword);
        ((TextView) form.findViewById(R.id.new_pwd_edtxt)).setText(newPassword);
        ((TextView) form.findViewById(R.id.confirm_pwd_edtxt)).setText(confirm);
        // Keeps the snackbar shown before the tap so the wait only ends on a new one. Otherwise
        // the second submit on the same form, as in the change-password test, would read the first
        // submit's message again.
        Snackbar before = SnackbarManager.getCurrentSnackbar();
        form.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor(() -> SnackbarManager.getCurrentSnackbar() != null && SnackbarManager.getCurrentSnackbar() != before);
        return SnackbarManager.getCurrentSnackbar().getText().toString();
    }

    @Test
    public void profileShowsGuestOrTheUserAndLeadsToChangePassword() {
        // A guest start with no user values. A second activity for LAYLA is started later in the
        // same test.
        MainActivity guest = start();
        assertEquals("Guest", text(guest, R.id.txtPersonName));
        assertEquals("Click here to log in or register", text(guest, R.id.txtProfileView));

        MainActivity activity = start(LAYLA);
        assertEquals("Layla Haddad", text(activity, R.id.txtPersonName));
        assertEquals("View your profile", text(activity, R.id.txtProfileView));
        // The header picture is checked by the 64-pixel width of the bitmap in the drawable that
        // waitForPicture returns.
        assertEquals(64, ((BitmapDrawable) waitForPicture(activity.findViewById(R.id.profileImg))).getBitmap().getWidth());
        activity.findViewById(R.id.rl_profile).performClick();
        Fragment profile = top(activity);
        assertTrue(profile instanceof MyProfileFragment1);
        View v = profile.getView();
        // Name and email are joined with a space so that one assertion checks both fields.
        assertEquals("Layla Haddad layla@example.com", text(v, R.id.txtName) + " " + text(v, R.id.txtEmail));
        assertEquals(64, ((BitmapDrawable) waitForPicture(v.findViewById(R.id.profileImg))).getBitmap().getWidth());
        assertEquals("Reset password", text(v, R.id.txtResetPassword));
        v.findViewById(R.id.rl_reset_password).performClick();
        // The row's label and the title of the form it opens are both "Reset password".
        assertEquals("Reset password", text(top(activity).getView(), R.id.txtTitle));
    }

    @Test
    public void changePasswordChecksTheOldOneOnTheServerAndTheNewOneSignsIn() {
        // The user is given by key/value pairs: id 3, name and email. The second submit succeeding
        // shows the stored old password is lotus88.
        View form = passwordForm(start("User_Id", "3", "User_Name", "Mei Chen", "User_Email", "mei@example.com"));
        // The fields themselves are valid here, so this refusal depends on the old password, which
        // the test name says the server checks.
        assertEquals("Old password is incorrect", submit(form, "lotus00", "lotus99", "lotus99"));
        // After this call the server's password for user 3 is lotus99.
        assertEquals("Your password has been changed", submit(form, "lotus88", "lotus99", "lotus99"));
        try {
            // A fresh login screen signs in with the new password. The activity finishing is taken
            // as a successful sign-in.
            LoginFragmentActivity login = Robolectric.buildActivity(LoginFragmentActivity.class).setup().get();
            ((TextView) login.findViewById(R.id.email_edtxt)).setText("mei@example.com");
            ((TextView) login.findViewById(R.id.pwd_edtxt)).setText("lotus99");
            login.findViewById(R.id.login_btn).performClick();
            TestSupport.waitFor(login::isFinishing);
        } finally {
            // Runs even if the login step fails. It posts a change from lotus99 back to lotus88
            // for user 3, so a later run starts from the same password.
            BookingsTest.post("ChangePassword", "[{\"Lan_Id\":\"6\",\"User_Id\":\"3\",\"OldPassword\":\"lotus99\",\"NewPassword\":\"lotus88\"}]");
        }
    }

    @Test
    public void passwordRulesRefuseEmptyFieldsTheSamePasswordAndAMismatchWithoutAsking() {
        StandInServer server = TestSupport.server();
        // Counts the requests recorded under "password" before the test. The final assertion needs
        // that count unchanged, so none of the five refusals reached the server.
        int changes = server.recorded("password").size();
        View form = passwordForm(start(LAYLA));
        assertEquals("Please enter the password", submit(form, "", "", ""));
        // An empty new password wins over the mismatch: "x" as confirmation still gives the
        // empty-field message, so the empty check runs first.
        assertEquals("Please enter the password", submit(form, "desert123", "", "x"));
        assertEquals("Please enter the password", submit(form, "desert123", "x", ""));
        // The new password equals the old one here, so this refusal comes before any mismatch
        // check.
        assertEquals("Please type a new password different from the old one", submit(form, "desert123", "desert123", "desert123"));
        assertEquals("The confirmation does not match the new password", submit(form, "desert123", "sand456", "sand457"));
        assertEquals(changes, server.recorded("password").size());
    }

    @Test
    public void chatOpensConversationsShowsTheUnreadCountAndKeepsTheChatId() {
        // Seeds an unread count of 2. After start the badge is hidden and the stored count reads
        // "0".
        Prefs.putString(Constants.freshChatCount, "2");
        MainActivity activity = start(LAYLA);
        Freshchat chat = Freshchat.getInstance(activity);
        // Waits until the recorded chat calls include identifying LAYLA with her restore id. Only
        // then are setUser and init checked to be among the calls.
        TestSupport.waitFor(() -> chat.calls().contains("identifyUser(layla@example.com,restore-layla-0001)"));
        assertTrue(chat.calls().containsAll(List.of("setUser(Layla Haddad,layla@example.com)", "init(tourisma-chat-app-id)")));
        assertEquals(View.GONE, activity.findViewById(R.id.txtChatCount).getVisibility());
        assertEquals("0", Prefs.getString(Constants.freshChatCount, ""));
        activity.findViewById(R.id.rl_chat).performClick();
        // The newest recorded call after the tap must be showConversations.
        assertEquals("showConversations()", chat.calls().get(chat.calls().size() - 1));

        // Ivan's chat id is saved on the server the first time he is seen (an earlier test may have done so already).
        start(BookingsTest.IVAN);
        // IVAN is user 2. Only the email part of his identifyUser call is matched, because his
        // restore id is read from chat.getUser() below.
        TestSupport.waitFor(() -> chat.calls().stream().anyMatch(call -> call.startsWith("identifyUser(ivan@example.com,")));
        // The post is the wait condition, so it is repeated until the server's reply for user 2
        // carries the restore id that the chat user now holds.
        TestSupport.waitFor(() -> BookingsTest.post("freshChatDetailsbyUserid", "[{\"User_Id\":\"2\"}]")
                .contains("\"freshchat_id\":\"" + chat.getUser().getRestoreId() + "\""));
    }

    @Test
    public void phoneSupportDialsTheSupportNumber() {
        // CALL_PHONE is granted before the tap, so the row can start ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity activity = start();
        activity.findViewById(R.id.rl_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // Action and number are joined so one assertion covers both.
        assertEquals(Intent.ACTION_CALL + " tel:+15555550100", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void eachFlagStoresItsLanguageAndRestartsTheAppInIt() {
        MainActivity activity = start();
        // Flags and expected results run in parallel. For example, russian_lang should store
        // Lan_Id 7 and label the tickets tab "Билеты". English comes last so the app ends in
        // English for the chat label check.
        int[] flags = {R.id.russian_lang, R.id.arabic_lang, R.id.chinese_lang, R.id.english_lang};
        String[] tickets = {"7 Билеты", "8 التذاكر", "9 门票", "6 Tickets"};
        for (int i = 0; i < flags.length; i++) {
            activity.findViewById(flags[i]).performClick();
            // A flag tap finishes the activity. The intent it started builds the next activity,
            // which stands for the restart.
            assertTrue(activity.isFinishing());
            activity = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            // Checks the Lan_Id stored in the activity's preferences and the translated tab label
            // together.
            assertEquals(tickets[i], activity.getPreferences().getString("Lan_Id", "") + " " + text(activity, R.id.tab_tickets));
        }
        assertEquals("Chat support", text(activity, R.id.txtChatSupport));
    }

    @Test
    public void infoRowsOpenTheirPageFromTheServerInTheUsersLanguage() throws Exception {
        // Lan_Id 9 is the id the Chinese flag stores in the test above.
        MainActivity activity = start("Lan_Id", "9");
        // Reads the cms section of the server's seed file to know each page's expected text.
        JsonObject cms = JsonParser.parseString(Files.readString(StandInServer.seedPath())).getAsJsonObject().getAsJsonObject("cms");
        // Rows, their labels and page names are parallel arrays. For example, row rl_faq uses
        // label txtfaq and page "faq".
        int[] rows = {R.id.rl_terms_conditions, R.id.rl_privacy_policy, R.id.rl_return_cancellation, R.id.rl_faq, R.id.rl_contact_us, R.id.rl_about_us};
        int[] labels = {R.id.txtTermsConditions, R.id.txtPrivacyPolicy, R.id.txtCancellationPolicy, R.id.txtfaq, R.id.txtContactUs, R.id.txtAboutUs};
        String[] pages = {"termsandcondition", "privacypolicy", "refundsandcancellations", "faq", "contactus", "aboutus"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Fragment page = top(activity);
            assertTrue(page instanceof AppDetailsWebview);
            // The page title must match the label of the row that opened it.
            assertEquals(text(activity.findViewById(R.id.tab_host), labels[i]), text(page.getView(), R.id.txtTitle));
            String url = shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl();
            // The loaded URL is cmsdetail.php with the page name and the user's Lan_Id=9.
            assertEquals(Constants.SERVER_URL + "cmsdetail.php?pagename=" + pages[i] + "&Lan_Id=9", url);
            // Fetches the URL itself. The HTML must contain the first entry of cms[page]["9"] from
            // the seed.
            String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains(cms.getAsJsonObject(pages[i]).getAsJsonArray("9").get(0).getAsString()));
            // Closing the page leaves fram2 empty, so top gives null before the next row is
            // tapped.
            page.getView().findViewById(R.id.img_close).performClick();
            assertEquals(null, top(activity));
        }
    }
}
