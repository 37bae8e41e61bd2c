/*
 * Shows a short splash screen while starting the GPS tracker service and a repeating task that
 * reports the device location to the server once a customer id is stored. After SPLASH_TIME_OUT
 * milliseconds, a one-shot runnable picks the next screen from the stored customer id and status,
 * then finishes this activity. The periodic runnable re-posts itself every SPLASH_TIME_OUT
 * milliseconds until onDestroy removes it, while onStart and onStop start and stop the service
 * along with the visible lifetime.
 */
package com.lanmedor.Activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmedor.Helpers.Api;
import com.lanmedor.Helpers.ApiService;
import com.lanmedor.Helpers.GPSTracker;
import com.lanmedor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Half a second, used both as the splash delay and as the period of the location loop.
     */
    private static int SPLASH_TIME_OUT = 500;
    ApiService apiservice;
    GPSTracker gps;
    Intent gpsIntent;
    public Location currentLocation;
    private Handler mPeriodicEventHandler;
    SharedPreferences sharedPreferences;
    private static final long MIN_TIME_BW_UPDATES = 1000;

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already started the service; starting it again here restarts it when the
        // screen returns after onStop stopped it.
        gps = new GPSTracker(SplashScreenActivity.this);
        gpsIntent = new Intent(SplashScreenActivity.this, GPSTracker.class);
        startService(gpsIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopService(gpsIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable ends the self-posting loop; otherwise the loop would keep
        // running and sending locations after the activity is gone.
        mPeriodicEventHandler.removeCallbacks(doPeriodicTask);
    }

    SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

                gps = new GPSTracker(this);
                gpsIntent = new Intent(this, GPSTracker.class);
                startService(gpsIntent);

                mPeriodicEventHandler = new Handler();
                mPeriodicEventHandler.post(doPeriodicTask);

        TextView tvLink = findViewById(R.id.imantech);

        apiservice = Api.getClient().create(ApiService.class);

        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://developer.example/");

                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // With no stored customer id the user goes to sign-in; an id whose status is
                // anything other than confirmed, including empty, goes to OTP entry, and only a
                // confirmed customer reaches the main screen. finish keeps the splash out of the
                // back stack.
                sharedPreferences = SplashScreenActivity.this.getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
                String customerID = sharedPreferences.getString("customerIDKey","");
                if(customerID.equals("")){
                    Intent i = new Intent(SplashScreenActivity.this, AuthActivity.class);
                    startActivity(i);
                } else {
                    String status = sharedPreferences.getString("customerStatusKey","");
                    if(!status.equals("confirmed")) {
                        Intent i = new Intent(SplashScreenActivity.this, OTPActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(SplashScreenActivity.this, ZeeCabsActivity.class);
                        startActivity(i);
                    }
                }
                finish();
            }
        }, SPLASH_TIME_OUT);
    }


    /**
     * Reads a location, tries to send it, then schedules itself again, so it repeats every half
     * second from the first post in onCreate.
     */
    private Runnable doPeriodicTask = new Runnable() {
        public void run() {
            currentLocation = gps.getLocation();
            updateLocation();
            mPeriodicEventHandler.postDelayed(doPeriodicTask, SPLASH_TIME_OUT);
        }
    };

    public void updateLocation() {
        sharedPreferences = getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
        String customerId = sharedPreferences.getString("customerIDKey","");
        // Nothing is sent until a customer id is stored, or while the tracker says it cannot get a
        // location or returns null; the reply body is ignored and failures are only logged.
        if(gps.canGetLocation() && !customerId.equals(""))
        {
            if(gps.getLocation() != null) {
                currentLocation = gps.getLocation();

                Call<Object> callpost = apiservice.sendlocation(customerId,currentLocation.getLatitude(),currentLocation.getLongitude());
                callpost.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Log.d("Error:", String.valueOf(t.getMessage()));
                    }
                });
            }
        }
    }
}
