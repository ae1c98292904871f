/*
 * Stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the Google service
 * behind it are not rebuilt. It keeps only what the project calls, stores what it is given and
 * draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps markers, the last camera move, the traffic flag, the UI settings and the two click
 * listeners. Tests read them with markers(), getCameraUpdate(), isTrafficEnabled() and
 * getUiSettings(), and simulate taps with clickMarker(Marker) and clickMap(LatLng).
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate cameraUpdate;
    private boolean trafficEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;

    /** Public so that tests can make one; the project gets it from SupportMapFragment.getMapAsync. */
    public GoogleMap() {}

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdate = update;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    // ---- test accessors (not part of the real API) ----

    /** The markers added since the last clear(), in order. */
    public List<Marker> markers() {
        return Collections.unmodifiableList(markers);
    }

    /** The last moveCamera argument, or null. */
    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    /** Simulates a tap on a marker; returns the listener's result, false when none is set. */
    public boolean clickMarker(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    /** Simulates a tap on the map; does nothing when no listener is set. */
    public void clickMap(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }
}
