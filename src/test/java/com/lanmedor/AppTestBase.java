/*
 * Base for Robolectric tests that run the app's screens against a CustomerAppServer on the local
 * machine. Before each test it points both address settings at that server, so every Retrofit
 * client Api builds afterwards reaches it. Its helpers read the app's preferences, drive the main
 * looper until asynchronous replies arrive, call the server directly to create and dispatch
 * bookings, set the simulated device location and fetch the activity a screen started.
 */
package com.lanmedor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.CustomerAppServer;

/** Runs the app under Robolectric against the server replacement, reached through the address setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static CustomerAppServer server;

    @Before
    public void pointAppAtServer() throws IOException {
        // Static, so one server, on a free port chosen by passing 0, serves every test in the JVM.
        if (server == null) server = new CustomerAppServer(0, "stubs/server/vehicles.csv");
        String host = "http://127.0.0.1:" + server.port();
        // Set before each test because Api reads these properties each time it builds a client or
        // an address, not just once.
        System.setProperty("zeecabs.server", host + CustomerAppServer.CUSTOMER_APP);
        System.setProperty("zeecabs.google", host + CustomerAppServer.GOOGLE);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("ZeeCabsPrefs", 0);
    }

    /** Lets the main looper run, with real time passing for the network, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Retrofit delivers its callbacks on the main looper, so the loop idles the looper and
        // sleeps 20 ms to let the network threads work; after 15 seconds it fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A call to the server replacement, as the dispatch office or a test's own setup makes it. */
    protected static String call(String pathAndQuery) throws IOException {
        try (InputStream in = new URL(System.getProperty("zeecabs.server") + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Books an Innova for the customer once per operator action given ("" leaves it booked), and returns the codes. */
    protected static List<String> bookingsFor(String customerId, String... actions) throws Exception {
        prefs().edit().putString("customerIDKey", customerId).commit();
        for (String ignored : actions) {
            // One booking is made per action argument; here only the number of actions matters,
            // not their text.
            call("addbooking.jsp?customerid=" + customerId + "&fromlatitude=17.44&fromlongitude=78.35&tolatitude=17.24"
                    + "&tolongitude=78.43&fromplace=Gachibowli&toplace=Shamshabad&brandname=INNOVA&pickupdatetime=2027-01-05");
        }
        JSONArray listed = new JSONArray(call("customerwisebookings.jsp?customerid=" + customerId));
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < listed.length(); i++) {
            String code = listed.getJSONObject(i).getString("bookingcode");
            codes.add(code);
            // The i-th listed booking gets the i-th action, so the listing's order and count must
            // match the bookings made above. Each space-separated word is one dispatch call, so "a
            // b" makes two calls and "" makes none.
            for (String action : actions[i].split(" ")) {
                if (!action.isEmpty()) call("dispatch.jsp?bookingcode=" + code + "&action=" + action);
            }
        }
        return codes;
    }

    /** Turns the GPS on with a fix, or every provider off for null. */
    protected static void deviceLocation(Double latitude, Double longitude) {
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // GPS is on only when a latitude is given, and the network provider is always off, so
        // GPSTracker can only take the GPS fix.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, latitude != null);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (latitude == null) return;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation records the fix as the last known location and passes it to registered
        // listeners.
        locations.simulateLocation(fix);
    }

    protected static Intent nextStarted(Activity activity) {
        // Idles first so that a startActivity posted from a callback has run;
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }
}
