/*
 * A filter screen for the places list, shown as a fragment over the host MainActivity. One server
 * request, made from onCreateView, returns cities, categories and tags (moods). onResponse routes
 * that reply into three RecyclerViews under collapsible headers, and only one list is open at a
 * time. A tap in a list writes the chosen id into the Prefs store at once. Apply then copies the
 * pending city keys into the applied city keys, while Reset clears every filter key. Both then pop
 * the back stack and add a fresh AllPlacesList, which starts with whatever keys are stored at that
 * moment.
 */
package com.tellelor.tourisma.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.Filter_category_model;
import com.tellelor.tourisma.models.NewCities;
import com.tellelor.tourisma.models.Tags;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Preference;
import com.tellelor.tourisma.utils.Utils;
import com.google.gson.Gson;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment despite its name. It is also the ResponseHandler for its own PostSync request, so the
 * city data returns through onResponse on this object.
 */
public class NewPlaceFilterActivity extends Fragment implements post_sync.ResponseHandler {

    View view;
    NormalTextView txtTitle, txtFilterCity,txtFiltermood, txtCity ,txtFilterCategory, apply_btn, txtReset;
    ImageView img_close;
    RecyclerView cityList_rv;
    /**
     * The app's own preference file (Constants.mPref). It holds the language id used for every
     * label and request, plus Pref_City and Pref_Category. The filter ids themselves live in the
     * Prefs library store instead.
     */
    SharedPreferences mPreferences;
    MainActivity mainActivity;
    SharedPreferences.Editor mEditor;
    /**
     * These three list objects are handed by reference to the adapters, so clearing or refilling
     * them changes what any adapter built on them shows.
     */
    ArrayList<NewCities> newCities = new ArrayList<>();
    ArrayList<Filter_category_model> newCategory = new ArrayList<>();
    ArrayList<Tags> newMoods = new ArrayList<>();
    boolean checked = false;
    DecimalFormat decimalFormat=new DecimalFormat("##");
    ScrollView scroll22;
    /**
     * True means that list is collapsed, so the next tap on its header expands it. False means the
     * list is open, so the next tap collapses it.
     */
    private boolean isCitySelected = true;
    private boolean isCategorySelected = true;
    private boolean isMoodsSelected= true;
    RelativeLayout rl_filterByCity,header,rl_filterByCategory,rl_filterBymoods;
    RecyclerView categoryList_rv,moodslist_rv;
    // selected row of the city list
    private int selectedPosition;
    /**
     * Becomes true after the first tap in the city list. From then on, the row at
     * selectedPosition is ticked regardless of stored ids.
     */
    private boolean selectedRow = false;

    /**
     * Throws ClassCastException if the host activity is not a MainActivity.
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
        view = inflater.inflate(R.layout.new_filter_places, container, false);

        // Must be set before initializaton, because every label there is looked up with the Lan_Id
        // read from this file.
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Activity.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        // Views must exist before the request starts and before listeners are attached:
        // newCitiesResponse sets adapters on these RecyclerViews, and onClickListners dereferences
        // them.
        initializaton(view);
        newCitiesCall();
        onClickListners();

        // prefill the city list with the previously applied city, and its name
        Prefs.putString(Constants.cityIdName, Prefs.getString(Constants.City_Id,""));
        // Copying the applied city into the pending keys on every open means an unapplied city
        // pick from an earlier visit is discarded. Example: if City_Id is "5" and the user tapped
        // city "9" and then closed, cityIdName returns to "5" here.
        Prefs.putString(Constants.selectedCity, Prefs.getString(Constants.selectedCityByUser,""));

        // Layout managers are set after the request is started. Each list needs one before it can
        // show rows once newCitiesResponse gives it an adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        cityList_rv.setLayoutManager(linearLayoutManager);
        categoryList_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        moodslist_rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    /**
     * Finds every view and sets the localized text of each label. Every label is resolved by
     * Constants.showMessage from the stored language id and a message key.
     */
    public void initializaton(View view) {
        scroll22 = (ScrollView) view.findViewById(R.id.scroll22);
        txtTitle = (NormalTextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "filter"));

        txtFilterCity = (NormalTextView) view.findViewById(R.id.txtFilterCity);
        txtFilterCity.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "filter_by_city"));
        txtFiltermood = (NormalTextView) view.findViewById(R.id.txtFiltermood);
        txtFiltermood.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "filter_by_moods"));
        txtCity = (NormalTextView) view.findViewById(R.id.txtCity);
        // Shows the last applied city name, which Apply copies from selectedCity into
        // selectedCityByUser; it is blank when nothing is applied or after Reset.
        txtCity.setText(": "+Prefs.getString(Constants.selectedCityByUser, ""));


        txtFilterCategory = (NormalTextView) view.findViewById(R.id.txtFilterCategory);
        txtFilterCategory.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "filter_category"));

        txtReset = (NormalTextView) view.findViewById(R.id.txtReset);
        txtReset.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "reset"));



        apply_btn = (NormalTextView) view.findViewById(R.id.apply_btn);
        apply_btn.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Apply"));

        img_close = (ImageView) view.findViewById(R.id.img_close);

        cityList_rv = (RecyclerView) view.findViewById(R.id.cityList_rv);
        // Nested scrolling is disabled so the list moves with the outer ScrollView scroll22
        // instead of scrolling inside it.
        cityList_rv.setNestedScrollingEnabled(false);

        rl_filterByCity = (RelativeLayout) view.findViewById(R.id.rl_filterByCity);
        header = (RelativeLayout) view.findViewById(R.id.header);

        rl_filterByCategory = (RelativeLayout) view.findViewById(R.id.rl_filterByCategory);
        rl_filterBymoods = (RelativeLayout) view.findViewById(R.id.rl_filterBymoods);

        categoryList_rv = (RecyclerView) view.findViewById(R.id.categoryList_rv);
        categoryList_rv.setNestedScrollingEnabled(false);
        moodslist_rv = (RecyclerView) view.findViewById(R.id.moodslist_rv);
        moodslist_rv.setNestedScrollingEnabled(false);
    }

    /**
     * Wires the close, expand/collapse, Reset and Apply actions. The three header handlers
     * together keep at most one list visible.
     */
    public void onClickListners() {

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops only this fragment. Category and mood taps are already stored at this
                // point, but City_Id is not changed because that only happens in Apply.
                getFragmentManager().popBackStack();
            }
        });

        // Setting a listener makes the title and header clickable, so taps on them are consumed
        // there and do nothing.
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        rl_filterByCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tap City, and the city list opens with isCitySelected false. Then tap
                // Category: the category list opens, the city list is hidden, and isCitySelected
                // goes back to true, so one more City tap opens it again.
                if(isCitySelected) {
                    cityList_rv.setVisibility(View.VISIBLE);
                    categoryList_rv.setVisibility(View.GONE);
                    moodslist_rv.setVisibility(View.GONE);
                    isCitySelected = false;
                    // The other lists are hidden here, so their flags are reset to collapsed.
                    // Otherwise their next header tap would try to collapse an already hidden
                    // list.
                    isCategorySelected = isMoodsSelected = true;
                    focusOnView(rl_filterByCity);
                }
                else {
                    // Collapsing leaves the other lists and flags alone, since they are already
                    // hidden.
                    cityList_rv.setVisibility(View.GONE);
                    isCitySelected = true;
                }
            }
        });

        rl_filterByCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isCategorySelected) {
                    categoryList_rv.setVisibility(View.VISIBLE);
                    cityList_rv.setVisibility(View.GONE);
                    moodslist_rv.setVisibility(View.GONE);
                    isCategorySelected = false;
                    isCitySelected = isMoodsSelected = true;
                    focusOnView(rl_filterByCategory);
                }
                else {
                    categoryList_rv.setVisibility(View.GONE);
                    isCategorySelected = true;
                }
            }
        });

        rl_filterBymoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isMoodsSelected) {
                    moodslist_rv.setVisibility(View.VISIBLE);
                    cityList_rv.setVisibility(View.GONE);
                    categoryList_rv.setVisibility(View.GONE);
                    isMoodsSelected = false;
                    isCitySelected = isCategorySelected = true;
                    focusOnView(rl_filterBymoods);
                }
                else {
                    moodslist_rv.setVisibility(View.GONE);
                    isMoodsSelected = true;
                }
            }
        });

        // Clears both the pending and applied city keys and the category and mood ids, then
        // rebuilds AllPlacesList so it reloads with no filter.
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Prefs.putString(Constants.cityIdName, "");
                Prefs.putString(Constants.city_name, "");
                Prefs.putString(Constants.City_Id, "");
                Prefs.putString(Constants.selectedCityByUser, "");
                Prefs.putString(Constants.selectedCity, "");
                // Pref_City lives in mPreferences, not Prefs, so it has to be cleared through that
                // file separately.
                mPreferences.edit().putString(Preference.Pref_City, "").apply();
                Prefs.putString(Constants.Category_Id,"");
                Prefs.putString(Constants.moodIdName,"");

                AllPlacesList allPlacesList = new AllPlacesList();
                // POP_BACK_STACK_INCLUSIVE pops the named
                // AllPlacesList entry and everything above it, this fragment included, and then a
                // fresh AllPlacesList is added under the same back-stack name.
                getActivity().getSupportFragmentManager().popBackStack(AllPlacesList.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getActivity().getSupportFragmentManager().beginTransaction().
                        add(R.id.fram1, allPlacesList)
                        .addToBackStack(AllPlacesList.class.getSimpleName()).commit();
            }
        });

        // Applies the pending selection, or shows a localized snackbar when nothing at all is
        // chosen.
        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three checks must be empty for the error. A single city, category or mood
                // selection is enough to apply.
                if (Prefs.getString(Constants.cityIdName, "").equals("") && Prefs.getString(Constants.Category_Id,"").equals("")
                        && Prefs.getString(Constants.moodIdName,"").equals("")) {

                    SnackbarManager.show(
                            Snackbar.with(getActivity())
                                    .color(Utils.getColor(getActivity(),R.color.mBlue))
                                    .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "filter_error_msg")));

                } else {
                    // City is the only filter kept in a pending key apart from its applied key.
                    // Category and mood taps write Category_Id and moodIdName directly, so they
                    // need no copy.
                    Prefs.putString(Constants.City_Id,Prefs.getString(Constants.cityIdName,""));
                    Prefs.putString(Constants.Category_Id,Prefs.getString(Constants.Category_Id,""));
                    // Makes the tapped city name the applied one, which txtCity shows on the next
                    // open.
                    Prefs.putString(Constants.selectedCityByUser,Prefs.getString(Constants.selectedCity,""));


                    AllPlacesList allPlacesList = new AllPlacesList();
                    getActivity().getSupportFragmentManager().popBackStack(AllPlacesList.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getActivity().getSupportFragmentManager().beginTransaction().
                            add(R.id.fram1, allPlacesList)
                            .addToBackStack(AllPlacesList.class.getSimpleName()).commit();

                }
            }
        });
    }

    // this is to getRecyclerData
    private void newCitiesCall() {
        // Without a connection the NoInternet screen is opened and the lists stay empty.
        if(CommonClass.hasInternetConnection(getActivity())){
            String requrl = Constants.SERVER_URL+"json.php?action=getPlacesCities";
            // The request body is a one-element JSON array carrying the language id, so names come
            // back in the user's language.
            String reqdata =  "[{\"Lan_Id\":\"" + mPreferences.getString("Lan_Id","") + "\"}]";
            // The "Places_City" tag is what onResponse matches to route the reply back to
            // newCitiesResponse.
            new PostSync(getActivity(), "Places_City", this).execute(requrl, reqdata);
        }
        else{
            Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);
        }
    }

    // this is to handle the response of post_sync

    @Override
    public void onResponse(String response, String action) {
        try {
            // Compared ignoring case. Any other tag is ignored.
            if(action.equalsIgnoreCase("Places_City")){
                newCitiesResponse(response);
            }
        }catch (Exception e){
            // Any exception from parsing or adapter setup is reported to the app tracker and
            // swallowed, so a bad reply leaves the screen up with whatever lists it had.
            MyTorismaApplication.getInstance().trackException(e);
        }
    }

    // this is the response of get newCities response
    public void newCitiesResponse(String resultString){
        // Fills all three lists from one reply of the form
        // {"Cities":[...],"Categories":[...],"Tags":[...]}, then gives each RecyclerView a new
        // adapter.
        Gson gson = new Gson();
        // Cleared before parsing so a repeated reply does not append duplicates.
        newCities.clear();
        newCategory.clear();
        newMoods.clear();
        NewCities newCity  = new NewCities();
        Filter_category_model categoryModel = new Filter_category_model();
        Tags tags=new Tags();

        // A reply of two characters or fewer, such as "{}" or "[]", is skipped without parsing,
        // which leaves all three lists empty.
        if(resultString.length() > 2){
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // getJSONArray throws if any of the three keys is missing. The catch below is
                // reached before any adapter is set, so none of the lists show rows.
                JSONArray location_jsonArray = jsonObject.getJSONArray("Cities");
                JSONArray jsonArray_categories = jsonObject.getJSONArray("Categories");
                JSONArray jsonArray_moods = jsonObject.getJSONArray("Tags");
                for (int i = 0; i < location_jsonArray.length(); i++) {

                    newCity = gson.fromJson(location_jsonArray.get(i).toString(), NewCities.class);
                    newCities.add(newCity);
                }
                for (int i = 0; i < jsonArray_categories.length(); i++) {

                    categoryModel = gson.fromJson(jsonArray_categories.get(i).toString(), Filter_category_model.class);
                    newCategory.add(categoryModel);
                }
                for (int i = 0; i < jsonArray_moods.length(); i++) {

                    tags = gson.fromJson(jsonArray_moods.get(i).toString(), Tags.class);
                    newMoods.add(tags);
                }

                // Adapters are built only after all three arrays parse, so the lists appear
                // together.
                cityList_rv.setAdapter(new CityListAdapter(getActivity(), newCities));
                categoryList_rv.setAdapter(new CategoryListAdapter(getActivity(), newCategory));
                moodslist_rv.setAdapter(new MoodListAdapter(getActivity(), newMoods));
            } catch (JSONException e) {
                MyTorismaApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows city names with a tick on the chosen row. A tap stores the city id and name in Prefs
     * and rebinds every row.
     */
    class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CategoryViewHolder> {
        View view;
        ArrayList<NewCities> newCities = new ArrayList<>();
        android.app.Activity activity;

        public CityListAdapter(Activity activity, ArrayList<NewCities> newCities) {
            this.newCities = newCities;
            this.activity = activity;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_city_list_recycler, viewGroup, false);
            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
            holder.place_name_txt.setText(newCities.get(position).getCity_Name());
            // && binds tighter than ||. A row is ticked if it is the last tapped row, or if its id
            // equals the stored nonempty cityIdName. Before any tap this ticks the applied city
            // copied in onCreateView.
            if (selectedRow && selectedPosition == position || Prefs.getString(Constants.cityIdName,"").equals(newCities.get(position).getCity_Id()) && !Prefs.getString(Constants.cityIdName,"").equals("")) {
                holder.img_tick.setVisibility(View.VISIBLE);
            } else {
                holder.img_tick.setVisibility(View.GONE);
            }
            holder.rl_city_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // city_name and selectedCity both get the tapped name. Only selectedCity is
                    // later copied into selectedCityByUser by Apply.
                    Prefs.putString(Constants.cityIdName, newCities.get(position).getCity_Id());
                    Prefs.putString(Constants.city_name, newCities.get(position).getCity_Name());
                    Prefs.putString(Constants.selectedCity,newCities.get(position).getCity_Name());
                    // Example: tapping row 3 whose id is "7" sets cityIdName to "7" and
                    // selectedPosition to 3. The rebind then ticks row 3 and clears the tick that
                    // any other row had.
                    selectedPosition = position;
                    selectedRow = true;
                    holder.img_tick.setVisibility(View.VISIBLE);
                    // Rebinding all rows moves the tick and refreshes each row's listener, which
                    // captured its position at bind time.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return newCities.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_city_selection;
            ImageView img_tick;
            NormalTextView place_name_txt;

            public CategoryViewHolder(View v) {
                super(v);
                rl_city_selection = (RelativeLayout) v.findViewById(R.id.rl_city_selection);
                img_tick = (ImageView) v.findViewById(R.id.img_tick);
                place_name_txt = (NormalTextView) v.findViewById(R.id.place_name_txt);
            }
        }
    }


    /**
     * Reuses the city row layout for categories. The ids and item count come from the fragment's
     * newCategory, which is the same list passed into this adapter.
     */
    class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder1> {
        View view;
        ArrayList<Filter_category_model> Filter_category_model = new ArrayList<>();
        android.app.Activity activity;

        public CategoryListAdapter(Activity activity, ArrayList<Filter_category_model> Filter_category_model) {
            this.Filter_category_model = Filter_category_model;
            this.activity = activity;
        }

        @Override
        public CategoryViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_city_list_recycler, viewGroup, false);
            return new CategoryViewHolder1(itemView);
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder1 holder, final int position) {
            holder.place_name_txt.setText(Filter_category_model.get(position).getCategory_Name());

            // Same rule as the city list: the last tapped row, or the row whose id equals a
            // nonempty stored Category_Id.
            if (selectedCRow && selectedCPosition == position || Prefs.getString(Constants.Category_Id,"").equals(newCategory.get(position).getCategory_Id()) && !Prefs.getString(Constants.Category_Id,"").equals("")) {
                holder.img_tick.setVisibility(View.VISIBLE);
            }
            else{
                holder.img_tick.setVisibility(View.GONE);
            }

            holder.rl_city_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Prefs.putString(Constants.Category_Id, newCategory.get(position).getCategory_Id());
                    // The category name goes to mPreferences with commit, which writes
                    // synchronously. The id goes to Prefs.
                    mEditor.putString(Preference.Pref_Category, newCategory.get(position).getCategory_Name()).commit();
                    selectedCPosition = position;
                    selectedCRow = true;
                    holder.img_tick.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the fragment's newCategory, so rows match the list that the bind and click
            // code index into.
            return newCategory.size();
        }

        public class CategoryViewHolder1 extends RecyclerView.ViewHolder {
            RelativeLayout rl_city_selection;
            ImageView img_tick;
            NormalTextView place_name_txt;

            public CategoryViewHolder1(View v) {
                super(v);
                rl_city_selection = (RelativeLayout) v.findViewById(R.id.rl_city_selection);
                img_tick = (ImageView) v.findViewById(R.id.img_tick);
                place_name_txt = (NormalTextView) v.findViewById(R.id.place_name_txt);
            }
        }
    }
    /**
     * Category and mood selection states are kept apart from each other and from the city state,
     * so a tap in one list never moves a tick in another.
     */
    private int selectedCPosition;
    private boolean selectedCRow = false;
    private int selectedMPosition;
    private boolean selectedMRow = false;

    /**
     * Reuses the city row layout for tags, storing each tag's group id rather than a tag id.
     */
    class MoodListAdapter extends RecyclerView.Adapter<MoodListAdapter.CategoryViewHolder> {

        View view;
        ArrayList<Tags> newMoods = new ArrayList<>();
        android.app.Activity activity;

        public MoodListAdapter(Activity activity, ArrayList<Tags> moods) {
            newMoods = moods;
            this.activity = activity;
        }

        @Override
        public NewPlaceFilterActivity.MoodListAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_city_list_recycler, viewGroup, false);
            return new NewPlaceFilterActivity.MoodListAdapter.CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final NewPlaceFilterActivity.MoodListAdapter.CategoryViewHolder holder, final int position) {
            holder.place_name_txt.setText(newMoods.get(position).getTag_Name());

            // Matches on group id, so every tag sharing the stored group id is ticked, not only
            // the tapped row.
            if (selectedMRow && selectedMPosition == position ||Prefs.getString(Constants.moodIdName,"").equals(newMoods.get(position).getTag_Group_Id())) {
                holder.img_tick.setVisibility(View.VISIBLE);
            }
            else{
                holder.img_tick.setVisibility(View.GONE);
            }

            holder.rl_city_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Replaces any earlier mood, so only one group id is stored at a time.
                    Prefs.putString(Constants.moodIdName, newMoods.get(position).getTag_Group_Id());
                    selectedMPosition = position;
                    selectedMRow = true;
                    holder.img_tick.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return newMoods.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_city_selection;
            ImageView img_tick;
            NormalTextView place_name_txt;

            public CategoryViewHolder(View v) {
                super(v);
                rl_city_selection = (RelativeLayout) v.findViewById(R.id.rl_city_selection);
                img_tick = (ImageView) v.findViewById(R.id.img_tick);
                place_name_txt = (NormalTextView) v.findViewById(R.id.place_name_txt);
            }
        }
    }


    /**
     * Scrolls scroll22 so that the header's bottom edge within its parent sits at the top of the
     * viewport, bringing the just-opened list into view.
     */
    public void focusOnView(final RelativeLayout layout) {
        // Posting runs the scroll after the click handler has finished changing list visibility,
        // rather than in the middle of it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scroll22.smoothScrollTo(0, layout.getBottom());
            }
        });
    }



}
