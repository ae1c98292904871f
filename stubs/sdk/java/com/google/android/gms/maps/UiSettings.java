/*
 * Stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the Google service
 * behind it are not rebuilt. It keeps only what the project calls, stores what it is given and
 * draws nothing.
 */
package com.google.android.gms.maps;

/** The map's controls; there are none to switch. */
public final class UiSettings {

    UiSettings() {}

    public void setZoomControlsEnabled(boolean enabled) {}
    public void setMapToolbarEnabled(boolean enabled) {}
    public void setCompassEnabled(boolean enabled) {}
    public void setMyLocationButtonEnabled(boolean enabled) {}
    public void setAllGesturesEnabled(boolean enabled) {}
}
