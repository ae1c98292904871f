// Stand-in for an internal class of the Freshchat SDK (not served by the registry), the base of the
// Freshchat file service/c/e.java: a handler that turns a request into a result with b(request),
// given the app context (setContext) and the refresh intervals.
package com.freshchat.consumer.sdk.service.c;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.RefreshIntervals;

public abstract class a<Req, Resp> {

    private Context context;
    private final RefreshIntervals refreshIntervals = new RefreshIntervals();

    public a<Req, Resp> setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public RefreshIntervals getRefreshIntervals() {
        return refreshIntervals;
    }

    public abstract Resp b(Req request);
}
