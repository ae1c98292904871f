package com.tellelor.tourisma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pixplicity.easyprefs.library.Prefs;
import com.tellelor.tourisma.R;
import com.tellelor.tourisma.service.EstimoteBeaconService;
import com.tellelor.tourisma.service.LocationService;
import com.tellelor.tourisma.utils.Constants;
import com.tellelor.tourisma.utils.GPSTracker;

/**
 * The launcher: hosts the four tabs and the containers fram1 and fram2 into which the screens
 * opened from the tabs are added.
 */
public class MainActivity extends AppCompatActivity {

    public MainTabHostFragment mainTabHostFragment;
    public ExploreNearbyFragment exploreNearbyFragment;
    public FavouriteFragment favouriteFragment;
    public TicketMainFragment ticketMainFragment;
    public TourismaDetailsFragment tourismaDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeDefaults();
        exploreNearbyFragment = new ExploreNearbyFragment();
        favouriteFragment = new FavouriteFragment();
        ticketMainFragment = new TicketMainFragment();
        tourismaDetailsFragment = new TourismaDetailsFragment();
        setContentView(R.layout.activity_main);
        // A booking's "Go to my bookings" leaves tab_pos set: open the tickets tab at that page.
        String ticketPage = Prefs.getString(Constants.tab_pos, "");
        Prefs.putString(Constants.tab_pos, "");
        mainTabHostFragment = MainTabHostFragment.newInstance(ticketPage.isEmpty() ? 0 : 2);
        ticketMainFragment.startPage = ticketPage.isEmpty() ? 0 : Integer.parseInt(ticketPage);
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_host, mainTabHostFragment).commit();
        startService(new Intent(this, LocationService.class));
        startService(new Intent(this, EstimoteBeaconService.class));
    }

    /** The app's preferences file, Constants.mPref. */
    public SharedPreferences getPreferences() {
        return getSharedPreferences(Constants.mPref, MODE_PRIVATE);
    }

    /** A first start stores the language, the guest user and the current position. */
    private void storeDefaults() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("Lan_Id")) editor.putString("Lan_Id", "6");
        if (prefs.getString("User_Id", "").isEmpty()) editor.putString("User_Id", "0");
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            editor.putString("latitude2", String.valueOf(gps.getLatitude()));
            editor.putString("longitude2", String.valueOf(gps.getLongitude()));
        }
        editor.apply();
    }
}
