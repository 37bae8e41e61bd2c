/*
 * Activity that only shows the activity_dashboard layout and has no behaviour of its own.
 */
package com.lanmedor.Activites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmedor.R;

public class DashboardActivity extends AppCompatActivity {


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

    }
}
