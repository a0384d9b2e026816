/*
 * Gives a pager one PatientHomeBookingPagerFragment per appointment in the list passed to the
 * constructor. It builds each page's fragment on demand in getItem and reports the page count as
 * the list size.
 */
package com.app.ui.dashboard.patient.HomeDashBoard.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.dashboard.patient.HomeDashBoard.PatientHomeBookingPagerFragment;

import java.util.ArrayList;

public class HomeBookingStatePagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; page positions index straight into it.
     */
    ArrayList<PtaMyAppointmentResposemodel.DataBean> list;

    public HomeBookingStatePagerAdapter(FragmentManager fm, Context context, ArrayList<PtaMyAppointmentResposemodel.DataBean> list) {
        super(fm);
        this.list = list;
        this.mContext = context;
    }

    /**
     * The pager asks only for positions 0 to getCount() - 1.
     */
    @Override
    public Fragment getItem(int position) {
        // Return the Fragment to be displayed at {position}.
        Fragment f = PatientHomeBookingPagerFragment.newInstance(list.get(position));
        return f;
    }

    @Override
    public int getCount() {
        return list.size();
    }

}
