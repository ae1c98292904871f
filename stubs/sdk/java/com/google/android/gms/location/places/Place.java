// Stand-in for the legacy Google Places API of Play services (switched off by Google in 2019, not
// served). Own code written from the app's calls (TicketPersonalDetails).
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();
}
