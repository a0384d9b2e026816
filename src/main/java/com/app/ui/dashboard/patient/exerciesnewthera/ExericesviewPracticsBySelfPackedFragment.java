/*
 * Guides a patient through a list of exercises one at a time, with a spoken and on-screen "Ready,
 * Set, Go" countdown, per-set countdown timers, rest breaks between sets and a final switch to a
 * feedback screen. The exercise list and earlier answers arrive through SetData, and
 * initializeComponent then binds views, computes the total repetitions, records a starting row in
 * the local database and posts an execution record to the server. Shared fields such as
 * currentpos, currentset, total_set, hold and timer carry state between the delayed Handler steps
 * and the CountDownTimer callbacks, so each step reads what the previous one left. Each finished
 * set or manual completion adds that exercise's reps to count_set_update, updates the database and
 * posts the running totals, and the server reply supplies the exeid and exesetid sent on later
 * calls.
 */
package com.app.ui.dashboard.patient.exerciesnewthera;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.database.DatabaseHandler;
import com.app.database.ExerciesModeldb;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.patient.exerciesnewthera.adapter.ExercisePraticesSpeachAdapter;
import com.app.ui.dashboard.patient.exerciesnewthera.adapter.ImageExercisePagerAdapter;
import com.app.ui.dashboard.patient.model.ExerciesDetailsApiModel;
import com.app.ui.dashboard.patient.model.ExercieseDetailsModel;
import com.app.ui.dashboard.patient.model.response.SaveExerciseExecutionModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.MediaplayerHandler;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements TextToSpeech.OnInitListener so onInit can choose the speech language once the engine
 * created in findView is ready; clicks and web replies reach this class through the
 * AppBaseFragment callbacks overridden below.
 */
public class ExericesviewPracticsBySelfPackedFragment extends AppBaseFragment implements TextToSpeech.OnInitListener {

    RecyclerView recyclerView;
    TextView txt_title, txt_set, txt_timer, txt_next_timer , tv_reps  , tv_hold , tv_number_set     , tv_current, tv_descritption;
    ImageView img_next, img_previous , img_toggle;
    LinearLayout ll_timelayout , ll_Instructions , ll_done ,  ll_mark_completed;
    ExercisePraticesSpeachAdapter exercisePraticesSpeachAdapter;
    ViewPager viewpager;
    ImageExercisePagerAdapter imageExercisePagerAdapter;
    VideoView video_view;
    RelativeLayout rl_video;
    MediaplayerHandler mediaplayerHandler;
    ProgressBar progressBar;
    ImageView img_loader;
    ScrollView sc_main;
    String userid = "";

    /**
     * Exercises to walk through, indexed by currentpos; SetData replaces it, and it must be filled
     * before initializeComponent because init reads it at once.
     */
    private ArrayList<ExercieseDetailsModel.DateBean> exercieslist = new ArrayList<>();

    /**
     * Image paths of the exercise on screen; setAdapterData replaces this reference with the
     * current exercise's own list.
     */
    List<String> images = new ArrayList<>();

    /**
     * Index of the exercise on screen; checkNextListData advances it and sets it back to 0 after
     * the last entry.
     */
    int currentpos = 0;
    /**
     * currentset is the 1-based set in progress and total_set the set count parsed from the
     * completes text; checkNextSet compares them after each timer ends.
     */
    int currentset = 0;
    int total_set = 0;
    /**
     * Hold length with unit words removed, e.g. "5 seconds" becomes "5"; a value of "0" selects
     * the plain rep timer instead of the move/hold cycle.
     */
    String hold = "";
    /**
     * Length in milliseconds of one set, computed in setExerciesData and reused for every later
     * set of the same exercise.
     */
    long timer;
    /**
     * ispause, timerafterPause and type work together for callPause: each tick records the
     * milliseconds left and which timer method was running, so a resume can rebuild that timer.
     */
    boolean ispause = false;
    long timerafterPause;
    String type = "";
    private TextToSpeech tts;
    DatabaseHandler databaseHandler;
    /**
     * Captured once when the fragment object is created, then sent as the start time with every
     * database update and to the feedback screen.
     */
    String start_time = System.currentTimeMillis() + "";
    /**
     * Holds only the most recently started timer, which is the one that pause and the lifecycle
     * methods cancel.
     */
    CountDownTimer timercounter;
    String total_repetion = "";
    String set_id = "";
    String visit_id = "";
    String set_name = "";
    String exercise_id = "";
    String exercise_name = "";
    /**
     * Reps credited so far across all exercises and sets; nothing in this class lowers it.
     */
    int count_set_update = 0;
    /**
     * Server ids of this execution; both start as "0" and are replaced by the save response, so
     * later requests and the feedback fragment refer to the same record.
     */
    String exeid="0", exesetid = "0";
    /**
     * Earlier answers taken in through SetData and handed unchanged to the feedback fragment.
     */
    ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean> oldquest;

    /**
     * Has to run before the views are initialized; it keeps the given list references rather than
     * copying them.
     */
    public void SetData(ArrayList<ExercieseDetailsModel.DateBean> exercieslist, ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean> oldquest) {
        this.exercieslist = exercieslist;
        this.oldquest = oldquest;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        findView();
    }

    private void findView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.list);
        txt_title = (TextView) getView().findViewById(R.id.txt_title);
        txt_set = (TextView) getView().findViewById(R.id.txt_set);
        txt_timer = (TextView) getView().findViewById(R.id.txt_timer);
        img_next = (ImageView) getView().findViewById(R.id.img_next);
        img_toggle = (ImageView) getView().findViewById(R.id.img_toggle);
        img_previous = (ImageView) getView().findViewById(R.id.img_previous);
        ll_timelayout = (LinearLayout) getView().findViewById(R.id.ll_timelayout);
        txt_next_timer = (TextView) getView().findViewById(R.id.txt_next_timer);
        ll_Instructions = (LinearLayout) getView().findViewById(R.id.ll_Instructions);
        viewpager = (ViewPager) getView().findViewById(R.id.viewpager);
        video_view = (VideoView) getView().findViewById(R.id.video_view);

        tv_reps = (TextView) getView().findViewById(R.id.tv_reps);
        tv_number_set = (TextView) getView().findViewById(R.id.tv_number_set);
        tv_hold = (TextView) getView().findViewById(R.id.tv_hold);
        tv_current = (TextView) getView().findViewById(R.id.tv_current);
        rl_video = (RelativeLayout) getView().findViewById(R.id.rl_video);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        ll_mark_completed = (LinearLayout) getView().findViewById(R.id.ll_mark_completed);
        ll_done = (LinearLayout) getView().findViewById(R.id.ll_done);
        tv_descritption = (TextView) getView().findViewById(R.id.tv_descritption);
        img_loader = (ImageView) getView().findViewById(R.id.img_loader);
        sc_main = (ScrollView) getView().findViewById(R.id.sc_main);

        // Each of these controls sends its clicks to onClick below.
        img_next.setOnClickListener(this);
        img_previous.setOnClickListener(this);
        img_toggle.setOnClickListener(this);
        ll_Instructions.setOnClickListener(this);
        ll_mark_completed.setOnClickListener(this);
        ll_done.setOnClickListener(this);
        // The speech engine starts asynchronously and reports to onInit; the countdown steps speak
        // through seakOutText afterwards.
        tts = new TextToSpeech(getActivity(), this);
        databaseHandler = new DatabaseHandler(getActivity());
        mediaplayerHandler=MediaplayerHandler.getInstance(getActivity());

        // The description starts hidden; the Instructions row toggles it.
        tv_descritption.setVisibility(View.GONE);
        init();
    }

    private void init() {
        userid = "" + getUserModel().getUserid();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        exercisePraticesSpeachAdapter = new ExercisePraticesSpeachAdapter(getActivity(), images);
        recyclerView.setAdapter(exercisePraticesSpeachAdapter);

        // Totals are computed and the starting record saved before the first exercise is shown; no
        // timer starts in init.
        getTotalRepation();
        setAdapterData(0);
    }

    private void getTotalRepation() {
        // Any reps or completes text that is still not a number after stripping throws inside this
        // try, which skips both the database insert and the server post; the exception is only
        // printed.
        try {

            int final_reps = 0;
            if (exercieslist != null && exercieslist.size() > 0) {
                for (int i = 0; i < exercieslist.size(); i++) {
                    // These id fields are overwritten on each pass, so after the loop they hold
                    // the values of the last exercise in the list.
                    set_id = exercieslist.get(i).getSetid();
                    set_name = exercieslist.get(i).getVisitid();
                    exercise_id = exercieslist.get(i).getEpisode_id();
                    exercise_name = exercieslist.get(i).getEpisode_id();
                    visit_id = exercieslist.get(i).getVisitid();
                    String reps = exercieslist.get(i).getReps();
                    String completes = exercieslist.get(i).getCompletes();

                    // Unit words are stripped so parseInt sees only digits, e.g. "10 Reps" becomes
                    // "10"; the lowercase " rep" form is removed only together with its leading
                    // space.
                    if (reps.contains("Reps")) {
                        reps = reps.replace("Reps", "");
                        reps = reps.trim();
                    } if (reps.contains("reps")) {
                        reps = reps.replace("reps", "");
                        reps = reps.trim();
                    }
                    if (reps.contains("rep")) {
                        reps = reps.replace(" rep", "");
                        reps = reps.trim();
                    }if (reps.contains("Rep")) {
                        reps = reps.replace("Rep", "");
                        reps = reps.trim();
                    }if (reps.contains("Reps")) {
                        reps = reps.replace("Reps", "");
                        reps = reps.trim();
                    }if (reps.contains("reps")) {
                        reps = reps.replace("reps", "");
                        reps = reps.trim();
                    }
                    if (reps.contains("Time")) {
                        reps = reps.replace("Times", "").replace("Time", "");
                        reps = reps.trim();
                    }
                    if (reps.contains("Times")) {
                        reps = reps.replace("Times", "");
                        reps = reps.trim();
                    }

                    if (completes.contains("sets")) {
                        completes = completes.replace("sets", "");
                        completes = completes.trim();
                    }
                    if (completes.contains("set")) {
                        completes = completes.replace(" set", "");
                        completes = completes.trim();
                    }
                    if (completes.contains("Set")) {
                        completes = completes.replace("Set", "");
                        completes = completes.trim();
                    }



                    // Total is reps times sets summed over all exercises: "10 Reps" with "3 sets"
                    // adds 30, so two such entries give 60.
                    final_reps = final_reps + (Integer.parseInt(reps) * Integer.parseInt(completes));
                }
            }
            total_repetion = final_reps + "";
            Log.e("final_reps", "" + final_reps);






            // Starting row: no reps are done yet, so created repetitions is "0" and start and end
            // time are both start_time.
            ExerciesModeldb exerciesModeldb = new ExerciesModeldb();
            exerciesModeldb.setSet_id(set_id);
            exerciesModeldb.setSet_name(set_name);
            exerciesModeldb.setExercise_id(exercise_id);
            exerciesModeldb.setExercise_name(exercise_id);
            exerciesModeldb.setExercise_answer("no");
            exerciesModeldb.setTotal_repetation(final_reps + "");
            exerciesModeldb.setCreated_repetation("0");
            exerciesModeldb.setStart_time(start_time);
            exerciesModeldb.setEnd_time(start_time);



            insertInDatabse(exerciesModeldb);
            // Posts the totals with completed 0 and done 1, since currentpos is still 0; the reply
            // fills exeid and exesetid.
            saveExeriseExecution();


        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("starttime", start_time);
    }

    private void insertInDatabse(ExerciesModeldb exerciesModeldb) {
        databaseHandler.insertExerciesDtata(exerciesModeldb);
    }

    private void UpdateDatabaetable(ExerciesModeldb exerciesModeldb) {
        databaseHandler.updateExerciesTable(exerciesModeldb);
    }


    /**
     * First of four chained steps, each posted one second after the previous: READY, SET, GO, then
     * callstartExercies, so the exercise timer starts about four seconds after this call.
     */
    private void callReadySpeak() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("READY");
                seakOutText("Ready");
                callReady();
            }
        }, 1000);

    }

    private void callReady() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("SET");
                callSet();
                seakOutText("SET");
            }
        }, 1000);
    }

    private void callSet() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("GO");
                callgo();
                seakOutText("GO");
            }
        }, 1000);
    }

    private void callgo() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callstartExercies();
            }
        }, 1000);

    }

    private void callstartExercies() {
        // With a null or empty list the countdown ends here and no timer starts.
        if (exercieslist != null && exercieslist.size() > 0) {
            setExerciesData();
        }

    }

    private void setExerciesData() {

        if (exercieslist != null && exercieslist.size() > 0) {

            // Reads the exercise at currentpos rather than a parameter, so currentpos must already
            // point at the exercise to run.
            ExercieseDetailsModel.DateBean dateBean = exercieslist.get(currentpos);
            hold = dateBean.getHold();
            String completes = dateBean.getCompletes();
            String reps = dateBean.getReps();


            int number = 0;
            try {
                number = NumberFormat.getInstance().parse(reps).intValue();
                Log.e("repsvalue" , ""+number);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Longer unit words are removed before their prefixes, "seconds" before "second"
            // before "sec", so "5 seconds" ends as "5" with no letters left behind.
            if (hold.contains("minutes")) {
                hold = hold.replace("minutes", "");
                hold = hold.trim();
            }if (hold.contains("seconds")) {
                hold = hold.replace("seconds", "");
                hold = hold.trim();
            }if (hold.contains("second")) {
                hold = hold.replace("second", "");
                hold = hold.trim();
            }if (hold.contains("sec")) {
                hold = hold.replace("sec", "");
                hold = hold.trim();
            }if (hold.contains("Time")) {
                hold = hold.replace("Time", "");
                hold = hold.trim();
            }if (hold.contains("Times")) {
                hold = hold.replace("Times", "");
                hold = hold.trim();
            }
            // A "NoHold" entry becomes "0", which selects the rep-only timer below.
            if (hold.equalsIgnoreCase("NoHold")) {
             hold = "0";
            }



            if (reps.contains("Reps")) {
                reps = reps.replace("Reps", "");
                reps = reps.trim();
            } if (reps.contains("reps")) {
                reps = reps.replace("reps", "");
                reps = reps.trim();
            }
            if (reps.contains("rep")) {
                reps = reps.replace(" rep", "");
                reps = reps.trim();
            }
            if (reps.contains("Rep")) {
                reps = reps.replace("Rep", "");
                reps = reps.trim();
            }

            if (completes.contains("sets")) {
                completes = completes.replace("sets", "");
                completes = completes.trim();
            }
            if (completes.contains("set")) {
                completes = completes.replace(" set", "");
                completes = completes.trim();
            }
            if (completes.contains("Set")) {
                completes = completes.replace("Set", "");
                completes = completes.trim();
            }


            // These parses sit outside any try, so a value still holding non-digit text after
            // stripping throws NumberFormatException out of this method.
            int hold_int = Integer.parseInt(hold);
            int reps_int = Integer.parseInt(reps);
            int set_int = Integer.parseInt(completes);
            total_set=set_int;
            Log.e("hold", hold_int + "");
            Log.e("reps", reps_int + "");
            Log.e("set", set_int + "");
          Log.e("total_set", total_set + "");

            // The first set starts here; checkNextSet steps through the remaining ones.
            currentset = 1;
                if (!hold.isEmpty() && !hold.equalsIgnoreCase("0")) {

                    // Each rep gets the hold plus seven seconds: 10 reps with a 5-second hold give
                    // 10 × (5000 + 7000) = 120000 ms.
                    timer = reps_int * 1 * ((hold_int*1000) + 7000);
                   callTime2(timer);

                } else {
                    // Without a hold each rep gets three seconds: 10 reps give 30000 ms.
                    timer = reps_int * 1 * 3000;
                    Log.e("time" , ""+timer);
                    callTime(timer);
                }
        }
    }


    private void callTime2(long time) {

        // hold must already be a bare number here; end_time is the tick at which the per-rep cue
        // cycle starts over.
        int holdvalue = Integer.parseInt(hold);
        int end_time = holdvalue + 7;

        Log.e("hold", "" + holdvalue+"===");
        Log.e("end_time", "" + end_time+"===");
        Log.e("starttime", "" + time+"===");
        Log.e("timer", "callTime2");


        // Runs three seconds longer than asked and ticks every second; each call, including a
        // resume from pause, starts a new anonymous timer whose cycle counter begins again at 0.
        timercounter = new CountDownTimer(time + 3000, 1000) {
            // startcount drives the move/hold cues; counter only counts ticks for the log.
            int startcount = 0;
            int counter = 0;
            @Override
            public void onTick(long millisUntilFinished) {

                // Remaining time and timer kind are saved before the pause check so callPause can
                // restart from this point.
                timerafterPause = millisUntilFinished;
                type = "callTime2";
                // When paused, the tick cancels this timer and gives no cue.
                if (ispause) {
                    timercounter.cancel();
                    return;
                }else

                if (startcount == 0) {
                    // Cue cycle in ticks: MOVE at 0, HOLD at 3, MOVE again at hold + 3, and at
                    // hold + 7 the counter returns to 0 without a cue. With a 5-second hold: MOVE
                    // at 0, HOLD at 3, MOVE at 8, reset at 12, then MOVE on the next tick.
                    seakOutText("move");
                    txt_timer.setText("MOVE");
                    startcount++;
                } else if (startcount == 3) {
                    seakOutText("hold");
                    txt_timer.setText("HOLD");
                    startcount++;
                } else if (startcount == holdvalue + 3) {
                    seakOutText("move");
                    txt_timer.setText("MOVE");
                    startcount++;
                } else if (startcount == end_time) {
                    startcount = 0;
                } else {
                    startcount++;
                }
                Log.e("counter", "" + counter );
                counter++;
                txt_set.setText(currentset + "/" + total_set);
            }

            @Override
            public void onFinish() {
                ExerciesModeldb exerciesModeldb = new ExerciesModeldb();
                if (exercieslist != null && exercieslist.size() > 0) {
                    String reps = exercieslist.get(currentpos).getReps();



                    if (reps.contains("Reps")) {
                        reps = reps.replace("Reps", "");
                        reps = reps.trim();
                    } if (reps.contains("reps")) {
                        reps = reps.replace("reps", "");
                        reps = reps.trim();
                    }
                    if (reps.contains("rep")) {
                        reps = reps.replace(" rep", "");
                        reps = reps.trim();
                    }if (reps.contains("Rep")) {
                        reps = reps.replace("Rep", "");
                        reps = reps.trim();
                    }



                    // Each finished set credits the exercise's reps once, so three sets of "10
                    // Reps" add 30 to count_set_update.
                    count_set_update = count_set_update + Integer.parseInt(reps);
                }

                // The end time is the current clock, so each update records how long the session
                // has run since start_time.
                exerciesModeldb.setEnd_time(System.currentTimeMillis() + "");
                exerciesModeldb.setStart_time(start_time);
                exerciesModeldb.setCreated_repetation(count_set_update + "");


                UpdateDatabaetable(exerciesModeldb);
                saveExeriseExecution();


                txt_timer.setText("COMPLETE");
                // With sets left, a rest and a new countdown follow; otherwise the set counters
                // reset and the next exercise is shown, or after the last one the closing line is
                // spoken and the feedback screen follows.
                if (checkNextSet()) {
                    callWait20Second();
                } else {
                    currentset = 0;
                    total_set=0;
                    if (checkNextListData()) {
                        goToNextExersize();
                    } else {
                        seakOutText("Great Job. You have finished today\u2019s program.");
                        Log.e("exerices", "end exerices");


                        changeFagment();

                    }
                }
            }
        };
        timercounter.start();

    }

    private void callTime(long time) {

        // Counts down the whole set with no added time, showing minutes and seconds on each
        // one-second tick.
        timercounter = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerafterPause = millisUntilFinished;
                type = "callTime";
                if (ispause) {
                    timercounter.cancel();
                } else {


                    // E.g. 29987 ms left gives 0 minutes and 29 seconds, shown as "00:29"; minutes
                    // wrap at 60.
                    int minutes = (int) ((millisUntilFinished / 60000) % 60);
                    int seconds = (int) (millisUntilFinished / 1000) % 60;

                    String sminute = String.valueOf(minutes);
                    String sseconds = String.valueOf(seconds);

                    // Padding keeps both parts at two digits.
                    if (sminute.length() < 2) {
                        sminute = "0" + sminute;
                    }

                    if (sseconds.length() < 2) {
                        sseconds = "0" + sseconds;
                    }

                    txt_set.setText(currentset + "/" + total_set);
                    txt_timer.setText(sminute + ":" + sseconds);


                }
            }

            @Override
            public void onFinish() {
                ExerciesModeldb exerciesModeldb = new ExerciesModeldb();


                if (exercieslist != null && exercieslist.size() > 0) {
                    String reps = exercieslist.get(currentpos).getReps();
                    if (reps.contains("Reps")) {
                        reps = reps.replace("Reps", "");
                        reps = reps.trim();
                    }  if (reps.contains("reps")) {
                        reps = reps.replace("reps", "");
                        reps = reps.trim();
                    }  if (reps.contains("rep")) {
                        reps = reps.replace(" rep", "");
                        reps = reps.trim();
                    }if (reps.contains("Rep")) {
                        reps = reps.replace("Rep", "");
                        reps = reps.trim();
                    }
                    // As in callTime2, each finished set credits the exercise's reps once.
                    count_set_update = count_set_update + Integer.parseInt(reps);
                }
                exerciesModeldb.setEnd_time(System.currentTimeMillis() + "");
                exerciesModeldb.setStart_time(start_time);
                exerciesModeldb.setCreated_repetation(count_set_update + "");

                UpdateDatabaetable(exerciesModeldb);
                saveExeriseExecution();
                // Same set and exercise branching as callTime2, without the COMPLETE label.
                if (checkNextSet()) {
                    callWait20Second();
                } else {
                    currentset = 0;
                    total_set=0;
                    if (checkNextListData()) {
                        goToNextExersize();
                    } else {
                        seakOutText("Great Job. You have finished today\u2019s program.");
                        Log.e("exerices", "end exerices");
                        changeFagment();

                    }
                }
            }
        };
        timercounter.start();

    }

    private void callWait20Second() {
        txt_timer.setText("REST");
        seakOutText("Rest time, please hit pause if you need longer rest time");

        // After ten seconds of rest the READY/SET/GO chain for the next set begins; callPause does
        // not stop this delay, because it cancels only timercounter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callReadySpeakAfterSet();
            }
        }, 10000);
    }

    private boolean checkNextSet() {
        // When this returns true currentset already names the next set. With total_set 3: after
        // set 1 it becomes 2 (true), after set 2 it becomes 3 (true), after set 3 it resets to 0
        // (false), so three sets run.
        if(currentset>=total_set){
            currentset=0;
            return false;
        }else{
            currentset++;
            return true;
        }

    }

    private void callReadySpeakAfterSet() {

        // Same one-second READY, SET, GO steps as before the first set, but GO restarts a timer
        // straight from the stored timer length instead of recomputing it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("READY");
                seakOutText("Ready");

                callReadyAfterSet();
            }
        }, 1000);

    }

    private void callReadyAfterSet() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("SET");
                callSetAfterSet();
                seakOutText("SET");
            }
        }, 1000);
    }

    private void callSetAfterSet() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_timer.setText("GO");
                seakOutText("GO");

                // Picks the timer kind from hold, which setExerciesData or setAdapterData last
                // left in stripped form.
                if (!hold.isEmpty() && !hold.equalsIgnoreCase("0")) {

                    callTime2(timer);
                } else {
                    callTime(timer);
                }
            }
        }, 1000);

    }

    private boolean checkNextListData() {
        // Moves to the next exercise and returns true; at the last entry it resets currentpos to 0
        // and returns false, which callers treat as the end of the program. A list of 3 at
        // currentpos 2 returns false.
        if ((currentpos + 1) >= exercieslist.size()) {

            currentpos = 0;
            return false;
        } else {
            currentpos++;
            return true;
        }
    }

    private int getlistSize() {
        return exercieslist != null ? exercieslist.size() : 0;
    }

    private void goToNextExersize() {
        // Only refreshes the views for currentpos; no countdown or timer starts here.
        setAdapterData(currentpos);
    }

    private void setAdapterData(int position) {
        // Texts and media come from position while the numbers further down come from currentpos;
        // every caller passes currentpos as position.
        txt_title.setText(exercieslist.get(position).getTitle());
        tv_descritption.setText(Html.fromHtml(exercieslist.get(position).getDesc()));
        // Progress counts from 1: currentpos 0 in a list of 4 shows "Completed : 1/4".
        int listsize = currentpos + 1;
        setTitle(listsize + "/" + exercieslist.size());
        tv_current.setText("Completed : "+listsize + "/" + exercieslist.size());

        // The pager gets a new adapter for the new image list, while the list adapter is updated
        // in place.
        images = exercieslist.get(position).getImages();
        imageExercisePagerAdapter = new ImageExercisePagerAdapter(getActivity(), images);
        viewpager.setAdapter(imageExercisePagerAdapter);

        exercisePraticesSpeachAdapter.updateData(images);


        ExercieseDetailsModel.DateBean dateBean = exercieslist.get(currentpos);
        // Stores the stripped hold in the shared field, which the after-set countdown later reads
        // to pick the timer.
        hold = dateBean.getHold();
        String completes = dateBean.getCompletes();
        String reps = dateBean.getReps();

        // Shows either the done marker or the mark-completed button, based on the exercise's
        // completed flag.
        if (exercieslist.get(position).isIscompleted()) {
            ll_done.setVisibility(View.VISIBLE);
            ll_mark_completed.setVisibility(View.GONE);
        }else{
            ll_done.setVisibility(View.GONE);
            ll_mark_completed.setVisibility(View.VISIBLE);
        }

        playVideo(exercieslist.get(position).getVideourl());



        int number = 0;
        try {
            number = NumberFormat.getInstance().parse(reps).intValue();
            Log.e("repsvalue" , ""+number);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (hold.contains("minutes")) {
            hold = hold.replace("minutes", "");
            hold = hold.trim();
        }if (hold.contains("seconds")) {
            hold = hold.replace("seconds", "");
            hold = hold.trim();
        }if (hold.contains("second")) {
            hold = hold.replace("second", "");
            hold = hold.trim();
        }if (hold.contains("sec")) {
            hold = hold.replace("sec", "");
            hold = hold.trim();
        }if (hold.contains("Time")) {
            hold = hold.replace("Time", "");
            hold = hold.trim();
        }if (hold.contains("Times")) {
            hold = hold.replace("Times", "");
            hold = hold.trim();
        }
        if (hold.equalsIgnoreCase("NoHold")) {
            hold = "0";
        }



        if (reps.contains("Reps")) {
            reps = reps.replace("Reps", "");
            reps = reps.trim();
        } if (reps.contains("reps")) {
            reps = reps.replace("reps", "");
            reps = reps.trim();
        }
        if (reps.contains("rep")) {
            reps = reps.replace(" rep", "");
            reps = reps.trim();
        }
        if (reps.contains("Rep")) {
            reps = reps.replace("Rep", "");
            reps = reps.trim();
        }

        if (completes.contains("sets")) {
            completes = completes.replace("sets", "");
            completes = completes.trim();
        }
        if (completes.contains("set")) {
            completes = completes.replace(" set", "");
            completes = completes.trim();
        }
        if (completes.contains("Set")) {
            completes = completes.replace("Set", "");
            completes = completes.trim();
        }
        // The labels show the raw model text with its units, not the stripped values.
        tv_reps.setText("REPS : "+dateBean.getReps());
        tv_number_set.setText("Set : "+dateBean.getCompletes());

        tv_hold.setText("HoLD : "+dateBean.getHold());

    }


    private void playVideo(String playUrl) {
        // Without a URL the video area is hidden; otherwise the video starts once the player is
        // prepared.
        if (!TextUtils.isEmpty(playUrl)) {
            rl_video.setVisibility(View.VISIBLE);
            video_view.setVisibility(View.VISIBLE);
            Uri videoURL = Uri.parse(playUrl);
            video_view.setVideoURI(videoURL);
            video_view.requestFocus();
            video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback controls are attached once the player reports the video size.
                    mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {


                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            MediaController mediaController = new MediaController(getActivity());
                            mediaController.setMediaPlayer(video_view);
                            mediaController.setAnchorView(video_view);
                            video_view.setMediaController(mediaController);
                        }
                    });
                    // The loading spinner is hidden as soon as the video is ready.
                    progressBar.setVisibility(View.GONE);
                    video_view.start();
                }
            });
        } else {
            rl_video.setVisibility(View.GONE);
            video_view.setVisibility(View.GONE);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_next:
                // Next and previous stay within the list bounds and only change what is displayed.
                if (currentpos < getlistSize() - 1) {
                    currentpos++;
                    setAdapterData(currentpos);
                }
                break;
            case R.id.img_previous:
                if (currentpos != 0) {
                    currentpos--;
                    setAdapterData(currentpos);
                }
                break;
            case R.id.img_toggle:
                callPause();
                break;

            case R.id.ll_Instructions:
                // Toggles the description between shown and hidden.
                if (tv_descritption.getVisibility() == View.VISIBLE) {
                    tv_descritption.setVisibility(View.GONE);
                } else {
                    tv_descritption.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.ll_mark_completed:
                callMarkCompleted();
                break;

        }
    }

    private void callMarkCompleted() {


        ExerciesModeldb exerciesModeldb = new ExerciesModeldb();


        if (exercieslist != null && exercieslist.size() > 0) {
            // Sets the completed flag on the list entry, which setAdapterData reads to show the
            // done marker.
            exercieslist.get(currentpos).setIscompleted(true);

            String reps = exercieslist.get(currentpos).getReps();

            // Unit words, including "Time" and "Times", are stripped: "10 Times" becomes "10" and
            // adds 10 to count_set_update.
            if (reps.contains("Reps")) {
                reps = reps.replace("Reps", "");
                reps = reps.trim();
            }  if (reps.contains("reps")) {
                reps = reps.replace("reps", "");
                reps = reps.trim();
            }  if (reps.contains("rep")) {
                reps = reps.replace(" rep", "");
                reps = reps.trim();
            }  if (reps.contains("Rep")) {
                reps = reps.replace("Rep", "");
                reps = reps.trim();
            }  if (reps.contains("Time")) {
                reps = reps.replace("Times", "").replace("Time", "").trim();
            }
            // Credits the exercise's reps once, not reps times sets.
            count_set_update = count_set_update + Integer.parseInt(reps);
        }
        exerciesModeldb.setEnd_time(System.currentTimeMillis() + "");
        exerciesModeldb.setStart_time(start_time);
        exerciesModeldb.setCreated_repetation(count_set_update + "");

        UpdateDatabaetable(exerciesModeldb);
        saveExeriseExecution();


        // Set counters are cleared before moving to the next exercise.
        currentset = 0;
        total_set=0;
        // The loader covers the screen while the next exercise is shown.
        showLoaderImages();
        if (checkNextListData()) {
            goToNextExersize();
        } else {
            // Ends with a toast rather than speech, then the feedback screen follows.
            showCustomToast("Great Job. You have finished today\u2019s program.");
            Log.e("exerices", "end exerices");
            changeFagment();
        }



    }


    private void showLoaderImages() {


        // Hides the scroll view behind a loader image for two seconds, ticking once a second, then
        // shows it again.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                img_loader.setVisibility(View.VISIBLE);
                sc_main.setVisibility(View.GONE);

                if (millisUntilFinished < 3000) {
                    Picasso.get().load(R.drawable.img_loader_3).into(img_loader);
                } else if (millisUntilFinished < 7000) {
                    Picasso.get().load(R.drawable.img_loader_2).into(img_loader);

                } else {
                    Picasso.get().load(R.drawable.img_loader_1).into(img_loader);
                }

            }

            @Override
            public void onFinish() {

                printLog("onFinish", "=>onFinish");
                img_loader.setVisibility(View.GONE);
                sc_main.setVisibility(View.VISIBLE);

            }

        }.start();

    }


    private void callPause() {


        // Resume rebuilds the timer from the milliseconds left at the last tick and the kind
        // recorded in type; if no timer has ticked yet, type is empty and only the flag and icon
        // change.
        if (ispause) {
            if (type.equalsIgnoreCase("callTime2")) {
                callTime2(timerafterPause);
            } else if (type.equalsIgnoreCase("callTime")) {
                callTime(timerafterPause);
            }
            ispause = false;
            img_toggle.setImageResource(R.drawable.on_toggle);
        } else {
            // Pause cancels the running timer at once; onTick also cancels it if a tick arrives
            // while the flag is set.
            ispause = true;
            if (timercounter != null) {
                timercounter.cancel();
            }
            img_toggle.setImageResource(R.drawable.off_toggle);
        }
    }


    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // US English is requested; a missing or unsupported language is only logged.
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    private void seakOutText(String text) {
        // Each phrase is spoken at 0.7 speed, and QUEUE_FLUSH drops any phrase still queued or
        // playing, so a new cue cuts off the one before.
        tts.setSpeechRate((float) 0.7);
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the speech engine and cancels the current timer when the fragment detaches.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        if (timercounter != null) {
            timercounter.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onDestroyView() {

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        if (timercounter != null) {
            timercounter.cancel();
        }
        // Drops a pending feedback-screen switch so it does not run after the view is gone.
        feedbackHandler.removeCallbacksAndMessages(null);

        super.onDestroyView();

    }

    private void setTitle(String title) {

    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_exercies_practice_by_self_packed;
    }

    /**
     * Kept as a field so onDestroyView can clear the delayed switch posted by changeFagment.
     */
    private final Handler feedbackHandler = new Handler();

    private void changeFagment() {

        // Opens the feedback screen two seconds later, passing the start time, the server ids and
        // both lists.
        feedbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A failure, such as a null activity or one that is not a
                // PatientDashboardActivity, is caught and printed.
                try {
                    ExerciseFeedBackFragment exerciseFeedBackFragment = new ExerciseFeedBackFragment();
                    exerciseFeedBackFragment.setTime(start_time,"edit",exeid,exesetid,null,exercieslist,oldquest);
                    ((PatientDashboardActivity) getActivity()).changeFragment(exerciseFeedBackFragment, true, false, 0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);

    }
    private void saveExeriseExecution() {
        String userid = "" + getUserModel().getUserid();
        // All counts go as strings: number of exercises, total reps from getTotalRepation, reps
        // credited so far, and done as currentpos + 1.
        String tital_exercise = "" + exercieslist.size();
        String completed = "" + count_set_update;
        String done = "" + (currentpos + 1);

        // Without a request helper nothing is sent; replies arrive in onWebRequestResponse.
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().saveExerciseExecution(userid, exeid,exercise_id, set_id,exesetid, tital_exercise,
                    total_repetion, completed, done, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // A 401 reply is ignored here.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            // 120: save exercise execution request
            if (webRequest.getWebRequestId() == 120) {
                handelexerciseexecutionsave(webRequest);
            }
        } else {
            // Shows the server's error message when isValidString accepts it.
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
                showErrorMsg(webRequest.getErrorMessageFromResponse());
            }
        }
    }

    private void handelexerciseexecutionsave(WebRequest webRequest) {
        SaveExerciseExecutionModel responsePojo = webRequest.getResponsePojo(SaveExerciseExecutionModel.class);
        // On success the returned ids replace exeid and exesetid for later requests and the
        // feedback screen; otherwise they stay as they were.
        if (!responsePojo.isError() && responsePojo.getData() != null) {
         exeid=responsePojo.getData().getExeid();
         exesetid = responsePojo.getData().getExesetid();
        } else {
            if (isFinishing()) {
                return;
            }
        }
    }


}
