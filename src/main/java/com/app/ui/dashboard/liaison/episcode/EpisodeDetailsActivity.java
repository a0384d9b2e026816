/*
 * Shows one patient episode and lets the user act on it. The patient and episode ids come from the
 * launching intent, then three web requests start, and every response returns through
 * onWebRequestResponse, which routes it by request id to a handler that fills shared lists and
 * redraws the screen. setEpisodeDetails builds the provider strip, plan-of-care list, progress
 * pager and journey list from episode_details, which several click actions need loaded first. A
 * phase change runs through a chain of dialogs that fill one shared ChangePhaseRequestModel before
 * changePhase sends it, and a successful change or surgery-date update re-fetches the details.
 */
package com.app.ui.dashboard.liaison.episcode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.EpiscodeProgressModel;
import com.app.model.JourneyModel;
import com.app.model.LoadHistoryModel;
import com.app.model.ProviderModel;
import com.app.model.SurveryModel;
import com.app.model.webrequestmodel.ChangePhaseRequestModel;
import com.app.model.webrequestmodel.SurveryListRequestModel;
import com.app.model.webrequestmodel.UpdateSurgeryDateRequestmodel;
import com.app.model.webresponsemodel.EpiscodeDetailsResposemodel;
import com.app.model.webresponsemodel.ProviderListResponseModel;
import com.app.model.webresponsemodel.SurveyListResponseModel;
import com.app.ui.dashboard.liaison.document.DocumentActivity;
import com.app.ui.dashboard.liaison.episcode.adapter.JourneyAdapter;
import com.app.ui.dashboard.liaison.episcode.adapter.PlanListAdapter;
import com.app.ui.dashboard.liaison.episcode.adapter.ProviderEpiscodeAdapter;
import com.app.ui.dashboard.liaison.episcode.episcodeviewpager.EpiscodeProgessAdapter;
import com.app.ui.dashboard.liaison.message.MessageHistoryList;
import com.app.ui.dashboard.liaison.visit.VisitListActivity;
import com.app.ui.dashboard.noticeboard.NoticeBoradActivity;
import com.app.ui.dashboard.patient.review.ReviewDetailsActivity;
import com.app.ui.dialogs.BookingPhaseTypeDialog;
import com.app.ui.dialogs.BookingTypeDialog;
import com.app.ui.dialogs.ChangePhaseDialog;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.ProviderDetailsDialog;
import com.app.ui.dialogs.ProviderListDialog;
import com.app.ui.survey.IntakeViewProgressActivity;
import com.app.ui.survey.Sf12ViewProgressActivity;
import com.app.ui.survey.SurveyAssginListActvity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DatePickerUtil;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Click listeners are registered as this, so every tapped view registered in initializeComponent
 * arrives in onClick below.
 */
public class EpisodeDetailsActivity extends AppBaseActivity {
    TextView tv_episode_name, tv_problem_name, tv_phase_name, tv_date;
    LinearLayout ll_details, ll_surgery, ll_phase_details, ll_changes_phase, ll_back, ll_dcoument, ll_comment, ll_survey, ll_email;
    /**
     * Both ids default to empty strings and are replaced from the intent extras "id" and
     * "episode_id"; getEpiscodeDetails skips its request while episode_id is empty.
     */
    String patientid = "", episode_id = "";
    ViewPager viewPager;
    RecyclerView recyclerView_journey, recycler_view, recycler_view_plan_care;
    PlanListAdapter planListAdapter;
    EpiscodeProgessAdapter progressadapter;
    JourneyAdapter journeyAdapter;
    /**
     * Providers shown in the horizontal strip: after a details load it holds the episode's
     * providers followed by one placeholder, so its size is always list2's size plus one.
     */
    ArrayList<ProviderModel> list = new ArrayList<>();
    /**
     * Real providers only, in the same order as list, so a tapped strip position that is not the
     * placeholder indexes the same provider here; ProviderDetailsDialog is given this list.
     */
    ArrayList<ProviderModel> list2 = new ArrayList<>();
    /**
     * Providers offered for adding to the episode; handelproviderlist replaces it and
     * providerListDialog reads it.
     */
    ArrayList<ProviderModel> listproviderdialog = new ArrayList<>();
    ArrayList<String> planlist = new ArrayList<>();
    /**
     * Pager pages rebuilt by setEpisodeDetails; goToSurveryDetails reads the entry at the pager's
     * current index.
     */
    ArrayList<EpiscodeProgressModel> progesslist = new ArrayList<>();
    /**
     * Patient surveys from the survey-list response; callViewSurveryDetails searches it by name
     * for the survey to open.
     */
    ArrayList<SurveryModel> survery_list = new ArrayList<>();
    ArrayList<JourneyModel> journey_list = new ArrayList<>();
    EpiscodeDetailsResposemodel.DataBean episode_details;
    /**
     * Shared by the phase-change dialogs: created when a phase is picked, then given a phase type
     * and evaluation before changePhase sends it.
     */
    ChangePhaseRequestModel changephasemodel;
    ProviderEpiscodeAdapter adapter;
    ImageView img_backward, img_forward, et_image, iv_review;
    TextView tv_web_login, tv_devics_type, tv_last_login;


    /**
     * Binds views, attaches the three horizontal lists and the click listeners, reads the ids from
     * the intent, then starts the details, provider-list and survey-list requests with this
     * activity as the callback. The requests come last because the details and survey requests
     * send the ids read just before them.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_episode_name = findViewById(R.id.tv_episode_name);
        tv_problem_name = findViewById(R.id.tv_problem_name);
        tv_phase_name = findViewById(R.id.tv_phase_name);
        ll_details = findViewById(R.id.ll_details);
        tv_date = findViewById(R.id.tv_date);
        ll_surgery = findViewById(R.id.ll_surgery);
        et_image = findViewById(R.id.et_image);
        ll_phase_details = findViewById(R.id.ll_phase_details);
        ll_changes_phase = findViewById(R.id.ll_changes_phase);
        ll_back = findViewById(R.id.ll_back);
        ll_dcoument = findViewById(R.id.ll_dcoument);
        ll_comment = findViewById(R.id.ll_comment);
        ll_survey = findViewById(R.id.ll_survey);
        ll_email = findViewById(R.id.ll_email);
        viewPager = findViewById(R.id.viewPager);
        iv_review = findViewById(R.id.iv_review);
        img_backward = findViewById(R.id.img_backward);
        img_forward = findViewById(R.id.img_forward);
        tv_web_login = findViewById(R.id.tv_web_login);
        tv_devics_type = findViewById(R.id.tv_devics_type);
        tv_last_login = findViewById(R.id.tv_last_login);
        // The plan adapter starts on the empty planlist and receives the real items later through
        // updateData.
        recycler_view_plan_care = (RecyclerView) findViewById(R.id.recycler_view_plan_care);
        recycler_view_plan_care.setLayoutManager(new LinearLayoutManager(EpisodeDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        planListAdapter = new PlanListAdapter(EpisodeDetailsActivity.this, planlist);
        recycler_view_plan_care.setAdapter(planListAdapter);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(EpisodeDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_journey = (RecyclerView) findViewById(R.id.recyclerView_journey);
        recyclerView_journey.setLayoutManager(new LinearLayoutManager(EpisodeDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        journeyAdapter = new JourneyAdapter(EpisodeDetailsActivity.this, journey_list);
        recyclerView_journey.setAdapter(journeyAdapter);
        ll_details.setOnClickListener(this);
        ll_surgery.setOnClickListener(this);
        ll_phase_details.setOnClickListener(this);
        ll_changes_phase.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_dcoument.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_survey.setOnClickListener(this);
        ll_email.setOnClickListener(this);
        img_forward.setOnClickListener(this);
        img_backward.setOnClickListener(this);
        // Without extras both ids stay empty; a key missing from present extras makes
        // Bundle.getString return null, which TextUtils.isEmpty in getEpiscodeDetails also treats
        // as empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            patientid = extras.getString("id");
            episode_id = extras.getString("episode_id");

        }
        // The strip adapter is created with the initial list object; later loads hand it the
        // rebuilt list through updateData.
        adapter = new ProviderEpiscodeAdapter(this, list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only a click whose view id is img_user does anything.
                switch (v.getId()) {
                    case R.id.img_user:
                        // an id of 0 marks the trailing "add provider" item
                        if (list.get(position).getId() == 0) {
                            Log.e("add", "add provider");
                            providerListDialog();

                        } else {
                            // Real providers sit before the placeholder, so position is also a
                            // valid index into list2 here.
                            showProviderDetailsDialog(position);
                        }

                        break;

                }

            }
        });

        getEpiscodeDetails();
        getProviderList();
        getPatientSureyList();

    }

    /**
     * Acts on the progress page currently shown in the pager. The "Functional Progress" page opens the
     * web progress screen. Any other page opens the survey of its kind.
     */
    public void goToSurveryDetails() {

        int index = viewPager.getCurrentItem();
        if (progesslist.get(index).getName().equalsIgnoreCase("Functional Progress")) {
            callProgessData();

        } else {
            callViewSurveryDetails(index);
        }


    }

    /**
     * Needs episode_details for its phase id; the Functional Progress page exists only after
     * setEpisodeDetails ran on stored details, so a call from that page has them.
     */
    private void callProgessData() {
        Bundle bundle = new Bundle();
        bundle.putString("patientid", patientid);
        bundle.putString("episode_id", episode_id);
        bundle.putString("phase", episode_details.getPhaseid());
        Intent intent = new Intent(EpisodeDetailsActivity.this, WebViewProgessDataActivity.class);
        intent.putExtras(bundle);
        startActivity(intent, null);
    }


    private void callViewSurveryDetails(int index) {
        Bundle bundle = new Bundle();
        bundle.putString("patientid", patientid);
        bundle.putString("episode_id", episode_id);
        // The intake page opens the intake survey and the SF-12 page the first survey that is
        // neither the intake nor WOMAC.
        boolean intake = progesslist.get(index).getName().equalsIgnoreCase("Intake Survey");
        // The loop returns after the first match, so at most one screen opens; with no match, for
        // example before the survey list has loaded, the tap does nothing.
        for (SurveryModel survey : survery_list) {
            if (survey.getName().equalsIgnoreCase("Intake Survey") == intake && !survey.getName().equalsIgnoreCase("Womac")) {
                // Concatenating with an empty string turns the assignment id into the text value
                // sent as patsurid.
                bundle.putString("patsurid", survey.getAssginBean().getPatsurid() + "");
                callViewProgress(bundle, survey);
                return;
            }
        }

    }

    private void callViewProgress(Bundle bundle, SurveryModel surveryModel) {
        Intent intent = null;
        // The screen follows the matched survey's own name, so the survey picked for the SF-12
        // page, whose name is not Intake Survey, opens Sf12ViewProgressActivity.
        if (surveryModel.getName().equalsIgnoreCase("Intake Survey")) {
            intent = new Intent(EpisodeDetailsActivity.this, IntakeViewProgressActivity.class);
        } else {
            intent = new Intent(EpisodeDetailsActivity.this, Sf12ViewProgressActivity.class);
        }

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_episcode_details;
    }


    @Override
    public void onClick(View v) {
        // One empty bundle is shared by the branches that launch screens; each branch fills only
        // its own keys.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_details:
                // The visit list needs the loaded phase name and id, so a tap before the details
                // arrive only shows a toast.
                if (episode_details == null) {

                    Utills.displayToast(EpisodeDetailsActivity.this, "Please check response api ");
                    return;

                }
                bundle.putString("id", patientid);
                bundle.putString("episode_id", episode_id);
                bundle.putString("phase", episode_details.getPhase_name());
                bundle.putString("phase_id", episode_details.getPhaseid());

                callVisistList(bundle);
                break;
            case R.id.ll_surgery:

                showDobPicker();
                break;
            // The arrows only move between the first two pages: forward goes from page 0 to 1,
            // backward from 1 to 0, and on any other page they do nothing.
            case R.id.img_forward:
                if (progesslist != null && progesslist.size() > 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);

                    }
                }


                break;
            case R.id.img_backward:
                if (progesslist != null && progesslist.size() > 0) {
                    if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0);
                    }
                }

                break;
            case R.id.ll_phase_details:
                // Toggles the change-phase action in and out of view; the phase dialog itself
                // opens from ll_changes_phase.
                if (ll_changes_phase.getVisibility() == View.VISIBLE) {
                    ll_changes_phase.setVisibility(View.GONE);
                } else {
                    ll_changes_phase.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_changes_phase:
                showPhaseChageDailog();
                break;
            case R.id.ll_survery_view:
                goToSurveryDetails();
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_dcoument:
                bundle.putString("id", patientid);
                bundle.putString("episode_id", episode_id);
                callDocumentActvity(bundle);
                break;

            case R.id.ll_comment:
                bundle.putString("id", patientid);
                bundle.putString("episode_id", episode_id);
                callnoticeBoard(bundle);
                break;
            case R.id.ll_survey:
                bundle.putString("id", patientid);
                bundle.putString("episode_id", episode_id);
                callSurveyList(bundle);
                break;
            case R.id.ll_email:
                // The review opens only when the is_reted flag equals "1"; the same check dims
                // iv_review in setEpisodeDetails.
                if (episode_details != null && !TextUtils.isEmpty(episode_details.getIs_reted()) && episode_details.getIs_reted().equalsIgnoreCase("1")) {
                    Bundle bundles = new Bundle();
                    bundles.putString("episodeid", "" + episode_details.getEpisodeid());
                    Intent intent = new Intent(EpisodeDetailsActivity.this, ReviewDetailsActivity.class);
                    intent.putExtras(bundles);
                    startActivity(intent, null);
                } else {
                    showCustomToast("No Review Available");
                }

                break;

        }
    }

    /**
     * The document, survey and notice-board screens each receive the patient id under "id" and the
     * episode id under "episode_id".
     */
    private void callDocumentActvity(Bundle bundle) {
        Intent intent = new Intent(EpisodeDetailsActivity.this, DocumentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void callSurveyList(Bundle bundle) {
        Intent intent = new Intent(EpisodeDetailsActivity.this, SurveyAssginListActvity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void callnoticeBoard(Bundle bundle) {
        Intent intent = new Intent(EpisodeDetailsActivity.this, NoticeBoradActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void getEpiscodeDetails() {
        // The spinner is shown only when a request actually goes out and is dismissed at the top
        // of onWebRequestResponse.
        if (getWebRequestHelper() != null && !TextUtils.isEmpty(episode_id)) {
            displayProgressBar(false);
            getWebRequestHelper().getEpiscodeDetails(episode_id, patientid, this);
        }

    }

    private void getProviderList() {
        if (getWebRequestHelper() != null) {
            // Unlike the other loads it sends no patient or episode id and shows no progress bar.
            getWebRequestHelper().getListAllprovider("" + getUserModel().getUserid(), getUserModel().getType(), "0", this);
        }

    }

    private void getPatientSureyList() {
        if (getWebRequestHelper() != null) {
            // The survey list is scoped to this episode and patient and carries the device time
            // zone from Utills.
            SurveryListRequestModel surveryListRequestModel = new SurveryListRequestModel();
            surveryListRequestModel.userid = "" + getUserModel().getUserid();
            surveryListRequestModel.type = "" + getUserModel().getType();
            surveryListRequestModel.timezone = Utills.getDefaultTimeZone();
            surveryListRequestModel.episode_id = episode_id;
            surveryListRequestModel.patient_id = patientid;
            getWebRequestHelper().surveyList(surveryListRequestModel, this);
        }

    }

    private void addnewProviderInEpisode(ProviderModel providerModel) {
        // The episode must have loaded before a provider is added; the request sends the chosen
        // provider's id and type together with the current user's id and type.
        if (episode_details == null) {

            Utills.displayToast(EpisodeDetailsActivity.this, "Please Refresh page ");
            return;

        }

        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().addnewProviderInPhase("" + getUserModel().getUserid(), episode_id, "" + providerModel.getId(), getUserModel().getType(), providerModel.getType(), this);
        }

    }


    /**
     * date arrives as dd-MM-yyyy from showDobPicker and is sent with the episode and patient ids,
     * the current user id and the device time zone.
     */
    private void updateSurgeryDate(String date) {
        if (getWebRequestHelper() != null && !TextUtils.isEmpty(episode_id)) {
            displayProgressBar(false);
            UpdateSurgeryDateRequestmodel updateSurgeryDateRequestmodel = new UpdateSurgeryDateRequestmodel();
            updateSurgeryDateRequestmodel.epesoid_id = episode_id;
            updateSurgeryDateRequestmodel.timezone = Utills.getDefaultTimeZone();
            updateSurgeryDateRequestmodel.user_id = getUserModel().getUserid() + "";
            updateSurgeryDateRequestmodel.sugary_date = date;
            updateSurgeryDateRequestmodel.patient_id = patientid;
            getWebRequestHelper().updateSurgaryDate(updateSurgeryDateRequestmodel, this);
        }

    }

    /**
     * Turns the label picked in ChangePhaseDialog into a request. Pre-Rehab, Post-Op Rehab and the
     * functional rehab label become phase codes 1, 2 and 3 and go through changePhase with the
     * patient id as user_id. Hold and close call changePhaseCloseHold with the current user's type
     * and id, the patient and episode ids and a status of 2 or 0; the model's phase is overwritten
     * to 4 or 0 but the model is not passed to that call. Any other label sends nothing.
     */
    private void changePhase() {
        if (getWebRequestHelper() != null && !TextUtils.isEmpty(episode_id)) {
            displayProgressBar(false);
            // Matching ignores case, so a label in any casing maps to the same code.
            if (changephasemodel.phase.equalsIgnoreCase("Pre-Rehab")) {
                changephasemodel.phase = "1";
                changephasemodel.episode_id = episode_id;
                changephasemodel.timezone = Utills.getDefaultTimeZone();
                changephasemodel.user_id = patientid + "";
                getWebRequestHelper().changePhase(changephasemodel, this);
            } else if (changephasemodel.phase.equalsIgnoreCase("Post-Op Rehab")) {
                changephasemodel.phase = "2";
                changephasemodel.episode_id = episode_id;
                changephasemodel.timezone = Utills.getDefaultTimeZone();
                changephasemodel.user_id = patientid + "";
                getWebRequestHelper().changePhase(changephasemodel, this);

            } else if (changephasemodel.phase.equalsIgnoreCase("Funcational Rehab")) {
                changephasemodel.phase = "3";
                changephasemodel.episode_id = episode_id;
                changephasemodel.timezone = Utills.getDefaultTimeZone();
                changephasemodel.user_id = patientid + "";
                getWebRequestHelper().changePhase(changephasemodel, this);
            } else if (changephasemodel.phase.equalsIgnoreCase("Hold")) {
                changephasemodel.phase = "4";
                getWebRequestHelper().changePhaseCloseHold(getUserModel().getType(), getUserModel().getUserid() + "", patientid, episode_id, "2", EpisodeDetailsActivity.this);
            } else if (changephasemodel.phase.equalsIgnoreCase("close")) {
                changephasemodel.phase = "0";
                getWebRequestHelper().changePhaseCloseHold(getUserModel().getType(), getUserModel().getUserid() + "", patientid, episode_id, "0", EpisodeDetailsActivity.this);

            }

        }
    }

    /**
     * Passes the loaded details to the phase dialog; picking a phase starts a fresh request model,
     * so values from an earlier attempt are not carried over, and then asks for confirmation.
     */
    private void showPhaseChageDailog() {

        ChangePhaseDialog dialog = new ChangePhaseDialog();
        dialog.setCurrentPhase(episode_details);
        dialog.setOnDialogClick(new ChangePhaseDialog.onDialogClick() {
            @Override
            public void OnClick(View v, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                changephasemodel = new ChangePhaseRequestModel();

                changephasemodel.phase = msg;
                showConfirmationDialog();
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());

    }

    /**
     * The question names the picked phase, with fixed wording for Hold and close. On confirm, Hold
     * and close skip the booking dialogs, get phase type 1 and evaluation 0 and are sent at once;
     * any other phase goes on to the booking-phase-type dialog, then the booking-type dialog, and
     * only then to changePhase.
     */
    private void showConfirmationDialog() {
        if (changephasemodel == null) return;
        ConfirmationDialognew dialog = new ConfirmationDialognew();
        dialog.setData(changephasemodel.phase.equalsIgnoreCase("Hold") ? "Are your sure you want to currently put this episode on Hold ?" : changephasemodel.phase.equalsIgnoreCase("close") ? "Are your sure you want to close put this episode ?" : "Are your sure you want to put this episode in " + changephasemodel.phase + " ?", "Change Phase");
        dialog.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (changephasemodel.phase.equalsIgnoreCase("Hold")) {
                    changephasemodel.phase_type = "1";
                    changephasemodel.evaluation = "0";
                    changePhase();

                } else if (changephasemodel.phase.equalsIgnoreCase("close")) {

                    changephasemodel.phase_type = "1";
                    changephasemodel.evaluation = "0";
                    changePhase();

                } else
                    showBookingPhaseType();
            }
        });

        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Last step of the chain for rehab phases: Evaluation sets evaluation to 1, any other choice
     * sets 0, and both send the change.
     */
    private void showBookingType() {
        BookingTypeDialog dialog = new BookingTypeDialog();
        dialog.setOnDialogClick(new BookingTypeDialog.onDialogClick() {
            @Override
            public void OnClick(View v, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (msg.equalsIgnoreCase("Evaluation")) {

                    changephasemodel.evaluation = "1";
                    changePhase();
                } else {
                    changephasemodel.evaluation = "0";
                    changePhase();
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());

    }

    /**
     * Maps the picked booking mode to phase_type, ONLINE to 1, Hybrid to 2 and any other choice to
     * 3, then asks for the booking type.
     */
    private void showBookingPhaseType() {
        BookingPhaseTypeDialog dialog = new BookingPhaseTypeDialog();
        dialog.setOnDialogClick(new BookingPhaseTypeDialog.onDialogClick() {
            @Override
            public void OnClick(View v, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (msg.equalsIgnoreCase("ONLINE")) {

                    changephasemodel.phase_type = "1";

                } else if (msg.equalsIgnoreCase("Hybrid")) {

                    changephasemodel.phase_type = "2";
                } else {
                    changephasemodel.phase_type = "3";
                }
                showBookingType();
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());

    }


    /**
     * Lists providers from listproviderdialog; an empty list, for example before the provider-list
     * response arrives, gives only a toast. Choosing a provider adds it to the episode, while the
     * plain click only closes the dialog.
     */
    private void providerListDialog() {
        if (listproviderdialog != null && listproviderdialog.size() > 0) {


            ProviderListDialog dialog = new ProviderListDialog();
            dialog.setProviderList(listproviderdialog);
            dialog.setOnDialogClick(new ProviderListDialog.onDialogClick() {
                @Override
                public void OnClick(View v, String msg) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void OnClickProvider(ProviderModel providerModel) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (providerModel != null) {
                        addnewProviderInEpisode(providerModel);
                    }
                }
            });
            dialog.show(getFm(), dialog.getClass().getSimpleName());
        } else {
            Utills.displayToast(EpisodeDetailsActivity.this, "No provider Available ");
        }
    }

    /**
     * Opens the details dialog on list2 at the tapped position and handles its call, email and
     * message actions for the chosen provider. Call and email are refused with a toast when the
     * provider's id equals the signed-in user's id, and both need a non-empty phone number or
     * address to do anything.
     */
    public void showProviderDetailsDialog(int postion) {

        if (list2 != null && list2.size() > 0) {
            ProviderDetailsDialog dialog = new ProviderDetailsDialog();
            dialog.setProviderList(list2, postion);
            dialog.setOnDialogClick(new ProviderDetailsDialog.onDialogClick() {
                @Override
                public void OnClick(View v) {

                }

                @Override
                public void onClickProviderData(View v, ProviderModel data) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    switch (v.getId()) {
                        case R.id.ll_call:
                            if (getUserModel().getUserid() == data.getId()) {
                                showCustomToast("you can not call your self");
                                return;
                            }
                            if (!TextUtils.isEmpty(data.getMobile())) {
                                Utills.call(EpisodeDetailsActivity.this, data.getMobile());
                            }
                            break;
                        case R.id.ll_email:
                            if (getUserModel().getUserid() == data.getId()) {
                                showCustomToast("you can not email your self");
                                return;
                            }
                            if (!TextUtils.isEmpty(data.getEmail())) {
                                // ACTION_SENDTO with a mailto Uri limits the chooser to mail apps;
                                // subject and body start empty.
                                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto", data.getEmail(), null));
                                email.putExtra(Intent.EXTRA_SUBJECT, "");
                                email.putExtra(Intent.EXTRA_TEXT, "");
                                startActivity(Intent.createChooser(email, ""));
                            }

                            break;
                        case R.id.ll_message:
                            Bundle bundle = new Bundle();
                            // A user with a type is sent as provider and may not message
                            // themselves; a user without a type is sent as patient with no self
                            // check. The receiver is always a provider.
                            if (getUserModel().getType() != null) {
                                if (getUserModel().getUserid() != data.getId()) {

                                    LoadHistoryModel loadModel = new LoadHistoryModel();
                                    loadModel.sender_id = getUserModel().getUserid() + "";
                                    loadModel.sender_type = "provider";
                                    loadModel.sender_images = getUserModel().getAvatar();
                                    loadModel.sender_name = getUserModel().getFullname();
                                    loadModel.receiver_type = "provider";
                                    loadModel.reciver_id = data.getId() + "";
                                    loadModel.receiver_images = data.getImage();
                                    loadModel.receiver_name = data.getName();
                                    loadModel.msg_type = "provider";
                                    bundle.putSerializable("loadmodel", loadModel);

                                    goToHistory(bundle);

                                } else {

                                    showCustomToast("you can not chat your self");
                                }

                            } else {
                                LoadHistoryModel loadModel = new LoadHistoryModel();
                                loadModel.sender_id = getUserModel().getUserid() + "";
                                loadModel.sender_type = "patient";
                                loadModel.sender_images = getUserModel().getAvatar();
                                loadModel.sender_name = getUserModel().getFullname();
                                loadModel.receiver_type = "provider";
                                loadModel.reciver_id = data.getId() + "";
                                loadModel.receiver_images = data.getImage();
                                loadModel.receiver_name = data.getName();
                                loadModel.msg_type = "patient";
                                bundle.putSerializable("loadmodel", loadModel);
                                goToHistory(bundle);
                            }

                            break;
                    }
                }
            });
            dialog.show(getFm(), dialog.getClass().getSimpleName());
        }

    }

    private void goToHistory(Bundle bundle) {
        Intent intent = new Intent(EpisodeDetailsActivity.this, MessageHistoryList.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }


    /**
     * The progress bar is dismissed first so it clears on every outcome, including a 401, which
     * returns with no message. Successful requests go to a handler by request id, with ids 18, 20
     * and 35 sharing handelchangephase; unknown ids are ignored. A failed request shows the
     * server's error text when isValidString accepts it.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();

        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 10:
                    handelepisodedetails(webRequest);
                    break;
                case 17:
                    handelupdatesurgey(webRequest);
                    break;
                case 18:
                    handelchangephase(webRequest);
                    break;
                case 19:
                    handelproviderlist(webRequest);
                    break;
                case 20:
                    handelchangephase(webRequest);
                    break;
                case 35:
                    handelchangephase(webRequest);
                    break;
                case 55:
                    handelsurveylist(webRequest);
                    break;

            }

        } else {

            String msg = webRequest.getErrorMessageFromResponse();
            if (isValidString(msg)) showErrorMsg(msg);
        }
    }

    /**
     * Replaces the survey contents in place, so the list object stays the same; an empty or
     * errored result keeps the previous surveys and shows the server message unless the activity
     * is finishing.
     */
    private void handelsurveylist(WebRequest webRequest) {
        SurveyListResponseModel surveyListResponseModel = webRequest.getResponsePojo(SurveyListResponseModel.class);
        if (surveyListResponseModel == null) return;
        if (!surveyListResponseModel.isError() && surveyListResponseModel.getData() != null && surveyListResponseModel.getData().size() > 0) {
            if (survery_list != null && survery_list.size() > 0) {
                survery_list.clear();
            }
            survery_list.addAll(surveyListResponseModel.getData());
        } else {
            if (isFinishing()) {
                return;
            }
            String msg = surveyListResponseModel.getMessage();
            showErrorMsg(msg);
        }
    }

    /**
     * On success listproviderdialog is pointed at the response's list instead of being refilled;
     * the clear before it only empties the old list object. An empty result keeps the previous
     * providers.
     */
    private void handelproviderlist(WebRequest webRequest) {
        ProviderListResponseModel providerListResponseModel = webRequest.getResponsePojo(ProviderListResponseModel.class);
        if (providerListResponseModel == null) return;
        if (!providerListResponseModel.isError() && providerListResponseModel.getData() != null && providerListResponseModel.getData() != null && providerListResponseModel.getData().size() > 0) {
            if (listproviderdialog != null && listproviderdialog.size() > 0) {
                listproviderdialog.clear();
            }

            listproviderdialog = providerListResponseModel.getData();
        } else {
            if (isFinishing()) {
                return;
            }
            String msg = providerListResponseModel.getMessage();
            showErrorMsg(msg);
        }
    }

    /**
     * Shared by the phase-change responses: shows the server's message and reloads the details so
     * the header, pager and provider strip reflect the new phase.
     */
    private void handelchangephase(WebRequest webRequest) {
        AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (appBaseResponseModel == null) return;
        if (!appBaseResponseModel.isError()) {

            Utills.displayToast(EpisodeDetailsActivity.this, appBaseResponseModel.getMessage());
            getEpiscodeDetails();
        } else {
            if (isFinishing()) {
                return;
            }
            String msg = appBaseResponseModel.getMessage();
            showErrorMsg(msg);
        }
    }

    /**
     * Shows a fixed toast and reloads the details, which replaces the locally set surgery date
     * with the server's.
     */
    private void handelupdatesurgey(WebRequest webRequest) {
        AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (appBaseResponseModel == null) return;
        if (!appBaseResponseModel.isError()) {

            Utills.displayToast(EpisodeDetailsActivity.this, "update successfully");
            getEpiscodeDetails();
        } else {
            if (isFinishing()) {
                return;
            }
            String msg = appBaseResponseModel.getMessage();
            showErrorMsg(msg);
        }
    }

    /**
     * Stores the response data as the details read by the click handlers and redraws from it; a
     * response without data keeps the previous details.
     */
    private void handelepisodedetails(WebRequest webRequest) {
        EpiscodeDetailsResposemodel episodeResponsemodel = webRequest.getResponsePojo(EpiscodeDetailsResposemodel.class);
        if (episodeResponsemodel == null) return;
        if (!episodeResponsemodel.isError() && episodeResponsemodel.getData() != null) {

            episode_details = episodeResponsemodel.getData();
            setEpisodeDetails();
        } else {
            if (isFinishing()) {
                return;
            }
            String msg = episodeResponsemodel.getMessage();
            showErrorMsg(msg);
        }
    }

    /**
     * Rebuilds every episode view from episode_details and runs after each successful details
     * response.
     */
    private void setEpisodeDetails() {


        if (episode_details != null) {
            tv_episode_name.setText(episode_details.getEpisode());
            tv_problem_name.setText(episode_details.getProblem());
            // Phase name and phase type name are joined by a dash, so names A and B show as A-B.
            tv_phase_name.setText(episode_details.getPhase_name() + "-" + episode_details.getPhase_type_name());
            // After any earlier load list holds at least the placeholder, so both lists are
            // emptied on every reload; on the first call both are already empty.
            if (list != null && list.size() > 0) {
                list.clear();
                list2.clear();
            }
            if (episode_details.getProvider() != null && episode_details.getProvider().size() > 0) {
                // list now points at the response's provider list, so the placeholder below is
                // appended to that list and updateData passes it to the adapter. list2 receives
                // the providers by addAll before the placeholder exists.
                list = episode_details.getProvider();
                list2.addAll(episode_details.getProvider());

            }

            // trailing empty item used as the "add provider" entry
            ProviderModel providerModel = new ProviderModel();
            providerModel.setUser_id(0);
            providerModel.setId(0);
            providerModel.setName("");
            providerModel.setFirstname("");
            providerModel.setLastname("");
            list.add(providerModel);
            adapter.updateData(list);
            // The surgery date is shown only when present; otherwise the label keeps its earlier
            // text.
            if (!TextUtils.isEmpty(episode_details.getSugary_date())) {


                tv_date.setText("Date of surgery: " + Utills.ConvertDateDATE_MM_DD_YYYY(episode_details.getSugary_date()));
            }

            // Plan items are replaced only when the response has some; planlist is then pointed at
            // the response's list and handed to the adapter.
            if (episode_details.getPlancare() != null && episode_details.getPlancare().size() > 0) {
                if (planlist != null && planlist.size() > 0) {
                    planlist.clear();
                }
                planlist = episode_details.getPlancare();
                planListAdapter.updateData(planlist);


            }

            // The placeholder guarantees list is non-empty here, so progesslist is emptied on
            // every call before its pages are rebuilt.
            if (progesslist != null && list.size() > 0) {
                progesslist.clear();
            }
            if (episode_details.getProgress() != null && episode_details.getProgress().getIntake() != null) {
                EpiscodeProgressModel model = new EpiscodeProgressModel();
                model.setProimg(episode_details.getProgress().getIntake().getProimg());
                model.setName("Intake Survey");
                // Intake scores are shown over 50, so a current value of 32 becomes 32/50.
                model.setCurrent(episode_details.getProgress().getIntake().getCurrent() + "/50");
                model.setPrevious(episode_details.getProgress().getIntake().getPrevious() + "/50");
                progesslist.add(model);
            }

            if (episode_details.getProgress() != null && episode_details.getProgress().getSf_12() != null) {
                EpiscodeProgressModel model = new EpiscodeProgressModel();
                model.setProimg(episode_details.getProgress().getSf_12().getProimg());
                model.setName("SF-12 Survey");
                // SF-12 shows pcs/mcs for the current and the initial result, so pcs 40 and mcs 55
                // give 40/55; without a current result both read 0/0.
                if (episode_details.getProgress().getSf_12().getCurrentBean() != null) {
                    model.setCurrent(episode_details.getProgress().getSf_12().getCurrentBean().getPcs() + "/" + episode_details.getProgress().getSf_12().getCurrentBean().getMcs());
                    model.setPrevious(episode_details.getProgress().getSf_12().getIntialBean().getPcs() + "/" + episode_details.getProgress().getSf_12().getIntialBean().getMcs());
                } else {
                    model.setCurrent(0 + "/" + 0);
                    model.setPrevious(0 + "/" + 0);
                }


                progesslist.add(model);
            }

            // The list always holds at least the placeholder added above, so the "Functional Progress"
            // page is always appended last and the pager adapter is rebuilt on every details load.
            // Pages end up in the order Intake, SF-12, Functional Progress, and the first two appear
            // only when their data is present.
            if (list.size() > 0) {
                EpiscodeProgressModel model = new EpiscodeProgressModel();
                model.setProimg("");
                model.setName("Functional Progress");
                progesslist.add(model);
                setupviewpager();
            }

            // The device text lists the platforms flagged Y: both give "Ios, Android", only
            // Android gives "Android", neither leaves "NA". Web login reads YES only when is_web
            // is Y.
            String is_web = "", devics = "NA", is_ios = "", is_android = "", is_logged = "";
            is_ios = episode_details.getIs_ios();
            is_android = episode_details.getIs_andriod();
            is_logged = episode_details.getIs_web();
            is_web = is_logged.equalsIgnoreCase("Y") ? "YES" : "No";

            if (is_ios.equalsIgnoreCase("Y"))
                devics = "Ios";
            if (is_android.equalsIgnoreCase("Y"))
                devics = !devics.equals("NA") ? devics + ", Android" : "Android";


            // logged_at is parsed as a number and multiplied by 1000 before formatting, so a
            // stored 5 is passed as 5000; an empty value shows NA.
            if (!TextUtils.isEmpty(episode_details.getLogged_at())) {

                tv_last_login.setText(Utills.getDateDaysMonthDaysYearTime(Long.parseLong(episode_details.getLogged_at()) * 1000));
            } else {
                tv_last_login.setText("NA");
            }


            tv_web_login.setText(is_web);
            tv_devics_type.setText(devics);

            // The review icon is fully opaque when a review exists and 0.3 otherwise, matching the
            // check in the ll_email click.
            if (!TextUtils.isEmpty(episode_details.getIs_reted()) && episode_details.getIs_reted().equalsIgnoreCase("1")) {
                iv_review.setAlpha(1f);
            } else {
                iv_review.setAlpha(0.3f);
            }

            // Journey entries are replaced in place, and only when the response has some.
            if (episode_details.getJourney() != null && episode_details.getJourney().size() > 0) {
                if (journey_list != null && journey_list.size() > 0) {
                    journey_list.clear();
                }
                journey_list.addAll(episode_details.getJourney());
                journeyAdapter.updateData(journey_list);
            }
        }
    }

    /**
     * A new adapter is built on each call, so the pager always reflects the rebuilt progesslist.
     */
    private void setupviewpager() {
        progressadapter = new EpiscodeProgessAdapter(getFm(), progesslist, EpisodeDetailsActivity.this);
        viewPager.setAdapter(progressadapter);
    }


    private void callVisistList(Bundle bundle) {
        Intent intent = new Intent(EpisodeDetailsActivity.this, VisitListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }


    /**
     * Picks a surgery date, shows it at once and sends it; the picked Calendar is kept as the
     * label's tag.
     */
    private void showDobPicker() {
        hideKeyboard();
        Calendar.getInstance();
        DatePickerUtil.getDatePicker(EpisodeDetailsActivity.this, tv_date, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar selectedDateTime) {
                tv_date.setTag(selectedDateTime);
                Date datime = selectedDateTime.getTime();

                // The same day is formatted twice, day first for the server and month first for
                // display, so the 7th of March gives 07-03 then the year for the request and 03-07
                // then the year for the label.
                String serverdate = new SimpleDateFormat("dd-MM-yyyy").format(datime);
                String dob = new SimpleDateFormat("MM-dd-yyyy").format(datime);
                tv_date.setText("Date of surgery: " + dob);
                // The local details hold the date as epoch-millisecond text until the reload after
                // a successful update replaces them.
                if (episode_details != null) episode_details.setSugary_date(datime.getTime() + "");
                updateSurgeryDate(serverdate);

            }
        }).show();

    }
}
