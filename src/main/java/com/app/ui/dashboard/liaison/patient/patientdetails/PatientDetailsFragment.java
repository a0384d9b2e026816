/*
 * Shows one patient's profile and routes each tile on it to the matching screen for that patient
 * and their current episode. Each resume requests the patient's details, and that response fills
 * the header, shows the episode tiles and colours them. When the patient has an episode id, it
 * also starts the episode-details and survey-list requests. Episode details rebuild progesslist,
 * which feeds the progress ViewPager, while the survey list is kept in survery_list for survey
 * lookups. Every response comes back through onWebRequestResponse and is dispatched by request id,
 * and clicks read the shared fields patientdeails, episode_details, progesslist and survery_list.
 */
package com.app.ui.dashboard.liaison.patient.patientdetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.AddressModel;
import com.app.model.EpiscodeProgressModel;
import com.app.model.LoadHistoryModel;
import com.app.model.SurveryModel;
import com.app.model.UserModel;
import com.app.model.VideocallModel;
import com.app.model.webrequestmodel.SurveryListRequestModel;
import com.app.model.webresponsemodel.EpiscodeDetailsResposemodel;
import com.app.model.webresponsemodel.PatientDetailsResposemodel;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.model.webresponsemodel.SurveyListResponseModel;
import com.app.model.webresponsemodel.VideocallResponsemodel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.liaison.booking.ReasonActivity;
import com.app.ui.dashboard.liaison.booking.ReferingProviderActivity;
import com.app.ui.dashboard.liaison.document.DocumentActivity;
import com.app.ui.dashboard.liaison.episcode.EpisodeDetailsActivity;
import com.app.ui.dashboard.liaison.episcode.PastEpisodeFragment;
import com.app.ui.dashboard.liaison.episcode.WebViewProgessDataActivity;
import com.app.ui.dashboard.liaison.episcode.episcodeviewpager.EpiscodeProgessAdapter;
import com.app.ui.dashboard.liaison.message.MessageHistoryList;
import com.app.ui.dashboard.liaison.objectivedata.ObjectiveDataFragment;
import com.app.ui.dashboard.liaison.visit.VisitListActivity;
import com.app.ui.dashboard.noticeboard.NoticeBoradActivity;
import com.app.ui.dashboard.patient.review.ReviewDetailsActivity;
import com.app.ui.dashboard.pta.tracking.TrackingFragment;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.MessageDialog;
import com.app.ui.dialogs.SelectMessageTypeDialog;
import com.app.ui.survey.IntakeViewProgressActivity;
import com.app.ui.survey.Sf12ViewProgressActivity;
import com.app.ui.survey.WomacViewProgressActivity;
import com.app.ui.survey.SurveyAssginListActvity;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sg.com.norreto.skylink.sdk.sampleapp.setting.Config;
import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

/**
 * Serves as the click listener for every tile it binds in initData and as the web-request callback
 * for every request it starts.
 */
public class PatientDetailsFragment extends AppBaseFragment {
    ImageView profile_image;
    LinearLayout ll_message;
    LinearLayout ll_call;
    LinearLayout ll_video_call;
    LinearLayout ll_email;
    LinearLayout ll_comment;
    TextView tv_user_name;
    LinearLayout ll_details;
    LinearLayout ll_create_episcode;
    LinearLayout ll_past_episode;
    LinearLayout ll_navigations;
    LinearLayout ll_survery;
    LinearLayout ll_document;
    LinearLayout ll_review;
    LinearLayout ll_objective_data;
    LinearLayout ll_visit_details;
    /**
     * Must be set through setpatientid before the fragment resumes, because callPatientDetails
     * sends nothing while it is empty.
     */
    String patientid;


    /**
     * Read once in initializeComponent; its type "1" is the only user type allowed to open "Create
     * New Episode", a rule checked in both onClick and setupData.
     */
    UserModel userModel;

    /**
     * Its text also serves as state: onClick compares it with "Create New Episode" to choose
     * between creating a new episode and viewing the current one.
     */
    TextView tv_episode;
    ImageView img_videocall;
    ImageView img_notice_board;
    /**
     * Pages come from progesslist, so a page index is also an index into that list.
     */
    ViewPager viewPager;
    ImageView img_forward;
    ImageView img_backward;


    /**
     * Only stores the id; the first request that uses it is sent from onResume.
     */
    public void setpatientid(String patientid){
        this.patientid = patientid;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_patient_profile;
    }


    /**
     * The views must be bound before anything reads them, and the cached user model is only needed
     * later by click and setup code.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        initData();
        userModel = getUserModel();
    }

    /**
     * Stays null until the first successful patient-details response, and most click handlers
     * check it so that taps before loading do nothing.
     */
    PatientDetailsResposemodel.DataBean patientdeails;

    /**
     * Binds every view and registers this fragment as the listener for each tile and both arrows.
     */
    private void initData() {
        profile_image = getView().findViewById(R.id.profile_image);
        ll_message = getView().findViewById(R.id.ll_message);
        ll_call = getView().findViewById(R.id.ll_call);
        ll_video_call = getView().findViewById(R.id.ll_video_call);
        ll_email = getView().findViewById(R.id.ll_email);
        ll_comment = getView().findViewById(R.id.ll_comment);
        tv_user_name = getView().findViewById(R.id.tv_user_name);
        ll_details = getView().findViewById(R.id.ll_details);
        ll_create_episcode = getView().findViewById(R.id.ll_create_episcode);
        ll_past_episode = getView().findViewById(R.id.ll_past_episode);
        tv_episode = getView().findViewById(R.id.tv_episode);
        img_videocall = getView().findViewById(R.id.img_videocall);
        img_notice_board = getView().findViewById(R.id.img_notice_board);
        // The episode tiles stay hidden until setupData has patient data to label them with. This
        // is why onClick can read patientdeails in the view-episode branch without a null check.
        ll_create_episcode.setVisibility(View.GONE);
        ll_past_episode.setVisibility(View.GONE);
        ll_navigations = getView().findViewById(R.id.ll_navigations);
        ll_survery = getView().findViewById(R.id.ll_survery);
        ll_document = getView().findViewById(R.id.ll_document);
        ll_review = getView().findViewById(R.id.ll_review);
        ll_objective_data = getView().findViewById(R.id.ll_objective_data);
        ll_visit_details = getView().findViewById(R.id.ll_visit_details);
        viewPager = getView().findViewById(R.id.viewPager);
        img_forward = getView().findViewById(R.id.img_forward);
        img_backward = getView().findViewById(R.id.img_backward);
        ll_message.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        ll_video_call.setOnClickListener(this);
        ll_email.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_details.setOnClickListener(this);
        ll_create_episcode.setOnClickListener(this);
        ll_past_episode.setOnClickListener(this);
        ll_navigations.setOnClickListener(this);
        ll_survery.setOnClickListener(this);
        ll_document.setOnClickListener(this);
        ll_review.setOnClickListener(this);
        ll_objective_data.setOnClickListener(this);
        ll_visit_details.setOnClickListener(this);
        img_forward.setOnClickListener(this);
        img_backward.setOnClickListener(this);


    }

    /**
     * Shows the progress bar only for the first load, while patientdeails is still null, so
     * refreshes on later resumes happen without blocking the screen.
     */
    private void callPatientDetails() {
        if (getWebRequestHelper() != null && !TextUtils.isEmpty(patientid)) {
            if (patientdeails == null) {
                displayProgressBar(false);
            }
            // The empty-string concatenation turns the id and type into strings whatever their
            // declared type.
            String id = "" + getUserModel().getUserid();
            String type = "" + getUserModel().getType();
            // The answer is handled by handelpatientdetails through onWebRequestResponse.
            getWebRequestHelper().getPatientDetails(id, type, patientid, this);
        }
    }

    /**
     * Called only from handelpatientdetails after the episode id has been checked, so
     * patientdeails is already set. The response goes to handelsurveylist.
     */
    private void getPatientSureyList() {
        if (getWebRequestHelper() != null) {
            SurveryListRequestModel surveryListRequestModel = new SurveryListRequestModel();
            surveryListRequestModel.userid = "" + getUserModel().getUserid();
            surveryListRequestModel.type = "" + getUserModel().getType();
            surveryListRequestModel.timezone = Utills.getDefaultTimeZone();
            surveryListRequestModel.episode_id = patientdeails.getEpisode_id();
            surveryListRequestModel.patient_id = patientid;
            getWebRequestHelper().surveyList(surveryListRequestModel, this);
        }
    }


    /**
     * Opens the detail view for the progress page currently shown. For pages [Functional Progress,
     * Intake Survey "18/50", SF-12 Survey "0/0"], index 0 opens the web view, index 1 opens the
     * intake survey, and index 2 does nothing.
     */
    public void goToSurveryDetails() {
        int position = viewPager.getCurrentItem();
        // The "Functional Progress" entry is the one setEpisodeDetails inserts at index 0, and it
        // is the only page that needs episode_details rather than a survey record.
        if (progesslist.get(position).getName().equalsIgnoreCase("Functional Progress")) {
            callProgessData();
        } else if (!progesslist.get(position).getCurrent().equalsIgnoreCase("0/0") && !progesslist.get(position).getCurrent().equalsIgnoreCase("0/50")) {
            // surveys without any score have nothing to show
            callViewSurveryDetails(position);
        }

    }

    /**
     * Needs episode_details for the phase id. Pages exist only after setEpisodeDetails has stored
     * it, so it is set whenever a page can be tapped.
     */
    private void callProgessData() {
        Bundle bundle = new Bundle();
        bundle.putString("patientid", patientid);
        bundle.putString("episode_id", patientdeails.getEpisode_id());
        bundle.putString("phase", episode_details.getPhaseid());
        Intent intent = new Intent(getActivity(), WebViewProgessDataActivity.class);
        intent.putExtras(bundle);
        startActivity(intent, null);

    }

    /**
     * Maps a progress page to a survey record in survery_list and opens its view. If no record
     * matches, for example because the survey list has not arrived or is empty, nothing opens.
     */
    private void callViewSurveryDetails(int postion) {
        Bundle bundle = new Bundle();
        bundle.putString("patientid", patientid);
        bundle.putString("episode_id", patientdeails.getEpisode_id());
        // The intake page opens the intake survey and the SF-12 page the first survey that is
        // neither the intake nor WOMAC, as callViewProgress tells them apart.
        boolean intake = progesslist.get(postion).getName().equalsIgnoreCase("Intake Survey");
        for (SurveryModel survey : survery_list) {
            // The equality on the intake check matches intake pages to the intake record and every
            // other page to the first record that is not the intake. The WOMAC test then keeps
            // WOMAC records out of the SF-12 match.
            if (survey.getName().equalsIgnoreCase("Intake Survey") == intake && !survey.getName().equalsIgnoreCase("Womac")) {
                // Only the first match is used because of the return that follows.
                bundle.putString("patsurid", "" + survey.getAssginBean().getPatsurid());
                callViewProgress(bundle, survey);
                return;
            }
        }
    }

    /**
     * A survey named "Intake Survey" (case ignored) opens the intake view, "Womac" the WOMAC view;
     * every other name opens the SF-12 view.
     */
    private void callViewProgress(Bundle bundle, SurveryModel surveryModel) {
        Intent intent = null;
        // Names are compared without case, so "INTAKE SURVEY" also opens the intake view.
        if (surveryModel.getName().equalsIgnoreCase("Intake Survey")) {
            intent = new Intent(getActivity(), IntakeViewProgressActivity.class);
        } else if (surveryModel.getName().equalsIgnoreCase("Womac")) {
            intent = new Intent(getActivity(), WomacViewProgressActivity.class);
        } else {
            intent = new Intent(getActivity(), Sf12ViewProgressActivity.class);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);

    }

    /**
     * A single fresh bundle is built per click and filled only by the case that uses it.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_forward:
                // The arrows only switch between pages 0 and 1. Forward does nothing unless page 0
                // is shown, and backward does nothing unless page 1 is shown.
                if (progesslist != null && progesslist.size() > 0 && viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                }


                break;
            case R.id.img_backward:
                if (progesslist != null && progesslist.size() > 0 && viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }


                break;

            // Message, call and email all ignore taps until patient details have loaded.
            case R.id.ll_message:
                if (patientdeails != null) {
                    showSelectTypeMessage();
                }

                break;

            case R.id.ll_call:
                if (patientdeails != null) {
                    CallPhone();
                }


                break;
            case R.id.ll_video_call:

                // A video call also needs a non-empty token in the patient details. The user
                // confirms in a dialog before callVideoCalling runs.
                if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getToken())) {
                    showConfrimationDialog();
                }


                break;
            case R.id.ll_email:
                if (patientdeails != null) {
                    callEmail();
                }


                break;


            case R.id.ll_comment:
                // This tile and the objective data, navigation, review, document and survey tiles
                // all need an episode id, and the same condition colours them grey in setupData.
                if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getEpisode_id())) {
                    Bundle bundlenotice = new Bundle();
                    bundlenotice.putString("id", patientid);
                    bundlenotice.putString("episode_id", patientdeails.getEpisode_id());
                    callnoticeBoard(bundlenotice);
                }
                break;

            // Not gated on loaded details; the full-details fragment receives only the patient id.
            case R.id.ll_details:
                patientFullDetails();
                break;


            case R.id.ll_create_episcode:
                // A user whose type is not "1" is stopped with a toast when the label offers to
                // create an episode; viewing an existing episode is still allowed.
                if (userModel != null && !userModel.getType().equalsIgnoreCase("1") && tv_episode.getText().toString().equalsIgnoreCase("Create New Episode")) {
                    Utills.displayToast(getActivity(), "You can not create episode ");
                    return;
                }
                if (tv_episode.getText().toString().equalsIgnoreCase("Create New Episode")) {
                    // Creating passes only the patient id to the referring-provider screen,
                    // because no episode exists yet.
                    bundle.putString("id", patientid);
                    callProviderSelection(bundle);

                } else {
                    Bundle bundleepisode = new Bundle();
                    bundleepisode.putString("id", patientid);
                    bundleepisode.putString("episode_id", patientdeails.getEpisode_id());
                    callEpisodeDetails(bundleepisode);
                }
                break;
            case R.id.ll_past_episode:
                // Not gated; the past-episode fragment needs only the patient id.
                pastEpisode();
                break;

            case R.id.ll_objective_data:
                if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getEpisode_id())) {
                    // Passes episode_details as it stands at the moment of the tap, which is still
                    // null if the episode response has not arrived.
                    addObjectiveDataFragment();
                }
                break;

            case R.id.ll_navigations:
                if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getEpisode_id())) {
                    // goToTrackingFragment returns silently if either the patient or the episode
                    // details are missing.
                    goToTrackingFragment();
                }
                break;


            case R.id.ll_review:
                if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getEpisode_id())) {
                    // The review screen receives the id under the key "episodeid", unlike the
                    // "episode_id" key the other screens use.
                    bundle.putString("episodeid", "" + patientdeails.getEpisode_id());
                    Intent goContact1 = new Intent(getActivity(), ReviewDetailsActivity.class);
                    goContact1.putExtras(bundle);
                    startActivity(goContact1, null);

                }
                break;
            case R.id.ll_document:
                if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getEpisode_id())) {
                    bundle.putString("id", patientid);
                    bundle.putString("episode_id", patientdeails.getEpisode_id());
                    callDocumentActvity(bundle);

                }
                break;

            case R.id.ll_survery:
                if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getEpisode_id())) {
                    bundle.putString("id", patientid);
                    bundle.putString("episode_id", patientdeails.getEpisode_id());

                    callSurveyList(bundle);

                }
                break;


            case R.id.ll_visit_details:
                // Only episode_details is checked. It is requested only after patientdeails is
                // stored, so patientdeails is non-null whenever this check passes.
                if (episode_details == null) {
                    Utills.displayToast(getContext(), "Please check response api ");
                    return;
                }
                bundle.putString("id", patientid);
                bundle.putString("episode_id", patientdeails.getEpisode_id());
                // Both the phase name and the phase id come from the episode details response.
                bundle.putString("phase", episode_details.getPhase_name());
                bundle.putString("phase_id", episode_details.getPhaseid());
                callVisistList(bundle);
                break;

            case R.id.ll_survery_view:
                // Logs the page index, then opens the detail view for that page.
                Log.e("postion", "" + viewPager.getCurrentItem());
                goToSurveryDetails();
                break;

            default:
                break;

        }
    }

    private void showMessageDialog(String id) {
        final MessageDialog dialognew = new MessageDialog();
        dialognew.setData(id, "Enable To Connect ");
        dialognew.setOnDialogClick(new MessageDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {


                if (dialognew != null) {
                    dialognew.dismiss();
                }
            }
        });
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());


    }

    /**
     * This launcher and the document, survey-list, notice-board, provider, episode and history
     * launchers below all add the bundle only when it is non-null.
     */
    private void callVisistList(Bundle bundle) {
        Intent intent = new Intent(getActivity(), VisitListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);

    }

    private void callDocumentActvity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), DocumentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void callSurveyList(Bundle bundle) {
        Intent intent = new Intent(getActivity(), SurveyAssginListActvity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);

    }

    /**
     * Requests the patient details again on every resume. Returning from episode creation or
     * editing therefore refreshes the label, tiles and progress pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        callPatientDetails();

    }

    /**
     * The dialog is dismissed before the call starts, and callVideoCalling runs only from the
     * confirm button of this dialog.
     */
    private void showConfrimationDialog() {
        final ConfirmationDialognew dialognew = new ConfirmationDialognew();
        dialognew.setData("Are you attempting to make a video call ?", "Call");
        dialognew.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {

                if (dialognew != null) {
                    dialognew.dismiss();
                }
                callVideoCalling();
            }
        });
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
    }

    private void callnoticeBoard(Bundle bundle) {
        Intent intent = new Intent(getActivity(), NoticeBoradActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);

    }


    /**
     * Turns both speaker preferences on before the call screen opens. The room name is built from
     * the current user's id and the saved room name from the patient's id. For user 42 and patient
     * 7 these are "patient42" and "patient7". VideoActivity is then opened with an empty bundle.
     */
    private void callVideoCalling() {
        Bundle bundle = new Bundle();
        Config.setPrefBoolean(Config.DEFAULT_SPEAKER_AUDIO, true, getActivity());
        Config.setPrefBoolean(Config.DEFAULT_SPEAKER_VIDEO, true, getActivity());
        VideocallModel videocallModel = new VideocallModel();
        videocallModel.setName(getUserModel().getFullname());
        videocallModel.setRoomname("patient" + getUserModel().getUserid());
        videocallModel.setType("VideoCall");
        // Stores the call model on the application instance rather than in the intent.
        MyApplication.getInstance().setVideocallInfo(videocallModel);
        Config.setPrefString("RoomNameVideoSaved", "patient" + patientdeails.getId(), getActivity());
        goToVideocallActivity(bundle);


    }

    /**
     * Shows the full-details fragment in place of this one through the host activity, so the host
     * must be an AppBaseActivity.
     */
    private void patientFullDetails() {
        PatientDetailsFullFragment fragment = new PatientDetailsFullFragment();
        fragment.setpatientid(patientid);
        ((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, true);
    }


    /**
     * The objective data fragment receives both the patient and episode beans directly rather than
     * through a bundle.
     */
    private void addObjectiveDataFragment() {
        ObjectiveDataFragment fragment = new ObjectiveDataFragment();
        fragment.setData(patientdeails, episode_details);
        ((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, true);
    }


    /**
     * Uses the same host-activity transition as the other fragment switches, with a different
     * final flag.
     */
    private void pastEpisode() {
        PastEpisodeFragment fragment = new PastEpisodeFragment();
        fragment.setpatientid(patientid);
        ((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    private void callProviderSelection(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ReferingProviderActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);

    }

    private void callRegisonActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ReasonActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);

    }

    private void callEpisodeDetails(Bundle bundle) {
        Intent intent = new Intent(getActivity(), EpisodeDetailsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. Without a mobile number an error message is shown instead.
     */
    private void CallPhone() {


        if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getMobile())) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + patientdeails.getMobile()));
            startActivity(callIntent);

        } else {
            showErrorMsg("Mobile number not available");
        }
    }


    /**
     * Opens the SMS composer through the mms-sms MIME type with the patient's number as the
     * recipient and an empty body.
     */
    private void callSms() {

        if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getMobile())) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", patientdeails.getMobile());
            sendIntent.putExtra("sms_body", "");
            startActivity(sendIntent);
        } else {
            showErrorMsg("Mobile number not  available");
        }
    }

    /**
     * A "mailto" URI with ACTION_SENDTO limits the choice to email apps. Subject, text and chooser
     * title are all left empty.
     */
    private void callEmail() {
        if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getEmail())) {

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", patientdeails.getEmail(), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, ""));

        } else {
            showErrorMsg("email not available");
        }

    }

    /**
     * Lets the user pick in-app chat or SMS, and the dialog is dismissed before either choice
     * runs. It uses the child fragment manager, unlike the confirmation dialog.
     */
    private void showSelectTypeMessage() {
        final SelectMessageTypeDialog dialog = new SelectMessageTypeDialog();
        dialog.setData("Message Type");
        dialog.setOnDialogClick(new SelectMessageTypeDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                switch (view.getId()) {

                    case R.id.tv_in_app:
                        Bundle bundle = new Bundle();
                        // Describes the conversation for the history screen. The current user is
                        // the "provider" sender and the patient is the "patient" receiver, with
                        // ids, names and images taken from both models.
                        LoadHistoryModel loadHistoryModel = new LoadHistoryModel();
                        loadHistoryModel.sender_id = "" + getUserModel().getUserid();
                        loadHistoryModel.sender_type = "provider";
                        loadHistoryModel.sender_images = getUserModel().getAvatar();
                        loadHistoryModel.sender_name = getUserModel().getFullname();
                        loadHistoryModel.receiver_type = "patient";
                        loadHistoryModel.reciver_id = "" + patientdeails.getId();
                        loadHistoryModel.receiver_images = patientdeails.getId_image();
                        loadHistoryModel.receiver_name = patientdeails.getName();
                        loadHistoryModel.msg_type = "patient";


                        // Passed as a Serializable under "loadmodel", so the model travels inside
                        // the intent extras.
                        bundle.putSerializable("loadmodel", loadHistoryModel);

                        goToHistory(bundle);

                        break;

                    case R.id.tv_sms:
                        callSms();

                        break;


                }
            }
        });


        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());


    }

    private void goToHistory(Bundle bundle) {
        Intent goContact1 = new Intent(getActivity(), MessageHistoryList.class);
        if (bundle != null) {
            goContact1.putExtras(bundle);
        }
        startActivity(goContact1, null);
    }

    /**
     * Rebuilt by setEpisodeDetails and read by the pager adapter, the arrow buttons and
     * goToSurveryDetails.
     */
    ArrayList<EpiscodeProgressModel> progesslist = new ArrayList<EpiscodeProgressModel>();
    /**
     * Filled by handelsurveylist and read only by callViewSurveryDetails.
     */
    ArrayList<SurveryModel> survery_list = new ArrayList<SurveryModel>();


    /**
     * Only reached from handelpatientdetails, which has already set patientdeails and checked the
     * episode id. The answer is handled by handelepisodedetails.
     */
    private void getEpiscodeDetails() {

        if (getWebRequestHelper() != null && !TextUtils.isEmpty(patientdeails.getEpisode_id())) {

            displayProgressBar(false);
            getWebRequestHelper().getEpiscodeDetails(patientdeails.getEpisode_id(), patientid, this);

        }
    }

    /**
     * The progress bar is dismissed on every response. When the episode and survey requests are
     * both in flight, the first answer hides it.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // unauthorized responses are handled by the base class
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            int reqid = webRequest.getWebRequestId();
            // Request ids not listed here are ignored even when successful.
            switch (reqid) {
                case 10:
                    handelepisodedetails(webRequest);
                    break;
                case 4:
                    handelpatientdetails(webRequest);
                    break;
                case 127:
                    handelvideocall(webRequest);
                    break;

                case 55:
                    handelsurveylist(webRequest);
                    break;
            }
        } else {
            // The error text is shown only when isValidString accepts it.
            String strRes = webRequest.getErrorMessageFromResponse();
            if (isValidString(strRes)) {
                showErrorMsg(strRes);
            }
        }
    }

    /**
     * Null until a successful episode response; read by the visit, objective data, tracking and
     * functional-progress actions.
     */
    EpiscodeDetailsResposemodel.DataBean episode_details;

    /**
     * A response that cannot be parsed is dropped silently. On success the episode bean is stored
     * and the progress pages are rebuilt, and on failure its message is shown unless the activity
     * is finishing.
     */
    private void handelepisodedetails(WebRequest webRequest) {
        EpiscodeDetailsResposemodel epiebean = webRequest.getResponsePojo(EpiscodeDetailsResposemodel.class);
        if (epiebean == null) {
            return;
        }
        if (!epiebean.isError() && epiebean.getData() != null) {
            episode_details = epiebean.getData();
            setEpisodeDetails();

        } else {

            if (isFinishing()) {
                return;
            }
            showErrorMsg(epiebean.getMessage());

        }
    }

    /**
     * The data part of the response is turned back into JSON text and passed to VideoActivity
     * under "data".
     */
    private void handelvideocall(WebRequest webRequest) {
        VideocallResponsemodel epiebean = webRequest.getResponsePojo(VideocallResponsemodel.class);
        if (epiebean == null) {
            return;
        }
        if (!epiebean.isError()) {
            Bundle bundle = new Bundle();
            bundle.putString("data", new Gson().toJson(epiebean.getData()));
            goToVideocallActivity(bundle);
        } else {

            if (isFinishing()) {
                return;
            }
            showErrorMsg(epiebean.getMessage());

        }
    }

    /**
     * Stores the patient bean, then starts the episode and survey requests only when an episode id
     * exists. setupData runs in either case, so a patient without an episode still gets the header
     * and grey tiles.
     */
    private void handelpatientdetails(WebRequest webRequest) {
        PatientDetailsResposemodel epiebean = webRequest.getResponsePojo(PatientDetailsResposemodel.class);
        if (epiebean == null) {
            return;
        }
        if (!epiebean.isError() && epiebean.getData() != null) {
            patientdeails = epiebean.getData();
            if (!TextUtils.isEmpty(patientdeails.getEpisode_id())) {
                getEpiscodeDetails();
                getPatientSureyList();
            }
            setupData();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(epiebean.getMessage());
        }
    }

    /**
     * Replaces survery_list only when the response has at least one survey. An error or empty list
     * leaves the previous list in place and shows the server message.
     */
    private void handelsurveylist(WebRequest webRequest) {
        SurveyListResponseModel sync_bean = webRequest.getResponsePojo(SurveyListResponseModel.class);
        if (sync_bean == null) {
            return;
        }

        if (!sync_bean.isError() && sync_bean.getData() != null && sync_bean.getData().size() > 0) {
            // The list is cleared before adding, so a refresh after each resume does not pile up
            // duplicate surveys.
            if (survery_list != null && survery_list.size() > 0) {
                survery_list.clear();
            }
            survery_list.addAll(sync_bean.getData());


        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(sync_bean.getMessage());
        }

    }


    /**
     * Fills the header and sets the episode label and tile colours from patientdeails. Any
     * exception thrown while doing so is caught and ignored, so the rest of the screen keeps
     * whatever state it had.
     */
    private void setupData() {
        try {
            if (patientdeails != null) {

                // The no_image drawable is shown while loading and when the image fails.
                Picasso.get().load(patientdeails.getImage()).error(R.drawable.no_image)
                        .placeholder(R.drawable.no_image).into(profile_image);
                tv_user_name.setText(patientdeails.getName());
                // The label is "View Episode" only when is_last_visit equals "1" (case ignored);
                // an empty or any other value gives "Create New Episode".
                if (!TextUtils.isEmpty(patientdeails.getIs_last_visit()) && patientdeails.getIs_last_visit().equalsIgnoreCase("1")) {
                    tv_episode.setText("View Episode");
                } else {
                    tv_episode.setText("Create New Episode");
                }
                ll_create_episcode.setVisibility(View.VISIBLE);
                ll_past_episode.setVisibility(View.VISIBLE);
                // For a type "2" user with is_last_visit "0" the label reads "Create New Episode",
                // so the create tile turns grey here to match the toast onClick shows.
                if (userModel != null && !userModel.getType().equalsIgnoreCase("1") && tv_episode.getText().toString().equalsIgnoreCase("Create New Episode")) {
                    ll_create_episcode.setBackgroundColor(getResources().getColor(R.color.quantum_grey));
                } else {
                    ll_create_episcode.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                }
                img_videocall.setAlpha(1.00f);

                // The notice-board icon is drawn at 30% opacity while there is no episode id,
                // matching the gate on its tile in onClick.
                if (!TextUtils.isEmpty(patientdeails.getEpisode_id())) {
                    img_notice_board.setAlpha(1.00f);
                } else {
                    img_notice_board.setAlpha(0.30f);
                }

                if (TextUtils.isEmpty(patientdeails.getEpisode_id())) {
                    ll_document.setBackgroundColor(getResources().getColor(R.color.quantum_grey));
                    ll_navigations.setBackgroundColor(getResources().getColor(R.color.quantum_grey));
                    ll_review.setBackgroundColor(getResources().getColor(R.color.quantum_grey));
                    ll_document.setBackgroundColor(getResources().getColor(R.color.quantum_grey));
                    ll_survery.setBackgroundColor(getResources().getColor(R.color.quantum_grey));
                    ll_objective_data.setBackgroundColor(getResources().getColor(R.color.quantum_grey));
                    ll_visit_details.setBackgroundColor(getResources().getColor(R.color.quantum_grey));


                } else {
                    ll_document.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                    ll_navigations.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                    ll_review.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                    ll_document.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                    // Repeats the create-tile rule so that a grey create tile for a user without
                    // rights stays grey here.
                    if (userModel == null || userModel.getType().equalsIgnoreCase("1") || !tv_episode.getText().toString().equalsIgnoreCase("Create New Episode")) {
                        ll_create_episcode.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                    }
                    ll_survery.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                    ll_objective_data.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                    ll_visit_details.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                }
            }

        } catch (Exception ex) {

        }


    }

    /**
     * Replaced by a new adapter each time the episode details are refreshed.
     */
    EpiscodeProgessAdapter progressadapter;


    /**
     * Builds the progress pages from the episode bean. Intake scores are shown out of 50, so
     * current 18 and previous 10 become "18/50" and "10/50". SF-12 becomes "pcs/mcs", or "0/0"
     * when there is no current bean. "Functional Progress" is inserted at index 0 after the
     * others, so the page order is Functional Progress, Intake, SF-12.
     */
    private void setEpisodeDetails() {

        if (episode_details != null) {
            // The list is cleared first so that each refresh rebuilds the pages from scratch.
            if (progesslist != null && progesslist.size() > 0) {
                progesslist.clear();
            }

            if (episode_details.getProgress() != null && episode_details.getProgress().getIntake() != null) {
                EpiscodeProgressModel model0 = new EpiscodeProgressModel();
                model0.setProimg(episode_details.getProgress().getIntake().getProimg());
                model0.setName("Intake Survey");
                // A "0/50" value here is what goToSurveryDetails treats as a survey with no score.
                model0.setCurrent(episode_details.getProgress().getIntake().getCurrent() + "/50");
                model0.setPrevious(episode_details.getProgress().getIntake().getPrevious() + "/50");
                progesslist.add(model0);
            }


            if (episode_details.getProgress() != null && episode_details.getProgress().getSf_12() != null) {
                EpiscodeProgressModel model1 = new EpiscodeProgressModel();
                model1.setProimg(episode_details.getProgress().getSf_12().getProimg());
                model1.setName("SF-12 Survey");
                if (episode_details.getProgress().getSf_12().getCurrentBean() != null) {
                    model1.setCurrent(episode_details.getProgress().getSf_12().getCurrentBean().getPcs()
                            + "/" + episode_details.getProgress().getSf_12().getCurrentBean().getMcs());
                    // The previous value reads the initial bean's PCS and MCS, while only the
                    // current bean is checked for null.
                    model1.setPrevious(episode_details.getProgress().getSf_12().getIntialBean().getPcs()
                            + "/" + episode_details.getProgress().getSf_12().getIntialBean().getMcs());
                } else {
                    model1.setCurrent("0/0");
                    model1.setPrevious("0/0");
                }
                progesslist.add(model1);

            }
            EpiscodeProgressModel model2 = new EpiscodeProgressModel();
            model2.setProimg("");
            model2.setName("Functional Progress");
            progesslist.add(0, model2);

            setupviewpager();
        }

    }


    /**
     * Uses the child fragment manager because the pages live inside this fragment. This fragment
     * is handed to the adapter together with the list.
     */
    private void setupviewpager() {
        progressadapter = new EpiscodeProgessAdapter(
                getChildFragmentManager(), progesslist, PatientDetailsFragment.this);
        viewPager.setAdapter(progressadapter);

    }


    /**
     * Opens the call screen without the options argument used by the other launchers.
     */
    private void goToVideocallActivity(Bundle bundle) {
        Intent goContact = new Intent(getActivity(), VideoActivity.class);
        if (bundle != null) {
            goContact.putExtras(bundle);
        }
        startActivity(goContact);
    }

    /**
     * Converts the patient and episode beans into the appointment bean the tracking fragment
     * expects. Both beans must be loaded, and the method returns silently otherwise.
     */
    public void goToTrackingFragment() {

        if (patientdeails == null || episode_details == null) {
            return;
        }
        TrackingFragment nxt = new TrackingFragment();
        PtaMyAppointmentResposemodel.DataBean patientdetails = new PtaMyAppointmentResposemodel.DataBean();
        patientdetails.setPatientid("" + patientdeails.getId());
        patientdetails.setPatientname("" + patientdeails.getName());
        patientdetails.setPatientimage("" + patientdeails.getId_image());
        // Uses the first address's coordinates. Without an address the coordinates are the strings
        // "0.0".
        if (patientdeails.getAddress() != null && patientdeails.getAddress().size() > 0 ) {
            patientdetails.setPatient_lat(((AddressModel) patientdeails.getAddress().get(0)).getLat());
            patientdetails.setPatient_long(((AddressModel) patientdeails.getAddress().get(0)).getLongi());
        } else {
            patientdetails.setPatient_lat("0.0");
            patientdetails.setPatient_long("0.0");
        }

        Calendar calendar = Calendar.getInstance();

        Date currenttime = calendar.getTime();

        patientdetails.setEpisode(episode_details.getEpisode());
        patientdetails.setEpisodeid(episode_details.getEpisodeid());
        patientdetails.setEpisode(episode_details.getEpisode());
        patientdetails.setProblem(episode_details.getProblem());
        patientdetails.setPhase(episode_details.getPhase_name());
        patientdetails.setPhase_type_name(episode_details.getPhase_type_name());
        // The date is the current time in epoch milliseconds as a decimal string.
        patientdetails.setDate(""+currenttime.getTime());
        patientdetails.setPhaseid(episode_details.getPhaseid());

        // The two empty strings fill the remaining arguments of the tracking fragment's setData.
        nxt.setData(patientdetails,"today","","");

        ((AppBaseActivity) getActivity()).changeFragment(nxt, true, false, 0, false);
    }

}
