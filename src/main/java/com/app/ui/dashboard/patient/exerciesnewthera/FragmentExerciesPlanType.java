/*
 * Lets the patient choose voice-guided or self-paced practice for an exercise list given through
 * SetData. The tapped option opens the matching practice fragment through the dashboard activity.
 * Both options pass null in place of the pre-exercise answers that
 * ExercisePreQuestionFeedbackFragment would collect.
 */
package com.app.ui.dashboard.patient.exerciesnewthera;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.patient.model.ExercieseDetailsModel;

import java.util.ArrayList;

public class FragmentExerciesPlanType extends AppBaseFragment {



    TextView tv_voice;
    TextView tv_self_packed;
    /**
     * Starts as an empty list, so opening a practice screen without a prior SetData call passes an
     * empty list rather than null.
     */
    private ArrayList<ExercieseDetailsModel.DateBean> exercieslist=new ArrayList<>();

    public void SetData( ArrayList<ExercieseDetailsModel.DateBean> exercieslist)
    {
        this.exercieslist=exercieslist;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_voice = getView().findViewById(R.id.tv_voice);
        tv_self_packed = getView().findViewById(R.id.tv_self_packed);

        tv_voice.setOnClickListener(this);
        tv_self_packed.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        ExercisePreQuestionFeedbackFragment dialog = new ExercisePreQuestionFeedbackFragment();

        int id = v.getId();
        // The two ids select which practice fragment opens; a click from any other view does
        // nothing.
        if (id == R.id.tv_self_packed)
        {
            ExericesviewPracticsBySelfPackedFragment dialog1 = new ExericesviewPracticsBySelfPackedFragment();
            // The null second argument marks that no pre-session feeling or pain answers were
            // gathered on this path.
            dialog1.SetData(exercieslist,null);
            ((PatientDashboardActivity) getActivity()).changeFragment(dialog1, true, false, 0, false);
        }else if (id == R.id.tv_voice)
        {
            ExericesviewPracticsBySpeachFragment dialog1 = new ExericesviewPracticsBySpeachFragment();
            // Passes the same list reference and the same null answers as the self-paced branch;
            // only the target fragment differs.
            dialog1.SetData(exercieslist,null);
            ((PatientDashboardActivity) getActivity()).changeFragment(dialog1, true, false, 0, false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();


    }



    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_type_exercise_program;
    }
}
