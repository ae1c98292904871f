// Stand-in for an internal helper of the Freshchat SDK (not served by the registry), called by the
// Freshchat file service/c/e.java. Own code written from that caller: the two conditions for contacting the chat
// server.
package com.freshchat.consumer.sdk.j;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;

public final class w {

    private w() {
    }

    /** true once Freshchat.init was given an app id and key. */
    public static boolean ay(Context context) {
        FreshchatConfig config = Freshchat.getInstance(context).getConfig();
        return config != null && as.aI(config.getAppId()) && as.aI(config.getAppKey());
    }

    /** true when the device has a connected network. */
    @SuppressWarnings("deprecation")
    public static boolean aA(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
