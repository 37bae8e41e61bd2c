/*
 * Drives sign-up through real activities and the test server, checking where each screen routes
 * next. Registration stores the customer's name, mobile, e-mail and assigned id in shared
 * preferences. The splash screen then reads those values and sends a registered but unconfirmed
 * customer to OTP entry. Entering the server's code for the stored id marks the customer
 * confirmed. A wrong code, a malformed mobile or a malformed e-mail leaves the user on the same
 * screen with a toast, and the validation helper is also checked on its own.
 */
package com.lanmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lanmedor.Activites.AuthActivity;
import com.lanmedor.Activites.OTPActivity;
import com.lanmedor.Activites.SplashScreenActivity;
import com.lanmedor.Activites.ZeeCabsActivity;
import com.lanmedor.Helpers.ValidationHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AuthActivityTest extends AppTestBase {

    /**
     * Builds a fresh auth screen, fills its three fields and presses Register, then returns the
     * screen without waiting. Tests with valid input wait for the screen to finish, while rejected
     * input is checked right after the click.
     */
    private static AuthActivity fillIn(String name, String mobile, String email) {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.etName)).setText(name);
        ((EditText) auth.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) auth.findViewById(R.id.etEmail)).setText(email);
        auth.findViewById(R.id.btnRegister).performClick();
        return auth;
    }

    @Test
    public void registersThenConfirmsTheOtp() {
        // Clearing preferences first means the values asserted below can only come from this
        // registration, not from an earlier test.
        prefs().edit().clear().commit();
        AuthActivity auth = fillIn("Meena", "9988776655", "meena@example.com");
        waitUntil(auth::isFinishing);
        assertEquals(OTPActivity.class.getName(), nextStarted(auth).getComponent().getClassName());
        // The id assigned at registration is kept so the matching OTP can be fetched from the test
        // server further down.
        String customerId = prefs().getString("customerIDKey", "");
        assertEquals("Meena", prefs().getString("nameKey", ""));
        assertEquals("9988776655", prefs().getString("mobileKey", ""));
        assertEquals("meena@example.com", prefs().getString("emailKey", ""));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash routes after a delay, so 500 ms of main-looper time is run before its started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(OTPActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // Typing the code the test server issued for the stored customer id is the only input that
        // should pass verification.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        ((EditText) otp.findViewById(R.id.etOtp)).setText(server.otpOf(customerId));
        otp.findViewById(R.id.btnVerify).performClick();
        waitUntil(otp::isFinishing);
        assertEquals(ZeeCabsActivity.class.getName(), nextStarted(otp).getComponent().getClassName());
        // Once the status is "confirmed", later launches skip OTP entry, as the splash routing
        // test checks.
        assertEquals("confirmed", prefs().getString("customerStatusKey", ""));
    }

    @Test
    public void wrongOtpShowsMessageAndStays() {
        AuthActivity auth = fillIn("Kiran", "9988770000", "kiran@example.com");
        waitUntil(auth::isFinishing);
        // The OTP intent started by registration is read only to clear it; this test needs just
        // the stored customer id.
        nextStarted(auth);
        String otp = server.otpOf(prefs().getString("customerIDKey", ""));
        // Typing "1111" when the issued code is "0000", and "0000" otherwise, guarantees a
        // mismatch whatever code the server chose.
        OTPActivity screen = Robolectric.buildActivity(OTPActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etOtp)).setText(otp.equals("0000") ? "1111" : "0000");
        screen.findViewById(R.id.btnVerify).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid OTP, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A failed check leaves the status at "registered", so the next launch would still go to
        // OTP entry.
        assertEquals("registered", prefs().getString("customerStatusKey", ""));
    }

    @Test
    public void badMobileOrEmailIsRefusedWithAMessage() {
        // A mobile made of words is refused before any request is sent, so its toast can be
        // asserted with no waiting.
        AuthActivity auth = fillIn("Meena", "call me", "meena@example.com");
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        auth = fillIn("Meena", "9988776655", "meena.example.com");
        assertEquals("Please enter a valid e-mail address", ShadowToast.getTextOfLatestToast());
        // Only the second screen is checked for a started activity; a bad e-mail must not move on
        // either.
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void validationHelperChecksMobileAndEmail() {
        // A leading plus and inner spaces are accepted, while a trailing letter makes the number
        // invalid.
        assertTrue(ValidationHelper.isValidMobile("+91 98765 43210"));
        assertFalse(ValidationHelper.isValidMobile("98765x"));
        assertTrue(ValidationHelper.isValidMail("a.b@example.co.in"));
        assertFalse(ValidationHelper.isValidMail("a.b@"));
    }
}
