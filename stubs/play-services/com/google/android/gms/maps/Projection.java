// Stand-in for Google Play services, which needs a device with Google's services and a map renderer.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A flat projection around the camera's target: 256 * 2^zoom pixels span 360 degrees. */
public class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom) / 360;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(width / 2.0 + (location.longitude - camera.target.longitude) * scale()),
                (int) Math.round(height / 2.0 - (location.latitude - camera.target.latitude) * scale()));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(camera.target.latitude - (point.y - height / 2.0) / scale(),
                camera.target.longitude + (point.x - width / 2.0) / scale());
    }
}
