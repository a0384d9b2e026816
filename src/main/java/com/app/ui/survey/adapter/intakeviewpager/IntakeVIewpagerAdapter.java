/*
 * Pages recorded answers with one intakeRecordFragment per inner list. The page count equals the
 * outer list's size, and each page gets a new fragment built from the inner list at its index plus
 * the shared surid.
 */
package com.app.ui.survey.adapter.intakeviewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.model.webresponsemodel.IntakeViewProcessResponseModel;
import com.app.ui.survey.intakeRecordFragment;

import java.util.ArrayList;

public class IntakeVIewpagerAdapter extends FragmentPagerAdapter {
    ArrayList<ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean>> graphdataBeanslist;
    String surid;

    public IntakeVIewpagerAdapter(FragmentManager fm, ArrayList<ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean>> graphdataBeanslist, String surid) {
        super(fm);
        this.graphdataBeanslist = graphdataBeanslist;
        this.surid = surid;
    }

    @Override
    public Fragment getItem(int position) {
        // The switch has only a default branch, so every position takes the same path and gets its
        // own inner list.
        switch (position) {

            default:
                return new intakeRecordFragment(graphdataBeanslist.get(position), surid);

        }

    }

    @Override
    public int getCount() {
        // The count must match the outer list so that getItem never reads past its end.
        return graphdataBeanslist.size();
    }
}
