/*
 * Shows the logged-in user's current treatment episode and opens related screens from it.
 * initializeComponent finds the views, wires three horizontal lists and the click handlers, then
 * requests the episode. The episode response (request 105) fills every panel and then asks for the
 * survey list (request 55), whose answer is kept in the same order as the progress pages. Clicks
 * read the shared episode_details, so most do nothing until the episode has loaded, and opening a
 * survey's progress also needs the survey list. The provider dialog offers email, call and chat,
 * with the sender role chosen from the user's type.
 */
package com.app.ui.dashboard.patient.episode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.EpiscodeProgressModel;
import com.app.model.JourneyModel;
import com.app.model.LoadHistoryModel;
import com.app.model.ProviderModel;
import com.app.model.SurveryModel;
import com.app.model.webrequestmodel.ChangePhaseRequestModel;
import com.app.model.webrequestmodel.SurveryListRequestModel;
import com.app.model.webresponsemodel.EpiscodeDetailsResposemodel;
import com.app.model.webresponsemodel.SurveyListResponseModel;
import com.app.ui.dashboard.liaison.document.DocumentActivity;
import com.app.ui.dashboard.liaison.episcode.adapter.JourneyAdapter;
import com.app.ui.dashboard.liaison.episcode.adapter.PlanListAdapter;
import com.app.ui.dashboard.liaison.episcode.adapter.ProviderEpiscodeAdapter;
import com.app.ui.dashboard.liaison.message.MessageHistoryList;
import com.app.ui.dashboard.liaison.visit.VisitListActivity;
import com.app.ui.dashboard.noticeboard.NoticeBoradActivity;
import com.app.ui.dashboard.patient.episode.patientepiscodeviewpager.PatientEpiscodeProgessAdapter;
import com.app.ui.dashboard.patient.review.ReviewDetailsActivity;
import com.app.ui.dialogs.ProviderDetailsDialog;
import com.app.ui.survey.IntakeViewProgressActivity;
import com.app.ui.survey.Sf12ViewProgressActivity;
import com.app.ui.survey.WomacViewProgressActivity;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

/**
 * Acts as its own click listener and web response callback, because `this` is passed to every
 * setOnClickListener call and to each web helper request.
 */
public class FragmentCurrentTreatment extends AppBaseFragment {


    TextView tv_episode_name, tv_problem_name, tv_phase_name, tv_date, tv_web_login, tv_devics_type, tv_last_login;
    LinearLayout ll_details, ll_surgery, ll_phase_details, ll_changes_phase, ll_dcoument, ll_comment, ll_survey, ll_email;
    ImageView et_image, img_backward, img_forward, iv_review;
    RecyclerView recycler_view, recyclerView_journey, recycler_view_plan_care;
    ScrollView scroller_view;
    TextView tv_no_data;
    ProviderEpiscodeAdapter adapter;
    /**
     * Starts as an empty list but is replaced by the response's provider list in
     * setEpisodeDetails, so later reloads clear the response's list.
     */
    ArrayList<ProviderModel> list = new ArrayList<>();
    /**
     * Like list, this is swapped for the response's plan-of-care list, but only when that list is
     * non-empty.
     */
    ArrayList<String> planlist = new ArrayList<>();
    /**
     * Stays null until a successful episode response; the click branches check it before reading
     * it.
     */
    EpiscodeDetailsResposemodel.DataBean episode_details;
    /**
     * Holds up to two progress pages, intake first and then SF-12, each added only when its
     * progress block is present.
     */
    ArrayList<EpiscodeProgressModel> progesslist = new ArrayList<>();
    /**
     * Index-aligned with progesslist by handelsurveylist, so pager page N opens survery_list[N].
     */
    ArrayList<SurveryModel> survery_list = new ArrayList<>();
    /**
     * The journey adapter keeps this same instance, which is refilled with addAll rather than
     * reassigned.
     */
    ArrayList<JourneyModel> journey_list = new ArrayList<>();
    ChangePhaseRequestModel changephasemodel;
    PatientEpiscodeProgessAdapter progressadapter;
    ViewPager viewPager;
    PlanListAdapter planListAdapter;
    JourneyAdapter journeyAdapter;


    /**
     * Reads every view through getView(), so it needs the fragment's view to exist. The adapters
     * are created before getEpiscodeDetails so the response can call updateData on them.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_episode_name = (TextView) getView().findViewById(R.id.tv_episode_name);
        tv_problem_name = (TextView) getView().findViewById(R.id.tv_problem_name);
        tv_phase_name = (TextView) getView().findViewById(R.id.tv_phase_name);
        ll_details = (LinearLayout) getView().findViewById(R.id.ll_details);
        tv_date = (TextView) getView().findViewById(R.id.tv_date);
        ll_surgery = (LinearLayout) getView().findViewById(R.id.ll_surgery);
        et_image = (ImageView) getView().findViewById(R.id.et_image);
        ll_phase_details = (LinearLayout) getView().findViewById(R.id.ll_phase_details);
        ll_changes_phase = (LinearLayout) getView().findViewById(R.id.ll_changes_phase);
        scroller_view = (ScrollView) getView().findViewById(R.id.scroller_view);
        tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);
        ll_dcoument = (LinearLayout) getView().findViewById(R.id.ll_dcoument);
        ll_comment = (LinearLayout) getView().findViewById(R.id.ll_comment);
        ll_survey = (LinearLayout) getView().findViewById(R.id.ll_survey);
        ll_email = (LinearLayout) getView().findViewById(R.id.ll_email);
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        iv_review = (ImageView) getView().findViewById(R.id.iv_review);
        img_backward = (ImageView) getView().findViewById(R.id.img_backward);
        img_forward = (ImageView) getView().findViewById(R.id.img_forward);


        tv_web_login = (TextView) getView().findViewById(R.id.tv_web_login);
        tv_devics_type = (TextView) getView().findViewById(R.id.tv_devics_type);
        tv_last_login = (TextView) getView().findViewById(R.id.tv_last_login);
        recycler_view_plan_care = (RecyclerView) getView().findViewById(R.id.recycler_view_plan_care);
        // Plan items, providers and journey steps all scroll horizontally.
        recycler_view_plan_care.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        planListAdapter = new PlanListAdapter(getActivity(), planlist);
        recycler_view_plan_care.setAdapter(planListAdapter);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        recyclerView_journey = (RecyclerView) getView().findViewById(R.id.recyclerView_journey);
        recyclerView_journey.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        journeyAdapter = new JourneyAdapter(getActivity(), journey_list);
        recyclerView_journey.setAdapter(journeyAdapter);


        ll_details.setOnClickListener(this);
        ll_surgery.setOnClickListener(this);
        ll_phase_details.setOnClickListener(this);
        ll_changes_phase.setOnClickListener(this);
        ll_dcoument.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_survey.setOnClickListener(this);
        ll_email.setOnClickListener(this);
        img_backward.setOnClickListener(this);
        img_forward.setOnClickListener(this);


        adapter = new ProviderEpiscodeAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);

        // The switch acts only when the reported view's id is img_user; any other id falls through
        // and nothing happens.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {

                    case R.id.img_user:
                        // Provider details are only shown to non-patient users
                        if (getUserModel().isPatient()) {

                        } else {
                            showProviderDetailsDialog(position);
                        }
                        break;


                }
            }
        });

        // Runs last, after the adapters and listeners exist, because the response handler uses
        // them.
        getEpiscodeDetails();
    }


    /**
     * A fresh bundle is made for each click. Each launching branch puts the user id as a string
     * under "id" and the episode id under "episode_id".
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_backward:
                // The pager holds at most two pages, so backward only moves from page 1 to page 0
                // and forward only from page 0 to page 1.
                if (progesslist != null && progesslist.size() > 0) {
                    if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0);
                    }

                }
                break;
            case R.id.img_forward:
                if (progesslist != null && progesslist.size() > 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    }

                }
                break;
            case R.id.ll_details:
                // Only this branch shows a toast when the episode has not loaded; the other
                // launchers return silently.
                if (episode_details == null) {
                    Utills.displayToast(getActivity(), "Please check response api ");
                    return;
                }
                bundle.putString("id", "" + getUserModel().getUserid());
                bundle.putString("episode_id", episode_details.getEpisodeid());
                bundle.putString("phase", episode_details.getPhase_name());
                bundle.putString("phase_id", episode_details.getPhaseid());

                callVisistList(bundle);
                break;


            case R.id.ll_dcoument:
                if (episode_details == null) {
                    return;
                }
                bundle.putString("id", "" + getUserModel().getUserid());
                bundle.putString("episode_id", episode_details.getEpisodeid());

                callDocumentActvity(bundle);

                break;

            case R.id.ll_comment:
                if (episode_details == null) {
                    return;
                }
                bundle.putString("id", "" + getUserModel().getUserid());
                bundle.putString("episode_id", episode_details.getEpisodeid());


                callnoticeBoard(bundle);
                break;
            case R.id.ll_survey:
                if (episode_details == null) {
                    return;
                }
                bundle.putString("id", "" + getUserModel().getUserid());
                bundle.putString("episode_id", episode_details.getEpisodeid());

                callSurveyList(bundle);

                break;
            case R.id.ll_email:

                if (episode_details == null) {
                    return;
                }
                // A review exists only when is_reted equals "1", ignoring case; the same test sets
                // iv_review's opacity in setEpisodeDetails.
                if (!TextUtils.isEmpty(episode_details.getIs_reted()) && episode_details.getIs_reted().equalsIgnoreCase("1")) {

                    Bundle bundle1 = new Bundle();
                    // This screen receives the id under the key "episodeid", not the "episode_id"
                    // key the other screens get.
                    bundle1.putString("episodeid", "" + episode_details.getEpisodeid());
                    Intent intent = new Intent(getActivity(), ReviewDetailsActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent, null);
                } else {
                    showCustomToast("No Review Avaliable");
                }

                break;
            // initializeComponent registers no listener for this id; the fragment is handed to the
            // progress pager adapter in setupviewpager.
            case R.id.ll_survery_view:
                goToSurveryDetails();

                break;

        }
    }


    /**
     * Each launcher attaches the bundle only when it is non-null and starts the activity with null
     * options.
     */
    private void callDocumentActvity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), DocumentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }


    private void callSurveyList(Bundle bundle) {
        Intent intent = new Intent(getActivity(), PatientSurveryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }


    private void callnoticeBoard(Bundle bundle) {
        Intent intent = new Intent(getActivity(), NoticeBoradActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * Sends nothing while the helper or the user model is missing. Otherwise it shows the progress
     * bar, which onWebRequestResponse dismisses for every response.
     */
    private void getEpiscodeDetails() {


        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getcurrentEpiscodemy("" + getUserModel().getUserid(), this);

        }
    }

    /** The episode's surveys, whose progress the progress pages open. */
    private void getSurveyList() {
        // Called only from handelepisodedetails after episode_details is set, so the episode id is
        // available. The user's id fills both userid and patient_id.
        SurveryListRequestModel model = new SurveryListRequestModel();
        model.userid = "" + getUserModel().getUserid();
        model.type = "" + getUserModel().getType();
        model.timezone = Utills.getDefaultTimeZone();
        model.episode_id = episode_details.getEpisodeid();
        model.patient_id = "" + getUserModel().getUserid();
        getWebRequestHelper().surveyList(model, this);
    }

    /** Keeps the surveys of the progress pages in their order: the intake's, then the SF-12's. */
    private void handelsurveylist(WebRequest webRequest) {
        // Example: progress has intake but no SF-12, and the data lists surveys with surid "2",
        // "1" and "3". The outer loop takes "1" first, so the list becomes just the "1" survey,
        // matching the single Intake page. Two entries with the same surid would both be added and
        // shift later indices. A null response, data or progress returns before clear(), so the
        // previous list stays.
        SurveyListResponseModel model = webRequest.getResponsePojo(SurveyListResponseModel.class);
        EpiscodeDetailsResposemodel.DataBean.ProgressBean progress = episode_details.getProgress();
        if (model == null || model.getData() == null || progress == null)
            return;
        survery_list.clear();
        for (String surid : new String[]{"1", "2"}) {
            for (SurveryModel survey : model.getData()) {
                if (survey.getSurid().equals(surid) && (surid.equals("1") ? progress.getIntake() : progress.getSf_12()) != null) {
                    survery_list.add(survey);
                }
            }
        }
    }

    /**
     * Opens the message history with the LoadHistoryModel built in showProviderDetailsDialog.
     */
    private void goToHistory(Bundle bundle) {
        Intent intent = new Intent(getActivity(), MessageHistoryList.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * Does nothing while the provider list is empty. The dialog gets the whole list plus the
     * tapped position, and its callback first dismisses the dialog, then acts on the id of the
     * view tapped inside it.
     */
    public void showProviderDetailsDialog(int postion) {
        if (list != null && list.size() > 0) {
            final ProviderDetailsDialog dialog = new ProviderDetailsDialog();
            dialog.setProviderList(list, postion);
            dialog.setOnDialogClick(new ProviderDetailsDialog.onDialogClick() {
                @Override
                public void onClickProviderData(View view, ProviderModel providerModel) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    switch (view.getId()) {
                        case R.id.ll_email:
                            // Tapping your own provider entry only shows a toast, for email and
                            // for call alike.
                            if (getUserModel().getUserid() == providerModel.getId()) {
                                showCustomToast("you can not email your self");
                                return;
                            } else {
                                if (!TextUtils.isEmpty(providerModel.getEmail())) {
                                    // ACTION_SENDTO with a mailto URI limits the chooser to email
                                    // apps; nothing is sent when the provider has no email.
                                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", providerModel.getEmail(), null));
                                    email.putExtra(Intent.EXTRA_SUBJECT, "");
                                    email.putExtra(Intent.EXTRA_TEXT, "");
                                    startActivity(Intent.createChooser(email, ""));
                                }

                            }


                            break;
                        case R.id.ll_call:
                            if (getUserModel().getUserid() == providerModel.getId()) {
                                showCustomToast("you can not call your self");
                                return;
                            } else {
                                if (!TextUtils.isEmpty(providerModel.getMobile())) {

                                    Utills.call(getActivity(), providerModel.getMobile());
                                }

                            }

                            break;
                        case R.id.ll_message:
                            Bundle bundle = new Bundle();
                            // A non-null user type makes the sender a "provider"; a null type
                            // makes the sender a "patient". The self-chat check applies only in
                            // the provider branch.
                            if (getUserModel().getType() != null) {

                                if (getUserModel().getUserid() != providerModel.getId()) {

                                    LoadHistoryModel loadModel = new LoadHistoryModel();
                                    loadModel.sender_id = "" + getUserModel().getUserid();
                                    loadModel.sender_type = "provider";
                                    loadModel.sender_images = getUserModel().getAvatar();
                                    loadModel.sender_name = getUserModel().getFullname();
                                    loadModel.receiver_type = "provider";
                                    loadModel.reciver_id = "" + providerModel.getId();
                                    loadModel.receiver_images = providerModel.getImage();
                                    loadModel.receiver_name = providerModel.getName();
                                    loadModel.msg_type = "provider";

                                    bundle.putSerializable("loadmodel", loadModel);
                                    goToHistory(bundle);

                                } else {
                                    showCustomToast("you can not chat your self");
                                }


                            } else {

                                LoadHistoryModel loadModel = new LoadHistoryModel();
                                loadModel.sender_id = "" + getUserModel().getUserid();
                                loadModel.sender_type = "patient";
                                loadModel.sender_images = getUserModel().getAvatar();
                                loadModel.sender_name = getUserModel().getFullname();
                                loadModel.receiver_type = "provider";
                                loadModel.reciver_id = "" + providerModel.getId();
                                loadModel.receiver_images = providerModel.getImage();
                                loadModel.receiver_name = providerModel.getName();
                                loadModel.msg_type = "patient";

                                bundle.putSerializable("loadmodel", loadModel);

                                goToHistory(bundle);

                            }
                            break;
                    }
                }

                @Override
                public void OnClick(View view) {

                }
            });
            // The dialog's simple class name serves as its fragment tag.
            dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
        }

    }


    /**
     * super runs first, then the progress bar is dismissed for every response, including failures.
     * A 401 stops here. Successful responses are routed by request id, and any id other than 105
     * or 55 is ignored.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            if (webRequest.getWebRequestId() == 105) {
                handelepisodedetails(webRequest);
            } else if (webRequest.getWebRequestId() == 55) {
                handelsurveylist(webRequest);
            }
        } else {
            String errorMessage = webRequest.getErrorMessageFromResponse();
            // The no-data view replaces the content only when the error message passes
            // isValidString. Otherwise the layout stays unchanged, as it does when only the survey
            // list (request 55) fails.
            if (isValidString(errorMessage) && webRequest.getWebRequestId() != 55) {
                updateViewVisibitity(scroller_view, View.GONE);
                updateViewVisibitity(tv_no_data, View.VISIBLE);

            }

        }
    }

    /**
     * A null body is ignored. An error flag or missing data shows the message and the no-data
     * view, unless the host is finishing. Otherwise episode_details is stored before
     * setEpisodeDetails and getSurveyList, because both read it.
     */
    private void handelepisodedetails(WebRequest webRequest) {
        EpiscodeDetailsResposemodel responsePojo = webRequest.getResponsePojo(EpiscodeDetailsResposemodel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isError() || responsePojo.getData() == null) {
            if (isFinishing())
                return;
            showErrorMsg(responsePojo.getMessage());
            updateViewVisibitity(scroller_view, View.GONE);
            updateViewVisibitity(tv_no_data, View.VISIBLE);
        } else {
            episode_details = responsePojo.getData();
            setEpisodeDetails();
            getSurveyList();


        }


    }


    private void setEpisodeDetails() {
        if (episode_details != null) {

            tv_episode_name.setText(episode_details.getEpisode());
            tv_problem_name.setText(episode_details.getProblem());
            // Example: phase "Phase 2" with type "Acute" shows "Phase 2-Acute".
            tv_phase_name.setText(episode_details.getPhase_name() + "-" + episode_details.getPhase_type_name());
            // After clear(), an empty provider list in the response leaves list as the now-empty
            // old list, so the adapter shows no providers.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            if (episode_details.getProvider() != null && episode_details.getProvider().size() > 0) {
                list = episode_details.getProvider();
            }

            adapter.updateData(list);
            // With no surgery date, the previous text stays unchanged.
            if (!TextUtils.isEmpty(episode_details.getSugary_date())) {
                tv_date.setText("Date of surgery: " + Utills.ConvertDateDATE_DD_MM_YYYY(episode_details.getSugary_date()));
            }
            if (episode_details.getPlancare() != null && episode_details.getPlancare().size() > 0) {

                // The clear and swap happen only when the new plan is non-empty, so an empty plan
                // leaves the old items showing.
                if (planlist != null && planlist.size() > 0) {
                    planlist.clear();
                }

                planlist = episode_details.getPlancare();
                planListAdapter.updateData(planlist);


            }

            // The pages are rebuilt on every load, so they never pile up across reloads.
            if ((progesslist != null) && (progesslist.size() > 0)) {
                progesslist.clear();
            }
            if ((episode_details.getProgress() != null) && (episode_details.getProgress().getIntake() != null)) {
                EpiscodeProgressModel model = new EpiscodeProgressModel();
                model.setProimg(episode_details.getProgress().getIntake().getProimg());
                model.setName("Intake Survey");
                // Intake scores are shown out of 50; current 32 and previous 20 give "32/50" and
                // "20/50".
                model.setCurrent("" + episode_details.getProgress().getIntake().getCurrent() + "/" + 50);
                model.setPrevious("" + episode_details.getProgress().getIntake().getPrevious() + "/" + 50);
                progesslist.add(model);


            }
            if ((episode_details.getProgress() != null) && (episode_details.getProgress().getSf_12() != null)) {
                EpiscodeProgressModel model = new EpiscodeProgressModel();
                model.setProimg(episode_details.getProgress().getSf_12().getProimg());
                model.setName("SF-12 Survey");
                // SF-12 pages show "PCS/MCS", for example pcs 45.2 and mcs 50.1 give "45.2/50.1".
                // Previous uses the initial bean, and both values fall back to "0/0" when there is
                // no current bean.
                if (episode_details.getProgress().getSf_12().getCurrentBean() != null) {

                    model.setCurrent(episode_details.getProgress().getSf_12().getCurrentBean().getPcs() + "/" + episode_details.getProgress().getSf_12().getCurrentBean().getMcs());
                    model.setPrevious(episode_details.getProgress().getSf_12().getIntialBean().getPcs() + "/" + episode_details.getProgress().getSf_12().getIntialBean().getMcs());
                } else {
                    model.setCurrent("" + "0/0");
                    model.setPrevious("" + "0/0");
                }

                progesslist.add(model);


            }


            // The pager adapter is replaced only when at least one page exists.
            if (progesslist.size() > 0) {
                setupviewpager();
            }


            // Each flag counts as set only when it equals "Y", ignoring case. The web flag shows
            // "YES" when set and "No" otherwise. Both devices show "Ios, Android", and neither
            // shows "NA".
            String is_web = episode_details.getIs_web().equalsIgnoreCase("Y") ? "YES" : "No";
            String is_andriod = "";
            // Example: iOS "N" and Android "y" give "" plus "Android", which shows "Android".
            String is_ios = episode_details.getIs_ios().equalsIgnoreCase("Y") ? "Ios" : "";


            if (episode_details.getIs_andriod().equalsIgnoreCase("Y")) {

                // The comma prefix is added only when iOS is also set, which is how "Ios, Android"
                // is built.
                if (!is_ios.isEmpty()) {
                    is_andriod = ", Android";
                } else {
                    is_andriod = "Android";
                }


            }
            if (!TextUtils.isEmpty(episode_details.getLogged_at())) {
                // logged_at is read as seconds and multiplied by 1000 to get milliseconds, so
                // "1000" becomes 1000000. A non-numeric value makes Long.parseLong throw
                // NumberFormatException.
                tv_last_login.setText(Utills.getDateDaysMonthDaysYearTime(Long.parseLong(episode_details.getLogged_at()) * 1000));
            } else {
                tv_last_login.setText("NA");
            }
            tv_web_login.setText(is_web);
            tv_devics_type.setText(is_ios.isEmpty() && is_andriod.isEmpty() ? "NA" : is_ios + is_andriod);


            if (!TextUtils.isEmpty(episode_details.getIs_reted()) && episode_details.getIs_reted().equalsIgnoreCase("1")) {
                // Full opacity marks an available review; 0.3 dims the icon when ll_email would
                // show "No Review Avaliable".
                iv_review.setAlpha(1f);
            } else {
                iv_review.setAlpha(.3f);
            }


            // Journey steps are replaced only when the response has some, so an empty journey
            // leaves the old steps showing.
            if ((episode_details.getJourney() != null) && (episode_details.getJourney().size() > 0)) {

                if (journey_list != null && journey_list.size() > 0) {
                    journey_list.clear();
                }
                journey_list.addAll(episode_details.getJourney());

                journeyAdapter.updateData(journey_list);


            }


        }
    }


    private void setupviewpager() {
        // A new adapter is made on each load from the host's fragment manager, the current page
        // list and this fragment.
        progressadapter = new PatientEpiscodeProgessAdapter(getFragmentManager(), progesslist, this);
        viewPager.setAdapter(progressadapter);

    }

    @Override
    public int getLayoutResourceId() {
        // The layout must contain every id that initializeComponent looks up.
        return R.layout.fragment_episode_details;
    }

    private void callVisistList(Bundle bundle) {
        Intent intent = new Intent(getActivity(), VisitListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * Opens the progress screen for the survey behind the page currently showing.
     */
    public void goToSurveryDetails() {


        // The current pager page is used as the index into survery_list, which holds the pages'
        // surveys once request 55 has answered. Until then a tap does nothing.
        if (viewPager.getCurrentItem() < survery_list.size()) {
            callViewSurveryDetails(viewPager.getCurrentItem());
        }

    }

    private void callViewSurveryDetails(int post) {

        // The patient key here is "patientid", and patsurid comes from the survey's assign bean.
        Bundle bundle = new Bundle();
        bundle.putString("patientid", "" + getUserModel().getUserid());
        bundle.putString("episode_id", episode_details.getEpisodeid());
        bundle.putString("patsurid", "" + survery_list.get(post).getAssginBean().getPatsurid());
        bundle.putString("surid", "" + survery_list.get(post).getSurid());
        callViewProgress(bundle, survery_list.get(post));

    }

    private void callViewProgress(Bundle bundle, SurveryModel surveryModel) {

        Intent intent;
        // surid "1" opens the intake view and "3" opens WOMAC; every other surid, including "2",
        // opens the SF-12 view.
        if (surveryModel.getSurid().equalsIgnoreCase("1")) {
            intent = new Intent(getActivity(), IntakeViewProgressActivity.class);
        } else if (surveryModel.getSurid().equalsIgnoreCase("3")) {
            intent = new Intent(getActivity(), WomacViewProgressActivity.class);
        } else {
            intent = new Intent(getActivity(), Sf12ViewProgressActivity.class);
        }


        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }
}
