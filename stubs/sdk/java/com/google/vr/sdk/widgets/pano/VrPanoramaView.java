// Stand-in for the Google VR panorama widget (sdk-panowidget, not served by the registry). Own code
// written from the app's calls (custom_views/MYVRPanormaView) and what a panorama screen needs: it
// renders no 3-D view; it keeps the bitmap and options it was given and shows the picture flat,
// fitted inside the view (the top half only for a stereo over-under picture).
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class VrPanoramaView extends View {

    /** How the picture is laid out. */
    public static class Options {
        public static final int TYPE_MONO = 1;
        public static final int TYPE_STEREO_OVER_UNDER = 2;
        public int inputType = TYPE_MONO;
    }

    private Bitmap bitmap;
    private Options options = new Options();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public VrPanoramaView(Context context) {
        super(context);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        this.bitmap = bitmap;
        this.options = options != null ? options : new Options();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect src = new Rect(0, 0, bitmap.getWidth(),
                options.inputType == Options.TYPE_STEREO_OVER_UNDER ? bitmap.getHeight() / 2 : bitmap.getHeight());
        if (src.height() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) src.width(), getHeight() / (float) src.height());
        float w = src.width() * scale, h = src.height() * scale;
        float x = (getWidth() - w) / 2, y = (getHeight() - h) / 2;
        canvas.drawBitmap(bitmap, src, new RectF(x, y, x + w, y + h), paint);
    }
}
