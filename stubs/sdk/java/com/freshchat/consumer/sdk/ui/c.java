// Stand-in for an internal class of the Freshchat SDK (not served by the registry), called by the
// Freshchat file ui/ViewUtils.java: a message to show as a toast; its text is toString().
package com.freshchat.consumer.sdk.ui;

public class c {

    private final String message;

    public c(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
