/*
 * Stand-in for Google Play services (com.google.android.gms.common): the Google service is not
 * rebuilt. This checked exception exists so that code catching it (around the Places stand-in)
 * compiles; nothing throws it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
