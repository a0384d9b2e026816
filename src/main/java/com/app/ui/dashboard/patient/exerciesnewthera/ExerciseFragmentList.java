/*
 * Shows the exercises of one set, fetched from the server, with the set name and an estimated
 * duration, and links to a video player, reminder and graph screens and the start of the set. The
 * set comes from newInstance, or from the JSON in the arguments if the field is empty when
 * initializeComponent runs. initializeComponent binds the views and sends the request. Its
 * response, with request id 122, refills exerciseList, which the adapter, the row click, the start
 * button and the time estimate all read. Until that response arrives the list is empty, so the
 * start button does nothing.
 */
package com.app.ui.dashboard.patient.exerciesnewthera;

import android.content.Intent;
import android.os.Bundle;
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
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.patient.exerciesnewthera.adapter.ExerciseListNewAdpter;
import com.app.ui.dashboard.patient.exercisereminder.ExerciseReminderFragment;
import com.app.ui.dashboard.patient.model.ExercieseDetailsModel;
import com.app.ui.dashboard.patient.model.response.ExerciseDetailsResponse;
import com.app.ui.dashboard.patient.model.response.ExerciseListModel;
import com.app.ui.dashboard.patient.model.response.ExerciseListnewModel;
import com.app.ui.dialogs.ViewExerciseDetailsDialog;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ExerciseFragmentList extends AppBaseFragment
{

    private RecyclerView list;
    TextView txt_title, txt_eastimate_time;

    /**
     * The single list instance is handed to the adapter, so clearing and refilling it in
     * handelexericsedetails changes what the adapter holds. Rows are looked up here by the
     * position stored in a view's tag.
     */
    ArrayList<ExerciseListModel.DataBean.ExercisesBean> exerciseList = new ArrayList<>();
    private ExerciseListNewAdpter exerciseListNewAdpter;
    ImageView img_reminder, img_graph;
    LinearLayout ll_start;
    /**
     * Holds the selected set. Its setid, episode_id, visit_id, execution and reminder values feed
     * the request, the icon alpha and every navigation in onClick.
     */
    ExerciseListnewModel.DataBean exercisesBean;

    /**
     * The set data is stored in a field, and in the fragment arguments for a recreation.
     */
    public static ExerciseFragmentList newInstance(ExerciseListnewModel.DataBean exercisesBean) {
        ExerciseFragmentList frag = new ExerciseFragmentList();
        frag.setdata(exercisesBean);
        Bundle args = new Bundle();
        // The bean is also stored as JSON so it can be rebuilt from the arguments if the fragment
        // is recreated through its no-arg constructor and the field is empty.
        args.putString("set", new Gson().toJson(exercisesBean));
        frag.setArguments(args);
        return frag;
    }

    private void setdata(ExerciseListnewModel.DataBean exercisesBean) {
        this.exercisesBean = exercisesBean;
    }

    public int getLayoutResourceId() {
        return R.layout.fragment_exercies_practice;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The field takes priority; the arguments are parsed only when setdata was never called on
        // this instance.
        if (exercisesBean == null && getArguments() != null) {
            exercisesBean = new Gson().fromJson(getArguments().getString("set"), ExerciseListnewModel.DataBean.class);
        }

        // getView() is used directly, so this must run after the fragment's view exists.
        list = (RecyclerView) getView().findViewById(R.id.list);
        txt_title = (TextView) getView().findViewById(R.id.txt_title);
        txt_eastimate_time = (TextView) getView().findViewById(R.id.txt_eastimate_time);
        img_reminder = (ImageView) getView().findViewById(R.id.img_reminder);
        img_graph = (ImageView) getView().findViewById(R.id.img_graph);
        ll_start = (LinearLayout) getView().findViewById(R.id.ll_start);

        img_reminder.setOnClickListener(this);
        img_graph.setOnClickListener(this);
        ll_start.setOnClickListener(this);

        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (exercisesBean != null) {
            // The user id is turned into a string and the episode id is sent empty. With no bean,
            // no request is sent and the list stays empty.
            callExericseDetails(getUserModel().getUserid() + "", exercisesBean.getSetnameid(), "");

            // A flag of "0" dims the icon. onClick ignores taps on the dimmed graph; the dimmed
            // reminder opens an empty form.
            if (exercisesBean.getExecution().equalsIgnoreCase("0")) {
                img_graph.setAlpha(0.5f);

            } else {
                img_graph.setAlpha(1f);

            }

            if (exercisesBean.getReminder().equalsIgnoreCase("0")) {
                img_reminder.setAlpha(0.5f);

            } else {
                img_reminder.setAlpha(1f);

            }
        }

        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // Only a tap on the row's video area does anything. The row index comes from the
                // view's tag, not from the position argument.
                if (v.getId() == R.id.ll_video) {
                    int position1 = (int) v.getTag();
                    String video = exerciseList.get(position1).getVideo();
                    // A row with a null or empty video opens nothing.
                    if(video!=null && !video.isEmpty()) {
                        Intent i = new Intent(getContext(), VideoPlayActvity.class);
                        i.putExtra("videourl",video);
                        startActivity(i);
                    }

                }

            }
        });


    }

    @Override
    public void onClick(View view) {

        // The graph tap returns early under the "0" flag that dimmed its icon in
        // initializeComponent. A dimmed reminder icon ("0": none yet) opens the form to add one.
        int i = view.getId();
        if (i == R.id.img_reminder) {
            ExerciseListModel.DataBean dataBean = new ExerciseListModel.DataBean();
            dataBean.setSetid(exercisesBean.getSetid());
            dataBean.setEpisodeid(exercisesBean.getEpisode_id());
            dataBean.setEpisode(exercisesBean.getEpisode());
            dataBean.setReminder(exercisesBean.getReminder());
            dataBean.setSetnameid(exercisesBean.getSetid() + "");
            dataBean.setVisit_id(exercisesBean.getEpisode_id() + "");

            ExerciseReminderFragment exerciseGraphFragment = new ExerciseReminderFragment();
            exerciseGraphFragment.setData(dataBean);
            ((PatientDashboardActivity) getActivity()).changeFragment(exerciseGraphFragment, true, false, 0, false);

        } else if (i == R.id.img_graph) {
            if (exercisesBean.getExecution().equalsIgnoreCase("0")) {
                return;
            }
            ExerciseListModel.DataBean dataBean = new ExerciseListModel.DataBean();
            dataBean.setSetid(exercisesBean.getSetid());
            dataBean.setEpisodeid(exercisesBean.getEpisode_id());
            dataBean.setEpisode(exercisesBean.getEpisode());
            dataBean.setReminder(exercisesBean.getReminder());
            // As for the reminder: setid is sent as setnameid and the episode id as visit_id.
            dataBean.setSetnameid(exercisesBean.getSetid() + "");
            dataBean.setVisit_id(exercisesBean.getEpisode_id() + "");

            ExerciseGraphFragment exerciseGraphFragment = new ExerciseGraphFragment();
            exerciseGraphFragment.setData(dataBean);
            ((PatientDashboardActivity) getActivity()).changeFragment(exerciseGraphFragment, true, false, 0, false);

        } else if (i == R.id.ll_start) {
            // The list of plan items is built from scratch on every tap. Each item copies one
            // exercise and takes setid, visit_id and episode_id from the selected set.
            if (exerciseList != null) {
                Log.e("setname", "==" + exercisesBean.getSetid());
                ArrayList<ExercieseDetailsModel.DateBean> dateBeans = new ArrayList<>();
                for (int j = 0; j < exerciseList.size(); j++) {
                    ExercieseDetailsModel.DateBean item = new ExercieseDetailsModel.DateBean();
                    item.setVideourl(exerciseList.get(j).getVideourl());
                    item.setTitle(exerciseList.get(j).getTitle());
                    item.setDesc(exerciseList.get(j).getDescription());
                    item.setReps(exerciseList.get(j).getReps());
                    item.setHold(exerciseList.get(j).getHold());
                    item.setCompletes(exerciseList.get(j).getComplete());
                    item.setPerform(exerciseList.get(j).getPerform());
                    item.setNumberoftimes(exerciseList.get(j).getTimes());
                    item.setSetid(exercisesBean.getSetid());
                    item.setVisitid(exercisesBean.getVisit_id());
                    item.setEpisode_id(exercisesBean.getEpisode_id());
                    item.setImages(exerciseList.get(j).getImages());
                    // setVideourl runs twice for each item; the getVideo value set here replaces
                    // the getVideourl value set above.
                    item.setVideourl(exerciseList.get(j).getVideo());
                    dateBeans.add(item);
                }
                // With no exercises loaded there is nothing to start, so no navigation happens.
                if (dateBeans.size() == 0) {
                    return;
                }

                FragmentExerciesPlanType fragmentExerciesPlanType = new FragmentExerciesPlanType();
                fragmentExerciesPlanType.SetData(dateBeans);
                ((PatientDashboardActivity) getActivity()).changeFragment(fragmentExerciesPlanType, true, false, 0, false);

            }
        }
    }

    private void showExerciseDetails(ExerciseListModel.DataBean.ExercisesBean dataBean) {
        ViewExerciseDetailsDialog viewExerciseDetailsDialog = new ViewExerciseDetailsDialog();
        viewExerciseDetailsDialog.setData(getActivity(), dataBean);
        viewExerciseDetailsDialog.setOnDialogClick(new ViewExerciseDetailsDialog.onDialogClick() {
            @Override
            public void OnClick(View v) {

            }
        });
        viewExerciseDetailsDialog.show(getFragmentManager(), viewExerciseDetailsDialog.getClass().getSimpleName());
    }

    /**
     * Adds up seconds per exercise: reps×3×sets with no hold, or reps×(hold+7)×sets with a hold.
     * Each exercise also adds 10 per extra set and 10 before the next exercise, and the total adds
     * 30 per set. Example: ("NoHold", "10", "2") then ("5 sec", "10 reps", "3"): 60+10, then 10,
     * then 10×12×3+20=380, giving 460, plus 5×30, for 610.
     */
    private void setEastimateTime() {
        try {
            if (exercisesBean != null) {
                int eastimatetime = 0;
                int totalcompletes = 0;
                for (int i = 0; i < exerciseList.size(); i++) {
                    int complete;
                    // All of these spellings count as no hold and use the fixed 3 seconds per rep.
                    if (exerciseList.get(i).getHold().equalsIgnoreCase("NoHold") || exerciseList.get(i).getHold().equalsIgnoreCase("No Hold") || exerciseList.get(i).getHold().equalsIgnoreCase("0")|| exerciseList.get(i).getHold().equalsIgnoreCase("0sec")|| exerciseList.get(i).getHold().equalsIgnoreCase("0 sec")) {
                        // Non-digits are stripped, so "10 reps" becomes 10. In this branch an
                        // empty reps or complete value fails to parse, and the catch below leaves
                        // the estimate text as it was.
                        int reptime = Integer.parseInt(exerciseList.get(i).getReps().replaceAll("[\\D]", ""));
                        complete = Integer.parseInt(exerciseList.get(i).getComplete().replaceAll("[\\D]", ""));
                        eastimatetime = eastimatetime + (reptime * 3 * complete);

                    } else {
                        int holdtime = 0;
                        if (!TextUtils.isEmpty(exerciseList.get(i).getHold())) {
                            holdtime = Integer.parseInt(exerciseList.get(i).getHold().replaceAll("[\\D]", ""));
                        }
                        holdtime = holdtime + 7; // for move to next position
                        int reptime = 0;
                        if (!TextUtils.isEmpty(exerciseList.get(i).getReps())) {
                            reptime = Integer.parseInt(exerciseList.get(i).getReps().replaceAll("[\\D]", ""));
                        }
                        if (!TextUtils.isEmpty(exerciseList.get(i).getComplete())) {
                            complete = Integer.parseInt(exerciseList.get(i).getComplete().replaceAll("[\\D]", ""));
                        } else {
                            complete = 0;
                        }

                        eastimatetime = eastimatetime + (reptime * holdtime * complete);
                    }
                    eastimatetime = eastimatetime + (Math.max(complete - 1, 0) * 10);   // time between set
                    totalcompletes = totalcompletes + complete;
                    if (i != exerciseList.size() - 1) {
                        eastimatetime = eastimatetime + 10;   // time between exercise
                    }

                }

                eastimatetime = eastimatetime + (totalcompletes * 30);   // rest after completing one repetion
                Log.e("eastimatetime", "" + eastimatetime);
                txt_eastimate_time.setText("Estimated Time : " + getDurationString(eastimatetime));


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The argument is read as seconds, split into hours, minutes and leftover seconds. Leftover
     * seconds are never shown exactly: 1–45 show as 30 sec, 46–59 round the minutes up, and 0
     * shows 00. Example: 610 gives 10 min and 10 sec, so the result is "10 mins 30 sec".
     */
    private String getDurationString(int minutes) {

        String finaltime;
        int hours = minutes / 3600;
        int min = (minutes % 3600) / 60;
        int sec = minutes % 60;
        int totalhr = 00;
        int tottalmin = 00;
        int total = 00;
        if (sec != 0) {
            if (sec <= 45) {
                total = 30;
            } else if (sec > 45) {
                total = 00;
                min++;
                // Rounding up from 59 minutes carries into the hour, so 3599 seconds gives 1 hr 0
                // mins.
                if (min == 60) {
                    min = 0;
                    hours++;
                }

            }
        }

        // Seconds are shown only below one hour. From one hour up, only hours and minutes appear,
        // so 3665 gives "1hr  1 mins ".
        if (hours == 00) {
            tottalmin = min;
            finaltime = twoDigitString(tottalmin) + " mins " + twoDigitString(total) + " sec";
        } else {
            tottalmin = min;
            totalhr = hours;
            finaltime = twoDigitString(totalhr) + "hr  " + twoDigitString(tottalmin) + " mins ";
        }
        return finaltime;
    }

    /**
     * Only zero is padded, to "00". Any other single digit comes back without padding, so 5 gives
     * "5".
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
     * If there is no request helper, nothing is sent and no progress bar is shown.
     */
    private void callExericseDetails(String patient_id, String set_name_id, String episodeid) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getMyExerciseGridData(patient_id, set_name_id, episodeid, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 response returns without any message, after the progress bar has been dismissed.
        if (webRequest.getResponseCode() == 401) { //unauthorized
            return;
        }
        if (webRequest.checkSuccess()) {

            // The exercise list request is the only one handled. A successful response with any
            // other id is ignored.
            if (webRequest.getWebRequestId() == 122) {
                handelexericsedetails(webRequest);
            }
        } else {
            // A failed request shows the server's error text only if that text passes
            // isValidString.
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
                showErrorMsg(webRequest.getErrorMessageFromResponse());
            }
        }
    }

    private void handelexericsedetails(WebRequest webRequest) {
        ExerciseDetailsResponse exerciseDetailsResponse = webRequest.getResponsePojo(ExerciseDetailsResponse.class);
        // An error flag, null data or an empty list all count as failure. In each case the
        // exercises already shown are kept.
        if (exerciseDetailsResponse.isError() || exerciseDetailsResponse.getData() == null || exerciseDetailsResponse.getData().size() <= 0) {

            // No toast is shown while the activity is finishing.
            if (isFinishing()) {
                return;
            }
            showCustomToast(exerciseDetailsResponse.getMessage());
        } else {

            // Each successful response replaces what is already listed.
            exerciseList.clear();
            exerciseList.addAll(exerciseDetailsResponse.getData());

            setUiData();
        }
    }

    private void setUiData() {

        txt_title.setText(exercisesBean.getSetname());
        // A new adapter is built on every successful response. The title and the estimate are set
        // again from the bean and the refilled list.
        exerciseListNewAdpter = new ExerciseListNewAdpter(getActivity(), exerciseList);
        list.setAdapter(exerciseListNewAdpter);
        setEastimateTime();
    }


}
