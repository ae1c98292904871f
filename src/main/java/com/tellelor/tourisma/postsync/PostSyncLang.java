/*
 * Adapts a post_sync_lang.ResponseHandler to post_sync by wrapping it in a handler that forwards
 * the reply and action unchanged, with the progress flag off.
 */
package com.tellelor.tourisma.postsync;

import android.content.Context;

/** The same post as PostSync, answering a post_sync_lang.ResponseHandler. */
public class PostSyncLang extends post_sync {

    public PostSyncLang(Context context, String action, final post_sync_lang.ResponseHandler handler) {
        super(context, action, new post_sync.ResponseHandler() {
            @Override
            public void onResponse(String response, String action) {
                handler.onResponse(response, action);
            }
        }, false);
    }
}
