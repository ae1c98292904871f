// Stand-in for an internal helper of the Freshchat SDK (not served by the registry), called by the
// Freshchat file ui/ViewUtils.java. Own code written from that caller: API-level guards.
package com.freshchat.consumer.sdk.j;

import android.os.Build;

public final class aw {

    private aw() {
    }

    /** true below API 17, where text alignment and direction cannot be set. */
    public static boolean fH() {
        return Build.VERSION.SDK_INT < 17;
    }

    /** true from API 23, where TextView.setTextAppearance(int) exists. */
    public static boolean fa() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** true from API 11, where a dialog builder may be given a theme. */
    public static boolean eS() {
        return Build.VERSION.SDK_INT >= 11;
    }
}
