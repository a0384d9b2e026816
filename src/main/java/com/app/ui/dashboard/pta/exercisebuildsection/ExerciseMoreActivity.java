/*
 * An activity whose only customization is the layout it displays.
 */
package com.app.ui.dashboard.pta.exercisebuildsection;

import com.app.appbase.AppBaseActivity;

public class ExerciseMoreActivity extends AppBaseActivity {



    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_add_more_send_exercise;
    }
}
