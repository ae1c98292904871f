/*
 * Lists the paintings of a place and watches for nearby beacons. The painting list comes from the
 * launching intent and is shown in a RecyclerView; tapping a row opens BeaconPaintDetails for that
 * painting. While the screen is resumed, the Estimote BeaconManager ranges a fixed region. When
 * the first beacon's minor differs from the one stored in Prefs, a floating button offers to
 * switch to it. Pressing the button stores that minor, posts the beacon to the server, then starts
 * a new BeaconsList with the returned place, beacon id and paintings and finishes this one.
 */
package com.tellelor.tourisma.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.estimote.coresdk.observation.region.beacon.BeaconRegion;
import com.estimote.coresdk.recognition.packets.Beacon;
import com.estimote.coresdk.service.BeaconManager;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.adapters.BeaconsListAdapter;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.models.BeaconModel;
import com.tellelor.tourisma.models.PaintDetailsModel;
import com.tellelor.tourisma.utils.AIE_U_REST_API;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconsList extends Activity {

    /**
     * Replaced by the intent's list in onCreate, and by a freshly built list when a server reply
     * arrives.
     */
    ArrayList<PaintDetailsModel> paintDetailsModels = new ArrayList<>();
    NormalTextView txtTitle;
    ImageView img_close;
    RecyclerView beacons_rv;
    String title, beaconId, beaconsJson;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private FloatingActionButton fab;
    private BeaconManager beaconManager;
    private BeaconRegion region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beacons_list);

        mPreferences = getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        Intent intent = getIntent();
        // The extra must hold a serialised ArrayList of PaintDetailsModel; if the extra is
        // missing, this gives null.
        paintDetailsModels = (ArrayList<PaintDetailsModel>) intent.getSerializableExtra("paintDetailsArray");
        title = intent.getStringExtra("title");
        beaconId = intent.getStringExtra("Beacon_Id");

        initialization();
        onClickListners();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        beacons_rv.setLayoutManager(linearLayoutManager);
        // Rows are bound from the list passed in here, and the click listener later reads them
        // back through the adapter's static paintDetailsModels field.
        beacons_rv.setAdapter(new BeaconsListAdapter(BeaconsList.this, paintDetailsModels));

        beaconManager = new BeaconManager(this);
        beaconManager.setRangingListener(new BeaconManager.BeaconRangingListener() {
            @Override
            public void onBeaconsDiscovered(BeaconRegion beaconRegion, List<Beacon> beacons) {
                if (!beacons.isEmpty()) {
                    // Only the first beacon in the ranging result is used, and it is treated as
                    // the nearest.
                    final Beacon nearestBeacon = beacons.get(0);
                    // Minors are compared as strings. If the stored minor is "12" and the first
                    // beacon's minor is 12, the button hides because this screen already belongs
                    // to that beacon; any other minor shows the button.
                    if(Prefs.getString(Constants.minor,"").equals(String.valueOf(nearestBeacon.getMinor()))){
                        fab.setVisibility(View.GONE);
                    }else{
                        fab.setVisibility(View.VISIBLE);

                        // The listener is replaced on every ranging callback, so a click always
                        // acts on the most recently seen first beacon.
                        fab.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Prefs.putString(Constants.minor,String.valueOf(nearestBeacon.getMinor()));
                                sendBeaconToServer(nearestBeacon);
                            }
                        });
                    }

                } else
                {
                    // With no beacons in range the stored minor is blanked, so the next beacon
                    // found shows the button again, even if it is the same one.
                    fab.setVisibility(View.GONE);
                    Prefs.putString(Constants.minor,"");
                }
            }
        });
        // Both major and minor are null, so the region matches every beacon under the given
        // proximity UUID.
        region = new BeaconRegion("ranged region",
                UUID.fromString("4C1893B1-E473-4B74-AD77-832120290F62"), null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ranging can only start once the service is ready, which is why startRanging runs inside
        // the callback rather than straight after connect.
        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                beaconManager.startRanging(region);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops ranging and hides the button; onResume connects and starts
        // ranging again.
        beaconManager.stopRanging(region);
        fab.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Releases the service connection made in onResume, before the activity itself is torn
        // down.
        beaconManager.disconnect();
        super.onDestroy();
    }

    public void initialization() {
        txtTitle = (NormalTextView) findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        img_close = (ImageView) findViewById(R.id.img_close);
        beacons_rv = (RecyclerView) findViewById(R.id.beacons_rv);
        fab = (FloatingActionButton) findViewById(R.id.fab);
    }

    public void onClickListners() {
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanking the stored minor on close means the next list that opens will offer the
                // current beacon again.
                Prefs.putString(Constants.minor,"");
                BeaconsList.this.finish();
            }
        });

        beacons_rv.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BeaconsList.this, BeaconPaintDetails.class);
                // Reads the tapped row through BeaconsListAdapter's static list, which must hold
                // the same items as the list shown here.
                intent.putExtra("paintName", BeaconsListAdapter.paintDetailsModels.get(position).getPaint_Name());
                intent.putExtra("paintGroupId", BeaconsListAdapter.paintDetailsModels.get(position).getPaint_Group_Id());
                intent.putExtra("Beacon_Id", beaconId);
                startActivity(intent);
            }
        }));
    }

    public void sendBeaconToServer(Beacon nearestBeacon) {
        BeaconModel beaconModel = new BeaconModel();
        beaconModel.setUUID(String.valueOf(nearestBeacon.getProximityUUID()));
        beaconModel.setMajor(String.valueOf(nearestBeacon.getMajor()));
        beaconModel.setMinor(String.valueOf(nearestBeacon.getMinor()));
        beaconModel.setBackground("0");
        beaconModel.setLan_Id(mPreferences.getString("Lan_Id", ""));
        // The language id and the FCM token both come from stored preferences; each falls back to
        // an empty value when it is unset.
        beaconModel.setDeviceToken(Prefs.getString(Constants.fcm_regid, ""));

        Gson gson = new Gson();
        // The model is serialised by Gson and parsed back into a JSONObject, because the REST
        // helper takes a JSONObject body. If parsing fails, parm stays null and is passed on as
        // null.
        beaconsJson = gson.toJson(beaconModel);

        String URL = Constants.SERVER_URL + "json.php?action=BeaconDetailsAndroid";

        JSONObject parm = null;
        try {
            parm = new JSONObject(beaconsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new AIE_U_REST_API().post(URL, parm, new AIE_U_REST_API.OnRestCallback() {
            @Override
            public void onRestResponse(boolean success, JSONObject jsonObject) {
                // A failed request does nothing here. Because the new minor was already stored
                // before sending, the next ranging callback that sees the same beacon hides the
                // button.
                if (success) {
                    Gson gson = new Gson();
                    // A new list is built instead of clearing the old one, so the list held by the
                    // current adapter is left untouched.
                    paintDetailsModels = new ArrayList<>();
                    try {
                        String placeName = jsonObject.getString("Place_Name");
                        String beaconId = jsonObject.getString("Beacon_Id");
                        JSONArray paintDetails_jsonArray = jsonObject.getJSONArray("Paint_Details");
                        for (int i = 0; i < paintDetails_jsonArray.length(); i++) {
                            PaintDetailsModel paintDetailsModel = gson.fromJson(paintDetails_jsonArray.get(i).toString(), PaintDetailsModel.class);
                            paintDetailsModels.add(paintDetailsModel);
                        }

                        // The new data is shown by starting another BeaconsList and finishing this
                        // one, so onCreate runs again with the returned extras.
                        Intent intent = new Intent(BeaconsList.this, BeaconsList.class);
                        intent.putExtra("title", placeName);
                        intent.putExtra("Beacon_Id", beaconId);
                        // getSerializableExtra can only read this back if PaintDetailsModel is
                        // Serializable, since ArrayList itself is.
                        intent.putExtra("paintDetailsArray", paintDetailsModels);
                        startActivity(intent);
                        BeaconsList.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Request.Priority.IMMEDIATE);
    }
}
