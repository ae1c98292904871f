package com.tellelor.tourisma.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;

import java.util.ArrayList;

/**
 * Shows each ticket time string as one row, in list order and as given.
 */
public class TicketTimeAdapter extends RecyclerView.Adapter<TicketTimeAdapter.ViewHolder> {
    Activity activity;
    View view;
    public static ArrayList<String> appticketTimingses = new ArrayList<>();
    public TicketTimeAdapter(Activity activity, ArrayList<String> appticketTimingses) {
        this.activity = activity;
        this.appticketTimingses = appticketTimingses;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        NormalTextView txtTicketTime;

        public ViewHolder(View v) {
            super(v);
            txtTicketTime = (NormalTextView) v.findViewById(R.id.txtTicketTime);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public TicketTimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticket_time_recycler, parent, false);
        // The row is inflated with parent for its layout params and left unattached for
        // RecyclerView to add.
        return new TicketTimeAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final TicketTimeAdapter.ViewHolder holder, final int position) {
        // position is always below getItemCount, so get stays in range while the list is unchanged
        // between notify calls.
        holder.txtTicketTime.setText(appticketTimingses.get(position));
    }

    // Return the size of your adapter (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count follows the list. Changes to it need a notify call to be shown.
        return appticketTimingses.size();
    }
}
