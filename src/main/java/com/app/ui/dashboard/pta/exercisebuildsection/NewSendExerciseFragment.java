/*
 * Lets the user send a set of exercises to one visit of a patient. On start it requests the
 * patient list and, if a set name was given, the set's exercises. Replies arrive in
 * onWebRequestResponse and are routed by request id to handlers that fill the lists behind three
 * linked spinners (patient, episode, visit) and the exercise RecyclerView. Choosing a patient
 * loads its episode, and choosing an episode loads its visits. Each spinner list keeps a "Select
 * ..." placeholder at index 0 meaning nothing is chosen. The send button turns the adapter's rows
 * into a JSON array and submits it only when set id, patient, episode and visit are all present.
 */
package com.app.ui.dashboard.pta.exercisebuildsection;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.CommonTitleModel;
import com.app.model.PatientModel;
import com.app.model.webrequestmodel.PatientVisitRequestModel;
import com.app.model.webresponsemodel.EpisodeVisitResponseModel;
import com.app.model.webresponsemodel.ExerciseSendListDataModel;
import com.app.model.webresponsemodel.PatientEpisodeListResponseModel;
import com.app.model.webresponsemodel.PatientListResposeModel;
import com.app.ui.dashboard.pta.exercisebuildsection.adapter.SelExPatientDetailAdapter;
import com.app.ui.dashboard.pta.exercisebuildsection.adapter.SpinnerPatientAdpater;
import com.app.ui.dashboard.pta.library.adapter.PatientEpisodeListAdapter;
import com.app.ui.dashboard.pta.library.adapter.VisitLibraryListAdapter;
import com.app.ui.dialogs.PatientSearchDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSendExerciseFragment extends AppBaseFragment {

    RecyclerView recyclerview;
    LinearLayout ll_send;
    /**
     * Passed unchanged to both the details request and the send request; "normal" unless setData
     * replaces it.
     */
    String type = "normal";
    /**
     * setId must be non-empty or Send stops with a toast; a non-empty setname is what triggers
     * loading the set's exercises.
     */
    String setId = "", setname = "";
    /**
     * Wrapped in brackets before the details request: "12" becomes "[12]", and an empty value
     * becomes "[0]".
     */
    String exerciseid = "";
    Spinner sp_appointment, sp_episode, sp_spinner;
    TextView tv_patient_name, txt_type, tv_setname, list_not_found_txt;
    /**
     * After a successful load, index 0 is a placeholder, so spinner positions index this list
     * directly and real patients start at 1.
     */
    private ArrayList<PatientModel> patientlist = new ArrayList<>();
    SpinnerPatientAdpater patientadapter;
    /**
     * Null means no patient chosen; it is set either by the spinner or by the search dialog.
     */
    PatientModel selected_patient;
    /**
     * Rows shown in the RecyclerView; the delete handler removes from this list by adapter
     * position.
     */
    private ArrayList<ExerciseSendListDataModel.DataBean> sendExerciseList = new ArrayList<>();
    private SelExPatientDetailAdapter adapter;
    /**
     * Static, so the level outlives this fragment and is shared by every instance; txt_type clicks
     * cycle it and then refresh the adapter.
     */
    public static String exercise_type = "none";

    /**
     * Holds the "Select Episode" placeholder plus at most one episode, because the episode reply
     * carries a single episode.
     */
    ArrayList<CommonTitleModel> episode_list = new ArrayList<>();
    PatientEpisodeListAdapter episodeListAdapter;
    CommonTitleModel selected_episode = null;

    /**
     * Starts with only the "Select Visit" placeholder and is replaced whenever a visit reply
     * succeeds.
     */
    ArrayList<EpisodeVisitResponseModel.DataBean> visitlist = new ArrayList<>();
    VisitLibraryListAdapter visitLibraryListAdapter;
    EpisodeVisitResponseModel.DataBean seleted_visit;

    /**
     * Must run before initializeComponent, because that method reads setname to decide whether to
     * load exercises and getSetExerciseData reads setId, exerciseid and type.
     */
    public void setData(String setid, String name, String a_exerciseid, String type) {
        this.setId = setid;
        this.setname = name;
        this.type = type;
        this.exerciseid = a_exerciseid;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_send_execise_patient;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView() is used for every lookup, so this runs only after the fragment's view has been
        // created.
        tv_setname = (TextView) getView().findViewById(R.id.tv_setname);
        txt_type = (TextView) getView().findViewById(R.id.txt_type);
        list_not_found_txt = (TextView) getView().findViewById(R.id.list_not_found_txt);
        sp_spinner = (Spinner) getView().findViewById(R.id.chosPatientSpinr);
        sp_episode = (Spinner) getView().findViewById(R.id.sp_episode);
        sp_appointment = (Spinner) getView().findViewById(R.id.sp_appointment);
        recyclerview = (RecyclerView) getView().findViewById(R.id.recyclerview);
        ll_send = (LinearLayout) getView().findViewById(R.id.ll_send);
        tv_patient_name = (TextView) getView().findViewById(R.id.tv_patient_name);
        ll_send.setOnClickListener(this);
        txt_type.setOnClickListener(this);
        tv_patient_name.setOnClickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SelExPatientDetailAdapter(getActivity(), sendExerciseList);
        recyclerview.setAdapter(adapter);
        // A delete tap removes the row at that position and pushes the shortened list to the
        // adapter, so the row is not sent.
        ItemClickSupport.addTo(recyclerview).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.img_Delete:
                        sendExerciseList.remove(position);
                        adapter.updateData(sendExerciseList);
                        break;
                }

            }
        });

        // Asks for up to 1000 patients on page 1, sorted "desc", with no sort field, search or
        // filter; the reply is handled as request id 2.
        callgetPatientList("desc", "", "", "");

        // Without a set name no exercises are loaded, and Send then does nothing because the
        // adapter list stays empty.
        if (isValidString(setname)) {
            tv_setname.setText(setname);
            getSetExerciseData();
        }

        // Seeds the placeholders so both spinners have a "Select ..." row before any reply; the
        // set*Adapter methods attach only non-empty lists.
        EpisodeVisitResponseModel.DataBean visitSelect = new EpisodeVisitResponseModel.DataBean();
        visitSelect.setId("0");
        visitSelect.setTitle("Select Visit");
        visitlist.add(0, visitSelect);
        setEpisodeVisitListAdapter();

        CommonTitleModel episode = new CommonTitleModel();
        episode.setId("0");
        episode.setTitle("Select Episode");
        episode_list.add(0, episode);
        setEpisodeAdapter();

        sp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the choice but leaves the episode and visit lists as loaded.
                // Any change of patient clears the episode and visit chosen for the previous one.
                selected_episode = null;
                seleted_visit = null;
                sp_episode.setSelection(0);
                sp_appointment.setSelection(0);
                if (position == 0) {
                    selected_patient = null;
                } else {
                    // The spinner adapter is built from patientlist itself, placeholder included,
                    // so position maps to the same index here.
                    selected_patient = patientlist.get(position);
                    callEpisodeList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_episode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Episode" placeholder.
                if (position == 0) {
                    selected_episode = null;
                } else {
                    selected_episode = episode_list.get(position);
                    // This request loads no visits unless a patient is already set when an
                    // episode is chosen.
                    patientVisitList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                }
        });
        sp_appointment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Visit" placeholder; other positions map straight to
                // visitlist.
                if (position == 0) {
                    seleted_visit = null;
                } else {
                    seleted_visit = visitlist.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Registers the same delete behaviour again: a tap on img_Delete removes that row from the
        // list that Send serialises.
        ItemClickSupport.addTo(recyclerview).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.img_Delete:
                        sendExerciseList.remove(position);
                        adapter.updateData(sendExerciseList);
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_send:
                // With no rows nothing is sent and no message is shown.
                if (adapter.getList() != null && adapter.getList().size() > 0) {
                    JSONArray arr_agenda = new JSONArray();
                    // Builds one JSON object per adapter row with the keys the request expects,
                    // including "rips" for the reps value.
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        JSONObject value = new JSONObject();

                        try {
                            ExerciseSendListDataModel.DataBean plans = (ExerciseSendListDataModel.DataBean) adapter.getList().get(i);

                            String exerciseId = String.valueOf(plans.getId());

                            if (exerciseId == null) {
                                exerciseId = "0";
                            }


                            value.put("hold", plans.getHold());
                            value.put("rips", plans.getReps());
                            value.put("times", plans.getTimes());
                            value.put("perform", plans.getPerform());
                            value.put("description", plans.getDescription());
                            value.put("exerciseid", exerciseId);
                            value.put("complete", plans.getComplete());

                            printLog("exercise full data", value.toString());

                            // Stores by index; if a row throws, its slot is left unset and the
                            // next put at a higher index fills the gap with null.
                            arr_agenda.put(i, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The array is built before the checks below, so a failed check throws the
                    // work away.
                    String retrievedArrayString = arr_agenda.toString();

                    // Checks run in order: set id, patient, episode, visit. The first missing one
                    // shows its toast and stops the send.
                    if (TextUtils.isEmpty(setId)) {
                        showCustomToast("Setid id not present");
                        return;
                    }
                    if (selected_patient == null) {
                        showCustomToast("Please select patient");
                        return;
                    } if (selected_episode == null) {
                        showCustomToast("Please select Episode");
                        return;
                    }
                    if (seleted_visit == null) {
                        showCustomToast("Please select visit");
                        return;
                    }


                    if (getWebRequestHelper() != null) {
                        displayProgressBar(false);
                        // Reply is handled as request id 76; patient id, episode id and visit id
                        // go as strings.
                        getWebRequestHelper().sendExercise(selected_episode.getId(), setId, retrievedArrayString, "" + selected_patient.getId(), seleted_visit.getId(), type, this);
                    }
                }
                break;

            case R.id.tv_patient_name:
                showPatientDialog();
                break;

            case R.id.txt_type:
                // The level is read from the view's tag, and each branch rewrites the tag, so
                // clicks step NONE to EASY to MODERATE to HARD and back to EASY; NONE is not
                // reached again.
                String typeis = (String) txt_type.getTag();
                if (typeis.equalsIgnoreCase("NONE")) {
                    exercise_type = "EASY";
                    txt_type.setText(exercise_type);
                    txt_type.setTag(exercise_type);
                    adapter.notifyDataSetChanged();
                } else if (typeis.equalsIgnoreCase("EASY")) {
                    exercise_type = "MODERATE";
                    txt_type.setText(exercise_type);
                    txt_type.setTag(exercise_type);
                    adapter.notifyDataSetChanged();
                } else if (typeis.equalsIgnoreCase("MODERATE")) {
                    exercise_type = "HARD";
                    txt_type.setText(exercise_type);
                    txt_type.setTag(exercise_type);
                    adapter.notifyDataSetChanged();
                } else if (typeis.equalsIgnoreCase("HARD")) {
                    exercise_type = "EASY";
                    txt_type.setText(exercise_type);
                    txt_type.setTag(exercise_type);
                    adapter.notifyDataSetChanged();
                }


                break;
        }
    }


    /**
     * Sends the user id, the bracketed exercise id list, setId and type; the reply is handled as
     * request id 75.
     */
    private void getSetExerciseData() {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            String exid= "";
            if (exerciseid.isEmpty()){
                exid = "[0]";
            }else {
                exid = "[" + exerciseid + "]";
            }
            getWebRequestHelper().ExerciseProgrammDetails("" + getUserModel().getUserid(), exid, setId, type, this);
        }
    }

    /**
     * Unlike the other requests, this one shows no progress bar, although the reply still
     * dismisses one.
     */
    private void callgetPatientList(String sort, String sortby, String search, String filter) {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            getWebRequestHelper().getptientList("" + getUserModel().getUserid(), "" + getUserModel().getType(), "1000", "1", sort, sortby, search, filter, this);
        }
    }

    /**
     * Needs a chosen patient; the reply, request id 106, rebuilds episode_list.
     */
    private void callEpisodeList() {
        if (getWebRequestHelper() != null && selected_patient != null) {
            displayProgressBar(false);
            getWebRequestHelper().patientEpisodeList("" + selected_patient.getId(), "" + getUserModel().getUserid(), "" + getUserModel().getType(), this);
        }
    }
    /**
     * Needs both a patient and an episode, otherwise nothing is requested; it sends the device's
     * default time zone, and the reply is request id 107.
     */
    private void patientVisitList() {
        if (getWebRequestHelper() != null && selected_episode != null && selected_patient != null) {
            displayProgressBar(false);
            PatientVisitRequestModel model = new PatientVisitRequestModel();
            model.timezone = Utills.getDefaultTimeZone();
            model.userid = "" + getUserModel().getUserid();
            model.patientid = "" + selected_patient.getId();
            model.episode_id = "" + selected_episode.getId();
            model.type = "" + getUserModel().getType();
            getWebRequestHelper().patientVisitList(model,this);
        }
    }

    /**
     * Called on every successful patient reply, so the spinner always gets a fresh adapter over
     * the rebuilt list.
     */
    private void setAdapter() {
        patientadapter = new SpinnerPatientAdpater(getActivity(), R.layout.spinner_layout, R.id.title, patientlist);
        sp_spinner.setAdapter(patientadapter);
    }

    /**
     * Because the placeholder is always present, the size check passes after the initial seeding
     * and after every reply.
     */
    private void setEpisodeAdapter() {
        if (episode_list != null && episode_list.size()>0) {
            episodeListAdapter = new PatientEpisodeListAdapter(getActivity(), R.layout.spinner_layout, R.id.title, episode_list);
            sp_episode.setAdapter(episodeListAdapter);
        }
    }
    private void setEpisodeVisitListAdapter() {
        if (visitlist != null && visitlist.size()>0) {
            visitLibraryListAdapter = new VisitLibraryListAdapter(getActivity(), R.layout.spinner_layout, R.id.title, visitlist);
            sp_appointment.setAdapter(visitLibraryListAdapter);
        }
    }

    /**
     * The dialog gets a copy without the placeholder, from index 1 on. If the list holds only the
     * placeholder, the dialog opens with no patients.
     */
    private void showPatientDialog() {
        if (patientlist != null && patientlist.size() > 0) {
            final PatientSearchDialog dialog = new PatientSearchDialog();
            dialog.setData(new ArrayList<>(patientlist.subList(1, patientlist.size())));
            dialog.setOnclickLinear(new PatientSearchDialog.OnclickLinear() {
                @Override
                public void onclick(View v, PatientModel models) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // A dialog pick sets the patient directly without moving the patient spinner,
                    // clears episode and visit, and loads the new patient's episode.
                    selected_patient = models;
                    selected_episode = null;
                    seleted_visit = null;
                    sp_episode.setSelection(0);
                    sp_appointment.setSelection(0);
                    tv_patient_name.setText(selected_patient.getName());
                    callEpisodeList();
                }
            });
            dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    /**
     * Every reply dismisses the progress bar first. A 401 reply stops here without a message,
     * successes go to a handler by request id, and other failures show the server's error text
     * when it is non-empty.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();

        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 76:
                    handelexercisesend(webRequest);
                    break;
                case 75:
                    handelexercisedetails(webRequest);
                    break;
                case 2:
                    hadndelpatientlist(webRequest);
                    break;
                case 106:
                    handelepisodelist(webRequest);
                    break;
                case 107:
                    handelepisodevisitlist(webRequest);
                    break;

            }

        } else {
            String error = webRequest.getErrorMessageFromResponse();
            if (isValidString(error)) {
                showCustomToast(error);
            }
        }
    }

    /**
     * Handles request 76, the send reply.
     */
    private void handelexercisesend(WebRequest webReq) {
        AppBaseResponseModel response = webReq.getResponsePojo(AppBaseResponseModel.class);
        if (response == null) {
            return;
        }

        // On success the dashboard goes back to its home screen, below the whole back stack.
        if (!response.isError()) {
            showCustomToast(response.getMessage());
            // Pops every entry off the activity's back stack at once, so the user leaves this
            // screen and everything stacked above the base.
            getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // Skips the toast if the host is already finishing.
            if (isFinishing()) return;
            showCustomToast(response.getMessage());
        }
    }


    /**
     * Handles request 75. A non-empty reply replaces the rows; an error or empty reply leaves the
     * current rows and shows the server message.
     */
    private void handelexercisedetails(WebRequest webReq) {
        ExerciseSendListDataModel response = webReq.getResponsePojo(ExerciseSendListDataModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError() && response.getData() != null && response.getData().size() > 0) {
            if (sendExerciseList != null && sendExerciseList.size() > 0) {
                sendExerciseList.clear();
            }
            sendExerciseList.addAll(response.getData());
            // The adapter is handed the reply's own list, while sendExerciseList gets copies of
            // the same element references.
            adapter.updateData(response.getData());
        } else {
            if (isFinishing())
                return;
            showCustomToast(response.getMessage());
        }
    }

    /**
     * Handles request 2. On error or empty data the old list and adapter stay as they were, and no
     * message is shown.
     */
    private void hadndelpatientlist(WebRequest webReq) {

        PatientListResposeModel response = webReq.getResponsePojo(PatientListResposeModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError() && response.getData() != null && response.getData().size() > 0) {
            if (patientlist != null && patientlist.size() > 0) {
                patientlist.clear();
            }
            patientlist.addAll(response.getData());
            // The placeholder at index 0 is the spinner's "no patient" row.
            PatientModel patient = new PatientModel();
            patient.setName("Select Patient");
            patientlist.add(0, patient);
            setAdapter();
        } else {
            if (isFinishing())
                return;

        }
    }


    /**
     * Handles request 107. An empty but successful reply still replaces the old visits, leaving
     * only the placeholder.
     */
    private void handelepisodevisitlist(WebRequest webReq) {
        EpisodeVisitResponseModel response = webReq.getResponsePojo(EpisodeVisitResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError() && response.getData() != null) {
            if (visitlist != null && visitlist.size() > 0) {
                visitlist.clear();
            }
            visitlist.addAll(response.getData());
            EpisodeVisitResponseModel.DataBean visitSelect = new EpisodeVisitResponseModel.DataBean();
            visitSelect.setId("0");
            visitSelect.setTitle("Select Visit");
            visitlist.add(0, visitSelect);
            setEpisodeVisitListAdapter();

        } else {
            if (isFinishing())
                return;

        }
    }


    /**
     * Handles request 106. The reply has one episode object, so, for example, id 5 with episode
     * "Knee" gives the list ["Select Episode" (id "0"), "Knee" (id "5")].
     */
    private void handelepisodelist(WebRequest webReq) {
        PatientEpisodeListResponseModel response = webReq.getResponsePojo(PatientEpisodeListResponseModel.class);
        if (response == null) {
            return;
        }
        if (!response.isError() && response.getData() != null) {
            if (episode_list != null && episode_list.size() > 0) {
                episode_list.clear();
            }
            CommonTitleModel data = new CommonTitleModel();
            data.setId(""+response.getData().getId());
            data.setTitle(""+response.getData().getEpisode());
            episode_list.add(data);
            CommonTitleModel episode = new CommonTitleModel();
            episode.setId("0");
            episode.setTitle("Select Episode");
            episode_list.add(0, episode);
            setEpisodeAdapter();

        } else {
            if (isFinishing())
                return;
        }
    }


}
