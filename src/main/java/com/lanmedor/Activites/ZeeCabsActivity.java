/*
 * Shows a map of free vehicles of the chosen type around the user and lets the user start a
 * booking for now or for later. Once the map has loaded, a handler-driven task refreshes every
 * five seconds: it starts a DownloadJsonTask that fetches the free vehicles for the current
 * vehicleType as a JSON array, then copies the tracker's position into latitude and longitude. The
 * task's UI-thread callbacks centre the camera on the user during the first fetches and update the
 * shared markers map, hiding every marker and then showing or animating those present in the
 * response. Tab taps change vehicleType and fetch at once. The booking buttons pass vehicleType
 * and a customer's name and mobile to the booking screens. Lifecycle callbacks start and stop both
 * the refresh and the tracker service.
 */
package com.lanmedor.Activites;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.lanmedor.Helpers.GPSTracker;
import com.lanmedor.Helpers.Api;
import com.lanmedor.R;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map-ready and drawer-item listener; its onMapClick sets isClicked, which
 * onPreExecute reads to decide whether to keep centring the camera on the user.
 */
public class ZeeCabsActivity extends AppCompatActivity implements GoogleMap.OnMapClickListener, OnMapReadyCallback,NavigationView.OnNavigationItemSelectedListener {

    private GoogleMap mMap;
    private boolean isPause;
    GPSTracker gps;
    Intent gpsIntent;

    /**
     * Vehicle markers keyed by vehicle code. Entries are added the first time a code is seen and
     * are never removed, only hidden, so a vehicle that reappears reuses its existing marker.
     */
    private HashMap<String,Marker> markers = new HashMap<>();
    /**
     * Once true, onPreExecute no longer moves the camera to the user's position.
     */
    boolean isClicked = false;

    /* Google Location API */
    private GoogleApiClient mGoogleApiClient;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    private boolean mRequestingLocationUpdates = false;

    private static int UPDATE_INTERVAL = 10000;
    private static int FATEST_INTERVAL = 5000;
    private static int DISPLACEMENT = 10;

    int PLACE_PICKER_REQUEST = 1;



    /* Location API */

    private static final String MYLOCATION = "mylocation";

    static final String TAG = "Zee Maps";

    // milliseconds between vehicle refreshes
    private final int PERIODIC_EVENT_TIMEOUT = 5000;


    /**
     * Null until the map has loaded; onStart and onStop test it, so the refresh only runs after
     * onMapLoaded has created it.
     */
    private Handler mPeriodicEventHandler;
    /**
     * Overwritten by displayLocation with the tracker's coordinates on each refresh.
     */
    double latitude = 17.37, longitude=78.48;

    /**
     * Counts fetches started while a location was available; the camera follows the user only
     * while this is below 2.
     */
    private int ServiceCall = 0;
    /**
     * Sent as the vehicletype query parameter and passed to the booking screens; set to INDICA in
     * onCreate and changed by the three tabs.
     */
    String vehicleType;

    void startRepeatingTask() {
        // Runs the task directly so the first refresh happens immediately; the task then re-posts
        // itself.
        doPeriodicTask.run();
    }

    void stopRepeatingTask() {
        // Removes every pending post of the task, which ends the self-rescheduling chain until
        // startRepeatingTask is called again.
        mPeriodicEventHandler.removeCallbacks(doPeriodicTask);

    }

    // Reloads the free vehicles and the current location, then schedules itself again
    private Runnable doPeriodicTask = new Runnable() {
        @Override
        public void run() {

            // Does nothing while paused or before the map exists, but the rescheduling below still
            // happens, so fetching resumes on its own after onResume.
            getAllVehicles();

            displayLocation();

            // With a 5000 ms timeout, fetches start about 0, 5 and 10 seconds after the map loads,
            // and so on; each fetch then finishes on its own schedule.
            mPeriodicEventHandler.postDelayed(doPeriodicTask, PERIODIC_EVENT_TIMEOUT);
        }
    };

    SharedPreferences sharedPreferences;

    @Override
    protected void onStart() {
        super.onStart();

        // A new tracker is created and its service started on every onStart. onStop stops the
        // service, and with it the periodic refresh, which starts again here once the map has loaded.
        gps = new GPSTracker(ZeeCabsActivity.this);
        gpsIntent = new Intent(ZeeCabsActivity.this,GPSTracker.class);

        startService(gpsIntent);
        if (mPeriodicEventHandler != null)
            startRepeatingTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopService(gpsIntent);
        // The handler is null if the map never finished loading, in which case no refresh is
        // pending.
        if (mPeriodicEventHandler != null)
            stopRepeatingTask();
    }

    private void displayLocation() {

        // Only the fields are updated; the map camera is not moved here.
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zee_cabs);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        final LinearLayout indicaLayout = findViewById(R.id.indicalayout);
        final TextView indicaText = findViewById(R.id.indicatext);

        final LinearLayout veritoLayout = findViewById(R.id.veritolayout);
        final TextView veritoText = findViewById(R.id.veritotext);

        final LinearLayout innovaLayout = findViewById(R.id.innovalayout);
        final TextView innovaText = findViewById(R.id.innovatext);

        // Default type, so the first fetch and any booking made before a tab tap both use INDICA.
        vehicleType = "INDICA";

        // Each tab listener sets the type, starts a fetch, then restyles all three tabs so only
        // the tapped one has the selected background and white text. The fetch is asynchronous, so
        // the tab style changes before the markers do.
        indicaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "INDICA";
                getAllVehicles();
                indicaLayout.setBackgroundResource(R.drawable.squarebgselected);
                indicaText.setTextColor(ZeeCabsActivity.this.getResources().getColor(R.color.colorWhite));

                veritoLayout.setBackgroundResource(R.drawable.squarebg);
                veritoText.setTextColor(ZeeCabsActivity.this.getResources().getColor(R.color.colorBlack));

                innovaLayout.setBackgroundResource(R.drawable.squarebg);
                innovaText.setTextColor(ZeeCabsActivity.this.getResources().getColor(R.color.colorBlack));

            }
        });

        veritoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "VERITO";
                getAllVehicles();

                indicaLayout.setBackgroundResource(R.drawable.squarebg);
                indicaText.setTextColor(ZeeCabsActivity.this.getResources().getColor(R.color.colorBlack));

                veritoLayout.setBackgroundResource(R.drawable.squarebgselected);
                veritoText.setTextColor(ZeeCabsActivity.this.getResources().getColor(R.color.colorWhite));

                innovaLayout.setBackgroundResource(R.drawable.squarebg);
                innovaText.setTextColor(ZeeCabsActivity.this.getResources().getColor(R.color.colorBlack));

            }
        });


        innovaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleType = "INNOVA";
                getAllVehicles();

                indicaLayout.setBackgroundResource(R.drawable.squarebg);
                indicaText.setTextColor(ZeeCabsActivity.this.getResources().getColor(R.color.colorBlack));

                veritoLayout.setBackgroundResource(R.drawable.squarebg);
                veritoText.setTextColor(ZeeCabsActivity.this.getResources().getColor(R.color.colorBlack));

                innovaLayout.setBackgroundResource(R.drawable.squarebgselected);
                innovaText.setTextColor(ZeeCabsActivity.this.getResources().getColor(R.color.colorWhite));

            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer indicator with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The header is inflated and added in code, so its name and mobile views must be found
        // through the header, not through the activity.
        View header= LayoutInflater.from(ZeeCabsActivity.this).inflate(R.layout.nav_header_zee_cabs, null);
        navigationView.addHeaderView(header);


        TextView customerName = header.findViewById(R.id.customername);
        TextView customerMobile = header.findViewById(R.id.customermobile);

        sharedPreferences = getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);

        // Both values fall back to an empty string when the keys were never saved.
        customerMobile.setText(sharedPreferences.getString("mobileKey",""));
        customerName.setText(sharedPreferences.getString("nameKey",""));

        // Get the SupportMapFragment and request notification
        // when the map is ready to be used.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // onMapReady is called later; until then mMap stays null and getAllVehicles does nothing.
        mapFragment.getMapAsync(this);

        Button rideNow = findViewById(R.id.ride_now);

        // Asks whether the booking is for the saved customer or for someone else; both routes
        // start RideNow with the same three extras.
        rideNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder=new AlertDialog.Builder(ZeeCabsActivity.this);
                builder.setMessage("Whom you're booking for?");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Yourself",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {


                                Intent intent = new Intent(ZeeCabsActivity.this,RideNow.class);
                                intent.putExtra("vehicletype", vehicleType);
                                // Read at tap time, so a profile saved after onCreate is still
                                // used; missing keys give empty strings.
                                String customer_name = sharedPreferences.getString("nameKey","");
                                String customer_mobile = sharedPreferences.getString("mobileKey","");
                                Log.d("Customer Name",customer_name);
                                intent.putExtra("customername", customer_name);
                                intent.putExtra("customermobile", customer_mobile);

                                startActivity(intent);

                                dialog.cancel();
                            }
                        });
                builder.setNegativeButton(
                        "Others",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {

                                // The choice dialog is cancelled right after this form dialog is
                                // shown, so only the form stays on screen.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ZeeCabsActivity.this);

                                alertDialogBuilder.setCancelable(true);

                                LayoutInflater inflater = LayoutInflater.from(ZeeCabsActivity.this);
                                final View promptsView = inflater.inflate(R.layout.book_for_others_dialogue, null);

                                // Use the booking form as the dialog's content
                                alertDialogBuilder.setView(promptsView);

                                alertDialogBuilder
                                        .setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(final DialogInterface dialog,int id) {

                                                        // Looked up in the inflated form view because the
                                                        // fields are not part of the activity layout; empty
                                                        // fields are passed on as empty strings.
                                                        final EditText name = promptsView.findViewById(R.id.text_name);
                                                        final EditText mobile = promptsView.findViewById(R.id.text_mobile);

                                                        Log.d("User Clicked", "Name: " + name.getText() + ", Mobile:" + mobile.getText());

                                                        Intent rideNowIntent =new Intent(ZeeCabsActivity.this,RideNow.class);
                                                        rideNowIntent.putExtra("vehicletype", vehicleType);
                                                        rideNowIntent.putExtra("customername", name.getText().toString());
                                                        rideNowIntent.putExtra("customermobile", mobile.getText().toString());
                                                        startActivity(rideNowIntent);

                                                        dialog.cancel();
                                                    }
                                                });
                                alertDialogBuilder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                // show it
                                alertDialog.show();

                                dialog.cancel();
                            }
                        });

                builder.create().show();


            }
        });


        Button rideLater = findViewById(R.id.ride_later);

        // Same flow as the ride-now button, but every route starts RideLater.
        rideLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder=new AlertDialog.Builder(ZeeCabsActivity.this);
                builder.setMessage("Whom you're booking for?");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Yourself",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(ZeeCabsActivity.this,RideLater.class);
                                intent.putExtra("vehicletype", vehicleType);

                                String customer_name = sharedPreferences.getString("nameKey","");
                                String customer_mobile = sharedPreferences.getString("mobileKey","");
                                intent.putExtra("customername", customer_name);
                                intent.putExtra("customermobile", customer_mobile);

                                startActivity(intent);

                                dialog.cancel();
                            }
                        });
                builder.setNegativeButton(
                        "Others",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ZeeCabsActivity.this);

                                alertDialogBuilder.setCancelable(true);

                                LayoutInflater inflater = LayoutInflater.from(ZeeCabsActivity.this);
                                final View promptsView = inflater.inflate(R.layout.book_for_others_dialogue, null);

                                alertDialogBuilder.setView(promptsView);

                                alertDialogBuilder
                                        .setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(final DialogInterface dialog,int id) {

                                                        final EditText name = promptsView.findViewById(R.id.text_name);
                                                        final EditText mobile = promptsView.findViewById(R.id.text_mobile);

                                                        Intent rideLaterIntent =new Intent(ZeeCabsActivity.this,RideLater.class);
                                                        rideLaterIntent.putExtra("vehicletype", vehicleType);
                                                        rideLaterIntent.putExtra("customername", name.getText().toString());
                                                        rideLaterIntent.putExtra("customermobile", mobile.getText().toString());
                                                        startActivity(rideLaterIntent);

                                                        Log.d("User Clicked", "Name: " + name.getText() + ", Mobile:" + mobile.getText());
                                                        dialog.cancel();
                                                    }
                                                });
                                alertDialogBuilder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                // show it
                                alertDialog.show();

                                dialog.cancel();

                            }
                        });

                builder.create().show();


            }
        });

    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Once the map has loaded, the user's location is shown and the periodic
     * vehicle refresh is started.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored for the refresh code and animateMarker, which read the map through this field.
        mMap = googleMap;

        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                // Enables the my-location layer; the Maps SDK throws a SecurityException here if
                // location permission has not been granted.
                mMap.setMyLocationEnabled(true);

                // Created on the main thread, so the periodic task and the fetches it starts run
                // there too. Creating it is also what lets onStart and onStop control the refresh.
                mPeriodicEventHandler = new Handler();
                startRepeatingTask();

            }
        });

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // Not in use
            }
        });

    }




    @Override
    protected void onPause() {

        // Set before calling super, so any fetch from here on is skipped until onResume clears the
        // flag.
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isPause = false;
        super.onResume();
    }

    /**
     * Nothing is fetched while the activity is paused, or before the map is ready. This applies to
     * tab taps as well as the periodic task.
     */
    public void getAllVehicles()
    {

        DownloadJsonTask task = new DownloadJsonTask();
        if (!isPause && mMap != null) {
            // Each call starts a separate task and earlier ones are not cancelled, so overlapping
            // responses are applied in the order they complete.
            task.execute(Api.server() + "getallfreevehicles.jsp?vehicletype=" + vehicleType);
        }
    }

    /**
     * Moves a marker in a straight line in latitude and longitude to toPosition over 500 ms, with
     * one step every 16 ms on the calling thread's looper, then sets its visibility from
     * hideMarker.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition,
                              final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mMap.getProjection();
        // The start position goes through the map projection to screen pixels and back, so it is
        // the pixel-snapped marker position rather than the exact stored one.
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Elapsed time divided by duration, capped at 1; for example, 250 ms into the move
                // gives t = 0.5.
                float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed
                        / duration));
                // Weighted average of end and start: moving from latitude 17.00 to 17.10, t = 0.5
                // gives 17.05, and t = 1 gives exactly the target.
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;


                marker.setPosition(new LatLng(lat, lng));

                // About 31 frames for 500 ms; the last frame lands exactly on toPosition because t
                // is capped at 1.
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Opens the screen or dialer for the chosen item; ids that match no branch fall through and
     * only close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_current_bookings) {

            Intent currentbookings = new Intent(ZeeCabsActivity.this, CurrentBookings.class);
            startActivity(currentbookings);

        } else if (id == R.id.nav_dispatches)
        {
            Intent dispatches = new Intent(ZeeCabsActivity.this, Dispatches.class);
            startActivity(dispatches);
        }
        else if (id == R.id.nav_rate_card)
        {
            Intent ratecard = new Intent(ZeeCabsActivity.this, RateCardActivity.class);
            startActivity(ratecard);
        }
        else if (id == R.id.nav_feedback)
        {
            Intent feedback = new Intent(ZeeCabsActivity.this, FeedbackActivity.class);
            startActivity(feedback);
        }
        else if (id == R.id.nav_supportone) {

            // ACTION_DIAL only fills the number into the dialer; the user still has to place the
            // call.
            Intent callOneIntent = new Intent(Intent.ACTION_DIAL);
            callOneIntent.setData(Uri.parse("tel:"+"040-55501001"));
            startActivity(callOneIntent);
        }
        else if (id == R.id.nav_supporttwo) {

            Intent callTwoIntent = new Intent(Intent.ACTION_DIAL);
            callTwoIntent.setData(Uri.parse("tel:"+"040-55501002"));
            startActivity(callTwoIntent);
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as selected in the navigation view.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Makes onPreExecute stop centring the camera on the user's location.
        isClicked = true;
    }


    /**
     * Fetches a URL on a background thread and updates the vehicle markers on the UI thread. A new
     * instance is made for each fetch because an AsyncTask can be executed only once.
     */
    private class DownloadJsonTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Lines from every URL are appended with their line breaks dropped. A failed request
            // adds nothing, so the result may be empty or partial.
            String httpResponse = "";

            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();

                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        httpResponse += s;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Done in finally so the connection manager is shut down after both successful
                    // and failed requests.
                    client.getConnectionManager().shutdown();
                }
            }

            return httpResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work starts, so it can move the camera
            // or show the settings prompt directly.
            if (gps.canGetLocation()) {

                // ServiceCall is incremented before the comparison, so when a location is
                // available the camera moves on the first two fetches only (0 < 2 and 1 < 2 pass,
                // then 2 < 2 fails), at zoom level 12, and never after isClicked is set.
                if (ServiceCall++ < 2 && !isClicked)
                mMap.animateCamera( CameraUpdateFactory.newLatLngZoom(
                        new LatLng(gps.getLatitude(), gps.getLongitude()),12));

            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                if (!isPause)
                    gps.showSettingsAlert();
                else
                    Toast.makeText(ZeeCabsActivity.this,"Please Turn on GPS", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String s) {

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            try {
                // Parsing comes first: if the body is empty or is not a JSON array, the exception
                // skips everything below and the markers stay exactly as they were.
                JSONArray	jsonArray	=	new	JSONArray(s.trim());

                // Every known marker is hidden, then only the vehicles in this response are shown
                // again; vehicles that dropped out stay hidden rather than removed.
                for (Map.Entry<String, Marker> entry : markers.entrySet()) {
                    Marker vehicleMarker = entry.getValue();
                    vehicleMarker.setVisible(false);
                }

                for (int i=0; i<jsonArray.length(); i++) {

                    JSONObject vehicle = jsonArray.optJSONObject(i);
                    // A missing or zero latitude skips the entry, so that vehicle's marker stays
                    // hidden for this refresh.
                    double latitude = vehicle.optDouble("latitude", 0.0);
                    if (latitude == 0.0)
                        continue;

                    LatLng vehiclePoint = new LatLng(vehicle.optDouble("latitude", 0.0), vehicle.optDouble("longitude", 0.0));

                    builder.include(vehiclePoint);


                    // A known vehicle code reuses its marker and slides it to the new point. An
                    // entry without a code uses the empty-string key, so all such entries share
                    // one marker.
                    if (markers.containsKey(vehicle.optString("vehiclecode"))) {
                        Marker vehicleMarker = markers.get(vehicle.optString("vehiclecode"));
                        vehicleMarker.setVisible(true);
                        animateMarker(vehicleMarker, vehiclePoint, false);
                    } else {
                        Marker vehicleMarker;
                        // The icon is chosen by brandname; any other brand, including a missing
                        // one, gets the innova icon.
                        if (vehicle.optString("brandname").equals("INDICA"))
                            vehicleMarker = mMap.addMarker(new MarkerOptions().position(vehiclePoint).title(vehicle.optString("vehiclecode","")).icon(BitmapDescriptorFactory.fromResource(R.drawable.indica_small)));
                        else if (vehicle.optString("brandname").equals("INNOVA"))
                            vehicleMarker = mMap.addMarker(new MarkerOptions().position(vehiclePoint).title(vehicle.optString("vehiclecode","")).icon(BitmapDescriptorFactory.fromResource(R.drawable.innova_small)));
                        else if (vehicle.optString("brandname").equals("VERITO"))
                            vehicleMarker = mMap.addMarker(new MarkerOptions().position(vehiclePoint).title(vehicle.optString("vehiclecode","")).icon(BitmapDescriptorFactory.fromResource(R.drawable.verito_small)));
                        else
                            vehicleMarker = mMap.addMarker(new MarkerOptions().position(vehiclePoint).title(vehicle.optString("vehiclecode","")).icon(BitmapDescriptorFactory.fromResource(R.drawable.innova_small)));

                        // Cached by code so later refreshes animate this marker instead of adding
                        // a duplicate.
                        markers.put(vehicle.optString("vehiclecode"), vehicleMarker);
                        vehicleMarker.setVisible(true);
                    }

                }

            } catch	(JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
