/*
 * Checks the splash screen's routing after its delay from the stored customer id and status, the
 * browser intent of the developer link, and the location report. The current location is sent to
 * the server while a customer id and a device fix exist, and sending stops once the activity is
 * destroyed.
 */
package com.lanmedor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanmedor.Activites.AuthActivity;
import com.lanmedor.Activites.OTPActivity;
import com.lanmedor.Activites.SplashScreenActivity;
import com.lanmedor.Activites.ZeeCabsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SplashScreenActivityTest extends AppTestBase {

    /**
     * Stores the id and status, runs 500 ms of main-looper time so the delayed routing fires, and
     * returns the class name of the activity started.
     */
    private String routeAfterSplash(String customerId, String status) {
        prefs().edit().putString("customerIDKey", customerId).putString("customerStatusKey", status).commit();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(true, splash.get().isFinishing());
        return nextStarted(splash.get()).getComponent().getClassName();
    }

    @Test
    public void routesByStoredCustomerAndStatus() {
        // An empty id goes to sign-up, "registered" to OTP entry and "confirmed" to the home
        // screen.
        assertEquals(AuthActivity.class.getName(), routeAfterSplash("", ""));
        assertEquals(OTPActivity.class.getName(), routeAfterSplash("41", "registered"));
        assertEquals(ZeeCabsActivity.class.getName(), routeAfterSplash("41", "confirmed"));
    }

    @Test
    public void developerLinkOpensBrowserView() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The developer logo starts an ACTION_VIEW intent for a fixed web address.
        splash.findViewById(R.id.imantech).performClick();
        Intent browser = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://developer.example/", browser.getDataString());
    }

    @Test
    public void sendsTheLocationWhileCustomerAndFixAreKnownAndStopsOnceItIsGone() throws Exception {
        deviceLocation(17.45, 78.38);
        prefs().edit().putString("customerIDKey", "splash-7").commit();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The server records the location against the stored id as "lat,lon", for example
        // "17.45,78.38".
        waitUntil(() -> server.locationOf("splash-7") != null);
        assertEquals("17.45,78.38", server.locationOf("splash-7"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After destroy the device moves to a new fix. Two seconds of looper time and half a
        // second of real time pass, and the server must still hold the first location.
        splash.pause().stop().destroy();
        deviceLocation(17.50, 78.40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        assertEquals("17.45,78.38", server.locationOf("splash-7"));
    }
}
