/*
 * Tests the home screen. Map markers show free vehicles of the chosen type tab, the tabs change
 * colour, and the drawer header shows the stored name and mobile. The screen prompts for GPS when
 * no location is available, and drawer items open screens or dial support. The ride-now and
 * ride-later dialogs start RideNow or RideLater with the booker's or another person's details.
 * Markers are compared as sorted title sets of the visible ones only, so a hidden marker does not
 * count.
 */
package com.lanmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.lanmedor.Activites.CurrentBookings;
import com.lanmedor.Activites.Dispatches;
import com.lanmedor.Activites.FeedbackActivity;
import com.lanmedor.Activites.RateCardActivity;
import com.lanmedor.Activites.RideLater;
import com.lanmedor.Activites.RideNow;
import com.lanmedor.Activites.ZeeCabsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TreeSet;

public class ZeeCabsActivityTest extends AppTestBase {

    /**
     * The stored name and mobile feed the drawer header and the extras of a ride booked for
     * yourself; idling runs work posted during setup.
     */
    private ZeeCabsActivity openHome() {
        prefs().edit().putString("nameKey", "Asha").putString("mobileKey", "9876543210").commit();
        ZeeCabsActivity home = Robolectric.buildActivity(ZeeCabsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static GoogleMap mapOf(ZeeCabsActivity home) {
        // A one-element array lets the callback lambda hand the map out, and idling makes the
        // callback run before it is read.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * Hidden markers are skipped, and the TreeSet sorts and removes duplicate titles, so the
     * result reads like "[ZC101, ZC102]" whatever order the markers were added in.
     */
    private static String visibleVehicles(GoogleMap map) {
        TreeSet<String> codes = new TreeSet<>();
        for (Marker marker : map.getMarkers()) if (marker.isVisible()) codes.add(marker.getTitle());
        return codes.toString();
    }

    @Test
    public void showsFreeVehiclesOfTheChosenTypeAndTheStoredCustomer() {
        deviceLocation(17.40, 78.45);
        ZeeCabsActivity home = openHome();
        GoogleMap map = mapOf(home);
        // The default tab shows ZC101 and ZC102, and the Verito tab switches the visible set to
        // ZC201 and ZC202.
        waitUntil(() -> visibleVehicles(map).equals("[ZC101, ZC102]"));

        home.findViewById(R.id.veritolayout).performClick();
        waitUntil(() -> visibleVehicles(map).equals("[ZC201, ZC202]"));
        // The selected tab's label turns white, and the others stay black.
        assertEquals(home.getResources().getColor(R.color.colorWhite), ((TextView) home.findViewById(R.id.veritotext)).getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.colorBlack), ((TextView) home.findViewById(R.id.indicatext)).getCurrentTextColor());

        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Asha", ((TextView) nav.getHeaderView(0).findViewById(R.id.customername)).getText().toString());
        assertEquals("9876543210", ((TextView) nav.getHeaderView(0).findViewById(R.id.customermobile)).getText().toString());
    }

    @Test
    public void aTabTappedBeforeTheMapIsReadyAndTheRefreshAfterComingBack() throws Exception {
        deviceLocation(17.40, 78.45);
        // The lifecycle stops short of visible(), so the Innova tab is tapped before the map is
        // obtained, and the markers must still follow that tab once it is.
        ActivityController<ZeeCabsActivity> controller = Robolectric.buildActivity(ZeeCabsActivity.class).create().start().postCreate(null).resume();
        controller.get().findViewById(R.id.innovalayout).performClick();
        controller.visible();
        GoogleMap map = mapOf(controller.get());
        waitUntil(() -> visibleVehicles(map).equals("[ZC301, ZC302]"));

        // While stopped, one assigned booking is seeded; restart, resume and 5 s of looper time
        // give the screen time to refresh.
        controller.pause().stop();
        String code = bookingsFor("zc-1", "assign").get(0);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The pattern accepts exactly one ZC30 code, so one of the two Innova vehicles must have
        // left the visible set.
        waitUntil(() -> visibleVehicles(map).matches("\\[ZC30\\d]"));
        // The seeded booking's dispatch is completed on the server at the end.
        call("dispatch.jsp?bookingcode=" + code + "&action=complete");
    }

    @Test
    public void promptsForLocationWhenNoProviderIsOn() {
        deviceLocation(null, null);
        openHome();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With no location provider, an alert whose message mentions GPS is shown.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("GPS is not enabled"));
    }

    /**
     * Fires the menu item as if it were tapped and returns the intent it started.
     */
    private static Intent openFromDrawer(ZeeCabsActivity home, int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        return nextStarted(home);
    }

    @Test
    public void drawerOpensEachScreenAndDialsSupport() {
        deviceLocation(17.40, 78.45);
        ZeeCabsActivity home = openHome();
        assertEquals(CurrentBookings.class.getName(), openFromDrawer(home, R.id.nav_current_bookings).getComponent().getClassName());
        assertEquals(Dispatches.class.getName(), openFromDrawer(home, R.id.nav_dispatches).getComponent().getClassName());
        assertEquals(RateCardActivity.class.getName(), openFromDrawer(home, R.id.nav_rate_card).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), openFromDrawer(home, R.id.nav_feedback).getComponent().getClassName());
        // The two support items start ACTION_DIAL with tel: URIs rather than opening screens.
        Intent one = openFromDrawer(home, R.id.nav_supportone);
        assertEquals(Intent.ACTION_DIAL, one.getAction());
        assertEquals("tel:040-55501001", one.getDataString());
        assertEquals("tel:040-55501002", openFromDrawer(home, R.id.nav_supporttwo).getDataString());
    }

    private static AlertDialog latestDialog() {
        // Idling first lets a dialog shown by posted work exist before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ridesForYourselfAndForOthers() {
        deviceLocation(17.40, 78.45);
        ZeeCabsActivity home = openHome();
        // Choosing the Innova tab first makes the ride extras carry "INNOVA" as the vehicle type.
        home.findViewById(R.id.innovalayout).performClick();

        home.findViewById(R.id.ride_now).performClick();
        // The positive answer in the first dialog books for yourself with the stored name and
        // mobile.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent self = nextStarted(home);
        assertEquals(RideNow.class.getName(), self.getComponent().getClassName());
        assertEquals("INNOVA", self.getStringExtra("vehicletype"));
        assertEquals("Asha", self.getStringExtra("customername"));
        assertEquals("9876543210", self.getStringExtra("customermobile"));

        home.findViewById(R.id.ride_later).performClick();
        // The negative answer opens a form for another person's name and mobile, and confirming
        // that form starts RideLater with them.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog form = latestDialog();
        ((EditText) form.findViewById(R.id.text_name)).setText("Ravi");
        ((EditText) form.findViewById(R.id.text_mobile)).setText("9123456780");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent others = nextStarted(home);
        assertEquals(RideLater.class.getName(), others.getComponent().getClassName());
        assertEquals("Ravi", others.getStringExtra("customername"));
        assertEquals("9123456780", others.getStringExtra("customermobile"));
        // Only the vehicle type's presence is checked here.
        assertNotNull(others.getStringExtra("vehicletype"));
    }
}
