/*
 * Tests the airport route screen, where the stored subgroup id picks which end is the airport: "1"
 * city to airport, "2" airport to city and "3" to and fro. The device geocoder is replaced by
 * NearbyGeocoder so every address is predictable text built from its coordinates. The map is taken
 * from the fragment's getMapAsync so camera moves, markers and polylines can be driven and
 * inspected. Each flow shows the missing-address panel, fills the missing end by moving the map or
 * returning a place-picker result, and confirms until distance, duration and routes are drawn.
 * Next then opens RidenowActivity, and the stored coordinates are checked.
 */
package com.lanmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.lanmedor.Activites.RidenowActivity;
import com.lanmedor.Activites.SelectedAirportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registers the geocoder shadow for every test in this class.
 */
@Config(shadows = SelectedAirportActivityTest.NearbyGeocoder.class)
public class SelectedAirportActivityTest extends AppTestBase {

    /** The device's geocoder: the address of a point is its coordinates. */
    @Implements(Geocoder.class)
    public static class NearbyGeocoder {
        /**
         * Returns one address whatever maxResults is. Its first line is "Near lat, lon" with four
         * decimals, and its sub-locality is fixed; for example, 17.44, 78.35 gives "Near 17.4400,
         * 78.3500". Locale.US keeps the decimal point a period.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, String.format(Locale.US, "Near %.4f, %.4f", latitude, longitude));
            address.setSubLocality("Gachibowli");
            return Collections.singletonList(address);
        }
    }

    /**
     * Replaced on each launch; map is filled by the map-ready callback registered in launch.
     */
    private SelectedAirportActivity screen;
    private GoogleMap map;

    private void open(String subgroup) {
        // Granting location before launch lets the screen use the device position from creation;
        // the late-grant test calls launch directly instead.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch(subgroup);
    }

    private void launch(String subgroup) {
        prefs().edit().putString("subgroup_id", subgroup).commit();
        screen = Robolectric.buildActivity(SelectedAirportActivity.class).setup().get();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fmSelectAirport)).getMapAsync(m -> map = m);
        // Idling runs the map-ready callback, so map is non-null once launch returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Confirm with an end missing shows the info panel with the given message, and its OK button
     * hides the panel again.
     */
    private void confirmShowsMissing(String message) {
        screen.findViewById(R.id.btnConfirmBooking).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEmptyInfo).getVisibility());
        assertEquals(message, text(R.id.tvEmtyInfo));
        screen.findViewById(R.id.btnOkEmptyInfo).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.llEmptyInfo).getVisibility());
    }

    /**
     * The drop row starts a PlacePicker intent, and a result with coordinates is fed back. The
     * drop text comes from geocoding those coordinates, not from the "address" extra, so 17.45,
     * 78.38 shows as "Near 17.4500, 78.3800".
     */
    private void pickDropWithPicker(double latitude, double longitude) {
        screen.findViewById(R.id.rlAirportTo).performClick();
        Intent picker = nextStarted(screen);
        assertEquals(PlacePicker.ACTION, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("address", "Picked place").putExtra("latitude", latitude).putExtra("longitude", longitude));
        assertEquals(String.format(Locale.US, "Near %.4f, %.4f", latitude, longitude), text(R.id.tvDropAddress));
    }

    private void confirmShowsRoutes(int routes) {
        screen.findViewById(R.id.btnConfirmBooking).performClick();
        // Routes arrive later, so the test waits for a distance ending in " km" and the expected
        // number of polylines. It then checks a "N mins" duration, two markers for pick and drop,
        // and the Next button.
        waitUntil(() -> text(R.id.tvDistanceairtwopoints).endsWith(" km") && map.getPolylines().size() == routes);
        assertTrue(text(R.id.tvDurationairtwopoints).matches("\\d+ mins"));
        assertEquals(2, map.getMarkers().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnGotoNext).getVisibility());
    }

    private void nextOpensConfirmation() {
        screen.findViewById(R.id.btnGotoNext).performClick();
        assertEquals(RidenowActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void cityToAirportPickChosenByMovingTheMap() {
        // With no device location the pick end stays unset, so the first confirm reports the
        // missing pick address.
        deviceLocation(null, null);
        open("1");
        confirmShowsMissing("Please Select Pick Address");
        // Moving the camera geocodes its new centre into the pick address.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(17.44, 78.35)));
        assertEquals("Near 17.4400, 78.3500", text(R.id.tvPickAddress));
        confirmShowsRoutes(1);
        // The route starts at the chosen pick point.
        assertEquals(17.44, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-5);
        nextOpensConfirmation();
        assertEquals("17.44", prefs().getString("picklatittude", ""));
        // In city-to-airport the drop is the airport end, stored with its fixed latitude.
        assertEquals("17.241251", prefs().getString("droplatittude", ""));
        assertEquals("Near 17.4400, 78.3500", prefs().getString("pickaddress", ""));
        assertEquals("Gachibowli", prefs().getString("pickarea", ""));
    }

    @Test
    public void airportToCityDropChosenWithThePicker() {
        deviceLocation(17.40, 78.45);
        open("2");
        confirmShowsMissing("Please Select Drop Address");
        pickDropWithPicker(17.45, 78.38);
        confirmShowsRoutes(1);
        nextOpensConfirmation();
        // In airport-to-city the airport is the pick end, so the same fixed latitude moves to the
        // pick slot.
        assertEquals("17.241251", prefs().getString("picklatittude", ""));
        assertEquals("17.45", prefs().getString("droplatittude", ""));
        assertEquals("Near 17.4500, 78.3800", prefs().getString("dropaddress", ""));
    }

    @Test
    public void airportToAndFroNeedsBothAddresses() {
        deviceLocation(17.40, 78.45);
        open("3");
        // The to-and-fro subgroup fills the pick address from the device location at once, leaving
        // only the drop missing.
        assertEquals("Near 17.4000, 78.4500", text(R.id.tvPickAddress));
        confirmShowsMissing("Please Select Drop Address");
        pickDropWithPicker(17.50, 78.30);
        // To and fro draws two routes, so two polylines are awaited.
        confirmShowsRoutes(2);
        nextOpensConfirmation();
        // The stored text is the double's shortest form, so 17.40 is saved as "17.4".
        assertEquals("17.4", prefs().getString("picklatittude", ""));
        assertEquals("17.5", prefs().getString("droplatittude", ""));
    }

    @Test
    public void locationGrantedAfterTheMapIsReadyCentresItAndMovingItFillsThePick() {
        deviceLocation(17.40, 78.45);
        launch("1");
        // Without the permission the pick text stays at its "Address" placeholder.
        assertEquals("Address", text(R.id.tvPickAddress));
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is delivered by hand with the screen's request code. After idling,
        // the map is centred on the device location and that point is geocoded into the pick text.
        screen.onRequestPermissionsResult(SelectedAirportActivity.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Near 17.4000, 78.4500", text(R.id.tvPickAddress));
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(17.44, 78.35)));
        assertEquals("Near 17.4400, 78.3500", text(R.id.tvPickAddress));
    }
}
