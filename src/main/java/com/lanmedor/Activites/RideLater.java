/*
 * Reuses RideNow's list and storage, changing only the ride label and adding a pickup time.
 * Choosing a package opens a date picker and then a time picker, both preset to now. The chosen
 * moment is stored as PICKTIME before RideNow's own choosePackage stores the package and opens the
 * map screen. Cancelling either dialog stores nothing and opens nothing.
 */
package com.lanmedor.Activites;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lanmedor.Helpers.UserSharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Ride Now's package list, with a pickup date and time picked before the package is stored. */
public class RideLater extends RideNow {

    @Override
    protected String ride() {
        return "Ride Later";
    }

    @Override
    protected void choosePackage(final int position) {
        final Calendar pickup = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based like Calendar's, so they pass through unchanged;
                // the time fields keep the current time until the second dialog sets them.
                pickup.set(year, month, dayOfMonth);
                new TimePickerDialog(RideLater.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        pickup.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        pickup.set(Calendar.MINUTE, minute);
                        pickup.set(Calendar.SECOND, 0);
                        // Seconds are zeroed and the format is 24-hour, so picking 5 January 2027
                        // at 2:30 pm stores "2027-01-05 14:30:00".
                        sp.edit().putString(UserSharedPreferencesHelper.PICKTIME,
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(pickup.getTime())).commit();
                        RideLater.super.choosePackage(position);
                    }
                }, pickup.get(Calendar.HOUR_OF_DAY), pickup.get(Calendar.MINUTE), true).show();
            }
        }, pickup.get(Calendar.YEAR), pickup.get(Calendar.MONTH), pickup.get(Calendar.DAY_OF_MONTH)).show();
    }
}
