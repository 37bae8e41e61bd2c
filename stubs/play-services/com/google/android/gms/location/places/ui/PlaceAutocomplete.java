// Stand-in for Google Play services, which needs a device with Google's services and a map renderer.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/** A picked place travels in the result intent as the extras address, latitude and longitude. */
public class PlaceAutocomplete {
    public static final int RESULT_ERROR = 2;

    public static Place getPlace(Context context, Intent data) {
        return new Place(data.getStringExtra("address"),
                new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
    }

    public static Status getStatus(Context context, Intent data) {
        return new Status(RESULT_ERROR);
    }
}
