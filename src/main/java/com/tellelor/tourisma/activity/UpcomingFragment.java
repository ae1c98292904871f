/*
 * Lists the user's upcoming bookings and opens the details of one when it is tapped. onCreateView
 * sets localized texts, shows a login panel when User_Id is "0", and posts the user and language
 * ids through AIE_U_REST_API. A successful reply is parsed with Gson into upcomingDatas and shown
 * through a new UpcomingAdapter, and an empty result for a signed-in user shows the no-bookings
 * panel. A row tap passes that row's act_pay_id to the details screen, and the "GetStarted" text
 * clears the user id and goes to login.
 */
package com.tellelor.tourisma.activity;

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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.tellelor.tourisma.LoginFragmentActivity;
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.adapters.UpcomingAdapter;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.UpcomingData;
import com.tellelor.tourisma.models.UpcomingDataList;
import com.tellelor.tourisma.utils.AIE_U_REST_API;
import com.tellelor.tourisma.utils.AnalyticsEvents;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingFragment extends Fragment {
    /**
     * One Gson instance both writes the request body and reads each result row.
     */
    Gson gson = new Gson();
    private RecyclerView recyclerView;
    private UpcomingAdapter upcomingAdapter;
    /**
     * Reused across loads and cleared before each reply is parsed, so rows are not duplicated.
     */
    private ArrayList<UpcomingData> upcomingDatas = new ArrayList<>();
    String upComingJson;
    RelativeLayout rl_login, rl_no_bookings;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    NormalTextView txtInfo, txtBookingInfo;
    MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // get activity
        mainActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.upcoming_list, container, false);
        AnalyticsEvents.custom_event(Constants.Upcomming_views, "", "UpComing Views");
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_upcomig_list);
        rl_login = (RelativeLayout) v.findViewById(R.id.rl_login);
        rl_no_bookings = (RelativeLayout) v.findViewById(R.id.rl_no_bookings);
        txtBookingInfo = (NormalTextView) v.findViewById(R.id.txtBookingInfo);
        txtBookingInfo.setText(Constants.showMessage(getActivity(), mPreferences
                .getString("Lan_Id", ""), "no_booked_ticket_upcoming"));
        txtInfo = (NormalTextView) v.findViewById(R.id.txtInfo);
        txtInfo.setText(Constants.showMessage(getActivity(), mPreferences
                .getString("Lan_Id", ""), "GetStarted"));
        // Only the exact value "0" shows the login panel; an empty or absent User_Id does not.
        if (mPreferences.getString("User_Id", "").equals("0")) {
            rl_login.setVisibility(View.VISIBLE);
        }
        downloadUpcomingTicket();
        onClickListners();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return v;
    }

    public void onClickListners() {
        txtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes the empty User_Id before the login screen starts and this
                // activity finishes.
                mPreferences.edit().putString("User_Id", "").commit();
                Intent mIntent1 = new Intent(getActivity(), LoginFragmentActivity.class);
                startActivity(mIntent1);
                getActivity().finish();
            }
        });
        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position indexes the adapter's static upcomingDataArrayList, so that
                // list must be in the same order as the rows shown.
                mainActivity.ticketMainFragment.replaceUpcomingDetailsFragment(UpcomingAdapter.upcomingDataArrayList.get(position).getAct_pay_id());
            }
        }));
    }

    public void downloadUpcomingTicket() {
        UpcomingDataList upcomingDataList = new UpcomingDataList();
        upcomingDataList.setAct_user_id(mPreferences.getString("User_Id", ""));
        upcomingDataList.setLan_Id(mPreferences.getString("Lan_Id", ""));
        // The request body is the Gson form of an UpcomingDataList holding the user id and
        // language id from preferences.
        upComingJson = gson.toJson(upcomingDataList);
        String URL = Constants.SERVER_URL + "json.php?action=getUpcomingActivitiesListAndroidByUserId";
        System.out.println("upComingJson_json " + upComingJson);
        System.out.println("upComingJson_url " + URL);
        //submitting data to volley
        JSONObject parm = null;
        try {
            // If the text cannot be parsed, parm stays null and is still passed to post below.
            parm = new JSONObject(upComingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (CommonClass.hasInternetConnection(getActivity())) {
            new AIE_U_REST_API().post(URL, parm, new AIE_U_REST_API.OnRestCallback() {
                @Override
                public void onRestResponse(boolean success, JSONObject response) {
                    // work with response
                    if (success) {
                        System.out.println("....resp...." + response);
                        try {
                            upcomingDatas.clear();
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                UpcomingData upcomingData = gson.fromJson(jsonArray.get(i).toString(), UpcomingData.class);
                                upcomingDatas.add(upcomingData);
                            }
                            // A new adapter is built for each reply rather than updating the
                            // existing one.
                            upcomingAdapter = new UpcomingAdapter(getActivity(), upcomingDatas);
                            recyclerView.setAdapter(upcomingAdapter);
                            // The empty-state panel applies only to signed-in users; a User_Id of
                            // "0" already shows the login panel instead.
                            if (!mPreferences.getString("User_Id", "").equals("0")) {
                                if (upcomingDatas.size() == 0) {
                                    rl_no_bookings.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is reported through the application's exception
                            // tracking, and no new adapter is set.
                            MyTorismaApplication.getInstance().trackException(e);
                            e.printStackTrace();
                        }
                    } else {
                        // On failure the list keeps whatever it showed before, and only a toast is
                        // shown.
                        Toast.makeText(mainActivity, "Something went wrong, please retry", Toast.LENGTH_LONG).show();
                    }
                }

            }, Request.Priority.IMMEDIATE);
        } else {
            // Offline, nothing is sent and the NoInternet screen opens instead.
            Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);
        }

    }
}
