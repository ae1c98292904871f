// Stand-in for an internal class of the Freshchat SDK (not served by the registry), used by the
// Freshchat file service/c/e.java: a result that says whether the request succeeded.
package com.freshchat.consumer.sdk.service.e;

public class h extends k {

    private final boolean success;

    public h(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
