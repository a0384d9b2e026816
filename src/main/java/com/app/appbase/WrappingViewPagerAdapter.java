/*
 * Fragment pager adapter that tells a WrappingViewPager which page became primary by passing that
 * fragment's root view to onPageChanged. It refuses any other container. A position is recorded
 * only once its fragment has a view, so a page whose view is not created yet is reported on a
 * later call.
 */
package com.app.appbase;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.customviews.WrappingViewPager;

public class WrappingViewPagerAdapter extends ViewPagerAdapter {

    /**
     * -1 means no page reported yet, so the first primary page, position 0, still triggers
     * onPageChanged.
     */
    private int mCurrentPosition = -1;

    public WrappingViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if(!(container instanceof WrappingViewPager)) throw  new UnsupportedOperationException("ViewPager is not a WrappingViewPager");
        if (position != mCurrentPosition) {
            Fragment currentFragment = (Fragment) object;
            WrappingViewPager pager = (WrappingViewPager) container;
            if (currentFragment != null  && currentFragment.getView() != null) {
                mCurrentPosition = position;
                pager.onPageChanged(currentFragment.getView());
            }
        }
    }

}
