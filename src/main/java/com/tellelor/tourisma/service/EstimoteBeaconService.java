/*
 * Watches one fixed beacon region in the background and reports a beacon to the server when a
 * different one is seen. onCreate sets the monitoring listener first, then connects the beacon
 * manager and starts monitoring only once its service is ready. On region entry, the first beacon
 * in the list is compared by minor value with the minor stored in preferences; only a changed
 * minor is stored and posted. sendBeaconToServer builds a model, turns it into JSON with Gson and
 * posts it with immediate priority. onDestroy disconnects the manager.
 */
package com.tellelor.tourisma.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.Request;
import com.estimote.coresdk.observation.region.beacon.BeaconRegion;
import com.estimote.coresdk.recognition.packets.Beacon;
import com.estimote.coresdk.service.BeaconManager;
import com.tellelor.tourisma.models.BeaconModel;
import com.tellelor.tourisma.utils.AIE_U_REST_API;
import com.tellelor.tourisma.utils.Constants;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EstimoteBeaconService extends Service {

    private BeaconManager beaconManager;
    /**
     * Holds the JSON from the latest sendBeaconToServer call; each call overwrites it.
     */
    String beaconsJson;

    @Override
    public void onCreate() {
        super.onCreate();
        beaconManager = new BeaconManager(getApplicationContext());

        // The listener is set before connect, so it is in place before monitoring starts in
        // onServiceReady.
        beaconManager.setMonitoringListener(new BeaconManager.BeaconMonitoringListener() {
            @Override
            public void onEnteredRegion(BeaconRegion region, List<Beacon> list) {
                // An empty beacon list sends nothing and leaves the stored minor as it was.
                if (!list.isEmpty()) {
                    Beacon nearestBeacon = list.get(0);
                    // Only report a beacon whose minor differs from the last one reported
                    if(!Prefs.getString(Constants.minor_background,"").equals(String.valueOf(nearestBeacon.getMinor()))){
                        // The minor is stored before the post, whether or not the post succeeds;
                        // e.g. with "12" stored, minor 12 is skipped, while minor 7 stores "7" and
                        // is sent.
                        Prefs.putString(Constants.minor_background, String.valueOf(nearestBeacon.getMinor()));
                        sendBeaconToServer(nearestBeacon);
                    }

                }
            }

            @Override
            public void onExitedRegion(BeaconRegion region) {
            }
        });

        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override public void onServiceReady() {
                // With major and minor both null, the region matches any major and minor under
                // this UUID.
                beaconManager.startMonitoring(new BeaconRegion("monitored region",
                        UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D"),
                        null, null));

            }
        });

    }



    @Override
    public void onDestroy() {
        // Stops monitoring and lets go of the beacon service.
        beaconManager.disconnect();
        super.onDestroy();
    }

    /**
     * Copies UUID, major and minor as strings, adds background flag "1", language id "6" and the
     * FCM token from preferences (empty if unset), then posts the model.
     */
    public void sendBeaconToServer(Beacon nearestBeacon){
        BeaconModel beaconModel = new BeaconModel();
        beaconModel.setUUID(String.valueOf(nearestBeacon.getProximityUUID()));
        beaconModel.setMajor(String.valueOf(nearestBeacon.getMajor()));
        beaconModel.setMinor(String.valueOf(nearestBeacon.getMinor()));
        beaconModel.setBackground("1");
        beaconModel.setLan_Id("6");
        beaconModel.setDeviceToken(Prefs.getString(Constants.fcm_regid,""));
        Gson gson = new Gson();
        beaconsJson = gson.toJson(beaconModel);
        String url = Constants.SERVER_URL + "json.php?action=BeaconDetailsAndroid";
        // If the Gson output fails to parse, parm stays null and is still passed to post.
        JSONObject parm = null;
        try {
            parm = new JSONObject(beaconsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback ignores both the success flag and the response.
        new AIE_U_REST_API().post(url, parm, new AIE_U_REST_API.OnRestCallback() {
            @Override
            public void onRestResponse(boolean success, JSONObject jsonObject) {

            }
        }, Request.Priority.IMMEDIATE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("ResolverActivity", "In Background");
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }
}
