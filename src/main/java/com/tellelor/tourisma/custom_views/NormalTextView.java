/*
 * Applies the shared regular typeface in each of the three constructors, so it holds whether the
 * view is built in code or inflated from XML. MyTorismaApplication.typeFace must be set before any
 * instance is made.
 */
package com.tellelor.tourisma.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tellelor.tourisma.MyTorismaApplication;

/** Text view in the app's regular font (MyTorismaApplication.typeFace). */
public class NormalTextView extends AppCompatTextView {

    public NormalTextView(Context context) {
        super(context);
        setTypeface(MyTorismaApplication.typeFace.getMyNormalFonts());
    }

    public NormalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyTorismaApplication.typeFace.getMyNormalFonts());
    }

    public NormalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(MyTorismaApplication.typeFace.getMyNormalFonts());
    }
}
