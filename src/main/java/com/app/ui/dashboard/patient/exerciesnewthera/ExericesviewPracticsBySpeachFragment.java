/*
 * Runs a voice-guided, timed exercise session over a list of exercises handed in through SetData,
 * then opens a feedback screen when the last exercise ends. Each exercise starts with a spoken
 * Ready/Set/Go chain posted one second apart on a shared Handler. A CountDownTimer then either
 * cues MOVE/HOLD/MOVE for held exercises or shows a mm:ss countdown. Each finished set reports
 * progress to the server, rests and repeats until all sets are done, then a ten-second countdown
 * leads to the next exercise. Pausing cancels the timer and remembers the remaining milliseconds
 * and timer kind, and the server reply to each save supplies the ids that later saves and the
 * feedback screen reuse.
 */
package com.app.ui.dashboard.patient.exerciesnewthera;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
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
import com.app.database.ExerciesModeldb;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.patient.exerciesnewthera.adapter.ExercisePraticesSpeachAdapter;
import com.app.ui.dashboard.patient.model.ExerciesDetailsApiModel;
import com.app.ui.dashboard.patient.model.ExercieseDetailsModel;
import com.app.ui.dashboard.patient.model.response.SaveExerciseExecutionModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.MediaplayerHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExericesviewPracticsBySpeachFragment extends AppBaseFragment implements TextToSpeech.OnInitListener {

    TextView txt_title, txt_set, txt_timer, txt_next_timer;
    RecyclerView recyclerView;
    ImageView img_next, img_previous, img_toggle;
    ExercisePraticesSpeachAdapter exercisePraticesSpeachAdapter;
    LinearLayout ll_timelayout;

    private TextToSpeech tts;
    String userid = "";
    /**
     * Exercises to run, in order. SetData replaces this list and initializeComponent reads it, so
     * SetData must come first, and the list needs at least one entry because setAdapterData(0)
     * reads index 0.
     */
    private ArrayList<ExercieseDetailsModel.DateBean> exercieslist = new ArrayList<>();
    List<String> images = new ArrayList<>();

    /**
     * currentpos indexes exercieslist; currentset runs from 1 up to total_set for the exercise in
     * progress, and both set counters go back to 0 once its sets are done.
     */
    int currentpos = 0, currentset = 0, total_set = 0;
    /**
     * timer is the length in ms of one set, computed in setExerciesData and reused for every later
     * set of the same exercise; timerafterPause is the remaining ms from the latest tick, used to
     * resume after a pause.
     */
    long timer, timerafterPause;
    /**
     * Digits-only hold seconds, or "0" when the exercise has no hold; it decides which timer style
     * runs.
     */
    String hold = "";
    CountDownTimer timercounter;
    CountDownTimer nextTimer;
    Handler handler = new Handler();
    boolean ispause = false;
    MediaplayerHandler mediaplayerHandler;
    /**
     * Which timer ticked last ("callTime" or "callTime2"), cleared in onFinish and
     * cancelPendingSteps; callPause reads it to pick the timer to restart.
     */
    String type = "";
    /**
     * Captured when the fragment object is created; sent with every save and passed to the
     * feedback screen as the session start.
     */
    String start_time = "" + System.currentTimeMillis();
    ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean> oldquest;
    String total_repetion = "";
    String set_id = "";
    String visit_id = "";
    String set_name = "";
    String exercise_id = "";
    String exercise_name = "";
    /**
     * Running count of reps finished across all sets and exercises, reported as the completed
     * count on every save.
     */
    int count_set_update = 0;
    /**
     * Stay "0" until a save response carries ids; from then on every save and the feedback screen
     * use the returned values.
     */
    String exeid = "0", exesetid = "0";

    PowerManager pm;
    PowerManager.WakeLock wl = null;

    /**
     * Stores the given references as they are; the same lists are later passed on to the feedback
     * fragment.
     */
    public void SetData(ArrayList<ExercieseDetailsModel.DateBean> exercieslist, ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean> oldquest) {
        this.exercieslist = exercieslist;
        this.oldquest = oldquest;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recyclerView = getView().findViewById(R.id.list);
        txt_title = getView().findViewById(R.id.txt_title);
        txt_set = getView().findViewById(R.id.txt_set);
        txt_timer = getView().findViewById(R.id.txt_timer);
        img_next = getView().findViewById(R.id.img_next);
        img_toggle = getView().findViewById(R.id.img_toggle);
        img_previous = getView().findViewById(R.id.img_previous);

        ll_timelayout = getView().findViewById(R.id.ll_timelayout);
        txt_next_timer = getView().findViewById(R.id.txt_next_timer);

        img_next.setOnClickListener(this);
        img_previous.setOnClickListener(this);
        img_toggle.setOnClickListener(this);
        // The engine initialises asynchronously and reports to onInit on this fragment; the first
        // spoken cue is only posted one second later.
        tts = new TextToSpeech(getActivity(), this);

        pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // Keeps the screen on, dimmed, for the whole session; onDestroyView releases it.
            wl = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            wl.acquire();
        }

        mediaplayerHandler = MediaplayerHandler.getInstance(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty image list; setAdapterData later pushes the current
        // exercise's images into it.
        exercisePraticesSpeachAdapter = new ExercisePraticesSpeachAdapter(getActivity(), images);
        recyclerView.setAdapter(exercisePraticesSpeachAdapter);

        // Total reps and the first save happen before the spoken countdown. setAdapterData(0) runs
        // at once, so the first exercise's title and images show during Ready/Set/Go.
        getTotalRepation();
        callReadySpeak();

        setAdapterData(0);

    }

    /**
     * Sums reps × sets over all exercises into total_repetion and sends the first progress save.
     * Unit words are stripped before parsing: "10 Reps" and "3 sets" give 10 × 3 = 30, and a
     * second entry of "5 reps" × "2 sets" makes 40. set_id, exercise_id and visit_id keep the
     * values of the last entry read. If any value fails to parse, the exception is caught,
     * total_repetion stays "" and no save is sent.
     */
    private void getTotalRepation() {

        try {
            int final_reps = 0;
            if (exercieslist != null && exercieslist.size() > 0) {
                for (int i = 0; i < exercieslist.size(); i++) {
                    set_id = exercieslist.get(i).getSetid();
                    set_name = exercieslist.get(i).getVisitid();
                    exercise_id = exercieslist.get(i).getEpisode_id();
                    exercise_name = exercieslist.get(i).getEpisode_id();
                    visit_id = exercieslist.get(i).getVisitid();
                    String reps1 = exercieslist.get(i).getReps();
                    String sets = exercieslist.get(i).getCompletes();

                    if (reps1.contains("Reps")) {
                        reps1 = reps1.replace("Reps", "").trim();
                    }
                    if (reps1.contains("reps")) {
                        reps1 = reps1.replace("reps", "").trim();
                    }
                    // Only " rep" with its leading space is removed, so "10 rep" becomes "10".
                    if (reps1.contains("rep")) {
                        reps1 = reps1.replace(" rep", "").trim();
                    }
                    if (reps1.contains("Rep")) {
                        reps1 = reps1.replace("Rep", "").trim();
                    }
                    if (reps1.contains("Reps")) {
                        reps1 = reps1.replace("Reps", "").trim();
                    }
                    if (reps1.contains("reps")) {
                        reps1 = reps1.replace("reps", "").trim();
                    }
                    if (reps1.contains("Times")) {
                        reps1 = reps1.replace("Times", "").trim();
                    }
                    if (reps1.contains("Time")) {
                        reps1 = reps1.replace("Time", "").trim();
                    }

                    if (sets.contains("sets")) {
                        sets = sets.replace("sets", "").trim();
                    }
                    if (sets.contains("set")) {
                        sets = sets.replace(" set", "").trim();
                    }
                    if (sets.contains("Set")) {
                        sets = sets.replace("Set", "").trim();
                    }

                    final_reps = final_reps + (Integer.parseInt(reps1) * Integer.parseInt(sets));

                }
            }

            total_repetion = "" + final_reps;
            Log.e("final_reps", "" + final_reps);
            ExerciesModeldb exerciesModeldb = new ExerciesModeldb();
            exerciesModeldb.setSet_id(set_id);
            exerciesModeldb.setSet_name(set_name);
            exerciesModeldb.setExercise_id(exercise_id);
            exerciesModeldb.setExercise_name(exercise_id);
            exerciesModeldb.setExercise_answer("no");
            exerciesModeldb.setTotal_repetation("" + final_reps);
            exerciesModeldb.setCreated_repetation("0");
            exerciesModeldb.setStart_time(start_time);
            exerciesModeldb.setEnd_time(start_time);
            // First report goes out with count_set_update at 0 and exeid/exesetid still "0"; its
            // reply fills in the server ids.
            saveExeriseExecution();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("starttime", start_time);

    }

    /**
     * First step of the start chain. Each step posts the next one on handler after 1000 ms,
     * showing READY, SET and GO and then starting the timer, so the timer begins about four
     * seconds after this call. cancelPendingSteps can remove any step still queued.
     */
    private void callReadySpeak() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("READY");
                seakOutText("Ready");
                callReady();
            }
        }, 1000);
    }

    private void callReady() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("SET");
                callSet();
                seakOutText("SET");

            }
        }, 1000);
    }

    private void callSet() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tick sound starts at GO and stops when saveExeriseExecution runs at the end
                // of the set, or on pause.
                PlayTikTokSound();
                txt_timer.setText("GO");
                callgo();
                seakOutText("GO");

            }
        }, 1000);
    }

    private void callgo() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callstartExercies();
            }
        }, 1000);
    }

    /**
     * With a null or empty list the chain ends here and no timer starts.
     */
    private void callstartExercies() {
        if (exercieslist != null && exercieslist.size() > 0) {
            setExerciesData();
        }
    }

    /**
     * Reads the current exercise, reduces reps, sets and hold to digit strings, sets currentset to
     * 1 and picks the timer. Example: "10 Reps" with hold "5 seconds" gives 10 × (5000 + 7000) =
     * 120000 ms via callTime2; with "No Hold" it gives 10 × 3000 = 30000 ms via callTime.
     */
    private void setExerciesData() {
        if (exercieslist != null && exercieslist.size() > 0) {
            ExercieseDetailsModel.DateBean dateBean = exercieslist.get(currentpos);
            hold = dateBean.getHold();
            // The \D pattern keeps only digits, so "10 Reps" becomes "10". Reps with no digits
            // fall back to "0", which gives a zero-length timer.
            String reps = dateBean.getReps().replaceAll("[\\D]", "");
            String set = dateBean.getCompletes().replaceAll("[\\D]", "");
            if (TextUtils.isEmpty(reps)) {
                reps = "0";
            }
            // Only these three spellings count as no hold; anything else keeps only its digits,
            // e.g. "5 sec" becomes "5".
            if (dateBean.getHold().equalsIgnoreCase("NoHold") || dateBean.getHold().equalsIgnoreCase("No Hold") || dateBean.getHold().equalsIgnoreCase("0")) {
                hold = "0";
            } else {
                hold = dateBean.getHold().replaceAll("[\\D]", "");
            }

            if (hold.contains("minutes")) {
                hold = hold.replace("minutes", "");
                hold = hold.trim();
            }
            if (hold.contains("seconds")) {
                hold = hold.replace("seconds", "");
                hold = hold.trim();
            }
            if (hold.contains("second")) {
                hold = hold.replace("second", "");
                hold = hold.trim();
            }
            if (hold.contains("sec")) {
                hold = hold.replace("sec", "");
                hold = hold.trim();
            }
            if (hold.contains("Time")) {
                hold = hold.replace("Time", "");
                hold = hold.trim();
            }
            if (hold.contains("Times")) {
                hold = hold.replace("Times", "");
                hold = hold.trim();
            }
            if (hold.equalsIgnoreCase("NoHold")) {
                hold = "0";
            }

            if (set.contains("sets")) {
                set = set.replace("sets", "").trim();
            }
            if (set.contains("set")) {
                set = set.replace(" set", "").trim();
            }
            if (set.contains("Set")) {
                set = set.replace("Set", "").trim();
            }

            int holds = Integer.parseInt(hold);
            int reps1 = Integer.parseInt(reps);
            int sets = Integer.parseInt(set);
            total_set = sets;

            Log.e("hold", "" + hold);
            Log.e("reps", "" + reps1);
            Log.e("set", "" + sets);
            Log.e("total_set", "" + total_set);
            currentset = 1;
            if (!hold.isEmpty() && !hold.equalsIgnoreCase("0")) {
                // Each rep is allotted the hold seconds plus 7 seconds.
                timer = reps1 * 1 * ((holds * 1000) + 7000);
                callTime2(timer);
            } else {
                timer = reps1 * 1 * 3000;
                Log.e("time", "" + timer);
                callTime(timer);
            }
        }
    }

    /**
     * Timer for held exercises. It runs time + 3000 ms and ticks once a second, while startcount
     * walks a cycle: MOVE at 0, HOLD at 3, MOVE at holdtime + 3, and a reset at holdtime + 7. For
     * hold 5 this gives MOVE on the first tick, HOLD on the fourth, MOVE on the ninth and a reset
     * on the thirteenth; the next tick starts over with MOVE.
     */
    private void callTime2(long time) {
        int holdtime = Integer.parseInt(hold);
        int endtime = holdtime + 7;

        Log.e("hold", holdtime + "===");
        Log.e("end_time", endtime + "===");
        Log.e("starttime", time + "===");
        Log.e("timer", "callTime2");

        // A new timer is built on every resume, so startcount and counter restart at 0 and the cue
        // cycle begins again with MOVE.
        timercounter = new CountDownTimer(time + 3000, 1000) {
            int startcount = 0;
            int counter = 0;

            @Override
            public void onTick(long l) {
                // Remaining time and timer kind are stored before the pause check, so the tick
                // that cancels still records where to resume.
                timerafterPause = l;
                type = "callTime2";
                // If a pause happened between ticks, the next tick cancels this timer; callPause
                // also cancels it directly.
                if (ispause) {
                    timercounter.cancel();
                    return;
                }

                if (startcount == 0) {
                    seakOutText("move");
                    txt_timer.setText("MOVE");
                    startcount++;

                } else if (startcount == 3) {
                    seakOutText("hold");
                    txt_timer.setText("HOLD");
                    startcount++;

                } else if (startcount == (holdtime + 3)) {
                    seakOutText("move");
                    txt_timer.setText("MOVE");
                    startcount++;

                } else if (startcount == endtime) {
                    startcount = 0;
                } else {
                    startcount++;
                }

                Log.e("counter", "" + counter);
                counter++;


                txt_set.setText(currentset + "/" + total_set);
            }

            @Override
            public void onFinish() {
                // With type cleared, resuming during the rest or the next-exercise countdown
                // restarts no timer.
                type = "";

                ExerciesModeldb exerciesModeldb = new ExerciesModeldb();
                if (exercieslist != null && exercieslist.size() > 0) {
                    // Adds this exercise's rep count once per finished set, e.g. "10 Reps" over
                    // three sets adds 30 in total.
                    String reps1 = exercieslist.get(currentpos).getReps();
                    reps1 = reps1.replaceAll("[\\D]", "");
                    if (reps1.contains("Reps")) {
                        reps1 = reps1.replace("Reps", "").trim();
                    }
                    if (reps1.contains("reps")) {
                        reps1 = reps1.replace("reps", "").trim();
                    }
                    if (reps1.contains("rep")) {
                        reps1 = reps1.replace(" rep", "").trim();
                    }
                    if (reps1.contains("Rep")) {
                        reps1 = reps1.replace("Rep", "").trim();
                    }
                    if (reps1.contains("Time")) {
                        reps1 = reps1.replace("Time", "").trim();
                    }

                    count_set_update = count_set_update + Integer.parseInt(reps1);
                }
                exerciesModeldb.setEnd_time(System.currentTimeMillis() + "");
                exerciesModeldb.setStart_time(start_time);
                exerciesModeldb.setCreated_repetation(count_set_update + "");
                saveExeriseExecution();

                txt_timer.setText("COMPLETE");

                // checkNextSet advances currentset. If sets remain, a rest follows; otherwise the
                // set counters reset and the session moves to the next exercise or ends.
                if (checkNextSet()) {
                    callWait20Second();

                } else {
                    currentset = 0;
                    total_set = 0;
                    if (checkNextListData()) {
                        goToNextExersize();
                    } else {
                        seakOutText("Great Job. You have finished today’s program.");
                        Log.e("exerices", "end exerices");
                        // The switch to the feedback screen happens 2000 ms later, giving the
                        // closing phrase time to start.
                        changeFagment();

                    }
                }
            }
        };
        timercounter.start();
    }


    /**
     * Timer for exercises without a hold: counts down time ms and shows the remaining time as
     * zero-padded mm:ss. Completion is handled as in callTime2, except that no COMPLETE label is
     * shown.
     */
    private void callTime(long time) {
        timercounter = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {

                timerafterPause = l;
                type = "callTime";
                if (ispause) {
                    timercounter.cancel();
                    return;
                }
                // For 29000 ms left: 29000 / 60000 = 0 minutes and 29 seconds, shown as "00:29".
                int minutes = (int) ((l / (1000 * 60)) % 60);
                int seconds = (int) (l / 1000) % 60;
                String mins = String.valueOf(minutes);
                String sec = String.valueOf(seconds);
                // mins is a String, so 0 + mins concatenates a leading "0".
                if (mins.length() < 2) {
                    mins = 0 + mins;
                }
                if (sec.length() < 2) {
                    sec = 0 + sec;
                }

                txt_set.setText(currentset + "/" + total_set);
                txt_timer.setText(mins + ":" + sec);

            }

            @Override
            public void onFinish() {
                type = "";
                ExerciesModeldb exerciesModeldb = new ExerciesModeldb();
                if (exercieslist != null && exercieslist.size() > 0) {
                    String reps1 = exercieslist.get(currentpos).getReps();
                    reps1 = reps1.replaceAll("[\\D]", "");
                    if (reps1.contains("Reps")) {
                        reps1 = reps1.replace("Reps", "").trim();
                    }
                    if (reps1.contains("reps")) {
                        reps1 = reps1.replace("reps", "").trim();
                    }
                    if (reps1.contains("rep")) {
                        reps1 = reps1.replace(" rep", "").trim();
                    }
                    if (reps1.contains("Rep")) {
                        reps1 = reps1.replace("Rep", "").trim();
                    }
                    count_set_update = count_set_update + Integer.parseInt(reps1);

                }

                exerciesModeldb.setEnd_time(System.currentTimeMillis() + "");
                exerciesModeldb.setStart_time(start_time);
                exerciesModeldb.setCreated_repetation(count_set_update + "");
                saveExeriseExecution();

                if (checkNextSet()) {
                    callWait20Second();

                } else {
                    currentset = 0;
                    total_set = 0;
                    if (checkNextListData()) {
                        goToNextExersize();
                    } else {
                        seakOutText("Great Job. You have finished today’s program.");
                        Log.e("exerices", "end exerices");
                        changeFagment();

                    }
                }
            }
        };
        timercounter.start();
    }


    /**
     * Shows REST and speaks the prompt, then waits 10000 ms before the after-set Ready/Set/Go
     * chain, so the next set starts about 13 seconds later. The queued delay is dropped by
     * cancelPendingSteps.
     */
    private void callWait20Second() {
        txt_timer.setText("REST");
        seakOutText("Rest time, please hit pause if you need longer rest time");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callReadySpeakAfterSet();
            }
        }, 10000);
    }


    /**
     * With total_set 3: after set 1 currentset becomes 2, after set 2 it becomes 3, and after set
     * 3 it returns false and resets to 0, so exactly total_set sets run.
     */
    private boolean checkNextSet() {
        if (currentset >= total_set) {
            currentset = 0;
            return false;
        } else {
            currentset++;
            return true;
        }
    }

    /**
     * Same one-second chain as callReadySpeak, but it restarts the timer with the stored timer
     * length and hold. The exercise is not re-read, so currentset keeps its value.
     */
    private void callReadySpeakAfterSet() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("READY");
                seakOutText("Ready");
                callReadyAfterSet();
            }
        }, 1000);
    }

    private void callReadyAfterSet() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("SET");
                callSetAfterSet();
                seakOutText("SET");
            }
        }, 1000);
    }

    private void callSetAfterSet() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("GO");
                PlayTikTokSound();
                seakOutText("GO");
                // hold and timer still hold the current exercise's values from setExerciesData.
                if (!hold.isEmpty() && !hold.equalsIgnoreCase("0")) {
                    callTime2(timer);
                } else {
                    callTime(timer);
                }
            }
        }, 1000);
    }

    /**
     * Advances currentpos. At the last exercise it resets currentpos to 0 and returns false, which
     * ends the session.
     */
    private boolean checkNextListData() {
        if ((currentpos + 1) >= exercieslist.size()) {
            currentpos = 0;
            return false;
        } else {
            currentpos++;
            return true;
        }
    }

    /**
     * Removes every queued handler runnable: any pending Ready/Set/Go step, the rest delay and the
     * delayed feedback switch. It also stops the next-exercise countdown. It does not touch
     * timercounter, so callers cancel that separately.
     */
    private void cancelPendingSteps() {
        handler.removeCallbacksAndMessages(null);
        if (nextTimer != null) {
            nextTimer.cancel();
        }
        ll_timelayout.setVisibility(View.GONE);
        type = "";
    }

    private int getlistSize() {
        if (exercieslist != null) {
            return exercieslist.size();
        }
        return 0;
    }

    /**
     * Shows a ten-second countdown panel, then loads the exercise that checkNextListData already
     * selected. It then restarts the Ready/Set/Go chain, which re-reads the exercise and resets
     * currentset.
     */
    private void goToNextExersize() {
        ll_timelayout.setVisibility(View.VISIBLE);

        seakOutText("next exercise");
        nextTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                // Whole seconds left, zero-padded to two digits.
                txt_next_timer.setText(String.format(Locale.US, "00 : %02d SEC", l / 1000));
            }

            @Override
            public void onFinish() {
                ll_timelayout.setVisibility(View.GONE);
                setAdapterData(currentpos);
                callReadySpeak();
            }
        }.start();
    }

    /**
     * Title and images come from pos, which callers pass as currentpos or 0.
     */
    private void setAdapterData(int pos) {
        txt_title.setText(exercieslist.get(pos).getTitle());
        setTitle((currentpos + 1) + "/" + exercieslist.size());
        // images now refers to the exercise's own list, which is handed to the adapter.
        images = exercieslist.get(pos).getImages();
        exercisePraticesSpeachAdapter.updateData(images);
    }

    private void PlayTikTokSound() {
        if (mediaplayerHandler != null) {
            // Plays the clock sound under the key "start_exercise"; stopTikTokSound stops every
            // sound of the handler.
            mediaplayerHandler.playSound("start_exercise", mediaplayerHandler.getUriFromResource(R.raw.clock_sound), true);
        }
    }

    private void stopTikTokSound() {
        if (mediaplayerHandler != null) {
            mediaplayerHandler.stopAll();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    /**
     * The toggle pauses or resumes. Next and previous move only within the list bounds, show the
     * new exercise, clear queued steps and the running timer, then start the Ready/Set/Go chain.
     * Nothing is saved for the exercise that was left.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_toggle:
                callPause();
                break;
            case R.id.img_next:
                if (currentpos < (getlistSize() - 1)) {
                    currentpos++;
                    setAdapterData(currentpos);
                    cancelPendingSteps();
                    if (timercounter != null) {
                        timercounter.cancel();
                    }
                    callReadySpeak();
                }
                break;

            case R.id.img_previous:
                if (currentpos != 0) {
                    currentpos--;
                    setAdapterData(currentpos);
                    cancelPendingSteps();
                    if (timercounter != null) {
                        timercounter.cancel();
                    }
                    callReadySpeak();
                }
                break;
        }
    }

    /**
     * Resuming restarts the kind of timer recorded in type, using the milliseconds left at the
     * last tick. When type is empty, for example during a rest, only the sound and the flag
     * change. Pausing stops sounds and cancels the running timer.
     */
    private void callPause() {

        if (ispause) {
            PlayTikTokSound();
            if (type.equalsIgnoreCase("callTime2")) {
                callTime2(timerafterPause);
            } else if (type.equalsIgnoreCase("callTime")) {
                callTime(timerafterPause);
            }
            ispause = false;
            img_toggle.setImageResource(R.drawable.on_toggle);
        } else {
            stopTikTokSound();
            ispause = true;
            if (timercounter != null) {
                timercounter.cancel();
            }

            img_toggle.setImageResource(R.drawable.off_toggle);
        }
    }


    @Override
    public void onInit(int status) {

        // Sets US English. Missing or unsupported language data is only logged, and later cues
        // still call speak.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * QUEUE_FLUSH drops whatever is still being spoken, so each cue cuts off the previous one;
     * speech runs at 0.7 of normal rate.
     */
    private void seakOutText(String text) {
        tts.setSpeechRate(0.7f);
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    public void onPause() {
        // Only the sound stops here; timers and spoken cues keep running while the fragment is
        // paused.
        super.onPause();
        stopTikTokSound();
    }

    @Override
    public void onDestroyView() {

        // Shuts down speech, cancels the timer and every queued step including the delayed
        // feedback switch, releases the wake lock and stops sounds before the view goes.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        if (timercounter != null) {
            timercounter.cancel();
        }
        cancelPendingSteps();
        if (wl != null) {
            wl.release();
        }
        stopTikTokSound();
        super.onDestroyView();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_exercies_practice_by_speach;
    }


    /**
     * After 2000 ms, replaces this screen with the feedback fragment, passing the start time,
     * "edit", the server ids, the exercise list and oldquest. Exceptions, such as a host activity
     * of another type, are caught and printed.
     */
    private void changeFagment() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    ExerciseFeedBackFragment fragment = new ExerciseFeedBackFragment();
                    fragment.setTime(start_time, "edit", exeid, exesetid, null, exercieslist, oldquest);

                    ((PatientDashboardActivity) getActivity()).changeFragment(fragment, true, false, 0, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 2000);
    }


    private void setTitle(String currentpos) {

    }

    /**
     * Stops the tick sound, then reports progress: user id, server ids, exercise and set ids as
     * left by getTotalRepation, exercise count, total reps, reps completed so far and the 1-based
     * position. It is skipped when no web request helper exists; the reply arrives in
     * onWebRequestResponse.
     */
    private void saveExeriseExecution() {
        stopTikTokSound();
        String userid = "" + getUserModel().getUserid();
        String totalepisod = "" + exercieslist.size();
        String totalcompleteepisod = "" + count_set_update;
        String currentpoint = "" + (currentpos + 1);
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().saveExerciseExecution(userid, exeid, exercise_id, set_id, exesetid, totalepisod, total_repetion, totalcompleteepisod, currentpoint, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // A 401 returns without any message. Successful responses with id 120 are handled as
        // progress saves, and other failures show the server's message when it is a valid string.
        dismissProgressBar();

        /*Unauthorise User*/
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {
            if (webRequest.getWebRequestId() == 120) {
                handelexerciseexecutionsave(webRequest);
            }
        } else {
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
                showErrorMsg(webRequest.getErrorMessageFromResponse());
            }
        }
    }

    /**
     * A success carrying data replaces exeid and exesetid with the returned values; error
     * responses leave them unchanged.
     */
    private void handelexerciseexecutionsave(WebRequest webRequest) {
        SaveExerciseExecutionModel pojo = webRequest.getResponsePojo(SaveExerciseExecutionModel.class);

        if (pojo.isError()) {
            if (isFinishing()) {
                return;
            }
        } else {
            if (pojo.getData() != null) {
                exeid = pojo.getData().getExeid();
                exesetid = pojo.getData().getExesetid();
            }

        }
    }

}
