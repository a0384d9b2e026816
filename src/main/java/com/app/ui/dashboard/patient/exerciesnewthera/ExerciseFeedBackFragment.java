/*
 * Collects a patient's feedback after an exercise set, or shows feedback saved earlier in
 * read-only form. The host calls setTime first to pass the mode, the exercise and set ids, the
 * saved answers and the exercise list. initializeComponent then binds the views, and setupData
 * picks read-only display (Type "view" with saved answers) or the editable form. In the form, taps
 * on the feeling and workout labels record the label text, the seekbar records pain, and each
 * exercise row cycles its difficulty. Submit validates the form, builds a JSON array of
 * question/answer objects and posts it; on success the app returns to the patient dashboard.
 */
package com.app.ui.dashboard.patient.exerciesnewthera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.database.QuestionModelDb;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.patient.exerciesnewthera.adapter.ExercisefeedbackModeAdapter;
import com.app.ui.dashboard.patient.model.ExerciesDetailsApiModel;
import com.app.ui.dashboard.patient.model.ExercieseDetailsModel;
import com.app.ui.dashboard.patient.model.ExercisefeedbackModes;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExerciseFeedBackFragment extends AppBaseFragment {
    /**
     * Feeling choices: setFeelstatus highlights one in light_red and stores its displayed text in
     * feeltext.
     */
    TextView txt_feel_good, txt_feel_tried, txt_feel_sore, txt_feel_sike;
    /**
     * Workout choices, handled the same way by setWorkOutstatus, which stores the chosen label
     * text in workOuttext.
     */
    TextView txt_workout_tooshort, txt_workout_toolong, txt_workout_tooeasy, txt_workout_tohard;
    CrystalSeekbar seekbar;
    TextView txt_values;
    TextView txt_submit;
    TextView slider_txt;
    RecyclerView recycler_view;
    ExercisefeedbackModeAdapter exercisefeedbackModeAdapter;
    EditText txt_addition_notes;
    /**
     * Empty until a label is tapped; checkValidation refuses to submit while feeltext or
     * workOuttext is still empty.
     */
    String feeltext = "";
    String workOuttext = "";
    String diffculty_mode = "";
    /**
     * Pain score as text. It stays "0" unless the seekbar listener fires, so a form submitted
     * without touching the slider reports pain "0".
     */
    String Painpoint = "0";
    /**
     * These strings are sent as the "question" keys. SetViewData matches Question4 and Question5
     * case-insensitively against saved questions, so editing their text changes which saved
     * answers are found in view mode.
     */
    String Question1 = "How are you feeling ?";
    String Question2 = "Do you have any feedback about the workout?";
    String Question3 = "Shoulder flexion";
    String Question4 = "Pain";
    String Question5 = "Additional Notes";
    String start_time = "";
    /**
     * Only "view" (any case) selects read-only mode; any other value, including this default,
     * gives the editable form.
     */
    String Type = "edit";
    /**
     * Passed unchanged to the save request in saveExerciseQuestion.
     */
    String exeid, exesetid;

    /**
     * Source of row titles in edit mode; each exercise becomes one row that starts at "Moderate".
     */
    ArrayList<ExercieseDetailsModel.DateBean> exercieslist;
    /**
     * Rows backing the recycler adapter. Click handlers index it with the tag of the clicked view,
     * and UpadateDatabase serializes it into the "difficulty" entry.
     */
    ArrayList<ExercisefeedbackModes> feedbackmodelist = new ArrayList<>();
    /**
     * Saved answers for view mode. SetViewData reads positions 0, 1 and 2 directly, so it expects
     * at least three entries, with feeling first and workout second.
     */
    ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean> detailsBean;
    /**
     * Earlier answers that UpadateDatabase appends unchanged after the new ones.
     */
    ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean> oldquest;


    /**
     * Stores references only, and must run before initializeComponent because setupData reads
     * these fields then. Without it, Type stays "edit" and the lists stay null, so the form opens
     * with an empty exercise list.
     */
    public void setTime(String start_time, String type, String eid, String esid, ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean> detailsBean, ArrayList<ExercieseDetailsModel.DateBean> exercieslist, ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean> old) {
        this.start_time = start_time;
        this.Type = type;
        this.exesetid = esid;
        this.exeid = eid;
        this.detailsBean = detailsBean;
        this.exercieslist = exercieslist;
        this.oldquest = old;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_exercise_feedback;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Needs getView(), so the base class must call this only after the layout has been
        // inflated.
        txt_feel_good = (TextView) getView().findViewById(R.id.txt_feel_good);
        txt_feel_tried = (TextView) getView().findViewById(R.id.txt_feel_tried);
        txt_feel_sore = (TextView) getView().findViewById(R.id.txt_feel_sore);
        txt_feel_sike = (TextView) getView().findViewById(R.id.txt_feel_sike);

        txt_workout_tooshort = (TextView) getView().findViewById(R.id.txt_workout_tooshort);
        txt_workout_toolong = (TextView) getView().findViewById(R.id.txt_workout_toolong);
        txt_workout_tooeasy = (TextView) getView().findViewById(R.id.txt_workout_tooeasy);
        txt_workout_tohard = (TextView) getView().findViewById(R.id.txt_workout_tohard);

        txt_values = (TextView) getView().findViewById(R.id.txt_values);
        txt_submit = (TextView) getView().findViewById(R.id.txt_submit);
        slider_txt = (TextView) getView().findViewById(R.id.slider_txt);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        txt_addition_notes = (EditText) getView().findViewById(R.id.txt_addition_notes);

        seekbar = (CrystalSeekbar) getView().findViewById(R.id.rangeSeekbar1);
        // The fragment itself is the listener for every label and for submit; onClick tells them
        // apart by view id.
        txt_feel_good.setOnClickListener(this);
        txt_feel_tried.setOnClickListener(this);
        txt_feel_sore.setOnClickListener(this);
        txt_feel_sike.setOnClickListener(this);

        txt_workout_tooshort.setOnClickListener(this);
        txt_workout_toolong.setOnClickListener(this);
        txt_workout_tooeasy.setOnClickListener(this);
        txt_workout_tohard.setOnClickListener(this);
        txt_submit.setOnClickListener(this);

        // Keeps the pain value and its label in step. For example, value 7 gives Painpoint "7" and
        // the label "7/10"; view mode uses "7 / 10" instead.
        seekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                Painpoint = "" + value;
                txt_values.setText(value + "/10");

            }
        });

        // Runs last because it uses the recycler view, seekbar and labels bound above.
        setupData();


    }

    /**
     * Fills feedbackmodelist and attaches the adapter. In view mode it rebuilds rows from saved
     * answers; otherwise it makes one row per exercise and lets taps cycle the difficulty.
     */
    private void setupData() {
        // View mode with no saved answers falls through to the else branch, so the editable form
        // is shown instead.
        if (Type.equalsIgnoreCase("view") && detailsBean != null && detailsBean.size() > 0) {
            // read-only mode: show previously submitted answers
            if (detailsBean != null && detailsBean.size() > 0) {
                for (int i = 0; i < detailsBean.size(); i++) {
                    // A saved answer of Moderate, Difficult or Easy is taken as a single exercise
                    // row, with its question used as the exercise name.
                    if (detailsBean.get(i).getAnswer().equalsIgnoreCase("Moderate") ||
                            detailsBean.get(i).getAnswer().equalsIgnoreCase("Difficult") ||
                            detailsBean.get(i).getAnswer().equalsIgnoreCase("Easy")) {

                        ExercisefeedbackModes exercisefeedbackModes = new ExercisefeedbackModes();
                        exercisefeedbackModes.setExercisename(detailsBean.get(i).getQuestion());
                        exercisefeedbackModes.setMode(detailsBean.get(i).getAnswer());
                        feedbackmodelist.add(exercisefeedbackModes);
                    } else {
                        // The "difficulty" entry carries the per-exercise answers as a JSON list.
                        // Entries with any other question are skipped here; SetViewData handles
                        // them.
                        if (detailsBean.get(i).getQuestion().equalsIgnoreCase("difficulty")) {
                            ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean> courseStringList = new ArrayList<>();
                            if (detailsBean.get(i).getAnswer() != null) {
                                try {
                                    // the difficulty answer holds an escaped JSON list of per-exercise answers
                                    String array = detailsBean.get(i).getAnswer().replace("\\", "");
                                    // The TypeToken keeps the generic element type, so Gson builds
                                    // QuestiondataBean objects rather than plain maps.
                                    Type listType = new TypeToken<Collection<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean>>() {
                                    }.getType();
                                    courseStringList = new Gson().fromJson(array, listType);
                                    if (courseStringList != null && courseStringList.size() > 0) {
                                        for (int k = 0; k < courseStringList.size(); k++) {
                                            ExercisefeedbackModes exercisefeedbackModes = new ExercisefeedbackModes();
                                            exercisefeedbackModes.setExercisename(courseStringList.get(k).getQuestion());
                                            exercisefeedbackModes.setMode(courseStringList.get(k).getAnswer());
                                            feedbackmodelist.add(exercisefeedbackModes);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A parse failure is only printed. Rows added before it stay,
                                    // and the difficulty list adds none.
                                    e.printStackTrace();
                                }
                            }


                        }

                    }
                }
                // The adapter is built once, after every saved answer has been turned into rows.
                recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                exercisefeedbackModeAdapter = new ExercisefeedbackModeAdapter(getActivity(), feedbackmodelist);
                recycler_view.setAdapter(exercisefeedbackModeAdapter);

            }
            // Called even when the list yields no rows, so the inputs are still locked and the
            // saved answers highlighted.
            SetViewData();
        } else {
            // Edit mode: each exercise's title becomes a row with the default mode "Moderate".
            if (exercieslist != null && exercieslist.size() > 0) {
                for (int i = 0; i < exercieslist.size(); i++) {
                    ExercisefeedbackModes exercisefeedbackModes = new ExercisefeedbackModes();
                    exercisefeedbackModes.setExercisename(exercieslist.get(i).getTitle());
                    exercisefeedbackModes.setMode("Moderate");
                    feedbackmodelist.add(exercisefeedbackModes);

                }

            }
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            exercisefeedbackModeAdapter = new ExercisefeedbackModeAdapter(getActivity(), feedbackmodelist);
            recycler_view.setAdapter(exercisefeedbackModeAdapter);
            // Reacts only when the clicked view is the difficulty label. The row index comes from
            // that view's tag, not from the position argument, so the adapter must tag it with an
            // Integer.
            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    if (v.getId() == R.id.txt_diffculty) {
                        int pos = (int) v.getTag();
                        String mode = feedbackmodelist.get(pos).getMode();
                        String status = feedbackmodelist.get(pos).getMode();
                        // Cycles Moderate → Difficult → Easy → Moderate. Any other value, such as
                        // null-free text like "Hard", resets to Moderate.
                        if (status.equalsIgnoreCase("Moderate")) {
                            feedbackmodelist.get(pos).setMode("Difficult");

                        } else if (status.equalsIgnoreCase("Difficult")) {
                            feedbackmodelist.get(pos).setMode("Easy");

                        } else {
                            feedbackmodelist.get(pos).setMode("Moderate");
                        }
                        // Hands the changed list back so the row shows its new mode.
                        exercisefeedbackModeAdapter.updateData(feedbackmodelist);
                    }

                }
            });
        }
    }

    /**
     * Locks the form for view mode: every input is disabled, submit is hidden, and the saved
     * feeling, workout, pain and notes are shown.
     */
    private void SetViewData() {
        txt_feel_good.setClickable(false);
        txt_feel_tried.setClickable(false);
        txt_feel_sore.setClickable(false);
        txt_feel_sike.setClickable(false);

        txt_workout_tooshort.setClickable(false);
        txt_workout_toolong.setClickable(false);
        txt_workout_tooeasy.setClickable(false);
        txt_workout_tohard.setClickable(false);
        seekbar.setEnabled(false);
        txt_submit.setVisibility(View.GONE);
        txt_addition_notes.setEnabled(false);

        // Position 0 is read as the feeling answer and compared with fixed English words. A value
        // matching none of them leaves every label in its default color.
        String feelstatus = detailsBean.get(0).getAnswer();
        if (feelstatus.equalsIgnoreCase("Good")) {
            txt_feel_good.setTextColor(getResources().getColor(R.color.light_red));
            txt_feel_tried.setTextColor(getResources().getColor(R.color.black_color));
            txt_feel_sore.setTextColor(getResources().getColor(R.color.black_color));
            txt_feel_sike.setTextColor(getResources().getColor(R.color.black_color));
        } else if (feelstatus.equalsIgnoreCase("Tired")) {
            txt_feel_good.setTextColor(getResources().getColor(R.color.black_color));
            txt_feel_tried.setTextColor(getResources().getColor(R.color.light_red));
            txt_feel_sore.setTextColor(getResources().getColor(R.color.black_color));
            txt_feel_sike.setTextColor(getResources().getColor(R.color.black_color));
        } else if (feelstatus.equalsIgnoreCase("Sore")) {
            txt_feel_good.setTextColor(getResources().getColor(R.color.black_color));
            txt_feel_tried.setTextColor(getResources().getColor(R.color.black_color));
            txt_feel_sore.setTextColor(getResources().getColor(R.color.light_red));
            txt_feel_sike.setTextColor(getResources().getColor(R.color.black_color));
        } else if (feelstatus.equalsIgnoreCase("Sick")) {
            txt_feel_good.setTextColor(getResources().getColor(R.color.black_color));
            txt_feel_tried.setTextColor(getResources().getColor(R.color.black_color));
            txt_feel_sore.setTextColor(getResources().getColor(R.color.black_color));
            txt_feel_sike.setTextColor(getResources().getColor(R.color.light_red));
        }

        // Position 1 is read as the workout answer and handled the same way against the four
        // workout phrases.
        String workout_status = detailsBean.get(1).getAnswer();
        if (workout_status.equalsIgnoreCase("Too short")) {
            txt_workout_tooshort.setTextColor(getResources().getColor(R.color.light_red));
            txt_workout_toolong.setTextColor(getResources().getColor(R.color.black_color));
            txt_workout_tooeasy.setTextColor(getResources().getColor(R.color.black_color));
            txt_workout_tohard.setTextColor(getResources().getColor(R.color.black_color));
        } else if (workout_status.equalsIgnoreCase("Too long")) {
            txt_workout_tooshort.setTextColor(getResources().getColor(R.color.black_color));
            txt_workout_toolong.setTextColor(getResources().getColor(R.color.light_red));
            txt_workout_tooeasy.setTextColor(getResources().getColor(R.color.black_color));
            txt_workout_tohard.setTextColor(getResources().getColor(R.color.black_color));
        } else if (workout_status.equalsIgnoreCase("Too easy")) {
            txt_workout_tooshort.setTextColor(getResources().getColor(R.color.black_color));
            txt_workout_toolong.setTextColor(getResources().getColor(R.color.black_color));
            txt_workout_tooeasy.setTextColor(getResources().getColor(R.color.light_red));
            txt_workout_tohard.setTextColor(getResources().getColor(R.color.black_color));

        } else if (workout_status.equalsIgnoreCase("Too hard")) {
            txt_workout_tooshort.setTextColor(getResources().getColor(R.color.black_color));
            txt_workout_toolong.setTextColor(getResources().getColor(R.color.black_color));
            txt_workout_tooeasy.setTextColor(getResources().getColor(R.color.black_color));
            txt_workout_tohard.setTextColor(getResources().getColor(R.color.light_red));
        }
        // The slider stays visible to show the saved pain value but cannot be moved; the hint text
        // is hidden.
        seekbar.setVisibility(View.VISIBLE);
        seekbar.setEnabled(false);
        slider_txt.setVisibility(View.GONE);

        String exer_ans = detailsBean.get(2).getAnswer();
        // Pain and notes are found by question text, not position, so their order in the saved
        // list does not matter.
        for (int i = 0; i < detailsBean.size(); i++) {
            if (detailsBean.get(i).getQuestion().equalsIgnoreCase(Question4)) {
                String ans = detailsBean.get(i).getAnswer();
                slider_txt.setVisibility(View.GONE);
                txt_values.setText(ans + " / 10");
                try {
                    // Only whole numbers parse here. For "7.5" the exception is caught, so the
                    // label reads "7.5 / 10" while the slider keeps its default start.
                    float data = Integer.parseInt(ans);
                    seekbar.setMinStartValue(data);
                    // apply() pushes the start value set above onto the CrystalSeekbar.
                    seekbar.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            if (detailsBean.get(i).getQuestion().equalsIgnoreCase(Question5)) {
                String ans = detailsBean.get(i).getAnswer();
                txt_addition_notes.setText(ans);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The eight labels each go to the setter for their group, which highlights that label
        // alone.
        switch (v.getId()) {
            case R.id.txt_workout_tooshort:
                setWorkOutstatus(txt_workout_tooshort);
                break;
            case R.id.txt_workout_toolong:
                setWorkOutstatus(txt_workout_toolong);
                break;
            case R.id.txt_workout_tooeasy:
                setWorkOutstatus(txt_workout_tooeasy);
                break;
            case R.id.txt_workout_tohard:
                setWorkOutstatus(txt_workout_tohard);
                break;
            case R.id.txt_feel_good:
                setFeelstatus(txt_feel_good);
                break;
            case R.id.txt_feel_tried:
                setFeelstatus(txt_feel_tried);
                break;
            case R.id.txt_feel_sore:
                setFeelstatus(txt_feel_sore);
                break;
            case R.id.txt_feel_sike:
                setFeelstatus(txt_feel_sike);
                break;
            // Same Moderate → Difficult → Easy cycle as the recycler item listener, for difficulty
            // clicks routed here; the tag must be an Integer row index.
            case R.id.txt_diffculty:
                int pos = (int) v.getTag();
                String mode = feedbackmodelist.get(pos).getMode();
                String status = feedbackmodelist.get(pos).getMode();
                if (status.equalsIgnoreCase("Moderate")) {
                    feedbackmodelist.get(pos).setMode("Difficult");

                } else if (status.equalsIgnoreCase("Difficult")) {
                    feedbackmodelist.get(pos).setMode("Easy");

                } else {
                    feedbackmodelist.get(pos).setMode("Moderate");
                }
                exercisefeedbackModeAdapter.updateData(feedbackmodelist);
                break;
            case R.id.txt_submit:
                // Nothing is built or sent unless both required choices are made.
                if (checkValidation()) {
                    UpadateDatabase();

                }
                break;
        }
    }

    /**
     * Checks in a fixed order and shows only the first missing choice. Pain, difficulty and notes
     * are optional.
     */
    private boolean checkValidation() {
        if (feeltext.isEmpty()) {
            showCustomToast("Please select how are you feeling.");
            return false;
        }
        if (workOuttext.isEmpty()) {
            showCustomToast("Please select feedback about the workout.");
            return false;
        }

        return true;
    }

    /**
     * Builds the payload in this order: feeling, workout, difficulty (only when rows exist), pain,
     * notes, then every oldquest entry. Each is an object with "question" and "answer".
     */
    private void UpadateDatabase() {
        JSONArray array1 = new JSONArray();
        try {
            QuestionModelDb questionModelDb = new QuestionModelDb();
            questionModelDb.setQuestion_name(Question1);
            questionModelDb.setQuestion_answer(feeltext);
            questionModelDb.setStart_time(start_time);
            JSONObject object_question = new JSONObject();
            object_question.put("question", Question1);
            object_question.put("answer", feeltext);
            array1.put(object_question);

            QuestionModelDb workout = new QuestionModelDb();
            workout.setQuestion_name(Question2);
            workout.setQuestion_answer(workOuttext);
            workout.setStart_time(start_time);
            JSONObject object_question_workout = new JSONObject();
            object_question_workout.put("question", Question2);
            object_question_workout.put("answer", workOuttext);

            array1.put(object_question_workout);

            QuestionModelDb Shridder = new QuestionModelDb();
            Shridder.setQuestion_name(Question3);
            Shridder.setQuestion_answer(diffculty_mode);
            Shridder.setStart_time(start_time);


            // With an empty row list, the difficulty entry is left out entirely.
            if (feedbackmodelist != null && feedbackmodelist.size() > 0) {
                JSONArray array11 = new JSONArray();
                JSONObject object_question_shrider1 = new JSONObject();
                // For rows Squat/Easy and Lunge/Moderate this builds
                // {"question":"difficulty","answer":[{"question":"Squat","answer":"Easy"},{"question":"Lunge","answer":"Moderate"}]},
                // a nested array rather than a string.
                object_question_shrider1.put("question", "difficulty");

                for (int i = 0; i < feedbackmodelist.size(); i++) {
                    JSONObject object_question_shrider = new JSONObject();
                    object_question_shrider.put("question", feedbackmodelist.get(i).getExercisename());
                    object_question_shrider.put("answer", feedbackmodelist.get(i).getMode());
                    array11.put(object_question_shrider);
                }
                object_question_shrider1.put("answer", array11);
                array1.put(object_question_shrider1);


            }

            QuestionModelDb pianPoint = new QuestionModelDb();
            pianPoint.setQuestion_name(Question4);
            pianPoint.setQuestion_answer(Painpoint);
            pianPoint.setStart_time(start_time);
            JSONObject object_question_pian = new JSONObject();
            object_question_pian.put("question", Question4);
            object_question_pian.put("answer", Painpoint);
            array1.put(object_question_pian);


            QuestionModelDb addNotes = new QuestionModelDb();
            addNotes.setQuestion_name(Question5);
            // The notes are read from the text box at submit time, so an empty box sends an empty
            // answer.
            addNotes.setQuestion_answer(txt_addition_notes.getText().toString());
            addNotes.setStart_time(start_time);


            JSONObject object_question_addtionalNotes = new JSONObject();
            object_question_addtionalNotes.put("question", Question5);
            object_question_addtionalNotes.put("answer", txt_addition_notes.getText().toString());

            array1.put(object_question_addtionalNotes);

            // Earlier answers are appended as they are, with no check against the new ones, so a
            // question can appear twice.
            if (oldquest != null) {
                for (int i = 0; i < oldquest.size(); i++) {
                    JSONObject addoldobj = new JSONObject();
                    addoldobj.put("question", oldquest.get(i).getQuestion());
                    addoldobj.put("answer", oldquest.get(i).getAnswer());
                    array1.put(addoldobj);
                }

            }

            // Sent only if every put above succeeded. A JSON error jumps to the catch, and nothing
            // is sent or shown.
            saveExerciseQuestion(array1.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when there is no request helper. The progress bar shown here is dismissed in
     * onWebRequestResponse, which receives the result because this fragment is passed as the
     * callback.
     */
    private void saveExerciseQuestion(String array) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            String userid = "" + getUserModel().getUserid();
            getWebRequestHelper().saveExerciseQuestion(userid, exeid, exesetid, array, this);
        }
    }


    /**
     * Resets all four feeling labels to black and then highlights the tapped one, so only one
     * choice is ever marked. The saved answer is whatever text the label shows.
     */
    private void setFeelstatus(TextView statusAnsw) {
        txt_feel_good.setTextColor(getResources().getColor(R.color.black_color));
        txt_feel_tried.setTextColor(getResources().getColor(R.color.black_color));
        txt_feel_sore.setTextColor(getResources().getColor(R.color.black_color));
        txt_feel_sike.setTextColor(getResources().getColor(R.color.black_color));

        statusAnsw.setTextColor(getResources().getColor(R.color.light_red));
        feeltext = statusAnsw.getText().toString();

    }

    /**
     * Same one-of-four highlighting for the workout labels; workOuttext takes the tapped label's
     * text.
     */
    private void setWorkOutstatus(TextView statusAnsw) {
        txt_workout_tooshort.setTextColor(getResources().getColor(R.color.black_color));
        txt_workout_toolong.setTextColor(getResources().getColor(R.color.black_color));
        txt_workout_tooeasy.setTextColor(getResources().getColor(R.color.black_color));
        txt_workout_tohard.setTextColor(getResources().getColor(R.color.black_color));

        statusAnsw.setTextColor(getResources().getColor(R.color.light_red));
        workOuttext = statusAnsw.getText().toString();
    }

    /**
     * Always dismisses the progress bar first. A 401 returns with no message here. Other failures
     * show the server message only when it is a valid string. Only request id 121 is processed
     * further.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (!webRequest.checkSuccess()) {
            String msg = webRequest.getErrorMessageFromResponse();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
            return;
        }

        if (webRequest.getWebRequestId() == 121) {

            handelsaveanswer(webRequest);
        }


    }

    /**
     * A response with no error flag shows a toast and restarts the dashboard. An error message is
     * shown only while the host activity is not finishing.
     */
    private void handelsaveanswer(WebRequest webRequest) {
        AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (!appBaseResponseModel.isError()) {

            showCustomToast("Feedback Submitted Successfully");
            // No extras are needed here, so null is passed and the intent carries none.
            goTopatientDashBord(null);

        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(appBaseResponseModel.getMessage());

        }

    }


    /**
     * starts the dashboard in a new task, clearing the previous activity stack
     **/
    private void goTopatientDashBord(Bundle args) {
        // Built from getContext(), so this runs only while the fragment is attached.
        Intent intent = new Intent(getContext(), PatientDashboardActivity.class);
        if (args != null) {
            intent.putExtras(args);

        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, null);
    }


}
