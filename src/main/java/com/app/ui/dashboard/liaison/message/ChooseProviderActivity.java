/*
 * Lets the user pick providers from a server-fetched, searchable list and then either open a
 * one-to-one chat or create a group chat for a patient. The "type" and optional "patient" extras
 * are read first, because the patient's presence decides the adapter's selection mode before the
 * list request is sent. Row clicks either toggle a checkbox, tracked through each ProviderModel's
 * selected flag, or pick a single provider for direct chat; both update the create button's
 * activated state. The create button sends the group-creation request when type is "group",
 * otherwise it builds a chat header and opens the message history. The group response shows a
 * dialog whose click closes this screen.
 */
package com.app.ui.dashboard.liaison.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.LoadHistoryModel;
import com.app.model.ProviderModel;
import com.app.model.webrequestmodel.CreateGroupRequestModel;
import com.app.model.webresponsemodel.PatientListOnMessageModel;
import com.app.model.webresponsemodel.ProviderListResponseModel;
import com.app.ui.dashboard.liaison.message.adapter.ChooseProviderAdapter;
import com.app.ui.dialogs.MessageDialog;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseProviderActivity extends AppBaseActivity {
    RecyclerView recycler_view;

    ImageView img_create;
    EditText edt_search;
    /**
     * Holds the provider list; a successful response replaces the reference with the response's
     * own list, and createGroup scans it for checked entries.
     */
    ArrayList<ProviderModel> list = new ArrayList<>();
    ChooseProviderAdapter adapter;
    String type="";
    LinearLayout ll_back;
    /**
     * Filled only when the "patient" extra is present; createGroup sends no request while it is
     * null.
     */
    PatientListOnMessageModel.DataBean selected_patient;
    /**
     * Set by a tap on a row's middle area and required for the one-to-one chat path; checkbox
     * toggles do not change it.
     */
    ProviderModel selected_provider;
    /**
     * Adapter mode passed to ChooseProviderAdapter: it stays "1" without a patient and becomes "2"
     * when one was passed in.
     */
    String select_type= "1";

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
            if(getIntent().getStringExtra("patient")!=null)
            selected_patient =new Gson().fromJson(getIntent().getStringExtra("patient") , PatientListOnMessageModel.DataBean.class);
        }
        // Must come after reading the intent, since setadapter picks select_type from
        // selected_patient.
        setadapter();
        getProviderList();

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            // Branches on the id of the clicked view handed over by ItemClickSupport, so the
            // checkbox and the middle area behave differently.
            switch (v.getId())
            {
                case R.id.checkbox:
                    // Flips the selected flag of the row at this filtered position, then rebinds
                    // and rechecks whether any row is selected.
                    if(adapter.getFilteredData().get(position).isIs_selectd())
                        adapter.getFilteredData().get(position).setIs_selectd(false);
                    else
                        adapter.getFilteredData().get(position).setIs_selectd(true);
                    adapter.updateData(adapter.getFilteredData());
                    checkSelected();
                    break;

                case R.id.ll_mid:
                    // A middle-area tap acts as a single choice: every visible row is unchecked
                    // before this one is marked and remembered.
                    for(int i=0;i<adapter.getFilteredData().size();i++)
                    {
                        adapter.getFilteredData().get(i).setIs_selectd(false);
                    }
                    selected_provider=adapter.getFilteredData().get(position);

                    adapter.getFilteredData().get(position).setIs_selectd(true);
                    adapter.notifyDataSetChanged();
                    setseleted(true);
                    break;
            }
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text ["+s+"]");
                if (adapter != null && list!=null&& list.size()>0) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void  checkSelected()
    {
        boolean isselected=false;
        // Only the filtered rows are scanned, so checked providers hidden by the current search do
        // not light the button; for example, one checked row filtered out and none visible gives
        // false.
        for(int i=0;i<adapter.getFilteredData().size();i++)
        {
            if(adapter.getFilteredData().get(i).isIs_selectd())
            {
                isselected=true;
                break;
            }
        }

        setseleted(isselected);
    }
    private void setseleted(boolean isselcted)
    {
        img_create.setActivated(isselcted);
    }

    private void setadapter()
    {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        if(selected_patient!=null)
        select_type= "2";
        adapter=new ChooseProviderAdapter(this,list,select_type);
        recycler_view.setAdapter(adapter);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_provider_for_message;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_create:
                // An empty or null type makes the create button do nothing.
                if(!TextUtils.isEmpty(type))
                {
                    if(type.equalsIgnoreCase("group"))
                    {
                        /*Create group*/
                        createGroup();
                    }
                    else
                    {
                        if(selected_provider==null)
                        {
                            Utills.displayToast(this,"please select provider");
                            return;
                        }
                        /*CREATE single message*/
                        Bundle bundle=new Bundle();
                        LoadHistoryModel loadHistoryModel=new LoadHistoryModel();
                        loadHistoryModel.sender_id=""+getUserModel().getUserid();
                        // For non-group types the type string serves as both sender type and
                        // message type, while the receiver is always tagged provider.
                        loadHistoryModel.sender_type=type;
                        loadHistoryModel.sender_images=getUserModel().getAvatar();
                        loadHistoryModel.sender_name=getUserModel().getFullname();
                        loadHistoryModel.receiver_type="provider";
                        loadHistoryModel.reciver_id=""+selected_provider.getId();
                        loadHistoryModel.receiver_images=selected_provider.getImage();
                        loadHistoryModel.receiver_name=selected_provider.getName();
                        loadHistoryModel.msg_type=type;

                        bundle.putSerializable("loadmodel",loadHistoryModel);
                        goToHistory(bundle);
                    }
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

    private void goToCreateGroup(Bundle bundle) {
        Intent intent = new Intent(this, GroupDetailsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void getProviderList()
    {
        if(getWebRequestHelper()!=null){
            displayProgressBar(false) ;

            // These locals shadow the select_type field, so the adapter mode is untouched: with an
            // empty user type both parameters are empty, otherwise the user's type is sent
            // together with "0".
            String providertype="";
            String select_type="";
            if(TextUtils.isEmpty(getUserModel().getType()))
            {
                 providertype="";
                 select_type="";
            }
            else
            {
                providertype=getUserModel().getType();
                select_type= "0";
            }
            getWebRequestHelper().getListAllprovider(getUserModel().getUserid()+"",providertype,select_type,this);
        }
    }

    private void  createGroup()
    {
        JSONArray jsonArray=new JSONArray();
        // Walks the full list rather than the filtered view, so providers checked before a search
        // narrowed the rows are still included; each becomes an object holding its id as a string.
        for(int i=0;i<list.size();i++)
        {
            if(list.get(i).isIs_selectd())
            {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("id",list.get(i).getId()+"");
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // The current user is always appended as a member, so the array is one longer than the
        // number of checked providers.
        JSONObject jsonObjectSelf=new JSONObject();
        try {
            jsonObjectSelf.put("id",getUserModel().getUserid()+"");
            jsonArray.put(jsonObjectSelf);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because the self entry counts, one checked provider plus the user gives length 2 and
        // passes, while none checked gives length 1 and a toast stops the request.
        if(jsonArray.length()<2)
        {
            Utills.displayToast(this,"please select minimum 2 provider for group chat");
            return;
        }

        Log.e("provider",jsonArray.toString());

        // Without a passed-in patient nothing is sent and no message is shown; the provider array
        // goes into the request model as a JSON string, alongside the patient's episode and
        // patient ids.
        if(getWebRequestHelper()!=null && selected_patient!=null){
            displayProgressBar(false) ;
            CreateGroupRequestModel createGroupRequestModel=new CreateGroupRequestModel();
            createGroupRequestModel.created_by=getUserModel().getUserid()+"";
            createGroupRequestModel.episcode_id=selected_patient.getEpisode_id()+"";
            createGroupRequestModel.patient=selected_patient.getPatient_id()+"";
            createGroupRequestModel.timezone=Utills.getDefaultTimeZone();
            createGroupRequestModel.provider=jsonArray.toString();
            getWebRequestHelper().createGroup(createGroupRequestModel,this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401)
            return;
        if (webRequest.checkSuccess()) {
            // Response id 19 carries the provider list and 25 the group-creation result; this
            // screen ignores any other id.
            switch (webRequest.getWebRequestId()) {
                case 19: {
                    handelproviderlist(webRequest);
                }
                break;

                case 25:
                {
                    groupcreated(webRequest);
                }
                break;
            }

        } else {
            if (isValidString(webRequest.getErrorMessageFromResponse())) showErrorMsg(webRequest.getErrorMessageFromResponse());
        }
    }

    private void handelproviderlist(WebRequest webRequest) {
        ProviderListResponseModel baseResponseModel = webRequest.getResponsePojo(ProviderListResponseModel.class);
        if (baseResponseModel == null)
            return;

        // A non-error response with at least one provider swaps in the new list; otherwise the
        // server message is shown unless the activity is finishing.
        if (!baseResponseModel.isError() && baseResponseModel.getData() != null && baseResponseModel.getData()!=null&&baseResponseModel.getData().size()>0) {
            if(list!=null && list.size()>0)
                list.clear();
            // Assigns the response's list rather than copying into the old one, so later scans in
            // createGroup see the new objects.
            list=baseResponseModel.getData();
            adapter.updateData(list);

        } else {
            if (isFinishing())
                return;

            showErrorMsg(baseResponseModel.getMessage());
        }
    }

    private void groupcreated(WebRequest webRequest) {
        AppBaseResponseModel baseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (baseResponseModel == null)
            return;

        // On success both a dialog and a toast appear; the screen stays open until the dialog is
        // clicked.
        if (!baseResponseModel.isError() ) {
            showMessageDialog(baseResponseModel.getMessage());
            Utills.displayToast(this,"Group created successfully ");

        } else {
            if (isFinishing())
                return;

            showErrorMsg(baseResponseModel.getMessage());
        }
    }

    private void showMessageDialog(String message) {
        MessageDialog dialognew = new MessageDialog();
        dialognew.setData(message, "Groups Created");
        dialognew.setOnDialogClick(new MessageDialog.onDialogClick() {
            @Override
            public void OnClick(View v) {
                // Clicking the dialog dismisses it and also finishes this activity.
                if (dialognew != null) {
                    dialognew.dismiss();
                    finish();
                }
            }
        });
        dialognew.show(getFm(), dialognew.getClass().getSimpleName());
    }


}
