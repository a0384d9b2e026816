/*
 * Drives the patient home screen: once its view exists it binds widgets, routes taps to one click
 * handler, and sends requests for upcoming bookings, the provider video, the current episode and
 * the intake status. Each reply comes back through onWebRequestResponse, which sends successes by
 * request id to a handel method that parses the reply and toggles panels, and applies per-id
 * fallbacks to failures. Bookings decide the top panel: if a booking remains whose time is no more
 * than an hour past, a pager shows; if none remains, the phase panel appears and the episode reply
 * fills it. A timer listener registered with MyApplication redraws the booking pager, and taps
 * open other screens inside the host activity or start separate activities.
 */
package com.app.ui.dashboard.patient.HomeDashBoard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.MatchTimerListener;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.JourneyModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.IntakeCheckStatusResponseModel;
import com.app.model.webresponsemodel.PatientCurentVideo;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.liaison.episcode.adapter.JourneyAdapter;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFullFragment;
import com.app.ui.dashboard.patient.HomeDashBoard.adapter.HomeBookingStatePagerAdapter;
import com.app.ui.dashboard.patient.episode.FragmentCurrentTreatment;
import com.app.ui.dashboard.patient.exerciesnewthera.ExericesPagerFargment;
import com.app.ui.dashboard.patient.library.FragmentLibrayList;
import com.app.ui.dashboard.patient.message.MessagePatientActivity;
import com.app.ui.dashboard.patient.model.request.PatientUpcomingBookingRequestModel;
import com.app.ui.dashboard.patient.model.response.PatientCurrentEpiscodeResponseModel;
import com.app.ui.dashboard.patient.myprofile.intakeview.IntakeSignatureFragment;
import com.app.ui.dashboard.patient.review.ReviewListingActivity;
import com.app.ui.dashboard.patient.review.ReviewRatingStart;
import com.app.ui.dashboard.pta.tracking.PatientTrackingActivity;
import com.app.ui.dialogs.VideoPlayDialog;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.util.ArrayList;

import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

/**
 * Serves as its own click listener and as a MatchTimerListener; several methods cast getActivity()
 * to PatientDashboardActivity, so the fragment must be hosted there.
 */
public class PatientDashBoadFragment extends AppBaseFragment implements MatchTimerListener {
    TextView txt_patientName;
    RecyclerView recyclerView_journey;
    LinearLayout ll_no_visit;
    HomeBookingStatePagerAdapter bookignadapter;
    LinearLayout ll_review;
    LinearLayout ll_profile;
    LinearLayout ll_current_treatment;
    LinearLayout ll_message;
    LinearLayout ll_parient_journey;
    LinearLayout ll_survery_new;
    LinearLayout ll_physican_video_new;
    LinearLayout ll_library_new;
    LinearLayout ll_exercise_new;
    LinearLayout ll_survery;
    LinearLayout ll_library;
    LinearLayout ll_exercise;
    LinearLayout ll_visit_avaliable;
    ViewPager viewpager;
    TextView tv_phase_type;
    TextView tv_phase_name;
    RelativeLayout ll_phase;
    ImageView iv_refersh;

    /**
     * Holds the data from the latest successful episode reply; each new reply replaces it.
     */
    PatientCurrentEpiscodeResponseModel.DataBean current_episode;
    /**
     * First entry of the latest video reply; both the player dialog and the seen-status update
     * read it, and until it is set a tap on the video entries does nothing.
     */
    PatientCurentVideo.DataBean videoplayresponse;
    /**
     * Filtered bookings behind the pager; cleared and refilled on each successful booking reply,
     * and the same list instance is handed to every new pager adapter.
     */
    ArrayList<PtaMyAppointmentResposemodel.DataBean> list =new ArrayList<>();
    ImageView img_provider_video_new;
    ImageView img_provider_video;
    JourneyAdapter journeyAdapter;

    /**
     * Backing list for the journey row, shared with journeyAdapter; setupdataUi empties and
     * refills it.
     */
    ArrayList<JourneyModel> journey_list =new ArrayList<>();
    /*
     * Initialize Component
     * */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Starts timer ticks for this fragment; onPause and onDestroyView remove the listener and
        // onResume adds it again.
        MyApplication.getInstance().addMatchTimerListener(this);
        txt_patientName = getView().findViewById(R.id.txt_patientName);
        viewpager = getView().findViewById(R.id.viewpager);

        tv_phase_name = getView().findViewById(R.id.tv_phase_name);
        tv_phase_type = getView().findViewById(R.id.tv_phase_type);
        ll_phase = getView().findViewById(R.id.ll_phase);
        img_provider_video = getView().findViewById(R.id.img_provider_video);
        img_provider_video_new = getView().findViewById(R.id.img_provider_video_new);

        ll_exercise = getView().findViewById(R.id.ll_exercise);
        ll_library = getView().findViewById(R.id.ll_library);
        ll_survery = getView().findViewById(R.id.ll_survery);

        ll_parient_journey = getView().findViewById(R.id.ll_parient_journey);

        ll_no_visit = getView().findViewById(R.id.ll_no_visit);
        ll_visit_avaliable = getView().findViewById(R.id.ll_visit_avaliable);

        ll_physican_video_new = getView().findViewById(R.id.ll_physican_video_new);
        ll_exercise_new = getView().findViewById(R.id.ll_exercise_new);
        ll_library_new = getView().findViewById(R.id.ll_library_new);
        ll_survery_new = getView().findViewById(R.id.ll_survery_new);
        ll_message = getView().findViewById(R.id.ll_message);
        ll_review = getView().findViewById(R.id.ll_review);
        ll_current_treatment = getView().findViewById(R.id.ll_current_treatment);
        ll_profile = getView().findViewById(R.id.ll_profile);
        // The refresh icon belongs to the activity's layout, not this fragment's, so it is looked
        // up through the host; the cast fails under any other activity.
        iv_refersh = ((PatientDashboardActivity) getActivity()).findViewById(R.id.iv_refersh);


        img_provider_video.setOnClickListener(this);
        ll_exercise.setOnClickListener(this);
        ll_library.setOnClickListener(this);
        ll_survery.setOnClickListener(this);
        iv_refersh.setOnClickListener(this);

        ll_exercise_new.setOnClickListener(this);
        ll_library_new.setOnClickListener(this);
        ll_survery_new.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_review.setOnClickListener(this);
        ll_current_treatment.setOnClickListener(this);
        ll_profile.setOnClickListener(this);

        ll_physican_video_new.setOnClickListener(this);
        recyclerView_journey=getView().findViewById(R.id.recyclerView_journey);
        // Journey steps scroll sideways in one row; the adapter starts on the empty journey_list
        // and gets its data once the episode reply arrives.
        recyclerView_journey.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        journeyAdapter=new JourneyAdapter(getActivity(), journey_list);
        recyclerView_journey.setAdapter(journeyAdapter);
        // These requests go out without waiting for each other, so replies can arrive in any order
        // and are matched by id; the episode is requested here and again by handelupcoming when no
        // booking is shown, so its reply may be handled twice.
        callUpcomingBooking(false);
        setupUserdetails();
        callGetvideos();
        callCurrentEpisodeDetails();
        getpatientIntakeCheckStatus();
    }

    @Override
    public void onClick(View view) {
        // Paired ids share a case because two views lead to the same action, e.g. ll_exercise and
        // ll_exercise_new both open the exercise pager; ids not listed fall through with no
        // effect.
        switch (view.getId()){
            case R.id.ll_physican_video_new:
            case R.id.img_provider_video:
                VideoPlayDialog();
                break;
            // Refresh reloads only the bookings; the video, episode and intake data stay as they
            // were.
            case R.id.iv_refersh:
                callUpcomingBooking(true);
                break;
            case R.id.ll_exercise:
            case R.id.ll_exercise_new:
                gotoExercise();
                break;
            case R.id.ll_survery_new:
            case R.id.ll_survery:
                    goToSurveyPatient(null);
                break;
            case R.id.ll_library:
            case R.id.ll_library_new:
                 goToLibrayFragment();
                break;
            case R.id.ll_message:
                goToMessage(null);
                break;
            case R.id.ll_review:
                goToReviewList(null);
                break;
            case R.id.ll_current_treatment:
                goTocurrentEpiscode();
                break;
            case R.id.ll_profile:
                goToMyprofile();
                break;
        }
    }

    /**
     * Shows the full name passed through Utills.capitalize; with no user model the name view keeps
     * its layout text.
     */
    private void setupUserdetails() {
        if(getUserModel()!=null){
            UserModel userModel=getUserModel();
            txt_patientName.setText(Utills.capitalize(userModel.getFullname()));
        }
    }

    /**
     * Sent only when both the helper and a user model exist; hadndelepisodedetailsdata reads the
     * reply.
     */
    private void callCurrentEpisodeDetails() {
        if(getWebRequestHelper()!=null && getUserModel()!=null){
            getWebRequestHelper().getCurrntEpiscode(""+getUserModel().getUserid(),this);
        }
    }
    /**
     * Asks whether the intake form has been submitted; handelcheckintakestatus opens the signature
     * screen when it has not.
     */
    private void getpatientIntakeCheckStatus() {
        if(getWebRequestHelper()!=null){
            getWebRequestHelper().getpatientCheckIntakeCheckStatus(""+getUserModel().getUserid(),this);
        }
    }
    private void getHomeSlider() {
        if(getWebRequestHelper()!=null && getUserModel()!=null){
            getWebRequestHelper().getHomeSlider("",""+getUserModel().getUserid(),this);
        }
    }

    /**
     * Public so the refresh icon can reload bookings; the device timezone goes with the user id,
     * the progress bar stays up until onWebRequestResponse dismisses it, and handelupcoming then
     * chooses between the pager and the phase panel.
     */
    public void callUpcomingBooking(boolean isRefresh) {
        if(getWebRequestHelper()!=null ){
            PatientUpcomingBookingRequestModel patientappointment=new PatientUpcomingBookingRequestModel();
            displayProgressBar(false);
            patientappointment.timezone=Utills.getDefaultTimeZone();
            patientappointment.userid=""+getUserModel().getUserid();
            if(isRefresh){
                displayProgressBar(false);
            }
            getWebRequestHelper().getMyUpcomingPatient(patientappointment, this);
        }
    }
    /**
     * Builds the same request body as the booking call, timezone and user id, but sends it to
     * callGetvideos; handelcurrentvideo reads the reply.
     */
    private void callGetvideos() {
        if(getWebRequestHelper()!=null ){
            PatientUpcomingBookingRequestModel patientappointment=new PatientUpcomingBookingRequestModel();
            displayProgressBar(false);
            patientappointment.timezone=Utills.getDefaultTimeZone();
            patientappointment.userid=""+getUserModel().getUserid();
            getWebRequestHelper().callGetvideos(patientappointment,this);
        }
    }

    /**
     * Marks the loaded video as seen by its id; called from the dialog's click and skipped when no
     * video has been loaded.
     */
    private void callVideoSeenUpdateStatus() {
        if(getWebRequestHelper()!=null && videoplayresponse!=null){
            getWebRequestHelper().callVideoSeenUpdateStatus(""+getUserModel().getUserid(),videoplayresponse.getId(),this);
        }
    }

    /**
     * The library list and the exercise pager open inside the host through changeFragment, with
     * the same arguments as the other in-activity screens.
     */
    public void goToLibrayFragment() {
        FragmentLibrayList fragmentLibrayList=new FragmentLibrayList();
        ((PatientDashboardActivity)getActivity()).changeFragment(fragmentLibrayList,true,false,0,false);
    }

    public void gotoExercise() {
        ExericesPagerFargment exericesPagerFargment=new ExericesPagerFargment();
        ((PatientDashboardActivity)getActivity()).changeFragment(exericesPagerFargment,true,false,0,false);
    }
    /**
     * Opens ReviewRatingStart, copying any bundle extras into the intent; a null bundle starts it
     * with no extras, the same pattern as the other goTo activity methods, and the click handler
     * always passes null to them.
     */
    private void goTovideoTesting(Bundle bundle) {
        Intent intent=new Intent(getContext(), ReviewRatingStart.class);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void goToMessage(Bundle bundle) {
        Intent intent=new Intent(getContext(), MessagePatientActivity.class);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }
    private void goToReviewList(Bundle bundle) {
        Intent intent=new Intent(getContext(), ReviewListingActivity.class);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void goToSurveyPatient(Bundle bundle) {
        Intent intent=new Intent(getContext(), PatientSurveryActivity.class);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }


    /**
     * Opens the profile screen for the logged-in user by giving it that user's id as a string.
     */
    public void goToMyprofile() {
        PatientDetailsFullFragment fullFragment=new PatientDetailsFullFragment();
        fullFragment.setpatientid(""+getUserModel().getUserid());
        ((PatientDashboardActivity)getActivity()).changeFragment(fullFragment,true,false,0,false);
    }

    public void goTocurrentEpiscode() {
        FragmentCurrentTreatment fullFragment=new FragmentCurrentTreatment();
        ((PatientDashboardActivity)getActivity()).changeFragment(fullFragment,true,false,0,false);
    }
    private void goToTrackingActvity(Bundle bundle) {

        Intent intent=new Intent(getContext(), PatientTrackingActivity.class);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }


    /**
     * Sets the phase labels from the episode, then rebuilds the journey row; an episode with no
     * journey hides the row but leaves journey_list and the adapter as they were.
     */
    private void setupdataUi(PatientCurrentEpiscodeResponseModel.DataBean current_episode) {

        tv_phase_type.setText(current_episode.getPhase_type_name());
        tv_phase_name.setText(current_episode.getPhase_name());
        if(current_episode.getJourney()!=null && current_episode.getJourney().size()>0){

            // Clearing first matters because the episode reply can be handled more than once;
            // without it the same steps would be appended again.
            if(journey_list!=null && journey_list.size()>0){
                journey_list.clear();
            }
            journey_list.addAll(current_episode.getJourney());
            journeyAdapter.updateData(journey_list);
            ll_parient_journey.setVisibility(View.VISIBLE);
        }else {
            ll_parient_journey.setVisibility(View.GONE);
        }
    }

    /**
     * The progress bar is dismissed before anything else, so it closes even on a 401; super runs
     * next, and a 401 then returns here without touching any panel.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if(webRequest.getResponseCode() == 401){
            return;
        }
        // Successful replies go to a parser by id: 112 bookings, 105 episode, 116 video, 117 seen
        // update, 129 intake status; any other id gets no handling here.
        if(webRequest.checkSuccess()){
            switch (webRequest.getWebRequestId()){
                case 112:
                    handelupcoming(webRequest);
                    break;
                case 105:
                    hadndelepisodedetailsdata(webRequest);
                    break;
                case 116:
                    handelcurrentvideo(webRequest);
                    break;
                case 117:
                    handelupdatevideoseensatus(webRequest);
                    break;
                case 129:
                    handelcheckintakestatus(webRequest);
                    break;

            }
        }else {
        // On failure the server message is read and a fallback is chosen by id; failures for 117
        // and 129 leave the screen unchanged.
        String message=webRequest.getErrorMessageFromResponse();
        isValidString(message);
        switch (webRequest.getWebRequestId()){
            // A failed booking call is treated like having no booking: the no-visit and phase
            // panels show, and the episode is requested to fill the phase panel.
            case 112:
                callCurrentEpisodeDetails();
                updateViewVisibitity(ll_visit_avaliable,View.GONE);
                updateViewVisibitity(ll_no_visit,View.VISIBLE);
                updateViewVisibitity(ll_phase,View.VISIBLE);
                break;
            // With no episode data, both the phase panel and the journey row are hidden.
            case 105:
                ll_phase.setVisibility(View.GONE);
                ll_parient_journey.setVisibility(View.GONE);
                break;
            case 116:
                img_provider_video.setVisibility(View.GONE);
                ll_physican_video_new.setVisibility(View.GONE);
                break;
        }
        }
    }

    /**
     * A reply that cannot be parsed is dropped without a message.
     */
    private void handelcheckintakestatus(WebRequest webRequest) {
        IntakeCheckStatusResponseModel model = webRequest.getResponsePojo(IntakeCheckStatusResponseModel.class);
        if (model == null) {
            // invalid response
            return;
        }
        if(!model.isError() && model.getData()!=null){
            // Any value other than "1", compared ignoring case, counts as not submitted; for
            // example "0" opens the intake signature screen titled "Start".
            if(!model.getData().getIs_intake_submit().equalsIgnoreCase("1")){
                addIntakeSignatureFragment(model.getData(),"Start");
            }
        }else {
            // No error message is shown once the screen is finishing.
            if(isFinishing())
                return ;
            showErrorMsg(model.getMessage());
        }
    }
    /**
     * Gives the signature fragment the title, the intake record id and the patient id, then pushes
     * it through the host, cast here to AppBaseActivity.
     */
    private void addIntakeSignatureFragment( IntakeCheckStatusResponseModel.DataBean data,String title) {
        IntakeSignatureFragment fragment = new IntakeSignatureFragment();
        fragment.setType(title,data.getId());
        fragment.setPatientId(""+getUserModel().getUserid());
        ((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }

    /**
     * Parses the seen-status reply; nothing on screen depends on its result.
     */
    private void handelupdatevideoseensatus(WebRequest webRequest) {
        AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (appBaseResponseModel == null) {
            // invalid response
            return;
        }
        appBaseResponseModel.isError();
    }

    private void handelcurrentvideo(WebRequest webRequest) {
        PatientCurentVideo patientCurentVideo = webRequest.getResponsePojo(PatientCurentVideo.class);
        if (patientCurentVideo == null) {
            // invalid response
            return;
        }
        // Only the first video in the list is used; an error flag, null data or an empty list
        // hides both video entry points and shows the server message.
        if(!patientCurentVideo.isError() && patientCurentVideo.getData() !=null && patientCurentVideo.getData().size()>0 ){
            videoplayresponse=patientCurentVideo.getData().get(0);
            // With provider data, img_provider_video is made visible and the avatar loads into
            // both image views, showing the placeholder while loading or on error; an empty avatar
            // URL leaves the images untouched, and missing provider data hides both video entries.
            if(videoplayresponse!=null && videoplayresponse.getProviderData()!=null){
                img_provider_video.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(videoplayresponse.getProviderData().getAvatar())){
                    Picasso.get().load(videoplayresponse.getProviderData().getAvatar())
                            .placeholder(R.drawable.img_place_holder)
                            .error(R.drawable.img_place_holder)
                            .into(img_provider_video);

                    Picasso.get().load(videoplayresponse.getProviderData().getAvatar())
                            .placeholder(R.drawable.img_place_holder)
                            .error(R.drawable.img_place_holder)
                            .into(img_provider_video_new);
                }
            }else {
                img_provider_video.setVisibility(View.GONE);
                ll_physican_video_new.setVisibility(View.GONE);
            }
            // The player opens right away only for a video with a URL whose is_seen equals "0"
            // ignoring case; any other value leaves it closed until the user taps a video entry.
            if(!TextUtils.isEmpty(videoplayresponse.getUrl()) && videoplayresponse.getIs_seen().equalsIgnoreCase("0")){
                VideoPlayDialog();
            }
        }else {
            img_provider_video.setVisibility(View.GONE);
            ll_physican_video_new.setVisibility(View.GONE);
            String message =patientCurentVideo.getMessage();
            showErrorMsg(message);
        }
    }

    /**
     * Rebuilds list from the booking reply, keeping only recent and future bookings, and picks the
     * panels from what remains.
     */
    private void handelupcoming(WebRequest webRequest) {
        PtaMyAppointmentResposemodel ptaMyAppointmentResposemodel = webRequest.getResponsePojo(PtaMyAppointmentResposemodel.class);
        if (ptaMyAppointmentResposemodel == null) {
            // invalid response
            return;
        }
        if(!ptaMyAppointmentResposemodel.isError() && ptaMyAppointmentResposemodel.getData() !=null && ptaMyAppointmentResposemodel.getData().size()>0){
            if(list!=null && list.size()>0){
                list.clear();
            }
            // keep bookings that started no more than an hour ago
            for(int i=0;i<ptaMyAppointmentResposemodel.getData().size();i++){
                // getDatetime is treated as seconds and scaled by 1000L to long milliseconds, then
                // compared with a cutoff 3,600,000 ms before now. Example: now 1,700,000,000,000
                // ms gives cutoff 1,699,996,400,000; a booking at 1,699,997,000 s becomes
                // 1,699,997,000,000 ms and is kept, while one at 1,699,996,000 s is dropped.
                if(ptaMyAppointmentResposemodel.getData().get(i).getDatetime()*1000L>=System.currentTimeMillis()-(1000*60*60)){
                    list.add(ptaMyAppointmentResposemodel.getData().get(i));
                }
            }
            // Any remaining booking shows the pager and hides the phase panel; none remaining
            // gives the same layout as an empty reply and fetches the episode.
            if(list.size()>0){
                updateViewVisibitity(ll_visit_avaliable,View.VISIBLE);
                updateViewVisibitity(ll_no_visit,View.GONE);
                updateViewVisibitity(ll_phase,View.GONE);
                setAdapter();
            }else {
                updateViewVisibitity(ll_visit_avaliable,View.GONE);
                updateViewVisibitity(ll_no_visit,View.VISIBLE);
                updateViewVisibitity(ll_phase,View.VISIBLE);
                callCurrentEpisodeDetails();
            }

        }else {
            // As in the empty-after-filter case, the phase panel shows and the episode response
            // fills it.
            updateViewVisibitity(ll_visit_avaliable,View.GONE);
            updateViewVisibitity(ll_no_visit,View.VISIBLE);
            updateViewVisibitity(ll_phase,View.VISIBLE);
            callCurrentEpisodeDetails();
        }
    }

    /**
     * A new adapter is built over list on every successful booking reply, so the pager always
     * shows the latest filtered bookings; it receives the child fragment manager and this
     * fragment's context.
     */
    private void setAdapter() {
        bookignadapter = new HomeBookingStatePagerAdapter(getChildFragmentManager(), getContext(),list);
        viewpager.setAdapter(bookignadapter);
    }


    /**
     * Stores the episode in current_episode and fills the phase panel from it; an error or missing
     * data hides only the phase panel, leaving the journey row as it was.
     */
    private void hadndelepisodedetailsdata(WebRequest webRequest) {
        PatientCurrentEpiscodeResponseModel responseModel = webRequest.getResponsePojo(PatientCurrentEpiscodeResponseModel.class);
        if (responseModel == null) {
            // invalid response
            return;
        }
        if(!responseModel.isError() && responseModel.getData()!=null){
            current_episode=responseModel.getData();
            setupdataUi(responseModel.getData());

        }else {
             ll_phase.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the player only when a video with a non-empty URL has been loaded; otherwise taps on
     * the video entries do nothing.
     */
    private void VideoPlayDialog() {
        if(videoplayresponse!=null && !TextUtils.isEmpty(videoplayresponse.getUrl())){
        final VideoPlayDialog dialognew = new VideoPlayDialog();
        dialognew.setData(videoplayresponse);
        dialognew.setOnDialogClick(new VideoPlayDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
            // Any click the dialog reports closes it and then sends the seen update, so the update
            // goes out only through this click, not when the dialog closes another way.
            if(dialognew !=null){
                dialognew.dismiss();
            }
            callVideoSeenUpdateStatus();
            }
        });
        // The dialog is tagged with its simple class name in the fragment manager.
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
        }
    }


    /**
     * Starts the video call activity with optional extras, using getActivity() as the context
     * instead of getContext().
     */
    private void goToVideocallActivity(Bundle bundle) {
        Intent intent=new Intent(getActivity(), VideoActivity.class);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_patient_home_new;
    }


    /**
     * Each timer tick redraws the booking pager, if one has been built, so the pages' time-based
     * content updates; ticks are ignored once the screen is finishing.
     */
    @Override
    public void onMatchTimeUpdate() {
        if(isFinishing())
            return ;
        if(bookignadapter!=null){
            bookignadapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-registers after onPause removed the listener, so ticks resume when the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also removed when the view is destroyed, so no tick reaches this fragment after its
        // views are gone.
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }


}
