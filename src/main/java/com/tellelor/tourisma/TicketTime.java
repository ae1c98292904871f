/*
 * Lets the user pick a time slot for an activity on a chosen day and hands the choice on to the
 * ticket details screen. onCreateView reads the day, the activity group id and the name from the
 * arguments, rewrites the day as yyyy-MM-dd, logs analytics and posts the
 * ActivitiesAvailableTimebyDay request. onResponse passes the reply to ticketTimingResponse, which
 * fills appticketTimingses and attaches a TicketTimeAdapter. When the day is today, it drops slots
 * that are already past. A tapped row is read from TicketTimeAdapter's static list and passed,
 * with the date, group id and name, to exploreNearbyFragment in MainActivity.
 */
package com.tellelor.tourisma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellelor.tourisma.activity.MainActivity;
import com.tellelor.tourisma.activity.NoInternet;
import com.tellelor.tourisma.adapters.TicketTimeAdapter;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.AnalyticsEvents;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketTime extends Fragment implements post_sync.ResponseHandler {

    View view;
    ImageView img_close;
    RecyclerView time_rv;
    String ticketDate, activityGroupId, activityName, currentDate, formattedDate;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPreferences;
    MainActivity mainActivity;

    NormalTextView txtTitle, txtSubtitle, txtNoSlots;
    ArrayList<String> appticketTimingses = new ArrayList<>();
    String currentTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws ClassCastException; the reference
        // is used on item taps.
        mainActivity = (MainActivity) context;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticket_time, container, false);

        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Captured once when the view is created, so filtering uses that moment even if the screen
        // stays open. This formatter uses the default locale, unlike the date formatter below.
        currentTime = sdf.format(new Date());
        System.out.println("curren time " + currentTime);

        // Uses the same yyyy-MM-dd pattern and English digits as formattedDate, so plain string
        // equality tells whether the chosen day is today.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currentDate = sdfDate.format(new Date());
        System.out.println("currentDate " + currentDate);

        // initialization must come before onClickListners, because the listeners attach to the
        // views it looks up; both need mPreferences set above.
        initialization(view);

        onClickListners();

        Bundle mIntent = this.getArguments();
        // The arguments must carry DATE with three dash-separated parts, or the indexing below
        // throws.
        ticketDate = mIntent.getString("DATE");
        activityGroupId = mIntent.getString("activityGroupId");
        activityName = mIntent.getString("activityName");

        String[] lStrAry = ticketDate.split("-");
        // Reorders the parts to year-month-day and strips leading zeros from the day. For example,
        // 07-Mar-yyyy becomes yyyy-Mar-7, which the yyyy-MMM-dd parser accepts because it reads
        // the month as an English name.
        ticketDate = lStrAry[2] + "-" + lStrAry[1] + "-" + Integer.parseInt(lStrAry[0]);

        System.out.println("ticketDate " + ticketDate);

        DateFormat originalFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;
        try {
            date = originalFormat.parse(ticketDate);
        } catch (ParseException e) {
            // A parse failure is only printed, leaving date null for the format call below.
            e.printStackTrace();
        }
        // Continuing the example, yyyy-Mar-7 formats as yyyy-03-07, the form that is sent to the
        // server and compared with currentDate.
        formattedDate = targetFormat.format(date);
        System.out.println("formattedDate " + formattedDate);
        AnalyticsEvents.custom_event(Constants.activityDateSelection, activityName, formattedDate);
        MyTorismaApplication.getInstance().trackScreenView(Constants.TIME);
        downloadTicketTimings();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        time_rv.setLayoutManager(linearLayoutManager);


        return view;
    }

    public void initialization(View view) {
        img_close = (ImageView) view.findViewById(R.id.img_close);

        txtTitle = (NormalTextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Choose time"));

        txtSubtitle = (NormalTextView) view.findViewById(R.id.txtSubtitle);
        txtSubtitle.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Choose your preferred time"));

        txtNoSlots = (NormalTextView) view.findViewById(R.id.txtNoSlots);
        txtNoSlots.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "sorry_no_more_slots"));

        time_rv = (RecyclerView) view.findViewById(R.id.time_rv);
    }

    public void onClickListners() {
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        time_rv.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen slot is read from TicketTimeAdapter's static list, not from this
                // fragment's appticketTimingses, so the row position is used as an index into that
                // list.
                AnalyticsEvents.custom_event(Constants.activityTimeSelection, activityName +"("+formattedDate+")", TicketTimeAdapter.appticketTimingses.get(position));
                mainActivity.exploreNearbyFragment.replaceTicketDetailsFragment(formattedDate, activityGroupId, TicketTimeAdapter.appticketTimingses.get(position), activityName);
            }
        }));

    }

    public void downloadTicketTimings() {
        if (CommonClass.hasInternetConnection(getActivity())) {
            String post_url = Constants.SERVER_URL + "json.php?action=ActivitiesAvailableTimebyDay";
            // The body is a one-element JSON array holding the language id, the activity group id
            // and the yyyy-MM-dd day.
            String jsonString = "[{" + "\"Lan_Id\":\"" + mPreferences.getString("Lan_Id", "") + "\"," + "\"act_group_id\":\"" + activityGroupId + "\"," + "\"selecteddate\":\"" + formattedDate + "\"" + "}]";
            System.out.println("ActivitiesAvailableTimebyDay_json" + jsonString);
            // The action name passed here is what onResponse matches to route the reply.
            new PostSync(getActivity(), "ActivitiesAvailableTimebyDay", TicketTime.this).execute(post_url, jsonString);
        } else {
            Intent intent = new Intent(getActivity(), NoInternet.class);
            // Without a connection, NoInternet is opened and no slots are requested.
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(String response, String action) {
        try {
            if (action.equalsIgnoreCase("ActivitiesAvailableTimebyDay")) {
                ticketTimingResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ticketTimingResponse(String resultString) {
        Gson gson = new Gson();
        // Cleared first, so a repeated response replaces the slot list rather than appending to
        // it.
        appticketTimingses.clear();

        // String equality works because both dates use the same pattern. Only today's slots are
        // filtered by time.
        if (currentDate.equals(formattedDate)) {
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONArray ticketTiming_jsonArray = jsonObject.getJSONArray("act_time");

                // Today: only keep slots later than the current time
                for (int i = 0; i < ticketTiming_jsonArray.length(); i++) {
                    // Each act_time entry must be a string; any other type fails this cast with
                    // ClassCastException.
                    String serverTime = (String) ticketTiming_jsonArray.get(i);
                    String newCurrentTime = currentTime.replace(":", "");
                    String newServerTime = serverTime.replace(":", "");
                    // Compares the times as HHmm integers. For example, a current time of 14:05
                    // gives 1405 and a slot of 14:30 gives 1430, so the slot is kept. A slot equal
                    // to the current minute is dropped because the test is strict.
                    if(Integer.parseInt(newCurrentTime) < Integer.parseInt(newServerTime)){
                        appticketTimingses.add(serverTime);
                    }
                }

                // With no slots left, the no-slots text replaces the subtitle, and the empty
                // adapter is still attached.
                if (appticketTimingses.size() == 0) {
                    txtNoSlots.setVisibility(View.VISIBLE);
                    txtSubtitle.setVisibility(View.GONE);
                }
                time_rv.setAdapter(new TicketTimeAdapter(getActivity(), appticketTimingses));
            } catch (JSONException e) {
                // Bad JSON or a missing act_time array is reported to analytics and printed, and
                // no new adapter is set.
                MyTorismaApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

        } else {

            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONArray ticketTiming_jsonArray = jsonObject.getJSONArray("act_time");

                // Other days keep every slot the server returns, in server order.
                for (int i = 0; i < ticketTiming_jsonArray.length(); i++) {
                    String serverTime = (String) ticketTiming_jsonArray.get(i);
                    appticketTimingses.add(serverTime);
                }

                if (appticketTimingses.size() == 0) {
                    txtNoSlots.setVisibility(View.VISIBLE);
                    txtSubtitle.setVisibility(View.GONE);
                }
                time_rv.setAdapter(new TicketTimeAdapter(getActivity(), appticketTimingses));
            } catch (JSONException e) {
                MyTorismaApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
        }
    }
}
