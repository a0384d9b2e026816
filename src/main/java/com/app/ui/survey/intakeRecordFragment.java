/*
 * Shows one intake record: the entries handed to the constructor are listed through
 * IntakeRecodelistAdapter, and the header date is taken from the first entry. initializeComponent
 * reads child views through getView(), so it has to run after the fragment's view has been
 * inflated from intake_recorde_fragment.
 */
package com.app.ui.survey;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.IntakeViewProcessResponseModel;
import com.app.ui.survey.adapter.intakeviewpager.IntakeRecodelistAdapter;
import com.utilities.Utills;

import java.util.ArrayList;

public class intakeRecordFragment extends AppBaseFragment {

    RecyclerView recycler_viewviewpager;
    ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> apigrapdataBeans;
    String surid;
    IntakeRecodelistAdapter adapter;
    TextView tv_date;

    /**
     * The arguments are only stored here and are first used in initializeComponent.
     */
    public  intakeRecordFragment(ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> apigrapdataBeans,
                                 String surid){
        this.apigrapdataBeans=apigrapdataBeans;
        this.surid = surid;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView() must be non-null at this point, or these lookups throw.
        tv_date= getView().findViewById(R.id.tv_date);
        recycler_viewviewpager = getView().findViewById(R.id.recycler_viewviewpager);

        recycler_viewviewpager.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new IntakeRecodelistAdapter(getActivity(),apigrapdataBeans,surid);
        recycler_viewviewpager.setAdapter(adapter);
        // With an empty list the header keeps its layout text. Otherwise the first entry's date
        // string is parsed as seconds and multiplied by 1000; a non-numeric date throws
        // NumberFormatException.
        if(apigrapdataBeans.size()>0){
            tv_date.setText(""+Utills.getDateDaysMonthDaysYear(Long.parseLong(apigrapdataBeans.get(0).getDate())*1000L));
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.intake_recorde_fragment;
    }
}
