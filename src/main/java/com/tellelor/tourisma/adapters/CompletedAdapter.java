/*
 * Shows completed bookings, each row holding an activity name, date, time, quantity and an image.
 * Rows are created from the completed-item layout and filled from one ComplitedData record per
 * position. The records live in a static list that every constructor replaces, so all instances
 * and any outside code reach the same list.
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
import com.tellelor.tourisma.models.ComplitedData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CompletedAdapter extends RecyclerView.Adapter<CompletedAdapter.ViewHolder> {
    Activity activity;
    /**
     * Shared across instances: the most recent constructor's list is the one every instance binds
     * and counts.
     */
    public static ArrayList<ComplitedData> complitedDataArrayList=new ArrayList<>();

    public CompletedAdapter(Activity activity, ArrayList<ComplitedData> complitedDataArrayList) {
        this.activity = activity;
        this.complitedDataArrayList=complitedDataArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booking_history_complited_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ComplitedData complitedData=complitedDataArrayList.get(position);
        holder.place_name.setText(complitedData.getAct_name());
        // A TextView runs a marquee only while it is selected or focused. Selecting the name view,
        // and asking for focus, lets a long activity name scroll inside its row.
        holder.place_name.setSelected(true);
        holder.place_name.requestFocus();
        holder.date_txt.setText(complitedData.getAct_date());
        holder.time_txt.setText(complitedData.getAct_time());
        holder.qty_txt.setText(complitedData.getTotal_count());
        // The image loads asynchronously into the recycled view, replacing any earlier pending
        // load for that same view.
        Picasso.with(activity).load(complitedData.getImages()).into(holder.place_img);
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so the count matches the last list handed to any
        // CompletedAdapter.
        return complitedDataArrayList.size();
    }

    /**
     * Looks up the five row views once per inflated row so binding only sets their values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView place_img;
        NormalTextView place_name, date_txt, time_txt, qty_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            place_img = (ImageView) itemView.findViewById(R.id.place_img);
            place_name = (NormalTextView) itemView.findViewById(R.id.place_name);
            date_txt = (NormalTextView) itemView.findViewById(R.id.date_txt);
            time_txt = (NormalTextView) itemView.findViewById(R.id.time_txt);
            qty_txt = (NormalTextView) itemView.findViewById(R.id.qty_txt);

        }
    }
}
