// Stand-in for the RangeSeekBar library view (com.jaygoo.widget), not served by the registry.
// Own code written from the app's calls (NewFilterActivity): a plain two-thumb bar that keeps its
// range and selected values, lets the user drag either thumb, draws a plain bar, and calls its
// listener on every change (isFromUser false for setValue, true for a drag). Defaults: range 0..100,
// selection 0..100. Layout attributes of the library (rsb_*) are not read.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private float min = 0, max = 100, left = 0, right = 100;
    private int progressColor = 0xFF2196F3;
    private final SeekBar leftSeekBar = new SeekBar(this);
    private OnRangeChangedListener listener;
    private boolean draggingLeft;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Throws IllegalArgumentException when max <= min; the selection is kept inside the new range. */
    public void setRange(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("range max " + max + " must be above min " + min);
        }
        this.min = min;
        this.max = max;
        left = clamp(left, min, max);
        right = clamp(right, min, max);
        invalidate();
    }

    /** Throws IllegalArgumentException when a value lies outside the range. */
    public void setValue(float leftValue, float rightValue) {
        if (leftValue < min || rightValue > max) {
            throw new IllegalArgumentException("values " + leftValue + ".." + rightValue + " outside range " + min + ".." + max);
        }
        left = leftValue;
        right = rightValue;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return 10 * density;
    }

    private float trackStart() {
        return getPaddingLeft() + radius();
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - radius();
    }

    private float xOf(float value) {
        return trackStart() + (value - min) / (max - min) * (trackEnd() - trackStart());
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackStart(), y, trackEnd(), y, paint);
        paint.setColor(progressColor);
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        // The real library's SeekBar.setIndicatorBackgroundColor colours the value indicator shown
        // with a thumb; this stub draws no indicator and uses that colour to fill the left thumb
        // instead, falling back to the progress colour while it is unset (0).
        paint.setColor(leftSeekBar.indicatorBackgroundColor != 0 ? leftSeekBar.indicatorBackgroundColor : progressColor);
        canvas.drawCircle(xOf(left), y, radius(), paint);
        paint.setColor(progressColor);
        canvas.drawCircle(xOf(right), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackEnd() <= trackStart()) {
            return false;
        }
        float v = clamp(min + (event.getX() - trackStart()) / (trackEnd() - trackStart()) * (max - min), min, max);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = left == right ? left > min && v <= left : Math.abs(v - left) <= Math.abs(v - right);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                moveTo(v);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(v);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveTo(v);
                    performClick();
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveTo(float v) {
        float newLeft = draggingLeft ? clamp(v, min, right) : left;
        float newRight = draggingLeft ? right : clamp(v, left, max);
        if (newLeft != left || newRight != right) {
            left = newLeft;
            right = newRight;
            invalidate();
            if (listener != null) {
                listener.onRangeChanged(this, left, right, true);
            }
        }
    }
}
