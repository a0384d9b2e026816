/*
 * Exercises the profile screens opened from the settings menu. openProfile shows the read-only
 * profile; openEdit opens the edit form and waits until its lists and the loaded profile have
 * filled it. update submits the form and dismisses the confirmation, expecting the form to close.
 * The provider, liaison and cash manager tests each edit fields, then read the fake backend's
 * account record and the profile shown again to see that the change was kept.
 */
package com.app.settings;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.R;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.liaison.providerprofile.ProvideEditActivity;
import com.app.ui.dashboard.liaison.providerprofile.ProvideViewProfileActivity;
import com.app.ui.dialogs.MessageDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import static backend.BackendServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Viewing and editing one's own profile from the settings menu. */
public class ProfileTest extends StaffTest {

    /** Opens the profile from the settings tab of the dashboard a. */
    static ProvideViewProfileActivity openProfile(Activity a) {
        tapIn(top(a), R.id.ll_profile);
        return follow(ProvideViewProfileActivity.class);
    }

    static ProvideEditActivity openEdit(ProvideViewProfileActivity view) {
        tap(view, R.id.image_edit);
        ProvideEditActivity edit = follow(ProvideEditActivity.class);
        // the three lists and the profile arrive in any order; each rebuilds the form
        waitUntil(() -> ((Spinner) edit.findViewById(R.id.sp_education)).getAdapter() != null
                && ((Spinner) edit.findViewById(R.id.spinner_country)).getAdapter() != null
                && !text(edit, R.id.et_fname).isEmpty());
        return edit;
    }

    static void update(ProvideEditActivity edit) {
        tap(edit, R.id.tv_update);
        // The confirmation dialog appears only after the backend replies, hence the wait; the edit
        // screen must be finishing once its OK is pressed.
        waitUntil(() -> shown(edit, MessageDialog.class) != null);
        shown(edit, MessageDialog.class).getView().findViewById(R.id.tv_ok).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void providerEditsProfileWithPhotoAndBirthDate() {
        Activity dashboard = settingsOf("provider@example.com");
        ProvideViewProfileActivity view = openProfile(dashboard);
        assertTrue(screen(view).contains("provider@example.com"));
        ProvideEditActivity edit = openEdit(view);
        type(edit, R.id.et_fname, "Dana");
        type(edit, R.id.et_last_name, "Price");
        press(edit, R.id.tv_dob);
        pickDate(1980, 2, 7);
        // The month argument is zero-based, so index 2 is shown as 03, and the field shows the
        // month first.
        assertEquals("03-07-1980", text(edit, R.id.tv_dob));
        press(edit, R.id.tv_address1);
        pickAddress(edit, "Fifth");
        ((Spinner) edit.findViewById(R.id.sp_specialisation)).setSelection(1);
        press(edit, R.id.img_camera);
        pickPicture(edit);
        update(edit);

        JsonObject account = backend.find("accounts", "userid", "4");
        assertEquals("Dana Price", str(account, "fullname"));
        // The backend keeps the birth date year first, while the form shows and reads it month
        // first.
        assertEquals("1980-03-07", str(account, "dob"));
        assertEquals("350 Fifth Avenue", str(account, "suite"));
        // The picked picture is uploaded, so the stored avatar holds a path under the backend's
        // files location.
        assertTrue(str(account, "avatar").contains("/files/"));

        ProvideViewProfileActivity again = openProfile(dashboard);
        String shown = screen(again);
        assertTrue(shown, shown.contains("Dana") && shown.contains("Price") && shown.contains("Sports Medicine"));
        // The logged-in user's model kept by the app is updated too, not only the backend record.
        assertEquals("Dana Price", MyApplication.getInstance().getUserModel().getFullname());
        // the stored birth date comes back as it was picked
        assertEquals("03-07-1980", text(openEdit(again), R.id.tv_dob));
    }

    @Test
    public void liaisonEditsProfile() {
        ProvideViewProfileActivity view = openProfile(settingsOf("liaison@example.com"));
        // The NPI number row is hidden on a liaison's profile.
        assertEquals(View.GONE, view.findViewById(R.id.ll_npi_number).getVisibility());
        ProvideEditActivity edit = openEdit(view);
        type(edit, R.id.et_middle_name, "Quinn");
        press(edit, R.id.tv_address1);
        pickAddress(edit, "Wacker");
        update(edit);
        assertEquals("Quinn", str(backend.find("accounts", "userid", "2"), "middlename"));
        // The city comes from the picked address; no city is typed.
        assertEquals("Chicago", str(backend.find("accounts", "userid", "2"), "city"));
    }

    /** The cash manager's profile has licences; a first name and an address are required. */
    @Test
    public void cashManagerAddsLicenceAfterRequiredFields() {
        Activity dashboard = settingsOf("cashmanager@example.com");
        ProvideEditActivity edit = openEdit(openProfile(dashboard));
        tap(edit, R.id.tv_update);
        // The seeded first name passes, so the first refusal is for the missing address; clearing
        // the name then brings the name message instead, so the name is checked before the
        // address.
        assertEquals("please select Address line1", toast());
        type(edit, R.id.et_fname, "");
        tap(edit, R.id.tv_update);
        assertEquals("please enter first name", toast());
        // The refused updates saved nothing: the account's suite field is still empty.
        assertEquals("", str(backend.find("accounts", "userid", "5"), "suite"));

        type(edit, R.id.et_fname, "Casey");
        press(edit, R.id.tv_address1);
        pickAddress(edit, "Ferry");
        View licence = ((LinearLayout) edit.findViewById(R.id.addMoreSLList)).getChildAt(0);
        ((Spinner) licence.findViewById(R.id.spinner_country)).setSelection(4);
        type(edit, R.id.licence_number, "TX-4471");
        licence.findViewById(R.id.date).performClick();
        settle();
        // Month index 0 is shown as 01 on the profile read back below.
        pickDate(2031, 0, 31);
        update(edit);
        String shown = screen(openProfile(dashboard));
        assertTrue(shown, shown.contains("Texas") && shown.contains("TX-4471") && shown.contains("01-31-2031"));
    }
}
