/*
 * Shows a survey's initial and current scores and its graphs, loaded from the server by the
 * patsurid passed in the extras. The surid extra sets the score denominator and is also handed to
 * both graph adapters. Graph data from the reply feeds a horizontal RecyclerView adapter and a
 * ViewPager adapter; the pager adapter is built only once data arrives. Both back controls send
 * the user to a dashboard chosen by user type instead of the previous screen.
 */
package com.app.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.IntakeViewProcessRequestModel;
import com.app.model.webresponsemodel.IntakeViewProcessResponseModel;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.survey.adapter.intakeviewpager.IntakeVIewpagerAdapter;
import com.app.ui.survey.adapter.womacgraph.WoIntakeGraphAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

import java.util.ArrayList;

public class WomacViewProgressActivity extends AppBaseActivity {

    ViewPager viewpager;
    RecyclerView recycler_view;
    ImageView iv_back;
    TextView tv_initial_score, tv_current_score;
    IntakeVIewpagerAdapter intakeVIewpagerAdapter;
    /**
     * The outer list holds the graph groups from getApigrapdata and is shared by reference with
     * both adapters.
     */
    ArrayList<ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean>> graphdataBeanslist = new ArrayList<>();
    WoIntakeGraphAdapter graphAdapter;
    private IntakeViewProcessResponseModel.DataBean dataBean;
    String patientid = "";
    String episode_id = "";
    String patsurid = "";
    TextView tv_back;
    String surid = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_womac_view_process;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        viewpager = findViewById(R.id.viewpager);
        recycler_view = findViewById(R.id.recycler_view);
        tv_initial_score = findViewById(R.id.tv_initial_score);
        tv_current_score = findViewById(R.id.tv_current_score);

        iv_back = findViewById(R.id.iv_back);
        tv_back = findViewById(R.id.tv_back);

        tv_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            patientid = bundle.getString("patientid");
            episode_id = bundle.getString("episode_id");
            patsurid = bundle.getString("patsurid");
            surid = bundle.getString("surid");
        }

        // setupUiData calls graphAdapter.updateData, so the adapter created below must exist
        // before any reply is handled.
        if (!TextUtils.isEmpty(patsurid)){
            callViewProcess();
        }

        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        graphAdapter = new WoIntakeGraphAdapter(this, graphdataBeanslist, surid);
        recycler_view.setAdapter(graphAdapter);

    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.iv_back:
            case R.id.tv_back:
                // Both controls pass a null bundle, so the dashboard receives no extras from this
                // screen.
                goToDaskBorad(null);
                break;
        }
    }

    private void callViewProcess() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            IntakeViewProcessRequestModel model = new IntakeViewProcessRequestModel();
            model.patsurid = patsurid;
            model.timezone = Utills.getDefaultTimeZone();
            getWebRequestHelper().viewProcess(model, this);
        }
    }

    /**
     * User type "3", "1" and "4" pick the assistant, liaison and provider dashboards (also "5",
     * "6"); a null or empty type means the patient dashboard. The new-task and clear-task flags
     * leave the chosen dashboard as the only activity in the task.
     */
    private void goToDaskBorad(Bundle bundle) {
        Intent intent = null;
        // A non-empty type that matches none of the checks, such as "2", leaves the intent null,
        // and the method returns without navigating.
        if (isValidString(getUserModel().getType())) {
            if (getUserModel().getType().equalsIgnoreCase("3")) {
                intent = new Intent(this, PtAssistantActivity.class);
            } else if (getUserModel().getType().equalsIgnoreCase("1")) {
                intent = new Intent(this, LiasonDashboardActivity.class);
            } else if (getUserModel().getType().matches("[456]")) {
                intent = new Intent(this, ProviderActivity.class);
            }
        } else {
            intent = new Intent(this, PatientDashboardActivity.class);
        }

        if (intent == null) {
            return;
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            //No need to implement
        } else if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 61:
                    handelviewprocess(webRequest);
                    break;
            }

        } else {
            String errorMsg = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }

        }
    }

    private void handelviewprocess(WebRequest webRequest) {

        IntakeViewProcessResponseModel response = webRequest.getResponsePojo(IntakeViewProcessResponseModel.class);
        if (response == null)
            return;
        // A reply counts only when it has no error flag and carries a data object; otherwise its
        // message is shown unless the activity is finishing.
        if (!response.isError() && response.getData() != null) {
            dataBean = response.getData();
            setupUiData();
        } else {
            if (this.isFinishing())
                return;
            showErrorMsg(response.getMessage());
        }
    }

    private void setupUiData() {
        if(dataBean != null){

            // Survey id "3" is scored out of 96 and all others out of 50. For example, a previous
            // score of 40 with surid "3" shows "Initial Score : 40/96".
            if (!TextUtils.isEmpty(surid) && surid.equalsIgnoreCase("3")){
                tv_initial_score.setText("Initial Score : " + "" + dataBean.getPrevious() + "/96");
                tv_current_score.setText("Current Score : " + "" + dataBean.getCurrent() + "/96");
            } else{
                tv_initial_score.setText("Initial Score : " + "" + dataBean.getPrevious() + "/50");
                tv_current_score.setText("Current Score : " + "" + dataBean.getCurrent() + "/50");
            }


            // The pager and graph list are filled only when graph data is non-empty; otherwise
            // both stay empty and only the scores are shown.
            if (dataBean.getApigrapdata() != null && dataBean.getApigrapdata().size() > 0) {
                graphdataBeanslist.addAll(dataBean.getApigrapdata());


                setupviewpager();
                graphAdapter.updateData(graphdataBeanslist);
            }
        }
    }

    private void setupviewpager() {
        // A new pager adapter is built from the fragment manager returned by getFm, the shared
        // graph list and surid, and it replaces any earlier one.
        intakeVIewpagerAdapter = new IntakeVIewpagerAdapter(getFm(), graphdataBeanslist, surid);
        viewpager.setAdapter(intakeVIewpagerAdapter);
    }
}
