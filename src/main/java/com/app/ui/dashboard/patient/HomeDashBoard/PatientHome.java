/*
 * Builds the patient's home screen. It binds the views and sends web requests for the current care
 * episode, the slider, upcoming bookings and the provider video, then fills the screen as replies
 * arrive in onWebRequestResponse, which routes each reply by its request id to a handle method.
 * The booking list and the journey list are fields shared with their RecyclerView adapters, so
 * handlers refill these lists and then call updateData. videoplayresponse links the video reply,
 * the avatar tap, the auto-opened VideoPlayDialog and the seen-status request. A booking row can
 * be cancelled after a confirmation dialog, which reloads the bookings, or can open the video call
 * or tracking screen.
 */
package com.app.ui.dashboard.patient.HomeDashBoard;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.JourneyModel;
import com.app.model.UserModel;
import com.app.model.VideocallModel;
import com.app.model.webresponsemodel.PatientCurentVideo;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.liaison.episcode.adapter.JourneyAdapter;
import com.app.ui.dashboard.patient.HomeDashBoard.adapter.PatientUpcomingBoookingHomeAdapter;
import com.app.ui.dashboard.patient.HomeDashBoard.slider.ImagePagerAdapter;
import com.app.ui.dashboard.patient.exerciesnewthera.ExericesPagerFargment;
import com.app.ui.dashboard.patient.library.FragmentLibrayList;
import com.app.ui.dashboard.patient.message.MessagePatientActivity;
import com.app.ui.dashboard.patient.model.SliderModel;
import com.app.ui.dashboard.patient.model.request.PatientUpcomingBookingRequestModel;
import com.app.ui.dashboard.patient.model.response.HomeSilderResponseModel;
import com.app.ui.dashboard.patient.model.response.PatientCurrentEpiscodeResponseModel;
import com.app.ui.dashboard.patient.review.ReviewRatingStart;
import com.app.ui.dashboard.pta.tracking.PatientTrackingActivity;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.VideoPlayDialog;
import com.app.ui.splash.SplashActivity;
import com.app.ui.survey.patientsurvery.PatientSurveryActivity;
import com.customviews.SquareRelativeLayout;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.DeviceScreenModel;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import sg.com.norreto.skylink.sdk.sampleapp.setting.Config;
import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

public class PatientHome extends AppBaseFragment
{

    private LinearLayout ll_main,ll_UpComeAppointment,ll_layout_my_tool,ll_layout_upcoming, ll_layout_book_new, ll_BottomBG, ll_MiddleBG, ll_UpperBG,ll_bottom,ll_myTool;
    private TextView txt_patientName, txt_MyTool, txt_WalletBadge,txt_UpComeAppointment;
    private SquareRelativeLayout rl_Message, rl_survey,rl_Material,rl_ExProgram;
    /**
     * Tracks whether the tool panel is open. onClick flips it together with ll_myTool's visibility
     * and the upper background colour, so both stay in step as long as nothing else changes that
     * panel.
     */
    private Boolean MY_TOOL_FLAG = false;
    private ViewPager rv_BotPager;
    private RecyclerView recyclerView;
    /**
     * Items for the bottom pager; setupslider adds one default SliderModel each time it runs.
     */
    ArrayList<SliderModel> sliderlist = new ArrayList<>();
    /**
     * Same ArrayList instance handed to bookignadapter. handelupcoming refills it, the row click
     * handler indexes it by adapter position, and onClick checks its size before toggling the
     * booking panel.
     */
    ArrayList<PtaMyAppointmentResposemodel.DataBean> list = new ArrayList<>();
    /**
     * Same ArrayList instance handed to journeyAdapter; setupdataUi refills it in ascending time
     * order.
     */
    ArrayList<JourneyModel> journey_list = new ArrayList<>();
    RecyclerView recyclerView_journey;
    ImageView img_provider_video;

    TextView tv_phase_name,tv_phase_type;

    JourneyAdapter journeyAdapter;
    LinearLayout ll_parient_journey;
    RelativeLayout ll_phase;

    ImagePagerAdapter adapter;
    PatientUpcomingBoookingHomeAdapter bookignadapter;
    /**
     * First entry of the current-video reply. It stays null until that reply arrives, and
     * VideoPlayDialog and callVideoSeenUpdateStatus do nothing while it is null.
     */
    PatientCurentVideo.DataBean videoplayresponse;

    /**
     * Supplies the layout resource that AppBaseFragment works with for this screen.
     */
    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_patient_home;
    }

    /**
     * Reads every view through getView(), so it can only run once the fragment's view exists.
     * Adapters are attached to the shared lists before the requests at the end are sent, so reply
     * handlers always find an adapter to update.
     */
    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        ll_main = (LinearLayout)getView().findViewById(R.id.ll_main);
        txt_patientName = (TextView) getView().findViewById(R.id.txt_patientName);
        txt_MyTool = (TextView) getView().findViewById(R.id.txt_MyTool);
        txt_UpComeAppointment = (TextView) getView().findViewById(R.id.txt_UpComeAppointment);
        txt_WalletBadge = (TextView) getView().findViewById(R.id.txt_WalletBadge);

        ll_UpperBG = (LinearLayout) getView().findViewById(R.id.ll_UpperBG);
        ll_MiddleBG = (LinearLayout) getView().findViewById(R.id.ll_MiddleBG);
        ll_BottomBG = (LinearLayout) getView().findViewById(R.id.ll_BottomBG);
        ll_layout_my_tool = (LinearLayout) getView().findViewById(R.id.ll_layout_my_tool);
        ll_layout_upcoming = (LinearLayout) getView().findViewById(R.id.ll_layout_upcoming);
        ll_layout_book_new = (LinearLayout) getView().findViewById(R.id.ll_layout_book_new);
        ll_bottom = (LinearLayout) getView().findViewById(R.id.ll_bottom);
        ll_myTool = (LinearLayout) getView().findViewById(R.id.ll_myTool);
        ll_UpComeAppointment = (LinearLayout) getView().findViewById(R.id.ll_UpComeAppointment);

        rl_Message = (SquareRelativeLayout) getView().findViewById(R.id.rl_Message);
        rl_ExProgram = (SquareRelativeLayout) getView().findViewById(R.id.rl_ExProgram);
        rl_Material = (SquareRelativeLayout) getView().findViewById(R.id.rl_Material);
        rl_survey = (SquareRelativeLayout) getView().findViewById(R.id.rl_survey);
        rv_BotPager = (ViewPager) getView().findViewById(R.id.rv_BotPager);
        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_UpcomeAppointment);
        tv_phase_name = (TextView) getView().findViewById(R.id.tv_phase_name);
        tv_phase_type = (TextView) getView().findViewById(R.id.tv_phase_type);
        ll_phase = (RelativeLayout) getView().findViewById(R.id.ll_phase);
        ll_parient_journey = (LinearLayout) getView().findViewById(R.id.ll_parient_journey);
        img_provider_video = (ImageView)getView().findViewById(R.id.img_provider_video);

        // Every listener is this fragment, so all taps go through onClick, which switches on the
        // view id.
        txt_MyTool.setOnClickListener(this);
        txt_UpComeAppointment.setOnClickListener(this);

        ll_parient_journey.setOnClickListener(this);

        img_provider_video.setOnClickListener(this);

        rl_Message.setOnClickListener(this);

        rl_ExProgram.setOnClickListener(this);

        rl_Material.setOnClickListener(this);

        rl_survey.setOnClickListener(this);

        ll_MiddleBG.setOnClickListener(this);

        ll_layout_upcoming.setOnClickListener(this);



        recyclerView_journey = (RecyclerView)getView().findViewById(R.id.recyclerView_journey);
        // Journey steps scroll horizontally, in the order journey_list holds them.
        recyclerView_journey.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
        journeyAdapter = new JourneyAdapter(getActivity(),journey_list);
        recyclerView_journey.setAdapter(journeyAdapter);



        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bookignadapter = new PatientUpcomingBoookingHomeAdapter(getActivity(),list);
        recyclerView.setAdapter(bookignadapter);

        // The switch uses the id of the tapped child view, so each button inside a booking row
        // gets its own action. position indexes list, so list must hold the same items, in the
        // same order, as the adapter shows.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bundle bundle = new Bundle();
                switch (v.getId())
                {
                    case R.id.ll_cancel:
                        showConfrimationCancelBookingDialog(list.get(position));
                        break;
                    case R.id.img_video_call:

                        // Speaker output for audio and video is switched on in the Config
                        // preferences before the call screen opens.
                        Config.setPrefBoolean(Config.DEFAULT_SPEAKER_AUDIO, true, getActivity());
                        Config.setPrefBoolean(Config.DEFAULT_SPEAKER_VIDEO, true, getActivity());

                        // The provider name becomes the display name and the booking id becomes
                        // the room name. The model is stored on MyApplication and the booking id
                        // is saved under "RoomNameVideoSaved" before VideoActivity starts with an
                        // empty bundle.
                        VideocallModel videocallModel=new VideocallModel();
                        videocallModel.setName(list.get(position).getProname());
                        videocallModel.setRoomname(list.get(position).getBooking_id());
                        videocallModel.setType("VideoCall");

                        MyApplication.getInstance().setVideocallInfo(videocallModel);


                        Config.setPrefString("RoomNameVideoSaved", list.get(position).getBooking_id(),getActivity());
                        goToVideocallActivity(bundle);
                        break;
                    case R.id.img_track:

                        // The whole booking is serialised with Gson and passed as a JSON string
                        // under the key "data".
                        bundle.putString("data", new Gson().toJson(list.get(position)));
                        goToTrackingActvity(bundle);
                        break;
                }
            }
        });

        // Sizes the two top panels once the first layout pass has measured ll_main. The listener
        // removes itself first, so the size changes it makes do not trigger it again.
        ll_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                DeviceScreenModel deviceScreenModel = DeviceScreenModel.getInstance();
                ll_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ll_main.getMeasuredWidth();
                int height = ll_main.getMeasuredHeight();
                // Worked example: height 1250 gives i = 1200, i1 = 600 and i2 = 200, so the tool
                // panel gets 190 and the upcoming panel 200. Integer division truncates, so height
                // 1000 gives 950, 475 and 158.
                int i = height - 50;
                int i1 = i / 2;
                int i2 = i1 / 3;
                Log.e("ContentValues", "onGlobalLayout: \n" + "height : " + height + "\ni : " + i + "\ni1 : " + i1 + "\ni2 : " + i2);
                ll_layout_my_tool.setLayoutParams(deviceScreenModel.getLayoutParams(ll_layout_my_tool, (int) (i2 - 10)));
                ll_layout_upcoming.setLayoutParams(deviceScreenModel.getLayoutParams(ll_layout_upcoming, i2));
            }
        });


        // Each request call passes this fragment as the callback, and its reply is handled in
        // onWebRequestResponse by request id. setupUserdetails and setupslider fill views
        // directly, without waiting for any reply.
        callCurrentEpisodeDetails();
        setupUserdetails();
        getHomeSlider();
        callUpcomingBooking();
        setupslider();
        callGetvideos();
    }





    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.txt_MyTool:

                // Opening the panel shows it on a white upper background; closing it hides it and
                // restores blue_new.
                if (!MY_TOOL_FLAG) {
                    ll_myTool.setVisibility(View.VISIBLE);
                    ll_UpperBG.setBackgroundColor(getResources().getColor(R.color.bg_white));
                    MY_TOOL_FLAG = true;
                } else {
                    ll_myTool.setVisibility(View.GONE);
                    ll_UpperBG.setBackgroundColor(getResources().getColor(R.color.blue_new));
                    MY_TOOL_FLAG = false;
                }

                break;

            // These three views share one action: showing or hiding the booking panel.
            case R.id.txt_UpComeAppointment:
            case R.id.ll_layout_upcoming:
            case R.id.ll_MiddleBG:

                // The panel toggles only when at least one future booking is kept; an empty or
                // null list gives a toast instead.
                if (list!=null&&list.size()>0) {

                    if (ll_UpComeAppointment.getVisibility() == View.VISIBLE) {
                        updateViewVisibitity(ll_UpComeAppointment, View.GONE);
                    } else {
                        updateViewVisibitity(ll_UpComeAppointment, View.VISIBLE);
                    }
                }
                else
                {
                    showCustomToast("No upcoming booking");
                }

                break;

            case R.id.rl_ExProgram:

                gotoExercise();
                break;

            case R.id.img_provider_video:

                VideoPlayDialog();
                break;

            case R.id.rl_Material:
                goToLibrayFragment();
                break;

            case R.id.rl_Message:
                // A null bundle means the started activity gets no extras; the same holds for the
                // survey screen below.
                goToMessage(null);
                break;

            case R.id.rl_survey:
                goToSurveyPatient(null);
                break;

        }
    }

    /**
     * The name is set only when a user model exists; otherwise the text view keeps what the layout
     * gave it.
     */
    private void setupUserdetails() {

        if (getUserModel()!=null)
        {
            UserModel userModel = getUserModel();
            txt_patientName.setText(userModel.getFullname());
        }
    }

    private void callCurrentEpisodeDetails() {

        // The user id is turned into a String by concatenating it with an empty string. The reply
        // comes back as id 105.
        if (getWebRequestHelper()!=null&&getUserModel()!=null)    getWebRequestHelper().getCurrntEpiscode(""+getUserModel().getUserid(),PatientHome.this);
    }


    private void getHomeSlider()
    {
        // Sends an empty first argument along with the user id; the reply comes back as id 126.
        if (getWebRequestHelper()!=null&&getUserModel()!=null)    getWebRequestHelper().getHomeSlider("",""+getUserModel().getUserid(),PatientHome.this);
    }

    /**
     * Shows the progress bar and sends the user id with the booking id. The reply comes back as id
     * 83 and goes to handelcancelbooking.
     */
    private void patientCancelBooking(PtaMyAppointmentResposemodel.DataBean  dataBean)
    {
        if (getWebRequestHelper()!=null&&getUserModel()!=null)
        {
            displayProgressBar(false);
            getWebRequestHelper().patientCancelBooking(""+getUserModel().getUserid(),dataBean.getBooking_id(),PatientHome.this);
        }
    }

    private void showConfrimationCancelBookingDialog(PtaMyAppointmentResposemodel.DataBean dataBean)
    {
        // The dialog's confirm callback dismisses the dialog and then cancels the booking that was
        // captured from the tapped row.
        ConfirmationDialognew dialognew = new ConfirmationDialognew();
        dialognew.setData("Do you want to cancel this booking","Cancel Booking");
        dialognew.setOnDialogClick(new ConfirmationDialognew.onDialogClick()
        {
            @Override
            public void OnClick(View v)
            {
                if (dialognew!=null)  dialognew.dismiss();
                patientCancelBooking(dataBean);
            }


        });
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
    }

    /**
     * Sends the device's default time zone and the user id. The progress bar shown here is
     * dismissed on any reply in onWebRequestResponse, and the reply comes back as id 112.
     */
    private void callUpcomingBooking()
    {

        if (getWebRequestHelper()!=null)
        {
            PatientUpcomingBookingRequestModel model=new  PatientUpcomingBookingRequestModel();
            displayProgressBar(false);
            model.timezone=Utills.getDefaultTimeZone();
            model.userid=""+getUserModel().getUserid();
            getWebRequestHelper().getMyUpcomingPatient(model,PatientHome.this);
        }
    }


     /**
      * Uses the same request model as the booking call, but its reply comes back as id 116 and
      * fills videoplayresponse.
      */
     private void callGetvideos()
    {

        if (getWebRequestHelper()!=null)
        {
            PatientUpcomingBookingRequestModel model=new  PatientUpcomingBookingRequestModel();
            displayProgressBar(false);
            model.timezone=Utills.getDefaultTimeZone();
            model.userid=""+getUserModel().getUserid();
            getWebRequestHelper().callGetvideos(model,PatientHome.this);
        }
    }


    /**
     * Reports the loaded video as seen by sending the user id and the video's id, and only when a
     * video has been loaded. The reply comes back as id 117.
     */
    private void callVideoSeenUpdateStatus()
    {
        if (getWebRequestHelper()!=null&&videoplayresponse!=null)  getWebRequestHelper().callVideoSeenUpdateStatus(""+getUserModel().getUserid(),videoplayresponse  .getId(),PatientHome.this);
    }

    /**
     * The host activity must be a PatientDashboardActivity; any other host makes the cast throw
     * ClassCastException. The same holds for gotoExercise.
     */
    public void goToLibrayFragment()
    {

        FragmentLibrayList fragmentOtherActivity = new FragmentLibrayList();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragmentOtherActivity,true,false,0,false);

    }

    public void gotoExercise()
    {

        ExericesPagerFargment fragmentOtherActivity = new ExericesPagerFargment();
        ((PatientDashboardActivity) getActivity()).changeFragment(fragmentOtherActivity,true,false,0,false);

    }



    /**
     * Opens ReviewRatingStart and copies the bundle's extras into the intent when the bundle is
     * not null.
     */
    private void goTovideoTesting(Bundle bundle)
    {
        Intent intent = new Intent(getContext(), ReviewRatingStart.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
    }




    private void goToMessage(Bundle bundle)
    {
        Intent intent = new Intent(getContext(), MessagePatientActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
    }


    private void goToSurveyPatient(Bundle bundle)
    {
        Intent intent = new Intent(getContext(), PatientSurveryActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
    }

    private void goToTrackingActvity(Bundle bundle)
    {
        Intent intent = new Intent(getContext(), PatientTrackingActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
    }



    /**
     * Sets the phase texts and rebuilds the journey strip in ascending time order.
     */
    private void setupdataUi(PatientCurrentEpiscodeResponseModel.DataBean data) {

        tv_phase_type.setText(data.getPhase_type_name());
        tv_phase_name.setText(data.getPhase_name());

        if (data.getJourney()!=null&&data.getJourney().size()>0)
        {
            // The old entries are cleared only when the new journey is not empty. With an empty
            // journey, the previous entries stay in journey_list and the strip is made INVISIBLE,
            // so it keeps its space in the layout.
            if (journey_list!=null&&journey_list.size()>0) journey_list.clear();

            // Journey entries are sorted by their time value
            HashMap<Long, ArrayList<JourneyModel>> map = new HashMap<Long, ArrayList<JourneyModel>>();
            for (int i=0 ;i<data.getJourney().size();i++)
            {
                // Entries are grouped by their millisecond time, so entries with the same time are
                // all kept in response order. The TreeMap then yields ascending time order.
                Long key = data.getJourney().get(i).getconvertmilisecond();
                ArrayList<JourneyModel> bucket = map.get(key);
                if (bucket == null)
                {
                    bucket = new ArrayList<JourneyModel>();
                    map.put(key, bucket);
                }
                bucket.add(data.getJourney().get(i));
            }
            // Copying into a TreeMap orders the buckets by ascending key. For example, entries a,
            // b, c with times 300, 100, 300 form buckets 100:[b] and 300:[a, c], so journey_list
            // becomes b, a, c.
            Map<Long, ArrayList<JourneyModel>> result = new TreeMap<Long, ArrayList<JourneyModel>>(map);
            // Each bucket is printed to standard output as it is appended.
            System.out.println("After Sorting:");
            Set<Map.Entry<Long, ArrayList<JourneyModel>>> set2 = result.entrySet();
            Iterator<Map.Entry<Long, ArrayList<JourneyModel>>> iterator2 = set2.iterator();
            while(iterator2.hasNext())
            {
                Map.Entry<Long, ArrayList<JourneyModel>> me2 = iterator2.next();
                System.out.print(me2.getKey() + ": ");
                System.out.println(me2.getValue());

                journey_list.addAll(me2.getValue());

            }

            // The adapter is updated once, after all buckets have been appended.
            journeyAdapter.updateData(journey_list);

            ll_parient_journey.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_parient_journey.setVisibility(View.INVISIBLE);
        }

    }





    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // The base class handles the reply first. The progress bar is then dismissed for every
        // reply, including a 401, which stops here without reaching any handler.
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() ==  401)
        {
            return;
        }

        if (webRequest.checkSuccess())
        {
            // Success dispatch: 105 episode, 126 slider, 116 current video, 112 upcoming bookings,
            // 117 video seen status and 83 cancel booking. Any other id is ignored.
            switch (webRequest.getWebRequestId())
            {
                case 105:   hadndelepisodedetailsdata(webRequest);   break;

                case 126:   hadnelslider(webRequest);   break;
                case 116:
                    handelcurrentvideo(webRequest);
                    break;

                case 112:
                    handelupcoming(webRequest);
                    break;

                case 117:
                    handelupdatevideoseensatus(webRequest);
                    break;

                case 83:
                    handelcancelbooking(webRequest);
                    break;

            }
        }
        else
        {
            // The server's message is shown only when it is a valid string. The per-id step then
            // hides the panel that the failed request would have filled.
            if (isValidString(webRequest.getErrorMessageFromResponse()))
            {
                showErrorMsg(webRequest.getErrorMessageFromResponse());
            }
            switch (webRequest.getWebRequestId())
            {
                case 105:
                    // A failed episode request hides the phase panel, and a failed video request
                    // hides the provider avatar.
                    ll_phase.setVisibility(View.GONE);;
                    break;
                case 116:
                    img_provider_video.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void handelupdatevideoseensatus(WebRequest webRequest) {
        AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if(appBaseResponseModel ==null){
            return;
        }

        appBaseResponseModel.isError();

    }

    /**
     * Only the first entry of the reply's data is used; later entries are ignored.
     */
    private void handelcurrentvideo(WebRequest webRequest)
    {
        PatientCurentVideo appBaseResponseModel = webRequest.getResponsePojo(PatientCurentVideo.class);
        if(appBaseResponseModel ==null){
            return;
        }

        if(!appBaseResponseModel.isError()&&appBaseResponseModel.getData()!=null&&appBaseResponseModel.getData().size()>0)
        {
            videoplayresponse = appBaseResponseModel.getData().get(0);
            // The avatar shows only when provider data exists. Picasso shows img_place_holder
            // while the image loads and if the load fails. An empty avatar URL leaves the image
            // view with whatever drawable it already has.
            if (videoplayresponse!=null&&videoplayresponse.getProviderData() !=null)
            {
                img_provider_video.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(videoplayresponse.getProviderData().getAvatar()))
                {
                    Picasso.get()
                            .load(videoplayresponse.getProviderData().getAvatar())
                            .placeholder(R.drawable.img_place_holder) //this is optional the image to display while the url image is downloading
                            .error(R.drawable.img_place_holder)         //this is also optional if some error has occurred in downloading the image this image would be displayed
                            .into(img_provider_video);
                }

            }
            else
            {
                img_provider_video.setVisibility(View.GONE);
            }

            // The dialog opens by itself only for a non-empty URL whose is_seen equals "0",
            // ignoring case. Otherwise, the patient opens it by tapping the avatar.
            if (!TextUtils.isEmpty(videoplayresponse.getUrl())&&videoplayresponse.getIs_seen().equalsIgnoreCase("0"))
            {
                VideoPlayDialog();
            }

        }
        else
        {
            // When the reply is an error or has no data, the avatar is hidden and the server's
            // message is shown.
            img_provider_video.setVisibility(View.GONE);
            showErrorMsg(appBaseResponseModel.getMessage());
        }

    }

    private void handelcancelbooking(WebRequest webRequest) {
        AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if(appBaseResponseModel ==null){
            return;
        }

       // The server's message is shown in both branches. On success the bookings are requested
       // again, so the list rebuilds from the server's reply through handelupcoming.
       if(!appBaseResponseModel.isError())
       {
           showErrorMsg(appBaseResponseModel.getMessage());
           callUpcomingBooking();
       }
       else
       {
           showErrorMsg(appBaseResponseModel.getMessage());
       }

    }

    private void handelupcoming(WebRequest webRequest) {

        PtaMyAppointmentResposemodel appBaseResponseModel = webRequest.getResponsePojo(PtaMyAppointmentResposemodel.class);
        if(appBaseResponseModel ==null){
            return;
        }

        // When the response is an error or has no data, the list and adapter contents are cleared.
        if(!appBaseResponseModel.isError()&&appBaseResponseModel.getData()!=null&&appBaseResponseModel.getData().size()>0){



            if (list!=null&&list.size()>0) list.clear();
            // Only bookings that have not started yet are kept
            for (int i = 0; i <appBaseResponseModel.getData().size(); i++)
            {
                // getDatetime is treated as seconds: multiplying by 1000L in long arithmetic turns
                // it into milliseconds, so 1000 s becomes 1,000,000 ms. A booking whose time
                // equals the current time is still kept, because the test is >=.
                long eventtime = (appBaseResponseModel.getData().get(i).getDatetime()) * 1000L;
                if(eventtime>=System.currentTimeMillis()) list.add(appBaseResponseModel.getData().get(i));

            }

            bookignadapter.updateData(list);
        }
        else
        {
            list.clear();
            bookignadapter.updateData(list);
        }

    }

    private void hadnelslider(WebRequest webRequest) {
        HomeSilderResponseModel appBaseResponseModel = webRequest.getResponsePojo(HomeSilderResponseModel.class);
        if(appBaseResponseModel ==null){
            return;
        }

        if(!appBaseResponseModel.isError()&&appBaseResponseModel.getData()!=null){

            appBaseResponseModel.getData().size();


        }

    }


    /**
     * The pager gets a list holding one default SliderModel; the slider reply does not change this
     * list.
     */
    private void setupslider()
    {
        SliderModel model = new SliderModel();
        sliderlist.add(model);

        adapter = new ImagePagerAdapter(getActivity(),sliderlist);

        rv_BotPager.setAdapter(adapter);
    }

    private void hadndelepisodedetailsdata(WebRequest webRequest) {
        PatientCurrentEpiscodeResponseModel appBaseResponseModel = webRequest.getResponsePojo(PatientCurrentEpiscodeResponseModel.class);
        if(appBaseResponseModel ==null){
            return;
        }

        // Data that is present goes to setupdataUi. An error or missing data hides ll_phase, the
        // same as a failed request.
        if(!appBaseResponseModel.isError()&&appBaseResponseModel.getData()!=null){

            PatientCurrentEpiscodeResponseModel.DataBean data = appBaseResponseModel.getData();
            setupdataUi(data);
        }
        else
        {
            ll_phase.setVisibility(View.GONE);
        }


    }


    /**
     * Reached both from the avatar tap and from the automatic open in handelcurrentvideo. It does
     * nothing unless a video with a non-empty URL has been loaded.
     */
    private void VideoPlayDialog()
    {

        if (videoplayresponse!=null&&!TextUtils.isEmpty(videoplayresponse.getUrl()))
        {
            VideoPlayDialog dialognew = new VideoPlayDialog();
            dialognew.setData(videoplayresponse);
            dialognew.setOnDialogClick(new VideoPlayDialog.onDialogClick()
            {
                @Override
                public void OnClick(View v)
                {
                    // Closing the dialog through its click reports the video as seen; the report
                    // is sent after the dismiss.
                    if (dialognew!=null)  dialognew.dismiss();
                    callVideoSeenUpdateStatus();
                }
            });
            dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
        }
    }


    /**
     * Starts VideoActivity from the host activity and copies the extras when the bundle is not
     * null.
     */
    private void goToVideocallActivity(Bundle bundle)
    {
        Intent intent =new Intent(getActivity(),VideoActivity.class);
        if (bundle!=null) intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds and posts a local notification whose tap relaunches SplashActivity as the launcher
     * entry in a new task.
     */
    private void genrateNotiftion()
    {
        Intent intent = new Intent(getContext(), SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses request code 0 with FLAG_UPDATE_CURRENT, so a matching PendingIntent is reused and
        // its extras are replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The sound Uri uses the android.resource scheme with the app's own package name and a
        // fixed resource path.
        Uri  defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getActivity().getPackageName() + "/2131755012");
        String channel_id=getString(R.string.default_notification_channel_id);
        // The channel id comes from a string resource, and the same string names the channel
        // created below on Android 8 and later.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher_notification) //set icon for notification
                .setAutoCancel(true)
                .setChannelId(channel_id)
                .setSound(defaultSoundUri); //This sets the sound to play;
        builder.setContentTitle("test")                            //Set the title of Notification
                    .setContentText("testing notifiction");//the message to display.

            builder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(getResources().getColor(R.color.colorAccent));
            }

            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            // Android 8 and later need a channel before a notification can post. This one uses
            // high importance, lights, vibration, and the same sound with notification usage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                String name = getString(R.string.default_notification_channel_id);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(name, name, importance);
                mChannel.setLightColor(Color.GRAY);
                mChannel.enableLights(true);
                mChannel.setDescription("Uthealth app");
                mChannel.enableVibration(true);
                // The values alternate wait and vibrate durations in milliseconds, starting with a
                // 100 ms wait.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mChannel.setSound(defaultSoundUri,att);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
            // The id is always 0, so each new post replaces the previous notification from this
            // method.
            notificationManager.notify((int) 0, builder.build());

    }
}
