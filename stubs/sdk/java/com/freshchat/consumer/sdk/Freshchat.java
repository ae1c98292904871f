// Stand-in for the Freshchat chat SDK (not served by the registry). Own code written from the app's
// calls (TourismaDetailsFragment). It talks to no chat service and opens no screen:
// - init keeps the config; setUser keeps the user; setUserProperties is only recorded;
// - identifyUser(externalId, restoreId) keeps the given restore id, or, when none is given, makes a
//   stable one from the external id and sends the local broadcast
//   "com.freshchat.consumer.sdk.UserRestoreIdGenerated";
// - the unread count is always 0 (answered on the main thread);
// - showConversations starts nothing; the call is recorded.
// There is one instance per application context.
// Test hook: Freshchat.getInstance(context).calls() is the live list of the calls made, in order, as
// "init(appId)", "setUser(firstName,email)", "setUserProperties({...})",
// "identifyUser(externalId,restoreId)" and "showConversations()".
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Freshchat {

    private static Freshchat instance;

    private final Context context;
    private final List<String> calls = new ArrayList<>();
    private FreshchatUser user = new FreshchatUser();
    private FreshchatConfig config;

    private Freshchat(Context context) {
        this.context = context;
    }

    public static synchronized Freshchat getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new Freshchat(app);
        }
        return instance;
    }

    /** The calls made so far, oldest first. */
    public List<String> calls() {
        return calls;
    }

    /** The config given to init, or null before init. */
    public FreshchatConfig getConfig() {
        return config;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
        calls.add("init(" + config.getAppId() + ")");
    }

    public FreshchatUser getUser() {
        return user;
    }

    public Freshchat setUser(FreshchatUser user) {
        this.user = user;
        calls.add("setUser(" + user.firstName + "," + user.email + ")");
        return this;
    }

    public Freshchat setUserProperties(Map<String, String> properties) {
        calls.add("setUserProperties(" + properties + ")");
        return this;
    }

    public void identifyUser(String externalId, String restoreId) {
        calls.add("identifyUser(" + externalId + "," + restoreId + ")");
        if (restoreId != null && !restoreId.isEmpty()) {
            user.restoreId = restoreId;
        } else {
            user.restoreId = UUID.nameUUIDFromBytes(String.valueOf(externalId).getBytes(StandardCharsets.UTF_8)).toString();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.freshchat.consumer.sdk.UserRestoreIdGenerated"));
        }
    }

    public void getUnreadCountAsync(final UnreadCountCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, 0);
            }
        });
    }

    public static void showConversations(Context context) {
        getInstance(context).calls.add("showConversations()");
    }
}
