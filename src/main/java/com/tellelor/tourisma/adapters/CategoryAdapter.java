/*
 * Lists category names, one text view per row. Unlike the paint and booking adapters, the list
 * here is an instance field, so each adapter keeps the list it was given. The list is kept by
 * reference, not copied, so changes the caller makes appear once the adapter is notified.
 */
package com.tellelor.tourisma.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.database.AllCategories;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    Activity activity;
    View view;
    /**
     * The initial empty list is replaced in the constructor. If null is passed, getItemCount fails
     * on the first layout pass.
     */
    public ArrayList<AllCategories> moreCategories = new ArrayList<>();

    public CategoryAdapter(Activity activity, ArrayList<AllCategories> moreCategories) {
        this.activity = activity;
        this.moreCategories = moreCategories;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        NormalTextView place_name_txt;

        public ViewHolder(View v) {
            super(v);
            place_name_txt = (NormalTextView) v.findViewById(R.id.place_name_txt);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_select_location_fragment_recycler, parent, false);
        return new CategoryAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final CategoryAdapter.ViewHolder holder, final int position) {
        // The position comes from RecyclerView and lies between 0 and getItemCount() - 1, so get()
        // stays in range.
        holder.place_name_txt.setText(moreCategories.get(position).getCategory_Name());
    }

    // Return the size of your adapter (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return moreCategories.size();
    }
}
