/*
 * Sends the device's location to the server every five minutes while the service runs. onCreate
 * creates a GPSTracker and schedules a Timer task that calls sendLatLongToServer on the timer's
 * own thread. Each call reads latitude and longitude from the tracker and adds the FCM token,
 * device type "android" and language id "6". It then turns the model into JSON with Gson and posts
 * it, ignoring the reply. onDestroy cancels the timer.
 */
package com.tellelor.tourisma.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.tellelor.tourisma.models.NotificationModel;
import com.tellelor.tourisma.utils.AIE_U_REST_API;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.GPSTracker;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationService extends Service {

    private Timer timer = new Timer();
    private GPSTracker gpsTracker;
    /**
     * If building the JSON throws, this keeps the previous call's value, or null on the first
     * call.
     */
    String notificationJson;

    @Override
    public void onCreate() {
        super.onCreate();
        gpsTracker = new GPSTracker(getApplicationContext());
        // Zero delay gives a first send right after creation, then one every 1000*60*5 = 300000
        // ms, timed from each scheduled start rather than from the end of the last run.
        timer.scheduleAtFixedRate(new TimerTask() {
                                      @Override
                                      public void run() {
                                          sendLatLongToServer();
                                      }
                                  },
                0,
                1000 * 60 * 5);// every 5 minutes

    }

    @Override
    public void onDestroy() {
        // Ends the timer's thread; a new start of the service makes a new timer.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Runs on the timer thread, not the main thread.
     */
    public void sendLatLongToServer() {
        try {
            NotificationModel notificationModel = new NotificationModel();
            notificationModel.setCurrent_Latitude(String.valueOf(gpsTracker.getLatitude()));
            notificationModel.setCurrent_Longitude(String.valueOf(gpsTracker.getLongitude()));
            notificationModel.setDevice_Token(Prefs.getString(Constants.fcm_regid,""));
            notificationModel.setDevice_Type("android");
            notificationModel.setLan_Id("6");
            Gson gson = new Gson();
            notificationJson = gson.toJson(notificationModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Constants.SERVER_URL + "json.php?action=UpdateLocationAndroid";
        // Prints the payload to standard output before posting.
        System.out.println("notification_json "+notificationJson);

        // A parse failure leaves parm null, and it is still posted.
        JSONObject parm = null;
        try {
            parm = new JSONObject(notificationJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Neither the success flag nor the response is used.
        new AIE_U_REST_API().post(url, parm, new AIE_U_REST_API.OnRestCallback() {
            @Override
            public void onRestResponse(boolean success, JSONObject jsonObject) {

            }
        }, Request.Priority.IMMEDIATE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }
}
