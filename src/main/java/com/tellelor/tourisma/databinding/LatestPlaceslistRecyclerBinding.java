/*
 * Gives typed access to the views of the latest_placeslist_recycler layout and holds a Nearby
 * model for the row. It follows the home nearby row pattern but adds a second image, two
 * experience title texts and more RelativeLayout containers. The static inflate and bind methods
 * pass this layout's id to DataBindingUtil, which returns a concrete subclass built with the
 * matching views. The shorter overloads add the default binding component. The overload without a
 * parent creates the view detached. A model is handed in through setDatamodel, which subclasses
 * implement, and read back with getDatamodel.
 */
package com.tellelor.tourisma.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalBoldTextView;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.Nearby;

public abstract class LatestPlaceslistRecyclerBinding extends ViewDataBinding {
    public final NormalTextView distTxt;
    public final NormalTextView experienceTitle;
    public final NormalTextView experienceTitleTagsText;
    public final ImageView imgFav;
    public final LinearLayout mainPart;
    public final NormalTextView nearbyCategoryTxt;
    public final ImageView nearbyImg;
    public final ImageView nearbyImg1;
    public final NormalTextView placeTxt;
    public final RelativeLayout relative;
    public final RelativeLayout rlBottomView;
    public final RelativeLayout rlExpTitle;
    public final RelativeLayout rlMainImg;
    public final ImageView starImg;
    public final NormalTextView ticketTxt;
    public final NormalTextView timingTxt;
    public final RelativeLayout topLayout;
    public final NormalBoldTextView txtRating;
    public final View view9;
    /**
     * The row's model, null until a subclass stores one through setDatamodel.
     */
    protected Nearby mDatamodel;

    /**
     * The view parameters come in alphabetical order by field name, so a subclass must pass them
     * in exactly that order; swapping two views of the same type would compile but bind the wrong
     * views.
     */
    protected LatestPlaceslistRecyclerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            NormalTextView distTxt, NormalTextView experienceTitle, NormalTextView experienceTitleTagsText,
            ImageView imgFav, LinearLayout mainPart, NormalTextView nearbyCategoryTxt, ImageView nearbyImg,
            ImageView nearbyImg1, NormalTextView placeTxt, RelativeLayout relative, RelativeLayout rlBottomView,
            RelativeLayout rlExpTitle, RelativeLayout rlMainImg, ImageView starImg, NormalTextView ticketTxt,
            NormalTextView timingTxt, RelativeLayout topLayout, NormalBoldTextView txtRating, View view9) {
        // The base class receives the count of observable fields this binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.distTxt = distTxt;
        this.experienceTitle = experienceTitle;
        this.experienceTitleTagsText = experienceTitleTagsText;
        this.imgFav = imgFav;
        this.mainPart = mainPart;
        this.nearbyCategoryTxt = nearbyCategoryTxt;
        this.nearbyImg = nearbyImg;
        this.nearbyImg1 = nearbyImg1;
        this.placeTxt = placeTxt;
        this.relative = relative;
        this.rlBottomView = rlBottomView;
        this.rlExpTitle = rlExpTitle;
        this.rlMainImg = rlMainImg;
        this.starImg = starImg;
        this.ticketTxt = ticketTxt;
        this.timingTxt = timingTxt;
        this.topLayout = topLayout;
        this.txtRating = txtRating;
        this.view9 = view9;
    }

    /**
     * Each subclass decides whether setting the model also triggers a rebind.
     */
    public abstract void setDatamodel(Nearby Datamodel);

    /**
     * Returns the last model stored, or null if none was set.
     */
    public Nearby getDatamodel() {
        return mDatamodel;
    }

    /**
     * Inflates against the given parent; attachToRoot chooses whether the row is also added to it.
     */
    public static LatestPlaceslistRecyclerBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Creates the row without a parent, so no container layout params apply.
     */
    public static LatestPlaceslistRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view of this layout instead of inflating a new one.
     */
    public static LatestPlaceslistRecyclerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate overload ends here or in the overload below, passing this layout's id.
     */
    public static LatestPlaceslistRecyclerBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LatestPlaceslistRecyclerBinding>inflate(inflater, R.layout.latest_placeslist_recycler, root, attachToRoot, bindingComponent);
    }

    public static LatestPlaceslistRecyclerBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // The null root and false attach flag keep the new view detached.
        return DataBindingUtil.<LatestPlaceslistRecyclerBinding>inflate(inflater, R.layout.latest_placeslist_recycler, null, false, bindingComponent);
    }

    public static LatestPlaceslistRecyclerBinding bind(View view,
            DataBindingComponent bindingComponent) {
        // The cast depends on the view having been inflated from latest_placeslist_recycler.
        return (LatestPlaceslistRecyclerBinding)bind(bindingComponent, view, R.layout.latest_placeslist_recycler);
    }
}
