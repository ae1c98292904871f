/*
 * Checks three shared pieces under Robolectric: PostSync posting an action with a JSON body to the
 * server and delivering the reply on the main looper, MainActivity starting NoInternet when no
 * network is active, and Constants.showMessage returning a label for a language id.
 */
package com.tellelor.tourisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NoInternet;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    @Test
    public void postedActionReachesTheServerAndTheReplyTheMainThread() {
        TestSupport.server();
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        // The callback records its looper and the reply in atomic references, since it is read
        // from the test thread.
        new PostSync(RuntimeEnvironment.getApplication(), "getActivitiesCities", (response, action) -> {
            looper.set(Looper.myLooper());
            reply.set(action + " " + response);
        }).execute(Constants.SERVER_URL + "json.php?action=getActivitiesCities", "[{\"Lan_Id\":\"6\"}]");
        TestSupport.waitFor(() -> reply.get() != null);
        assertSame(Looper.getMainLooper(), looper.get());
        assertTrue(reply.get(), reply.get().startsWith("getActivitiesCities {") && reply.get().contains("Dubai"));
    }

    @Test
    public void withNoConnectionNoInternetOpens() {
        TestSupport.server();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set before the activity is built, startup is expected to start
        // NoInternet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        // Drains the started intents until NoInternet turns up or none remain, since other
        // activities may be started first.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !NoInternet.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
    }

    @Test
    public void showMessageGivesTheLabelInTheAskedLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Search", Constants.showMessage(context, "6", "Search"));
        assertEquals("بحث", Constants.showMessage(context, "8", "Search"));
        // An empty language id yields the English label.
        assertEquals("Search", Constants.showMessage(context, "", "Search"));
    }
}
