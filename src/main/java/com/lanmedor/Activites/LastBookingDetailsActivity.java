/*
 * Shows the last-booking-details layout and nothing more; onCreate only sets the content view, and
 * no data is loaded or bound here.
 */
package com.lanmedor.Activites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmedor.R;

public class LastBookingDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_booking_details);
    }
}
