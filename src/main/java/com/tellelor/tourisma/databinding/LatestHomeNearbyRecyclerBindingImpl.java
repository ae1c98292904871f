/*
 * The concrete binding for the default latest_home_nearby_recycler layout. A static table maps
 * each view id to a slot. mapBindings fills a 13-slot array from the inflated tree, and the
 * private constructor casts each slot into the parent's typed fields. A single dirty-flag word
 * tracks pending work: invalidateAll sets it and requests a rebind, and executeBindings clears it.
 * The Nearby model is stored, but no view reads it here, so setting it changes nothing on screen.
 */
package com.tellelor.tourisma.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.BR;
import com.tellelor.tourisma.models.Nearby;

public class LatestHomeNearbyRecyclerBindingImpl extends LatestHomeNearbyRecyclerBinding  {

    /**
     * There are no included layouts, so only the ids in the table below are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 1 to 12 hold the id'd views. Slot 0 holds mainPart, which is why the mapped array has
     * 13 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_main_img, 1);
        sViewsWithIds.put(R.id.nearby_img, 2);
        sViewsWithIds.put(R.id.imgFav, 3);
        sViewsWithIds.put(R.id.rlBottomView, 4);
        sViewsWithIds.put(R.id.nearby_category_txt, 5);
        sViewsWithIds.put(R.id.view9, 6);
        sViewsWithIds.put(R.id.star_img, 7);
        sViewsWithIds.put(R.id.txtRating, 8);
        sViewsWithIds.put(R.id.place_txt, 9);
        sViewsWithIds.put(R.id.dist_txt, 10);
        sViewsWithIds.put(R.id.ticket_txt, 11);
        sViewsWithIds.put(R.id.timing_txt, 12);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public LatestHomeNearbyRecyclerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 equals slot 0 plus the twelve ids in the table; a smaller count would leave views out
        // of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LatestHomeNearbyRecyclerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which fits onFieldChange ignoring every
        // change.
        super(bindingComponent, root, 0
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[11]
            , (com.tellelor.tourisma.custom_views.NormalTextView) bindings[12]
            , (com.tellelor.tourisma.custom_views.NormalBoldTextView) bindings[8]
            , (android.view.View) bindings[6]
            );
        // Runs after all fields are assigned. mainPart's tag is cleared, the root is tagged with
        // this binding, and only then is the first rebind requested.
        this.mainPart.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings, so setting, reading and
        // resetting the flags never interleave.
        synchronized(this) {
                // Overwrites rather than ORs the flags, so hasPendingBindings reports true until
                // executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag counts as pending; there are no child bindings to check as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only BR.datamodel is accepted. Any other id returns false, telling the caller this
        // layout has no such variable.
        boolean variableSet = true;
        switch (variableId) {
            // id of the Datamodel variable
            case BR.datamodel :
                // A value that is not a Nearby throws ClassCastException here; null passes the
                // cast and is stored.
                setDatamodel((Nearby) variable);
                variableSet= true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setDatamodel(Nearby Datamodel) {
        // Only stores the model; it sets no dirty flag and requests no rebind, so no view is
        // redrawn.
        this.mDatamodel = Datamodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change notice is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock. The copied value is not used afterwards, so a
        // rebind only resets the pending state.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
