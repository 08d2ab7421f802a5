/*
 * Stand-in for the Google Places request of the current place, which no registry here serves:
 * only the members this app calls. The answer always holds the name, address and coordinates, so
 * the fields asked for are not kept.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public class FindCurrentPlaceRequest {

    public static Builder builder(List<Place.Field> placeFields) {
        return new Builder();
    }

    public static class Builder {

        public FindCurrentPlaceRequest build() {
            return new FindCurrentPlaceRequest();
        }
    }
}
