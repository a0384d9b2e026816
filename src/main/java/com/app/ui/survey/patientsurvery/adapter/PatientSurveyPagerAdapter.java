/*
 * Feeds a view pager one PatientStartFragment per survey entry, building each page from the list
 * element at the same index and reporting the list size as the page count.
 */
package com.app.ui.survey.patientsurvery.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.model.webresponsemodel.PatientSurveyResponseModel;
import com.app.ui.survey.patientsurvery.PatientStartFragment;

import java.util.ArrayList;

public class PatientSurveyPagerAdapter extends FragmentPagerAdapter {
    ArrayList<PatientSurveyResponseModel.DataBean> list;


    public PatientSurveyPagerAdapter(FragmentManager fm, ArrayList<PatientSurveyResponseModel.DataBean> list) {
        super(fm);
        this.list=list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter reuses a fragment it already created for this position, so this
        // runs only when the page has none yet.
        return new PatientStartFragment(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
