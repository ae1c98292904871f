/*
 * Binds the new_home_nearby_recycler layout, exposing its root and eighteen ID'd children as
 * public final fields filled from a 19-slot array built by mapBindings. The static inflate
 * overloads create the view and the binding together, while the bind overloads attach to an
 * already inflated view after checking its layout tag. A Nearby model can be stored and read back
 * through setVariable, setDatamodel and getDatamodel. executeBindings only resets the dirty flags,
 * so binding writes nothing to the views.
 */
package com.tellelor.tourisma.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.BR;
import com.tellelor.tourisma.custom_views.NormalBoldTextView;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.Nearby;

public class NewHomeNearbyRecyclerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each view ID maps to its array slot. Slot 0 is the root, so the IDs cover slots 1 to 18 and
     * the layout needs 19 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_part, 1);
        sViewsWithIds.put(R.id.card_image_view, 2);
        sViewsWithIds.put(R.id.rl_main_img, 3);
        sViewsWithIds.put(R.id.nearby_img, 4);
        sViewsWithIds.put(R.id.imgFav, 5);
        sViewsWithIds.put(R.id.rlBottomView, 6);
        sViewsWithIds.put(R.id.nearby_category_txt, 7);
        sViewsWithIds.put(R.id.star_img, 8);
        sViewsWithIds.put(R.id.txtRating, 9);
        sViewsWithIds.put(R.id.place_txt, 10);
        sViewsWithIds.put(R.id.dist_txt, 11);
        sViewsWithIds.put(R.id.ticket_txt, 12);
        sViewsWithIds.put(R.id.timing_txt, 13);
        sViewsWithIds.put(R.id.top_layout, 14);
        sViewsWithIds.put(R.id.nearby_img1, 15);
        sViewsWithIds.put(R.id.rl_exp_title, 16);
        sViewsWithIds.put(R.id.experience_title, 17);
        sViewsWithIds.put(R.id.experience_title_tags_text, 18);
    }

    public final CardView cardImageView;
    public final NormalTextView distTxt;
    public final NormalTextView experienceTitle;
    public final NormalTextView experienceTitleTagsText;
    public final ImageView imgFav;
    public final LinearLayout mainPart;
    public final NormalTextView nearbyCategoryTxt;
    public final ImageView nearbyImg;
    public final ImageView nearbyImg1;
    public final NormalTextView placeTxt;
    private Nearby mDatamodel;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 2.
     */
    private long mDirtyFlags = -1L;
    public final RelativeLayout relative;
    public final RelativeLayout rlBottomView;
    public final RelativeLayout rlExpTitle;
    public final RelativeLayout rlMainImg;
    public final ImageView starImg;
    public final NormalTextView ticketTxt;
    public final NormalTextView timingTxt;
    public final RelativeLayout topLayout;
    public final NormalBoldTextView txtRating;

    public NewHomeNearbyRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 passed here tells the superclass that no observable fields are tracked, which
        // matches onFieldChange returning false.
        super(bindingComponent, root, 0);
        // Views land at the slot mapped for their ID, e.g. R.id.card_image_view goes to slot 2,
        // which is read below as the CardView field.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.cardImageView = (CardView) bindings[2];
        this.distTxt = (NormalTextView) bindings[11];
        this.experienceTitle = (NormalTextView) bindings[17];
        this.experienceTitleTagsText = (NormalTextView) bindings[18];
        this.imgFav = (ImageView) bindings[5];
        this.mainPart = (LinearLayout) bindings[1];
        this.nearbyCategoryTxt = (NormalTextView) bindings[7];
        this.nearbyImg = (ImageView) bindings[4];
        this.nearbyImg1 = (ImageView) bindings[15];
        this.placeTxt = (NormalTextView) bindings[10];
        this.relative = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared so that setRootTag can register this binding on it.
        this.relative.setTag(null);
        this.rlBottomView = (RelativeLayout) bindings[6];
        this.rlExpTitle = (RelativeLayout) bindings[16];
        this.rlMainImg = (RelativeLayout) bindings[3];
        this.starImg = (ImageView) bindings[8];
        this.ticketTxt = (NormalTextView) bindings[12];
        this.timingTxt = (NormalTextView) bindings[13];
        this.topLayout = (RelativeLayout) bindings[14];
        this.txtRating = (NormalBoldTextView) bindings[9];
        setRootTag(root);
        // Schedules the first binding pass, and until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.datamodel is handled, and any other ID returns false. A non-Nearby object throws
        // ClassCastException, while null is stored as is.
        if (BR.datamodel == variableId) {
            setDatamodel((Nearby) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDatamodel(Nearby Datamodel) {
        // Stores the model without raising a dirty flag or requesting a rebind. getDatamodel
        // returns this same reference.
        this.mDatamodel = Datamodel;
    }

    public Nearby getDatamodel() {
        return this.mDatamodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock marks all pending work done, and no view is written.
            this.mDirtyFlags = 0;
        }
    }

    public static NewHomeNearbyRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static NewHomeNearbyRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent supplied, DataBindingUtil inflates the layout and creates the binding in
        // one step. attachToRoot decides whether the row is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.new_home_nearby_recycler, root, attachToRoot, bindingComponent);
    }

    public static NewHomeNearbyRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static NewHomeNearbyRecyclerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the row's root layout parameters are not applied, and
        // bind then checks the tag.
        return bind(inflater.inflate(R.layout.new_home_nearby_recycler, null, false), bindingComponent);
    }

    public static NewHomeNearbyRecyclerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static NewHomeNearbyRecyclerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal the layout's marker string. A view from another layout, or one with
        // no tag, fails the check and throws a RuntimeException naming the tag found, e.g. "view
        // tag isn't correct on view:null".
        if ("layout/new_home_nearby_recycler_0".equals(view.getTag())) {
            return new NewHomeNearbyRecyclerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
