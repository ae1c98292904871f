/*
 * Shows a panorama: the intent's path_1 text is parsed as a JSON array, Glide fetches its first
 * URL as a bitmap, and the bitmap goes to the panorama view with default options once it has
 * loaded. A parse failure, including an empty array, is reported through trackException and the
 * view stays blank.
 */
package com.tellelor.tourisma;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.tellelor.tourisma.custom_views.MYVRPanormaView;

import org.json.JSONArray;
import org.json.JSONException;

/** The virtual tour: the first image of the JSON array text "path_1" in the panorama view. */
public class ActivitiesSimpleVrPanoramaActivity extends Activity {
    MYVRPanormaView panoramaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities_simple_vr_panorama);
        panoramaView = findViewById(R.id.pano_view);
        try {
            Glide.with(this).asBitmap().load(new JSONArray(getIntent().getStringExtra("path_1")).getString(0)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // This runs after onCreate has set panoramaView, so the field is ready when
                    // the bitmap arrives.
                    panoramaView.loadImageFromBitmap(bitmap, new VrPanoramaView.Options());
                }
            });
        } catch (JSONException e) {
            MyTorismaApplication.getInstance().trackException(e);
        }
    }
}
