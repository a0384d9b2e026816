/*
 * Turns each EpiscodeProgressModel in the list into one EpisodeProgessFragment page for a
 * ViewPager, passing every page the same click listener. The list is kept by reference, so the
 * page count follows its current size.
 */
package com.app.ui.dashboard.liaison.episcode.episcodeviewpager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.model.EpiscodeProgressModel;
import com.app.ui.dashboard.liaison.episcode.EpisodeProgessFragment;

import java.util.ArrayList;

public class EpiscodeProgessAdapter extends FragmentPagerAdapter {
    ArrayList<EpiscodeProgressModel> progesslist;
    View.OnClickListener onClickListener;

    public EpiscodeProgessAdapter(FragmentManager fm, ArrayList<EpiscodeProgressModel> progesslist, View.OnClickListener onClickListener) {
        super(fm);
        this.progesslist = progesslist;
        this.onClickListener=onClickListener;
    }

    @Override
    public Fragment getItem(int pos) {
        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
        // fragment for this position, so a model that changes later may not reach a page that
        // already exists.
        return new EpisodeProgessFragment(progesslist.get(pos), onClickListener);
    }

    @Override
    public int getCount() {
        return progesslist.size();
    }
}
