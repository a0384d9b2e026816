/*
 * Pages through progress cards, building one PatientEpisodeProgessFragment for each
 * EpiscodeProgressModel. The page position indexes the list directly, and every page shares the
 * same click listener.
 */
package com.app.ui.dashboard.patient.episode.patientepiscodeviewpager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.model.EpiscodeProgressModel;
import com.app.ui.dashboard.patient.episode.PatientEpisodeProgessFragment;

import java.util.ArrayList;

public class PatientEpiscodeProgessAdapter extends FragmentPagerAdapter {

    ArrayList<EpiscodeProgressModel> progesslist;
    View.OnClickListener onClickListener;
    public PatientEpiscodeProgessAdapter(FragmentManager fm, ArrayList<EpiscodeProgressModel> list, View.OnClickListener click) {
        super(fm);
        // The list is kept by reference, so the page count follows its current size.
        this.progesslist=list;
        this.onClickListener=click;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from the item at that position.
        return new PatientEpisodeProgessFragment(progesslist.get(position),onClickListener);
    }

    @Override
    public int getCount() {
        return progesslist.size();
    }
}
