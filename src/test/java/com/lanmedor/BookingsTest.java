/*
 * Exercises the current-bookings and dispatches lists with bookings seeded on the test server
 * through bookingsFor, then follows rows into the dialer, the detail screen and the rating screen.
 * The current list leaves out completed bookings, and the dispatches list shows only those. Rating
 * is tried first against an unreachable address set through the zeecabs.server system property,
 * then against the restored address. A failed submit keeps the user on the rating screen, a
 * successful one returns to Dispatches and stores the rating on the server, and reopening the
 * rated dispatch hides the form.
 */
package com.lanmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanmedor.Activites.CurrentBookingDetails;
import com.lanmedor.Activites.CurrentBookings;
import com.lanmedor.Activites.Dispatches;
import com.lanmedor.Activites.DriverRating;
import com.lanmedor.models.CurrentBooking;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class BookingsTest extends AppTestBase {

    /**
     * Reads the booking code of every adapter row in order, so the lists can be compared with
     * plain List equality. Each item is cast to CurrentBooking, so an adapter holding any other
     * type fails with a cast exception.
     */
    private static List<String> listedCodes(ListView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) codes.add(((CurrentBooking) list.getAdapter().getItem(i)).getBookingcode());
        return codes;
    }

    @Test
    public void currentBookingsLeaveOutCompletedOnes() throws Exception {
        // Four bookings are seeded, one for each step string after the customer id. The expected
        // list drops the third, the one assigned and completed, leaving codes 0, 1 and 3 in that
        // order.
        List<String> codes = bookingsFor("cb-1", "", "assign", "assign complete", "expire");
        CurrentBookings screen = Robolectric.buildActivity(CurrentBookings.class).setup().get();
        ListView list = screen.findViewById(R.id.current_bookings_list);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(List.of(codes.get(0), codes.get(1), codes.get(3)), listedCodes(list));

        // Adapter position 2 now holds code 3, the expired booking, whose click shows a toast
        // instead of opening details.
        View expired = list.getAdapter().getView(2, null, list);
        expired.performClick();
        assertEquals("The Booking is Expired", ShadowToast.getTextOfLatestToast());

        // Adapter position 1 holds code 1, the assigned booking, whose row shows driver details
        // and a call button.
        View dispatched = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, dispatched.findViewById(R.id.driverdetails).getVisibility());
        dispatched.findViewById(R.id.button_mobile_number).performClick();
        Intent dial = nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the start of the dialled number is checked.
        assertTrue(dial.getDataString().startsWith("tel:900000000"));
        dispatched.performClick();
        Intent details = nextStarted(screen);
        assertEquals(CurrentBookingDetails.class.getName(), details.getComponent().getClassName());
        // The assigned booking's dispatch is completed on the server once its screens have been
        // opened.
        call("dispatch.jsp?bookingcode=" + codes.get(1) + "&action=complete");

        // The detail screen is built from the intent captured from the row click, so the dispatch
        // id it shows must equal that intent's extra.
        CurrentBookingDetails shown = Robolectric.buildActivity(CurrentBookingDetails.class, details).setup().get();
        String text = ((TextView) shown.findViewById(R.id.tvBookingDetails)).getText().toString();
        assertTrue(text, text.contains("Dispatch: " + details.getStringExtra("dispatchid")) && text.contains("Innova Crysta"));
    }

    @Test
    public void dispatchesListCompletedOnesAndTheDriverIsRatedOnce() throws Exception {
        // Two bookings are seeded and only the second is completed, so it is the only row in
        // Dispatches.
        List<String> codes = bookingsFor("dp-1", "", "assign complete");
        Dispatches dispatches = Robolectric.buildActivity(Dispatches.class).setup().get();
        ListView list = dispatches.findViewById(R.id.dispatches_list);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(List.of(codes.get(1)), listedCodes(list));
        list.getAdapter().getView(0, null, list).performClick();
        Intent rate = nextStarted(dispatches);
        assertEquals(DriverRating.class.getName(), rate.getComponent().getClassName());

        DriverRating rating = Robolectric.buildActivity(DriverRating.class, rate).setup().get();
        // The booking id is filled in after the screen is set up, so the test waits for the text
        // before reading the other fields.
        waitUntil(() -> ((TextView) rating.findViewById(R.id.text_booking_id)).getText().length() > 0);
        assertEquals(codes.get(1), ((TextView) rating.findViewById(R.id.text_booking_id)).getText().toString());
        assertTrue(((TextView) rating.findViewById(R.id.text_vehicle_registration_number)).getText().toString().startsWith("TS09UC"));
        // The rating form is visible because this dispatch has not been rated yet.
        assertEquals(View.VISIBLE, rating.findViewById(R.id.ratingdetails).getVisibility());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rating.findViewById(R.id.rating_remarks)).setText("Smooth ride");
        String address = System.getProperty("zeecabs.server");
        // The original address is saved and replaced with port 1 on loopback, where connections
        // fail, so the first submit must show the failure toast. It is put back before the retry.
        System.setProperty("zeecabs.server", "http://127.0.0.1:1/");
        rating.findViewById(R.id.rate_now_button).performClick();
        waitUntil(() -> "Rating not submitted, please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(rating).getNextStartedActivity());
        System.setProperty("zeecabs.server", address);
        rating.findViewById(R.id.rate_now_button).performClick();
        waitUntil(() -> shadowOf(rating).peekNextStartedActivity() != null);
        assertEquals(Dispatches.class.getName(), nextStarted(rating).getComponent().getClassName());
        // The server's copy of the dispatch must hold the submitted rating as the string "4" and
        // the remark text.
        String dispatch = call("getcompleteddispatches.jsp?dispatchid=" + rate.getStringExtra("dispatchid"));
        assertTrue(dispatch, dispatch.contains("\"rating\":\"4\"") && dispatch.contains("\"remark\":\"Smooth ride\""));

        // A second rating screen opened from the same intent finds the dispatch already rated and
        // makes the form INVISIBLE.
        DriverRating rated = Robolectric.buildActivity(DriverRating.class, rate).setup().get();
        waitUntil(() -> ((TextView) rated.findViewById(R.id.text_driver_name)).getText().length() > 0);
        assertEquals(View.INVISIBLE, rated.findViewById(R.id.ratingdetails).getVisibility());
    }
}
