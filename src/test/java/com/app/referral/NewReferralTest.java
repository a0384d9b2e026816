/*
 * Tests a provider's new-referral form. openNew logs in, opens the referral list and starts a new
 * referral. submit presses Submit and returns the latest toast, which carries each check's
 * message. One test fills every section and verifies the record stored in the backend. The others
 * leave fields empty or short to show the messages come in a fixed order, then cover the cash
 * manager's provider choice and the ICD-10 code search dialog.
 */
package com.app.referral;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.dashboard.provider.referal.NewReferalActivity;
import com.app.ui.dialogs.AddMedicalCodeDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A provider's new referral, its checks in order, and the ICD-10 code search. */
public class NewReferralTest extends ReferralTest {

    static NewReferalActivity openNew(String email) {
        Activity a = logIn(email);
        referrals(a);
        create(a, R.id.tv_new);
        return follow(NewReferalActivity.class);
    }

    static String submit(NewReferalActivity r) {
        press(r, R.id.tv_submit);
        // The toast is read right after the press, which suits checks that answer at once; a sent
        // referral is awaited with waitUntil instead.
        return toast();
    }

    @Test
    public void providerSendsReferralWithTwoCodesContactsAndDocument() throws Exception {
        Activity a = logIn("provider@example.com");
        referrals(a);
        create(a, R.id.tv_new);
        NewReferalActivity r = follow(NewReferalActivity.class);
        patient(r, "Rita", "", "5550142277");
        // patient leaves the last name empty here, so the last-name check is the first to fail and
        // later gaps are not reported yet.
        assertEquals("Please enter last name.", submit(r));
        type(r, R.id.et_lname, "Reyes");
        type(r, R.id.et_ssn, "6789");
        tap(r, R.id.rb_female);
        press(r, R.id.ll_address_btn);
        press(r, R.id.tv_address);
        pickAddress(r, "Wacker");
        assertEquals("233 South Wacker Drive", text(r, R.id.tv_address));
        press(r, R.id.ll_emergency_btn);
        type(r, R.id.et_r_fname, "Rob");
        type(r, R.id.et_r_lname, "Reyes");
        type(r, R.id.et_patient_relation, "Son");
        type(r, R.id.et_r_mobile, "5550142278");
        press(r, R.id.ll_insurance_btn);
        type(r, R.id.et_subsciber_name, "Rita Reyes");
        type(r, R.id.et_payer_name, "Medicare");
        press(r, R.id.ll_order_details_btn);
        type(r, R.id.et_pt_eval, "Evaluate and treat, 2x a week");
        type(r, R.id.tv_number_of_visit, "8");
        // orderCode takes a search text for row 0, and the stored code asserted below is the one
        // the search yields, not the text typed.
        orderCode(r, 0, "right knee");
        // img_add on the first order row adds a second row for the next code.
        orderRow(r, 0).findViewById(R.id.img_add).performClick();
        orderCode(r, 1, "M54");
        press(r, R.id.ll_document_btn);
        document(r, 0);
        press(r, R.id.tv_submit);
        waitUntil(() -> "Referral sent successfully".equals(toast()));
        assertTrue(r.isFinishing());

        JsonObject sent = backend.find("referrals", "lastname", "Reyes");
        assertEquals("Reyes", str(sent, "lastname"));
        assertEquals("14-09-1961", str(sent, "dob"));
        // physician_id is filled without any pick when the provider sends. The cash manager test
        // reaches the same value only by choosing it in the spinner.
        assertEquals("4", str(sent, "physician_id"));
        JsonArray orders = sent.getAsJsonArray("order_detail");
        assertEquals("M17.11", str(orders.get(0).getAsJsonObject(), "code"));
        assertEquals("M54.50", str(orders.get(1).getAsJsonObject(), "code"));
        // No onset date is typed, yet the second order stores one, so choosing a code fills it in.
        assertEquals("06-02-2025", str(orders.get(1).getAsJsonObject(), "onset_date"));
        assertEquals("Son", str(sent.getAsJsonArray("emergency_contact").get(0).getAsJsonObject(), "relation"));
        assertEquals("Chicago", str(sent.getAsJsonArray("address").get(0).getAsJsonObject(), "city"));
        assertEquals(1, sent.getAsJsonArray("files").size());
    }

    @Test
    public void namesAreCheckedFirst() {
        NewReferalActivity r = openNew("provider@example.com");
        assertEquals("Please enter first name.", submit(r));
        type(r, R.id.et_fname, "Rita");
        assertEquals("Please enter last name.", submit(r));
    }

    @Test
    public void mobileIsCheckedAfterTheNames() {
        NewReferalActivity r = openNew("provider@example.com");
        type(r, R.id.et_fname, "Rita");
        type(r, R.id.et_lname, "Reyes");
        assertEquals("Please enter mobile number.", submit(r));
        type(r, R.id.et_mobile, "55501");
        // Five digits pass the empty check but fail the length check, which wants at least 10
        // digits.
        assertEquals("please enter valid mobile number. mobile number must be minimum 10 digit . ", submit(r));
    }

    @Test
    public void birthDateThenSsnAreChecked() {
        NewReferalActivity r = openNew("provider@example.com");
        type(r, R.id.et_fname, "Rita");
        type(r, R.id.et_lname, "Reyes");
        type(r, R.id.et_mobile, "5550142277");
        assertEquals("please enter date of brith ", submit(r));
        press(r, R.id.tv_dob);
        pickDate(1961, 8, 14);
        type(r, R.id.et_ssn, "67");
        // Two SSN digits fail the last-four check, which comes after the birth date.
        assertEquals("Please enter last 4 ssn digit.", submit(r));
    }

    @Test
    public void orderDetailsAndOnsetDatesAreChecked() {
        NewReferalActivity r = openNew("provider@example.com");
        patient(r, "Otto", "Onset", "5550142277");
        assertEquals("please enter order Details . ", submit(r));
        press(r, R.id.ll_order_details_btn);
        type(r, R.id.et_pt_eval, "Evaluate and treat");
        orderCode(r, 0, "M62");
        ((TextView) orderRow(r, 0).findViewById(R.id.tv_onset_date)).setText("");
        // The onset date is blanked after the code is chosen, because choosing fills it, so only
        // the onset check fails. The form stays open and nothing is stored.
        assertEquals("Please select \"Onset Date in Order Details\"", submit(r));
        assertFalse(r.isFinishing());
        assertTrue(backend.where("referrals", "lastname", "Onset").isEmpty());
    }

    /** A cash manager first picks the physician the referral is for. */
    @Test
    public void cashManagerPicksTheProvider() {
        NewReferalActivity r = openNew("cashmanager@example.com");
        Spinner providers = r.findViewById(R.id.sp_provider);
        waitUntil(() -> providers.getAdapter() != null);
        patient(r, "Carl", "Cole", "5550142299");
        // The provider check fires before the order-details check, since order details are still
        // empty here.
        assertEquals("Please select provider.", submit(r));
        // Position 1 is picked. The stored physician_id then matches the provider's own referrals,
        // and created_by records the cash manager.
        providers.setSelection(1);
        settle();
        press(r, R.id.ll_order_details_btn);
        type(r, R.id.et_pt_eval, "Evaluate and treat");
        press(r, R.id.tv_submit);
        waitUntil(r::isFinishing);
        JsonObject sent = backend.filter("referrals", o -> "Cole".equals(str(o, "lastname"))).get(0);
        assertEquals("4", str(sent, "physician_id"));
        assertEquals("5", str(sent, "created_by"));
    }

    /** The search needs a text, says when nothing is found, and a new search replaces the rows. */
    @Test
    public void codeSearchRules() {
        NewReferalActivity r = openNew("provider@example.com");
        press(r, R.id.ll_order_details_btn);
        orderRow(r, 0).findViewById(R.id.et_code).performClick();
        settle();
        AddMedicalCodeDialog dialog = shown(r, AddMedicalCodeDialog.class);
        EditText query = dialog.getView().findViewById(R.id.et_code_name);
        RecyclerView found = dialog.getView().findViewById(R.id.recycler_view);
        tapIn(dialog, R.id.ll_search);
        assertEquals("Please enter locale code ", toast());
        query.setText("elbow");
        tapIn(dialog, R.id.ll_search);
        // A search with no match answers with a toast.
        waitUntil(() -> "no data found".equals(toast()));
        query.setText("knee");
        tapIn(dialog, R.id.ll_search);
        waitUntil(() -> found.getAdapter().getItemCount() == 6);
        query.setText("hip");
        tapIn(dialog, R.id.ll_search);
        // Six rows for one query and then two for the next shows the rows are replaced; appending
        // would give eight.
        waitUntil(() -> found.getAdapter().getItemCount() == 2);
    }
}
