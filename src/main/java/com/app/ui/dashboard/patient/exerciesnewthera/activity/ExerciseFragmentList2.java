/*
 * Shows one exercise set for a patient: it asks the server for the set's exercises, lists them and
 * shows an estimated total time. newInstance stores the set bean and patient id in fields, and
 * initializeComponent reads them to wire the views, dim the graph and reminder icons from the
 * bean's flags and send the request. The reply arrives in onWebRequestResponse, whose handler
 * refills the shared exerciseList, builds the adapter over it and computes the time label. Taps on
 * the icons open graph or reminder screens built from data copied out of the set bean, the start
 * view turns the list into plan entries, and a tap on a row's video view plays that exercise's
 * video.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseActivity;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.patient.exerciesnewthera.ExerciseGraphFragment;
import com.app.ui.dashboard.patient.exerciesnewthera.FragmentExerciesPlanType;
import com.app.ui.dashboard.patient.exerciesnewthera.adapter.ExerciseListNewAdpter;
import com.app.ui.dashboard.patient.exercisereminder.ExerciseReminderFragment;
import com.app.ui.dashboard.patient.model.ExercieseDetailsModel;
import com.app.ui.dashboard.patient.model.response.ExerciseDetailsResponse;
import com.app.ui.dashboard.patient.model.response.ExerciseListModel;
import com.app.ui.dashboard.patient.model.response.ExerciseListnewModel;
import com.app.ui.dialogs.ViewExerciseDetailsDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ExerciseFragmentList2 extends AppBaseFragment {
    private RecyclerView list;
    /**
     * Set chosen by the caller; when null no request is sent and taps on the graph and reminder
     * icons do nothing.
     */
    ExerciseListnewModel.DataBean exercisesBean;

    /**
     * One list instance read by the adapter, the item clicks, the start action and the time
     * estimate; responses clear and refill it in place and never reassign it.
     */
    ArrayList<ExerciseListModel.DataBean.ExercisesBean> exerciseList = new ArrayList<>();
    private ExerciseListNewAdpter exerciseListNewAdpter;
    TextView txt_title,txt_eastimate_time;
    ImageView img_reminder,img_graph;
    LinearLayout ll_start;
    String patientid="";

    /**
     * The arguments go into plain fields, not a Bundle, and initializeComponent reads them, so
     * they must be set before the fragment's view is set up.
     */
    public static ExerciseFragmentList2 newInstance(ExerciseListnewModel.DataBean setnameid,String patientid) {
        ExerciseFragmentList2 fragment = new ExerciseFragmentList2();
        fragment.setdata(setnameid,patientid);
        return fragment;
    }

    private void setdata(ExerciseListnewModel.DataBean exercisesBean,String patientid) {
        this.exercisesBean=exercisesBean;
        this.patientid=patientid;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_exercies_practice;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Views are looked up through getView(), so this needs the fragment's view to exist
        // already.
        list=getView().findViewById(R.id.list);
        txt_title=getView().findViewById(R.id.txt_title);
        txt_eastimate_time=getView().findViewById(R.id.txt_eastimate_time);
        img_reminder=getView().findViewById(R.id.img_reminder);
        img_graph=getView().findViewById(R.id.img_graph);
        ll_start=getView().findViewById(R.id.ll_start);

        img_reminder.setOnClickListener(this);
        img_graph.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        updateViewVisibitity(ll_start,View.GONE);

        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (exercisesBean!=null){
            // Passes the patient id, then the set-name id, then an empty string, in that order, as
            // the three request arguments.
            callExericseDetails(patientid + "",exercisesBean.getSetnameid(),"");

            // A flag of "0" dims the icon to half opacity, and onClick ignores taps on it in that
            // case, so the look matches the action; any other value shows it at full opacity.
            if (exercisesBean.getExecution().equalsIgnoreCase("0")){
                img_graph.setAlpha(0.5f);
            }else {
                img_graph.setAlpha(1f);
            }

            if (exercisesBean.getReminder().equalsIgnoreCase("0")){
                img_reminder.setAlpha(0.5f);
            }else {
                img_reminder.setAlpha(1f);
            }
        }

        ItemClickSupport.addTo(list)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        if (v.getId() == R.id.ll_video){
                            // The row index comes from the tag on the clicked view, not from the
                            // position argument, so that tag must hold an Integer index into
                            // exerciseList or the cast fails.
                            int pos = (int) v.getTag();

                            String videourl=exerciseList.get(pos).getVideourl();
                            // Rows with a null or empty video URL do nothing.
                            if (videourl!=null&&!videourl.isEmpty()){
                                Intent intent=new Intent(getContext(), VideoPlayActvity.class);
                                intent.putExtra("videourl",videourl);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_graph:
                // Only a set whose execution flag is not "0" opens the graph screen; otherwise the
                // tap is ignored.
                if (exercisesBean==null||exercisesBean.getExecution().equalsIgnoreCase("0")){

                }else {
                    // Copies the set bean into the model type the graph screen takes; the set-name
                    // id is filled from the set id and the visit id from the episode id, both
                    // turned into strings.
                    ExerciseListModel.DataBean dataBean=new ExerciseListModel.DataBean();
                    dataBean.setSetid(exercisesBean.getSetid());
                    dataBean.setEpisodeid(exercisesBean.getEpisode_id());
                    dataBean.setEpisode(exercisesBean.getEpisode());
                    dataBean.setReminder(exercisesBean.getReminder());
                    dataBean.setSetnameid(exercisesBean.getSetid()+"");
                    dataBean.setVisit_id(exercisesBean.getEpisode_id()+"");

                    ExerciseGraphFragment exerciseGraphFragment = new ExerciseGraphFragment();
                    exerciseGraphFragment.setData(dataBean);
                    ((AppBaseActivity) getActivity()).changeFragment(exerciseGraphFragment,true,false,0,false);
                }
                break;

            case R.id.img_reminder:
                if (exercisesBean==null||exercisesBean.getReminder().equalsIgnoreCase("0")){

                }else {
                    // Same copy as in the graph branch, handed to the reminder screen instead.
                    ExerciseListModel.DataBean dataBean=new ExerciseListModel.DataBean();
                    dataBean.setSetid(exercisesBean.getSetid());
                    dataBean.setEpisodeid(exercisesBean.getEpisode_id());
                    dataBean.setEpisode(exercisesBean.getEpisode());
                    dataBean.setReminder(exercisesBean.getReminder());
                    dataBean.setSetnameid(exercisesBean.getSetid()+"");
                    dataBean.setVisit_id(exercisesBean.getEpisode_id()+"");

                    ExerciseReminderFragment exerciseReminderFragment = new ExerciseReminderFragment();
                    exerciseReminderFragment.setData(dataBean);
                    ((AppBaseActivity) getActivity()).changeFragment(exerciseReminderFragment,true,false,0,false);
                }
                break;

            case R.id.ll_start:
                if (exerciseList!=null){
                    Log.e("setname","=="+exercisesBean.getSetnameid());
                    // Each exercise becomes one plan entry carrying its own fields plus the
                    // set-name, visit and episode ids taken from the set bean.
                    ArrayList<ExercieseDetailsModel.DateBean> dateBeanArrayList=new ArrayList<>();
                    for (int i=0;i<exerciseList.size();i++){
                        ExercieseDetailsModel.DateBean dateBean=new ExercieseDetailsModel.DateBean();
                        dateBean.setVideourl(exerciseList.get(i).getVideourl());
                        dateBean.setTitle(exerciseList.get(i).getTitle());
                        dateBean.setDesc(exerciseList.get(i).getDescription());
                        dateBean.setReps(exerciseList.get(i).getReps());
                        dateBean.setHold(exerciseList.get(i).getHold());
                        dateBean.setCompletes(exerciseList.get(i).getComplete());
                        dateBean.setPerform(exerciseList.get(i).getPerform());
                        dateBean.setNumberoftimes(exerciseList.get(i).getTimes());
                        dateBean.setSetid(exercisesBean.getSetnameid());
                        dateBean.setVisitid(exercisesBean.getVisit_id());
                        dateBean.setEpisode_id(exercisesBean.getEpisode_id());
                        dateBean.setImages(exerciseList.get(i).getImages());

                        // This second assignment replaces the URL taken from getVideourl, so the
                        // entry keeps getVideo's value.
                        dateBean.setVideourl(exerciseList.get(i).getVideo());

                        dateBeanArrayList.add(dateBean);
                    }
                    // An empty list opens nothing.
                    if (dateBeanArrayList.size()==0){

                    }else {
                        FragmentExerciesPlanType fragmentExerciesPlan = new FragmentExerciesPlanType();
                        fragmentExerciesPlan.SetData(dateBeanArrayList);
                        ((AppBaseActivity) getActivity()).changeFragment(fragmentExerciesPlan,true,false,0,false);
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Shows one exercise in a details dialog whose click callback does nothing.
     */
    private void showExerciseDetails(ExerciseListModel.DataBean.ExercisesBean exercisesBean) {
        ViewExerciseDetailsDialog displayPopupDialog = new ViewExerciseDetailsDialog();
        displayPopupDialog.setData(getActivity(),exercisesBean);
        displayPopupDialog.setOnDialogClick(new ViewExerciseDetailsDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {

            }
        });
        displayPopupDialog.show(getFragmentManager(),displayPopupDialog.getClass().getSimpleName());
    }


    /**
     * Adds up an estimated number of seconds over exerciseList and writes it to the time label;
     * only the digits of the reps, sets and hold text are used, so "3 sets" reads as 3.
     */
    private void setEastimateTime(){

        try {
            if (exercisesBean!=null){
                int totaltimelines=0;
                int sets=0;
                int sets_rest_in_seconds=10;
                int set_pause_in_seconds=30;
                for (int i=0; i < exerciseList.size();i++){

                    // Any of these five spellings, compared ignoring case, counts as no hold, and
                    // each repetition is then timed at 3 seconds.
                    if (exerciseList.get(i).getHold().equalsIgnoreCase("NoHold")||exerciseList.get(i).getHold().equalsIgnoreCase("No Hold")||exerciseList.get(i).getHold().equalsIgnoreCase("0")||exerciseList.get(i).getHold().equalsIgnoreCase("0sec")||exerciseList.get(i).getHold().equalsIgnoreCase("0 sec")){

                        // without hold, each repetition counts as 3 seconds
                        int repetations= Integer.parseInt(exerciseList.get(i).getReps().replaceAll("[\\D]", ""));
                        int sets2= Integer.parseInt(exerciseList.get(i).getComplete().replaceAll("[\\D]", ""));
                        int hold=3;
                        int timeline = repetations * hold * sets2;

                        // Between the sets of one exercise, sets minus one rests of 10 s are
                        // added; Math.max stops a zero set count from adding a negative rest.
                        totaltimelines=totaltimelines+timeline +Math.max(sets2-1,0)*sets_rest_in_seconds;
                        sets=sets+sets2;

                    }else {

                        int hold=0;
                        int repetations=0;
                        int sets2=0;
                        int timeline=0;


                        // Empty text leaves the value at 0, so an empty reps or sets field makes
                        // this exercise's timeline 0.
                        if (!TextUtils.isEmpty(exerciseList.get(i).getHold())){
                            hold= Integer.parseInt(exerciseList.get(i).getHold().replaceAll("[\\D]", ""));
                        }

                        if (!TextUtils.isEmpty(exerciseList.get(i).getReps())){
                            repetations= Integer.parseInt(exerciseList.get(i).getReps().replaceAll("[\\D]", ""));
                        }

                        if (!TextUtils.isEmpty(exerciseList.get(i).getComplete())){
                            sets2= Integer.parseInt(exerciseList.get(i).getComplete().replaceAll("[\\D]", ""));
                        }

                        // Each repetition takes the hold seconds plus 7; for example, hold "5
                        // sec", 8 reps and 2 sets give 8*12*2=192, plus one 10 s rest, 202.
                        hold=hold+7;

                        timeline = repetations * hold * sets2;

                        totaltimelines=totaltimelines+timeline +Math.max(sets2-1,0)*sets_rest_in_seconds;
                        sets=sets+sets2;
                    }

                    // A 10 s rest separates consecutive exercises, with none after the last one.
                    if (i!=(exerciseList.size()-1)){
                        totaltimelines=totaltimelines+sets_rest_in_seconds;
                    }
                }

                // Adds a 30 s pause for every set across all exercises. Example: a no-hold
                // exercise with 10 reps and 3 sets (90+20=110), then the 202 s one above, gives
                // 110+10+202=322, plus 5*30=150, so 472 s, which shows as "8 mins 00 sec".
                totaltimelines=totaltimelines+(sets*set_pause_in_seconds);

                Log.e("eastimatetime",""+(totaltimelines));
                txt_eastimate_time.setText("Estimated Time : "+getDurationString(totaltimelines));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Rounds the remainder to a half or whole minute. A nonzero remainder of 45 s or less shows as
     * 30, and above 45 it adds a minute. For example, 470 s is 7 min 50 s and shows as "8 mins 00
     * sec". 125 s shows as "2 mins 30 sec". 3599 s rounds up into the next hour, "1hr  00 mins ".
     */
    private String getDurationString(int seconds) {

        // Hours are not wrapped at 24, so long totals show as many hours.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        if (seconds!=0){
            if (seconds<=45){
                seconds=30;
            }else if (seconds>45){
                minutes=minutes+1;
                seconds=0;
                if (minutes==60){
                    minutes=0;
                    hours++;
                }
            }
        }else {
            seconds=0;
        }

        // Once at least one hour is reached, seconds are left out of the text.
        if (hours==0){
            return twoDigitString(minutes) + " mins " + twoDigitString(seconds)+" sec";
        }else{
            return twoDigitString(hours) + "hr  " + twoDigitString(minutes) + " mins ";
        }
    }

    /**
     * Zero gives "00", and every other value comes back as its plain decimal, so 8 prints as "8".
     */
    private String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "" + number;
        }
        return String.valueOf(number);
    }



    /**
     * Shows the progress bar and sends the request with this fragment as the callback; without a
     * web request helper nothing is sent and no progress bar appears.
     */
    private void callExericseDetails(String exerciseid, String episodeid, String patient_id) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getMyExerciseGridData(exerciseid,episodeid,patient_id,this);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The progress bar is dismissed for every response, before the status is checked, and the
        // superclass handler has already run.
        dismissProgressBar();
        final int status = webRequest.getResponseCode();
        // A 401 status is ignored here.
        if (status == 401) {

        } else if (webRequest.checkSuccess()) {
            int requestId = webRequest.getWebRequestId();
            // Only responses with request id 122 go to the exercise handler; other successful
            // requests are ignored.
            if (requestId==122){
                handelexericsedetails(webRequest);
            }
        }else {
            String errorMessage = webRequest.getErrorMessageFromResponse();
            // The error toast is shown only for a valid message and only while the screen is not
            // finishing.
            if (isValidString(errorMessage) && !isFinishing()) {
                showCustomToast(errorMessage);
            }
        }
    }

    private void handelexericsedetails(WebRequest webRequest) {

        // A server error and an empty data list both show the server's message, skipped if the
        // screen is finishing; only a non-empty list replaces the current one.
        ExerciseDetailsResponse exerciseListResponse = webRequest.getResponsePojo(ExerciseDetailsResponse.class);
        if (!exerciseListResponse.isError()){

            if (exerciseListResponse.getData()!=null&&exerciseListResponse.getData().size()>0){
                // Each successful response replaces the list already shown.
                exerciseList.clear();
                exerciseList.addAll(exerciseListResponse.getData());
                setUiData();
            }else {
                if (isFinishing()) {
                    return;
                }
                showCustomToast(exerciseListResponse.getMessage());
            }
        }else {
            if (isFinishing()){
                return;
            }
            showCustomToast(exerciseListResponse.getMessage());
        }
    }

    /**
     * Needs exercisesBean to be non-null; each call builds a new adapter over the shared list and
     * then recomputes the estimate from that same list.
     */
    private void setUiData(){
        txt_title.setText(exercisesBean.getSetname());
        exerciseListNewAdpter = new ExerciseListNewAdpter(getActivity(), exerciseList);
        list.setAdapter(exerciseListNewAdpter);

        setEastimateTime();
    }
}
