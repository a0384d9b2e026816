/*
 * Supplies one ExerciseFragmentList2 page per entry of the given list and passes each page its
 * exercise and the patient id. The list is kept by reference, so the page count follows whatever
 * the owner puts in it. As a FragmentStatePagerAdapter, it may destroy off-screen pages and keep
 * only their saved state.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.activity.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.ui.dashboard.patient.exerciesnewthera.activity.ExerciseFragmentList2;
import com.app.ui.dashboard.patient.model.response.ExerciseListnewModel;

import java.util.ArrayList;

public class ExerciesPageFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<ExerciseListnewModel.DataBean> exerciselist;
    private Context mContext;
    /**
     * The constructor always overwrites this default, so it can end up null if the caller passes
     * null.
     */
    String patientid="";

    public ExerciesPageFragmentStatePagerAdapter(FragmentManager fm, Context mContext, ArrayList<ExerciseListnewModel.DataBean> exerciselist,String patientid) {
        super(fm);
        this.exerciselist = exerciselist;
        this.patientid = patientid;
        this.mContext=mContext;

    }


    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions from 0 to getCount() - 1. A new fragment is built for
        // each call.
        return ExerciseFragmentList2.newInstance(exerciselist.get(position),patientid);
    }

    @Override
    public int getCount() {
        return exerciselist.size();
    }

}
