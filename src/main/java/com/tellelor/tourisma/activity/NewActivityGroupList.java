/*
 * Shows one group of activities as a list fragment inside MainActivity. onCreateView reads the
 * group ids from the arguments, binds the views and posts a JSON request through post_sync. The
 * reply arrives in onResponse, which parses the group's activities and details, fills the header
 * and installs the inner adapter. The adapter draws each activity as a card and sends taps to the
 * host's exploreNearbyFragment. Screen size measured in onCreate scales the header image, and the
 * "Lan_Id" preference picks the language of every shown text.
 */
package com.tellelor.tourisma.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalBoldTextView;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.ActivitiesModel;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.AnalyticsEvents;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Preference;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements post_sync.ResponseHandler so the request started in downloadGroupActivities can hand
 * its reply back through onResponse together with its action name.
 */
public class NewActivityGroupList extends Fragment implements post_sync.ResponseHandler {

    /**
     * These three ids are copied from the fragment arguments in onCreateView and sent unchanged in
     * the request body; a missing argument key leaves a field null, which string concatenation
     * writes as the text null.
     */
    private String act_group_id;
    private String group_groupid;
    private String act_id;
    View view;
    RecyclerView activities_rv;
    ActivityAdapter activityAdapter;
    MainActivity mainActivity;
    LinearLayout ll_change_city;
    ImageView img_back, nearby_img1;
    NormalTextView txt_no_ticket;
    NormalTextView tv_place, experience_title, experience_title_tags_text;
    /**
     * The adapter receives this same list object, not a copy, so getActivitiesResponse fills it
     * before building the adapter.
     */
    ArrayList<ActivitiesModel> activities = new ArrayList<>();
    SharedPreferences mPreferences;
    SharedPreferences.Editor mEditor;
    /**
     * Screen size in pixels, set in onCreate; if measuring fails both stay 0.
     */
    public int height;
    public int width;
    private String locationName;
    NormalTextView tv_your_location_search_result;

    NormalTextView show_more_btn;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity or this cast throws; the fragment later uses mainActivity
        // for its preferences and for exploreNearbyFragment navigation.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure here is reported to the app's exception tracker and printed, and the fragment
        // carries on with zero dimensions.
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;
        } catch (Exception e) {
            MyTorismaApplication.getInstance().trackException(e);
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_activity_group_list, container, false);
        // The caller must supply an arguments bundle; without one getArguments returns null and
        // the next line throws.
        Bundle mIntent = getArguments();
        act_group_id = mIntent.getString("act_groupid");
        group_groupid = mIntent.getString("group_groupid");
        act_id = mIntent.getString("act_id");
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        // Views are bound before the request is started so that the response handler finds every
        // field it writes to already set.
        initializaton(view);
        downloadGroupActivities();
        onClickListners();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        activities_rv.setLayoutManager(linearLayoutManager);
        // Records the screen view in the app's tracker and in Firebase Analytics.
        MyTorismaApplication.getInstance().trackScreenView(Constants.GROUP_ACTIVITY);
        MyTorismaApplication.getInstance().trackEvent("Screen", Constants.GROUP_ACTIVITY, "Viewed");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Detail Screen", null);
        return view;
    }

    /**
     * Finds the views and sets their localized texts; Constants.showMessage looks each text up by
     * key for the language in the host's "Lan_Id" preference.
     */
    public void initializaton(View view) {
        ll_change_city = (LinearLayout) view.findViewById(R.id.ll_change_city);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        nearby_img1 = (ImageView) view.findViewById(R.id.nearby_img1);
        activities_rv = (RecyclerView) view.findViewById(R.id.activities_rv);
        txt_no_ticket = (NormalTextView) view.findViewById(R.id.txt_no_ticket);
        txt_no_ticket.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "sorry_no_tickets"));
        tv_your_location_search_result = (NormalTextView) view.findViewById(R.id.tv_your_location_search_result);
        // A saved city name selects the "start_exploring" caption; with none saved the
        // "locationtitle" caption is shown instead.
        if (!Prefs.getString(Constants.city_name,"").equals("")){
            tv_your_location_search_result.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "start_exploring"));
        }else {
            tv_your_location_search_result.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "locationtitle"));
        }
        show_more_btn = (NormalTextView) view.findViewById(R.id.show_more_btn);
        show_more_btn.setText(Constants.showMessage(getActivity(),mainActivity.getPreferences().getString("Lan_Id",""),"view_more"));
        tv_place = (NormalTextView) view.findViewById(R.id.tv_place);
        // The place label prefers the city name in Prefs and falls back to Preference.Pref_City
        // from the host's preferences.
        if(Prefs.getString(Constants.city_name,"").equals("")){
            tv_place.setText(mainActivity.getPreferences().getString(Preference.Pref_City,""));
        }else {
            tv_place.setText(Prefs.getString(Constants.city_name,""));
        }
        experience_title_tags_text = (NormalTextView) view.findViewById(R.id.experience_title_tags_text);
        experience_title = (NormalTextView) view.findViewById(R.id.experience_title);
    }
    /**
     * Back pops this fragment off the back stack; the change-city row hands control to
     * exploreNearbyFragment to open the location chooser.
     */
    public void onClickListners() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ll_change_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.exploreNearbyFragment.replaceLocationFragment();
            }
        });
    }

    /**
     * With a connection, builds the request body by string concatenation as a one-element JSON
     * array; for example Lan_Id "1" and act_group_id "5" give a body starting
     * [{"Lan_Id":"1","act_group_id":"5",. The action name appears in the URL and is also passed as
     * the tag that onResponse matches on. Without a connection it opens NoInternet and sends
     * nothing.
     */
    public void downloadGroupActivities() {
        if (CommonClass.hasInternetConnection(getActivity())) {
            String url = Constants.SERVER_URL + "json.php?action=getActivitiesByGroupId";
            String activitiesGroupJson = "[{\"Lan_Id\":\"" + mainActivity.getPreferences().getString("Lan_Id", "") + "\",\"act_group_id\":\"" + act_group_id + "\",\"group_groupid\":\"" + group_groupid + "\",\"act_id\":\"" + act_id + "\",\"City_Id\":\"" + Prefs.getString(Constants.cityIdName, "") + "\",\"Cat_Id\":\"" + Prefs.getString(Constants.Category_Id, "") + "\"}]";
            System.out.println("activitiesGroupJson " + activitiesGroupJson);
            new post_sync(getActivity(), "getActivitiesByGroupId", this, true).execute(url, activitiesGroupJson);
        } else {
            Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(String response, String action) {
        try {
            // Only replies tagged getActivitiesByGroupId are handled; any exception from parsing
            // or view updates is printed and otherwise ignored.
            if (action.equals("getActivitiesByGroupId")) {
                getActivitiesResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Expects an object holding a "group_activities" array and a "group_details" object. The list
     * is cleared first so a new reply replaces earlier results. Each array element is turned back
     * into text and read by Gson into an ActivitiesModel.
     */
    public void getActivitiesResponse(String resultString) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(resultString);
            activities.clear();
            JSONArray activities_jsonArray = jsonObject.getJSONArray("group_activities");
            System.out.print("...........lenghtgggg......" + activities_jsonArray.length());
            for (int i = 0; i < activities_jsonArray.length(); i++) {
                activities.add(gson.fromJson(activities_jsonArray.get(i).toString(), ActivitiesModel.class));
            }

            // getString throws JSONException when a key is missing. That jumps to the catch,
            // skipping the header steps that follow, while the adapter below is still installed
            // with whatever activities were already parsed.
            JSONObject group_details = jsonObject.getJSONObject("group_details");
            if (group_details.getString("group_name") != null && !group_details.getString("group_name").equals("")) {
                experience_title.setVisibility(View.VISIBLE);
                experience_title.setText(group_details.getString("group_name"));
                // Logs a custom analytics event carrying the group name.
                AnalyticsEvents.custom_event(Constants.GroupActivity_Viewed,"",group_details.getString("group_name"));
            }
            if (group_details.getString("group_description") != null && !group_details.getString("group_description").equals("")) {
                experience_title_tags_text.setVisibility(View.VISIBLE);
                experience_title_tags_text.setText(group_details.getString("group_description"));
                experience_title_tags_text.setSelected(true);
                experience_title_tags_text.requestFocus();
            }
            if (group_details.getString("group_image") != null) {
                // The header image spans the full width at 30 percent of the screen height; on a
                // 1080 by 1920 screen it is resized to 1080 by 576.
                Glide.with(getActivity()).load(group_details.getString("group_image")).apply(new RequestOptions().centerCrop().override(width, ((height * 30) / 100)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(nearby_img1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh adapter is built on each reply; the empty message is shown when no activities
        // were parsed, including when parsing failed before the loop.
        activityAdapter = new ActivityAdapter(getActivity(), activities);
        activities_rv.setAdapter(activityAdapter);
        if (activities.size() == 0) {
            txt_no_ticket.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders each ActivitiesModel as a card and turns taps on it into navigation to the activity
     * details screen.
     */
    class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {

        /**
         * This initial list is replaced by the constructor argument.
         */
        ArrayList<ActivitiesModel> activities = new ArrayList<>();
        Activity activity;
        private SharedPreferences mPreferences;
        private SharedPreferences.Editor mEditor;
        /**
         * The adapter's own screen size, measured again each time a view holder is created.
         */
        public int height;
        public int width;

        public ActivityAdapter(Activity activity, ArrayList<ActivitiesModel> activities) {
            this.activities = activities;
            this.activity = activity;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_home_nearby_recycler, parent, false);
            // The preferences read here supply "Lan_Id" to onBindViewHolder; RecyclerView creates
            // a holder before binding it, so the field is set before binding needs it.
            mPreferences = activity.getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
            mEditor = mPreferences.edit();

            try {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                height = displaymetrics.heightPixels;
                width = displaymetrics.widthPixels;
            } catch (Exception e) {
                MyTorismaApplication.getInstance().trackException(e);
                e.printStackTrace();
            }


            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The card image is loaded only for a non-empty URL, sized to full width and 40
            // percent of the screen height, so 768 pixels tall on a 1920 pixel screen.
            if (activities.get(position).getAct_image() != null && !activities.get(position).getAct_image().equals("")) {
                Glide.with(activity).load(activities.get(position).getAct_image()).apply(new RequestOptions().centerCrop().override(width, ((height * 40) / 100)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.nearby_img);
            }

            holder.category_txt.setText(activities.get(position).getAct_type_name());
            holder.place_txt.setText(activities.get(position).getAct_name());
            // A start price of "0" shows the "not_available" text; any other price is appended
            // after "starting_from" and "AED" with no space, so "150" ends in AED150.
            if (activities.get(position).getAct_start_price().equals("0")) {
                holder.ticket_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "not_available"));
            } else
                holder.ticket_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "starting_from") + " " + "AED" + activities.get(position).getAct_start_price());


            // These elements of the shared card layout are hidden here because this list does not
            // fill them.
            holder.imgFav.setVisibility(View.GONE);
            holder.dist_txt.setVisibility(View.GONE);
            holder.timing_txt.setVisibility(View.GONE);
            holder.txtRating.setVisibility(View.GONE);
            holder.star_img.setVisibility(View.GONE);

            // Both the image and the bottom area open the same details screen, passing the item's
            // act_group_id, the saved city and its group_groupid; position is the one captured
            // when the card was bound.
            holder.rl_main_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.exploreNearbyFragment.replaceActivityPlaceDetailsFragment(activities.get(position).getAct_group_id(), mainActivity.getPreferences().getString(Preference.Pref_City, ""), activities.get(position).getGroup_groupid());
                }
            });
            holder.rlBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.exploreNearbyFragment.replaceActivityPlaceDetailsFragment(activities.get(position).getAct_group_id(), mainActivity.getPreferences().getString(Preference.Pref_City, ""), activities.get(position).getGroup_groupid());
                }
            });
        }

        @Override
        public int getItemCount() {
            return activities.size();
        }

        /**
         * Caches the card's views once per inflated layout so that binding does not look them up
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgFav;
            ImageView nearby_img, star_img;
            NormalTextView category_txt, place_txt, timing_txt, ticket_txt;
            RelativeLayout rl_main_img, rlBottomView;
            NormalBoldTextView txtRating;
            NormalTextView dist_txt;


            public ViewHolder(View view) {
                super(view);
                txtRating = (NormalBoldTextView) view.findViewById(R.id.txtRating);
                nearby_img = (ImageView) view.findViewById(R.id.nearby_img);
                imgFav = (ImageView) view.findViewById(R.id.imgFav);
                star_img = (ImageView) view.findViewById(R.id.star_img);
                category_txt = (NormalTextView) view.findViewById(R.id.nearby_category_txt);
                place_txt = (NormalTextView) view.findViewById(R.id.place_txt);
                timing_txt = (NormalTextView) view.findViewById(R.id.timing_txt);
                ticket_txt = (NormalTextView) view.findViewById(R.id.ticket_txt);
                dist_txt = (NormalTextView) view.findViewById(R.id.dist_txt);
                rl_main_img = (RelativeLayout) view.findViewById(R.id.rl_main_img);
                rlBottomView = (RelativeLayout) view.findViewById(R.id.rlBottomView);
            }
        }
    }

}
