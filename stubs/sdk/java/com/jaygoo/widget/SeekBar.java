// Stand-in for one thumb of the RangeSeekBar library (com.jaygoo.widget), not served by the
// registry. Own code written from the app's calls: it keeps the thumb's colour.
package com.jaygoo.widget;

public class SeekBar {

    private final RangeSeekBar owner;
    int indicatorBackgroundColor;

    SeekBar(RangeSeekBar owner) {
        this.owner = owner;
    }

    public void setIndicatorBackgroundColor(int color) {
        indicatorBackgroundColor = color;
        owner.invalidate();
    }
}
