/*
 * Prepares a vertical list for past bookings. onCreate finds the RecyclerView and gives it a
 * LinearLayoutManager, and no adapter is set here.
 */
package com.lanmedor.Activites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmedor.R;

public class LastBookingsActivity extends AppCompatActivity {
    RecyclerView rvlastbookings;
    RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_bookings);
        rvlastbookings=findViewById(R.id.rvlastbookings);
        // false means items are laid out top to bottom, not reversed.
        layoutManager= new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        rvlastbookings.setLayoutManager(layoutManager);
    }
}
