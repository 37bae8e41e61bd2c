// Stand-in for Google Play services, which needs a device with Google's services and a map renderer.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A move of the camera: the position it leads to from the current one. */
public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current);
}
