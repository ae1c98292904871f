/*
 * Holds view references for one inflated row layout. mapBindings gathers its eighteen ID'd
 * children and its root into a 19-slot array, and each slot is then cast and passed to the
 * superclass in parameter order. setVariable and setDatamodel accept a Nearby model and store it,
 * while executeBindings just resets the dirty flags, so no view is written during binding.
 */
package com.tellelor.tourisma.databinding;

import android.view.View;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.BR;
import com.tellelor.tourisma.models.Nearby;

public class LatestPlaceslistRecyclerBindingSw600dpImpl extends LatestPlaceslistRecyclerBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to a slot index. Indexes start at 1 because slot 0 holds the root
     * RelativeLayout.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_part, 1);
        sViewsWithIds.put(R.id.rl_main_img, 2);
        sViewsWithIds.put(R.id.nearby_img, 3);
        sViewsWithIds.put(R.id.imgFav, 4);
        sViewsWithIds.put(R.id.timing_txt, 5);
        sViewsWithIds.put(R.id.rlBottomView, 6);
        sViewsWithIds.put(R.id.nearby_category_txt, 7);
        sViewsWithIds.put(R.id.view9, 8);
        sViewsWithIds.put(R.id.star_img, 9);
        sViewsWithIds.put(R.id.txtRating, 10);
        sViewsWithIds.put(R.id.place_txt, 11);
        sViewsWithIds.put(R.id.ticket_txt, 12);
        sViewsWithIds.put(R.id.dist_txt, 13);
        sViewsWithIds.put(R.id.top_layout, 14);
        sViewsWithIds.put(R.id.nearby_img1, 15);
        sViewsWithIds.put(R.id.rl_exp_title, 16);
        sViewsWithIds.put(R.id.experience_title, 17);
        sViewsWithIds.put(R.id.experience_title_tags_text, 18);
    }

    public LatestPlaceslistRecyclerBindingSw600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 19 is the slot count: eighteen mapped IDs plus the root. For example, R.id.imgFav
        // lands in slot 4 and reaches the superclass as an ImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private LatestPlaceslistRecyclerBindingSw600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The leading 0 tells the superclass that this binding observes no fields, which is why
        // onFieldChange can always return false.
        super(bindingComponent, root, 0
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[13]
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[17]
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[12]
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.tellelor.tourisma.custom_views.NormalBoldTextView) bindings[10]
            , (android.view.View) bindings[8]
            );
        // Drops the layout tag from the root before setRootTag attaches this binding to it.
        this.relative.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending, and 0x2 stays set from construction until
                // the first executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns false for any ID but BR.datamodel. A value of another type fails the Nearby cast
        // with ClassCastException.
        if (BR.datamodel == variableId) {
            setDatamodel((Nearby) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDatamodel(Nearby Datamodel) {
        // Only keeps the reference: no flag is raised and no rebind is scheduled.
        this.mDatamodel = Datamodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen under one lock, so flags that invalidateAll sets
            // afterwards survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
