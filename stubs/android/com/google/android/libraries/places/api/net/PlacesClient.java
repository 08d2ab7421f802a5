/*
 * Stand-in for the Google Places client, which no registry here serves: only the members this app
 * calls. findCurrentPlace answers with the device's last known location (the place's address from
 * the Geocoder when it knows one, else the coordinates); with no known location the task fails.
 */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class PlacesClient {
    private final Context mContext;

    public PlacesClient(Context context) {
        this.mContext = context;
    }

    @SuppressWarnings("MissingPermission")
    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        TaskCompletionSource<FindCurrentPlaceResponse> source = new TaskCompletionSource<>();
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            source.setException(new IllegalStateException("No known location"));
            return source.getTask();
        }
        String address = best.getLatitude() + ", " + best.getLongitude();
        try {
            List<Address> addresses = new Geocoder(mContext).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // keeps the coordinates as the address
        }
        Place place = new Place(address, address, new LatLng(best.getLatitude(), best.getLongitude()));
        source.setResult(new FindCurrentPlaceResponse(Collections.singletonList(new PlaceLikelihood(place))));
        return source.getTask();
    }
}
