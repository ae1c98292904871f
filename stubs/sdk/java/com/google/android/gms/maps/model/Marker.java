/*
 * Stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the Google service
 * behind it are not rebuilt. It keeps only what the project calls, stores what it is given and
 * draws nothing.
 */
package com.google.android.gms.maps.model;

/** A marker made by GoogleMap.addMarker; it keeps the options it was made from. */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    /** Test accessor (not part of the real API): icon, anchor and the rest. */
    public MarkerOptions getOptions() {
        return options;
    }
}
