package com.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment base the host activities work with when they stack screens in a container.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Called by the host when this fragment is on top of its container again after the back
     * stack changed. Does nothing by default.
     */
    public void viewCreateFromBackStack() {
    }

    /**
     * Asked by the host's onBackPressed before it handles Back itself.
     *
     * @return true when this fragment consumed the Back press; false (the default) lets the host
     * go on
     */
    public boolean handleOnBackPress() {
        return false;
    }
}
