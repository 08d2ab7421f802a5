/*
 * Stand-in for the Google Places place likelihood, which no registry here serves: only the
 * members this app calls.
 */
package com.google.android.libraries.places.api.model;

public class PlaceLikelihood {
    private final Place mPlace;

    public PlaceLikelihood(Place place) {
        this.mPlace = place;
    }

    public Place getPlace() {
        return mPlace;
    }
}
