/*
 * Fragment subclass whose only behavior is returning zero as its layout resource id.
 */
package com.app.ui.dashboard.dailyactivitynotes;

import com.app.appbase.AppBaseFragment;

public class CreateEditDailyNotes extends AppBaseFragment {

    @Override
    public int getLayoutResourceId() {
        return 0;
    }
}
