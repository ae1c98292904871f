// Stand-in for an internal helper of the Freshchat SDK (not served by the registry), called by the
// Freshchat file ui/ViewUtils.java. Own code written from that caller.
package com.freshchat.consumer.sdk.j;

import android.content.Context;
import android.view.View;

public final class p {

    private p() {
    }

    /** Whether the context's layout direction is right-to-left. */
    public static boolean aD(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
