/*
 * Plays the URL in the vr_url extra in a VideoView that fills the screen, starting at once;
 * without that extra the screen stays empty.
 */
package com.tellelor.tourisma;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/** Plays the video of the extra "vr_url" full screen. */
public class SimpleVrVideoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        if (getIntent().getStringExtra("vr_url") != null) {
            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("vr_url")));
            videoView.start();
        }
    }
}
