/*
 * Subclasses the Google VR panorama widget without adding behaviour; both constructors pass their
 * arguments straight to the parent, so it can stand anywhere that widget can.
 */
package com.tellelor.tourisma.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

public class MYVRPanormaView extends VrPanoramaView {

    public MYVRPanormaView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MYVRPanormaView(Context context) {
        super(context);
    }
}
