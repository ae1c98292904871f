/*
 * Lists places a page at a time from the server's getAllPlaces action. The filters and sort are
 * read from Prefs on every request, the header shows the chosen city or the all-cities text, and
 * the filter icon turns active when any filter is set. Scrolling to the bottom asks for the next
 * page until total_no_pages is reached. onResponse appends each page's rows to places, which
 * PlacesAdapter shows, and a row click opens that place's details through the explore tab. The
 * host must be MainActivity, which supplies the preferences and exploreNearbyFragment.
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
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.databinding.LatestPlaceslistRecyclerBinding;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Preference;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paged places list, filtered by the applied city (City_Id), the category and the mood that
 * NewPlaceFilterActivity stores, and ordered by the PriceId or else the sort that
 * NewPlacesSortActivity stores. Its sort and filter buttons open those two screens.
 */
public class AllPlacesList extends Fragment implements post_sync.ResponseHandler {
    MainActivity mainActivity;
    String lanId;
    RecyclerView places_rv;
    NormalTextView txt_no_places;
    ProgressBar progressBar;
    /**
     * Holds the rows of every page loaded so far, in arrival order, and the adapter reads it
     * directly.
     */
    ArrayList<JSONObject> places = new ArrayList<>();
    PlacesAdapter placesAdapter = new PlacesAdapter();
    /**
     * False while a page request is in flight, so scrolling doesn't send a second one; onResponse
     * sets it back.
     */
    private boolean itShouldLoadMore = true;
    /**
     * currentPage is the page last asked for, and totalPages is the server's page count, which
     * stays 1 until the first reply.
     */
    private int currentPage, totalPages;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity is MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_places_list, container, false);
        lanId = mainActivity.getPreferences().getString("Lan_Id", "");
        ((NormalTextView) view.findViewById(R.id.txt_places)).setText(Constants.showMessage(getActivity(), lanId, "Places"));
        ((NormalTextView) view.findViewById(R.id.tv_place)).setText(Prefs.getString(Constants.City_Id, "").equals("")
                ? Constants.showMessage(getActivity(), lanId, "all_cities") : Prefs.getString(Constants.selectedCityByUser, ""));
        ((NormalTextView) view.findViewById(R.id.txt_sort)).setText(Constants.showMessage(getActivity(), lanId, "sort_by"));
        ((NormalTextView) view.findViewById(R.id.txt_filter)).setText(Constants.showMessage(getActivity(), lanId, "filter"));
        // The three values are joined, so the result is empty only when city, category and mood
        // are all unset; a category alone already marks the list as filtered.
        boolean filtered = !(Prefs.getString(Constants.City_Id, "") + Prefs.getString(Constants.Category_Id, "")
                + Prefs.getString(Constants.moodIdName, "")).equals("");
        ((ImageView) view.findViewById(R.id.filter_img)).setImageResource(filtered ? R.drawable.filter_activated : R.drawable.filter);
        txt_no_places = (NormalTextView) view.findViewById(R.id.txt_no_places);
        txt_no_places.setText(Constants.showMessage(getActivity(), lanId, "no_places_found"));
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        view.findViewById(R.id.rl_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.exploreNearbyFragment.open(new NewPlacesSortActivity());
            }
        });
        View.OnClickListener filter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.exploreNearbyFragment.open(new NewPlaceFilterActivity());
            }
        };
        view.findViewById(R.id.rl_filter).setOnClickListener(filter);
        // The city label opens the filter screen too, since the city is one of the filters that
        // screen stores.
        view.findViewById(R.id.ll_change_city).setOnClickListener(filter);

        places_rv = (RecyclerView) view.findViewById(R.id.places_rv);
        places_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        places_rv.setAdapter(placesAdapter);
        places_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically with a positive
                // direction turns false once the list can't move further down. For example, with
                // three pages, page 2 is asked for at the first bottom and page 3 at the next;
                // then currentPage equals totalPages and loading stops.
                if (dy > 0 && !recyclerView.canScrollVertically(130) && itShouldLoadMore && currentPage < totalPages) {
                    currentPage++;
                    downloadPlaces();
                }
            }
        });
        // Each new view starts from page 1 with an empty list, so the rows match the Prefs read
        // now.
        places.clear();
        currentPage = 1;
        totalPages = 1;
        downloadPlaces();
        return view;
    }

    public void downloadPlaces() {
        if (CommonClass.hasInternetConnection(getActivity())) {
            itShouldLoadMore = false;
            // A non-empty PriceId wins over the stored sort.
            String sortBy = Prefs.getString(Constants.PriceId, "").equals("") ? Prefs.getString(Constants.sort, "") : Prefs.getString(Constants.PriceId, "");
            // Every value, page_id included, is sent as a JSON string inside a one-element array.
            String placesJson = "[{\"Lan_Id\":\"" + lanId + "\""
                    + ",\"User_Id\":\"" + mainActivity.getPreferences().getString("User_Id", "") + "\""
                    + ",\"Current_Latitude\":\"" + mainActivity.getPreferences().getString("latitude2", "") + "\""
                    + ",\"Current_Longitude\":\"" + mainActivity.getPreferences().getString("longitude2", "") + "\""
                    + ",\"City_Id\":\"" + Prefs.getString(Constants.City_Id, "") + "\""
                    + ",\"Category_Id\":\"" + Prefs.getString(Constants.Category_Id, "") + "\""
                    + ",\"Tag_Group_Id\":\"" + Prefs.getString(Constants.moodIdName, "") + "\""
                    + ",\"Sort_By\":\"" + sortBy + "\""
                    + ",\"page_id\":\"" + currentPage + "\"}]";
            if (currentPage > 1) {
                // Only later pages show the spinner; the first load shows none.
                progressBar.setVisibility(View.VISIBLE);
            }
            new PostSync(getActivity(), "getAllPlaces", this).execute(Constants.SERVER_URL + "json.php?action=getAllPlaces", placesJson);
        } else {
            // No request was sent: a later page is asked for again on the next scroll.
            if (currentPage > 1) currentPage--;
            startActivity(new Intent(getActivity(), NoInternet.class));
        }
    }

    @Override
    public void onResponse(String response, String action) {
        // The flag is cleared before parsing, so a failed page doesn't block further loading.
        itShouldLoadMore = true;
        progressBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The page count in the reply bounds the scroll loading. A reply without it, or
            // without Places, falls to the catch before any of its rows is added.
            totalPages = jsonObject.getInt("total_no_pages");
            JSONArray rows = jsonObject.getJSONArray("Places");
            for (int i = 0; i < rows.length(); i++) {
                places.add(rows.getJSONObject(i));
            }
        } catch (JSONException e) {
            // The failed page is given back, so the next scroll asks for it again.
            if (currentPage > 1) currentPage--;
            MyTorismaApplication.getInstance().trackException(e);
        }
        // The empty text shows only while no page has brought a row.
        txt_no_places.setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
        placesAdapter.notifyDataSetChanged();
    }

    class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LatestPlaceslistRecyclerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final JSONObject place = places.get(position);
            LatestPlaceslistRecyclerBinding row = holder.row;
            // optString gives the empty string for a missing key, so a place without a field shows
            // blank text instead of failing.
            Glide.with(mainActivity).load(place.optString("Place_Image")).into(row.nearbyImg);
            row.placeTxt.setText(place.optString("Place_Name"));
            row.nearbyCategoryTxt.setText(place.optString("Category_Name"));
            row.txtRating.setText(place.optString("Place_Rating"));
            // has_packages "1" shows the starting price: Place_Price 50 gives the starting_from
            // text, then AED 50. Any other value shows the Free text.
            row.ticketTxt.setText(place.optString("has_packages").equals("1")
                    ? Constants.showMessage(getActivity(), lanId, "starting_from") + " AED " + place.optString("Place_Price")
                    : Constants.showMessage(getActivity(), lanId, "Free"));
            // An empty distance leaves the field blank; otherwise a value of 2.5 becomes 2.5
            // followed by the KM text.
            row.distTxt.setText(place.optString("Place_Distance").equals("") ? ""
                    : place.optString("Place_Distance") + " " + Constants.showMessage(getActivity(), lanId, "KM"));
            // This list shows neither favourites nor timings, and because every bind sets these,
            // recycled rows keep them hidden.
            row.imgFav.setVisibility(View.GONE);
            row.timingTxt.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // place is final, so the listener opens the place of this row even after the
                    // holder is reused. The city comes from the stored Pref_City, not from the
                    // row.
                    mainActivity.exploreNearbyFragment.replacePlaceDetailsFragment(place.optString("Place_Id"),
                            mainActivity.getPreferences().getString(Preference.Pref_City, ""), place.optString("Place_Group_Id"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return places.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LatestPlaceslistRecyclerBinding row;

            ViewHolder(LatestPlaceslistRecyclerBinding row) {
                super(row.getRoot());
                this.row = row;
            }
        }
    }
}
