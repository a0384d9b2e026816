/*
 * Exercises the PTA's appointment list: the default view, the week filter with one booked visit
 * whose check-in button opens tracking, and a custom range. The missed-visit test stores a visit
 * two days back, picks a range around it, and checks that a reason under ten characters is refused
 * with nothing written, a longer one is stored on the visit, and reopening the row shows the
 * reason read-only.
 */
package com.app.pta;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.ui.dashboard.pta.ptamyappointment.MyAppointmentFragment;
import com.app.ui.dashboard.pta.tracking.TrackingFragment;
import com.app.ui.dialogs.AddMissedReasonDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My appointments: today, this week or a chosen range; a missed visit's reason. */
public class PtaAppointmentsTest extends PtaTest {

    /** A visit of the PTA with the seeded patient two days ago that nobody checked in to. */
    static JsonObject missedVisit() {
        // Times are epoch seconds: the current time in seconds minus 2 × 86400 puts the visit 48
        // hours back, inside the range lastAndNextDays picks; no check-in is stored for it.
        return storeVisit("{episodeid: '1', patientid: '1', proid: '3', datetime: " + (System.currentTimeMillis() / 1000 - 2 * 86400)
                + ", phaseid: '2', phase_name: 'Post-Op Rehab', phase_type: '1', phase_type_name: 'Online', visit_type: '1',"
                + " visit_type_name: 'Visit', booking_status: 'Scheduled', status_name: 'Scheduled'}");
    }

    /** Opens My appointments and picks the range from three days ago to three days ahead. */
    static Fragment lastAndNextDays(Activity a) {
        Fragment list = menu(a, R.id.ll_myappointment);
        tapIn(list, R.id.ll_custom);
        tapIn(list, R.id.tv_from_date);
        // Each pickDate answers the date picker that the tap just before it opened, so taps and
        // picks must alternate in this order.
        pickDate(today().minusDays(3));
        tapIn(list, R.id.tv_todate);
        pickDate(today().plusDays(3));
        return list;
    }

    @Test
    public void theWeekShowsTheBookedVisitAndItOpensTheDrive() {
        Activity a = pta();
        Fragment list = menu(a, R.id.ll_myappointment);
        assertTrue(list instanceof MyAppointmentFragment);
        // The no-data label shows because the default list is empty.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.tv_no_data).getVisibility());  // none today
        tapIn(list, R.id.ll_this_week);
        assertEquals(1, rows(list, R.id.recycler_view));
        assertTrue(screen(a).contains("Paula Patient"));
        assertTrue(screen(a).contains("Status : Scheduled"));
        tapRow(list, R.id.recycler_view, 0, R.id.img_checkin);
        assertTrue(top(a) instanceof TrackingFragment);
    }

    @Test
    public void aMissedVisitTakesAReasonOfTenCharactersOrMore() {
        JsonObject missed = missedVisit();
        Activity a = pta();
        Fragment list = lastAndNextDays(a);
        // Row 0 is the missed visit, which the next tap relies on.
        assertEquals(2, rows(list, R.id.recycler_view));
        assertTrue(screen(a).contains("Status : Missed Visit"));
        tapRow(list, R.id.recycler_view, 0, R.id.ll_missed);
        AddMissedReasonDialog dialog = shown((androidx.fragment.app.FragmentActivity) a, AddMissedReasonDialog.class);
        assertNotNull(dialog);
        // "too late" has 8 characters, under the 10 the dialog asks for, so nothing is sent and
        // missed_reasion stays absent.
        typeIn(dialog, R.id.et_reason, "too late");
        tapIn(dialog, R.id.tv_ok);
        assertEquals("Please enter reason , must be minimum 10 character", toast());
        assertNull(missed.get("missed_reasion"));
        typeIn(dialog, R.id.et_reason, "The patient was not at home");
        tapIn(dialog, R.id.tv_ok);
        // This reason has 27 characters, so it passes and is written to the stored visit.
        assertEquals("The patient was not at home", missed.get("missed_reasion").getAsString());
        assertEquals("Reason added successfully", toast());
        // the list came back with the reason: the row offers it to read
        tapRow(list, R.id.recycler_view, 0, R.id.ll_missed);
        AddMissedReasonDialog view = shown((androidx.fragment.app.FragmentActivity) a, AddMissedReasonDialog.class);
        assertEquals("The patient was not at home", textIn(view, R.id.et_reason));
        // With a reason stored, the OK button is gone and the dialog only displays it.
        assertEquals(View.GONE, view.getView().findViewById(R.id.tv_ok).getVisibility());
    }
}
