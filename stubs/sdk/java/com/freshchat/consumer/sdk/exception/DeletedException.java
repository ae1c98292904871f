// Stand-in for an internal exception of the Freshchat SDK (not served by the registry), caught by the
// Freshchat file service/c/e.java: the chat server says the user or account was deleted.
package com.freshchat.consumer.sdk.exception;

public class DeletedException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeletedException(String message) {
        super(message);
    }
}
