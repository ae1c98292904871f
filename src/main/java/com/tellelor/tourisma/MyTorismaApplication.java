package com.tellelor.tourisma;

import android.app.Application;
import android.util.Log;

import com.pixplicity.easyprefs.library.Prefs;
import com.tellelor.tourisma.utils.FontHolder;

/** The app: sets up EasyPrefs and the fonts, and logs screen views, events and handled errors. */
public class MyTorismaApplication extends Application {

    private static final String TAG = "Tourisma";
    private static MyTorismaApplication instance;

    /** The light, normal and bold fonts of the custom text views. */
    public static FontHolder typeFace;

    public static MyTorismaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new Prefs.Builder()
                .setContext(this)
                .setMode(MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
        typeFace = new FontHolder(this);
    }

    public void trackScreenView(String screenName) {
        Log.i(TAG, "screen " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event " + category + " / " + action + " / " + label);
    }

    public void trackException(Exception e) {
        Log.e(TAG, "handled exception", e);
    }
}
