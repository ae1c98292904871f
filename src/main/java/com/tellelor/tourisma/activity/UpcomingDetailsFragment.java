/*
 * Shows the details of one booked activity, identified by the "ticketPayId" argument, with a small
 * map of where it takes place. onCreateView binds the views, reads the language id and sends a
 * getActivityDetailByPayId request through PostSyncLang. The reply comes back through onResponse
 * into upcomingDetails_Response, which fills the text fields, picks pickup or activity
 * coordinates, calls setPin and loads the QR image. The map arrives on its own path through
 * getMapAsync into onMapReady, and the two paths share googleMap and the coordinate fields, so the
 * pin is drawn by whichever of them arrives second. Tapping the map area opens a popup that offers
 * an external map, directions from the device's position, or cancel.
 */
package com.tellelor.tourisma.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.postsync.PostSyncLang;
import com.tellelor.tourisma.postsync.post_sync_lang;
import com.tellelor.tourisma.utils.CommonClass;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.GPSTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingDetailsFragment extends Fragment implements post_sync_lang.ResponseHandler,OnMapReadyCallback {
    private ImageView backImg;
    private NormalTextView txtDate, txtTime, txtPlaceName, txtBookingId, txtName, txtTicketDesc, txtPersonName, txtQty,
            txtAmount,booking_id,qty_id,amount_txt;
    private NormalTextView txtTitle,loc_on_map_txt;
    MainActivity mainActivity;
    private PopupWindow popupWindow;
    private RelativeLayout relativeLayout_map, relativeLayout_cancel, relativeLayout_direction;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private Marker locationMapMarker;
    /**
     * Both stay null until a reply is parsed; onMapReady treats a non-null latitude as the sign
     * that the details have arrived.
     */
    private Double locationMapLatitude, locationMapLongitude;
    private ImageView imgBarcode;
    /**
     * Read from the fragment arguments and sent to the server as act_pay_id.
     */
    String ticketPayId;
    private GoogleMap googleMap;
    private LinearLayout ll_map_View;
    private NormalTextView seeplace_textview,choose_textview,view_Map_Button,get_Direction_Button,cancel_Button;
    private SupportMapFragment locationMap;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // get activity
        mainActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upcoming_details, container, false);
        // initialView runs before mPreferences is assigned, so it must not use mPreferences; its
        // labels read Lan_Id through mainActivity.getPreferences() instead.
        initialView(view);
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // getArguments() must be non-null here or this line throws; a missing key gives null,
        // which the request then carries as the text null.
        ticketPayId = getArguments().getString("ticketPayId");
        // Must come after mPreferences is set, because the request body reads Lan_Id from it.
        upcomingDetails();
        onClickListners();
        return view;
    }

    @Override
    public void onPause(){
        super.onPause();
        // The map fragment is removed on every pause, and onResume adds it back into the
        // ll_map_View container.
        getChildFragmentManager().beginTransaction().remove(locationMap).commit();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The map fragment that onPause removed is added back and asked for its map again.
        if (!locationMap.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_map_View, locationMap).commit();
            locationMap.getMapAsync(this);
        }
    }

    private void initialView(View v){
        // The map fragment comes from the inflated layout. getMapAsync delivers the map later, so
        // googleMap can still be null when setPin first runs; onMapReady then draws the pin.
        locationMap = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_detail);
        locationMap.getMapAsync(this);
        ll_map_View = (LinearLayout) v.findViewById(R.id.ll_map_View);
        loc_on_map_txt = (NormalTextView) v.findViewById(R.id.loc_on_map_txt);
        txtDate = (NormalTextView) v.findViewById(R.id.txtDate);
        txtTime = (NormalTextView) v.findViewById(R.id.txtTime);
        txtPlaceName = (NormalTextView) v.findViewById(R.id.txtPlaceName);
        txtBookingId = (NormalTextView) v.findViewById(R.id.txtBookingId);

        booking_id = (NormalTextView) v.findViewById(R.id.booking_id);
        // Each label is looked up by key for the stored language id, with an empty id when none is
        // stored.
        booking_id.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences()
                .getString("Lan_Id", ""), "Booking ID"));
        txtName = (NormalTextView) v.findViewById(R.id.txtName);
        txtName.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences()
                .getString("Lan_Id", ""), "nametost"));

        qty_id = (NormalTextView)v.findViewById(R.id.qty_id);
        qty_id.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences()
                .getString("Lan_Id", ""), "Qty"));

        amount_txt = (NormalTextView)v.findViewById(R.id.amount_txt);
        amount_txt.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences()
                .getString("Lan_Id", ""), "Amount Paid"));

        txtTicketDesc = (NormalTextView) v.findViewById(R.id.txtTicketDesc);
        txtTicketDesc.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences()
                .getString("Lan_Id", ""), "Show this ticket while check into the park"));
        txtPersonName = (NormalTextView) v.findViewById(R.id.txtPersonName);
        txtQty = (NormalTextView) v.findViewById(R.id.txtQty);
        txtAmount = (NormalTextView) v.findViewById(R.id.txtAmount);
        txtTitle = (NormalTextView) v.findViewById(R.id.txtTitle);
        backImg = (ImageView) v.findViewById(R.id.backImg);
        imgBarcode = (ImageView) v.findViewById(R.id.imgBarcode);
    }
    public void onClickListners() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops this fragment off the host's back stack, returning to the screen that
                // added it.
                getFragmentManager().popBackStack();
            }
        });

        ll_map_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMapPopup();
            }
        });
    }

    private void upcomingDetails() {
        if (CommonClass.hasInternetConnection(getActivity())) {
            String URL = Constants.SERVER_URL + "json.php?action=getActivityDetailByPayId";
            // Builds a one-element JSON array by hand; for Lan_Id "1" and ticketPayId "57" it
            // yields [{"Lan_Id":"1","act_pay_id":"57"}].
            String json = "[{" + "\"Lan_Id\"" + ":" + "\"" + mPreferences.getString("Lan_Id","") + "\"" + "," +
                    "\"act_pay_id\"" + ":" + "\"" + ticketPayId + "\"}]";
            System.out.println("getActivityDetailByPayId_json " + json);
            // The tag "getActivityDetailByPayId" must match the name onResponse compares against,
            // or the reply is ignored.
            PostSyncLang ad = new PostSyncLang(getActivity(), "getActivityDetailByPayId", this);
            ad.execute(URL, json);
        } else {
            // Offline, no request is sent and the fields stay empty while the NoInternet screen
            // opens.
            Intent intent = new Intent(getActivity(), NoInternet.class);
            startActivity(intent);
        }

    }

    /**
     * Expects an object whose "result" object holds every key read below; the first missing key
     * throws JSONException, which skips the rest, including setPin and the QR image.
     */
    public  void upcomingDetails_Response(String response){
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject ActivityDetailByPayIdJsonObject = obj.getJSONObject("result");
            txtDate.setText(ActivityDetailByPayIdJsonObject.getString("act_date"));
            txtTime.setText(ActivityDetailByPayIdJsonObject.getString("act_time"));
            txtTitle.setText(ActivityDetailByPayIdJsonObject.getString("act_name"));
            txtPlaceName.setText(ActivityDetailByPayIdJsonObject.getString("act_name"));
            txtPlaceName.setSelected(true);
            txtPlaceName.requestFocus();
            txtBookingId.setText(ActivityDetailByPayIdJsonObject.getString("act_book_id"));
            txtQty.setText(ActivityDetailByPayIdJsonObject.getString("total_count"));
            txtPersonName.setText(ActivityDetailByPayIdJsonObject.getString("act_user_name"));
            // The amount gets a fixed currency prefix, so total_amt "150" shows as "AED 150".
            txtAmount.setText("AED " + ActivityDetailByPayIdJsonObject.getString("total_amt"));
            //if pickupGrouId is not equl 0 then we show pickUp details or others we show
            //normal lat and long
            if (!ActivityDetailByPayIdJsonObject.getString("act_pickup_group_id").equals("0")) {
                // pickupGroup Available
                JSONObject pickupDetailsJsonObject = ActivityDetailByPayIdJsonObject.getJSONObject("pickup_details");
                // This literal is replaced at once by the localized text on the next line.
                loc_on_map_txt.setText("Pick up location");
                loc_on_map_txt.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences()
                        .getString("Lan_Id", ""), "PICK_UP_LOCATION"));
                // Empty strings are skipped so parseDouble is never given ""; a skipped value
                // keeps its earlier state, null on a first load. A non-numeric value throws
                // NumberFormatException, which this catch does not take but onResponse's catch
                // does.
                if (!pickupDetailsJsonObject.getString("act_pickup_latitude").equals("")) {
                    locationMapLatitude = Double.parseDouble(pickupDetailsJsonObject.getString("act_pickup_latitude"));
                }
                if (!pickupDetailsJsonObject.getString("act_pickup_longitude").equals("")) {
                    locationMapLongitude = Double.parseDouble(pickupDetailsJsonObject.getString("act_pickup_longitude"));
                }
            } else {
                loc_on_map_txt.setText("Location on map");
                loc_on_map_txt.setText(Constants.showMessage(getActivity(), mainActivity.getPreferences()
                        .getString("Lan_Id", ""), "LOCATION_ON_MAP"));
                if (!ActivityDetailByPayIdJsonObject.getString("act_lat").equals("")) {
                    locationMapLatitude = Double.parseDouble(ActivityDetailByPayIdJsonObject.getString("act_lat"));
                }
                if (!ActivityDetailByPayIdJsonObject.getString("act_long").equals("")) {
                    locationMapLongitude = Double.parseDouble(ActivityDetailByPayIdJsonObject.getString("act_long"));
                }
            }
            // The map may not be ready yet; setPin absorbs that case and onMapReady draws the pin
            // later.
            setPin();
            // Runs after setPin, which catches its own exceptions, so a map failure does not stop
            // the QR image from loading.
            Picasso.with(getActivity()).load( ActivityDetailByPayIdJsonObject.getString("qr_image")).into(imgBarcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String result, String methodName) {
        try {
            // Replies are routed by the tag given to PostSyncLang, compared without regard to
            // case.
            if (methodName.equalsIgnoreCase("getActivityDetailByPayId")) {
                upcomingDetails_Response(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap1) {
        // Stored for setPin, which draws the pin at once if the details arrived before the map.
        googleMap = googleMap1;
        if (locationMapLatitude != null) setPin();
    }

    /**
     * Needs googleMap and both coordinates; if the map has not arrived yet the first call on
     * googleMap throws and the catch below absorbs it.
     */
    public void setPin() {
        try {
            // Clearing first leaves a single pin when setPin runs more than once, for example once
            // from the reply and again from onMapReady after a resume.
            googleMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Centres the camera on the location at zoom 10 before the marker is added.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationMapLatitude, locationMapLongitude), 10.0f));
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            // With every gesture off the map works as a still preview; taps reach only the marker
            // and map click listeners set below.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.setTrafficEnabled(true);
            locationMapMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(locationMapLatitude, locationMapLongitude)).snippet("0").icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.new_pin)).anchor(0.5f, 0.5f));
            builder.include(locationMapMarker.getPosition());
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    openMapPopup();
                    // Returning false keeps the Maps default marker behaviour, such as moving the
                    // camera to the marker, running alongside the popup.
                    return false;
                }
            });
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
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
     * Each call inflates a new full-screen, focusable popup and replaces the popupWindow field,
     * which the three row handlers dismiss.
     */
    private void openMapPopup() {
        // initialize a pop up window type
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate the custom popup layout
        View inflatedView = layoutInflater.inflate(R.layout.popup_map_defult, null, false);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        popupWindow = new PopupWindow(inflatedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
        relativeLayout_map = (RelativeLayout) inflatedView.findViewById(R.id.map_rl);
        relativeLayout_direction = (RelativeLayout) inflatedView.findViewById(R.id.direction_rl);
        relativeLayout_cancel = (RelativeLayout) inflatedView.findViewById(R.id.cancel_rl);

        seeplace_textview = (NormalTextView) inflatedView.findViewById(R.id.seeplaceid);
        // The popup labels use the same Lan_Id as the screen, read here from mPreferences, which
        // is already set by the time a tap can occur.
        seeplace_textview.setText(Constants.showMessage(getActivity(), mPreferences
                .getString("Lan_Id", ""), "LOCATION_ON_MAP"));

        choose_textview = (NormalTextView) inflatedView.findViewById(R.id.choose_optid);
        choose_textview.setText(Constants.showMessage(getActivity(), mPreferences
                .getString("Lan_Id", ""), "Choose_option"));

        view_Map_Button = (NormalTextView) inflatedView.findViewById(R.id.view_mapid);
        view_Map_Button.setText(Constants.showMessage(getActivity(), mPreferences
                .getString("Lan_Id", ""), "View_in_map"));

        get_Direction_Button = (NormalTextView) inflatedView.findViewById(R.id.get_directionid);
        get_Direction_Button.setText(Constants.showMessage(getActivity(), mPreferences
                .getString("Lan_Id", ""), "Get_direction"));

        cancel_Button = (NormalTextView) inflatedView.findViewById(R.id.cancelid);
        cancel_Button.setText(Constants.showMessage(getActivity(), mPreferences
                .getString("Lan_Id", ""), "Cancel"));
        relativeLayout_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a map link for the pin; for 25.2 and 55.3 the query is q=loc:25.2,55.3,
                // and a coordinate that was never set appears as null.
                String uri = String.format("http://maps.google.com/maps?q=loc:" + String.valueOf(locationMapLatitude) + "," + String.valueOf(locationMapLongitude));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        //direction_rl
        relativeLayout_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // create class object
                GPSTracker gps = new GPSTracker(getActivity());
                // check if GPS enabled
                if (gps.canGetLocation()) {
                    // Passes the device's current position as the query and the activity
                    // coordinates as daddr, so the external maps app can route between them.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:" + gps.getLatitude() + "," + gps.getLongitude() + "&daddr=" + locationMapLatitude + "," + locationMapLongitude));
                    startActivity(intent);
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                }
                // The popup closes in both branches, including after the settings alert is shown.
                popupWindow.dismiss();
            }
        });
        relativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
