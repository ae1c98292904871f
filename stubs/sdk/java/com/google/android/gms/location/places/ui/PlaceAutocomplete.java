// Stand-in for the legacy Google Places autocomplete of Play services (switched off by Google in
// 2019, not served). Own code written from the app's calls (TicketPersonalDetails). The service is
// off: IntentBuilder.build always throws GooglePlayServicesNotAvailableException, so no picker
// opens and the address stays a plain text field; getPlace and getStatus are never reached.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public final class PlaceAutocomplete {

    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
    /** Play services' "API unavailable" connection result code. */
    private static final int API_UNAVAILABLE = 16;

    private PlaceAutocomplete() {
    }

    public static class IntentBuilder {
        public IntentBuilder(int mode) {
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            throw new GooglePlayServicesNotAvailableException(API_UNAVAILABLE);
        }
    }

    /** No picker ever returns a place: null. */
    public static Place getPlace(Context context, Intent intent) {
        return null;
    }

    /** The status message of a failed pick. */
    public static String getStatus(Context context, Intent intent) {
        return "Places API is switched off";
    }
}
