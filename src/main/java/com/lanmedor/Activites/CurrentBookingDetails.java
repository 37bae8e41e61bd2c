/*
 * Shows four values handed in by the starting intent, the extras dispatchid, driverid,
 * vehiclemodel and vehiclecolor, as one text block under a toolbar with an up arrow.
 */
package com.lanmedor.Activites;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmedor.R;

/** The dispatch, driver and vehicle of a booking that is under way. */
public class CurrentBookingDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_booking_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Booking Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An absent extra comes back as null and prints as "null" in its line, for example
        // "Driver: null".
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvBookingDetails)).setText(
                "Dispatch: " + intent.getStringExtra("dispatchid")
                        + "\nDriver: " + intent.getStringExtra("driverid")
                        + "\nVehicle: " + intent.getStringExtra("vehiclemodel")
                        + "\nColour: " + intent.getStringExtra("vehiclecolor"));
    }
}
