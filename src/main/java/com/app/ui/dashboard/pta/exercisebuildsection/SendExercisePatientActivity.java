/*
 * Activity whose only customisation is the layout resource it supplies to its base class.
 */
package com.app.ui.dashboard.pta.exercisebuildsection;

import com.R;
import com.app.appbase.AppBaseActivity;

public class SendExercisePatientActivity extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.actvity_send_patient_exercise;
    }
}
