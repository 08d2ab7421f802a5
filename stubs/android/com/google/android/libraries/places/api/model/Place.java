/*
 * Stand-in for the Google Places place, which no registry here serves: only the members this app
 * calls.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    public enum Field {NAME, ADDRESS, LAT_LNG}

    private final String mName;
    private final String mAddress;
    private final LatLng mLatLng;

    public Place(String name, String address, LatLng latLng) {
        this.mName = name;
        this.mAddress = address;
        this.mLatLng = latLng;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
