/*
 * Loads an intake survey's scores and graph data from the server and shows them as two score
 * lines, a view pager and a horizontal list. initializeComponent reads patientid, episode_id,
 * patsurid and surid from extras, starts callViewProcess when patsurid is present, then binds the
 * list adapter. The reply reaches onWebRequestResponse; for request 61, handelviewprocess stores
 * the data and setupUiData fills the views. graphdataBeanslist is shared by the pager adapter and
 * the list adapter. Both back controls leave through goToDaskBorad, which opens a dashboard chosen
 * by user type in a cleared task.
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

import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.IntakeViewProcessRequestModel;
import com.app.model.webresponsemodel.IntakeViewProcessResponseModel;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.survey.adapter.intakegraph.IntakeGraphAdapter;
import com.app.ui.survey.adapter.intakeviewpager.IntakeVIewpagerAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

import java.util.ArrayList;

/**
 * Shows the intake survey progress graph.
 */
public class IntakeViewProgressActivity extends AppBaseActivity {

    RecyclerView recycler_view;
    ViewPager viewpager;
    ImageView iv_back;
    TextView tv_back, tv_initial_score, tv_current_score;
    IntakeVIewpagerAdapter intakeVIewpagerAdapter;
    IntakeGraphAdapter graphAdapter;
    String patientid = "";
    String episode_id = "";
    String patsurid = "";
    /**
     * Read from the "surid" extra, it sets the score denominator and is passed to both graph
     * adapters. The submit screen sends no such extra, so it is null when arriving from there.
     */
    String surid = "";
    /**
     * Holds the reply's graph data as a list of lists. The same outer list object goes to the list
     * adapter and to every pager adapter.
     */
    ArrayList<ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean>> graphdataBeanslist = new ArrayList<>();
    private IntakeViewProcessResponseModel.DataBean dataBean;


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager = findViewById(com.R.id.viewpager);
        recycler_view = findViewById(com.R.id.recycler_view);
        tv_initial_score = findViewById(com.R.id.tv_initial_score);
        tv_current_score = findViewById(com.R.id.tv_current_score);
        iv_back = findViewById(com.R.id.iv_back);
        tv_back = findViewById(com.R.id.tv_back);
        tv_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientid = bundle.getString("patientid");
            episode_id = bundle.getString("episode_id");
            patsurid = bundle.getString("patsurid");
            surid = bundle.getString("surid");
        }

        // The request starts before graphAdapter is created below, and setupUiData calls
        // graphAdapter.updateData, so the reply must arrive after this method returns. Without a
        // patsurid there is no request and the score text stays empty.
        if (!TextUtils.isEmpty(patsurid))
            callViewProcess();

        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        graphAdapter = new IntakeGraphAdapter(this, graphdataBeanslist,surid);
        recycler_view.setAdapter(graphAdapter);

    }


    @Override
    public void onClick(View v) {
        // Both back controls skip the normal back stack and jump to a dashboard with no extras.
        if (v.getId() == com.R.id.iv_back || v.getId() == com.R.id.tv_back) {
            goToDaskBorad(null);
        }
    }

    private void callViewProcess() {
        // Without a helper, nothing is requested and no progress bar is shown.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            IntakeViewProcessRequestModel intakeViewProcessRequestModel = new IntakeViewProcessRequestModel();
            intakeViewProcessRequestModel.patsurid = patsurid;
            intakeViewProcessRequestModel.timezone = Utills.getDefaultTimeZone();
            getWebRequestHelper().viewProcess(intakeViewProcessRequestModel, this);

        }
    }

    private void goToDaskBorad(Bundle bundle) {
        Intent intent = null;
        // Type "3" opens the assistant dashboard, "1" the liaison one, and exactly "4", "5" or "6"
        // the provider one. Any other non-empty type leaves intent null, and nothing happens. A
        // null or empty type opens the patient dashboard.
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
        if (intent == null)
            return;
        if (bundle != null)
            intent.putExtras(bundle);
        // Clearing the task removes this screen and the submit screen beneath it, so Back from the
        // dashboard cannot reach them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);//this is for transition effect...

    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_intake_view_process;
    }


    /**
     * Dismisses the progress bar for every reply and stops on 401. A success with request id 61 is
     * handled, and a failure shows its message only when it is a valid string.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            if (webRequest.getWebRequestId() == 61) {
                handelviewprocess(webRequest);
            }
        } else {
            String errorMsg = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
                return;
            }
        }
    }

    private void handelviewprocess(WebRequest webRequest) {
        IntakeViewProcessResponseModel intakeViewProcessResponseModel = webRequest.getResponsePojo(IntakeViewProcessResponseModel.class);
        if (intakeViewProcessResponseModel == null)
            return;
        // An error flag or null data shows the server message instead, unless the activity is
        // finishing.
        if (!intakeViewProcessResponseModel.isError() && intakeViewProcessResponseModel.getData() != null) {
            dataBean = intakeViewProcessResponseModel.getData();
            setupUiData();
        } else {
            if (isFinishing())
                return;
            showErrorMsg(intakeViewProcessResponseModel.getMessage());
        }
    }

    private void setupUiData() {
        if (dataBean != null) {
            // surid "3", in any case, gives scores out of 96; anything else, null included, gives
            // scores out of 50. Example: previous 20, current 35 and a null surid give "Initial
            // Score : 20/50" and "Current Score : 35/50".
            if (!TextUtils.isEmpty(surid) && surid.equalsIgnoreCase("3")) {
                tv_initial_score.setText("Initial Score : " + dataBean.getPrevious() + "/96");
                tv_current_score.setText("Current Score : " + dataBean.getCurrent() + "/96");
            } else {
                tv_initial_score.setText("Initial Score : " + dataBean.getPrevious() + "/50");
                tv_current_score.setText("Current Score : " + dataBean.getCurrent() + "/50");
            }

            // Pages are built only when getApigrapdata() is non-empty, and the list then takes
            // getApigrapdata(). addAll appends, so each handled response adds to what is already
            // there.
            if (dataBean.getApigrapdata() != null && dataBean.getApigrapdata().size() > 0) {
                graphdataBeanslist.addAll(dataBean.getApigrapdata());
                setupviewpager();
                graphAdapter.updateData(graphdataBeanslist);
            }


        }


    }

    /**
     * Builds a fresh pager adapter over the whole shared list on each call, replacing any earlier
     * one.
     */
    private void setupviewpager() {
        intakeVIewpagerAdapter = new IntakeVIewpagerAdapter(getFm(), graphdataBeanslist,surid);
        viewpager.setAdapter(intakeVIewpagerAdapter);

    }
}
