/*
 * Checks screens that need no seeded data. The rate card lists six fare lines, with the first and
 * last compared exactly, and the dashboard and last-bookings screens are only required to build
 * with their content or list view present.
 */
package com.lanmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.lanmedor.Activites.DashboardActivity;
import com.lanmedor.Activites.LastBookingDetailsActivity;
import com.lanmedor.Activites.LastBookingsActivity;
import com.lanmedor.Activites.RateCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlainScreensTest extends AppTestBase {

    @Test
    public void rateCardListsEachPackageWithItsFare() {
        ListView list = Robolectric.buildActivity(RateCardActivity.class).setup().get().findViewById(R.id.list);
        // Items 0 and 5 are the first and last of the six fare lines, each a package name, three
        // spaces and a fare.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("City to Airport-40kms   Rs.630", list.getAdapter().getItem(0));
        assertEquals("Airport to n fro-60kms   Rs.899", list.getAdapter().getItem(5));
    }

    @Test
    public void dashboardAndLastBookingsScreensOpen() {
        assertNotNull(Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(android.R.id.content));
        assertNotNull(Robolectric.buildActivity(LastBookingsActivity.class).setup().get().findViewById(R.id.rvlastbookings));
        assertNotNull(Robolectric.buildActivity(LastBookingDetailsActivity.class).setup().get().findViewById(android.R.id.content));
    }
}
