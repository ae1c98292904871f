// Stand-in for an internal helper of the Freshchat SDK (not served by the registry), called by the
// Freshchat file ui/ViewUtils.java. Own code written from that caller.
package com.freshchat.consumer.sdk.j;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public final class ah {

    private ah() {
    }

    /** The View.TEXT_DIRECTION_* value of the current locale. */
    public static int getTextDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
