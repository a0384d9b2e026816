/*
 * Lets the user send a chosen set of library items to one visit of one patient's episode, using
 * three chained spinners. The patient list is requested when the view is set up. Picking a patient
 * requests that patient's episode, and picking an episode requests its visits; each reply in
 * onWebRequestResponse rebuilds the matching list and its adapter. Each list keeps a placeholder
 * entry at index 0, so spinner position 0 means no choice and sets the matching selected field to
 * null. Send checks the three selections in order and posts the library ids, and a successful
 * reply shows a dialog that leads back to the dashboard.
 */
package com.app.ui.dashboard.pta.library;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.CommonTitleModel;
import com.app.model.PatientModel;
import com.app.model.webrequestmodel.PatientVisitRequestModel;
import com.app.model.webrequestmodel.SendLibraryRequestModel;
import com.app.model.webresponsemodel.EpisodeVisitResponseModel;
import com.app.model.webresponsemodel.LibraryPtaListResponseModel;
import com.app.model.webresponsemodel.PatientEpisodeListResponseModel;
import com.app.model.webresponsemodel.PatientListResposeModel;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.dashboard.pta.library.adapter.PatientEpisodeListAdapter;
import com.app.ui.dashboard.pta.library.adapter.PatientSendAdapter;
import com.app.ui.dashboard.pta.library.adapter.VisitLibraryListAdapter;
import com.app.ui.dashboard.pta.model.requestmodel.PtaPatientListRequestmodel;
import com.app.ui.dialogs.MessageDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

import java.util.ArrayList;

import org.json.JSONArray;

public class SendLibraryFragment extends AppBaseFragment {
    /**
     * Items whose ids are sent, replaced by setData. If setData is never called, the list stays
     * empty and sendLibrary posts an empty JSON array.
     */
    ArrayList<LibraryPtaListResponseModel.DataBean> selected_list = new ArrayList<>();
    Spinner sp_patient, sp_episode, sp_visit;
    TextView tv_send, tv_cancel;

    /**
     * Index 0 is always the "Select Patient" entry with id 0, so a spinner position can be used
     * directly as an index into this list.
     */
    ArrayList<PatientModel> patientlist = new ArrayList<PatientModel>();
    /**
     * Holds the placeholder plus at most one episode, because the episode reply carries a single
     * object.
     */
    ArrayList<CommonTitleModel> episode_list = new ArrayList<CommonTitleModel>();
    CommonTitleModel selected_episode = null;

    /**
     * Index 0 is the "Select Visit" entry with id "0". The patient listener trims the list back to
     * that entry alone.
     */
    ArrayList<EpisodeVisitResponseModel.DataBean> visitlist = new ArrayList<EpisodeVisitResponseModel.DataBean>();
    /**
     * Stays null until a visit at a position above 0 is picked, and the send check relies on that.
     */
    EpisodeVisitResponseModel.DataBean seleted_visit;

    PatientModel selected_patient;
    /**
     * A new adapter is built and attached each time its list is rebuilt; the existing one is not
     * updated in place.
     */
    PatientEpisodeListAdapter episodeListAdapter;
    PatientSendAdapter patientSendAdapter;
    VisitLibraryListAdapter visitLibraryListAdapter;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_send_libarary;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
     * list before send are included in the request.
     */
    public void setData(ArrayList<LibraryPtaListResponseModel.DataBean> selected_list) {
        this.selected_list = selected_list;

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        sp_patient = (Spinner) getView().findViewById(R.id.sp_patient);
        sp_episode = (Spinner) getView().findViewById(R.id.sp_episode);
        sp_visit = (Spinner) getView().findViewById(R.id.sp_visit);
        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_send = (TextView) getView().findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Each placeholder is added and its adapter attached before any request, so every spinner
        // has an entry to show while replies are pending.
        PatientModel patient = new PatientModel();
        patient.setId(0);
        patient.setName("Select Patient");
        patientlist.add(0, patient);
        setpatientAdapter();

        EpisodeVisitResponseModel.DataBean visitData = new EpisodeVisitResponseModel.DataBean();
        visitData.setId("0");
        visitData.setTitle("Select Visit");
        visitlist.add(0, visitData);
        setEpisodeVisitListAdapter();

        CommonTitleModel episode = new CommonTitleModel();
        episode.setId("0");
        episode.setTitle("Select Episode");
        episode_list.add(0, episode);
        setEpisodeAdapter();
        // The patient request starts only after the placeholder exists, because the reply handler
        // clears the list and inserts a fresh placeholder.
        callPatientList();

        sp_patient.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position 0 is the placeholder added in initializeComponent and in
                // handelpatientlist, so it clears the choice instead of loading episodes.
                // Visits belong to the earlier patient, so only the placeholder is kept.
                seleted_visit = null;
                // subList(1, size).clear() removes everything after index 0. When only the
                // placeholder is present, subList(1, 1) is empty and nothing is removed.
                visitlist.subList(1, visitlist.size()).clear();
                setEpisodeVisitListAdapter();
                if (position == 0) {
                    selected_patient = null;
                }
                else {
                    selected_patient = patientlist.get(position);
                    callEpisodeList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        sp_episode.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position 0 clears only the episode choice. The visit list and seleted_visit keep
                // their current values here.
                if (position == 0) {
                    selected_episode = null;
                }
                else {
                    selected_episode = episode_list.get(position);
                    // Visits are requested only for a real episode. patientVisitList also needs
                    // selected_patient, so it does nothing when no patient is chosen.
                    patientVisitList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        sp_visit.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position == 0) {
                    seleted_visit = null;
                }
                else {
                    seleted_visit = visitlist.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel hands control to the activity's back handling and does not change any
                // selection.
                getActivity().onBackPressed();
                break;
            case R.id.tv_send:
                sendLibrary();
                break;
        }
    }

    private void callPatientList() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);

            PtaPatientListRequestmodel requestmodel = new PtaPatientListRequestmodel();
            // One request for page 1 with a limit of 1000 is the only patient fetch, so patients
            // beyond that count never reach the spinner. The phase and physician filters are sent
            // empty.
            requestmodel.limit = "" + 1000;
            requestmodel.page = "" + 1;
            requestmodel.type = getUserModel().getType();
            requestmodel.sort = "asc";
            requestmodel.phase = "";
            requestmodel.physician = "";
            requestmodel.status = "1";
            requestmodel.userid = "" + getUserModel().getUserid();
            getWebRequestHelper().ptaPatientList(requestmodel, this);
        }
    }

    private void callEpisodeList() {

        // This is called only from the patient listener at a position above 0, so selected_patient
        // is set whenever it runs.
        if (getWebRequestHelper() != null && selected_list != null) {
            displayProgressBar(false);
            String patientId = "" + selected_patient.getId();
            String user_id = "" + getUserModel().getUserid();
            String user_type = "" + getUserModel().getType();
            getWebRequestHelper().patientEpisodeList(patientId, user_id, user_type, this);
        }
    }

    private void patientVisitList() {
        if (getWebRequestHelper() != null && selected_episode != null && selected_patient != null) {
            displayProgressBar(false);
            PatientVisitRequestModel requestModel = new PatientVisitRequestModel();
            requestModel.timezone = Utills.getDefaultTimeZone();
            requestModel.userid = "" + getUserModel().getUserid();
            requestModel.patientid = "" + selected_patient.getId();
            requestModel.episode_id = "" + selected_episode.getId();
            requestModel.type = "" + getUserModel().getType();
            getWebRequestHelper().patientVisitList(requestModel, this);
        }
    }

    private void sendLibrary() {
        // The checks run patient, then episode, then visit, and only the first missing choice is
        // reported. No request is made until all three are set.
        if (selected_patient == null) {

            showCustomToast("Please select patient");
        }
        else if (selected_episode == null) {
            showCustomToast("Please select episode");
        }
        else if (seleted_visit == null) {
            showCustomToast("Please select visit");
        }
        else {
            if (getWebRequestHelper() != null) {
                displayProgressBar(false);
                SendLibraryRequestModel requestModel = new SendLibraryRequestModel();
                // Ids come only from real entries, because position 0 in any spinner nulls its
                // field and blocks this branch.
                requestModel.appointmentid = seleted_visit.getId();
                requestModel.episodeid = selected_episode.getId();
                requestModel.patientid = "" + selected_patient.getId() + "";
                requestModel.userid = "" + getUserModel().getUserid();
                requestModel.calllibrary = "no";
                // Library ids are collected in list order. For example, two selected items become
                // JSON array text holding their two ids, and that text is sent as one field.
                JSONArray array = new JSONArray();
                for (int i = 0; i < selected_list.size(); i++) {
                    array.put(selected_list.get(i).getId());
                }
                requestModel.libraryid = array.toString();
                Log.e("requestModel", requestModel.toString());
                getWebRequestHelper().sendLibrary(requestModel, this);
            }

        }
    }


    private void setpatientAdapter() {
        // The size check always passes after setup, because initializeComponent and the reply
        // handler both insert the placeholder before calling this.
        if (patientlist != null && patientlist.size() > 0) {
            patientSendAdapter = new PatientSendAdapter(getActivity(), R.layout.spinner_layout, R.id.title, patientlist);
            sp_patient.setAdapter(patientSendAdapter);
        }
    }

    private void setEpisodeAdapter() {

        if (episode_list != null && episode_list.size() > 0) {
            episodeListAdapter = new PatientEpisodeListAdapter(getActivity(), R.layout.spinner_layout, R.id.title, episode_list);
            sp_episode.setAdapter(episodeListAdapter);
        }
    }

    private void setEpisodeVisitListAdapter() {

        if (visitlist != null && visitlist.size() > 0) {
            visitLibraryListAdapter = new VisitLibraryListAdapter(getActivity(), R.layout.spinner_layout, R.id.title, visitlist);
            sp_visit.setAdapter(visitLibraryListAdapter);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The progress bar is dismissed before any check, so it ends for every reply, including a
        // 401 or a failure.
        dismissProgressBar();
        // A 401 reply stops here, with no handler run and no message shown.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            // 46: patient list, 106: episode list, 107: visit list, 108: send library
            switch (webRequest.getWebRequestId()) {
                case 46:
                    handelpatientlist(webRequest);
                    break;
                case 106:
                    handelepisodelist(webRequest);
                    break;
                case 107:
                    handelepisodevisitlist(webRequest);
                    break;
                case 108:
                    handelepisodesend(webRequest);
                    break;

            }
        } else {
            String errormessage = webRequest.getErrorMessageFromResponse();

            // Only a failed patient-list request shows its error text. Failures of the episode,
            // visit and send requests show nothing.
            if (isValidString(errormessage) && webRequest.getWebRequestId() == 46) {
                showErrorMsg(errormessage);
            }
        }
    }

    private void handelepisodesend(WebRequest webRequest) {
        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // Only a reply without the error flag shows the dialog. Its button is the path back to the
        // dashboard.
        if (!responseModel.isError()) {
            showMessageDialog(responseModel.getMessage());
        } else {
            if (isFinishing()) {
                return;
            }
        }
    }

    private void handelepisodevisitlist(WebRequest webRequest) {
        EpisodeVisitResponseModel episodeModel = (EpisodeVisitResponseModel) webRequest.getResponsePojo(EpisodeVisitResponseModel.class);
        if (episodeModel == null) {
            return;
        }
        if (!episodeModel.isError() && episodeModel.getData() != null) {
            // The list is cleared and refilled from the reply, then the placeholder goes back to
            // index 0. For example, three visits give four entries, and spinner position 1 maps to
            // visitlist.get(1), the first visit from the server.
            if (visitlist != null && visitlist.size() > 0) {
                visitlist.clear();
            }
            visitlist.addAll(episodeModel.getData());
            EpisodeVisitResponseModel.DataBean visitData = new EpisodeVisitResponseModel.DataBean();
            visitData.setId("0");
            visitData.setTitle("Select Visit");
            visitlist.add(0, visitData);
            setEpisodeVisitListAdapter();
        } else {
            if (isFinishing()) {
                return;
            }
        }
    }

    private void handelepisodelist(WebRequest webRequest) {
        PatientEpisodeListResponseModel episodeModel = (PatientEpisodeListResponseModel) webRequest.getResponsePojo(PatientEpisodeListResponseModel.class);
        if (episodeModel == null) {
            return;
        }
        // getData returns one episode object, so the list becomes the placeholder followed by that
        // single episode.
        if (!episodeModel.isError() && episodeModel.getData() != null) {
            if (episode_list != null && episode_list.size() > 0) {
                episode_list.clear();
            }
            CommonTitleModel patientEpisodeModels = new CommonTitleModel();
            // The numeric id is turned into a string to match the String ids of the placeholder
            // and of CommonTitleModel.
            patientEpisodeModels.setId("" + episodeModel.getData().getId());
            patientEpisodeModels.setTitle("" + episodeModel.getData().getEpisode());
            episode_list.add(patientEpisodeModels);

            CommonTitleModel episode = new CommonTitleModel();
            episode.setId("0");
            episode.setTitle("Select Episode");
            episode_list.add(0, episode);
            setEpisodeAdapter();

        } else {
            if (isFinishing()) {
                return;
            }
        }
    }

    private void handelpatientlist(WebRequest webRequest) {
        PatientListResposeModel patientListResposeModel = (PatientListResposeModel) webRequest.getResponsePojo(PatientListResposeModel.class);
        if (patientListResposeModel == null) {
            return;
        }
        // If the reply is empty or an error, the earlier list, at least the placeholder, is left
        // in place.
        if (!patientListResposeModel.isError() && patientListResposeModel.getData() != null && patientListResposeModel.getData().size() > 0) {
            if (patientlist != null && patientlist.size() > 0) {
                patientlist.clear();
            }
            patientlist.addAll(patientListResposeModel.getData());
            PatientModel patient = new PatientModel();
            patient.setId(0);
            patient.setName("Select Patient");
            patientlist.add(0, patient);
            setpatientAdapter();
        } else {
            if (isFinishing()) {
                return;
            }
        }
    }

    private void showMessageDialog(String messages) {
        final MessageDialog messageDialog = new MessageDialog();
        messageDialog.setData(messages, getResources().getString(R.string.app_name));
        // The dialog is dismissed first, and navigation happens only when its button is clicked.
        messageDialog.setOnDialogClick(new MessageDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (messageDialog != null) {
                    messageDialog.dismiss();
                }
                goToDaskBorad(null);
            }
        });
        messageDialog.show(getFragmentManager(), messageDialog.getClass().getSimpleName());
    }

    private void goToDaskBorad(Bundle bundle) {

        // A bundle is added only when one is passed; the send flow passes null.
        Intent go = new Intent(getContext(), PtAssistantActivity.class);
        if (bundle != null) {
            go.putExtras(bundle);
        }
        // CLEAR_TASK together with NEW_TASK starts the dashboard as the root of a fresh task, so
        // pressing back does not return to this screen.
        go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(go);
    }


}
