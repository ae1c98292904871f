/*
 * Shows a paged list of bookable activities inside MainActivity, fetched from the server's
 * getAllActivities action with the language, user, location and the filter and sort choices held
 * in Prefs. onCreateView binds the views, clears the list and asks for page 1, then gives the same
 * list object to ActivityAdapter. A scroll listener asks for the next page when the list reaches
 * its end, and itShouldLoadMore keeps a second request from starting while one is pending.
 * post_sync sends each result back to onResponse, which appends the parsed rows and refreshes the
 * adapter. currentPage goes up before each request and back down when the request cannot be sent
 * or its reply cannot be parsed.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalBoldTextView;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.ActivitiesModel;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Preference;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewActivityList extends Fragment implements post_sync.ResponseHandler {
    View view;
    SharedPreferences mPreferences;
    SharedPreferences.Editor mEditor;
    RelativeLayout rl_sort, rl_filter;
    MainActivity mainActivity;
    ImageView activities_img, filter_img, img_back;
    ActivityAdapter activityAdapter;
    RecyclerView activities_rv;
    /**
     * One list object shared with ActivityAdapter, which keeps this same reference, so rows
     * appended here show after notifyDataSetChanged.
     */
    ArrayList<ActivitiesModel> activities = new ArrayList<>();

    /**
     * False from the moment a request is sent until its response arrives, so scrolling cannot send
     * a duplicate page request.
     */
    private boolean itShouldLoadMore = true;
    /**
     * currentPage counts from 1; totalPages comes from the server's total_no_pages and starts at 1
     * until the first reply.
     */
    private int currentPage, totalPages;
    NormalTextView txt_no_ticket, txt_sort, txt_filter, tv_your_location_search_result, show_more_btn, tv_place;
    NormalTextView txt_activities, txt_book_act;
    ScrollView scrollView;
    ProgressBar progressBar;
    /**
     * True only before the first request, so page 1 loads without the bottom progress bar and
     * later pages show it.
     */
    private boolean intial = true;
    LinearLayout ll_change_city, ll_header5_location;

    /**
     * The cast requires the host to be MainActivity; any other host throws ClassCastException
     * here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_activity_list, container, false);
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // Paging is reset each time the view is built, and the list is cleared below, because the
        // field list outlives the view when the fragment returns from the back stack; without the
        // clear, old rows would be listed twice.
        currentPage = 1;
        totalPages = 1;
        initializaton(view);
        activities.clear();
        downloadActivities();
        onClickListners();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        activities_rv.setLayoutManager(linearLayoutManager);
        activityAdapter = new ActivityAdapter(getActivity(), activities);
        activities_rv.setAdapter(activityAdapter);
        // Infinite scroll: a downward scroll that can go no further triggers the next page.
        activities_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy > 0 means the list is scrolling down; load the next page at the end
                if (dy > 0 && !recyclerView.canScrollVertically(130)) {
                    // Example: with totalPages 3, pages 2 and 3 load on later scrolls; at
                    // currentPage 3 the inequality fails and nothing more is requested.
                    if (itShouldLoadMore)
                        if (totalPages != currentPage) {
                            // Raised before sending; downloadActivities and getActivitiesResponse
                            // lower it again when that page cannot be loaded.
                            currentPage = currentPage + 1;
                            downloadActivities();
                        }
                }

            }
        });
        MyTorismaApplication.getInstance().trackScreenView(Constants.ALL_TICKETS);
        MyTorismaApplication.getInstance().trackEvent("Screen", Constants.ALL_TICKETS, "Viewed");
        return view;
    }

    /**
     * Binds the views and fills their texts through Constants.showMessage with the stored Lan_Id,
     * so every label follows the chosen language.
     */
    public void initializaton(View view) {
        rl_sort = (RelativeLayout) view.findViewById(R.id.rl_sort);
        rl_filter = (RelativeLayout) view.findViewById(R.id.rl_filter);
        ll_change_city = (LinearLayout) view.findViewById(R.id.ll_change_city);
        ll_header5_location = (LinearLayout) view.findViewById(R.id.ll_header5_location);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        filter_img = (ImageView) view.findViewById(R.id.filter_img);
        activities_img = (ImageView) view.findViewById(R.id.activities_img);
        activities_img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.activities_img));
        activities_rv = (RecyclerView) view.findViewById(R.id.activities_rv);
        txt_no_ticket = (NormalTextView) view.findViewById(R.id.txt_no_ticket);
        txt_no_ticket.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "sorry_no_tickets"));
        txt_sort = (NormalTextView) view.findViewById(R.id.txt_sort);
        txt_sort.setSelected(true);
        txt_sort.requestFocus();
        txt_sort.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "sort_by"));
        txt_filter = (NormalTextView) view.findViewById(R.id.txt_filter);
        txt_filter.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "filter"));
        // The filter icon shows as active when either a city or a category filter is stored; with
        // both empty it shows the plain icon.
        if (!Prefs.getString(Constants.cityIdName, "").equals("") || !Prefs.getString(Constants.Category_Id, "").equals("")) {
            filter_img.setImageDrawable(getResources().getDrawable(R.drawable.filter_activated));

        } else {
            filter_img.setImageDrawable(getResources().getDrawable(R.drawable.filter));

        }
        tv_your_location_search_result = (NormalTextView) view.findViewById(R.id.tv_your_location_search_result);
        tv_your_location_search_result.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "start_exploring"));
        show_more_btn = (NormalTextView) view.findViewById(R.id.show_more_btn);
        show_more_btn.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "view_more"));
        tv_place = (NormalTextView) view.findViewById(R.id.tv_place);
        // With no city chosen the header shows the localized all_cities text, otherwise the stored
        // city name.
        if (Prefs.getString(Constants.cityIdName, "").equals("")) {
            tv_place.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "all_cities"));
        } else {
            tv_place.setText(Prefs.getString(Constants.city_name, ""));
        }
        txt_activities = (NormalTextView) view.findViewById(R.id.txt_activities);
        txt_activities.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "activities"));
        txt_book_act = (NormalTextView) view.findViewById(R.id.txt_book_act);
        txt_book_act.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "book_awesome_activity"));
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
    }

    /**
     * The sort, filter and change-city taps hand navigation to MainActivity's
     * exploreNearbyFragment, passing 1 as the first argument; change city opens the same filter
     * screen as the filter button.
     */
    public void onClickListners() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the previous fragment by popping the back stack.
                getFragmentManager().popBackStack();
            }
        });
        rl_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.exploreNearbyFragment.replaceNewSortActivity(1);
            }
        });
        rl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.exploreNearbyFragment.replaceNewFilterActivity(1, 0.0F, 0.0F);

            }
        });
        ll_change_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.exploreNearbyFragment.replaceNewFilterActivity(1, 0.0F, 0.0F);
            }
        });
        // The location header takes the tap but does nothing with it.
        ll_header5_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Builds the request as a JSON array holding one object, made by string concatenation, and
     * sends it only when a connection is present.
     */
    public void downloadActivities() {
        if (CommonClass.hasInternetConnection(getActivity())) {

            // Cleared before sending; onResponse sets it back to true.
            itShouldLoadMore = false;
            String activitiesUrl = Constants.SERVER_URL + "json.php?action=getAllActivities";
            // Sort_By uses PriceId when it is non-empty and falls back to sort otherwise; for
            // example, an empty PriceId with sort set sends the sort value.
            String activitiesJson = "[{\"Lan_Id\":\"" + mainActivity.getPreferences().getString("Lan_Id", "") + "\""
                    + ",\"User_Id\":\"" + mainActivity.getPreferences().getString("User_Id", "") + "\""
                    + ",\"Current_Latitude\":\"" + mainActivity.getPreferences().getString("latitude2", "") + "\""
                    + ",\"Current_Longitude\":\"" + mainActivity.getPreferences().getString("longitude2", "") + "\""
                    + ",\"City_Name\":\"" + Prefs.getString(Constants.cityIdName, "") + "\""
                    + ",\"Category_Id\":\"" + Prefs.getString(Constants.Category_Id, "") + "\""
                    + ",\"Sort_By\":\"" + (Prefs.getString(Constants.PriceId, "").equals("") ? Prefs.getString(Constants.sort, "") : Prefs.getString(Constants.PriceId, "")) + "\""
                    + ",\"page_id\":\"" + currentPage + "\"" + "}]";
            System.out.println("activitiesJson " + activitiesJson);

            // Later pages show the progress bar; onResponse hides it again.
            if (!intial) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The action tag here must match the one onResponse checks, or the reply is ignored.
            new post_sync(getActivity(), "getAllActivities", this, false).execute(activitiesUrl, activitiesJson);
            intial = false;
        } else {
            // No request was sent: a later page is asked for again on the next scroll.
            if (currentPage > 1) currentPage = currentPage - 1;
            // Without a connection the NoInternet screen is opened instead.
            Intent in = new Intent(getActivity(), NoInternet.class);
            startActivity(in);
        }

    }

    /**
     * Handles only the getAllActivities tag: it re-enables paging, hides the progress bar and
     * parses the reply; any exception on the way is only printed.
     */
    @Override
    public void onResponse(String response, String action) {
        try {
            if (action.equals("getAllActivities")) {
                itShouldLoadMore = true;
                progressBar.setVisibility(View.GONE);
                getActivitiesResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads total_no_pages, then turns each element of ActivitiesNew into an ActivitiesModel with
     * Gson and appends it to the shared list.
     */
    public void getActivitiesResponse(String resultString) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(resultString);
            // On a JSON error totalPages keeps its previous value. Rows parsed before the error
            // stay in the list, and a later page is asked for again on the next scroll.
            totalPages = Integer.parseInt(jsonObject.getString("total_no_pages"));
            JSONArray activities_jsonArray = jsonObject.getJSONArray("ActivitiesNew");
            for (int i = 0; i < activities_jsonArray.length(); i++) {
                activities.add(gson.fromJson((activities_jsonArray.get(i)).toString(), ActivitiesModel.class));
            }
        } catch (JSONException e) {
            // Steps back so that the page that failed to parse is asked for again on the next
            // scroll; page 1 is never lowered further.
            if (currentPage > 1) currentPage = currentPage - 1;
            e.printStackTrace();
        }
        // Example: if page 1 returns an empty ActivitiesNew, the list stays at size 0 and the
        // no-tickets message is shown instead of refreshing the adapter.
        if (activities.size() == 0) {
            txt_no_ticket.setVisibility(View.VISIBLE);
        } else {
            activityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows one card per ActivitiesModel, using the fragment's list and writing to the fragment's
     * preference fields.
     */
    class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {
        ArrayList<ActivitiesModel> activities = new ArrayList<>();
        Activity activity;
        /**
         * Filled with the screen size in pixels each time a view holder is created.
         */
        public int height, width;

        public ActivityAdapter(Activity activity, ArrayList<ActivitiesModel> activities) {
            this.activities = activities;
            this.activity = activity;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.latest_home_nearby_recycler, parent, false);
            // Sets the enclosing fragment's mPreferences and mEditor, which onBindViewHolder then
            // reads for Lan_Id.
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
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // An image is requested only for a non-null, non-empty URL.
            if (activities.get(position).getAct_image() != null && !activities.get(position).getAct_image().equals(""))
                Glide.with(activity).load(activities.get(position).getAct_image()).into(holder.nearby_img);
            holder.place_txt.setText(activities.get(position).getAct_name());
            holder.category_txt.setText(activities.get(position).getAct_type_name());
            // A price that is null, "0" or "false" shows not_available; otherwise the localized
            // "from" text, then " AED" and the price with no space between them, for example "from
            // AED150" for "150".
            if (activities.get(position).getAct_start_price() == null || activities.get(position).getAct_start_price().equals("0") || activities.get(position).getAct_start_price().equals("false"))
                holder.ticket_txt.setText(Constants.showMessage(NewActivityList.this.getActivity(), mPreferences.getString("Lan_Id", ""), "not_available"));
            else
                holder.ticket_txt.setText(Constants.showMessage(NewActivityList.this.getActivity(), mPreferences.getString("Lan_Id", ""), "from") + " AED" + activities.get(position).getAct_start_price());
            // The favourite, distance, timing and rating parts of the shared card layout are
            // hidden in this list.
            holder.imgFav.setVisibility(View.GONE);
            holder.dist_txt.setVisibility(View.GONE);
            holder.timing_txt.setVisibility(View.GONE);
            holder.txtRating.setVisibility(View.GONE);
            holder.star_img.setVisibility(View.GONE);

            // Both the image and the bottom bar open the same screen, using the row at the
            // position captured when the card was bound.
            holder.rl_main_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Stores the localized all_cities text as city_name when none is set, so the
                    // next screen always has a city name.
                    if (Prefs.getString(Constants.city_name, "").equals(""))
                        Prefs.putString(Constants.city_name, Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "all_cities"));
                    // A group_activity_status of 0 opens the activity's detail screen directly;
                    // any other value opens the list of activities in its group.
                    if (activities.get(position).getGroup_activity_status() == 0)
                        mainActivity.exploreNearbyFragment.replaceActivityPlaceDetailsFragment(activities.get(position).getAct_group_id(), mainActivity.getPreferences().getString(Preference.Pref_City, ""), activities.get(position).getGroup_groupid());
                    else
                        mainActivity.exploreNearbyFragment.replaceNewActivityGroupList(activities.get(position).getAct_id(), activities.get(position).getAct_group_id(), activities.get(position).getGroup_groupid());
                }
            });
            holder.rlBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Prefs.getString(Constants.city_name, "").equals(""))
                        Prefs.putString(Constants.city_name, Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "all_cities"));
                    if (activities.get(position).getGroup_activity_status() == 0)
                        mainActivity.exploreNearbyFragment.replaceActivityPlaceDetailsFragment(activities.get(position).getAct_group_id(), mainActivity.getPreferences().getString(Preference.Pref_City, ""), activities.get(position).getGroup_groupid());
                    else
                        mainActivity.exploreNearbyFragment.replaceNewActivityGroupList(activities.get(position).getAct_id(), activities.get(position).getAct_group_id(), activities.get(position).getGroup_groupid());

                }
            });
        }

        /**
         * Defers to the default, so every row uses the one layout.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return activities.size();
        }

        /**
         * Holds the card's views, found once by id so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView nearby_img, star_img, imgFav;
            NormalTextView category_txt, place_txt, ticket_txt, dist_txt, timing_txt;
            RelativeLayout rl_main_img, rlBottomView;
            NormalBoldTextView txtRating;

            public ViewHolder(View view) {
                super(view);
                txtRating = (NormalBoldTextView) view.findViewById(R.id.txtRating);
                nearby_img = (ImageView) view.findViewById(R.id.nearby_img);
                star_img = (ImageView) view.findViewById(R.id.star_img);
                imgFav = (ImageView) view.findViewById(R.id.imgFav);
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
