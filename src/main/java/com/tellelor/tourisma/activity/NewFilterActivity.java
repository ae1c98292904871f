/*
 * Builds a filter screen over an activities list (page 1) or a happenings list (any other page):
 * the user picks a city and a category from lists fetched from the server and, for happenings, a
 * price range, a free-entry switch and a date span. Choices are written straight into shared Prefs
 * keys as the user taps, with the city held in pending keys (cityIdName, selectedCity) until Apply
 * copies it into City_Id and selectedCityByUser. onAttach runs first, then onCreateView inflates,
 * binds views, restores saved values, starts the city and category request and wires the click
 * handlers; the server reply arrives in onResponse and fills both RecyclerViews. Apply and Reset
 * both end by popping the matching list fragment off the back stack and adding a fresh one into
 * R.id.fram1, so the list rebuilds from the updated keys. The page and price bounds must be set
 * through the NewFilterActivity method before the view is created.
 */
package com.tellelor.tourisma.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.Filter_category_model;
import com.tellelor.tourisma.models.NewCities;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.Preference;
import com.tellelor.tourisma.utils.Utils;
import com.google.gson.Gson;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment despite its name; it registers itself as the PostSync response handler, so server
 * replies come back through onResponse.
 */
public class NewFilterActivity extends Fragment implements post_sync.ResponseHandler {

    View view;
    SharedPreferences mPreferences;
    MainActivity mainActivity;
    ScrollView scroll22;
    NormalTextView txtTitle, txtCity, txtFilterCategory, txtFilterDate, txtReset, apply_btn, txtFilterCity, txtMin, txtMax, from_date, to_date, min_valuetext, max_valuetext,free_text;
    ArrayList<NewCities> newCities = new ArrayList<>();
    ArrayList<Filter_category_model> newCategory = new ArrayList<>();
    ImageView img_close;
    RecyclerView cityList_rv, categoryList_rv;
    SharedPreferences.Editor mEditor;
    RelativeLayout rl_filterByCity,header,free_layout, rl_filterByCategory;
    /**
     * Bounds of the price slider; they stay 0..100 unless NewFilterActivity(...) sets them, and
     * max_price also seeds the max label.
     */
    float min_price = 0, max_price = 100;
    RangeSeekBar rangeSeekBar;
    /**
     * 1 selects the activities mode; every other value selects happenings, which shows the price
     * and date block.
     */
    int page;
    CheckBox checkBox;
    /**
     * Mirrors the free-entry checkbox; it is set when a stored free_entry is restored or
     * free_layout is tapped, and Apply reads it to drop the price keys.
     */
    boolean checked = false;
    /**
     * The pattern has no fraction digits, so prices are shown and stored as whole numbers; with
     * DecimalFormat's default HALF_EVEN rounding, 42.5 becomes "42" and 43.5 becomes "44".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##");
    LinearLayout hap_filttlayout,from_layout,to_layout;

    /**
     * A void method, not a constructor, so a new instance starts with page 0 (happenings mode) and
     * a 0..100 range; call it before the view is created, since initializaton and newCitiesCall
     * read these fields only there.
     */
    public void NewFilterActivity(int page, float min, float max) {
        this.page = page;
        min_price = min;
        max_price = max;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity is not a MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_filter_activity, container, false);
        // mPreferences is set before initializaton, which reads Lan_Id from it for every label.
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // initializaton binds every view before onClickListners attaches handlers to them;
        // reversing the two would hit null views.
        initializaton(view);
        newCitiesCall();
        onClickListners();
        // Seeds the pending city with the applied one, so the city list's tick and the Apply copy
        // start from the current filter; a city tapped but not applied is overwritten the next
        // time this view is built.
        Prefs.putString(Constants.cityIdName,Prefs.getString(Constants.City_Id,""));
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        cityList_rv.setLayoutManager(linearLayoutManager);
     categoryList_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }


    /**
     * Binds views, sets localized labels through Constants.showMessage with the stored Lan_Id and
     * a message key, and restores stored filter values into the controls.
     */
    public void initializaton(View view) {
scroll22=(ScrollView)view.findViewById(R.id.scroll22);
        txtTitle = (NormalTextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "filter"));

        txtFilterCity = (NormalTextView) view.findViewById(R.id.txtFilterCity);
        txtFilterCity.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "filter_by_city"));
        txtCity = (NormalTextView) view.findViewById(R.id.txtCity);
        // Shows the applied city name, not the pending one, after a colon; only the colon shows
        // when no city is applied.
        txtCity.setText(": " + Prefs.getString(Constants.selectedCityByUser, ""));

        txtFilterCategory = (NormalTextView) view.findViewById(R.id.txtFilterCategory);
        txtFilterCategory.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "filter_category"));

        txtReset = (NormalTextView) view.findViewById(R.id.txtReset);
        txtReset.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "reset"));
        apply_btn = (NormalTextView) view.findViewById(R.id.apply_btn);
        apply_btn.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Apply"));

        txtMin = (NormalTextView) view.findViewById(R.id.txtMin);
        txtMin.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Min_Price"));
        txtMax = (NormalTextView) view.findViewById(R.id.txtMax);
        txtMax.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Max_Price"));
        free_text=(NormalTextView)view.findViewById(R.id.free_text);
        free_text.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Free_Entry"));

        txtFilterDate = (NormalTextView) view.findViewById(R.id.txtFilterDate);
        txtFilterDate.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Filter_by_date"));

        min_valuetext = (NormalTextView) view.findViewById(R.id.min_valuetext);
        max_valuetext = (NormalTextView) view.findViewById(R.id.max_valuetext);

        from_date = (NormalTextView) view.findViewById(R.id.from_date);
        // A stored start date is shown as text; otherwise the localized hint is shown, and the end
        // date below follows the same rule.
        if(Prefs.getString(Constants.start_date,"").equals(""))
        {
            from_date.setHint(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "From_Date"));
        }else
        {
            from_date.setText(Prefs.getString(Constants.start_date,""));
        }
        to_date = (NormalTextView) view.findViewById(R.id.to_date);
        if(Prefs.getString(Constants.end_date,"").equals(""))
        {
        to_date.setHint(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "To_Date"));
        }else
        {
            to_date.setText(Prefs.getString(Constants.end_date,""));
        }
        img_close = (ImageView) view.findViewById(R.id.img_close);
        cityList_rv = (RecyclerView) view.findViewById(R.id.cityList_rv);
        cityList_rv.setNestedScrollingEnabled(false);
        rl_filterByCity = (RelativeLayout) view.findViewById(R.id.rl_filterByCity);
        hap_filttlayout = (LinearLayout) view.findViewById(R.id.hap_filttlayout);
        rl_filterByCategory = (RelativeLayout) view.findViewById(R.id.rl_filterByCategory);
        free_layout = (RelativeLayout) view.findViewById(R.id.free_layout);
        from_layout=(LinearLayout)view.findViewById(R.id.from_layout);
        to_layout=(LinearLayout)view.findViewById(R.id.to_layout);
        categoryList_rv = (RecyclerView) view.findViewById(R.id.categoryList_rv);
        header=(RelativeLayout)view.findViewById(R.id.header);
        checkBox = (CheckBox) view.findViewById(R.id.free_entry);
        categoryList_rv.setNestedScrollingEnabled(false);
        rangeSeekBar = (RangeSeekBar) view.findViewById(R.id.rangeSeekbar);
        // The min label always starts at 0 and the max label at the formatted max_price; the
        // happenings branch below overwrites them from stored prices.
        min_valuetext.setText("" + decimalFormat.format(0));

        max_valuetext.setText("" + decimalFormat.format(max_price));
        // Page 1 leaves the slider unconfigured and hap_filttlayout in whatever visibility the
        // layout gives it; the range listener is still attached below.
        if (page == 1) {

        } else {
            hap_filttlayout.setVisibility(View.VISIBLE);
            // The range comes from the bounds passed in and is set before the clamp and setValue
            // calls below, which depend on it.
            rangeSeekBar.setRange(min_price, max_price);
            // A stored upper bound above the range (the range narrows as pricier events end) is
            // brought down to it, since setValue throws outside the range.
            if (!Prefs.getString(Constants.max_price, "").equals("") && Integer.parseInt(Prefs.getString(Constants.max_price, "")) > max_price)
                Prefs.putString(Constants.max_price, decimalFormat.format(max_price));

            // Stored prices use "0" for an unset minimum and "" for an unset maximum, the values
            // Reset writes. An absent min key reads as "" here, which is not "0", so the first two
            // branches also catch it and parse it with the "0" default; the final else is reached
            // only when min is exactly "0" and max is "". Example: min "20", max "80" gives
            // setValue(20, 80) with labels 20 and 80.
            if (!Prefs.getString(Constants.min_price, "").equals("0") && !Prefs.getString(Constants.max_price, "").equals("")) {
                rangeSeekBar.setValue(Integer.parseInt(Prefs.getString(Constants.min_price, "0")), Integer.parseInt(Prefs.getString(Constants.max_price, "1")));
                max_valuetext.setText("" + decimalFormat.format(Integer.parseInt(Prefs.getString(Constants.max_price, "1"))));
                min_valuetext.setText("" + decimalFormat.format(Integer.parseInt(Prefs.getString(Constants.min_price, "0"))));
            } else if (!Prefs.getString(Constants.min_price, "").equals("0")) {
                // Only a minimum is stored, so the right thumb goes to max_price.
                rangeSeekBar.setValue(Integer.parseInt(Prefs.getString(Constants.min_price, "0")), max_price);
                max_valuetext.setText("" + decimalFormat.format(max_price));
                min_valuetext.setText("" + decimalFormat.format(Integer.parseInt(Prefs.getString(Constants.min_price, "0"))));
            } else if (!Prefs.getString(Constants.max_price, "").equals("")) {
                // Only a maximum is stored; the left thumb goes to min_price while the min label
                // keeps its initial 0.
                max_valuetext.setText("" + decimalFormat.format(Integer.parseInt(Prefs.getString(Constants.max_price, "1"))));
                rangeSeekBar.setValue(min_price, Integer.parseInt(Prefs.getString(Constants.max_price, "1")));
            } else {
                // Nothing stored: the thumbs span 0 to max_price.
                rangeSeekBar.setValue(0, max_price);
            }

            // An unset key reads as "0" here, as on Apply, so free entry starts off.
            if (!Prefs.getString(Constants.free_entry, "0").equals("0")) {
                // A restored free entry starts with the slider disabled and greyed, matching the
                // checked state the free_layout toggle produces.
                checked = true;
                checkBox.setChecked(true);
                rangeSeekBar.setFocusableInTouchMode(false);
                rangeSeekBar.setEnabled(false);
                rangeSeekBar.setProgressColor(getResources().getColor(R.color.grey));
            }
        }


        // Handles each move of either thumb; isFromUser is not checked, so every change the widget
        // reports is saved.
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float minValue, float maxValue, boolean isFromUser) {
                System.out.println("...........values......." +minValue);
                // When minValue exceeds maxValue the progress bar and left indicator turn
                // colorPrimary; otherwise they use colorAccent.
                if (minValue > maxValue) {
                    view.setProgressColor(getResources().getColor(R.color.colorPrimary));
                    view.getLeftSeekBar().setIndicatorBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    view.setProgressColor(getResources().getColor(R.color.colorAccent));
                    view.getLeftSeekBar().setIndicatorBackgroundColor(getResources().getColor(R.color.colorAccent));
                }

                min_valuetext.setText("" + decimalFormat.format(minValue));
                max_valuetext.setText("" + decimalFormat.format(maxValue));
                // The keys get the formatted label text, so they hold whole-number strings that
                // the integer parsing in initializaton can read back; thumbs at 12.4 and 87.6
                // store "12" and "88".
                Prefs.putString(Constants.min_price, min_valuetext.getText().toString().trim());
                Prefs.putString(Constants.max_price, max_valuetext.getText().toString().trim());
                
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }
        });
    }

    /**
     * Attaches every click handler; it relies on initializaton having bound all the views first.
     */
    public void onClickListners() {
        img_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Close leaves without applying; values already written to Prefs on tap (category,
                // prices, free entry, dates, pending city) stay stored.
                getFragmentManager().popBackStack();
            }
        });
        // These empty handlers make the title and header clickable, so taps on them are consumed
        // by these views.
        txtTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rl_filterByCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isCitySelected true means the city list is collapsed: a tap expands it, hides
                // the category list and scrolls to its header, and the next tap collapses it.
                // Hiding the category list here leaves isCategorySelected untouched, so if that
                // list was open, its next header tap only resets the flag and a further tap
                // reopens it.
                if (isCitySelected) {
                    cityList_rv.setVisibility(View.VISIBLE);
                    categoryList_rv.setVisibility(View.GONE);
                    isCitySelected = false;
                    focusOnView(rl_filterByCity);
                } else {
                    cityList_rv.setVisibility(View.GONE);
                    isCitySelected = true;
                }
            }
        });

        rl_filterByCategory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same toggle for categories, with isCategorySelected true meaning collapsed;
                // it hides the city list without changing isCitySelected.
                if (isCategorySelected) {
                    categoryList_rv.setVisibility(View.VISIBLE);
                    cityList_rv.setVisibility(View.GONE);
                    isCategorySelected = false;
                    focusOnView(rl_filterByCategory);
                } else {
                    categoryList_rv.setVisibility(View.GONE);
                    isCategorySelected = true;
                }
            }
        });

        free_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles free entry: checking stores free_entry "1" and locks the slider in grey,
                // unchecking stores "0" and re-enables it in mBlue. Stored prices are kept either
                // way; Apply clears them only when checked.
                if (!checked) {
                    checked = true;
                    checkBox.setChecked(true);
                    Prefs.putString(Constants.free_entry, "1");
                    rangeSeekBar.setFocusableInTouchMode(false);
                    rangeSeekBar.setEnabled(false);
                    rangeSeekBar.setProgressColor(getResources().getColor(R.color.grey));
                } else {
                    checked = false;
                    checkBox.setChecked(false);
                    Prefs.putString(Constants.free_entry, "0");
                    rangeSeekBar.setFocusableInTouchMode(true);
                    rangeSeekBar.setEnabled(true);
                    rangeSeekBar.setProgressColor(getResources().getColor(R.color.mBlue));
                }
            }
        });
        from_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 makes pickdate fill the start date; 1 fills the end date.
                pickdate(0);
            }
        });
        to_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                pickdate(1);
            }
        });
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears both the pending and the applied city keys, plus Pref_City in the
                // app's own preferences, then rebuilds the list for the current page.
                Prefs.putString(Constants.cityIdName,"");
                Prefs.putString(Constants.City_Id,"");
                Prefs.putString(Constants.selectedCityByUser,"");
                Prefs.putString(Constants.selectedCity,"");
                Prefs.putString(Constants.city_name,"");
                mPreferences.edit().putString(Preference.Pref_City,"").apply();

                if(page==1) {
                    Prefs.putString(Constants.Category_Id,"");
                    NewActivityList newActivityList = new NewActivityList();
                    // Pops the back stack down to and including the entry tagged with the list's
                    // class name, which also removes entries added after it, then adds a new list
                    // under the same tag so it reads the cleared keys.
                    getActivity().getSupportFragmentManager().popBackStack(NewActivityList.class.getSimpleName(), getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, newActivityList).addToBackStack(NewActivityList.class.getSimpleName()).commit();
                }else{
                    Prefs.putString(Constants.happ_Category_Id,"");
                    // Happenings keys go back to their unset forms: "0" for min price and free
                    // entry, "" for max price and both dates, the same values Apply treats as no
                    // filter.
                    Prefs.putString(Constants.min_price, "0");
                    Prefs.putString(Constants.max_price, "");
                    Prefs.putString(Constants.free_entry, "0");
                    Prefs.putString(Constants.start_date, "");
                    Prefs.putString(Constants.end_date, "");
                    NewHappeningsList newHappeningsList = new NewHappeningsList();
                    getActivity().getSupportFragmentManager().popBackStack(NewHappeningsList.class.getSimpleName(), getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, newHappeningsList).addToBackStack(NewHappeningsList.class.getSimpleName()).commit();
                }
            }
        });
        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 1 needs a pending city or a category; with neither, a localized snackbar is
                // shown and nothing is stored or rebuilt.
                if(page==1) {
                    if (Prefs.getString(Constants.cityIdName, "").equals("") && Prefs.getString(Constants.Category_Id, "").equals(""))
                    {
                        Snackbar snackbar = Snackbar.with(getActivity()) // context
                                .color(Utils.getColor(getActivity(), R.color.mBlue))
                                .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "filter_error_msg"));
                        SnackbarManager.show(snackbar);
                    }
                    else {
                        // Commits the pending city; Category_Id is written back as it stands,
                        // since a category tap already stored it, and the pending city name
                        // becomes the displayed one.
                        Prefs.putString(Constants.City_Id, Prefs.getString(Constants.cityIdName, ""));
                        Prefs.putString(Constants.Category_Id, Prefs.getString(Constants.Category_Id, ""));
                        Prefs.putString(Constants.selectedCityByUser, Prefs.getString(Constants.selectedCity, ""));
                        NewActivityList newActivityList = new NewActivityList();
                        getActivity().getSupportFragmentManager().popBackStack(NewActivityList.class.getSimpleName(), getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, newActivityList).addToBackStack(NewActivityList.class.getSimpleName()).commit();
                    }
                }else{
                    // On happenings, any one set value counts as a filter.
                    if (Prefs.getString(Constants.cityIdName, "").equals("") && Prefs.getString(Constants.happ_Category_Id, "").equals("")&&Prefs.getString(Constants.min_price, "0").equals("0")
                        &&Prefs.getString(Constants.max_price, "").equals("")&&Prefs.getString(Constants.free_entry, "0").equals("0")&&
                            Prefs.getString(Constants.start_date, "").equals("")&&
                            Prefs.getString(Constants.end_date, "").equals("")){
                        Snackbar snackbar = Snackbar.with(getActivity()) // context
                                .color(Utils.getColor(getActivity(), R.color.mBlue))
                                .text(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "filter_error_msg"));
                        SnackbarManager.show(snackbar);
                    }
                    else {
                        // Commits the pending city and its name; category, prices and dates were
                        // already written when chosen.
                        Prefs.putString(Constants.City_Id, Prefs.getString(Constants.cityIdName, ""));
                        Prefs.putString(Constants.selectedCityByUser, Prefs.getString(Constants.selectedCity, ""));
                        // Free entry overrides the slider: the price keys are reset to their unset
                        // forms so no price bound goes along with it.
                        if (checked) {

                            Prefs.putString(Constants.min_price, "0");
                            Prefs.putString(Constants.max_price, "");
                        }
                        // The same rebuild as Reset: pop through the tagged list entry, then add a
                        // fresh one.
                        NewHappeningsList newHappeningsList = new NewHappeningsList();
                        getActivity().getSupportFragmentManager().popBackStack(NewHappeningsList.class.getSimpleName(), getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, newHappeningsList).addToBackStack(NewHappeningsList.class.getSimpleName()).commit();
                    }
                }
            }
        });

    }

    /**
     * Requests cities and categories for the current page; both endpoints reply under one action
     * tag, Activities_City, which onResponse matches. Without a connection it opens NoInternet and
     * both lists stay empty.
     */
    private void newCitiesCall() {
        if (CommonClass.hasInternetConnection(getActivity())) {
            String url;
            if (page == 1) {
                url = Constants.SERVER_URL + "json.php?action=getActivitiesCities";
            } else {
                url = Constants.SERVER_URL + "json.php?action=getHappeningCities";
            }
            // The body is a JSON array holding one object with the language id; a stored Lan_Id of
            // 5 gives [{"Lan_Id":"5"}].
            String json = "[{\"Lan_Id\":\"" + mPreferences.getString("Lan_Id", "") + "\"}]";
            PostSync postAsynctask = new PostSync(getActivity(), "Activities_City", this);
            postAsynctask.execute(url, json);

        } else {
            Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(String response, String action) {
        try {
            // The action tag is compared ignoring case; any exception from parsing or binding is
            // passed to trackException and not rethrown.
            if (action.equalsIgnoreCase("Activities_City")) {
                newCitiesResponse(response);
            }
        } catch (Exception e) {

            MyTorismaApplication.getInstance().trackException(e);
        }

    }

    /**
     * Both flags start true, meaning the matching list is collapsed; the header click handlers
     * flip them.
     */
    private boolean isCitySelected = true;
    private boolean isCategorySelected = true;

    /**
     * Expects a JSON object with Cities and Categories arrays, maps each element through Gson into
     * the fragment's lists after clearing them, then attaches fresh adapters over those same
     * lists.
     */
    public void newCitiesResponse(String resultString) {
        Gson gson = new Gson();
        newCities.clear();
        newCategory.clear();
        NewCities newCity;
        Filter_category_model filterCategoryModel;
        // Replies of two characters or fewer, such as "[]" or "{}", are skipped, leaving both
        // lists cleared and any earlier adapters in place.
        if (resultString.length() > 2) {
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // A missing key makes getJSONArray throw; the JSONException is caught below, so
                // neither adapter is replaced.
                JSONArray location_jsonArray = jsonObject.getJSONArray("Cities");
                JSONArray jsonArray_categories = jsonObject.getJSONArray("Categories");
                int i;
                for (i = 0; i < location_jsonArray.length(); i++) {
                    newCity = gson.fromJson(location_jsonArray.get(i).toString(), NewCities.class);
                    newCities.add(newCity);
                }
                for (i = 0; i < jsonArray_categories.length(); i++) {
                    filterCategoryModel = gson.fromJson(jsonArray_categories.get(i).toString(), Filter_category_model.class);
                    newCategory.add(filterCategoryModel);
                }

                // The adapters get the fragment's own lists, not copies, so CategoryListAdapter's
                // stored list and the newCategory it reads ids and counts from are one object.
                cityList_rv.setAdapter(new CityListAdapter(getActivity(), newCities));
                categoryList_rv.setAdapter(new CategoryListAdapter(getActivity(), newCategory));


            } catch (JSONException e) {
                MyTorismaApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * The last row tapped in each list; selectedRow and selectedCRow turn true on the first tap
     * and stay true for the life of this fragment instance.
     */
    private int selectedPosition, selectedCPosition;
    private boolean selectedRow = false;
    private boolean selectedCRow = false;

    /**
     * Lists cities with a tick on the chosen row; a tap records that city as the pending filter
     * choice.
     */
    class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CategoryViewHolder> {
        /**
         * Shadows the fragment's newCities; the constructor points it at the list passed in.
         */
        ArrayList<NewCities> newCities = new ArrayList<>();
        Activity activity;
        View view;

        public CityListAdapter(Activity activity, ArrayList<NewCities> newCities) {
            this.newCities = newCities;
            this.activity = activity;

        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_city_list_recycler, viewGroup, false);

            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
            holder.place_name_txt.setText(newCities.get(position).getCity_Name());
               // This evaluates as A || (B && C): a row is ticked when it was the last tapped, or
               // when its City_Id equals a non-empty pending cityIdName. Before any tap, this
               // ticks the applied city that onCreateView copied into cityIdName.
               if ((selectedRow && selectedPosition == position)|| (Prefs.getString(Constants.cityIdName,"").equals(newCities.get(position).getCity_Id()))&&!Prefs.getString(Constants.cityIdName,"").equals(""))
            {
                holder.img_tick.setVisibility(View.VISIBLE);
            } else {
                holder.img_tick.setVisibility(View.GONE);
            }
            holder.rl_city_selection.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the pending id and name, plus city_name; City_Id itself changes only
                    // on Apply.
                    Prefs.putString(Constants.cityIdName, newCities.get(position).getCity_Id());
                    Prefs.putString(Constants.city_name, newCities.get(position).getCity_Name());
                     Prefs.putString(Constants.selectedCity, newCities.get(position).getCity_Name());
                    selectedPosition = position;
                    selectedRow = true;
                    holder.img_tick.setVisibility(View.VISIBLE);

                    // Rebinds every row so the previous tick is cleared; the tick set just above
                    // gives immediate feedback on the tapped row.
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
     * Lists categories, showing activity fields when page is 1 and event fields otherwise, and
     * writes the chosen id to Category_Id or happ_Category_Id accordingly.
     */
    class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder1> {
        ArrayList<Filter_category_model> Filter_category_model = new ArrayList<>();
        Activity activity;
        View view;

        public CategoryListAdapter(Activity activity, ArrayList<Filter_category_model> Filter_category_model) {
            this.Filter_category_model = Filter_category_model;
            this.activity = activity;

        }

        @Override
        public CategoryViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Reuses the city row layout, so both holders look up the same view ids.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_city_list_recycler, viewGroup, false);

            return new CategoryViewHolder1(itemView);
        }


        @Override
        public void onBindViewHolder(final CategoryViewHolder1 holder, final int position) {

            if (page == 1) {
                holder.place_name_txt.setText(Filter_category_model.get(position).getAct_cat_name());
                // The same tick rule as the city list, with Category_Id: the last tapped row, or
                // the row whose group id matches a non-empty stored Category_Id.
                if ((selectedCRow && selectedCPosition == position)|| (Prefs.getString(Constants.Category_Id, "").equals(newCategory.get(position).getAct_cat_group_id()))&&!Prefs.getString(Constants.Category_Id, "").equals(""))
                {
                    holder.img_tick.setVisibility(View.VISIBLE);
                } else {
                    holder.img_tick.setVisibility(View.GONE);
                }
                holder.rl_city_selection.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Category_Id serves as both the pending and the applied key for
                        // activities, so the choice is stored without Apply; the name goes to
                        // Pref_Category through mEditor.commit(), which writes synchronously. The
                        // second identical put below leaves the value unchanged.
                        Prefs.putString(Constants.Category_Id, newCategory.get(position).getAct_cat_group_id());
                        mEditor.putString(Preference.Pref_Category, newCategory.get(position).getAct_cat_name()).commit();

                        Prefs.putString(Constants.Category_Id, newCategory.get(position).getAct_cat_group_id());
                        selectedCPosition = position;
                        selectedCRow = true;
                        holder.img_tick.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.place_name_txt.setText(Filter_category_model.get(position).getEvent_cat_name());
                // Happenings tick rule: the last tapped row, or the row whose group id equals a
                // non-empty happ_Category_Id; here the parentheses group the two Prefs checks
                // explicitly.
                if ((selectedCRow && selectedCPosition == position)|| (Prefs.getString(Constants.happ_Category_Id, "").equals(newCategory.get(position).getEvent_cat_group_id())&&!Prefs.getString(Constants.happ_Category_Id, "").equals("")))
                {
                    holder.img_tick.setVisibility(View.VISIBLE);
                } else {
                    holder.img_tick.setVisibility(View.GONE);
                }
                holder.rl_city_selection.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes happ_Category_Id directly and the name to Pref_hap_Category.
                        Prefs.putString(Constants.happ_Category_Id, newCategory.get(position).getEvent_cat_group_id());
                        mEditor.putString(Preference.Pref_hap_Category, newCategory.get(position).getEvent_cat_name()).commit();
                        selectedCPosition = position;
                        selectedCRow = true;
                        holder.img_tick.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    }
                });
            }

        }


        @Override
        public int getItemCount() {

            // Counts the fragment's newCategory, the same list the constructor received from
            // newCitiesResponse.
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
     * Opens a date picker set to today; from 0 fills from_date and start_date, any other value
     * fills to_date and end_date. After either pick, if both dates are stored they are put in
     * order.
     */
    public void pickdate(final int from) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        if (from == 0) {
                            // The picker's month is zero-based, so one is added, and neither part
                            // is zero-padded: monthOfYear 0 and dayOfMonth 9 give "<year>-1-9".
                            from_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            Prefs.putString(Constants.start_date, from_date.getText().toString().trim());
                        } else {
                            to_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            Prefs.putString(Constants.end_date, to_date.getText().toString().trim());
                        }

                        // Runs only once both keys are set; a single date is kept as picked.
                        if(!Prefs.getString(Constants.end_date,"").equals("") && !Prefs.getString(Constants.start_date,"").equals("") )
                        {
                                // yyyy-MM-dd still parses the unpadded text written above, because
                                // hyphens separate the fields.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {

                                    Date  date1= sdf.parse(Prefs.getString(Constants.start_date,""));
                                    Date date2= sdf.parse(Prefs.getString(Constants.end_date,""));

                                    // A start after the end swaps the two fields, and the lines
                                    // after the if-chain write the fields back to both keys, so
                                    // the stored pair ends up ordered. Equal or already ordered
                                    // dates are rewritten unchanged.
                                    if (date1.compareTo(date2)>0) {
                                        System.out.println("Date1 is after Date2");
                                        from_date.setText(Prefs.getString(Constants.end_date,""));
                                        to_date.setText(Prefs.getString(Constants.start_date,""));

                                    }else if (date1.compareTo(date2)<0) {
                                        System.out.println("Date1 is before Date2");
                                        from_date.setText(Prefs.getString(Constants.start_date,""));
                                        to_date.setText(Prefs.getString(Constants.end_date,""));
                                    }  else if (date1.compareTo(date2)==0) {
                                        System.out.println("Date1 is equal to Date2");
                                        from_date.setText(Prefs.getString(Constants.start_date,""));
                                        to_date.setText(Prefs.getString(Constants.end_date,""));
                                    }

                                    Prefs.putString(Constants.start_date, from_date.getText().toString().trim());
                                    Prefs.putString(Constants.end_date, to_date.getText().toString().trim());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                    }
                }, mYear, mMonth, mDay);
        // The minimum is the current time less one second, so today stays selectable while earlier
        // days are not.
        datePickerDialog.getDatePicker().setMinDate(
                System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }



/**
 * Scrolls scroll22 to the header's getBottom(), a position measured within the header's parent.
 */
public void focusOnView(final RelativeLayout layout){
    // Posting defers the scroll to a later main-thread message, after the click that changed the
    // list's visibility has returned.
    new Handler().post(new Runnable() {
        @Override
        public void run() {
            scroll22.smoothScrollTo(0, layout.getBottom());
        }
    });
}
}
