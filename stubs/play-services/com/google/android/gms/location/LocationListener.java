// Stand-in for Google Play services, which needs a device with Google's services and a map renderer.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
