package com.tellelor.tourisma.postsync;

/** Holds the callback type of PostSyncLang. */
public interface post_sync_lang {

    interface ResponseHandler {
        void onResponse(String response, String action);
    }
}
