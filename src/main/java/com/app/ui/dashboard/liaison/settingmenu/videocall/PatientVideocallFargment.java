/*
 * Lets the user pick a patient from a spinner filled by a web request, then opens the video call
 * screen. On setup it requests the patient list. The response with request id 2 replaces the list,
 * puts a "Select Patient" entry first and rebuilds the spinner adapter. The selection listener
 * maps spinner positions straight onto patientlist, with position 0 meaning no patient. Tapping
 * the call row needs a chosen patient, stores the call details in the application object and
 * preferences, and starts VideoActivity.
 */
package com.app.ui.dashboard.liaison.settingmenu.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.PatientModel;
import com.app.model.VideocallModel;
import com.app.model.webresponsemodel.PatientListResposeModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.pta.exercisebuildsection.adapter.SpinnerPatientAdpater;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

import sg.com.norreto.skylink.sdk.sampleapp.setting.Config;
import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

public class PatientVideocallFargment extends AppBaseFragment {
    Spinner sp_spinner;
    LinearLayout ll_call;
    PatientModel selected_patient;
    /**
     * Backs the spinner adapter; after a response is handled, index 0 is the placeholder entry, so
     * spinner positions and list indices line up.
     */
    private ArrayList<PatientModel> patientlist = new ArrayList<>();
    SpinnerPatientAdpater patientadapter;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        sp_spinner = (Spinner) getView().findViewById(R.id.chosPatientSpinr);
        ll_call = getView().findViewById(R.id.ll_call);
        ll_call.setOnClickListener(this);
        // Sent with "desc" sort and empty query, key and value; the spinner stays empty until the
        // response arrives.
        callgetPatientList("desc", "", "", "");
        sp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Position 0 is the placeholder, so it clears the choice; e.g. with the list
                // [placeholder, A, B], position 2 picks B.
                if (position == 0) {
                    selected_patient = null;
                } else {
                    selected_patient = patientlist.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_call) {
            // Without a real patient the call does not start and the user only sees a toast.
            if (selected_patient == null) {
                showCustomToast("Please select patient ");
                return;
            }
            callVideoCalling();
        }
    }

    /**
     * Generates the required details and calls video Module
     */

    private void callVideoCalling() {
        Bundle bundle = new Bundle();
        // Both speaker defaults are turned on in the video module's preferences before its screen
        // starts.
        Config.setPrefBoolean(Config.DEFAULT_SPEAKER_AUDIO, true, getActivity());
        Config.setPrefBoolean(Config.DEFAULT_SPEAKER_VIDEO, true, getActivity());
        VideocallModel model = new VideocallModel();
        model.setName(getUserModel().getFullname());
        // The model's room name is built from the logged-in user's id, while the preference saved
        // below is built from the selected patient's id.
        model.setRoomname("patient" + getUserModel().getUserid());
        model.setType("VideoCall");
        MyApplication.getInstance().setVideocallInfo(model);
        Config.setPrefString("RoomNameVideoSaved", "patient" + selected_patient.getId(), getActivity());
        // The bundle is empty, so the video screen gets its call data from the application object
        // and preferences set above.
        goToVideocallActivity(bundle);
    }

    private void goToVideocallActivity(Bundle setupData) {

        Intent videoIntent = new Intent(getActivity(), VideoActivity.class);
        if (setupData != null) {
            videoIntent.putExtras(setupData);
        }
        startActivity(videoIntent);
    }

    private void callgetPatientList(String sort, String query, String key, String value) {
        // Returns without a request or progress bar if the helper or the user is missing.
        if (getWebRequestHelper() == null) {
            return;
        }

        if (getUserModel() == null) {
            return;
        }
        displayProgressBar(false);
        String user_id = getUserModel().getUserid() + "";
        String type = getUserModel().getType() + "";
        getWebRequestHelper().getptientList(user_id, type, "1000", "1", sort, query, key, value, this);
    }

    private void setAdapter() {
        patientadapter = new SpinnerPatientAdpater(getActivity(), R.layout.spinner_layout,
                R.id.title,
                patientlist);
        sp_spinner.setAdapter(patientadapter);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 stops here after the base class has already handled the response.
        if (webRequest.getResponseCode() == 401) return;
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // patient list request
                case 2:
                    hadndelpatientlist(webRequest);
                    break;
            }
        }
    }

    private void hadndelpatientlist(WebRequest webRequest) {
        PatientListResposeModel responseModel = webRequest.getResponsePojo(PatientListResposeModel.class);
        if (responseModel == null) {
            return;
        }

        // An error or an empty list leaves the current list and adapter as they were.
        if (!responseModel.isError() && (responseModel.getData() != null && responseModel.getData().size() > 0)) {

            if (patientlist != null && patientlist.size() > 0) {
                patientlist.clear();
            }
            patientlist.addAll(responseModel.getData());
            PatientModel model = new PatientModel();
            model.setId(0);
            model.setName("Select Patient");
            // The placeholder with id 0 goes in at index 0, so the selection listener can treat
            // position 0 as no patient.
            patientlist.add(0, model);
            // A new adapter is built on each response, which resets the spinner to the
            // placeholder.
            setAdapter();
        } else {
            if (isFinishing()) return;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_videocall_patient_selection;
    }
}
