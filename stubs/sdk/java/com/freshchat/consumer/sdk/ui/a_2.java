// Stand-in for an internal helper of the Freshchat SDK (not served by the registry), called by the
// Freshchat file service/c/e.java: sends a local broadcast with the given action.
package com.freshchat.consumer.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public final class a_2 {

    private a_2() {
    }

    public static void d(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
