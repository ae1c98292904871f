// Stand-in for an internal helper of the Freshchat SDK (not served by the registry), called by the
// Freshchat file ui/ViewUtils.java. Own code written from that caller: theme and resource look-ups.
package com.freshchat.consumer.sdk.j;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class aq {

    private aq() {
    }

    /** The resource (e.g. style) id the theme gives the attribute, or 0 when it gives none. */
    public static int j(Context context, int attr) {
        TypedValue value = new TypedValue();
        return attr != 0 && context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    /** The resource's name, for log messages; the number when there is no such resource. */
    public static String l(Context context, int resId) {
        try {
            return context.getResources().getResourceName(resId);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(resId);
        }
    }
}
