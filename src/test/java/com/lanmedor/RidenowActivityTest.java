/*
 * Tests the booking confirmation screen. open stores every preference the airport screen would
 * leave and builds the screen, and confirm presses Confirm, accepts the dialog and waits for the
 * progress bar to go away. A successful booking shows a toast, opens CurrentBookings and appears
 * among the server's bookings for that customer. A Ride Later booking also shows and sends its
 * pickup time. A reply other than success is toasted as is, a connection failure gets a fixed
 * message, and the close icon goes back to airport selection.
 */
package com.lanmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanmedor.Activites.CurrentBookings;
import com.lanmedor.Activites.RidenowActivity;
import com.lanmedor.Activites.SelectedAirportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RidenowActivityTest extends AppTestBase {

    /** The booking as the airport package screen leaves it. */
    private static RidenowActivity open(String ride, String customerId) {
        // ride decides whether the pickup-time row is shown, and an empty customerId makes the
        // server refuse the booking.
        prefs().edit().putString("customerIDKey", customerId).putString("nameKey", "Asha")
                .putString("mobileKey", "9876543210").putString("bookingfor", "self")
                .putString("picklatittude", "17.44").putString("picklongittude", "78.35")
                .putString("droplatittude", "17.241251").putString("droplongittude", "78.431128")
                .putString("pickaddress", "Near 17.4400, 78.3500").putString("pickarea", "Gachibowli")
                .putString("dropaddress", "Shamshabad International Airport").putString("droparea", "Shamshabad")
                .putString("vehicle", "INDICA").putString("bookingtype", "Airport").putString("packageid", "1")
                .putString("packagename", "City to Airport-40kms").putString("pickuptime", "2027-01-05 09:30:00")
                .putString("ride", ride).putString("clickride", "air").commit();
        return Robolectric.buildActivity(RidenowActivity.class).setup().get();
    }

    private static void confirm(RidenowActivity screen) {
        // Confirm raises an AlertDialog, and its positive button sends the request. Idling runs
        // posted work, and the progress bar reaching GONE marks the end of the request whether it
        // succeeded or not.
        screen.findViewById(R.id.btnConformation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> screen.findViewById(R.id.pbRideNow).getVisibility() == View.GONE);
    }

    @Test
    public void rideNowIsBookedAndOpensCurrentBookings() throws Exception {
        RidenowActivity screen = open("Ride Now", "rn-1");
        // Ride Now hides the pickup-time row even though a pickup time is stored.
        assertEquals(View.GONE, screen.findViewById(R.id.llPickTime).getVisibility());
        assertEquals("City to Airport-40kms", ((TextView) screen.findViewById(R.id.tvPackageType)).getText().toString());
        confirm(screen);
        assertEquals("Booked Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(CurrentBookings.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The server's bookings for this customer id must hold the new record with status
        // "Booked", the pick area and the customer name.
        String booked = call("customerwisebookings.jsp?customerid=rn-1");
        assertTrue(booked, booked.contains("\"status\":\"Booked\"") && booked.contains("\"fromarea\":\"Gachibowli\"")
                && booked.contains("\"customername\":\"Asha\""));
    }

    @Test
    public void rideLaterSendsThePickupTime() throws Exception {
        RidenowActivity screen = open("Ride Later", "rl-1");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llPickTime).getVisibility());
        assertEquals("2027-01-05 09:30:00", ((TextView) screen.findViewById(R.id.tvPickupTime)).getText().toString());
        confirm(screen);
        assertEquals(CurrentBookings.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The stored pickup time reaches the server unchanged.
        assertTrue(call("customerwisebookings.jsp?customerid=rl-1").contains("\"pickupdatetime\":\"2027-01-05 09:30:00\""));
    }

    @Test
    public void anotherReplyOrAFailureIsShownAndCloseGoesBack() {
        // An empty customer id gets a status reply other than success, and the screen toasts the
        // raw JSON body.
        RidenowActivity screen = open("Ride Now", "");
        confirm(screen);
        assertEquals("{\"status\":\"customer is required\"}", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Pointing the app at port 1 on loopback makes the second confirm fail to connect.
        System.setProperty("zeecabs.server", "http://127.0.0.1:1/");
        confirm(screen);
        assertEquals("Booking failed, please try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The close icon opens airport selection again rather than only finishing.
        screen.findViewById(R.id.imgCloseScreenConfirm).performClick();
        assertEquals(SelectedAirportActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
