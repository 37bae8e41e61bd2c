// Stand-in for Google Play services, which needs a device with Google's services and a map renderer.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
