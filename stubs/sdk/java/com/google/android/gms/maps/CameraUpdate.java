/*
 * Stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the Google service
 * behind it are not rebuilt. It keeps only what the project calls, stores what it is given and
 * draws nothing.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {}
}
