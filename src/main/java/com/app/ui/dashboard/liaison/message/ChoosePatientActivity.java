/*
 * Shows the user a searchable list of patients fetched from the server and, once one is picked,
 * opens the next messaging screen. On setup the adapter is built first and then the patient list
 * request is sent. The response fills the shared list and pushes it into the adapter. Tapping a
 * row stores the selected patient in the adapter and lights the create button, and the search box
 * filters the adapter. The create button reads the "type" extra: "group" forwards the patient as
 * JSON to provider selection, and "patient" builds a chat header model and opens the message
 * history.
 */
package com.app.ui.dashboard.liaison.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.LoadHistoryModel;
import com.app.model.webresponsemodel.PatientListOnMessageModel;
import com.app.ui.dashboard.liaison.message.adapter.ChoosePatientAdapter;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

public class ChoosePatientActivity extends AppBaseActivity {
    RecyclerView recycler_view;

    ImageView img_create;
    EditText edt_search;
    /**
     * Backing list that is cleared and refilled from each successful patient-list response and
     * handed to the adapter; the search filter only runs when it holds at least one entry.
     */
    ArrayList<PatientListOnMessageModel.DataBean> list = new ArrayList<>();
    ChoosePatientAdapter adapter;
    /**
     * Set from the "type" intent extra; only "group" and "patient", compared ignoring case, lead
     * anywhere from the create button, and other values make it do nothing.
     */
    String type="";
    LinearLayout ll_back;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view=findViewById(R.id.recycler_view);
        img_create=findViewById(R.id.img_create);
        edt_search=findViewById(R.id.edt_search);
        ll_back=findViewById(R.id.ll_back);

        img_create.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        if(getIntent()!=null)
        {
            type=getIntent().getStringExtra("type");
            Log.e("type",type);
        }
        // The adapter has to exist before the request is sent, because the response handler writes
        // into it through updateAdapter.
        setadapter();
        callPatientList();


    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_patient_for_message;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_create:
            // The selection lives in the adapter and is set by the row click listener; without it
            // no destination is opened.
            if(adapter.getSelected_patient()==null)
            {
                Utills.displayToast(this,"Please select patient");
                return;
            }
                if(type.equalsIgnoreCase("group"))
                {
                    /*Go for choose provider*/
                    Bundle bundle=new Bundle();
                    bundle.putString("type","group");
                    // The patient is passed as a JSON string; the provider screen turns it back
                    // into a DataBean with Gson and uses its presence to switch to its
                    // patient-bound mode.
                    bundle.putString("patient",new Gson().toJson(adapter.getSelected_patient()));
                    goToProviderList(bundle);
                }
                else if(type.equalsIgnoreCase("patient"))
                {
                    Bundle bundle=new Bundle();
                    LoadHistoryModel loadHistoryModel=new LoadHistoryModel();
                    // The current user is the sender, tagged as provider, and the chosen patient
                    // is the receiver; the history screen gets this object through the "loadmodel"
                    // extra.
                    loadHistoryModel.sender_id=""+getUserModel().getUserid();
                    loadHistoryModel.sender_type="provider";
                    loadHistoryModel.sender_images=getUserModel().getAvatar();
                    loadHistoryModel.sender_name=getUserModel().getFullname();
                    loadHistoryModel.receiver_type="patient";
                    loadHistoryModel.reciver_id=adapter.getSelected_patient().getPatient_id();
                    loadHistoryModel.receiver_images=adapter.getSelected_patient().getImage();
                    loadHistoryModel.receiver_name=adapter.getSelected_patient().getPatientname();
                    loadHistoryModel.msg_type="patient";

                    bundle.putSerializable("loadmodel",loadHistoryModel);
                    goToHistory(bundle);
                }

            break;

            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }

    private void goToHistory(Bundle bundle) {
        Intent intent = new Intent(this, MessageHistoryList.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void callPatientList() {
        if(getWebRequestHelper()!=null){
            displayProgressBar(false) ;
            String type=getUserModel().getType();
            String providerid=getUserModel().getUserid()+"";
            // Sends the default time zone and the user's type and id; the reply is handled below
            // under request id 21.
            getWebRequestHelper().patientListOnMessage(Utills.getDefaultTimeZone(),"0",type,providerid,this);
        }

    }

    private void setadapter()
    {
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        adapter=new ChoosePatientAdapter(this,list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Positions refer to the visible, possibly filtered rows, so the patient is looked
                // up in the filtered data rather than in list.
                adapter.setSelected_patient(adapter.getFilteredData().get(position));
                setseleted(true);
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text ["+s+"]");
                // Filtering is skipped until the first response has filled list, so typing before
                // then leaves the rows unchanged.
                if (adapter != null && list!=null&& list.size()>0) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setseleted(boolean isselcted)
    {
        // The activated state is the only visual cue that a selection exists; nothing in this
        // class clears it once set.
        img_create.setActivated(isselcted);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // The base class has already seen the response; an unauthorized one ends processing here
        // with no further message.
        if (webRequest.getResponseCode() == 401)
            return;
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 21 :
                    handelpatientlistmessage(webRequest);
                    break;
            }

        } else {
            // A failed request shows the server's error text only when it is a valid string.
            if (isValidString(webRequest.getErrorMessageFromResponse())) showErrorMsg(webRequest.getErrorMessageFromResponse());
        }
    }

    private void handelpatientlistmessage(WebRequest webRequest) {
        PatientListOnMessageModel baseResponseModel = webRequest.getResponsePojo(PatientListOnMessageModel.class);
        if (baseResponseModel == null)
            return;

        // Only a non-error response with at least one patient replaces the list; an empty or error
        // response keeps the old rows and shows the server message instead, unless the screen is
        // closing.
        if (!baseResponseModel.isError() && baseResponseModel.getData()!=null && baseResponseModel.getData().size()>0) {
            if(list!=null && list.size()>0)
                list.clear();
            list.addAll(baseResponseModel.getData());
            updateAdapter();

        } else {
            if (isFinishing())
                return;

            showErrorMsg(baseResponseModel.getMessage());
        }
    }

    private  void updateAdapter()
    {
        adapter.updateData(list);
    }


    private void goToProviderList(Bundle bundle) {
        Intent intent = new Intent(this, ChooseProviderActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

}
