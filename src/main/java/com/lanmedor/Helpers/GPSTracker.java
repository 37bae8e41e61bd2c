/*
 * Finds the device's last known location from the GPS provider, falling back to the network
 * provider, and registers itself for further fixes from each enabled provider, so
 * onLocationChanged keeps the stored location current. It works either as a started service, which
 * takes itself as context in onCreate, or as a plain object built with a context, which calls
 * getLocation at once. canGetLocation, getLatitude and getLongitude report what the last
 * getLocation call and any later fixes left behind.
 */
package com.lanmedor.Helpers;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

/**
 * The device's location from the GPS or network provider. Started as a service it keeps the
 * providers' fixes fresh; built with a context it answers for the last fix.
 */
public class GPSTracker extends Service implements LocationListener {
    private static final long MIN_TIME_BW_UPDATES = 1000;
    /**
     * Updates arrive at most once a second and only after a move of at least 10 metres.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private Context mContext;
    private boolean canGetLocation;
    private Location location;

    public GPSTracker() {
    }

    public GPSTracker(Context context) {
        mContext = context;
        getLocation();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        getLocation();
    }

    /**
     * The last fix of the GPS provider, else of the network provider, while one of them is on;
     * null otherwise.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
        // Reset on every call, so a provider that was turned off since the last call no longer
        // counts.
        location = null;
        canGetLocation = false;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) continue;
                canGetLocation = true;
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                // GPS is asked first, so its last fix wins; the network's fix is used only when
                // GPS is off or has none.
                if (location == null) location = locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // Having no fix reads as 0; check getLocation's result for null to tell it apart from a
        // real zero coordinate.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
