/*
 * Fetches one patient's exercise list and shows one pager page per exercise, or a no-data message
 * when the request fails or returns nothing. initializeComponent binds the views, reads the "id"
 * and "visitid" extras and starts the request at once. The answer arrives in onWebRequestResponse,
 * which passes request id 119 to handelexerciselist. That method refills the shared exerciselist
 * and builds a new pager adapter over it, so the activity and the adapter read the same list
 * object.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.dashboard.patient.exerciesnewthera.activity.adapter.ExerciesPageFragmentStatePagerAdapter;
import com.app.ui.dashboard.patient.model.response.ExerciseListnewModel;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

public class ExericesPagerActivity extends AppBaseActivity {

    ExerciesPageFragmentStatePagerAdapter exerciesPageAdapter;
    ViewPager viewpager;
    /**
     * List handed to the pager adapter by reference. It is cleared and refilled in place, never
     * replaced.
     */
    ArrayList<ExerciseListnewModel.DataBean> exerciselist = new ArrayList<>();
    LinearLayout ll_start;

    TextView tv_no_data;

    LinearLayout ll_back;
    String patientid;
    String visitid="";

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_exerciespager_activity;
    }

    /** The pages open the history and reminder screens over the pager, in main_container. */
    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return R.id.main_container;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ll_start = (LinearLayout) findViewById(R.id.ll_start);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_start.setOnClickListener(this);
        // Hidden from the start, and nothing in this class makes it visible again.
        ll_start.setVisibility(View.GONE);
        ll_back.setOnClickListener(this);
        // Without extras, patientid stays null and visitid keeps its empty default.
        // Bundle.getString returns null for a missing key, so visitid can still become null.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            patientid = bundle.getString("id");
            visitid = bundle.getString("visitid");
        }
        // Runs on every initializeComponent call, so each new instance loads the list again.
        getExerciseList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back){
            ExericesPagerActivity.this.onBackPressed();
        }
    }


    private void getExerciseList() {

        // With no helper or no user model, nothing is sent: no progress bar, and both views stay
        // as the layout defines them.
        if (getWebRequestHelper() != null && getUserModel() != null){
            displayProgressBar(false);
            // The string concatenation turns a null patientid into the text "null" instead of
            // throwing.
            getWebRequestHelper().getExericeseList(""+patientid, this);
        }

    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 stops here, after the base class has seen the response and the progress bar is
        // gone. Neither the pager nor the no-data view changes.
        if(webRequest.getResponseCode()==401){
            return;
        }
        if(webRequest.checkSuccess()){
            // Only request id 119 is handled. Other successful responses reaching this activity
            // are ignored.
            if(webRequest.getWebRequestId() == 119){
                handelexerciselist(webRequest);
            }
        }
        else{
            // The no-data view appears only when isValidString accepts the error message.
            // Otherwise a failed request leaves the views unchanged.
            if(isValidString(webRequest.getErrorMessageFromResponse())) {
                updateViewVisibitity(tv_no_data, View.VISIBLE);
                updateViewVisibitity(viewpager, View.GONE);
            }

        }
    }


    private void handelexerciselist(WebRequest webRequest) {
        ExerciseListnewModel exerciseListModel = webRequest.getResponsePojo(ExerciseListnewModel.class);
        // An error flag, null data and an empty list all lead to the same no-data branch.
        if(exerciseListModel.isError() || exerciseListModel.getData()==null || exerciseListModel.getData().size() <= 0){
            // A finishing activity skips the message and the view changes.
            if (isFinishing()){
                return;
            }
            showErrorMsg(exerciseListModel.getMessage());
            viewpager.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }else {
            if(exerciselist !=null && exerciselist.size()>0){
                // Clearing in place keeps the list object shared with the adapter that is built
                // next.
                exerciselist.clear();
            }
            exerciselist.addAll(exerciseListModel.getData());
            // Every successful load creates a new adapter instead of notifying the old one.
            setAdapter();
            viewpager.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        }
    }

    private void setAdapter() {

        // The adapter keeps the same list object and reads it lazily, in getItem and getCount.
        exerciesPageAdapter = new ExerciesPageFragmentStatePagerAdapter(getSupportFragmentManager(), this, exerciselist,patientid);
        viewpager.setAdapter(exerciesPageAdapter);

    }
}
