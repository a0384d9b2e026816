/*
 * Shows a survey's result once answers are saved: current physical and mental component scores
 * with gauge images, plus a history list. initializeComponent reads the assignment id from the
 * extras and, when it is set, requests the scores. handelviewprocess stores the returned DataBean,
 * and setupUiData fills the text views, loads the gauge GIFs through Glide and appends the history
 * into the three lists the adapter already holds. Both back controls and the system back button go
 * to a dashboard chosen by user type, clearing the task.
 */
package com.app.ui.survey;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.IntakeViewProcessRequestModel;
import com.app.model.webresponsemodel.Sf12ViewProcessResponseModel;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.survey.adapter.IntakScoreAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

import java.util.ArrayList;

public class Sf12ViewProgressActivity extends AppBaseActivity
{
    TextView tv_physical_score, tv_physical_c_score, tv_mc_score, tv_mc_c_score,tv_back;
    ImageView img_physical_score, img_mental_score,iv_back;
    RecyclerView recycler_view;
    String patientid="",episode_id="",patsurid="",surid="";
    IntakScoreAdapter adapter;
    private Sf12ViewProcessResponseModel.DataBean dataBean;
    /**
     * Three parallel lists handed to IntakScoreAdapter at construction; setupUiData appends to
     * them and then calls updateData.
     */
    private ArrayList<String> pcslist=new ArrayList<>();
    private ArrayList<String> mcslist=new ArrayList<>();
    private ArrayList<Long> datelist=new ArrayList<>();
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_sf12_view_process;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        tv_physical_score=findViewById(R.id.tv_physical_score);
        tv_physical_c_score=findViewById(R.id.tv_physical_c_score);
        tv_mc_score=findViewById(R.id.tv_mc_score);
        tv_mc_c_score=findViewById(R.id.tv_mc_c_score);
        img_physical_score=findViewById(R.id.img_physical_score);
        img_mental_score=findViewById(R.id.img_mental_score);
        iv_back=findViewById(R.id.iv_back);
        tv_back=findViewById(R.id.tv_back);
        recycler_view=findViewById(R.id.recycler_view);
        tv_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(Sf12ViewProgressActivity.this));
        // The adapter is created before the request goes out, so the response only has to fill the
        // lists.
        adapter=new IntakScoreAdapter(this,pcslist,mcslist,datelist);
        recycler_view.setAdapter(adapter);
        Bundle bundle=getIntent().getExtras();
        if(null!=bundle)
        {
            patientid=bundle.getString("patientid");
            episode_id=bundle.getString("episode_id");
            patsurid=bundle.getString("patsurid");
            surid=bundle.getString("surid");
        }
        // Without an assignment id no request is sent and the screen keeps its layout defaults.
        if(!TextUtils.isEmpty(patsurid))
        {
            callViewProcess();
        }


    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
            {
                goToDaskBorad(null);
            }
            break;
        }
    }



    @Override
    public void onBackPressed()
    {
        // super.onBackPressed runs first and the dashboard is then started with task-clearing
        // flags, so back leads to the dashboard rather than to the submit screen.
        super.onBackPressed();
        goToDaskBorad(null);

    }

    private void callViewProcess()
    {
        if (getWebRequestHelper() != null)
        {
            displayProgressBar(false);
            IntakeViewProcessRequestModel addPatientRequestModel = new IntakeViewProcessRequestModel();
            addPatientRequestModel.patsurid = patsurid;
            addPatientRequestModel.timezone = Utills.getDefaultTimeZone();
            getWebRequestHelper().viewProcess(addPatientRequestModel, this);
        }
    }

    /**
     * User type "3", "1" and "4" each pick a staff dashboard ("5", "6" the provider's). A null or
     * empty type opens the patient dashboard.
     */
    private void goToDaskBorad(Bundle bMobileCheck) {
        // Type "3" opens the assistant dashboard, "1" the liaison dashboard, and any of "4", "5"
        // or "6" the provider dashboard. A valid type matching none of these leaves intent null,
        // so the method returns without navigating.
        Intent intent = null;
        if (isValidString(getUserModel().getType())) {
            if (getUserModel().getType().equalsIgnoreCase("3")) {
                intent = new Intent(Sf12ViewProgressActivity.this, PtAssistantActivity.class);
            } else if (getUserModel().getType().equalsIgnoreCase("1")) {
                intent = new Intent(Sf12ViewProgressActivity.this, LiasonDashboardActivity.class);
            } else if (getUserModel().getType().matches("[456]")) {
                intent = new Intent(Sf12ViewProgressActivity.this, ProviderActivity.class);
            }
        } else {
            intent = new Intent(Sf12ViewProgressActivity.this, PatientDashboardActivity.class);
        }
        if (null == intent) {
            return;
        }
        if (null != bMobileCheck) {
            intent.putExtras(bMobileCheck);
        }
        // CLEAR_TASK together with NEW_TASK replaces the whole existing task, including the survey
        // screens, with the dashboard.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // Unlike the submit screen, the base class handles the response before the progress bar is
        // dismissed.
        super.onWebRequestResponse(request);
        dismissProgressBar();
        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.checkSuccess()) {
            int requestid=request.getWebRequestId();
            switch (requestid)
            {
               // Request id 61 is the reply to the viewProcess call made in callViewProcess.
               case 61:
                   handelviewprocess(request);
                   break;
            }
        } else {
            String msg = request.getErrorMessageFromResponse();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    private void handelviewprocess(WebRequest request) {
        Sf12ViewProcessResponseModel appBaseResponseModel = request.getResponsePojo(Sf12ViewProcessResponseModel.class);
        if (appBaseResponseModel == null) {
            return;
        }
        // An error flag or missing data shows the server message unless the activity is already
        // finishing.
        if (!appBaseResponseModel.isError() && appBaseResponseModel.getData() != null) {
            dataBean=appBaseResponseModel.getData();
            setupUiData();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(appBaseResponseModel.getMessage());

        }
    }

    private void setupUiData()
    {
         // Without a current block nothing is shown, and the history is skipped as well.
         if(dataBean!=null&&dataBean.getCurrent()!=null)
         {
             tv_physical_c_score.setText(dataBean.getCurrent().getPcs());
             if(!TextUtils.isEmpty(dataBean.getCurrent().getPcsimg()))
             {
                 // The remote gauge GIF is loaded with a listener; returning false from both
                 // callbacks leaves Glide's normal handling in place, so the loaded frame is still
                 // set into the view.
                 Glide.with(this).asGif().load(dataBean.getCurrent().getPcsimg()).listener(new RequestListener<GifDrawable>() {
                     @Override
                     public boolean onLoadFailed(GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                         return false;
                     }

                     @Override
                     public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                         // play the gauge animation only once
                         gifDrawable.setLoopCount(1);
                         gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                             @Override
                             public void onAnimationEnd(Drawable drawable) {
                             }
                         });
                         return false;
                     }
                 }).into(img_physical_score);
             }
             else
             {
                 // An empty image URL falls back to the bundled gauge drawable.
                 Glide.with(this).asGif().load(R.drawable.speedomete_excellent).into(img_physical_score);
             }
             tv_mc_c_score.setText(dataBean.getCurrent().getMcs());
             if(!TextUtils.isEmpty(dataBean.getCurrent().getMcsimg()))
             {
                 Glide.with(this).asGif().load(dataBean.getCurrent().getMcsimg()).listener(new RequestListener<GifDrawable>() {
                     @Override
                     public boolean onLoadFailed(GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                         return false;
                     }

                     @Override
                     public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                         // The mental gauge gets the same single-pass playback as the physical
                         // one.
                         gifDrawable.setLoopCount(1);
                         gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                             @Override
                             public void onAnimationEnd(Drawable drawable) {
                             }
                         });
                         return false;
                     }
                 }).into(img_mental_score);
             }
             else
             {
                 Glide.with(this).load(R.drawable.speedomete_excellent).into(img_mental_score);
             }
             // Element 0 of each history list also fills the top score views: pcs values
             // ["42","39"] show "42" in tv_physical_score, and both values go into the list.
             if(dataBean.getDetails()!=null)
             {
                 // The three lists are appended to rather than replaced.
                 datelist.addAll(dataBean.getDetails().getDate());
                 mcslist.addAll(dataBean.getDetails().getMcs());
                 pcslist.addAll(dataBean.getDetails().getPcs());
                 if(dataBean.getDetails().getMcs().size()>0)
                 {
                     tv_mc_score.setText(dataBean.getDetails().getMcs().get(0));
                 }
                 if(dataBean.getDetails().getPcs().size()>0)
                 {
                     tv_physical_score.setText(dataBean.getDetails().getPcs().get(0));
                 }
                 adapter.updateData(pcslist,mcslist,datelist);
             }
         }
    }
}
