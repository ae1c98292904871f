/*
 * A text view that starts out in the app's light font. Each of the three constructors runs the
 * superclass constructor first and then applies the typeface from the application's static font
 * holder. The setTypeface override only forwards to the parent, so later calls can still change
 * the font.
 */
package com.tellelor.tourisma.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tellelor.tourisma.MyTorismaApplication;

public class NormalLightTextView extends AppCompatTextView {
    public NormalLightTextView(Context context) {
        super(context);
        applyCustomFont();

    }

    public NormalLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();

    }

    public NormalLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont();

    }

    /**
     * Reads the font through a static field on the application class; if that field is still null
     * when a view is built, this line throws a NullPointerException.
     */
    private void applyCustomFont() {
        setTypeface(MyTorismaApplication.typeFace.getMyLightFonts());
    }

    /**
     * Passes the typeface straight through, so a font set after construction replaces the light
     * font.
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
