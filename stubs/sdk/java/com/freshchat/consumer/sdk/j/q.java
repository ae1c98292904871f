// Stand-in for an internal helper of the Freshchat SDK (not served by the registry), called by the
// Freshchat file service/c/e.java. Own code written from that caller: reports an exception to the log.
package com.freshchat.consumer.sdk.j;

import android.util.Log;

public final class q {

    private q() {
    }

    public static void a(Exception e) {
        Log.w("FRESHCHAT", "Freshchat stand-in: " + e, e);
    }
}
