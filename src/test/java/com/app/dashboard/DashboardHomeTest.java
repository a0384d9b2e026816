/*
 * Checks that each of the four accounts, logged in by email, ends on its own dashboard activity
 * with the expected fragment in the main container, and that the toolbar badges count unread items
 * held by the backend. Tests that need exact counts first empty the backend's notifications and
 * messages with nothingStored, then add JSON records with store, and only then log in, so the
 * dashboard reads those records when it loads. Both helpers are static, and the push test reuses
 * them for its own badge check.
 */
package com.app.dashboard;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.dashboard.liaison.home.DaskBoradFragment;
import com.app.ui.dashboard.patient.HomeDashBoard.PatientDashBoadFragment;
import com.app.ui.dashboard.provider.providerpatient.ProviderMypatientFragment;
import com.app.ui.dashboard.pta.home.PtaHomeFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each kind of user logs in and lands on its own dashboard with its home screen; the badges. */
public class DashboardHomeTest extends DashboardTestBase {

    @Test
    public void patientLandsOnPatientDashboardWithItsHome() {
        Activity a = logIn("patient@example.com");
        // The activity type alone decides which dashboard the account reached; top then reads
        // whatever fragment sits in main_container.
        assertTrue(a instanceof PatientDashboardActivity);
        assertTrue(top(a) instanceof PatientDashBoadFragment);
        // The patient's full name must appear in the rendered text of the dashboard.
        assertTrue(screen(a).contains("Paula Patient"));
    }

    @Test
    public void liaisonLandsOnLiaisonDashboardWithItsHome() {
        Activity a = logIn("liaison@example.com");
        assertTrue(a instanceof LiasonDashboardActivity);
        assertTrue(top(a) instanceof DaskBoradFragment);
        // The liaison home is recognised by its Settings label rather than by a name.
        assertTrue(screen(a).contains("Settings"));
    }

    @Test
    public void ptaLandsOnAssistantDashboardWithItsHome() {
        Activity a = logIn("pta@example.com");
        assertTrue(a instanceof PtAssistantActivity);
        assertTrue(top(a) instanceof PtaHomeFragment);
    }

    @Test
    public void providerLandsOnProviderDashboardWithItsHome() {
        Activity a = logIn("provider@example.com");
        assertTrue(a instanceof ProviderActivity);
        assertTrue(top(a) instanceof ProviderMypatientFragment);
        // The provider dashboard is recognised by its Referrals tab text.
        assertTrue(screen(a).contains("Referrals"));
    }

    @Test
    public void toolbarShowsTheUnreadCounts() {
        // Records are stored before logIn because the counts are read as the dashboard loads;
        // stored afterwards they would not appear until something refreshes the badges.
        nothingStored();
        // Both notifications and the message name user '4' and carry no read mark, and the
        // assertions expect the provider to see all three: 2 notifications and 1 message.
        store("notifications", "{userid: '4', name: 'Lee Liaison', message: 'New referral'}");
        store("notifications", "{userid: '4', name: 'Lee Liaison', message: 'Visit booked'}");
        store("messages", "{msgid: 1, sender_id: '2', receiver_id: '4', group_id: '', body: 'Hello', read_by: []}");
        Activity a = logIn("provider@example.com");
        TextView notes = (TextView) view(part(a, R.id.fragment_toolbar), R.id.tv_notification_count);
        TextView msgs = (TextView) view(part(a, R.id.fragment_toolbar), R.id.tv_message_count);
        assertEquals("2", notes.getText().toString());
        // A non-zero count must also make the badge visible, not just set its text.
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals("1", msgs.getText().toString());
    }

    @Test
    public void onlyTheUsersUnreadNotificationsAreCounted() {
        nothingStored();
        // Of three records, one is already read (is_read '1') and one belongs to user '2'; only
        // the unread one for user '1' should count, so the badge reads "1".
        store("notifications", "{userid: '1', name: 'Lee Liaison', message: 'Welcome', is_read: '1'}");
        store("notifications", "{userid: '1', name: 'Lee Liaison', message: 'Visit booked'}");
        store("notifications", "{userid: '2', name: 'Paula Patient', message: 'For someone else'}");
        Activity a = logIn("patient@example.com");
        TextView notes = (TextView) view(part(a, R.id.fragment_toolbar), R.id.tv_notification_count);
        assertEquals("1", notes.getText().toString());
        assertEquals(View.VISIBLE, notes.getVisibility());
    }

    /** Starts from no notifications and no messages on the backend. */
    static void nothingStored() {
        // Clearing both collections means only the records the test itself stores are counted.
        backend.all("notifications").clear();
        backend.all("messages").clear();
    }

    static void store(String collection, String json) {
        // Gson's parseString reads leniently, so single quotes and unquoted keys are accepted;
        // input that is not a JSON object throws here.
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        backend.all(collection).add(o);
    }
}
