/*
 * Fragment form of the visit pager: it reads the patient, episode and phase values from the host
 * activity's intent, asks the web helper for that episode's visits, and shows each returned entry
 * as a VisitListFragment page. The flow matches the activity: initializeComponent, then
 * getVisitList, then onWebRequestResponse, then handelvisitdetails, then setupViewPager. Only the
 * arrows and the document and survey shortcuts are wired here, and pages are added through
 * getChildFm() instead of getFm().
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
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.webrequestmodel.VisitRequestModel;
import com.app.model.webresponsemodel.VisitListResponseModel;
import com.app.ui.dashboard.liaison.document.DocumentActivity;
import com.app.ui.survey.SurveyAssginListActvity;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

import java.util.ArrayList;

public class VisitListMainFrgement extends AppBaseFragment {
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    ImageView img_left, img_right;
    LinearLayout ll_back;
    String patientid = "";
    /**
     * Shared by the response handler, setupViewPager and the page listener; entry i is pager page
     * i.
     */
    ArrayList<VisitListResponseModel.DataBean> list = new ArrayList<>();
    String episode_id = "";
    TextView tv_document, tv_surveys;
    TextView tv_phase;
    String phase = "";

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Looks views up through getView(), so this must run after the fragment's view exists.
        tv_phase = getView().findViewById(R.id.tv_phase);
        img_right = getView().findViewById(R.id.img_right);
        img_left = getView().findViewById(R.id.img_left);
        viewPager = getView().findViewById(R.id.viewPager);
        tv_document = getView().findViewById(R.id.tv_document);
        tv_surveys = getView().findViewById(R.id.tv_surveys);

        img_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
        tv_document.setOnClickListener(this);
        tv_surveys.setOnClickListener(this);
        // The values come from the host activity's intent extras, not from fragment arguments;
        // missing keys leave nulls in the fields.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            patientid = bundle.getString("id");
            episode_id = bundle.getString("episode_id");
            phase = bundle.getString("phase");

        }
        // Sends nothing when the web helper is absent or episode_id is null or empty.
        getVisitList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                // At page 0 this requests index -1, which ViewPager clamps, so the page stays put.
                int poisition = viewPager.getCurrentItem() - 1;
                viewPager.setCurrentItem(poisition);
                break;
            case R.id.img_right:
                int poisition1 = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(poisition1);
                break;
            case R.id.tv_document:
                // Each shortcut case builds its own bundle, holding the patient id and episode id.
                Bundle bundle = new Bundle();
                bundle.putString("id", patientid);
                bundle.putString("episode_id", episode_id);
                callDocumentActvity(bundle);
                break;

            case R.id.tv_surveys:
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", patientid);
                bundle1.putString("episode_id", episode_id);
                callSurveyList(bundle1);
                break;

        }
    }

    private void setupViewPager() {
        // A fresh adapter is built from the current list on every call, one page per entry.
        viewPagerAdapter = new ViewPagerAdapter(getChildFm());
        for (int i = 0; i < list.size(); i++) {
            VisitListFragment fragment = new VisitListFragment();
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
                // Uses the callback's position, which is the leftmost visible page mid-swipe. A
                // null phase prints as "null" through the concatenation.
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


    private void callDocumentActvity(Bundle bundle) {
        Intent intent = new Intent(getContext(), DocumentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void callSurveyList(Bundle bundle) {
        Intent intent;
        // Patients get the patient survey screen. Any other user type gets the assignment list.
        if (getUserModel().isPatient()) {
            intent = new Intent(getActivity(), PatientSurveryActivity.class);
        } else {
            intent = new Intent(getContext(), SurveyAssginListActvity.class);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void getVisitList() {
        // Request guard: it needs the helper and a non-empty episode id; otherwise no progress bar
        // appears and nothing loads.
        if (!(getWebRequestHelper() != null && !TextUtils.isEmpty(episode_id))) return;
        displayProgressBar(false);

        VisitRequestModel requestModel = new VisitRequestModel();
        requestModel.episode_id = episode_id;
        requestModel.patient_id = patientid;
        requestModel.timezone = Utills.getDefaultTimeZone();
        // The user id and type are sent as strings through empty-string concatenation.
        requestModel.userid = "" + getUserModel().getUserid();
        requestModel.type = "" + getUserModel().getType();
        getWebRequestHelper().getVisitList(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The progress bar is dismissed first, so it closes on every outcome, including a 401.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {
            // visit list request
            if (webRequest.getWebRequestId() == 12) {
                handelvisitdetails(webRequest);
            }

        } else {
            // A failure without a usable error text shows nothing.
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
                showErrorMsg(webRequest.getErrorMessageFromResponse());
            }

        }
    }


    private void handelvisitdetails(WebRequest webRequest) {
        VisitListResponseModel responseModel = webRequest.getResponsePojo(VisitListResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // Pages are rebuilt only for an error-free, non-empty result. Otherwise the previous pages
        // stay and the server message is shown.
        if (!responseModel.isError() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            if (list != null && list.size() > 0) {
                // Clearing in place keeps the same list instance that the listener reads.
                list.clear();
            }
            list.addAll(responseModel.getData());
            setupViewPager();
        } else {
            // Skips the message when isFinishing reports true.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }


    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_main_visit_list;
    }
}
