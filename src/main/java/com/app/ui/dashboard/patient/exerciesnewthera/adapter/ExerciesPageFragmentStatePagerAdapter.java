/*
 * Supplies one ExerciseFragmentList page per entry of the given list, built from the exercise
 * alone with no patient id. The list is kept by reference, so the page count follows the owner's
 * list. Pages that go off screen may be destroyed and only their saved state kept.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.ui.dashboard.patient.exerciesnewthera.ExerciseFragmentList;
import com.app.ui.dashboard.patient.model.response.ExerciseListnewModel;

import java.util.ArrayList;

public class ExerciesPageFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<ExerciseListnewModel.DataBean> exerciselist;
    private Context mContext;

    public ExerciesPageFragmentStatePagerAdapter(FragmentManager fm, Context mContext, ArrayList<ExerciseListnewModel.DataBean> exerciselist) {
        super(fm);
        this.exerciselist = exerciselist;
        this.mContext=mContext;

    }


    @Override
    public Fragment getItem(int position) {
        // The position always lies within 0 to getCount() - 1, and each call returns a new page
        // fragment.
        return ExerciseFragmentList.newInstance(exerciselist.get(position));
    }

    @Override
    public int getCount() {
        return exerciselist.size();
    }

}
