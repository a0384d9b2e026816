/*
 * Checks the patient list that opens first for a provider. patients() waits for the list's adapter
 * to fill and returns it, so tests read its filtered data and item count directly. The tests cover
 * the search box narrowing the rows, opening a row, the inactive filter emptying the list, and a
 * cash manager's list.
 */
package com.app.referral;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.settings.StaffTest;
import com.app.ui.dashboard.liaison.home.adapter.PatientListAdapter;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFragment;
import com.app.ui.dashboard.provider.providerpatient.ProviderMypatientFragment;
import com.app.ui.dialogs.FillterPatientDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The provider's home: the patients they referred (the seeded patient's episode names them), search, filter. */
public class ProviderPatientsTest extends StaffTest {

    static PatientListAdapter patients(Activity a) {
        ProviderMypatientFragment home = (ProviderMypatientFragment) top(a);
        PatientListAdapter adapter = (PatientListAdapter) ((RecyclerView) home.getView().findViewById(R.id.recycler_view)).getAdapter();
        // Later assertions keep reading this same adapter object as search and filter change its
        // count.
        waitUntil(() -> adapter.getItemCount() > 0);
        return adapter;
    }

    @Test
    public void providerFindsOwnPatientSearchesAndOpensIt() {
        Activity a = logIn("provider@example.com");
        PatientListAdapter adapter = patients(a);
        assertEquals("Paula Patient", adapter.getFilteredData().get(0).getName());
        EditText search = top(a).getView().findViewById(R.id.edt_search);
        search.setText("zz");
        settle();
        // Search text filters the adapter in place: 'zz' matches no name and leaves zero rows,
        // while 'pau' leaves the one patient.
        assertEquals(0, adapter.getItemCount());
        search.setText("pau");
        settle();
        assertEquals(1, adapter.getItemCount());
        RecyclerView rows = top(a).getView().findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        // The list is measured and laid out by hand so that a child view exists to click.
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        settle();
        assertTrue(top(a) instanceof PatientDetailsFragment);
    }

    /** Inactive patients (no current episode) only: the provider's one patient has an episode. */
    @Test
    public void filterReloadsTheList() {
        Activity a = logIn("provider@example.com");
        PatientListAdapter adapter = patients(a);
        tapIn(top(a), R.id.ll_filter);
        FillterPatientDialog filter = shown((androidx.fragment.app.FragmentActivity) a, FillterPatientDialog.class);
        filter.getView().findViewById(R.id.rb_inactive).performClick();
        filter.getView().findViewById(R.id.tv_apply).performClick();
        // The empty result is awaited through the message shown, then the adapter count is checked
        // at zero.
        waitUntil(() -> "No patient found".equals(shownMessage()));
        assertEquals(0, adapter.getItemCount());
    }

    /** A cash manager sees the patients of the physicians they work for. */
    @Test
    public void cashManagerSeesTheirPhysiciansPatients() {
        Activity a = logIn("cashmanager@example.com");
        assertEquals("Paula Patient", patients(a).getFilteredData().get(0).getName());
    }
}
