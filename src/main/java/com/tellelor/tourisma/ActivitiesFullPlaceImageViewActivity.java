/*
 * A full-screen photo viewer fragment: the comma-joined URL list in the arguments is split into
 * one pager page per URL, the pager opens at the main image, and the close button pops this
 * fragment off the back stack. Each page is a plain ImageView that Glide fills, tied to this
 * fragment's lifecycle.
 */
package com.tellelor.tourisma;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellelor.tourisma.custom_views.NormalTextView;

import java.util.Arrays;
import java.util.List;

/**
 * The photos full screen, swiped one by one: "nearBy_other_images" (comma-joined URLs) opened at
 * "nearBy_main_image", under the title "nearBy_name".
 */
public class ActivitiesFullPlaceImageViewActivity extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activities_full_place_image_view, container, false);
        // Splitting a missing or empty list still yields one element, the empty string, so the
        // pager then has one page.
        final List<String> images = Arrays.asList(getArguments().getString("nearBy_other_images", "").split(","));
        ((NormalTextView) view.findViewById(R.id.txtTitle)).setText(getArguments().getString("nearBy_name"));
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ViewPager pager = view.findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(ActivitiesFullPlaceImageViewActivity.this).load(images.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager lets go leave the container here, and instantiateItem builds
                // them again when they come back.
                container.removeView((View) object);
            }
        });
        // indexOf gives -1 when the main image is not in the list, and max turns that into the
        // first page. For example, a main image equal to the third URL opens page 2.
        pager.setCurrentItem(Math.max(0, images.indexOf(getArguments().getString("nearBy_main_image"))));
        return view;
    }
}
