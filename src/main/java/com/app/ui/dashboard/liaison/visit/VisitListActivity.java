/*
 * Loads the visits of one episode of care and shows each returned entry as a page in a swipeable
 * pager, with shortcuts to documents, surveys, library, exercises and a new-visit screen.
 * initializeComponent binds the views, reads the patient, episode and phase values from the
 * launching intent's extras, and then calls getVisitList, which sends the request through the
 * shared web helper. The reply comes back to onWebRequestResponse, which passes request id 12 to
 * handelvisitdetails. That method refills list and calls setupViewPager, which builds one
 * VisitListFragment per entry and keeps the arrows and phase label in step with scrolling.
 */
package com.app.ui.dashboard.liaison.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.webrequestmodel.VisitRequestModel;
import com.app.model.webresponsemodel.VisitListResponseModel;
import com.app.ui.dashboard.liaison.document.DocumentActivity;
import com.app.ui.dashboard.patient.exerciesnewthera.activity.ExericesPagerActivity;
import com.app.ui.dashboard.patient.library.LibrayActivityList;
import com.app.ui.survey.SurveyAssginListActvity;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

import java.util.ArrayList;

public class VisitListActivity extends AppBaseActivity {
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    ImageView img_left, img_right;
    LinearLayout ll_back;
    /**
     * Starts empty but is overwritten from the extras, and Bundle.getString gives null when the
     * key is missing; the same holds for episode_id, phase and phase_id.
     */
    String patientid = "";
    /**
     * Shared by handelvisitdetails, setupViewPager and the page listener; index i here is pager
     * page i.
     */
    ArrayList<VisitListResponseModel.DataBean> list = new ArrayList<>();
    String episode_id = "";
    TextView tv_document, tv_surveys,tv_add;
    LinearLayout ll_document, ll_survery, ll_library, ll_exercise;
    TextView tv_phase;
    /**
     * phase and phase_id are only forwarded to CreateLightVisitActivity through the tv_add click.
     */
    String phase = "";
    String phase_id = "";

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_phase = findViewById(R.id.tv_phase);
        img_right = findViewById(R.id.img_right);
        img_left = findViewById(R.id.img_left);
        ll_back = findViewById(R.id.ll_back);
        viewPager = findViewById(R.id.viewPager);
        tv_document = findViewById(R.id.tv_document);
        tv_surveys = findViewById(R.id.tv_surveys);

        ll_document = findViewById(R.id.ll_document);
        ll_survery = findViewById(R.id.ll_survery);
        ll_library = findViewById(R.id.ll_library);
        ll_exercise = findViewById(R.id.ll_exercise);
        tv_add = findViewById(R.id.tv_add);

        img_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_document.setOnClickListener(this);
        tv_surveys.setOnClickListener(this);
        ll_document.setOnClickListener(this);
        ll_survery.setOnClickListener(this);
        ll_library.setOnClickListener(this);

        ll_exercise.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        // Without extras, episode_id stays empty, so getVisitList sends nothing and the pager
        // stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientid = bundle.getString("id");
            episode_id = bundle.getString("episode_id");
            phase = bundle.getString("phase");
            phase_id = bundle.getString("phase_id");
        }
        getVisitList();
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle is made on every click, even for cases that do not use it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.img_left:
                // On the first page this asks for index -1; ViewPager clamps out-of-range indexes,
                // so the page does not change.
                int poisition = viewPager.getCurrentItem() - 1;
                viewPager.setCurrentItem(poisition);
                break;
            case R.id.img_right:
                int poisition1 = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(poisition1);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_document:
            // The text view and its surrounding layout open the same screen.
            case R.id.ll_document:
                bundle.putString("id", patientid);
                bundle.putString("episode_id", episode_id);
                callDocumentActvity(bundle);
                break;

            case R.id.tv_surveys:
            case R.id.ll_survery:
                bundle.putString("id", patientid);
                bundle.putString("episode_id", episode_id);
                callSurveyList(bundle);
                break;
            case R.id.ll_library:
                bundle.putString("id", patientid);
                bundle.putString("episode_id", episode_id);
                callGoTOLibarary(bundle);

                break;
            // Opens exercises for the patient as a whole; an empty visitid is sent, unlike the
            // per-visit call in VisitListFragment.
            case R.id.ll_exercise:
                gotoExercise();
                break;

            // The only shortcut that also forwards phase and phase_id.
            case R.id.tv_add:
                bundle.putString("id", patientid);
                bundle.putString("episode_id", episode_id);
                bundle.putString("phase", phase);
                bundle.putString("phase_id", phase_id);
                callCreateLightVisitActivity(bundle);
                break;
        }
    }

    private void callCreateLightVisitActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateLightVisitActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * Each call builds a new adapter from the current list. Pages are added through getFm().
     */
    private void setupViewPager() {
        viewPagerAdapter = new ViewPagerAdapter(getFm());
        for (int i = 0; i < list.size(); i++) {
            VisitListFragment fragment = new VisitListFragment();
            // The fragment gets this entry's bookings and the patient id before it is attached,
            // because it reads them in its own initializeComponent.
            fragment.setData(list.get(i).getBooking(), patientid);
            viewPagerAdapter.addFragment(fragment, "");
        }
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                int poisition = viewPager.getCurrentItem();

                // show the arrows only where there is a page to move to
                if (list.size() > 1) {

                    int poisition1 = viewPager.getCurrentItem();
                    if (poisition1 == 0) {
                        img_left.setVisibility(View.GONE);
                        img_right.setVisibility(View.VISIBLE);

                    } else if (poisition1 == (list.size() - 1)) {
                        img_left.setVisibility(View.VISIBLE);
                        img_right.setVisibility(View.GONE);

                    } else {
                        img_left.setVisibility(View.VISIBLE);

                        img_right.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_left.setVisibility(View.GONE);
                    img_right.setVisibility(View.GONE);
                }
                // The label uses the entry at the callback's position, which is the leftmost
                // visible page during a swipe. String concatenation turns a null phase into the
                // text "null".
                tv_phase.setText("" + list.get(position).getPhase());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends the patient id and an empty visitid to the exercise pager.
     */
    public void gotoExercise() {
        Bundle bundle = new Bundle();
        bundle.putString("id", patientid);
        bundle.putString("visitid", "");
        Intent intent = new Intent(this, ExericesPagerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent, null);
    }

    private void callGoTOLibarary(Bundle bundle) {
        Intent intent = new Intent(this, LibrayActivityList.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void callDocumentActvity(Bundle bundle) {
        Intent intent = new Intent(VisitListActivity.this, DocumentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void callSurveyList(Bundle bundle) {
        Intent intent;
        // Patient users go to their own survey screen. Every other user type goes to the survey
        // assignment list.
        if (getUserModel().isPatient()) {
            intent = new Intent(this, PatientSurveryActivity.class);
        } else {
            intent = new Intent(this, SurveyAssginListActvity.class);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void getVisitList() {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing episode id skips the
        // request entirely.
        if (!(getWebRequestHelper() != null && !TextUtils.isEmpty(episode_id))) return;
        // The progress bar shown here is dismissed at the top of onWebRequestResponse, whatever
        // the outcome.
        displayProgressBar(false);

        VisitRequestModel requestModel = new VisitRequestModel();
        requestModel.episode_id = episode_id;
        requestModel.patient_id = patientid;
        requestModel.timezone = Utills.getDefaultTimeZone();
        // Concatenating with "" turns the user id and type into strings for the request model.
        requestModel.userid = "" + getUserModel().getUserid();
        requestModel.type = "" + getUserModel().getType();
        getWebRequestHelper().getVisitList(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 stops here without any message. The base class call above has already handled the
        // response.
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {
            // visit list request
            if (webRequest.getWebRequestId() == 12) {
                handelvisitdetails(webRequest);
            }

        } else {
            // The server's error text is shown only when isValidString accepts it; otherwise the
            // failure is silent.
            if (isValidString(webRequest.getErrorMessageFromResponse())) showErrorMsg(webRequest.getErrorMessageFromResponse());

        }
    }


    private void handelvisitdetails(WebRequest webRequest) {
        VisitListResponseModel responseModel = webRequest.getResponsePojo(VisitListResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // The list is replaced only when the response is error-free and carries at least one
        // entry. An empty or error response keeps the old pages and shows the server message
        // instead.
        if (!responseModel.isError() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            if (list != null && list.size() > 0) {
                // Clearing and refilling keeps the same list object that the pager listener reads
                // through the field.
                list.clear();
            }
            list.addAll(responseModel.getData());
            setupViewPager();
        } else {
            // No message is shown while the activity is finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }


    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_visit_list;
    }
}
