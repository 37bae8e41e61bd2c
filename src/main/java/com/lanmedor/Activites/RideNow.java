/*
 * Shows the airport_packages entries in a list. Tapping one saves the booking's choices (package,
 * subgroup, vehicle type, ride label and who it is for) to the shared preferences file in one
 * commit, then starts SelectedAirportActivity and leaves this list underneath. RideLater reuses
 * this flow through the protected ride and choosePackage methods.
 */
package com.lanmedor.Activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmedor.Helpers.UserSharedPreferencesHelper;
import com.lanmedor.R;

/**
 * Lists the airport packages; choosing one stores the booking's package, vehicle and customer
 * and opens the package's map screen.
 */
public class RideNow extends AppCompatActivity {
    /**
     * Shared with RideLater, which writes the pickup time into the same file.
     */
    SharedPreferences sp;
    String[] packages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(ride() + ": choose a package");
        setSupportActionBar(toolbar);
        sp = getSharedPreferences(UserSharedPreferencesHelper.MyPREFERENCES, MODE_PRIVATE);
        packages = getResources().getStringArray(R.array.airport_packages);
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, packages));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choosePackage(position);
            }
        });
    }

    /**
     * The label used in the toolbar title and stored as RIDE; subclasses override it.
     */
    protected String ride() {
        return "Ride Now";
    }

    /** Packages come in pairs: city to airport (subgroup 1), airport to city (2), airport to n fro (3). */
    protected void choosePackage(int position) {
        // The customer name, mobile number and vehicle type arrive as extras from whichever screen
        // started this one.
        Intent intent = getIntent();
        String name = intent.getStringExtra("customername");
        String mobile = intent.getStringExtra("customermobile");
        // The booking is for "self" only when both extras equal the registered name and mobile; a
        // missing extra compares unequal, so the booking then counts as "others".
        boolean self = sp.getString(UserSharedPreferencesHelper.NAME_KEY, "").equals(name)
                && sp.getString(UserSharedPreferencesHelper.MOBILE_KEY, "").equals(mobile);
        SharedPreferences.Editor editor = sp.edit();
        // Two packages share a subgroup: positions 0 and 1 give subgroup 1, 2 and 3 give 2, and 4
        // and 5 give 3. The package id is the 1-based position, so position 3 gives id 4.
        editor.putString(UserSharedPreferencesHelper.SUBGROUP_ID, String.valueOf(position / 2 + 1));
        editor.putString(UserSharedPreferencesHelper.PACKAGENAME, packages[position].split("@")[0]);
        editor.putString(UserSharedPreferencesHelper.PACKAGE_ID, String.valueOf(position + 1));
        editor.putString(UserSharedPreferencesHelper.BOOKING_TYPE, "Airport");
        editor.putString(UserSharedPreferencesHelper.VEHICLE_TYPE, intent.getStringExtra("vehicletype"));
        editor.putString(UserSharedPreferencesHelper.RIDE, ride());
        editor.putString(UserSharedPreferencesHelper.BOOKING_FOR, self ? "self" : "others");
        editor.putString(UserSharedPreferencesHelper.CUSTOMER_NAME, name);
        editor.putString(UserSharedPreferencesHelper.CUSTOMER_MOBILE, mobile);
        // commit writes synchronously, so the values are stored before the next screen starts.
        editor.commit();
        startActivity(new Intent(this, SelectedAirportActivity.class));
    }
}
