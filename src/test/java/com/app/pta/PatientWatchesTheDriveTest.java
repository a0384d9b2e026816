/*
 * Runs the PTA's drive with two fixes, switches to the patient's account, hands the "tracking"
 * push to the messaging service and follows it to the tracking screen. The checks read the
 * screen's model field, so they test the data it holds rather than drawn text. A further fix and a
 * 2 s wait then show that the screen polls and picks up the new position.
 */
package com.app.pta;

import android.app.Activity;

import com.app.fcm.AppNotificationMessagingService;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.pta.model.resposemodel.TrackingDetailsResponseModel;
import com.app.ui.dashboard.pta.tracking.PatientTrackingActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The patient watches the PTA come: the "tracking" push opens the live position, polled every 2 s. */
public class PatientWatchesTheDriveTest extends PtaTest {

    /** The host delivers the push that the stand-in kept for the patient when the PTA notified them. */
    static void deliverTrackingPush() {
        // Takes the first notification for user "1" that carries a data payload, so it must run
        // after the drive has notified the patient; with none stored, get(0) fails.
        JsonObject notice = backend.filter("notifications", n -> n.get("userid").getAsString().equals("1") && n.has("data")).get(0);
        Map<String, String> payload = new HashMap<>();
        payload.put("title", "On the way");
        payload.put("message", notice.get("message").getAsString());
        payload.put("data", notice.get("data").getAsString());
        // The service goes through its create step before onMessageReceived gets the payload map
        // wrapped as a RemoteMessage.
        Robolectric.buildService(AppNotificationMessagingService.class).create().get().onMessageReceived(new RemoteMessage(payload));
        settle();
    }

    @Test
    public void thePatientSeesTheFixesTheDriveSends() {
        Activity pta = pta();
        PtaDriveTest.driveWithTwoFixes(pta);

        Activity home = switchTo("patient@example.com");
        assertTrue(home instanceof PatientDashboardActivity);
        deliverTrackingPush();
        PatientTrackingActivity watch = follow(PatientTrackingActivity.class);
        assertTrue(screen(watch).contains("Pat Assistant"));
        TrackingDetailsResponseModel.DataBean where = (TrackingDetailsResponseModel.DataBean) field(watch, "trakingdetials");
        // The drive's second fix, 40.7410, reads back as "40.741".
        assertEquals("40.741", where.getPta_lat());
        assertEquals("40.7484", where.getPatient_lat());

        FusedLocationHost.fix(40.7452, -73.9871);  // the PTA's phone moves on
        settle();
        // Two seconds of idle time let one poll run, so the screen fetches the position the new
        // fix sent.
        idleFor(2000);
        settle();
        where = (TrackingDetailsResponseModel.DataBean) field(watch, "trakingdetials");
        assertEquals("40.7452", where.getPta_lat());
    }
}
