/*
 * Starts MainActivity against the test server and checks the stored language and user defaults and
 * the Activities label. It then checks that clicking each bottom tab moves the tab pager to that
 * tab's page and marks the tab selected.
 */
package com.tellelor.tourisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tellelor.tourisma.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheExploreTabAndEachTabOpens() {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("6", activity.getPreferences().getString("Lan_Id", ""));
        assertEquals("0", activity.getPreferences().getString("User_Id", ""));
        assertEquals("Activities", ((TextView) activity.findViewById(R.id.btnActivities)).getText().toString());
        // Explore comes last. The pager starts on page 0, so favourite, tickets and account are
        // expected on pages 1 to 3, and explore brings it back to page 0.
        int[] tabs = {R.id.tab_favourite, R.id.tab_tickets, R.id.tab_account, R.id.tab_explore};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // The expected page is (i + 1) % 4, so for the last tab, i = 3, the pager must be back
            // on page 0.
            assertEquals((i + 1) % 4, activity.mainTabHostFragment.vpFragment.getCurrentItem());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
    }
}
