/*
 * Drives the provider's subsequent-referral screen against the fake backend. One test picks the
 * seeded patient, adds an order code and a document, and submits; it then checks the stored record
 * and the dashboard's subsequent list. The other submits incomplete forms, checks the refusal
 * messages and checks that nothing was stored.
 */
package com.app.referral;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.dashboard.provider.referal.SubSequentRefralActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A provider's subsequent referral for one of their patients (the seeded patient's episode names them). */
public class SubsequentReferralTest extends ReferralTest {

    @Test
    public void providerSendsSubsequentReferralForTheirPatient() throws Exception {
        Activity a = logIn("provider@example.com");
        SubSequentRefralActivity s = openSubsequent(a);
        ((Spinner) s.findViewById(R.id.sp_patient)).setSelection(1);
        settle();
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_patient_details).getVisibility());
        assertEquals("Paula Patient", text(s, R.id.tv_name));
        type(s, R.id.et_pt_eval, "Continue strengthening");
        orderCode(s, 0, "M25.561");
        document(s, 0);
        press(s, R.id.tv_submit);
        waitUntil(() -> "Subsequent referral sent successfully".equals(toast()));
        // The stored record is found by the seeded patient's id; created_by 4 is the provider's
        // backend user id, the same userid the profile tests read for the provider.
        JsonObject sent = backend.find("subsequent-referrals", "patient_id", "1");
        assertEquals("4", str(sent, "created_by"));
        assertEquals("M25.561", str(sent.getAsJsonArray("order_detail").get(0).getAsJsonObject(), "code"));

        // backTo pauses and resumes the dashboard as the phone would, so the referral list on top
        // can switch to its subsequent tab and reload exactly one row.
        backTo(a);
        tapIn(top(a), R.id.tv_subsequent);
        RecyclerView rows = top(a).getView().findViewById(R.id.recycler_view_subsquent);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        String shown = screen(a);
        assertTrue(shown, shown.contains("Paula Patient") && shown.contains("Pending") && shown.contains("M25.561"));
    }

    /** The order details come first, then a patient must be chosen. */
    @Test
    public void orderDetailsThenPatientAreRequired() {
        SubSequentRefralActivity s = openSubsequent(logIn("provider@example.com"));
        // Counting stored records before and after shows that neither refused submit reached the
        // backend; the two toasts show that order detail is checked before the patient.
        int before = backend.all("subsequent-referrals").size();
        press(s, R.id.tv_submit);
        assertEquals("please enter Order Detail. ", toast());
        type(s, R.id.et_pt_eval, "Continue strengthening");
        press(s, R.id.tv_submit);
        assertEquals("Please select patient", toast());
        assertEquals(before, backend.all("subsequent-referrals").size());
    }
}
