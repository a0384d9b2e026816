/*
 * Opens the PTA's patient list and notification list from the side drawer and checks what each
 * shows. The notification test first inserts a note into the backend, so the list finds it when
 * opened.
 */
package com.app.pta;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFragment;
import com.app.ui.dashboard.provider.notification.ProviderNotificationFragment;
import com.app.ui.dashboard.pta.Mypatient.PtaMypatientFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My patients and a patient's profile; the PTA's notifications. */
public class PtaPatientsTest extends PtaTest {

    @Test
    public void myPatientsOpenAPatientsProfile() {
        Activity a = pta();
        Fragment patients = menu(a, R.id.ll_patient_list);
        assertTrue(patients instanceof PtaMypatientFragment);
        assertTrue(screen(a).contains("Paula Patient"));
        // viewId 0 taps the whole first row rather than a view inside it.
        tapRow(patients, R.id.recycler_view, 0, 0);
        assertTrue(top(a) instanceof PatientDetailsFragment);
        assertTrue(screen(a).contains("Paula Patient"));
    }

    @Test
    public void notificationsListTheOnesForThePta() {
        JsonObject note = JsonParser.parseString("{userid: '3', name: 'Lee Liaison', message: 'A new visit is waiting for a PTA',"
                + " image: '', created: " + System.currentTimeMillis() / 1000 + ", is_read: '0'}").getAsJsonObject();
        backend.insert("notifications", "id", note);
        Activity a = pta();
        Fragment list = menu(a, R.id.ll_notifiction);
        assertTrue(list instanceof ProviderNotificationFragment);
        assertEquals(1, rows(list, R.id.recycler_view));
        assertTrue(screen(a).contains("A new visit is waiting for a PTA"));
        // The note went in unread with is_read '0'. This reads the same inserted object after the
        // list opened and expects '1'.
        assertEquals("1", note.get("is_read").getAsString());
    }
}
