/*
 * Stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the Google service
 * behind it are not rebuilt. It keeps only what the project calls, stores what it is given and
 * draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a target and a zoom level. */
public final class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
