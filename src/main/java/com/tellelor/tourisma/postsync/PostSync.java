package com.tellelor.tourisma.postsync;

import android.content.Context;

/** post_sync without the progress flag: execute(url, jsonBody), reply on the main thread. */
public class PostSync extends post_sync {

    public PostSync(Context context, String action, post_sync.ResponseHandler handler) {
        super(context, action, handler, false);
    }
}
