/*
 * Stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the Google service
 * behind it are not rebuilt. It keeps only what the project calls, stores what it is given and
 * draws nothing.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions() {}

    public MarkerOptions position(LatLng latLng) { position = latLng; return this; }
    public MarkerOptions snippet(String text) { return this; }
    public MarkerOptions icon(BitmapDescriptor descriptor) { return this; }
    public MarkerOptions anchor(float u, float v) { return this; }

    public LatLng getPosition() { return position; }
}
