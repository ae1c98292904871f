/*
 * Shows a search screen that loads searchable places, happenings and activities plus a history
 * list in one request, then filters the results locally as the user types. onCreateView looks up
 * the views, starts the request and wires the listeners. onResponse routes each reply by its
 * action tag; searchPlacesResponse fills the shared lists and attaches one adapter to each
 * RecyclerView. The text watcher rebuilds the results adapter from a filtered subset on each edit.
 * Tapping a row in either list asks MainActivity's favourite or explore fragment to open a detail
 * screen, then posts the choice back to the server as search history.
 */
package com.tellelor.tourisma.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.SearchModel;
import com.tellelor.tourisma.postsync.PostSyncLang;
import com.tellelor.tourisma.postsync.post_sync_lang;
import com.tellelor.tourisma.utils.AnalyticsEvents;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Preference;
import com.tellelor.tourisma.utils.Utils;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the response handler so PostSyncLang requests started here can hand their replies to
 * onResponse.
 */
public class NewSearchFragment extends Fragment implements post_sync_lang.ResponseHandler {

    private ImageView imgClose;
    private View view;
    private EditText etSearchPlace;
    private RecyclerView search_recycler_view, user_search_recycler_view;
    private RelativeLayout rl_search, rl_imgClose;
    private NormalTextView txtSearch;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Copied from the "message" argument. "fav" sends place and activity navigation to
     * favouriteFragment and any other value sends it to exploreNearbyFragment; a null value makes
     * the row click handlers throw.
     */
    String from_page;
    /**
     * Set in onAttach; the adapters' click handlers reach the favourite and explore fragments
     * through it.
     */
    MainActivity mainActivity;
    /**
     * searchModels holds every result from the last response. tempSearchModels is reused as the
     * filtered subset on each keystroke, so clearing it also empties the list held by the previous
     * results adapter.
     */
    private ArrayList<SearchModel> searchModels = new ArrayList<>(), tempSearchModels = new ArrayList<>();
    /**
     * Entries from the response's "search_history" array, shown until the search box is first
     * edited.
     */
    private ArrayList<SearchModel> userSearchHistoryModels = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes MainActivity the only host this fragment can attach to; any other
        // activity throws ClassCastException here.
        mainActivity= (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_search_fragment, container, false);

        // getArguments() returns null when no bundle was set, so the caller must always supply one
        // with a "message" entry.
        from_page = getArguments().getString("message");

        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        AnalyticsEvents.custom_event(Constants.Searchpage_view, "", "Search Page Views");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // initialization runs before the request so the RecyclerView fields exist by the time
        // searchPlacesResponse attaches adapters to them.
        initialization();
        downloadSearchPlaces();
        onClickListners();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        search_recycler_view.setLayoutManager(linearLayoutManager);
        LinearLayoutManager userSearchLinearLayoutManager = new LinearLayoutManager(getActivity());
        user_search_recycler_view.setLayoutManager(userSearchLinearLayoutManager);
        // Results stay hidden until the first edit, so the history list is what shows after
        // loading.
        search_recycler_view.setVisibility(View.GONE);

        // The dialog is closed after a fixed 3000 ms, however long the search request takes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 3000);

        return view;
    }

    public void initialization() {

        txtSearch = view.findViewById(R.id.txtSearch);
        // Title and hint text come from Constants.showMessage, keyed by the stored "Lan_Id"
        // preference.
        txtSearch.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id",""), "Search"));
        etSearchPlace = view.findViewById(R.id.etSearchPlace);
        etSearchPlace.setHint(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id",""), "start_typing"));
        imgClose = view.findViewById(R.id.imgClose);
        search_recycler_view = view.findViewById(R.id.search_recycler_view);
        user_search_recycler_view = view.findViewById(R.id.user_search_recycler_view);
        rl_imgClose = view.findViewById(R.id.rl_imgClose);
        rl_search = view.findViewById(R.id.rl_search);

        // Consumes clicks on the search bar so they do not reach views underneath
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * The close icon and its surrounding layout behave the same: each hides the keyboard, then
     * pops this fragment off the back stack.
     */
    public void onClickListners() {
        rl_imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
            }
        });

        etSearchPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit, including clearing the box, hides the history list and shows the
                // results list instead.
                user_search_recycler_view.setVisibility(View.GONE);
                search_recycler_view.setVisibility(View.VISIBLE);
                // Whitespace-only text counts as empty and shows the full result list. Otherwise
                // the match uses the untrimmed text, so a trailing space only matches names that
                // contain that space.
                if (!s.toString().trim().equals("")) {
                    if (s.toString().length() > 0) {
                        tempSearchModels.clear();
                        // Case-insensitive substring match: typing "par" keeps "Paris" and
                        // "Sparta" but drops "Rome". A null place name throws here.
                        for (int i = 0; i < searchModels.size(); i++) {
                            if (searchModels.get(i).getPlace_Name().toLowerCase().contains(s.toString().toLowerCase())) {
                                tempSearchModels.add(searchModels.get(i));
                            }
                        }
                        // A fresh adapter is attached on each keystroke, and it wraps
                        // tempSearchModels itself rather than a copy.
                        NewSearchLocationAdapter newSearchLocationAdapter = new NewSearchLocationAdapter(getActivity(), tempSearchModels);
                        search_recycler_view.setAdapter(newSearchLocationAdapter);
                        newSearchLocationAdapter.notifyDataSetChanged();

                    }

                } else {

                    NewSearchLocationAdapter newSearchLocationAdapter = new NewSearchLocationAdapter(getActivity(), searchModels);
                    search_recycler_view.setAdapter(newSearchLocationAdapter);
                    newSearchLocationAdapter.notifyDataSetChanged();


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Replies are routed by the action tag the request was started with, compared ignoring case.
     * Unknown tags do nothing, and any exception thrown by a handler is printed and swallowed.
     */
    @Override
    public void onResponse(String response, String action) {
        try {
            if (action.equalsIgnoreCase("SearchPlace")) {
                searchPlacesResponse(response);
            } else if (action.equalsIgnoreCase("activitySearchHistorybyUser")) {
                sendUserSearchHistoryResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the language id, user id and stored FCM registration id as a one-element JSON array.
     * Without a connection it opens the NoInternet screen instead and sends nothing.
     */
    private void downloadSearchPlaces() {
        if (CommonClass.hasInternetConnection(getActivity())) {

            final String PLACES_BY_LANGUAGE = Constants.SERVER_URL + "json.php?action=SearchPlaceApi";
            final String searchPlace_json;
            searchPlace_json = "[{\"Lan_Id\":\"" + mPreferences.getString("Lan_Id", "") + "\"," + "\"User_Id\":\"" + mPreferences.getString("User_Id", "") + "\""
                    +","+"\"deviceId\":\"" + Prefs.getString(Constants.fcm_regid, "") + "\"}]";
            // The "SearchPlace" tag must match the one onResponse checks, or the reply is never
            // parsed.
            new PostSyncLang(getActivity(), "SearchPlace", this).execute(PLACES_BY_LANGUAGE, searchPlace_json);
            System.out.println("searchPlace_json " + searchPlace_json);
        } else {
            Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);
        }
    }

    /**
     * Clears both lists before parsing so a repeated response replaces earlier data instead of
     * appending to it. Each array element is mapped to a SearchModel with Gson. A missing
     * "search_history" or "search_data" key throws JSONException, which is reported; the lists are
     * then left empty or only partly filled, and no new adapters are attached.
     */
    public void searchPlacesResponse(String resultString) {

        Gson gson = new Gson();
        userSearchHistoryModels.clear();
        searchModels.clear();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resultString);
            JSONArray userSearchHistoryJsonArray = jsonObject.getJSONArray("search_history");
            for (int i = 0; i < userSearchHistoryJsonArray.length(); i++) {
                userSearchHistoryModels.add(gson.fromJson(userSearchHistoryJsonArray.get(i).toString(), SearchModel.class));
            }
            JSONArray searchDataJsonArray = jsonObject.getJSONArray("search_data");
            for (int i = 0; i < searchDataJsonArray.length(); i++) {
                searchModels.add(gson.fromJson(searchDataJsonArray.get(i).toString(), SearchModel.class));
            }

            // Both adapters wrap the field lists directly, so the text watcher's later reads of
            // searchModels see exactly what was parsed here.
            NewUserSearchLocationAdapter newUserSearchLocationAdapter = new NewUserSearchLocationAdapter(getActivity(), userSearchHistoryModels);
            user_search_recycler_view.setAdapter(newUserSearchLocationAdapter);
            NewSearchLocationAdapter newSearchLocationAdapter = new NewSearchLocationAdapter(getActivity(), searchModels);
            search_recycler_view.setAdapter(newSearchLocationAdapter);

        } catch (JSONException e) {
            MyTorismaApplication.getInstance().trackException(e);
            e.printStackTrace();
        }

    }

    /**
     * Records a chosen result on the server under the "activitySearchHistorybyUser" tag. It sends
     * the four ids, the result type, the language, the user and the device id. Callers pass the
     * model's Place_Group_Id as activityGroupId and its Place_Id as actId. When offline it opens
     * NoInternet and nothing is recorded.
     */
    public void sendUserSearchHistory(String activityGroupId, String actId, String actTypeGroupId, String groupGroupId, String type) {
        if (CommonClass.hasInternetConnection(getActivity())) {
            String userSearchHistory_json;
            final String SEARCH_HISTORY_URL = Constants.SERVER_URL + "json.php?action=activitySearchHistorybyUser";
            userSearchHistory_json = "[{\"Lan_Id\":\"" + mPreferences.getString("Lan_Id", "") + "\",\"act_group_id\":\"" + activityGroupId + "\",\"act_id\":\"" + actId + "\",\"act_type_group_id\":\"" + actTypeGroupId + "\",\"group_groupid\":\"" + groupGroupId + "\",\"User_Id\":\"" + mPreferences.getString("User_Id", "") + "\""
                    + ",\"deviceId\":\"" + Prefs.getString(Constants.fcm_regid, "") + "\",\"type\":\"" + type + "\"}]";
            System.out.println("activitySearchHistorybyUser_json"+userSearchHistory_json);
            new PostSyncLang(getActivity(), "activitySearchHistorybyUser", this).execute(SEARCH_HISTORY_URL, userSearchHistory_json);
        } else {
            Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);
        }
    }

    /**
     * Only reads and logs "searchhistory_status"; the displayed history list is left unchanged.
     */
    public void sendUserSearchHistoryResponse(String resultString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resultString);
            String searchHistoryStatus = jsonObject.getString("searchhistory_status");
            System.out.println("searchHistoryStatus " + searchHistoryStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results list adapter. It keeps the caller's list reference and relies on the outer fragment
     * for from_page, mainActivity and sendUserSearchHistory.
     */
    class NewSearchLocationAdapter extends RecyclerView.Adapter<NewSearchLocationAdapter.ViewHolder> {
        ArrayList<SearchModel> searchModels = new ArrayList<>();
        Activity activity;

        public NewSearchLocationAdapter(Activity activity, ArrayList<SearchModel> searchModels) {
            this.searchModels = searchModels;
            this.activity = activity;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgPlace;
            NormalTextView txtPlaceName;

            public ViewHolder(View v) {
                super(v);
                imgPlace = v.findViewById(R.id.imgPlace);
                txtPlaceName = v.findViewById(R.id.txtPlaceName);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.row_item_search_place, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            String imageUrl;
            // The image source depends on the type: "place" uses IMAGE_URL plus a width parameter,
            // "happenings" uses EVENT_SEARCH_IMAGE_URL, and every other type uses
            // ACTIVITY_SEARCH_IMAGE_URL. For a place with image "a.jpg" in a 240 px view the URL
            // ends "a.jpg&w=240"; a view not yet laid out reports width 0.
            if (searchModels.get(position).getType().equals("place"))
                imageUrl = Constants.IMAGE_URL + searchModels.get(position).getPlace_MainImage() + "&w=" + viewHolder.imgPlace.getWidth();
            else if (searchModels.get(position).getType().equals("happenings"))
                imageUrl = Constants.EVENT_SEARCH_IMAGE_URL + searchModels.get(position).getPlace_MainImage();
            else
                imageUrl = Constants.ACTIVITY_SEARCH_IMAGE_URL + searchModels.get(position).getPlace_MainImage();
            // Glide decodes each image to 100x100 with a center crop and caches both the source
            // and the resized result on disk.
            Glide.with(getActivity())
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .override(100, 100)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(viewHolder.imgPlace);
            viewHolder.txtPlaceName.setText(searchModels.get(position).getPlace_Name());
            // Only the name text responds to taps, not the image or the rest of the row.
            viewHolder.txtPlaceName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This analytics call is made only for rows in the results list; history rows
                    // skip it.
                    AnalyticsEvents.search_event(searchModels.get(position).getPlace_Name());

                    // Places and activities follow from_page, but happenings always open through
                    // exploreNearbyFragment with the stored city. Place details take (placeId, "
                    // ", groupId) while activity details take (groupId, " ", placeId).
                    if (searchModels.get(position).getType().equals("place")) {
                        if (from_page.equals("fav")) {
                            mainActivity.favouriteFragment.replacePlaceDetailsFragment(searchModels.get(position).getPlace_Id(), " ", searchModels.get(position).getPlace_Group_Id());
                        }else {
                            mainActivity.exploreNearbyFragment.replacePlaceDetailsFragment(searchModels.get(position).getPlace_Id(), " ", searchModels.get(position).getPlace_Group_Id());
                        }

                        Utils.hideKeyboard(activity);
                        // Every branch hides the keyboard and then records the selection, so one
                        // tap both navigates and writes history.
                        sendUserSearchHistory(searchModels.get(position).getPlace_Group_Id(), searchModels.get(position).getPlace_Id(), searchModels.get(position).getAct_type_group_id(), searchModels.get(position).getGroup_groupid(), searchModels.get(position).getType());
                    } else if (searchModels.get(position).getType().equals("happenings")) {
                        mainActivity.exploreNearbyFragment.replaceHappeningsDetailsFragment(searchModels.get(position).getPlace_Group_Id()
                                , mainActivity.getPreferences().getString(Preference.Pref_City, ""));
                        Utils.hideKeyboard(activity);
                        sendUserSearchHistory(searchModels.get(position).getPlace_Group_Id(), searchModels.get(position).getPlace_Id(), searchModels.get(position).getAct_type_group_id(), searchModels.get(position).getGroup_groupid(), searchModels.get(position).getType());
                    } else {
                        if (from_page.equals("fav")) {
                            mainActivity.favouriteFragment.replaceActivityPlaceDetailsFragment(searchModels.get(position).getPlace_Group_Id(), " ", searchModels.get(position).getPlace_Id());
                        }
                        else {
                            mainActivity.exploreNearbyFragment.replaceActivityPlaceDetailsFragment(searchModels.get(position).getPlace_Group_Id(), " ", searchModels.get(position).getPlace_Id());
                        }
                        Utils.hideKeyboard(activity);
                        sendUserSearchHistory(searchModels.get(position).getPlace_Group_Id(), searchModels.get(position).getPlace_Id(), searchModels.get(position).getAct_type_group_id(), searchModels.get(position).getGroup_groupid(), searchModels.get(position).getType());
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            // Counts the live shared list, so changes made to that list elsewhere show up here on
            // the next layout pass.
            return searchModels.size();
        }
    }

    /**
     * History list adapter. It uses the same row layout, image rules and navigation as the results
     * adapter, bound to userSearchHistoryModels.
     */
    class NewUserSearchLocationAdapter extends RecyclerView.Adapter<NewUserSearchLocationAdapter.ViewHolder> {
        ArrayList<SearchModel> userSearchHistoryModels = new ArrayList<>();
        Activity activity;

        public NewUserSearchLocationAdapter(Activity activity, ArrayList<SearchModel> userSearchHistoryModels) {
            this.userSearchHistoryModels = userSearchHistoryModels;
            this.activity = activity;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgPlace;
            NormalTextView txtPlaceName;

            public ViewHolder(View v) {
                super(v);
                imgPlace = v.findViewById(R.id.imgPlace);
                txtPlaceName = v.findViewById(R.id.txtPlaceName);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.row_item_search_place, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            String imageUrl;
            if (userSearchHistoryModels.get(position).getType().equals("place"))
                imageUrl = Constants.IMAGE_URL + userSearchHistoryModels.get(position).getPlace_MainImage() + "&w=" + viewHolder.imgPlace.getWidth();
            else if (userSearchHistoryModels.get(position).getType().equals("happenings"))
                imageUrl = Constants.EVENT_SEARCH_IMAGE_URL + userSearchHistoryModels.get(position).getPlace_MainImage();
            else
                imageUrl = Constants.ACTIVITY_SEARCH_IMAGE_URL + userSearchHistoryModels.get(position).getPlace_MainImage();
            Glide.with(getActivity())
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .override(100, 100)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(viewHolder.imgPlace);
            viewHolder.txtPlaceName.setText(userSearchHistoryModels.get(position).getPlace_Name());
            viewHolder.txtPlaceName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a past search records it again through sendUserSearchHistory, just
                    // as a fresh result is recorded.
                    if (userSearchHistoryModels.get(position).getType().equals("place")) {
                        if (from_page.equals("fav")) {
                            mainActivity.favouriteFragment.replacePlaceDetailsFragment(userSearchHistoryModels.get(position).getPlace_Id(), " ", userSearchHistoryModels.get(position).getPlace_Group_Id());
                        }else {
                            mainActivity.exploreNearbyFragment.replacePlaceDetailsFragment(userSearchHistoryModels.get(position).getPlace_Id(), " ", userSearchHistoryModels.get(position).getPlace_Group_Id());
                        }
                        Utils.hideKeyboard(activity);
                        sendUserSearchHistory(userSearchHistoryModels.get(position).getPlace_Group_Id(), userSearchHistoryModels.get(position).getPlace_Id(), userSearchHistoryModels.get(position).getAct_type_group_id(), userSearchHistoryModels.get(position).getGroup_groupid(), userSearchHistoryModels.get(position).getType());
                    } else if (userSearchHistoryModels.get(position).getType().equals("happenings")) {
                        mainActivity.exploreNearbyFragment.replaceHappeningsDetailsFragment(userSearchHistoryModels.get(position).getPlace_Group_Id()
                                , mainActivity.getPreferences().getString(Preference.Pref_City, ""));
                        Utils.hideKeyboard(activity);
                        sendUserSearchHistory(userSearchHistoryModels.get(position).getPlace_Group_Id(), userSearchHistoryModels.get(position).getPlace_Id(), userSearchHistoryModels.get(position).getAct_type_group_id(), userSearchHistoryModels.get(position).getGroup_groupid(), userSearchHistoryModels.get(position).getType());
                    }else {
                        if (from_page.equals("fav")) {
                            mainActivity.favouriteFragment.replaceActivityPlaceDetailsFragment(userSearchHistoryModels.get(position).getPlace_Group_Id(), " ", userSearchHistoryModels.get(position).getPlace_Id());
                        }else {
                            mainActivity.exploreNearbyFragment.replaceActivityPlaceDetailsFragment(userSearchHistoryModels.get(position).getPlace_Group_Id(), " ", userSearchHistoryModels.get(position).getPlace_Id());
                        }
                        Utils.hideKeyboard(activity);
                        sendUserSearchHistory(userSearchHistoryModels.get(position).getPlace_Group_Id(), userSearchHistoryModels.get(position).getPlace_Id(), userSearchHistoryModels.get(position).getAct_type_group_id(), userSearchHistoryModels.get(position).getGroup_groupid(), userSearchHistoryModels.get(position).getType());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return userSearchHistoryModels.size();
        }
    }
}
