/*
 * Builds the tickets screen from two tab labels and a child container. Tapping a tab marks it
 * selected and swaps a list fragment into ticket_container through the child fragment manager. The
 * labels come from Constants.showMessage in the language stored as Lan_Id.
 * replaceUpcomingDetailsFragment puts a booking's details into the activity's own fram1 container.
 */
package com.tellelor.tourisma.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.utils.Constants;

/**
 * The tickets tab: upcoming and completed bookings; a booking's details open over the tabs.
 */
public class TicketMainFragment extends Fragment {

    /** 0 upcoming, 1 completed. */
    int startPage;
    private TextView tabUpcoming, tabCompleted;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticket_main, container, false);
        // The host must be MainActivity, or this cast fails.
        String lanId = ((MainActivity) getActivity()).getPreferences().getString("Lan_Id", "");
        tabUpcoming = view.findViewById(R.id.tabUpcoming);
        tabCompleted = view.findViewById(R.id.tabCompleted);
        tabUpcoming.setText(Constants.showMessage(getActivity(), lanId, "Upcoming"));
        tabCompleted.setText(Constants.showMessage(getActivity(), lanId, "Completed"));
        tabUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(0);
            }
        });
        tabCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(1);
            }
        });
        // startPage is read only here, so it must be set before the view is created. For example,
        // 1 opens on Completed, while a value other than 0 or 1 selects neither tab and shows
        // CompletedFragment.
        showPage(startPage);
        return view;
    }

    private void showPage(int page) {
        tabUpcoming.setSelected(page == 0);
        tabCompleted.setSelected(page == 1);
        // Every call, even on the tab that is already selected, puts in a new fragment instance,
        // so the list is rebuilt and its earlier state is dropped.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.ticket_container, page == 0 ? new UpcomingFragment() : new CompletedFragment()).commit();
    }

    public void replaceUpcomingDetailsFragment(String ticketPayId) {
        UpcomingDetailsFragment upcomingDetailsFragment = new UpcomingDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ticketPayId", ticketPayId);
        upcomingDetailsFragment.setArguments(bundle);
        // The pay id reaches the details fragment as its ticketPayId argument, and the back-stack
        // entry lets Back remove the details again.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, upcomingDetailsFragment)
                .addToBackStack(UpcomingDetailsFragment.class.getSimpleName()).commit();
    }
}
