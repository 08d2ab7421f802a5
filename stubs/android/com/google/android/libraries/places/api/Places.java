/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry
 * here serves: only the members this app calls. Its "places service" answers with the device's
 * last known location.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    public static void initialize(Context context, String apiKey) {
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient(context.getApplicationContext());
    }
}
