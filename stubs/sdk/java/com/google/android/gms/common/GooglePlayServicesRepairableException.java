/*
 * Stand-in for Google Play services (com.google.android.gms.common): the Google service is not
 * rebuilt. This checked exception exists so that code catching it (around the Places stand-in)
 * compiles; nothing in the stand-ins is expected to need more than its constructor and getters.
 */
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;
    private final Intent intent;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String msg, Intent intent) {
        super(msg);
        this.connectionStatusCode = connectionStatusCode;
        this.intent = intent;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }

    /** The intent that would let the user fix the problem; may be null here. */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
