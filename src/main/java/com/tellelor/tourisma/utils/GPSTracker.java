/*
 * Reads a position from LocationManager without registering for updates. Each getter asks both
 * providers for their last known fix and keeps the newer one, and with no usable fix it reads a
 * stored string preference. canGetLocation checks only whether a provider is switched on.
 * showSettingsAlert builds its texts in the stored Lan_Id language and can open the system
 * location settings.
 */
package com.tellelor.tourisma.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device position from the last known fix of the GPS or network provider. Without a fix it
 * answers the position stored as "latitude2"/"longitude2" in the Constants.mPref preferences
 * (0 when none is stored).
 */
public class GPSTracker {

    private final Context context;
    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** True when the GPS or the network provider is enabled. */
    public boolean canGetLocation() {
        // A true result doesn't guarantee that a fix exists or that location permission is
        // granted.
        return enabled(LocationManager.GPS_PROVIDER) || enabled(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        // Each getter looks up the fix anew, so latitude and longitude read in two calls may come
        // from different fixes.
        Location location = lastKnownLocation();
        return location != null ? location.getLatitude() : stored("latitude2");
    }

    public double getLongitude() {
        Location location = lastKnownLocation();
        return location != null ? location.getLongitude() : stored("longitude2");
    }

    /** Asks the user to turn location on, offering the location settings. Needs an Activity. */
    public void showSettingsAlert() {
        // The dialog texts use the stored Lan_Id language through Constants.showMessage.
        String lanId = prefs().getString("Lan_Id", "");
        new AlertDialog.Builder(context)
                .setTitle(Constants.showMessage(context, lanId, "gps_settings_title"))
                .setMessage(Constants.showMessage(context, lanId, "gps_settings_message"))
                .setPositiveButton(Constants.showMessage(context, lanId, "Settings"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(Constants.showMessage(context, lanId, "Cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private boolean enabled(String provider) {
        try {
            // A null LocationManager, or an exception from isProviderEnabled, counts as disabled.
            return locationManager != null && locationManager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Location lastKnownLocation() {
        Location best = null;
        // Checks GPS before network and keeps the fix with the later time. On a tie the GPS fix
        // stays, because the comparison is strict. Example: GPS at 1000 ms and network at 2000 ms
        // gives the network fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!enabled(provider)) {
                continue;
            }
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // no location permission: fall back to the stored position
            }
        }
        return best;
    }

    private double stored(String key) {
        try {
            // Coordinates are stored as strings; a missing or non-numeric value fails to parse and
            // gives 0.
            return Double.parseDouble(prefs().getString(key, ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * This is the same app-private file named by Constants.mPref, which the rest of the app
     * shares.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
    }
}
