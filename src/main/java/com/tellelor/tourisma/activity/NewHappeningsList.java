/*
 * Lists happenings from the server's getAllHappenings action one page at a time. onCreateView
 * resets to page 1 and requests it, the scroll listener requests the next page when the list
 * reaches its bottom, and onResponse appends the rows and stores the page count and price bounds.
 * Every filter and the sort are read from Prefs each time a request is built. Because the view is
 * rebuilt after the sort, filter and city screens, their choices apply from page 1. currentPage
 * and loading are shared by the scroll listener, downloadHappenings and onResponse, so scrolling
 * sends at most one page request at a time.
 */
package com.tellelor.tourisma.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.pixplicity.easyprefs.library.Prefs;
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalBoldTextView;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Preference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The happenings (events) list, loaded page by page as the user scrolls, narrowed by the
 * happenings filter and ordered by the sort stored in Prefs. Its page for the filter and sort
 * screens is 2 (any page but 1 means happenings there).
 */
public class NewHappeningsList extends Fragment implements post_sync.ResponseHandler {
    /**
     * Set in onAttach by a cast, so this screen works only inside MainActivity. It uses
     * MainActivity's getPreferences and exploreNearbyFragment.
     */
    MainActivity mainActivity;
    String lanId;
    RecyclerView happenings_rv;
    NormalTextView txt_no_events;
    ProgressBar progressBar;
    /**
     * Rows of every page loaded so far, in arrival order; the adapter reads this list directly.
     */
    ArrayList<JSONObject> happenings = new ArrayList<>();
    HappeningsAdapter happeningsAdapter;
    /**
     * currentPage is the last page requested. totalPages starts at 1, so no second page is
     * requested before the first reply supplies total_no_pages.
     */
    int currentPage = 1, totalPages = 1;
    /**
     * True from sending a request until onResponse, and it keeps the scroll listener from sending
     * another meanwhile.
     */
    boolean loading;
    // The price bounds of all happenings, from the list reply; the filter's seek bar spans them.
    float min_price = 0, max_price = 100;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_happenings_list, container, false);
        lanId = mainActivity.getPreferences().getString("Lan_Id", "");
        ((NormalTextView) view.findViewById(R.id.tv_your_location_search_result)).setText(Constants.showMessage(getActivity(), lanId, "start_exploring"));
        ((NormalTextView) view.findViewById(R.id.tv_place)).setText(Prefs.getString(Constants.City_Id, "").equals("")
                ? Constants.showMessage(getActivity(), lanId, "all_cities") : Prefs.getString(Constants.selectedCityByUser, ""));
        ((NormalTextView) view.findViewById(R.id.txt_happenings)).setText(Constants.showMessage(getActivity(), lanId, "Happenings"));
        ((NormalTextView) view.findViewById(R.id.txt_sort)).setText(Constants.showMessage(getActivity(), lanId, "sort_by"));
        ((NormalTextView) view.findViewById(R.id.txt_filter)).setText(Constants.showMessage(getActivity(), lanId, "filter"));
        // The five string filters are joined, so the join is empty only when every one of them is
        // unset. For example, setting only a start date makes the join non-empty and lights the
        // icon. A min price other than "0" or a free entry of "1" also count as filtered.
        boolean filtered = !(Prefs.getString(Constants.City_Id, "") + Prefs.getString(Constants.happ_Category_Id, "") + Prefs.getString(Constants.max_price, "")
                + Prefs.getString(Constants.start_date, "") + Prefs.getString(Constants.end_date, "")).equals("")
                || !Prefs.getString(Constants.min_price, "0").equals("0") || Prefs.getString(Constants.free_entry, "0").equals("1");
        ((ImageView) view.findViewById(R.id.filter_img)).setImageResource(filtered ? R.drawable.filter_activated : R.drawable.filter);
        txt_no_events = (NormalTextView) view.findViewById(R.id.txt_no_events);
        txt_no_events.setText(Constants.showMessage(getActivity(), lanId, "sorry_no_events"));
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Page 2 tells the sort screen that the order is for happenings.
        view.findViewById(R.id.rl_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.exploreNearbyFragment.replaceNewSortActivity(2);
            }
        });
        // The filter and change-city rows both open the filter screen with page 2 and the price
        // bounds from the last reply. Before any reply it receives 0 and 100.
        View.OnClickListener openFilter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.exploreNearbyFragment.replaceNewFilterActivity(2, min_price, max_price);
            }
        };
        view.findViewById(R.id.rl_filter).setOnClickListener(openFilter);
        view.findViewById(R.id.ll_change_city).setOnClickListener(openFilter);

        // The list outlives the view. Clearing it here, together with currentPage = 1 below,
        // starts the list over each time the view is made again.
        happenings.clear();
        happenings_rv = (RecyclerView) view.findViewById(R.id.happenings_rv);
        happenings_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        happeningsAdapter = new HappeningsAdapter();
        happenings_rv.setAdapter(happeningsAdapter);
        happenings_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more only on a downward scroll (dy > 0) that has reached the bottom, with
                // no request pending and pages left. Example: once page 2 of 3 arrives, loading is
                // false and 2 < 3, so the next bottom scroll requests page 3. After page 3
                // arrives, 3 < 3 fails and no further page is requested.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && currentPage < totalPages) {
                    currentPage++;
                    downloadHappenings();
                }
            }
        });
        currentPage = 1;
        downloadHappenings();
        return view;
    }

    /**
     * Sends a request for currentPage built from the current Prefs; the reply comes to onResponse.
     * Callers set currentPage before calling.
     */
    public void downloadHappenings() {
        if (CommonClass.hasInternetConnection(getActivity())) {
            loading = true;
            if (currentPage > 1) {
                // The progress bar shows only while a later page loads; onResponse hides it.
                progressBar.setVisibility(View.VISIBLE);
            }
            // The sort screen stores a price order in PriceId ("2", "4") or rate/distance in sort
            // ("1", "3"), one at a time; both are the server's Sort_By values.
            String sortBy = Prefs.getString(Constants.PriceId, "").equals("") ? Prefs.getString(Constants.sort, "") : Prefs.getString(Constants.PriceId, "");
            // Min_Price and Free_Entry default to "0" and the other filters to empty. These are
            // the same defaults the filter-icon check treats as unset.
            String json = "[{\"Lan_Id\":\"" + lanId + "\""
                    + ",\"User_Id\":\"" + mainActivity.getPreferences().getString("User_Id", "") + "\""
                    + ",\"Current_Latitude\":\"" + mainActivity.getPreferences().getString("latitude2", "") + "\""
                    + ",\"Current_Longitude\":\"" + mainActivity.getPreferences().getString("longitude2", "") + "\""
                    + ",\"City_Id\":\"" + Prefs.getString(Constants.City_Id, "") + "\""
                    + ",\"Category_Id\":\"" + Prefs.getString(Constants.happ_Category_Id, "") + "\""
                    + ",\"Min_Price\":\"" + Prefs.getString(Constants.min_price, "0") + "\""
                    + ",\"Max_Price\":\"" + Prefs.getString(Constants.max_price, "") + "\""
                    + ",\"Free_Entry\":\"" + Prefs.getString(Constants.free_entry, "0") + "\""
                    + ",\"Start_Date\":\"" + Prefs.getString(Constants.start_date, "") + "\""
                    + ",\"End_Date\":\"" + Prefs.getString(Constants.end_date, "") + "\""
                    + ",\"Sort_By\":\"" + sortBy + "\""
                    + ",\"page_id\":\"" + currentPage + "\"}]";
            // The reply arrives in onResponse with the action getAllHappenings.
            new post_sync(getActivity(), "getAllHappenings", this, false).execute(Constants.SERVER_URL + "json.php?action=getAllHappenings", json);
        } else {
            // No request was sent: a later page is asked for again on the next scroll.
            if (currentPage > 1) currentPage--;
            startActivity(new Intent(getActivity(), NoInternet.class));
        }
    }

    @Override
    public void onResponse(String response, String action) {
        // Cleared before parsing, so a malformed reply does not stop later scrolls from sending
        // requests.
        loading = false;
        progressBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Each reply overwrites the page count and price bounds, so the filter screen gets the
            // values from the latest reply.
            totalPages = jsonObject.getInt("total_no_pages");
            min_price = (float) jsonObject.getDouble("price_min");
            max_price = (float) jsonObject.getDouble("price_max");
            JSONArray rows = jsonObject.getJSONArray("Happenings");
            // Rows are appended, so page n's rows follow those of pages 1 to n-1.
            for (int i = 0; i < rows.length(); i++) {
                happenings.add(rows.getJSONObject(i));
            }
        } catch (JSONException e) {
            // Steps back so the page that failed to parse is requested again on the next bottom
            // scroll.
            if (currentPage > 1) currentPage--;
            MyTorismaApplication.getInstance().trackException(e);
        }
        // The no-events text shows only when no row from any page has loaded.
        txt_no_events.setVisibility(happenings.isEmpty() ? View.VISIBLE : View.GONE);
        happeningsAdapter.notifyDataSetChanged();
    }

    class HappeningsAdapter extends RecyclerView.Adapter<HappeningsAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_home_nearby_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final JSONObject event = happenings.get(position);
            if (!event.optString("event_image").equals(""))
                Glide.with(getActivity()).load(event.optString("event_image")).into(holder.nearby_img);
            holder.category_txt.setText(event.optString("event_cat_name"));
            holder.place_txt.setText(event.optString("event_name"));
            // An event_entry_type of "0" shows the localized Free. Otherwise "AED" is joined to
            // event_price with no space, so a price of 50 shows "AED50".
            holder.ticket_txt.setText(event.optString("event_entry_type").equals("0")
                    ? Constants.showMessage(getActivity(), lanId, "Free") : "AED" + event.optString("event_price"));
            holder.timing_txt.setText(event.optString("event_date") + "  " + event.optString("event_time"));
            // The localized KM unit is added only when a distance is present; an empty distance
            // leaves the text empty.
            holder.dist_txt.setText(event.optString("event_distance").equals("") ? "" : event.optString("event_distance") + " " + Constants.showMessage(getActivity(), lanId, "KM"));
            holder.txtRating.setText(event.optString("event_rating"));
            // The favourite icon is hidden on every happening row.
            holder.imgFav.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the event's details by event_group_id, passing the city name stored as
                    // Pref_City.
                    mainActivity.exploreNearbyFragment.replaceHappeningsDetailsFragment(event.optString("event_group_id"),
                            mainActivity.getPreferences().getString(Preference.Pref_City, ""));
                }
            });
        }

        @Override
        public int getItemCount() {
            return happenings.size();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding does not search for
         * them again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView nearby_img, imgFav;
            NormalTextView category_txt, place_txt, ticket_txt, dist_txt, timing_txt;
            NormalBoldTextView txtRating;

            ViewHolder(View view) {
                super(view);
                nearby_img = (ImageView) view.findViewById(R.id.nearby_img);
                imgFav = (ImageView) view.findViewById(R.id.imgFav);
                category_txt = (NormalTextView) view.findViewById(R.id.nearby_category_txt);
                place_txt = (NormalTextView) view.findViewById(R.id.place_txt);
                ticket_txt = (NormalTextView) view.findViewById(R.id.ticket_txt);
                dist_txt = (NormalTextView) view.findViewById(R.id.dist_txt);
                timing_txt = (NormalTextView) view.findViewById(R.id.timing_txt);
                txtRating = (NormalBoldTextView) view.findViewById(R.id.txtRating);
            }
        }
    }
}
