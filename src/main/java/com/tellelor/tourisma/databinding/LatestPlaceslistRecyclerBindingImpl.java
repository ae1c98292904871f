/*
 * Wraps one inflated list-row layout. The public constructor collects the root and eighteen ID'd
 * child views into a 19-slot array with mapBindings, and the private constructor casts each slot
 * to the type its superclass parameter expects. A Nearby model can be set through setVariable or
 * setDatamodel, but executeBindings only clears the dirty flags, so binding changes no view
 * content.
 */
package com.tellelor.tourisma.databinding;

import android.view.View;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.BR;
import com.tellelor.tourisma.models.Nearby;

public class LatestPlaceslistRecyclerBindingImpl extends LatestPlaceslistRecyclerBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to a bindings slot. Slot 0 is the root, so the IDs fill slots 1 to 18.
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

    public LatestPlaceslistRecyclerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings places each view whose ID appears in sViewsWithIds at its mapped slot, e.g.
        // R.id.dist_txt goes to slot 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private LatestPlaceslistRecyclerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parameter list, not slot order: slot 13 comes first and the root at
        // slot 0 is tenth.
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
        this.relative.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One set bit is enough for hasPendingBindings to report true until
                // executeBindings zeroes it.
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
        // Only BR.datamodel is accepted, and other IDs return false. A non-Nearby value throws
        // ClassCastException, while null passes the cast.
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
        // Stores the reference only, without setting a dirty flag or requesting a rebind.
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
            // Copying and zeroing under the lock lets a concurrent invalidateAll set bits that a
            // later pass will still see.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
