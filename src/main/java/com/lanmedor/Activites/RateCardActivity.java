/*
 * Lists the same airport_packages entries that RideNow shows, reformatted as fares; the list has
 * no click handling.
 */
package com.lanmedor.Activites;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmedor.R;

/** The airport packages with their fares. */
public class RateCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Rate Card");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String[] packages = getResources().getStringArray(R.array.airport_packages);
        String[] fares = new String[packages.length];
        for (int i = 0; i < packages.length; i++) {
            // Each entry must hold an "@" between package name and fare, or parts[1] throws; text
            // after a second "@" is dropped. For example "A@ 500" becomes "A   Rs.500", with the
            // fare trimmed and the name kept as is.
            String[] parts = packages[i].split("@");
            fares[i] = parts[0] + "   Rs." + parts[1].trim();
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fares));
    }
}
