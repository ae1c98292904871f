/*
 * Shows one event inside a fragment. It reads an event_group_id and a location from its arguments,
 * posts a JSON request for that event, and fills an image slider, text rows, a small static map
 * and a horizontal list of similar events from the reply. downloadTicketPlaceDetails sends the
 * request with this fragment as handler, and onResponse routes the "getHappeningsDetails" action
 * to downloadHappeningsDetailsResponse. That method builds a HappeningsDetailsmodel and passes it
 * to setDetailInformation. setPin draws from the shared latitude and longitude fields and needs
 * the GoogleMap that onMapReady stores. A local "TAG_REFRESH_HOMEPAGE" broadcast, heard only
 * between onResume and onPause, sends the request again.
 */
package com.tellelor.tourisma.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.tellelor.tourisma.FullPlaceImageViewActivity;
import com.tellelor.tourisma.MyTorismaApplication;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalBoldTextView;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.HappeningsDetailsmodel;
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
 * Implementing the response handler makes PostSync results arrive in onResponse, and implementing
 * OnMapReadyCallback lets the getMapAsync call in initialisation hand the map to onMapReady.
 */
public class NewHappeningsDetails extends Fragment implements post_sync.ResponseHandler, OnMapReadyCallback {
    /**
     * Kept across onCreateView calls, so a view from an earlier creation can be detached from its
     * old parent before a new one is inflated.
     */
    View view;

    private ScrollView similar_scroll;
    private ImageView iv_back5,iv_search_map;
    private LinearLayout ll_change_city,ll_map_View;
    /**
     * Static, so every instance shares it; each onCreateView reassigns it from the same named
     * preferences file, and its "Lan_Id" entry is passed with a key to Constants.showMessage for
     * each label.
     */
    public static SharedPreferences mPreferences;
    private NormalBoldTextView  tv_full_name,tv_about_overview;
    private NormalTextView no_eventstext,tv_info,timetxt,txt_cat_name,distance_txt,ticket_txt,freetxt,tv_map_location,webtxt,tv_overview_discription,tv_similar_explore,loc_on_map_txt,pickup_addr_txt,
            tv_your_location_header5,tv_see_all_explore,view_Map_Button,get_Direction_Button,cancel_Button,seeplace_textview,phonetxt,txtgoodkids,txtgooddet,choose_textview,get_there,check_availability;
    MainActivity mainActivity;
    private PagerIndicator custom_indicator1;
    private SliderLayout sliderPlaceImages;
    private RelativeLayout happenings_details_layout, relativeLayout_map, relativeLayout_direction, relativeLayout_cancel,rl_web,rl_place_info,rl_pho,rl_goodkids,
            rl_gooddet,rl_features;
    private Dialog dialog;
    private PopupWindow popupWindow;
    private RecyclerView similarhappenings_rv;
    SimilarPlacesAdapter similarPlacesAdapter;

    HappeningsDetailsmodel happeningsDetailsmodel;
    /**
     * event_group_id is sent in the request, locationName is passed on when a similar event is
     * opened, and img_urls holds the comma-joined image list that the slider click listeners read
     * when tapped.
     */
    private String event_group_id,locationName,act_id,img_urls;
    static int mCounter = -1;
    /**
     * Screen size in pixels, filled in onCreateView from the display metrics.
     */
    private int width;
    private int height;
    private  int status;
    private  LinearLayout ll_overview,ll_contact,contacts_views,items_status_layout;
    private  NormalBoldTextView tv_contacts_explore;
    private  ImageView imgaOverviewArw,imgahighlightsArw;
    /**
     * For each section flag, true means the section is collapsed, so the next tap opens it;
     * initialisation starts the contact section open by setting ishighlightsSelected to false.
     */
    private  boolean isOverviewSelected = true,ishighlightsSelected = true,isincludesSelected = true,ispoliciesSelected = true;

    private SharedPreferences.Editor mEditor;
    /**
     * Both start at 0.0 and keep their previous value when the server sends an empty coordinate
     * string, so the pin then stays at 0,0 or at the last event's spot.
     */
    private Double latitude = 0.0, longitude = 0.0;
    private SupportMapFragment map_detail;
    /**
     * Null until onMapReady runs; a setPin call made before then throws inside its catch-all block
     * and places no pin.
     */
    private GoogleMap map;
    private Marker marker;

    /**
     * A new receiver is made on each onResume and unregistered in onPause, so refresh broadcasts
     * are heard only while the fragment is resumed.
     */
    MyReceiver receiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity or this cast throws ClassCastException; the reference is
        // used for its preferences and for navigation through exploreNearbyFragment.
        mainActivity = (MainActivity) context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view left from an earlier creation may still be attached to a parent, so it is removed
        // from that parent before inflation replaces the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        // An InflateException is caught with no handling, and the view field then keeps its
        // earlier value, which is null on a first creation.
        try {
            view = inflater.inflate(R.layout.happenings_details_layout, container, false);
        } catch (InflateException e) {

        }

        // The caller must supply arguments with "event_group_id" and "location"; with no arguments
        // at all, getArguments returns null and the next line throws.
        Bundle mIntent = getArguments();
        event_group_id = mIntent.getString("event_group_id");
        locationName = mIntent.getString("location");


        // A failure reading the display metrics is reported through trackException and printed,
        // and view creation goes on with width and height unchanged.
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;
        }
        catch (Exception e){
            MyTorismaApplication.getInstance().trackException(e);
             e.printStackTrace();
        }

        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();


        // onClickListners attaches to views that initialisation looks up, so it must run after it;
        // the request only needs the preferences and event_group_id set above.
        initialisation(view);
        downloadTicketPlaceDetails();
        onClickListners();

        // A horizontal layout manager makes the similar-events list scroll sideways.
        LinearLayoutManager linearLayoutManager_similarHappenings = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        similarhappenings_rv.setLayoutManager(linearLayoutManager_similarHappenings);

        // Restores the coordinates saved under "lat" and "lan" in onSaveInstanceState; setPin
        // draws only if the map has already been stored, and otherwise its catch block absorbs the
        // failure.
        if (savedInstanceState != null) {
            latitude = savedInstanceState.getDouble("lat");
            longitude = savedInstanceState.getDouble("lan");
            setPin();
        }
        return view;

    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no receiver stays registered while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        receiver = new MyReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("TAG_REFRESH_HOMEPAGE"));

    }
    /**
     * On a refresh broadcast it logs through refresh and then requests the details again, so the
     * new reply rebuilds the slider, text rows, pin and similar list.
     */
    public class MyReceiver  extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
            downloadTicketPlaceDetails();

        }
    }
    /**
     * Looks up every view used later, sets the fixed labels from Constants.showMessage with the
     * stored "Lan_Id", and asks for the map.
     */
    public void initialisation(View view) {
        tv_your_location_header5 = (NormalTextView) view.findViewById(R.id.tv_your_location_header5);
        // A non-empty city name in Prefs picks the "start_exploring" header; an empty one picks
        // "locationtitle".
        if (!Prefs.getString(Constants.city_name,"").equals(""))
            tv_your_location_header5.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "start_exploring"));
        else
            tv_your_location_header5.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences().getString("Lan_Id", ""), "locationtitle"));

        rl_features=(RelativeLayout)view.findViewById(R.id.rl_features);
        rl_goodkids=(RelativeLayout)view.findViewById(R.id.rl_goodkids);
        rl_gooddet=(RelativeLayout)view.findViewById(R.id.rl_gooddet);

        pickup_addr_txt=(NormalTextView)view.findViewById(R.id.pickup_addr_txt);
        loc_on_map_txt=(NormalTextView)view.findViewById(R.id.loc_on_map_txt);
        loc_on_map_txt.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"LOCATION_ON_MAP"));
        tv_similar_explore=(NormalTextView)view.findViewById(R.id.tv_similar_explore);

        tv_similar_explore.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"More_events"));
        tv_see_all_explore=(NormalTextView)view.findViewById(R.id.tv_see_all_explore);
        tv_see_all_explore.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"seeall"));
        tv_map_location=(NormalTextView)view.findViewById(R.id.tv_map_location);
        // The location label uses the Prefs city name when one is set; otherwise it uses Pref_City
        // from the preferences, or Pref_Country when the Pref_City checked in mPreferences is
        // empty.
        if (Prefs.getString(Constants.city_name,"").equals("")) {
            if (mPreferences.getString(Preference.Pref_City, "").equalsIgnoreCase(""))
                tv_map_location.setText(mPreferences.getString(Preference.Pref_Country, ""));
            else
                tv_map_location.setText(mainActivity.getPreferences().getString(Preference.Pref_City, ""));
        }
        else
            tv_map_location.setText(Prefs.getString(Constants.city_name,""));

        ll_overview = (LinearLayout) view.findViewById(R.id.ll_overview);
        ll_contact = (LinearLayout) view.findViewById(R.id.ll_contact);
        contacts_views = (LinearLayout) view.findViewById(R.id.contacts_views);
        items_status_layout = (LinearLayout) view.findViewById(R.id.items_status_layout);
        tv_about_overview = (NormalBoldTextView) view.findViewById(R.id.tv_about_overview);
        tv_about_overview.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "overview"));
        tv_contacts_explore = (NormalBoldTextView) view.findViewById(R.id.tv_contacts_explore);
        tv_contacts_explore.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Contact_and_info"));
        imgaOverviewArw = (ImageView) view.findViewById(R.id.imgaOverviewArw);
        imgahighlightsArw = (ImageView) view.findViewById(R.id.imgahighlightsArw);
        tv_overview_discription = (NormalTextView) view.findViewById(R.id.tv_overview_discription);
        check_availability = (NormalTextView) view.findViewById(R.id.check_availability);
        check_availability.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"check_availability"));
        get_there = (NormalTextView) view.findViewById(R.id.get_there);
        get_there.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"get_there"));
        no_eventstext=(NormalTextView)view.findViewById(R.id.no_eventstext);

        txtgoodkids=(NormalTextView)view.findViewById(R.id.txtgoodkids);
        txtgoodkids.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Good_for_kids"));
        txtgooddet=(NormalTextView)view.findViewById(R.id.txtgooddet);
        txtgooddet.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Good_for_People"));

        txt_cat_name=(NormalTextView)view.findViewById(R.id.txt_cat_name);
        tv_full_name = (NormalBoldTextView) view.findViewById(R.id.tv_full_name);
        tv_info = (NormalTextView) view.findViewById(R.id.tv_info);
        distance_txt = (NormalTextView) view.findViewById(R.id.distance_txt);
        ticket_txt = (NormalTextView) view.findViewById(R.id.ticket_txt);
        similar_scroll = (ScrollView) view.findViewById(R.id.similar_scroll);

        ll_change_city=(LinearLayout)view.findViewById(R.id.ll_change_city);
        ll_map_View=(LinearLayout)view.findViewById(R.id.ll_map_View);

        freetxt = (NormalTextView) view.findViewById(R.id.freetxt);
        timetxt = (NormalTextView) view.findViewById(R.id.timetxt);
        phonetxt = (NormalTextView) view.findViewById(R.id.phonetxt);
        webtxt = (NormalTextView) view.findViewById(R.id.webtxt);
        // Underlining marks the phone and website texts as tappable; their click handlers in
        // onClickListners use the displayed text as the number or address.
        phonetxt.setPaintFlags(phonetxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        webtxt.setPaintFlags(webtxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        happenings_details_layout = (RelativeLayout) view.findViewById(R.id.happenings_details_layout);
        rl_place_info = (RelativeLayout) view.findViewById(R.id.rl_place_info);


        similarhappenings_rv=(RecyclerView) view.findViewById(R.id.similarhappenings_rv);

        sliderPlaceImages = (SliderLayout) view.findViewById(R.id.sliderHappeningsImages);
        custom_indicator1 = (PagerIndicator) view.findViewById(R.id.custom_indicator1);
        rl_web=(RelativeLayout)view.findViewById(R.id.rl_web);
        rl_pho=(RelativeLayout)view.findViewById(R.id.rl_pho);

        // The map is a child fragment declared in the layout; getMapAsync later calls onMapReady,
        // which stores the GoogleMap that setPin needs.
        map_detail = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_detail);
        map_detail.getMapAsync(this);

        iv_search_map=(ImageView)view.findViewById(R.id.iv_search_map);

        iv_back5 = (ImageView) view.findViewById(R.id.iv_back5);
        // The contact section starts open with an up arrow and its flag cleared, so the first tap
        // on ll_contact collapses it.
        contacts_views.setVisibility(View.VISIBLE);
        imgahighlightsArw.setBackgroundResource(R.drawable.new_arrw_up);
        ishighlightsSelected=false;
    }

    /**
     * Wires navigation, the two collapsible sections, the phone and website links and the map
     * popup triggers; it runs once per onCreateView, after initialisation.
     */
    public void onClickListners() {
        iv_back5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment off the fragment manager's back stack.
                getFragmentManager().popBackStack();
            }
        });
        iv_search_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search and change-city both hand navigation to MainActivity's
                // exploreNearbyFragment.
                mainActivity.exploreNearbyFragment.replaceSearchFragment();
            }
        });
        ll_change_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mainActivity.exploreNearbyFragment.replaceLocationFragment();
            }
        });

        // The map row and the get_there label both open the same popup offering a map view or
        // directions.
        ll_map_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapPopup();
            }
        });
        get_there.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapPopup();
            }
        });
        // An empty listener makes the root layout clickable, so touches on it are consumed here
        // rather than reaching views beneath it.
        happenings_details_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_overview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening first calls close_allViews, so at most one section is open; tapping an
                // open section only closes it and resets its arrow.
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

        ll_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same one-open-at-a-time toggle as the overview, applied to the contact
                // section and its arrow.
                if (ishighlightsSelected) {
                    close_allViews();
                    contacts_views.setVisibility(View.VISIBLE);
                    imgahighlightsArw.setBackgroundResource(R.drawable.new_arrw_up);
                    ishighlightsSelected = false;


                } else {
                    contacts_views.setVisibility(View.GONE);
                    imgahighlightsArw.setBackgroundResource(R.drawable.new_arrw_dwn);
                    ishighlightsSelected = true;


                }

            }
        });

        phonetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is the trimmed displayed text, and an empty text does nothing;
                // without CALL_PHONE permission it requests that permission with request code 1
                // instead of calling.
                String num = phonetxt.getText().toString().trim();
                if(!num.equals("")) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + num));

                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);
                    }
                }

            }
        });
        webtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = webtxt.getText().toString().trim();
                if (!url.startsWith("https://") && !url.startsWith("http://")){
                    url = "http://" + url;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // The info row gets an empty listener, which makes it clickable but gives it no action.
        rl_place_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    /**
     * Collapses both sections, sets both arrows down and sets both flags to true, so the next tap
     * on either section opens it.
     */
    public void close_allViews()
    {
        tv_overview_discription.setVisibility(View.GONE);
        imgaOverviewArw.setBackgroundResource(R.drawable.new_arrw_dwn);
        isOverviewSelected = true;

        contacts_views.setVisibility(View.GONE);
        imgahighlightsArw.setBackgroundResource(R.drawable.new_arrw_dwn);
        ishighlightsSelected = true;
    }
    /**
     * Only writes a log line; the refresh receiver calls it before requesting the details again.
     */
    public void refresh() {
        Log.i("Refresh", "YES");
    }

    /**
     * Sends a one-element JSON array with the language id, the event_group_id and the current
     * coordinates stored as "longitude2" and "latitude2"; the action tag "getHappeningsDetails" is
     * what onResponse matches.
     */
    public void downloadTicketPlaceDetails() {
        if (CommonClass.hasInternetConnection(getActivity())) {
            String url = Constants.SERVER_URL + "json.php?action=getHappeningDetails";
            String json ="[{\"Lan_Id\":\""+mPreferences.getString("Lan_Id","")+"\",\"event_group_id\":\""+event_group_id+"\",\"Current_Longitude\":\""+mainActivity.getPreferences().getString("longitude2","")+"\",\"Current_Latitude\":\""+mainActivity.getPreferences().getString("latitude2","")+"\"}]";
            new PostSync(getActivity(), "getHappeningsDetails", NewHappeningsDetails.this).execute(url, json);
            System.out.println("getHappeningsDetails_json " + json);
        }
        else {
            // With no connection, no request is made and the NoInternet activity is started
            // instead.
            Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);

        }
    }
    /**
     * Only the "getHappeningsDetails" action is handled; exceptions other than JSONException
     * raised while filling the screen, such as a NumberFormatException from a non-numeric flag,
     * stop here and are printed.
     */
    @Override
    public void onResponse(String response, String action) {
        try {

            if (action.equalsIgnoreCase("getHappeningsDetails")) {
                downloadHappeningsDetailsResponse(response);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The reply must be a JSON object with an event_details object and event_image and
     * similar_event arrays; if any is missing, a JSONException is thrown before
     * setDetailInformation and nothing on screen changes.
     */
    public void downloadHappeningsDetailsResponse(String resultString) {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            happeningsDetailsmodel = new HappeningsDetailsmodel();
            happeningsDetailsmodel.setEvent_details(jsonObject.getJSONObject("event_details"));
            happeningsDetailsmodel.setEvent_image(jsonObject.getJSONArray("event_image"));
            happeningsDetailsmodel.setSimilar_event(jsonObject.getJSONArray("similar_event"));

            setDetailInformation(happeningsDetailsmodel);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the slider first, then the text rows, the flags, the map pin and the similar list from
     * one model; a JSONException in the second block leaves the rows after the failing key unset.
     */
    public void setDetailInformation(final HappeningsDetailsmodel details) {

        final JSONArray act_image = details.getEvent_image();
        if (act_image.length() >= 0)
        {
            // Auto-cycling is stopped in both branches; with zero or one image, a transformer
            // whose onTransform does nothing replaces the page animation.
            if (act_image.length() > 1)
                sliderPlaceImages.stopAutoCycle();
            else {
                sliderPlaceImages.stopAutoCycle();
                sliderPlaceImages.setPagerTransformer(false, new BaseTransformer() {
                    @Override
                    protected void onTransform(View view, float v) {
                    }
                });
            }
            // Existing slides are removed first, so a refreshed reply replaces the images instead
            // of adding to them.
            sliderPlaceImages.removeAllSliders();
            // Flattens the image array into one comma-separated string by stripping brackets and
            // quotes, so ["a","b"] becomes a,b, and undoing the "\/" that toString writes for "/".
            // The full-screen viewer gets this string as the other images.
            img_urls = act_image.toString().replace("[", "");
            img_urls = img_urls.replace("]", "");
            img_urls = img_urls.replace("\"", "");
            img_urls = img_urls.replace("\\/", "/");
            // Each array entry is read as a URL string and turned into a center-cropped slide with
            // its own click listener.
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
                                    // A tap adds the full-screen image fragment over R.id.fram1
                                    // with a back stack entry, so back returns here; besides the
                                    // event name, it passes the tapped image and img_urls, and the
                                    // other values are empty strings.
                                    ActivitiesFullPlaceImageViewActivity activitiesFullPlaceImageViewActivity = new ActivitiesFullPlaceImageViewActivity();
                                    Bundle bundle = new Bundle();
                                    try {
                                        bundle.putString("nearBy_id","");
                                        bundle.putString("nearBy_group_id","");
                                        bundle.putString("nearBy_Fav_id","");
                                        bundle.putString("nearBy_name",details.getEvent_details().getString("event_name"));
                                        bundle.putString("nearBy_longi","");
                                        bundle.putString("nearBy_lati","");
                                        bundle.putString("loc_name","");
                                        bundle.putString("nearBy_main_image",imageUrl);
                                        bundle.putString("nearBy_other_images",img_urls);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    activitiesFullPlaceImageViewActivity.setArguments(bundle);
                                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fram1, activitiesFullPlaceImageViewActivity).addToBackStack(FullPlaceImageViewActivity.class.getSimpleName()).commit();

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


        try {
            txt_cat_name.setText(details.getEvent_details().getString("event_cat_name"));
            tv_full_name.setText(details.getEvent_details().getString("event_name"));
            tv_info.setText(details.getEvent_details().getString("event_address"));
            // Selecting the name and address views lets a marquee ellipsize, if the layout sets
            // one, scroll long text.
            tv_full_name.setSelected(true);
            tv_full_name.requestFocus();
            tv_info.setSelected(true);
            tv_info.requestFocus();

            tv_overview_discription.setText(details.getEvent_details().getString("event_overview"));
            ticket_txt.setText(details.getEvent_details().getString("event_date"));
            ticket_txt.setTextColor(getResources().getColor(R.color.mBlue));
            // The distance shows the server value, a space and the localized "KM" label, for
            // example "3.2" followed by that label.
            distance_txt.setText(details.getEvent_details().getString("event_distance")+" "+Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"KM"));
            // An entry type of "0" shows the localized "Free" label; an empty or other numeric
            // value shows the prefix followed by event_price, and a non-numeric value throws
            // NumberFormatException.
            if (!details.getEvent_details().getString("event_entry_type").equals("") && Integer.parseInt(details.getEvent_details().getString("event_entry_type")) == 0) {
                freetxt.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "Free"));
            } else {
                freetxt.setText("AED" + details.getEvent_details().getString("event_price"));
            }
            timetxt.setText(details.getEvent_details().getString("event_time"));
            // The phone row shows only for a value that is not "null", not empty and longer than
            // four characters; for example "1234" hides the row.
            if (!details.getEvent_details().getString("event_contact_no").equals("null") && !details.getEvent_details().getString("event_contact_no").equals("") && details.getEvent_details().getString("event_contact_no").length() > 4)
                phonetxt.setText(details.getEvent_details().getString("event_contact_no"));
            else
                rl_pho.setVisibility(View.GONE);

            // The website row needs more than four characters, so the text "null" (four
            // characters) and an empty string both hide it.
            if (details.getEvent_details().getString("event_website").length() > 4)
                webtxt.setText(details.getEvent_details().getString("event_website"));
            else
                rl_web.setVisibility(View.GONE);

            // Logs an analytics event for this page, tagged with the event name.
            AnalyticsEvents.custom_event(Constants.HappeningsDetailsPage,"",details.getEvent_details().getString("event_name"));

            // A value of "1" for event_entry_child or event_entry_disabled shows that row and its
            // parent items_status_layout; an empty string skips the check.
            if (!details.getEvent_details().getString("event_entry_child").equals("") && Integer.parseInt(details.getEvent_details().getString("event_entry_child")) == 1) {
                rl_goodkids.setVisibility(View.VISIBLE);
                items_status_layout.setVisibility(View.VISIBLE);
            }
            if (!details.getEvent_details().getString("event_entry_disabled").equals("") && Integer.parseInt(details.getEvent_details().getString("event_entry_disabled")) == 1) {
                items_status_layout.setVisibility(View.VISIBLE);
                rl_gooddet.setVisibility(View.VISIBLE);
            }

            ll_map_View.setVisibility(View.VISIBLE);
            // Empty coordinate strings leave the fields unchanged before setPin draws from them.
            if(!details.getEvent_details().getString("event_latitude").equals(""))
                latitude = Double.parseDouble(details.getEvent_details().getString("event_latitude"));
            if(!details.getEvent_details().getString("event_longitude").equals(""))
                longitude = Double.parseDouble(details.getEvent_details().getString("event_longitude"));
            setPin();

            // With no similar events, a localized "no_more_events" message is shown and no adapter
            // is set; otherwise a new adapter wraps the array.
            if(details.getSimilar_event().length()==0) {
                no_eventstext.setVisibility(View.VISIBLE);
                no_eventstext.setText(Constants.showMessage(getActivity(), mPreferences.getString("Lan_Id", ""), "no_more_events"));
            }
            else
            {
                similarPlacesAdapter = new SimilarPlacesAdapter(getActivity(), details.getSimilar_event());
                similarhappenings_rv.setAdapter(similarPlacesAdapter);
            }

            // Scrolls back to the top, so a refreshed or newly opened event starts at its header.
            similar_scroll.scrollTo(0, 0);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the static map from latitude and longitude and makes any tap on it open the map
     * popup; any failure, such as a null map, is only printed.
     */
    public void setPin()
    {
        try {
            // Clearing first removes the previous pin and listeners' target, so a refresh leaves
            // only one marker.
            map.clear();
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            // Centers on the event at zoom level 10 with controls, toolbar, compass, location
            // button and all gestures turned off, so the map acts as a fixed preview.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 10));
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setAllGesturesEnabled(false);
            map.setTrafficEnabled(true);
            // The anchor 0.5, 0.5 puts the center of the pin image on the coordinate rather than
            // its bottom edge.
            marker = map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                    .snippet("0")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.new_pin)).anchor(0.5f, 0.5f));
            b.include(marker.getPosition());

            // Returning false from the marker listener lets the map's default marker handling run
            // as well as the popup.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    openMapPopup();
                    return false;
                }
            });
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    openMapPopup();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Shows a full-screen popup with three choices: open the event location in a maps app, get
     * directions from the current position, or cancel; each choice dismisses the popup.
     */
    private void openMapPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUp = layoutInflater.inflate(R.layout.popup_map_defult,null);
        int popupWidth = WindowManager.LayoutParams.MATCH_PARENT;
        int popupHeight = WindowManager.LayoutParams.MATCH_PARENT;
        // The popup is created unfocusable, then set touchable and focusable before
        // showAtLocation, so it receives input while shown.
        popupWindow = new PopupWindow(popUp, popupWidth, popupHeight, false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popUp, Gravity.CENTER, 0, 0);
        relativeLayout_map = (RelativeLayout) popUp.findViewById(R.id.map_rl);
        relativeLayout_direction = (RelativeLayout) popUp.findViewById(R.id.direction_rl);
        relativeLayout_cancel = (RelativeLayout) popUp.findViewById(R.id.cancel_rl);

        seeplace_textview=(NormalTextView) popUp.findViewById(R.id.seeplaceid);
        // Popup labels are localized the same way as the fragment's labels, through
        // Constants.showMessage and the stored "Lan_Id".
        seeplace_textview.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"LOCATION_ON_MAP"));
        choose_textview=(NormalTextView) popUp.findViewById(R.id.choose_optid);
        choose_textview.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"Choose_option"));
        view_Map_Button=(NormalTextView) popUp.findViewById(R.id.view_mapid);
        view_Map_Button.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"View_in_map"));
        get_Direction_Button=(NormalTextView) popUp.findViewById(R.id.get_directionid);
        get_Direction_Button.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"Get_direction"));
        cancel_Button=(NormalTextView) popUp.findViewById(R.id.cancelid);
        cancel_Button.setText(Constants.showMessage(getActivity(),mPreferences.getString("Lan_Id",""),"Cancel"));

        relativeLayout_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a maps query from the event's latitude and longitude, starts a view
                // intent for it, and then dismisses the popup.
                String uri = String.format("http://maps.google.com/maps?q=loc:" + String.valueOf(latitude) + "," + String.valueOf(longitude));
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        relativeLayout_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A GPSTracker gives the current position; if it cannot get one, a settings alert
                // is shown; otherwise the URI carries the current position and the event as the
                // destination, and the popup is dismissed in both cases.
                final GPSTracker gpsTracker = new GPSTracker(getActivity());
                if (!gpsTracker.canGetLocation()) {
                    gpsTracker.showSettingsAlert();
                } else {

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude() + "&daddr=" + String.valueOf(latitude) + "," + String.valueOf(longitude)));
                    startActivity(intent);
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
     * Only stores the map; a pin appears once setPin runs after this, from setDetailInformation or
     * a state restore.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
    }

    /**
     * Coordinates and the map fragment's state are saved only when the map is ready; onCreateView
     * reads them back under "lat" and "lan".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (map != null) {
            outState.putDouble("lat", latitude);
            outState.putDouble("lan", longitude);
            map_detail.onSaveInstanceState(outState);
        }
    }
    /**
     * Binds one row per element of the similar_event array; tapping a row's image opens that
     * event's details through exploreNearbyFragment with the same locationName.
     */
    class SimilarPlacesAdapter extends RecyclerView.Adapter<NewHappeningsDetails.SimilarPlacesAdapter.ViewHolder> {

        JSONArray similarEvents;
        Activity activity;

        public SimilarPlacesAdapter(Activity activity, JSONArray similarEvents) {
            this.similarEvents = similarEvents;
            this.activity = activity;
        }

        @Override
        public NewHappeningsDetails.SimilarPlacesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.new_similar_places_recycler, viewGroup, false);
            return new  NewHappeningsDetails.SimilarPlacesAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NewHappeningsDetails.SimilarPlacesAdapter.ViewHolder viewHolder, int i) {
            try {
                // Each element must be a JSON object with event_name, event_image and
                // event_group_id; a JSONException is printed and leaves the row partly bound.
                final JSONObject object = (JSONObject) similarEvents.get(i);

                viewHolder.similar_place_name_txt.setText(object.getString("event_name"));
                viewHolder.similar_place_name_txt.setSelected(true);
                viewHolder.similar_place_name_txt.requestFocus();

                // The image is loaded only for a non-empty URL, with Glide caching it on disk for
                // later binds; an empty one clears the image a recycled row still holds.
                String imageUrl = object.getString("event_image");
                // The image is loaded only for a non-empty URL, with Glide caching it on disk for
                // later binds; an empty one clears the image a recycled row still holds.
                if (imageUrl != null && !imageUrl.equals("")) {
                    Glide.with(activity).load(imageUrl).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)).into(viewHolder.similar_place_img);
                } else {
                    Glide.with(activity).clear(viewHolder.similar_place_img);
                }

                // The listener captures this row's object, so a tap opens the event bound at the
                // time of the tap even after the row is recycled and rebound.
                viewHolder.similar_place_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            mainActivity.exploreNearbyFragment.replaceHappeningsDetailsFragment(object.getString("event_group_id"),locationName);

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
            // The row count is the array's length, so an empty array gives an empty list.
            return similarEvents.length();
        }

        /**
         * Holds the name and image views found once per inflated row, so binding does not search
         * the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            NormalTextView similar_place_name_txt;
            ImageView similar_place_img;

            public ViewHolder(View v) {
                super(v);
                similar_place_name_txt=(NormalTextView)v.findViewById(R.id.similar_place_name_txt);
                similar_place_img=(ImageView)v.findViewById(R.id.similar_place_img);
            }
        }
    }
    
}
