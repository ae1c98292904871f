/*
 * Stand-in for Google Maps (com.google.android.gms.maps): the map renderer and the Google service
 * behind it are not rebuilt. It keeps only what the project calls, stores what it is given and
 * draws nothing.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A support Fragment showing a plain light box with the text "Map". getMapAsync hands this
 * fragment's one GoogleMap to the callback, posted to the main looper.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xED));
        TextView label = new TextView(inflater.getContext());
        label.setText("Map");
        label.setTextSize(12);
        label.setTextColor(Color.GRAY);
        frame.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /** The map goes with the view, as the real one does: its markers are gone. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.clear();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** Test accessor (not part of the real API): the map getMapAsync hands out. */
    public GoogleMap map() {
        return map;
    }
}
