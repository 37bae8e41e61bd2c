// Stand-in for Google Play services, which needs a device with Google's services and a map renderer.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
