/*
 * Drives the PTA's home screen through the PtaTest helpers. Each test logs in as the seeded PTA
 * and takes the fragment on top of the main container. It then taps, types and counts list rows as
 * a user would, settling after each tap. The tests check the day's appointment list with its map
 * toggle, the patient filter dialog and the search box, each ending on the screen that a row
 * opens.
 */
package com.app.pta;

import android.app.Activity;
import android.view.View;

import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFragment;
import com.app.ui.dashboard.pta.home.PtaHomeFragment;
import com.app.ui.dashboard.pta.tracking.TrackingFragment;
import com.app.ui.dialogs.FillterPatientDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The PTA's home: the day's appointments, in a list or on the map, and the patient search. */
public class PtaHomeTest extends PtaTest {

    @Test
    public void homeShowsTheVisitOnItsDayAndOpensItsDrive() {
        Activity a = pta();
        Fragment home = top(a);
        assertTrue(home instanceof PtaHomeFragment);
        // rows() counts 0 both when the list has no adapter yet and when its adapter is empty, so
        // this holds either way for today.
        assertEquals(0, rows(home, R.id.recycler_view));  // nothing today
        tapIn(home, R.id.tv_date);
        // pickDate sets the date dialog that the tap opened. seededVisitDay turns the seeded
        // visit's epoch-second datetime into a local day, so the list then holds that one visit.
        pickDate(seededVisitDay());
        assertEquals(1, rows(home, R.id.recycler_view));
        assertTrue(screen(a).contains("Paula Patient"));
        tapIn(home, R.id.img_map);  // the map (drawn by Google's renderer where the phone has it)
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.frag_map).getVisibility());
        tapIn(home, R.id.img_list);
        tapRow(home, R.id.recycler_view, 0, 0);
        assertTrue(top(a) instanceof TrackingFragment);
        assertEquals("Paula Patient", textIn(top(a), R.id.tv_provider_name));
    }

    @Test
    public void theFilterListsThePatientsUnderCare() {
        Activity a = pta();
        Fragment home = top(a);
        tapIn(home, R.id.ll_filter);
        FillterPatientDialog filter = shown((FragmentActivity) a, FillterPatientDialog.class);
        ((RadioButton) filter.getView().findViewById(R.id.rb_active)).setChecked(true);
        tapIn(filter, R.id.tv_apply);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.rv_patientlist).getVisibility());
        assertEquals(1, rows(home, R.id.rv_patientlist));
        assertTrue(screen(a).contains("Paula Patient"));
    }

    @Test
    public void searchFindsAPatientAndOpensTheProfile() {
        Activity a = pta();
        Fragment home = top(a);
        typeIn(home, R.id.edt_search, "paul");
        // typeIn only sets the text and does not settle, so pending work is run here before the
        // results list is read.
        settle();
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.rv_patientlist).getVisibility());
        assertEquals(1, rows(home, R.id.rv_patientlist));
        tapRow(home, R.id.rv_patientlist, 0, 0);
        assertTrue(top(a) instanceof PatientDetailsFragment);
    }
}
