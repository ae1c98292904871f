/*
 * Shows a user's completed ticket bookings inside MainActivity. onCreateView binds the views, sets
 * the two info texts for the stored language, and posts the stored user and language ids. The
 * reply's "result" array is mapped with Gson into ComplitedData items and shown through a
 * CompletedAdapter. Tapping a row asks MainActivity's ticketMainFragment to show the details for
 * that row's payment id. A stored User_Id of "0" shows the login panel, while any other id with an
 * empty result shows the no-bookings panel.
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
import com.tellelor.tourisma.adapters.CompletedAdapter;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.ComplitedData;
import com.tellelor.tourisma.models.UpcomingDataList;
import com.tellelor.tourisma.utils.AIE_U_REST_API;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedFragment extends Fragment {
    /**
     * Set by a cast in onAttach, so this fragment must be attached to a MainActivity; any other
     * host makes the cast throw ClassCastException.
     */
    MainActivity mainActivity;
    private RecyclerView recyclerView;
    private CompletedAdapter completedAdapter;
    Gson gson = new Gson();
    String completedJson;
    /**
     * The same list object is handed to each new adapter; it is cleared and refilled on every
     * successful reply.
     */
    private ArrayList<ComplitedData> complitedDatas = new ArrayList<>();
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    RelativeLayout rl_no_bookings,rl_login;
    NormalTextView txtBookingInfo,txtInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.complited_list, container, false);
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_complited_list);
        rl_no_bookings = (RelativeLayout) view.findViewById(R.id.rl_no_bookings);
        rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);

        txtBookingInfo =(NormalTextView)view.findViewById(R.id.txtBookingInfo);
        txtBookingInfo.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "no_booked_ticket"));
        txtInfo = (NormalTextView)view.findViewById(R.id.txtInfo);
        txtInfo.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "GetStarted"));

        // A User_Id of "0" reveals the login panel, but the request below is still sent.
        if(mPreferences.getString("User_Id","").equals("0")){
            rl_login.setVisibility(View.VISIBLE);
        }
        downloadCompletedTicket();

        onClickListners();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    public void onClickListners() {
        txtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks the stored User_Id with a synchronous commit before opening login and
                // finishing the host activity, so the login screen starts with no stored user.
                mPreferences.edit().putString("User_Id", "").commit();
                Intent mIntent1 = new Intent(getActivity(), LoginFragmentActivity.class);
                startActivity(mIntent1);
                getActivity().finish();
            }
        });

        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the tapped row through CompletedAdapter's static list, which holds the
                // items of the most recent reply.
                mainActivity.ticketMainFragment.replaceUpcomingDetailsFragment(CompletedAdapter.complitedDataArrayList.get(position).getAct_pay_id());
            }
        }));
    }

    public void downloadCompletedTicket() {
        UpcomingDataList upcomingDataList = new UpcomingDataList();
        upcomingDataList.setAct_user_id(mPreferences.getString("User_Id", ""));
        upcomingDataList.setLan_Id(mPreferences.getString("Lan_Id",""));

        // Gson serialises the user and language ids set above. The text is then parsed into the
        // JSONObject body that the REST helper expects; if parsing fails, parm stays null.
        completedJson = gson.toJson(upcomingDataList);

        String URL = Constants.SERVER_URL + "json.php?action=getCompletedActivitiesListAndroidByUserId";
        System.out.println("completed_json " + completedJson);
        System.out.println("completedJson_url " + URL);

        JSONObject parm = null;
        try {
            parm = new JSONObject(completedJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new AIE_U_REST_API().post(URL, parm, new AIE_U_REST_API.OnRestCallback() {
            @Override
            public void onRestResponse(boolean success, JSONObject jsonObject) {
                // A reply that comes after the user has left this screen is dropped.
                if (getActivity() == null) return;
                if (success) {
                    // Clearing before refilling means a repeated reply replaces the rows instead
                    // of duplicating them.
                    complitedDatas.clear();
                    ComplitedData complitedData = new ComplitedData();
                    try {
                        JSONArray completedTicket_jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < completedTicket_jsonArray.length(); i++) {
                            complitedData = gson.fromJson(completedTicket_jsonArray.get(i).toString(), ComplitedData.class);
                            complitedDatas.add(complitedData);
                        }
                        // A new adapter is created for every reply rather than notifying an
                        // existing one.
                        completedAdapter = new CompletedAdapter(getActivity(), complitedDatas);
                        recyclerView.setAdapter(completedAdapter);

                        // The no-bookings panel appears only when the id is not "0" and the reply
                        // has zero rows; nothing here hides it again.
                        if(!mPreferences.getString("User_Id","").equals("0")) {
                            if (complitedDatas.size() == 0) {
                                rl_no_bookings.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        // A reply without a "result" array is reported to the application's
                        // exception tracker, leaving the list empty and no new adapter set.
                        MyTorismaApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                } else {
                    // Any failed request shows a long toast asking the user to retry; no retry is
                    // scheduled.
                    Toast.makeText(getActivity(), "Something went wrong, please retry", Toast.LENGTH_LONG).show();
                }
            }
        }, Request.Priority.IMMEDIATE);
    }
}
