/*
 * Lists the surveys for one patient episode and lets the user assign, remind, start, reassign or
 * view progress. The patient and episode ids come from the launching intent, and the survey list
 * is fetched from the server only when both are present. The shared list field holds the adapter's
 * rows and is also the source for every request built from a row position or from the selection
 * flags. Assign requests send a JSON object that maps sequential string indexes to survey ids.
 * Replies arrive in onWebRequestResponse, keyed by request id 55 for the list and 56 for an
 * assignment, and a successful assignment refetches the list.
 */
package com.app.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.SurveryModel;
import com.app.model.webrequestmodel.AssginSurveryRequestModel;
import com.app.model.webrequestmodel.ReminderSurveyRequestModel;
import com.app.model.webrequestmodel.SurveryListRequestModel;
import com.app.model.webresponsemodel.SurveyListResponseModel;
import com.app.ui.survey.adapter.SurveyListAdapter;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyAssginListActvity extends AppBaseActivity {


    ImageView iv_back;
    RecyclerView recycler_view;
    LinearLayout ll_assgin_btn;
    CheckBox check_all;
    SurveyListAdapter adapter;
    /**
     * Filled in place from each list reply and read by position in the click handlers, so its
     * order must match the adapter's rows.
     */
    ArrayList<SurveryModel> list = new ArrayList<>();
    /**
     * Both ids default to empty and are replaced by intent extras, which become null when a key is
     * missing; the fetch below treats null and empty alike.
     */
    String patientid = "";
    String episode_id = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_survey_list;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_back = findViewById(R.id.iv_back);
        recycler_view = findViewById(R.id.recycler_view);
        ll_assgin_btn = findViewById(R.id.ll_assgin_btn);
        check_all = findViewById(R.id.check_all);


        // Stays hidden until a non-empty survey list arrives; handelsurveylist shows it, and any
        // failed request hides it again.
        ll_assgin_btn.setVisibility(View.GONE);


        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SurveyListAdapter(this, list);
        recycler_view.setAdapter(adapter);


        ll_assgin_btn.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        check_all.setOnClickListener(this);

        // The callback receives the clicked child view, so its id decides which row control was
        // used: reminder, start, view, reassign or checkbox.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_reminder:
                        // The reminder request carries only the patient id, so it is the same
                        // whichever row was tapped.
                        reminderPatient();
                        break;
                    case R.id.tv_start:
                        Bundle bundle = new Bundle();
                        // The whole row model goes as JSON under "data" for SurveyStartActivity to
                        // deserialize, with the patient id under "id". The progress screens
                        // instead read it under "patientid".
                        bundle.putString("data", new Gson().toJson(list.get(position)));
                        bundle.putString("id", patientid);
                        bundle.putString("episode_id", episode_id);
                        callStartSurveryActivity(bundle);
                        break;
                    case R.id.ll_view:
                        Bundle viewbundle = new Bundle();
                        viewbundle.putString("patientid", patientid);
                        viewbundle.putString("episode_id", episode_id);
                        viewbundle.putString("patsurid", "" + list.get(position).getAssginBean().getPatsurid());
                        viewbundle.putString("surid", "" + list.get(position).getSurid());
                        callViewProgress(viewbundle,list.get(position));
                        break;
                    case R.id.tv_reassgin:
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Reassigning one row sends the same shape as a bulk assign, with a
                            // single entry such as {"0":"2"}.
                            jsonObject.put("0", list.get(position).getSurid());
                            getAssginSurvery(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.checkbox:

                        // Flips the row's selection flag; the assign button later reads these
                        // flags, and updateData redraws the checkboxes.
                        if (list.get(position).isIsselcted()) {
                            list.get(position).setIsselcted(false);
                        } else {
                            list.get(position).setIsselcted(true);
                        }

                        adapter.updateData(list);

                        break;
                }
            }
        });

        // Extras are read after the listener is set up; nothing is fetched unless both the patient
        // id and the episode id are non-empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            patientid = bundle.getString("id");
            episode_id = bundle.getString("episode_id");
        }

        if(!TextUtils.isEmpty(patientid) && !TextUtils.isEmpty(episode_id)){
            getPatientSureyList();
        }



    }

    /**
     * Without a web request helper nothing is sent and no progress bar is shown; the same holds
     * for the other request methods.
     */
    private void getPatientSureyList() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            SurveryListRequestModel model = new SurveryListRequestModel();
            model.userid = "" + getUserModel().getUserid();
            model.type = "" + getUserModel().getType();
            model.timezone = Utills.getDefaultTimeZone();
            model.episode_id = episode_id;
            model.patient_id = patientid;

            getWebRequestHelper().surveyList(model, this);
        }
    }

    /**
     * idjson is a JSON object string such as {"0":"1","1":"3"}, passed unchanged as the surveys
     * field.
     */
    private void getAssginSurvery(String idjson) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            AssginSurveryRequestModel model = new AssginSurveryRequestModel();
            model.userid = "" + getUserModel().getUserid();
            model.type = "" + getUserModel().getType();
            model.timezone = Utills.getDefaultTimeZone();
            model.episode_id = episode_id;
            model.patient_id = patientid;
            model.surveys = idjson;

            getWebRequestHelper().assginSurvery(model, this);
        }
    }

    private void reminderPatient() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            ReminderSurveyRequestModel model = new ReminderSurveyRequestModel();
            model.userid = "" + getUserModel().getUserid();
            model.type = "" + getUserModel().getType();
            model.timezone = Utills.getDefaultTimeZone();
            model.patient_id = patientid;

            getWebRequestHelper().reminderPatient(model, this);
        }
    }

    private void callStartSurveryActivity(Bundle bundle) {
        Intent intent = new Intent(this, SurveyStartActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent, null);
    }

    /**
     * Survey id "1" opens the intake progress screen and "3" opens WOMAC; any other id, compared
     * ignoring case, opens the SF-12 screen.
     */
    private void callViewProgress(Bundle bundle, SurveryModel model) {
        Intent intent = null;
        if(model.getSurid().equalsIgnoreCase("1")){
            intent = new Intent(this, IntakeViewProgressActivity.class);
        }else if(model.getSurid().equalsIgnoreCase("3")){
            intent = new Intent(this, WomacViewProgressActivity.class);
        }else{
            intent = new Intent(this, Sf12ViewProgressActivity.class);
        }

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent, null);
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.ll_assgin_btn:
                // Keys come from a counter that grows only for selected rows, so they stay
                // contiguous. With rows 0 and 2 selected and survey ids "1" and "3", the result is
                // {"0":"1","1":"3"}. With nothing selected, "{}" is still sent.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    int id = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isIsselcted()) {
                            jsonObject.put("" + id, list.get(i).getSurid());
                            id++;
                        }
                    }

                    Log.e("jsonObject", jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The object exists once it is constructed, so a JSONException partway through the
                // loop still sends the entries added before it.
                if (jsonObject != null)
                    getAssginSurvery(jsonObject.toString());

                break;
            case R.id.check_all:
                // Select-all assigns every row in the list regardless of the checkbox flags, and
                // the keys equal the row positions.
                JSONObject jsonObjectAll = null;
                try {
                    jsonObjectAll = new JSONObject();
                    int index = 0;
                    for (int i = 0; i < list.size(); i++) {
                        jsonObjectAll.put("" + index, list.get(i).getSurid());
                        index++;
                    }

                    Log.e("jsonObject", jsonObjectAll.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObjectAll != null)
                    getAssginSurvery(jsonObjectAll.toString());

                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 reply gets no handling in this class beyond the progress bar being dismissed.
        if (webRequest.getResponseCode() == 401) {
            //No need to implement
        } else if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 55:
                    handelsurveylist(webRequest);
                    break;
                case 56:
                    handelassginsurvey(webRequest);
                    break;
            }

        } else {
            String errorMsg = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
            // A failure of any request here, including a reminder or an assignment, hides the
            // assign button.
            ll_assgin_btn.setVisibility(View.GONE);

        }
    }

    private void handelassginsurvey(WebRequest webRequest) {

        AppBaseResponseModel response = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (response == null)
            return;
        // On success the list is fetched again so the rows show the new assignment; an error body
        // shows nothing.
        if (!response.isError() ) {
            Utills.displayToast(this, response.getMessage());
            getPatientSureyList();
        } else {
            if (this.isFinishing())
                return;
        }
    }

    private void handelsurveylist(WebRequest webRequest) {

        SurveyListResponseModel response = webRequest.getResponsePojo(SurveyListResponseModel.class);
        if (response == null)
            return;
        // An empty or missing data list takes the error path: the server message is shown and the
        // assign button is hidden.
        if (!response.isError() && response.getData() != null && response.getData().size() > 0) {
            Utills.displayToast(this, response.getMessage());

            if (list != null && list.size() > 0) {
                // Clearing first makes a refetch replace the rows instead of appending duplicates.
                list.clear();
            }
            list.addAll(response.getData());
            adapter.updateData(list);
            ll_assgin_btn.setVisibility(View.VISIBLE);

        } else {
            if (this.isFinishing())
                return;
            showErrorMsg(response.getMessage());
            ll_assgin_btn.setVisibility(View.GONE);
        }
    }
}
