/*
 * Builds an auto-cycling image slider with one slide per paint detail entry, then sets up the
 * slider's page indicator and timing. All the work happens in the constructor and the object keeps
 * no state of its own. Each slide's click handler captures the whole list and the paint name, so
 * tapping any slide opens the viewer with every image, not just the one tapped.
 */
package com.tellelor.tourisma.adapters;

import android.app.Activity;
import android.content.Intent;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.tellelor.tourisma.activity.FullPaintImageViewActivity;
import com.tellelor.tourisma.models.PaintDetailsModel;

import java.util.ArrayList;

public class BannerAdapter {
    public BannerAdapter(final ArrayList<PaintDetailsModel> paintDetailsModels, SliderLayout sliderLayout, int custom_indicator, final Activity activity, final String paintName) {
        // An empty list adds no slides, but the indicator and timing below are still applied.
        for (int i = 0; i < paintDetailsModels.size(); i++) {

            DefaultSliderView sliderView = new DefaultSliderView(activity.getApplicationContext());
            // tapping a slide opens the full-screen image viewer
            sliderView.image(paintDetailsModels.get(i).getImage_Path())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Intent intent=new Intent(activity, FullPaintImageViewActivity.class);
                            intent.putExtra("paintName",paintName);
                            // An ArrayList is sent through the Serializable overload of putExtra,
                            // so every PaintDetailsModel in it must be serializable for the intent
                            // to start.
                            intent.putExtra("paintImagesArray",paintDetailsModels);
                            activity.startActivity(intent);
                        }
                    });

            sliderLayout.addSlider(sliderView);
        }
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // The indicator is looked up by id in the activity's current layout, so that layout must
        // already be set before this constructor runs.
        sliderLayout.setCustomIndicator((PagerIndicator) activity.findViewById(custom_indicator));
        // Each slide stays for 4000 milliseconds before the slider moves to the next one.
        sliderLayout.setDuration(4000);
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
    }
}
