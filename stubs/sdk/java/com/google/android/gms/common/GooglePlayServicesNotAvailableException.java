/*
 * Stand-in for Google Play services (com.google.android.gms.common): the Google service is not
 * rebuilt. This checked exception exists so that code catching it (around the Places stand-in)
 * compiles; nothing in the stand-ins is expected to need more than its constructor.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
    }
}
