/*
 * Covers package choice on RideNow and its subclass RideLater. choose starts the screen with
 * vehicle type and customer extras and taps one list row, and the test then checks the preferences
 * saved for airport selection. Ride Now goes straight on, while Ride Later first shows a date
 * picker and then a time picker and stores the combined pickup time. A name and mobile differing
 * from the stored ones are recorded as a booking for others.
 */
package com.lanmedor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lanmedor.Activites.RideLater;
import com.lanmedor.Activites.RideNow;
import com.lanmedor.Activites.SelectedAirportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RideNowTest extends AppTestBase {

    /**
     * Generic over RideNow subclasses so the same steps drive RideLater. The row position doubles
     * as the item id, no row view is passed, and idling the main looper lets work posted by the
     * click run.
     */
    private static <T extends RideNow> T choose(Class<T> screen, String name, String mobile, int position) {
        prefs().edit().putString("nameKey", "Asha").putString("mobileKey", "9876543210").commit();
        Intent intent = new Intent(app(), screen).putExtra("vehicletype", "VERITO")
                .putExtra("customername", name).putExtra("customermobile", mobile);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void rideNowStoresThePackageForYourself() {
        // Row 1 maps to subgroup "1", package id "2" and the 30 km city-to-airport package, as the
        // assertions below show.
        RideNow rideNow = choose(RideNow.class, "Asha", "9876543210", 1);
        assertEquals(SelectedAirportActivity.class.getName(), nextStarted(rideNow).getComponent().getClassName());
        assertEquals("1", prefs().getString("subgroup_id", ""));
        assertEquals("2", prefs().getString("packageid", ""));
        assertEquals("City to Airport-30kms", prefs().getString("packagename", ""));
        assertEquals("VERITO", prefs().getString("vehicle", ""));
        assertEquals("Ride Now", prefs().getString("ride", ""));
        // "self" is recorded because the name and mobile in the extras equal the ones stored in
        // preferences.
        assertEquals("self", prefs().getString("bookingfor", ""));
    }

    @Test
    public void rideLaterPicksThePickupTimeForOthers() {
        RideLater rideLater = choose(RideLater.class, "Ravi", "9123456780", 4);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 is January and the stored date becomes
        // 2027-01-05.
        date.updateDate(2027, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time dialog appears only after the date is confirmed and the looper is idled.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(SelectedAirportActivity.class.getName(), nextStarted(rideLater).getComponent().getClassName());
        // Date and time are joined as year-month-day hour:minute:second, with seconds always 00
        // here.
        assertEquals("2027-01-05 09:30:00", prefs().getString("pickuptime", ""));
        assertEquals("3", prefs().getString("subgroup_id", ""));
        assertEquals("Ride Later", prefs().getString("ride", ""));
        // The extras name and mobile differ from the stored ones, so the booking is marked
        // "others" and those values are saved as the customer.
        assertEquals("others", prefs().getString("bookingfor", ""));
        assertEquals("Ravi", prefs().getString("customername", ""));
        assertEquals("9123456780", prefs().getString("customermobile", ""));
    }
}
