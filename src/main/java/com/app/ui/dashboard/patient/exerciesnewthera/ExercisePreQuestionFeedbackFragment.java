/*
 * Collects how the patient feels before an exercise session and hands that answer, the exercise
 * list and a pain level to a practice screen. The pain level comes from a seek bar, and the
 * feeling is one of four tappable labels. SetData supplies the list and a mode string before the
 * fragment is shown. initializeComponent looks up the views and wires the listeners. onClick then
 * either records a feeling choice, restyling the four labels so only the chosen one is
 * highlighted, or handles start. On start it checks that a feeling was chosen, builds two
 * question-answer beans, and uses the mode to open either the self-paced or the speech practice
 * fragment.
 */
package com.app.ui.dashboard.patient.exerciesnewthera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.patient.model.ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean;
import com.app.ui.dashboard.patient.model.ExercieseDetailsModel;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import java.util.ArrayList;

public class ExercisePreQuestionFeedbackFragment extends AppBaseFragment {

    TextView tv_start_program;


    TextView txt_feel_good;
    TextView txt_feel_tried;
    TextView txt_feel_sore;
    TextView txt_feel_sike;
    CrystalSeekbar seekbar;
    TextView txt_values;






    /**
     * Compared case-insensitively with "self" on start; any other value, including this empty
     * default when SetData is never called, opens the speech practice fragment.
     */
    String type = "";



    /**
     * Holds the label text of the last tapped feeling option; while it is still empty, start is
     * refused with a toast.
     */
    String feeltext="";
    /**
     * Stays "0" unless the seek bar reports a change, so a user who never moves it sends a pain
     * answer of "0".
     */
    String Painpoint="0";
    ArrayList<ExercieseDetailsModel.DateBean> exercieslist;
    ArrayList<QuestiondataBean> oldquest=new ArrayList<>();

    /**
     * Stores the caller's list reference as is and passes it on unchanged at start, so later
     * changes by the caller are visible here.
     */
    public void SetData( ArrayList<ExercieseDetailsModel.DateBean> exercieslist,String type)
    {
        this.exercieslist=exercieslist;
        this.type=type;

    }

    /**
     * The arguments bundle is empty and never read, so the exercise list and mode reach this
     * fragment only through SetData.
     */
    public static ExercisePreQuestionFeedbackFragment newInstance() {

        ExercisePreQuestionFeedbackFragment fragment = new ExercisePreQuestionFeedbackFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        findView();
    }


    /**
     * Each lookup dereferences getView(), so this must run only after the fragment's view exists,
     * or it throws a NullPointerException.
     */
    private void findView() {
        tv_start_program = getView().findViewById(R.id.tv_start_program);
        txt_feel_good = getView().findViewById(R.id.txt_feel_good);
        txt_feel_tried = getView().findViewById(R.id.txt_feel_tried);
        txt_feel_sore = getView().findViewById(R.id.txt_feel_sore);
        txt_feel_sike = getView().findViewById(R.id.txt_feel_sike);
        seekbar =  getView().findViewById(R.id.rangeSeekbar1);
        txt_values =  getView().findViewById(R.id.txt_values);


        // Runs after the lookups because it registers listeners on the fields just assigned.
        init();
    }

    private void init() {


        // The fragment is the shared click listener for all five views, and onClick tells them
        // apart by view id.
        txt_feel_good.setOnClickListener(this);
        txt_feel_tried.setOnClickListener(this);
        txt_feel_sore.setOnClickListener(this);
        txt_feel_sike.setOnClickListener(this);

        tv_start_program.setOnClickListener(this);



		seekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                // Each move overwrites the pain answer with the number's string form; for example,
                // a value of 7 stores "7" and shows "7/10".
                Painpoint=""+value;
                txt_values.setText(value+"/10");
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_program) {
            if (oldquest==null)
                return;
            // Only the feeling answer is required here, because the pain answer already has a
            // default.
            if (TextUtils.isEmpty(feeltext))
            {
                showCustomToast("Please answer How are you feeling ? ");
                return;
            }



            // Record the pre-exercise answers before opening the practice screen
            oldquest=new ArrayList<>();
            // The question keys "pre_felling" and "pre_pain" are the identifiers stored with each
            // answer, so renaming them changes what the practice screen receives.
            QuestiondataBean que=new QuestiondataBean();
            que.setQuestion("pre_felling");
            que.setAnswer(feeltext);
            // Every tap on start builds a fresh list, so only the latest pair is kept.
            oldquest.add(que);

            QuestiondataBean que1=new QuestiondataBean();
            que1.setQuestion("pre_pain");
            que1.setAnswer(Painpoint);
            oldquest.add(que1);

            if (type.equalsIgnoreCase("self"))
            {
                // The cast in the next statement requires the hosting activity to be a
                // PatientDashboardActivity, or it throws a ClassCastException.
                ExericesviewPracticsBySelfPackedFragment dialog = new ExericesviewPracticsBySelfPackedFragment();
                dialog.SetData(exercieslist,oldquest);
                ((PatientDashboardActivity) getActivity()).changeFragment(dialog, true, false, 0, false);
            }
            else {
                ExericesviewPracticsBySpeachFragment dialog = new ExericesviewPracticsBySpeachFragment();
                dialog.SetData(exercieslist, oldquest);
                ((PatientDashboardActivity) getActivity()).changeFragment(dialog, true, false, 0, false);
            }



        }else if(id == R.id.txt_feel_good){

            // Each feeling branch gives the tapped label the solid primary background with white
            // text and resets the other three to the dotted white background with primary text,
            // keeping the selection exclusive.
            txt_feel_good.setBackground(getResources().getDrawable(R.drawable.button_primarycolor_5_round_solid_primary));
            txt_feel_tried.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));
            txt_feel_sore.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));
            txt_feel_sike.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));

            txt_feel_good.setTextColor(getResources().getColor(R.color.color_white));
            txt_feel_tried.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_feel_sore.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_feel_sike.setTextColor(getResources().getColor(R.color.colorPrimary));
            // The stored answer is the label's displayed text, so changing that text in the layout
            // changes the answer that is sent.
            feeltext=txt_feel_good.getText().toString();

        }else if(id == R.id.txt_feel_tried){

            txt_feel_good.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));
            txt_feel_tried.setBackground(getResources().getDrawable(R.drawable.button_primarycolor_5_round_solid_primary));
            txt_feel_sore.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));
            txt_feel_sike.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));

            txt_feel_good.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_feel_tried.setTextColor(getResources().getColor(R.color.color_white));
            txt_feel_sore.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_feel_sike.setTextColor(getResources().getColor(R.color.colorPrimary));
            feeltext=txt_feel_tried.getText().toString();

        }else if(id == R.id.txt_feel_sore){

            txt_feel_good.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));
            txt_feel_tried.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));
            txt_feel_sore.setBackground(getResources().getDrawable(R.drawable.button_primarycolor_5_round_solid_primary));
            txt_feel_sike.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));

            txt_feel_good.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_feel_tried.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_feel_sore.setTextColor(getResources().getColor(R.color.color_white));
            txt_feel_sike.setTextColor(getResources().getColor(R.color.colorPrimary));
            feeltext=txt_feel_sore.getText().toString();

        }else if(id == R.id.txt_feel_sike){

            txt_feel_good.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));
            txt_feel_tried.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));
            txt_feel_sore.setBackground(getResources().getDrawable(R.drawable.bg_solid_white_dot_5__primary));
            txt_feel_sike.setBackground(getResources().getDrawable(R.drawable.button_primarycolor_5_round_solid_primary));

            txt_feel_good.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_feel_tried.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_feel_sore.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_feel_sike.setTextColor(getResources().getColor(R.color.color_white));

            feeltext=txt_feel_sike.getText().toString();

        }
    }



    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_exercise_pre_question;
    }
}
