/*
 * Shows a toggle for the stored biometric preference and writes "true" or "false" back to the user
 * prefs whenever the user flips it, confirming each change with a toast.
 */
package com.app.ui.dashboard.liaison.settingmenu;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.MyApplication;

public class BioMatricSetting extends AppBaseFragment implements CompoundButton.OnCheckedChangeListener {

    ToggleButton toggle_tocuh_id;

    public BioMatricSetting() {
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        toggle_tocuh_id = (ToggleButton) getView().findViewById(R.id.toggle_tocuh_id);
        // The preference is a string, so the toggle is checked only when the stored value passes
        // isValidString and equals "true" ignoring case; an absent or any other value leaves it
        // unchecked.
        if (isValidString(MyApplication.getInstance().getUserPrefs().getBiometicEnable()) &&
                MyApplication.getInstance().getUserPrefs().getBiometicEnable().equalsIgnoreCase("true")) {
            toggle_tocuh_id.setChecked(true);
        } else {
            toggle_tocuh_id.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so loading the saved state does
        // not trigger onCheckedChanged, which would save the same value again and show a toast.
        toggle_tocuh_id.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.toggle_tocuh_id) {
            if (isChecked) {
                MyApplication.getInstance().getUserPrefs().saveBiometicEnable("true");
                showCustomToast("Touch ID is Enabled Successfully");
            } else {
                MyApplication.getInstance().getUserPrefs().saveBiometicEnable("false");
                showCustomToast("Touch ID is Disabled Successfully");
            }
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_biometric_setting;
    }
}
