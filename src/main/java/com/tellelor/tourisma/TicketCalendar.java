/*
 * Lets the user pick a ticket day. The title is the localized check_availability text, the
 * calendar starts at today, and a picked day opens TicketTime over the tabs with the day, the
 * activity group id and the activity name. The close button pops this fragment off the back stack.
 */
package com.tellelor.tourisma;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The ticket calendar of an activity group: picking a day (today or later) opens TicketTime for
 * it, with DATE as dd-MMM-yyyy.
 */
public class TicketCalendar extends Fragment {

    String activityGroupId, activityName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticket_calendar, container, false);
        SharedPreferences mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        activityGroupId = getArguments().getString("activityGroupId");
        activityName = getArguments().getString("activityName");

        NormalTextView txtTitle = (NormalTextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "check_availability"));
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        CalendarView calendarView = (CalendarView) view.findViewById(R.id.calendar_view);
        // Days before the current moment can't be picked, so TicketTime gets no past day.
        calendarView.setMinDate(System.currentTimeMillis());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Calendar.getInstance keeps the current time of day, but only the date fields are
                // set and the format drops the time.
                Calendar day = Calendar.getInstance();
                day.set(year, month, dayOfMonth);
                // month is zero-based, as Calendar expects, and Locale.ENGLISH keeps the month
                // abbreviation in English whatever the device language: month 2, day 5 formats as
                // 05-Mar- followed by the year.
                openTicketTime(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(day.getTime()));
            }
        });
        return view;
    }

    private void openTicketTime(String date) {
        TicketTime ticketTime = new TicketTime();
        Bundle bundle = new Bundle();
        bundle.putString("DATE", date);
        bundle.putString("activityGroupId", activityGroupId);
        bundle.putString("activityName", activityName);
        ticketTime.setArguments(bundle);
        // add keeps this calendar under TicketTime, so popping TicketTime returns to it.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, ticketTime)
                .addToBackStack(TicketTime.class.getSimpleName()).commit();
    }
}
