/*
 * Shows one entry's visits as a vertical list, with a no-data text when there are none. The
 * hosting pager calls setData before the fragment is displayed. initializeComponent then finds the
 * views, and setAdapter binds the list, toggles the empty state, and routes taps on an item's
 * exercise view to the exercise screen with that visit's booking id.
 */
package com.app.ui.dashboard.liaison.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.VisitModel;
import com.app.ui.dashboard.liaison.visit.adapter.VisitListAdapter;
import com.app.ui.dashboard.patient.exerciesnewthera.activity.ExericesPagerActivity;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class VisitListFragment extends AppBaseFragment {
    RecyclerView recycler_view;

    TextView tv_no_data;
    VisitListAdapter adapter;
    ArrayList<VisitModel> list = new ArrayList<>();
    String patientid = "";

    public void setData(ArrayList<VisitModel> booking, String patientid) {
        // Keeps the caller's list reference. It must be set before initializeComponent runs,
        // because setAdapter reads it.
        this.list = booking;
        this.patientid = patientid;
    }

    @Override
    public void initializeComponent() {

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);

        setAdapter();
    }

    private void setAdapter() {
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        adapter = new VisitListAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        // A null or empty list shows tv_no_data and hides the recycler.
        if (list != null && list.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);

        } else {
            tv_no_data.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }


        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only clicks whose reported view id is ll_expercise act; all other clicks on a
                // row do nothing.
                if (v.getId() == R.id.ll_expercise) {
                    gotoExercise(list.get(position));

                }
            }
        });
    }


    public void gotoExercise(VisitModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("id", patientid);
        // Unlike the activity's shortcut, this passes the clicked visit's booking id.
        bundle.putString("visitid", model.getBooking_id());
        Intent intent = new Intent(getActivity(), ExericesPagerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent, null);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_visit_list;
    }
}
