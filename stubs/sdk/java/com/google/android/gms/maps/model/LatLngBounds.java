/*
 * Stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the Google service
 * behind it are not rebuilt. It keeps only what the project calls, stores what it is given and
 * draws nothing.
 */
package com.google.android.gms.maps.model;

/** Only the Builder is used, and only include(); build() is never called, so it is left out. */
public final class LatLngBounds {
    private LatLngBounds() {}

    public static final class Builder {
        public Builder() {}

        public Builder include(LatLng point) {
            return this;
        }
    }
}
