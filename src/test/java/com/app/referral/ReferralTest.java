package com.app.referral;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.settings.StaffTest;
import com.app.ui.dashboard.provider.referal.NewReferalActivity;
import com.app.ui.dashboard.provider.referal.ReferalListFregament;
import com.app.ui.dashboard.provider.referal.SubSequentRefralActivity;
import com.app.ui.dialogs.AddMedicalCodeDialog;
import com.app.ui.dialogs.ChooseFileDialog;
import com.app.ui.dialogs.CreateReferalDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the referral tests: the provider's referral screens as a person uses them. */
public abstract class ReferralTest extends StaffTest {

    /** Logs in and opens the referrals tab of the provider dashboard. */
    static ReferalListFregament referrals(Activity a) {
        tap(a, R.id.tv_tab_referrals);
        settle();
        assertTrue(top(a) instanceof ReferalListFregament);
        return (ReferalListFregament) top(a);
    }

    /** Create, then the kind of referral (tv_new or tv_subsequent) in the dialog. */
    static void create(Activity a, int kind) {
        tapIn(top(a), R.id.tv_create_new);
        shown((FragmentActivity) a, CreateReferalDialog.class).getView().findViewById(kind).performClick();
        settle();
    }

    /** Opens a subsequent referral from the referrals tab; its patient list has loaded. */
    static SubSequentRefralActivity openSubsequent(Activity a) {
        referrals(a);
        create(a, R.id.tv_subsequent);
        SubSequentRefralActivity s = follow(SubSequentRefralActivity.class);
        waitUntil(() -> ((Spinner) s.findViewById(R.id.sp_patient)).getAdapter() != null);
        return s;
    }

    /** Sends a subsequent referral for the patient at position i of the list, with one code. */
    static void sendSubsequent(Activity a, int i, String code) {
        SubSequentRefralActivity s = openSubsequent(a);
        ((Spinner) s.findViewById(R.id.sp_patient)).setSelection(i);
        settle();
        type(s, R.id.et_pt_eval, "Continue strengthening");
        orderCode(s, 0, code);
        press(s, R.id.tv_submit);
        waitUntil(s::isFinishing);
        backTo(a);
    }

    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, 4000);
        return rv;
    }

    /** Taps the view id in row i of a list. */
    static void tapRow(RecyclerView rv, int i, int id) {
        View row = laidOut(rv).getChildAt(i);
        (id == 0 ? row : row.findViewById(id)).performClick();
        settle();
    }

    static View orderRow(Activity a, int i) {
        return ((LinearLayout) a.findViewById(R.id.ll_order_decription_add)).getChildAt(i);
    }

    /** In order row i: searches the ICD-10 codes for the text, picks the first found, then an onset date. */
    static void orderCode(FragmentActivity a, int i, String search) {
        orderRow(a, i).findViewById(R.id.et_code).performClick();
        settle();
        AddMedicalCodeDialog dialog = shown(a, AddMedicalCodeDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.et_code_name)).setText(search);
        tapIn(dialog, R.id.ll_search);
        RecyclerView found = dialog.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> found.getAdapter().getItemCount() > 0);
        tapRow(found, 0, R.id.tv_select);
        orderRow(a, i).findViewById(R.id.tv_onset_date).performClick();
        settle();
        pickDate(2025, 5, 2);
    }

    /** In document row i: the gallery hands back a picture. */
    static void document(FragmentActivity a, int i) throws IOException {
        ((LinearLayout) a.findViewById(R.id.ll_document)).getChildAt(i).findViewById(R.id.tv_upload).performClick();
        settle();
        shown(a, ChooseFileDialog.class).getView().findViewById(R.id.tv_galary).performClick();
        settle();
        File f = File.createTempFile("knee-xray", ".jpg");
        Files.copy(Paths.get(System.getProperty("stubs.dir", "stubs"), "data", "recorder-clip.jpg"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
    }

    /** Fills the patient details of a new referral (the section is open first). */
    static void patient(NewReferalActivity r, String first, String last, String mobile) {
        type(r, R.id.et_fname, first);
        type(r, R.id.et_lname, last);
        type(r, R.id.et_email, (first + "." + last + "@example.com").toLowerCase());
        type(r, R.id.et_mobile, mobile);
        press(r, R.id.tv_dob);
        pickDate(1961, 8, 14);
    }

    /**
     * Sends a complete new referral from the referrals tab of the provider dashboard a: patient,
     * address, one order code with its onset date; then the list shows again.
     */
    static void sendReferral(Activity a, String first, String last, String mobile, String code) {
        referrals(a);
        create(a, R.id.tv_new);
        NewReferalActivity r = follow(NewReferalActivity.class);
        patient(r, first, last, mobile);
        press(r, R.id.ll_address_btn);
        press(r, R.id.tv_address);
        pickAddress(r, "Wacker");
        press(r, R.id.ll_order_details_btn);
        type(r, R.id.et_pt_eval, "Evaluate and treat");
        orderCode(r, 0, code);
        press(r, R.id.tv_submit);
        waitUntil(r::isFinishing);
        backTo(a);
    }
}
