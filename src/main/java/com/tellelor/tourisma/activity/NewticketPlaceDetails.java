/*
 * Shows the details of one bookable activity, fetched by the group ids passed in the fragment
 * arguments. onCreateView reads those arguments, binds views and localized labels in
 * initialisation, starts the request in downloadTicketPlaceDetails and wires tap handlers. The
 * reply comes back through onResponse and is parsed into an ActivityPlaceDetailsmodel.
 * setDetailInformation then draws it as an image slider, texts, a price, feature badges, a map pin
 * and a list of similar activities. The map and the reply can arrive in either order, so setPin is
 * called from both setDetailInformation and onMapReady, and it draws only once the map and the
 * coordinates both exist. While the fragment is resumed, a local broadcast re-runs the download,
 * and moves to other screens go through the hosting MainActivity's exploreNearbyFragment.
 */
package com.tellelor.tourisma.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.tellelor.tourisma.ActivitiesFullPlaceImageViewActivity;
import com.tellelor.tourisma.ActivitiesSimpleVrPanoramaActivity;
import com.tellelor.tourisma.FullPlaceImageViewActivity;
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.ShareFragmentActivity;
import com.tellelor.tourisma.SimpleVrVideoViewActivity;
import com.tellelor.tourisma.custom_views.NormalBoldTextView;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.ActivityPlaceDetailsmodel;
import com.tellelor.tourisma.postsync.PostSync;
import com.tellelor.tourisma.postsync.post_sync;
import com.tellelor.tourisma.utils.AnalyticsEvents;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.GPSTracker;
import com.tellelor.tourisma.utils.Preference;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the PostSync response handler so downloadTicketPlaceDetails can hand its reply to
 * onResponse, and OnMapReadyCallback so the embedded map fragment can hand over its GoogleMap.
 */
public class NewticketPlaceDetails extends Fragment implements post_sync.ResponseHandler ,OnMapReadyCallback{

    /**
     * Root view kept across onCreateView calls; if a later inflation fails, this earlier view is
     * detached from its old parent and returned again.
     */
    View view;

    SliderLayout sliderPlaceImages;

    NormalBoldTextView tv_full_name;

    NormalTextView tv_info;

    ImageView addToFavImg;

    RatingBar rating_bar;

    NormalTextView avgRatingTxt;
    private PagerIndicator custom_indicator1;

    MainActivity mainActivity;

    ImageView imgSharePlace;

    ImageView rlVirtualTourImg;
    RelativeLayout rl_place_details;
    /**
     * Comma-joined list of every slider image URL, built from the act_image array in
     * setDetailInformation and passed to the full-screen image viewer alongside the tapped image.
     */
    String img_urls;
    static int mCounter = -1;
    private Marker marker;
    /**
     * Shared by openMapPopup and vrOpenPopup; each call replaces it, so every dismiss handler
     * closes whichever popup was opened last.
     */
    private PopupWindow popupWindow;
    private RelativeLayout relativeLayout_map;
    private RelativeLayout relativeLayout_direction;
    private RelativeLayout relativeLayout_cancel;
    private NormalTextView seeplace_textview;
    private NormalTextView choose_textview;
    private NormalTextView view_Map_Button, get_Direction_Button, cancel_Button,txtAccess,txtPay,txtAuthorizedSeller,txtInstantCheckout,txtMobileAccess,txtSecuredPayment;
    private NormalTextView no_placestext;
    private LinearLayout ll_map_View;
    /**
     * Screen size in pixels, filled in onCreateView; both stay 0 if reading the display metrics
     * fails.
     */
    private int height, width;

    private LinearLayout ll_change_city;
    private ScrollView similar_scroll;
    private NormalTextView tv_your_location_header5,from_text;
    private ImageView iv_search_map,imgaOverviewArw,imgahighlightsArw,imgaincludesArw,imgapoliciesArw,imgaAboutUsArw;
    private ImageView iv_back5;
    /**
     * Boxed so they stay null until act_lat and act_long are parsed; while either is null, setPin
     * fails on unboxing inside its try block, and the map popup builds its query with the text
     * null.
     */
    private Double latitude, longitude;
    /**
     * Null until onMapReady delivers the map; setPin depends on it.
     */
    private GoogleMap map;
    private NormalTextView loc_on_map_txt;
    private NormalTextView pickup_addr_txt;
    /**
     * act_group_id, group_groupid and locationName come from the fragment arguments; the first two
     * are sent in the details request, and locationName is also handed on when a similar activity
     * is opened.
     */
    private String act_id, act_group_id, group_groupid, locationName;
    RelativeLayout rl_place_info;
    NormalTextView tv_similar_explore;
    NormalTextView tv_see_all_explore;
    NormalTextView tv_map_location;
    LinearLayout ll_overview;
    LinearLayout ll_highlights;
    LinearLayout ll_includes;
    LinearLayout ll_policies;
    LinearLayout ll_about_us;
    SupportMapFragment map_detail;
    NormalBoldTextView tv_about_overview;
    NormalBoldTextView tv_highlights_explore;
    NormalBoldTextView tv_includes_explore;
    NormalBoldTextView tv_policies_explore;
    NormalTextView tv_overview_discription;
    NormalTextView tv_highlights_discription;
    NormalTextView tv_inclides_discription;
    NormalTextView tv_policies_discription;
    NormalTextView check_availability;
    NormalTextView buy_tickets;
    private RecyclerView similarPlaces_rv;
    NormalTextView vrVideoButton;
    NormalTextView vrImageButton;
    NormalTextView vrcancelButton;
    NormalTextView vrTitle;

    Dialog dialog;
    /**
     * Each flag is true while its section is collapsed, so the next tap on that header expands it;
     * close_allViews sets all four back to true.
     */
    private boolean isOverviewSelected = true;
    private boolean ishighlightsSelected = true;
    private boolean isincludesSelected = true;
    private boolean ispoliciesSelected = true;
    private SharedPreferences.Editor mEditor;
    /**
     * Static and set in onCreateView before initialisation runs; every localized label reads the
     * Lan_Id value from it.
     */
    public static SharedPreferences mPreferences;
    /**
     * Null until the first reply is parsed; the share and check-availability handlers return early
     * while it is null, and setDetailInformation reads it directly rather than its own parameter.
     */
    ActivityPlaceDetailsmodel activityPlaceDetailsmodel;

    SimilarPlacesAdapter similarPlacesAdapter;


    RelativeLayout rl_features;

    RelativeLayout rl_secured;
    RelativeLayout rl_mobile;
    RelativeLayout rl_checkout;

    RelativeLayout rl_seller;

    RelativeLayout rl_access;
    RelativeLayout rl_pay;


    NormalTextView txtRating;
    NormalTextView txt_cat_name;
    NormalTextView txtTicketPrice;
    NormalTextView txtShowReviews;

    /**
     * A new receiver is created in each onResume and unregistered in onPause, so refresh
     * broadcasts are handled only while this screen is resumed.
     */
    MyReceiver receiver;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws ClassCastException; the navigation
        // handlers reach exploreNearbyFragment through this reference.
        mainActivity=(MainActivity)context;
    }


    public NewticketPlaceDetails() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A view left over from an earlier creation may still be attached to its old parent; it is
        // detached first so it can be returned again if the new inflation fails.
        if ( view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent !=null)
            parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.new_ticket_place_details, container, false);

        } catch (InflateException e) {
            /* keep the existing view if inflation fails */
        }

        // Arguments must be set before the fragment is shown; without them getArguments returns
        // null and the reads below throw.
        Bundle mIntent = getArguments();
        act_group_id = mIntent.getString("act_group_id");
        group_groupid = mIntent.getString("group_groupid");
        locationName = mIntent.getString("location");


        // Display metrics are read inside a try block; a failure is reported to the application's
        // exception tracker and leaves height and width unchanged.
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;
        } catch (Exception e) {
            MyTorismaApplication.getInstance().trackException(e);
            e.printStackTrace();
        }


        // Preferences must be opened before initialisation, because every label set there looks up
        // Lan_Id through mPreferences.
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // Views are bound first because both the request and the click wiring below use them, and
        // the reply later writes into them.
        initialisation(view);

        downloadTicketPlaceDetails();
        onClickListners();

        // The similar-activities list scrolls sideways; an adapter is attached only once a reply
        // with at least one similar activity arrives.
        LinearLayoutManager linearLayoutManager_similarPlaces = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        similarPlaces_rv.setLayoutManager(linearLayoutManager_similarPlaces);
        // google analytics
        MyTorismaApplication.getInstance().trackScreenView(Constants.TICKET_DETAILS);
        MyTorismaApplication.getInstance().trackEvent( "Screen", Constants.TICKET_DETAILS,  "Viewed");
        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; broadcasts sent while the screen is paused are
        // not delivered here.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("...................on resume calling............");
        receiver = new MyReceiver();
        // A local broadcast with this action makes MyReceiver fetch the details again.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("TAG_REFRESH_HOMEPAGE"));


    }

    /**
     * Only logs; the receiver calls it just before it starts a new download.
     */
    public void refresh() {
        Log.i("Refresh", "YES");
    }


    /**
     * Binds every view field, writes localized labels looked up by Lan_Id through
     * Constants.showMessage, tints the rating bar and asks the map fragment for its map.
     */
    public void initialisation(View view) {

        tv_your_location_header5 = view.findViewById(R.id.tv_your_location_header5);

        // The header uses the start_exploring text when a city name is stored in Prefs, and the
        // locationtitle text when that value is empty.
        if(!Prefs.getString(Constants.city_name,"").equals("")){
            tv_your_location_header5.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "start_exploring"));
        }else{
            tv_your_location_header5.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "locationtitle"));
        }

        from_text=view.findViewById(R.id.from_text);
        from_text.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "from"));

        rl_features=view.findViewById(R.id.rl_features);
        rl_secured=view.findViewById(R.id.rl_secured);
        rl_mobile=view.findViewById(R.id.rl_mobile);
        rl_checkout=view.findViewById(R.id.rl_checkout);
        rl_seller=view.findViewById(R.id.rl_seller);
        rl_access=view.findViewById(R.id.rl_access);
        rl_pay=view.findViewById(R.id.rl_pay);

        txtSecuredPayment=(NormalTextView)view.findViewById(R.id.txtSecuredPayment);
        txtMobileAccess=(NormalTextView)view.findViewById(R.id.txtMobileAccess);
        txtInstantCheckout=(NormalTextView)view.findViewById(R.id.txtInstantCheckout);
        txtAuthorizedSeller=(NormalTextView)view.findViewById(R.id.txtAuthorizedSeller);
        txtAccess=(NormalTextView)view.findViewById(R.id.txtAccess);
        txtPay=(NormalTextView)view.findViewById(R.id.txtPay);

        pickup_addr_txt=view.findViewById(R.id.pickup_addr_txt);

        loc_on_map_txt = view.findViewById(R.id.loc_on_map_txt);

        tv_similar_explore = view.findViewById(R.id.tv_similar_explore);
        tv_similar_explore.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "similar_activities"));
        tv_see_all_explore = view.findViewById(R.id.tv_see_all_explore);
        tv_see_all_explore.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "seeall"));
        txtShowReviews = view.findViewById(R.id.txtShowReviews);
        txtShowReviews.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Reviews"));
        // OR-ing the underline flag onto the current paint flags keeps the flags already set on
        // the text.
        txtShowReviews.setPaintFlags(txtShowReviews.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_map_location = view.findViewById(R.id.tv_map_location);

        // A location name in the arguments always wins. With none, the stored country is shown
        // only when no city is stored; with a stored city, the label keeps its layout text.
        if (locationName == null)
        {
            if (mPreferences.getString(Preference.Pref_City, "").equalsIgnoreCase("")) {
                tv_map_location.setText(mPreferences.getString(Preference.Pref_Country, ""));
            }
        } else {
            tv_map_location.setText(locationName);
        }

        ll_overview = view.findViewById(R.id.ll_overview);
        ll_highlights = view.findViewById(R.id.ll_highlights);
        ll_includes = view.findViewById(R.id.ll_includes);
        ll_policies = view.findViewById(R.id.ll_policies);

        tv_about_overview = view.findViewById(R.id.tv_about_overview);
        tv_about_overview.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "overview"));
        tv_highlights_explore = view.findViewById(R.id.tv_highlights_explore);
        tv_highlights_explore.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "highlights"));
        tv_includes_explore = view.findViewById(R.id.tv_includes_explore);
        tv_includes_explore.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "whats_included"));
        tv_policies_explore = view.findViewById(R.id.tv_policies_explore);
        tv_policies_explore.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "policies"));

        imgaOverviewArw=view.findViewById(R.id.imgaOverviewArw);

        imgahighlightsArw=view.findViewById(R.id.imgahighlightsArw);

        imgaincludesArw=view.findViewById(R.id.imgaincludesArw);

        imgapoliciesArw=view.findViewById(R.id.imgapoliciesArw);


        tv_overview_discription = view.findViewById(R.id.tv_overview_discription);
        tv_highlights_discription = view.findViewById(R.id.tv_highlights_discription);
        tv_inclides_discription = view.findViewById(R.id.tv_inclides_discription);
        tv_policies_discription = view.findViewById(R.id.tv_policies_discription);

        check_availability = view.findViewById(R.id.check_availability);
        check_availability.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "check_availability"));
        buy_tickets = view.findViewById(R.id.buy_tickets);

        // The buy-tickets view always carries the coming_soon label; setDetailInformation decides
        // whether it or check_availability is shown.
        buy_tickets.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "coming_soon"));
        no_placestext = view.findViewById(R.id.no_placestext);

        txt_cat_name=view.findViewById(R.id.txt_cat_name);
        tv_full_name=view.findViewById(R.id.tv_full_name);

        tv_info=view.findViewById(R.id.tv_info);

        txtRating=view.findViewById(R.id.txtRating);
        txtTicketPrice=view.findViewById(R.id.txtTicketPrice);
        avgRatingTxt=view.findViewById(R.id.avgRatingTxt);

        similar_scroll = view.findViewById(R.id.similar_scroll);
        ll_change_city = view.findViewById(R.id.ll_change_city);
        ll_map_View=view.findViewById(R.id.ll_map_View);
        ll_about_us=view.findViewById(R.id.ll_about_us);
        rl_place_details=view.findViewById(R.id.rl_place_details);
        rl_place_info=view.findViewById(R.id.rl_place_info);
        similarPlaces_rv=view.findViewById(R.id.similarPlaces_rv);
        sliderPlaceImages=view.findViewById(R.id.sliderPlaceImages);
        custom_indicator1=view.findViewById(R.id.custom_indicator1);
        rating_bar=view.findViewById(R.id.rating_bar);


        // In the star drawable, layer 2 draws filled stars and layer 1 partly filled ones, and
        // both get the same tint; layer 0, the empty-star background, gets a separate grey tint.
        LayerDrawable stars = (LayerDrawable) rating_bar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#FCE326"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.parseColor("#FCE326"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_ATOP);



        // The map arrives asynchronously in onMapReady. Until then the map field is null, and
        // setPin's try block catches the failure; onMapReady then draws the pin.
        map_detail= (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_detail);
        // The map fragment must be a child fragment in the inflated layout, or findFragmentById
        // returns null and this call throws.
        map_detail.getMapAsync(this);


        iv_search_map = view.findViewById(R.id.iv_search_map);
        iv_back5 = view.findViewById(R.id.iv_back5);
        addToFavImg=view.findViewById(R.id.addToFavImg);
        imgSharePlace=view.findViewById(R.id.imgSharePlace);
        rlVirtualTourImg=view.findViewById(R.id.rlVirtualTourImg);
        imgaAboutUsArw=view.findViewById(R.id.imgaAboutUsArw);

    }

    /**
     * Wires the tap handlers. Screens that belong to the host are opened through
     * mainActivity.exploreNearbyFragment, and handlers that need reply data guard against a
     * missing model.
     */
    public void onClickListners() {

        iv_back5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the back stack, which returns to the screen that added this fragment.
                getFragmentManager().popBackStack();
            }
        });

        iv_search_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.exploreNearbyFragment.replaceSearchFragment();
            }
        });
        ll_change_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.exploreNearbyFragment.replaceLocationFragment();
            }
        });

        // The map row opens the map popup whether or not the map or the coordinates are ready yet.
        ll_map_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openMapPopup();

            }
        });


        // The share message has the form share1 "User_Name" share2 "act_name" share3. If act_link
        // or act_name is missing, those extras are skipped but the share screen still opens.
        // Before the details have arrived a tap does nothing.
        imgSharePlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityPlaceDetailsmodel == null) return;
                Intent mIntent = new Intent(getActivity(), ShareFragmentActivity.class);
                String share1 = Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "share1");
                String share2 = Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "share2");
                String share3 = Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "share3");
                try {
                    mIntent.putExtra("loc_name", activityPlaceDetailsmodel.getActivity_details().getString("act_link"));
                    mIntent.putExtra("myMsg", share1 + " \"" + mPreferences.getString("User_Name", "") + "\" " +
                            share2 + " \"" + activityPlaceDetailsmodel.getActivity_details().getString("act_name") + "\" " + share3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(mIntent);
                // The analytics event is keyed by the name shown on screen, which stays empty
                // until the details have been drawn.
                AnalyticsEvents.custom_event(Constants.activityShare, "",tv_full_name.getText().toString().trim());
            }
        });

        check_availability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar screen gets the act_group_id from the reply rather than the one in
                // the arguments, together with the displayed activity name.
                if (activityPlaceDetailsmodel == null) return;
                try {
                    mainActivity.exploreNearbyFragment.replaceTicketCalendarFragment(activityPlaceDetailsmodel.getActivity_details().getString("act_group_id"),tv_full_name.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsEvents.custom_event(Constants.activityBookingTap, "",tv_full_name.getText().toString().trim());
            }
        });


        // An empty listener makes this view clickable, so taps on it are consumed and do not reach
        // the views behind it.
        rl_place_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The four description sections act as an accordion. Tapping a collapsed header first
        // collapses every section through close_allViews and then expands this one, so at most one
        // stays open; tapping an open header only collapses it.
        ll_overview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOverviewSelected) {
                    close_allViews();
                    tv_overview_discription.setVisibility(View.VISIBLE);
                    imgaOverviewArw.setBackgroundResource(R.drawable.new_arrw_up);
                    isOverviewSelected = false;

                } else {
                    tv_overview_discription.setVisibility(View.GONE);
                    imgaOverviewArw.setBackgroundResource(R.drawable.new_arrw_dwn);
                    isOverviewSelected = true;

                }

            }
        });

        // Same accordion step as the overview header, applied to the highlights section and its
        // flag.
        ll_highlights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ishighlightsSelected) {
                    close_allViews();
                    tv_highlights_discription.setVisibility(View.VISIBLE);
                    imgahighlightsArw.setBackgroundResource(R.drawable.new_arrw_up);
                    ishighlightsSelected = false;

                } else {
                    tv_highlights_discription.setVisibility(View.GONE);
                    imgahighlightsArw.setBackgroundResource(R.drawable.new_arrw_dwn);
                    ishighlightsSelected = true;

                }

            }
        });

        // Same accordion step for the what's-included section.
        ll_includes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isincludesSelected) {
                    close_allViews();
                    tv_inclides_discription.setVisibility(View.VISIBLE);
                    imgaincludesArw.setBackgroundResource(R.drawable.new_arrw_up);
                    isincludesSelected = false;

                } else {
                    tv_inclides_discription.setVisibility(View.GONE);
                    imgaincludesArw.setBackgroundResource(R.drawable.new_arrw_dwn);
                    isincludesSelected = true;

                }

            }
        });

        // Same accordion step for the policies section.
        ll_policies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ispoliciesSelected) {
                    close_allViews();
                    tv_policies_discription.setVisibility(View.VISIBLE);
                    imgapoliciesArw.setBackgroundResource(R.drawable.new_arrw_up);
                    ispoliciesSelected = false;

                } else {
                    tv_policies_discription.setVisibility(View.GONE);
                    imgapoliciesArw.setBackgroundResource(R.drawable.new_arrw_dwn);
                    ispoliciesSelected = true;

                }

            }
        });

        // Also consumes taps through an empty listener, like rl_place_details.
        rl_place_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }
    /**
     * Collapses the four accordion sections, shows the down arrow on each and sets every flag back
     * to true; the about-us row is not touched.
     */
    public void close_allViews(){

        tv_overview_discription.setVisibility(View.GONE);
        imgaOverviewArw.setBackgroundResource(R.drawable.new_arrw_dwn);
        isOverviewSelected = true;

        tv_highlights_discription.setVisibility(View.GONE);
        imgahighlightsArw.setBackgroundResource(R.drawable.new_arrw_dwn);
        ishighlightsSelected = true;

        tv_inclides_discription.setVisibility(View.GONE);
        imgaincludesArw.setBackgroundResource(R.drawable.new_arrw_dwn);
        isincludesSelected = true;

        tv_policies_discription.setVisibility(View.GONE);
        imgapoliciesArw.setBackgroundResource(R.drawable.new_arrw_dwn);
        ispoliciesSelected = true;
    }

    /**
     * Without a connection, this only opens the NoInternet screen and sends no request. Otherwise
     * it posts a one-element JSON array built by string concatenation, for example Lan_Id 1,
     * act_group_id 12 and group_groupid 3 give
     * [{"Lan_Id":"1","act_group_id":"12","group_groupid":"3"}]; a null id is written as the text
     * null.
     */
    public void downloadTicketPlaceDetails() {
        if (CommonClass.hasInternetConnection(getActivity())) {


            String url =Constants.SERVER_URL +"json.php?action=getActivityDetails";
            String json = "[{\"Lan_Id\":\"" + mPreferences.getString("Lan_Id", "") + "\",\"act_group_id\":\"" + act_group_id + "\",\"group_groupid\":\"" + group_groupid + "\"}]";

            // The action tag getActivityDetails must match the check in onResponse, or the reply
            // is ignored.
            new PostSync(getActivity(),"getActivityDetails", NewticketPlaceDetails.this).execute(url, json);

            System.out.println("getActivityDetails_json "+json);

        } else {
            final Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);
        }
    }
    /**
     * Routes a reply by its action tag. Any exception raised while the reply is handled is printed
     * and swallowed, so a bad reply leaves the screen as it was.
     */
    @Override
    public void onResponse(String response, String action) {
        try {
                if (action.equalsIgnoreCase("getActivityDetails"))
                {
                  downloadTicketPlaceDetailsResponse(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }
    /**
     * The model field is replaced before the four required keys are read. If any key is missing,
     * JSONException stops the parse, setDetailInformation is not called, and the partly filled
     * model stays in the field.
     */
    public void downloadTicketPlaceDetailsResponse(String resultString)
    {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            activityPlaceDetailsmodel = new ActivityPlaceDetailsmodel();
            activityPlaceDetailsmodel.setActivity_details(jsonObject.getJSONObject("activity_details"));
            activityPlaceDetailsmodel.setAct_image(jsonObject.getJSONArray("act_image"));
            activityPlaceDetailsmodel.setVr_image(jsonObject.getJSONArray("vr_image"));
            activityPlaceDetailsmodel.setSimilar_activities(jsonObject.getJSONArray("similar_activities"));

            setDetailInformation(activityPlaceDetailsmodel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen from the parsed reply. The images come from the parameter, while the other
     * reads use the activityPlaceDetailsmodel field, which holds the same object when called from
     * downloadTicketPlaceDetailsResponse.
     */
    public void setDetailInformation(ActivityPlaceDetailsmodel details)
    {

        JSONArray act_image=details.getAct_image();
        if (act_image.length() >= 0) {
            // Auto-cycling is stopped in both branches; with one image or none, a transformer that
            // does nothing also replaces the page animation.
            if (act_image.length() > 1) {
                sliderPlaceImages.stopAutoCycle();
            } else {
                // a single image: no page transition animation
                sliderPlaceImages.stopAutoCycle();
                sliderPlaceImages.setPagerTransformer(false, new BaseTransformer() {
                    @Override
                    protected void onTransform(View view, float v) {

                    }
                });

            }
            // Clearing the slider first keeps a repeated download, triggered by the refresh
            // broadcast, from adding a second copy of every image.
            sliderPlaceImages.removeAllSliders();
            // The array's JSON text is turned into a plain comma list by removing the brackets and
            // quotes and unescaping slashes; for example ["a\/1.jpg","b\/2.jpg"] becomes
            // a/1.jpg,b/2.jpg.
            img_urls = act_image.toString().replace("[", "");
            img_urls = img_urls.replace("]", "");
            img_urls = img_urls.replace("\"", "");
            img_urls = img_urls.replace("\\/", "/");
            for (int h = 0; h < act_image.length(); h++) {
                try {
                    final String imageUrl = (String) act_image.get(h);
                    DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                    sliderView
                            .image(imageUrl)
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    // A tap opens the full-screen image fragment on top of this
                                    // one in container fram1 and adds it to the back stack, so
                                    // Back returns here. If a detail key is missing, the later
                                    // bundle entries are skipped, but the fragment still opens
                                    // with the entries put before it.
                                    ActivitiesFullPlaceImageViewActivity activitiesFullPlaceImageViewActivity = new ActivitiesFullPlaceImageViewActivity();
                                    Bundle bundle = new Bundle();
                                    try {
                                        bundle.putString("nearBy_id", activityPlaceDetailsmodel.getActivity_details().getString("act_id"));
                                        bundle.putString("nearBy_group_id", activityPlaceDetailsmodel.getActivity_details().getString("act_group_id"));
                                        bundle.putString("nearBy_Fav_id", activityPlaceDetailsmodel.getActivity_details().getString("act_group_id"));
                                        bundle.putString("nearBy_name", activityPlaceDetailsmodel.getActivity_details().getString("act_name"));
                                        bundle.putString("nearBy_longi", activityPlaceDetailsmodel.getActivity_details().getString("act_long"));
                                        bundle.putString("nearBy_lati", activityPlaceDetailsmodel.getActivity_details().getString("act_lat"));
                                        bundle.putString("loc_name", activityPlaceDetailsmodel.getActivity_details().getString("act_link"));
                                        bundle.putString("nearBy_main_image", imageUrl);
                                        bundle.putString("nearBy_other_images", img_urls);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    activitiesFullPlaceImageViewActivity.setArguments(bundle);
                                    getActivity().getSupportFragmentManager()
                                            .beginTransaction()
                                            .add(R.id.fram1, activitiesFullPlaceImageViewActivity)
                                            .addToBackStack(FullPlaceImageViewActivity.class.getSimpleName())
                                            .commit();
                                }
                            });
                    sliderPlaceImages.addSlider(sliderView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            sliderPlaceImages.setCustomIndicator(custom_indicator1);
            sliderPlaceImages.setVisibility(View.VISIBLE);

        }

        // The virtual-tour icon is made visible only when the reply has VR images; the listener
        // below is attached either way.
        if(activityPlaceDetailsmodel.getVr_image().length()!=0)
        {
            rlVirtualTourImg.setVisibility(View.VISIBLE);
        }
        rlVirtualTourImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), ActivitiesSimpleVrPanoramaActivity.class);
                // Concatenating with an empty string passes the whole VR array as its JSON text,
                // not just one URL.
                intent.putExtra("path_1", "" + activityPlaceDetailsmodel.getVr_image());
                startActivity(intent);


            }
        });
        // All the field reads below share one try block, so the first missing or mistyped key
        // skips every later step, including the map pin and the similar-activities list.
        try {
            txt_cat_name.setText(activityPlaceDetailsmodel.getActivity_details().getString("act_type_name"));
            tv_full_name.setText(activityPlaceDetailsmodel.getActivity_details().getString("act_name"));
            tv_info.setText(activityPlaceDetailsmodel.getActivity_details().getString("act_address"));
            tv_info.setSelected(true);
            tv_info.requestFocus();
            tv_overview_discription.setText(activityPlaceDetailsmodel.getActivity_details().getString("overview"));
            tv_inclides_discription.setText(activityPlaceDetailsmodel.getActivity_details().getString("whats_included"));
            tv_policies_discription.setText(activityPlaceDetailsmodel.getActivity_details().getString("policies"));
            tv_highlights_discription.setText(activityPlaceDetailsmodel.getActivity_details().getString("highlight"));

            AnalyticsEvents.custom_event(Constants.activityDetailsPage, "",activityPlaceDetailsmodel.getActivity_details().getString("act_name"));

            // Price cases: an empty act_start_price shows the localized Free text in forest green;
            // 0 hides the from label and shows not_available; any other value is prefixed with
            // AED, so 150 shows AED150.
            if (activityPlaceDetailsmodel.getActivity_details().getString("act_start_price")!=null && !activityPlaceDetailsmodel.getActivity_details().getString("act_start_price").equals(""))
            {
                if (activityPlaceDetailsmodel.getActivity_details().getString("act_start_price").equals("0"))
                {
                    from_text.setVisibility(View.GONE);
                    txtTicketPrice.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "not_available"));
                }else {
                    txtTicketPrice.setText("AED"+activityPlaceDetailsmodel.getActivity_details().getString("act_start_price"));
                }

            }else {
                txtTicketPrice.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Free"));
                txtTicketPrice.setTextColor(getResources().getColor(R.color.forestGreen));
            }


            // Each feature badge is shown only when its flag equals 1; getInt throws if a flag key
            // is missing, which ends the whole try block.
            if (activityPlaceDetailsmodel.getActivity_details().getInt("instant_checkout")==1)
            {
                txtSecuredPayment.setText(activityPlaceDetailsmodel.getActivity_details().getString("secure_text"));
                txtInstantCheckout.setText(activityPlaceDetailsmodel.getActivity_details().getString("instant_checkout_text"));
                rl_checkout.setVisibility(View.VISIBLE);
                rl_secured.setVisibility(View.VISIBLE);

            }

            if (activityPlaceDetailsmodel.getActivity_details().getInt("mobile_pass")==1)
            {
                txtMobileAccess.setText(activityPlaceDetailsmodel.getActivity_details().getString("mobile_pass_text"));
                rl_mobile.setVisibility(View.VISIBLE);
            }

            if (activityPlaceDetailsmodel.getActivity_details().getInt("authorized_reseller")==1)
            {
                txtAuthorizedSeller.setText(activityPlaceDetailsmodel.getActivity_details().getString("authorized_reseller_text"));
                rl_seller.setVisibility(View.VISIBLE);
            }

            // Only one access badge is shown, chosen in order: 24-hour access first, then one-day,
            // then one-time; if none equals 1, the row keeps its layout visibility.
            if (activityPlaceDetailsmodel.getActivity_details().getInt("twentyfour_hr_access")==1)
            {
                txtAccess.setText(activityPlaceDetailsmodel.getActivity_details().getString("twentyfour_hr_access_text"));
                rl_access.setVisibility(View.VISIBLE);
            }else if (activityPlaceDetailsmodel.getActivity_details().getInt("oneday_access")==1)
            {
                txtAccess.setText(activityPlaceDetailsmodel.getActivity_details().getString("oneday_access_text"));
                rl_access.setVisibility(View.VISIBLE);
            }else if (activityPlaceDetailsmodel.getActivity_details().getInt("onetime_access")==1)
            {
                txtAccess.setText(activityPlaceDetailsmodel.getActivity_details().getString("onetime_access_text"));
                rl_access.setVisibility(View.VISIBLE);
            }

            // A pickup group other than 0 hides the map row and shows pickup text instead; the
            // coordinates are not parsed in that case, so latitude and longitude keep their
            // earlier values, which are null on the first load.
            if (!activityPlaceDetailsmodel.getActivity_details().getString("act_pickup_group_id").equals("0")) {
                loc_on_map_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "pick_up_location"));
                ll_map_View.setVisibility(View.GONE);
                pickup_addr_txt.setVisibility(View.VISIBLE);
                pickup_addr_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "pickup_info"));

            } else {
                loc_on_map_txt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "LOCATION_ON_MAP"));
                ll_map_View.setVisibility(View.VISIBLE);
                // An empty coordinate string is skipped, leaving that coordinate unchanged.
                if (!activityPlaceDetailsmodel.getActivity_details().getString("act_lat").equals("")) {
                    latitude = Double.parseDouble(activityPlaceDetailsmodel.getActivity_details().getString("act_lat"));
                }
                if (!activityPlaceDetailsmodel.getActivity_details().getString("act_long").equals("")) {
                    longitude = Double.parseDouble(activityPlaceDetailsmodel.getActivity_details().getString("act_long"));
                }

            }

            // Called after the coordinates are set; if the map is not ready yet, the call fails
            // quietly and onMapReady draws the pin later.
            setPin();
            // similar activities list
            if (activityPlaceDetailsmodel.getSimilar_activities().length() == 0) {
                no_placestext.setVisibility(View.VISIBLE);
                no_placestext.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "no_similar_activities_found"));
            } else {
                similarPlacesAdapter = new SimilarPlacesAdapter(getActivity(),activityPlaceDetailsmodel.getSimilar_activities());
                similarPlaces_rv.setAdapter(similarPlacesAdapter);
            }

            // Any coming_soon value other than 0 shows the coming-soon view; 0 shows the
            // check-availability button. Neither view is hidden here, so the other keeps its
            // layout visibility.
            if (!activityPlaceDetailsmodel.getActivity_details().getString("coming_soon").equals("0"))
            {
                buy_tickets.setVisibility(View.VISIBLE);

            } else {
                check_availability.setVisibility(View.VISIBLE);
            }
            // Scrolls the container back to the top once the content is filled.
            similar_scroll.scrollTo(0, 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Draws the single activity pin on a static map centered on it at zoom level 10. It needs both
     * the map and the coordinates; if either is missing, the exception is caught and printed and
     * nothing is drawn. A tap on the map or on the pin opens the map popup.
     */
    public void setPin() {

        try {
            // Clearing first keeps a repeated call from stacking markers.
            map.clear();
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(latitude,
                            longitude), 10));
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            // Gestures are turned off so the small map cannot be panned or zoomed; taps still
            // reach the click listeners below.
            map.getUiSettings().setAllGesturesEnabled(false);
            map.setTrafficEnabled(true);
            marker = map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))

                    .snippet("0").icon(BitmapDescriptorFactory.fromResource(R.drawable.new_pin)).anchor(0.5f, 0.5f));
            boundsBuilder.include(marker.getPosition());

            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    openMapPopup();
                    // Returning false also lets the map run its default marker-tap behavior after
                    // the popup opens.
                    return false;
                }
            });

            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    openMapPopup();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Opens a full-screen popup with three choices: view the location in a maps app, get
     * directions from the current GPS position, or cancel. Each choice dismisses the popup.
     */
    private void openMapPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.popup_map_defult, null);
        // A full-size popup that is focusable, so it takes key input such as Back while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        relativeLayout_map = (RelativeLayout) view.findViewById(R.id.map_rl);
        relativeLayout_direction = (RelativeLayout) view.findViewById(R.id.direction_rl);
        relativeLayout_cancel = (RelativeLayout) view.findViewById(R.id.cancel_rl);
        seeplace_textview = (NormalTextView) view.findViewById(R.id.seeplaceid);
        seeplace_textview.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "LOCATION_ON_MAP"));
        choose_textview = (NormalTextView) view.findViewById(R.id.choose_optid);
        choose_textview.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Choose_option"));
        view_Map_Button = (NormalTextView) view.findViewById(R.id.view_mapid);
        view_Map_Button.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "View_in_map"));
        get_Direction_Button = (NormalTextView) view.findViewById(R.id.get_directionid);
        get_Direction_Button.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Get_direction"));
        cancel_Button = (NormalTextView) view.findViewById(R.id.cancelid);
        cancel_Button.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Cancel"));

        relativeLayout_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a maps query from the stored coordinates and opens it with an ACTION_VIEW
                // intent; a null coordinate appears in the query as the text null.
                String uri = String.format("http://maps.google.com/maps?q=loc:" + String.valueOf(latitude) + "," + String.valueOf(longitude));
                Intent in = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(in);
                popupWindow.dismiss();

            }
        });
        relativeLayout_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// current location
                // When GPSTracker cannot get a location, only its settings alert is shown and no
                // directions intent starts; the popup is dismissed in both cases.
                GPSTracker gps = new GPSTracker(getActivity());
                if (!gps.canGetLocation()) {
                    gps.showSettingsAlert();
                } else {
                    Intent direction = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?q=loc:" + gps.getLatitude() + "," + gps.getLongitude() + "&daddr=" + String.valueOf(latitude) + "," + String.valueOf(longitude)));
                    startActivity(direction);

                }

                popupWindow.dismiss();
            }
        });

        relativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Opens a full-screen popup that lets the user choose VR video, VR image or cancel; both VR
     * choices read the model's vr_image array, so they assume the details have already been
     * parsed.
     */
    private void vrOpenPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.custom_dailog, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        vrVideoButton = view.findViewById(R.id.vr_video);
        vrVideoButton.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "vr_video"));
        vrImageButton = view.findViewById(R.id.vr_image);
        vrImageButton.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "vr_image"));
        vrcancelButton = view.findViewById(R.id.cancelid);
        vrcancelButton.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Cancel"));
        vrTitle = view.findViewById(R.id.vr_type);
        vrTitle.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "choose_vr_type"));

        vrVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SimpleVrVideoViewActivity.class);
                try {
                    // The video screen gets only the first VR entry; on an empty array, get(0)
                    // throws, the extra is skipped and the activity starts without vr_url.
                    intent.putExtra("vr_url", "" + activityPlaceDetailsmodel.getVr_image().get(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        vrImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitiesSimpleVrPanoramaActivity.class);
                // Like the virtual-tour icon, the panorama screen receives the whole VR array as
                // JSON text.
                intent.putExtra("path_1", "" + activityPlaceDetailsmodel.getVr_image());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        vrcancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Handles the refresh broadcast registered in onResume by logging and then requesting the
     * details again; the new reply redraws the whole screen.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            refresh();
            downloadTicketPlaceDetails();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for setPin, and draws the pin of details that arrived before the map.
        map = googleMap;
        if (activityPlaceDetailsmodel != null) setPin();
    }

    /**
     * Binds each JSON object of the similar-activities array to a row showing its name and image;
     * tapping the image opens that activity's own details screen through exploreNearbyFragment.
     */
    class SimilarPlacesAdapter extends RecyclerView.Adapter<SimilarPlacesAdapter.ViewHolder>{
        JSONArray similarActivities;
        Activity activity;
        public SimilarPlacesAdapter(Activity activity, JSONArray similar_activities){
            // Keeps the array passed in, and getItemCount reads its length each time it is called.
            similarActivities=similar_activities;
            this.activity=activity;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_similar_places_recycler,viewGroup,false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            try {
                // A missing key or a non-object element ends binding for this row early, so a
                // recycled row can keep parts of its previous content.
                final JSONObject object=(JSONObject) similarActivities.get(i);
                viewHolder.similar_place_name_txt.setText(object.getString("act_name"));
                viewHolder.similar_place_name_txt.setSelected(true);
                viewHolder.similar_place_name_txt.requestFocus();
                // getString throws if act_image is missing, so the null check below only guards
                // against the value itself being null.
                String imageUrl= object.getString("act_image");
                // An empty image URL skips loading and clears the image a recycled row still holds.
                if (imageUrl != null && !imageUrl.equals("")) {
                    Glide.with(activity).load(imageUrl).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)).into(viewHolder.similar_place_img);
                } else {
                    Glide.with(activity).clear(viewHolder.similar_place_img);
                }
                // Only the image is clickable; the name text has no listener.
                viewHolder.similar_place_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Passes this screen's locationName on, so the next details screen
                            // shows the same location label.
                            mainActivity.exploreNearbyFragment.replaceActivityPlaceDetailsFragment(object.getString("act_group_id"), locationName,object.getString("group_groupid"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return similarActivities.length();
        }
        /**
         * Caches the two row views so binding does not look them up again for each item.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            NormalTextView similar_place_name_txt;
            ImageView similar_place_img;
            public ViewHolder(View v){
                super(v);
                similar_place_name_txt=(NormalTextView)v.findViewById(R.id.similar_place_name_txt);
                similar_place_img=(ImageView) v.findViewById(R.id.similar_place_img);
            }
        }
    }
}
