/*
 * Stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the Google service
 * behind it are not rebuilt. It keeps only what the project calls, stores what it is given and
 * draws nothing.
 */
package com.google.android.gms.maps;

/** Keeps the flags it is given. Gestures are one flag here (setAllGesturesEnabled). */
public final class UiSettings {
    private boolean zoomControls = true;
    private boolean mapToolbar = true;
    private boolean compass = true;
    private boolean myLocationButton = true;
    private boolean allGestures = true;

    UiSettings() {}

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setAllGesturesEnabled(boolean enabled) { allGestures = enabled; }

    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public boolean isCompassEnabled() { return compass; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    /** Test accessor: the last value given to setAllGesturesEnabled (true by default). */
    public boolean isAllGesturesEnabled() { return allGestures; }
}
