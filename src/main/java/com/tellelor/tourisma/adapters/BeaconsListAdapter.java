/*
 * Shows paints as rows, each with a name and an image that Picasso loads from a URL. The backing
 * list is a static field that each constructor overwrites, so every instance reads whichever list
 * was passed most recently. The layout manager inflates rows in onCreateViewHolder and fills them
 * by position in onBindViewHolder.
 */
package com.tellelor.tourisma.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.PaintDetailsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BeaconsListAdapter extends RecyclerView.Adapter<BeaconsListAdapter.ViewHolder> {
    Activity activity;
    View view;
    /**
     * Static field: assigning it through this in the constructor replaces the one list shared by
     * all instances. The initial empty list is only seen before any adapter is constructed.
     */
    public static ArrayList<PaintDetailsModel> paintDetailsModels = new ArrayList<>();

    public BeaconsListAdapter(Activity activity, ArrayList<PaintDetailsModel> paintDetailsModels) {
        this.activity = activity;
        this.paintDetailsModels = paintDetailsModels;
    }

    /**
     * Holds the row's text and image views, found once when the row is created and reused each
     * time the row is bound again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        NormalTextView place_name_txt;
        ImageView place_img;

        public ViewHolder(View v) {
            super(v);
            place_name_txt = (NormalTextView) v.findViewById(R.id.place_name_txt);
            place_img = (ImageView) v.findViewById(R.id.place_img);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public BeaconsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beacons_list_adapter, parent, false);
        return new BeaconsListAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final BeaconsListAdapter.ViewHolder holder, final int position) {
        holder.place_name_txt.setText(paintDetailsModels.get(position).getPaint_Name());
        // Picasso loads the image asynchronously. A new load into a recycled ImageView replaces
        // any earlier request for that view, so a fast scroll does not show a stale picture.
        Picasso.with(activity).load(paintDetailsModels.get(position).getPaint_Image_Url()).into(holder.place_img);

    }

    // Return the size of your adapter (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reads the shared static list, so the count is the size of the list from the most recent
        // constructor call.
        return paintDetailsModels.size();
    }
}
