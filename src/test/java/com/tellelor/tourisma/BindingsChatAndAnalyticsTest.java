/*
 * Robolectric checks of generated data-binding classes, a chat SDK's response-time fetch, its
 * ViewUtils helpers and the AnalyticsEvents wrappers, all against the application context. The
 * binding tests inflate row layouts in the default and sw600dp configurations. They use reflection
 * to match every public View field to the view whose id has that name, and check the exact
 * exception messages for wrong or missing tags. The chat tests set the SDK's static state first.
 * The analytics test reads the event list kept by Answers.
 */
package com.tellelor.tourisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.beans.reqres.ChannelsResponseTimeResponse;
import com.freshchat.consumer.sdk.j.r;
import com.freshchat.consumer.sdk.service.c.e;
import com.freshchat.consumer.sdk.service.e.c;
import com.freshchat.consumer.sdk.service.e.h;
import com.freshchat.consumer.sdk.ui.ViewUtils;
import com.tellelor.tourisma.databinding.LatestHomeNearbyRecyclerBinding;
import com.tellelor.tourisma.databinding.LatestHomeNearbyRecyclerBindingImpl;
import com.tellelor.tourisma.databinding.LatestHomeNearbyRecyclerBindingSw600dpImpl;
import com.tellelor.tourisma.databinding.LatestPlaceslistRecyclerBinding;
import com.tellelor.tourisma.databinding.LatestPlaceslistRecyclerBindingImpl;
import com.tellelor.tourisma.databinding.LatestPlaceslistRecyclerBindingSw600dpImpl;
import com.tellelor.tourisma.databinding.NewHomeNearbyRecyclerBinding;
import com.tellelor.tourisma.utils.AnalyticsEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BindingsChatAndAnalyticsTest {

    /**
     * All views in these tests are created from the application context, outside any activity.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(ctx);

    @Test
    public void bindingsGiveTheViewsOfTheRowLayouts() throws Exception {
        FrameLayout list = new FrameLayout(ctx);
        // With attachToParent false, the row is inflated for the parent's layout params but not
        // added to it.
        LatestHomeNearbyRecyclerBinding home = LatestHomeNearbyRecyclerBinding.inflate(inflater, list, false);
        assertTrue(home instanceof LatestHomeNearbyRecyclerBindingImpl);
        // The default home row binding exposes 13 view fields.
        assertViews(home, 13);
        View row = inflater.inflate(R.layout.latest_home_nearby_recycler, list, false);
        // bind on a row inflated separately returns a binding whose fields point into that same
        // row.
        assertSame(row.findViewById(R.id.place_txt), LatestHomeNearbyRecyclerBinding.bind(row).placeTxt);

        // With attachToParent true, the row becomes the list's first child, and the relative field
        // is that root.
        LatestPlaceslistRecyclerBinding places = LatestPlaceslistRecyclerBinding.inflate(inflater, list, true);
        assertTrue(places instanceof LatestPlaceslistRecyclerBindingImpl);
        assertSame(list.getChildAt(0), places.relative);
        assertViews(places, 19);
        assertViews(NewHomeNearbyRecyclerBinding.inflate(inflater, list, false), 19);

        // From here resources resolve as sw600dp, so inflate picks the Sw600dp binding classes.
        // The same field counts show that both layout variants carry the same ids.
        RuntimeEnvironment.setQualifiers("sw600dp");
        home = LatestHomeNearbyRecyclerBinding.inflate(inflater);
        assertTrue(home instanceof LatestHomeNearbyRecyclerBindingSw600dpImpl);
        assertViews(home, 13);
        places = LatestPlaceslistRecyclerBinding.inflate(inflater);
        assertTrue(places instanceof LatestPlaceslistRecyclerBindingSw600dpImpl);
        assertViews(places, 19);
    }

    /** Each view field is the row's view whose id has the field's name. */
    private static void assertViews(ViewDataBinding binding, int count) throws Exception {
        // Only public fields of a View type are checked. The id's entry name without underscores
        // must equal the field name ignoring case, e.g. place_txt gives placetxt for placeTxt. The
        // view must also be found from the root, and the total must equal count.
        int n = 0;
        for (Field f : binding.getClass().getFields()) {
            if (View.class.isAssignableFrom(f.getType())) {
                View v = (View) f.get(binding);
                String id = v.getResources().getResourceEntryName(v.getId()).replace("_", "");
                assertTrue(f.getName() + " holds " + id, id.equalsIgnoreCase(f.getName()));
                assertSame(v, binding.getRoot().findViewById(v.getId()));
                n++;
            }
        }
        assertEquals(count, n);
    }

    @Test
    public void aRowWithAWrongTagIsRefused() {
        View row = inflater.inflate(R.layout.latest_placeslist_recycler, null);
        // A tag naming another layout is refused, and the message names both the expected layout
        // and the received tag.
        row.setTag("layout/latest_home_nearby_recycler_0");
        assertRefused(row, "The tag for latest_placeslist_recycler is invalid. Received: layout/latest_home_nearby_recycler_0");
        row.setTag(null);
        assertRefused(row, "view must have a tag");

        View home = inflater.inflate(R.layout.latest_home_nearby_recycler, null);
        try {
            // The NewHomeNearby binding refuses a row whose tag belongs to
            // latest_home_nearby_recycler.
            NewHomeNearbyRecyclerBinding.bind(home);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("view tag isn't correct on view:layout/latest_home_nearby_recycler_0", expected.getMessage());
        }
        try {
            // The first bind succeeds and only the second fails with "view must have a tag", so
            // binding leaves the row without its tag.
            LatestHomeNearbyRecyclerBinding.bind(home);
            LatestHomeNearbyRecyclerBinding.bind(home);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("view must have a tag", expected.getMessage());
        }
    }

    private static void assertRefused(View row, String message) {
        // Binding must throw, and the RuntimeException's message must equal message exactly.
        try {
            LatestPlaceslistRecyclerBinding.bind(row);
            fail();
        } catch (RuntimeException expected) {
            assertEquals(message, expected.getMessage());
        }
    }

    @Test
    public void responseTimesAreFetchedStoredAndSignalledOnlyWhenDue() {
        // The static state is set at the start: the stored times are cleared, the deleted flag is
        // false, and channel 7 maps to 120 and 300 in the two maps.
        r.reset();
        com.freshchat.consumer.sdk.e.a.deleted = false;
        com.freshchat.consumer.sdk.e.a.answer = new ChannelsResponseTimeResponse(Map.of(7L, 120L), Map.of(7L, 300L));
        List<Intent> signals = new ArrayList<>();
        // Counts the local broadcasts with the response-time-updated action, to prove it is sent
        // once.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                signals.add(intent);
            }
        }, new IntentFilter("com.freshchat.consumer.sdk.actions.ExpectedConversationResponseTimeUpdatedAction"));
        e handler = new e();
        handler.setContext(ctx);

        // Before Freshchat is initialised the call is expected to report success, yet nothing is
        // stored.
        assertTrue(((h) handler.b(new c())).isSuccess());
        assertNull(r.getChannelResponseTime());

        Freshchat.getInstance(ctx).init(new FreshchatConfig("app-id", "app-key"));
        assertTrue(((h) handler.b(new c())).isSuccess());
        // Storing and the broadcast are checked only after idling the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of(7L, 120L), r.getChannelResponseTime());
        assertEquals(Map.of(7L, 300L), r.getChannelResponseTimesFor7Days());
        assertEquals(1, signals.size());

        // The answer changes to 60, yet the stored value stays 120. Calling again right away
        // neither stores nor, as the final count shows, broadcasts.
        com.freshchat.consumer.sdk.e.a.answer = new ChannelsResponseTimeResponse(Map.of(7L, 60L), Map.of(7L, 60L));
        handler.b(new c());
        assertEquals(Map.of(7L, 120L), r.getChannelResponseTime());
        // With the stored times cleared and no active network, nothing is stored and the broadcast
        // count stays 1.
        r.reset();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        handler.b(new c());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(r.getChannelResponseTime());
        assertEquals(1, signals.size());
    }

    @Test
    public void aDeletedUserFailsTheFetchAndNothingIsStored() {
        r.reset();
        // The deleted flag is set before Freshchat init and the call; the fetch must fail and
        // leave the stored times empty.
        com.freshchat.consumer.sdk.e.a.deleted = true;
        Freshchat.getInstance(ctx).init(new FreshchatConfig("app-id", "app-key"));
        e handler = new e();
        handler.setContext(ctx);
        assertFalse(((h) handler.b(new c())).isSuccess());
        assertNull(r.getChannelResponseTime());
        assertEquals(0, r.ey());
        // The flag is put back to false for later tests, which also set it themselves.
        com.freshchat.consumer.sdk.e.a.deleted = false;
    }

    @Test
    public void viewUtilsHelpersWorkOnARealViewAndContext() {
        TextView text = new TextView(ctx);
        // In the default left-to-right layout the start padding, 8, goes left and the end padding,
        // 16, goes right.
        ViewUtils.setHorizontalPadding(ctx, text, 8, 16);
        assertEquals(8, text.getPaddingLeft());
        assertEquals(16, text.getPaddingRight());
        Configuration rtl = new Configuration(ctx.getResources().getConfiguration());
        rtl.setLayoutDirection(new Locale("ar"));
        // In a context with Arabic layout direction the same call swaps them: 16 left, 8 right.
        ViewUtils.setHorizontalPadding(ctx.createConfigurationContext(rtl), text, 8, 16);
        assertEquals(16, text.getPaddingLeft());
        assertEquals(8, text.getPaddingRight());

        ViewUtils.hide(text);
        assertFalse(ViewUtils.isVisible(text));
        ViewUtils.show(text);
        assertTrue(ViewUtils.isVisible(text));

        EditText edit = new EditText(ctx);
        edit.setText("مرحبا");
        // Arabic text gets END gravity and Latin text START gravity, both vertically centred; the
        // text is read on each call.
        ViewUtils.applyTextDirectionAndGravity(ctx, edit);
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, edit.getGravity());
        edit.setText("Hello");
        ViewUtils.applyTextDirectionAndGravity(ctx, edit);
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, edit.getGravity());

        float size = text.getTextSize();
        // A larger text appearance raises the size in pixels above the default.
        ViewUtils.setTextAppearanceFromAttr(ctx, text, android.R.attr.textAppearanceLarge);
        assertTrue(text.getTextSize() > size);

        ViewUtils.showToast(ctx, "Message sent");
        // A blank string such as " " shows no toast, so the count stays 1.
        ViewUtils.showToast(ctx, " ");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        // showToastObject shows the text carried by the object it is given.
        ViewUtils.showToastObject(ctx, new com.freshchat.consumer.sdk.ui.c("Chat closed"));
        assertEquals("Chat closed", ShadowToast.getTextOfLatestToast());

        // The builder gets a context themed with AppTheme; the dialog must be created and actually
        // shown.
        AlertDialog dialog = ViewUtils.createDefaultAlertDialog(new ContextThemeWrapper(ctx, R.style.AppTheme)).setMessage("Retry?").create();
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void eachAnalyticsHelperLogsItsEventAndMoneyThatIsNoNumberFails() {
        // Answers keeps a list of logged events. It is cleared so the indexes below count from
        // this test's first call.
        List<AnswersEvent> events = Answers.getInstance().events();
        events.clear();
        AnalyticsEvents.contentView("Louvre", "place", "12");
        AnalyticsEvents.custom_event("Searchpage_view", "", "Viewed");
        AnalyticsEvents.signup_event("email", true);
        AnalyticsEvents.login_event("email", false);
        AnalyticsEvents.search_event("museum");
        AnalyticsEvents.Revenue_event("25.5", "T-1");
        assertEvent(events.get(0), "contentView", Map.of("contentName", "Louvre", "contentType", "place", "contentId", "12"));
        // custom_event with an empty key gives an attribute map with "" as its only key.
        assertEvent(events.get(1), "Searchpage_view", Map.of("", "Viewed"));
        assertEvent(events.get(2), "signUp", Map.of("method", "email", "success", true));
        assertEvent(events.get(3), "login", Map.of("method", "email", "success", false));
        assertEvent(events.get(4), "search", Map.of("query", "museum"));
        // "25.5" becomes BigDecimal 25.5 in AED. The same id fills both item name and item id,
        // with type "Revenue" and success true.
        assertEvent(events.get(5), "purchase", Map.of("itemPrice", new BigDecimal("25.5"), "currency", Currency.getInstance("AED"),
                "itemName", "T-1", "itemType", "Revenue", "itemId", "T-1", "success", true));
        try {
            AnalyticsEvents.Revenue_event("AED 25", "T-2");
            fail();
        } catch (NumberFormatException expected) {
            assertEquals(6, events.size());
        }
    }

    private static void assertEvent(AnswersEvent event, String name, Map<String, Object> attributes) {
        // Name and the full attribute map must match; extra or missing attributes fail.
        assertEquals(name, event.getName());
        assertEquals(attributes, event.getAttributes());
    }
}
