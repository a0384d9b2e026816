/*
 * Fetches the patient's exercise list from the server and shows it as pages in a ViewPager, or
 * shows a no-data label instead. initializeComponent looks up the two views and starts the
 * request. The reply arrives in onWebRequestResponse, which filters by status and request id.
 * handelexerciselist then refills the shared list and builds a fresh pager adapter over it.
 */
package com.app.ui.dashboard.patient.exerciesnewthera;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.dashboard.patient.exerciesnewthera.adapter.ExerciesPageFragmentStatePagerAdapter;
import com.app.ui.dashboard.patient.model.response.ExerciseListnewModel;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

public class ExericesPagerFargment extends AppBaseFragment {



    ViewPager viewpager;
    TextView tv_no_data;

    ExerciesPageFragmentStatePagerAdapter exerciesPageAdapter;

    /**
     * Reused across responses: cleared and refilled on each successful load, and handed to the
     * adapter by reference.
     */
    ArrayList<ExerciseListnewModel.DataBean> exerciselist=new ArrayList<>();

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager =  getView().findViewById(R.id.viewpager);
        tv_no_data = getView().findViewById(R.id.tv_no_data);
        getExerciseList();

    }



    @Override
    public void onClick(View v) {
        v.getId();
    }


    private void getExerciseList() {
        // With no request helper or user, no request is sent and no progress bar is shown, so the
        // pager stays as laid out.
        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getExericeseList(getUserModel().getUserid() + "", this);
        }

    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 returns after the progress bar is dismissed, leaving both views unchanged.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {

            // 119 is the request id of the exercise list call
            if (webRequest.getWebRequestId() == 119) {
                handelexerciselist(webRequest);
            }

        } else {
            // A failed request switches to the no-data label only when the response carries an
            // error message; otherwise the views stay as they were.
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
                updateViewVisibitity(tv_no_data,View.VISIBLE);
                updateViewVisibitity(viewpager,View.GONE);

            }
        }

    }

    private void handelexerciselist(WebRequest webRequest) {

        ExerciseListnewModel pojo = webRequest.getResponsePojo(ExerciseListnewModel.class);
        // An error flag, a null list or an empty list are all treated alike and show the no-data
        // label.
        if (pojo.isError() || pojo.getData() == null || pojo.getData().size()<=0) {
            // Returns before any view is touched when the hosting screen is finishing.
            if (isFinishing())
                return;
            showErrorMsg(pojo.getMessage());
            viewpager.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);

        } else {

            // Clearing before addAll keeps a repeated load from appending duplicates to earlier
            // results.
            if (exerciselist != null && exerciselist.size() > 0)
                exerciselist.clear();
            exerciselist.addAll(pojo.getData());



            setAdapter();
            viewpager.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);

        }


    }

    private void setAdapter() {
        // A new adapter is built on every load; it gets the child fragment manager because its
        // pages are fragments nested in this one.
        exerciesPageAdapter = new ExerciesPageFragmentStatePagerAdapter(getChildFragmentManager(), getActivity(), exerciselist);
        viewpager.setAdapter(exerciesPageAdapter);
    }

        @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_exerciespager;
    }
}
