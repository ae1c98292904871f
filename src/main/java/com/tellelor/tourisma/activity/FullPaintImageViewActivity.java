/*
 * Shows a painting's images as slider pages under the painting name from the intent. The
 * paintImagesArray extra supplies the images, auto cycling is off so the user swipes, and the
 * close button finishes the activity.
 */
package com.tellelor.tourisma.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.PaintDetailsModel;

import java.util.ArrayList;

/** A painting's images, one a page, under its name. */
public class FullPaintImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_paint_image_view);
        ((NormalTextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("paintName"));
        SliderLayout sliderPaintImages = (SliderLayout) findViewById(R.id.sliderPaintImages);
        // Callers must put this extra as an ArrayList of PaintDetailsModel, because the loop reads
        // it directly.
        ArrayList<PaintDetailsModel> paintImages = (ArrayList<PaintDetailsModel>) getIntent().getSerializableExtra("paintImagesArray");
        for (PaintDetailsModel paintImage : paintImages) {
            sliderPaintImages.addSlider(new DefaultSliderView(this).image(paintImage.getImage_Path())
                    .setScaleType(BaseSliderView.ScaleType.CenterInside));
        }
        sliderPaintImages.stopAutoCycle();
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
