/*
 * Sends feedback through the feedback screen with a stored name and mobile and reads the message
 * of the dialog it shows. A reachable server yields a complaint number, while a refused connection
 * or an error status yields one generic error text.
 */
package com.lanmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmedor.Activites.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FeedbackActivityTest extends AppTestBase {

    /**
     * Stores the name and mobile before building the screen, then returns the text of the dialog's
     * android.R.id.message view, the standard message slot of an alert dialog.
     */
    private static String sendFeedback() {
        prefs().edit().putString("nameKey", "Asha Rani").putString("mobileKey", "9876543210").commit();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feed_back_text)).setText("Driver was polite & on time");
        screen.findViewById(R.id.feed_back_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheComplaintNumber() {
        String message = sendFeedback();
        // The number is "CMP" followed by digits, then a period, a space and any further text.
        assertTrue(message, message.matches("Thank you for your feedback. Your complaint number is CMP\\d+\\. .*"));
    }

    @Test
    public void showsAnErrorWhenTheServerCannotBeReachedOrAnswersWithAnErrorStatus() {
        // Port 1 on loopback refuses the connection, and the "/missing/" prefix on the live port
        // reaches the server but gets an error status back.
        for (String address : new String[]{"http://127.0.0.1:1/", "http://127.0.0.1:" + server.port() + "/missing/"}) {
            // Resetting the dialog record makes the wait inside sendFeedback see this attempt's
            // dialog, not the one from the previous loop pass.
            ShadowDialog.reset();
            System.setProperty("zeecabs.server", address);
            assertEquals(address, "There is some error, please try again later.", sendFeedback());
        }
    }
}
