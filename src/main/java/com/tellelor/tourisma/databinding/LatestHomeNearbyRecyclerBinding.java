/*
 * Gives typed access to the views of the latest_home_nearby_recycler layout and holds a Nearby
 * model for the row. The static inflate and bind methods pass this layout's id to DataBindingUtil,
 * which returns a concrete subclass built around the matching views. The shorter overloads fill in
 * the default binding component. The overload without a parent creates the view detached. Callers
 * hand a Nearby to setDatamodel, which each subclass implements, and read it back with
 * getDatamodel.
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

public abstract class LatestHomeNearbyRecyclerBinding extends ViewDataBinding {
    public final NormalTextView distTxt;
    public final ImageView imgFav;
    public final LinearLayout mainPart;
    public final NormalTextView nearbyCategoryTxt;
    public final ImageView nearbyImg;
    public final NormalTextView placeTxt;
    public final RelativeLayout rlBottomView;
    public final RelativeLayout rlMainImg;
    public final ImageView starImg;
    public final NormalTextView ticketTxt;
    public final NormalTextView timingTxt;
    public final NormalBoldTextView txtRating;
    public final View view9;
    /**
     * The row's model, null until a subclass's setDatamodel stores one.
     */
    protected Nearby mDatamodel;

    /**
     * Each view reference is stored once in a final field, so a binding stays tied to the views it
     * was built with.
     */
    protected LatestHomeNearbyRecyclerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            NormalTextView distTxt, ImageView imgFav, LinearLayout mainPart, NormalTextView nearbyCategoryTxt,
            ImageView nearbyImg, NormalTextView placeTxt, RelativeLayout rlBottomView, RelativeLayout rlMainImg,
            ImageView starImg, NormalTextView ticketTxt, NormalTextView timingTxt, NormalBoldTextView txtRating,
            View view9) {
        // _localFieldCount tells the base class how many observable fields this binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.distTxt = distTxt;
        this.imgFav = imgFav;
        this.mainPart = mainPart;
        this.nearbyCategoryTxt = nearbyCategoryTxt;
        this.nearbyImg = nearbyImg;
        this.placeTxt = placeTxt;
        this.rlBottomView = rlBottomView;
        this.rlMainImg = rlMainImg;
        this.starImg = starImg;
        this.ticketTxt = ticketTxt;
        this.timingTxt = timingTxt;
        this.txtRating = txtRating;
        this.view9 = view9;
    }

    public abstract void setDatamodel(Nearby Datamodel);

    public Nearby getDatamodel() {
        return mDatamodel;
    }

    /**
     * Uses the parent for layout params; attachToRoot decides whether the new row is also added to
     * that parent.
     */
    public static LatestHomeNearbyRecyclerBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and does not attach, so no container layout params are applied.
     */
    public static LatestHomeNearbyRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view that is already inflated instead of creating a new one.
     */
    public static LatestHomeNearbyRecyclerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LatestHomeNearbyRecyclerBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LatestHomeNearbyRecyclerBinding>inflate(inflater, R.layout.latest_home_nearby_recycler, root, attachToRoot, bindingComponent);
    }

    public static LatestHomeNearbyRecyclerBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LatestHomeNearbyRecyclerBinding>inflate(inflater, R.layout.latest_home_nearby_recycler, null, false, bindingComponent);
    }

    public static LatestHomeNearbyRecyclerBinding bind(View view,
            DataBindingComponent bindingComponent) {
        // The cast depends on the view coming from this layout.
        return (LatestHomeNearbyRecyclerBinding)bind(bindingComponent, view, R.layout.latest_home_nearby_recycler);
    }
}
