package com.app.ui.dashboard.liaison.referal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ReferalDialogModel;
import com.app.model.webrequestmodel.PatientregisterRequestmodel;
import com.app.model.webrequestmodel.ReferalListRequestModel;
import com.app.model.webrequestmodel.UpdateReferalStatus;
import com.app.model.webresponsemodel.PublishToNoticeBoards;
import com.app.model.webresponsemodel.ReferalListResponseModel;
import com.app.model.webresponsemodel.ReferalPatientSuggestionList;
import com.app.model.webresponsemodel.SubSequentRefralList;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep1;
import com.app.ui.dashboard.liaison.referal.adpater.ReferalListlisionAdapter;
import com.app.ui.dashboard.liaison.referal.adpater.SubsequentReferalListlisionAdapter;
import com.app.ui.dialogs.ReferralinfoDialog;
import com.app.ui.dialogs.SuggestPatientDetailsDialog;
import com.app.ui.dialogs.SuggestPatientListDialog;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

/**
 * The liaison's referral inbox, opened from the dashboard's referral tile. Two tabs:
 * <ul>
 * <li>New referrals: a pending one is accepted or declined; an accepted one is turned into a
 * patient ("Create new"): matching patients are suggested first, and the referral is either
 * linked to one's active episode or registered as a new patient with the referral's details
 * filled in (PatientRegisterStep1, which marks the referral completed at the end).</li>
 * <li>Subsequent referrals: acknowledged, then published on the notice board.</li>
 * </ul>
 * The info icon of a row shows the whole referral. Both lists are fetched again on every resume.
 */
public class ActivityLiaisonRefealList extends AppBaseActivity {

    LinearLayout ll_back;
    TextView tv_new, tv_subsequent, tv_no;
    RecyclerView recycler_view, recycler_view_subsquent;
    ArrayList<ReferalListResponseModel.DataBean> list = new ArrayList<>();
    ArrayList<SubSequentRefralList.DataBean> subsequentlist = new ArrayList<>();
    ReferalListlisionAdapter adapter;
    SubsequentReferalListlisionAdapter subsequentadapter;
    /**
     * The tab on show: "new" or "subsequent".
     */
    String type = "new";
    /**
     * The accepted referral whose "Create new" opened the suggested patients.
     */
    ReferalListResponseModel.DataBean selectedReferal;
    SuggestPatientListDialog suggestPatientListDialog;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_liaison_referal_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_back = findViewById(R.id.ll_back);
        tv_new = findViewById(R.id.tv_new);
        tv_subsequent = findViewById(R.id.tv_subsequent);
        tv_no = findViewById(R.id.tv_no);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view_subsquent = findViewById(R.id.recycler_view_subsquent);

        ll_back.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        tv_subsequent.setOnClickListener(this);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReferalListlisionAdapter(this, list);
        recycler_view.setAdapter(adapter);
        recycler_view_subsquent.setLayoutManager(new LinearLayoutManager(this));
        subsequentadapter = new SubsequentReferalListlisionAdapter(this, subsequentlist);
        recycler_view_subsquent.setAdapter(subsequentadapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ReferalListResponseModel.DataBean item = list.get(position);
                switch (v.getId()) {
                    case R.id.tv_accept:
                        updateReferalStatus(item, "2");
                        break;
                    case R.id.tv_decline:
                        updateReferalStatus(item, "1");
                        break;
                    case R.id.tv_create_new:
                        selectedReferal = item;
                        getSuggestedPatients();
                        break;
                    case R.id.img_info:
                        showReferralInfoDialog(getDialogModel(item));
                        break;
                }
            }
        });

        ItemClickSupport.addTo(recycler_view_subsquent).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                SubSequentRefralList.DataBean item = subsequentlist.get(position);
                switch (v.getId()) {
                    case R.id.tv_btn:
                        // "0" is acknowledged, "1" is published; "2" is already published.
                        if ("0".equals(item.getStatus())) {
                            updateSubsequentStatus(item, "1");
                        } else if ("1".equals(item.getStatus())) {
                            publishToNoticeBoard(item);
                        }
                        break;
                    case R.id.img_info:
                        showReferralInfoDialog(getDialogModel(item));
                        break;
                }
            }
        });

        showTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReferalList();
        getSubSequentReferalList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_new:
                type = "new";
                showTab();
                break;
            case R.id.tv_subsequent:
                type = "subsequent";
                showTab();
                break;
        }
    }

    /**
     * Marks the active tab and shows its list, or the empty text when it has no rows.
     */
    private void showTab() {
        boolean isNew = type.equalsIgnoreCase("new");
        tv_new.setBackground(isNew ? getResources().getDrawable(R.drawable.bg_orange_corner_25_left) : null);
        tv_subsequent.setBackground(isNew ? null : getResources().getDrawable(R.drawable.bg_orange_corner_25_right));
        tv_new.setTextColor(getResources().getColor(isNew ? R.color.colorWhite : R.color.color_black));
        tv_subsequent.setTextColor(getResources().getColor(isNew ? R.color.color_black : R.color.colorWhite));
        boolean isEmpty = isNew ? list.isEmpty() : subsequentlist.isEmpty();
        recycler_view.setVisibility(isNew && !isEmpty ? View.VISIBLE : View.GONE);
        recycler_view_subsquent.setVisibility(!isNew && !isEmpty ? View.VISIBLE : View.GONE);
        tv_no.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private ReferalListRequestModel getListRequestModel() {
        ReferalListRequestModel model = new ReferalListRequestModel();
        model.userid = getUserModel().getUserid() + "";
        model.type = getUserModel().getType();
        model.timezone = Utills.getDefaultTimeZone();
        model.page = "1";
        model.limit = "1000";
        model.sort = "DESC";
        return model;
    }

    private void getReferalList() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().viewReferalList(getListRequestModel(), this);
        }
    }

    private void getSubSequentReferalList() {
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().getSubsequentList(getListRequestModel(), this);
        }
    }

    /**
     * status "2" accepts and "1" declines a pending referral.
     */
    private void updateReferalStatus(ReferalListResponseModel.DataBean item, String status) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            UpdateReferalStatus model = new UpdateReferalStatus();
            model.referral_id = item.getId();
            model.type = getUserModel().getType();
            model.timezone = Utills.getDefaultTimeZone();
            model.status = status;
            getWebRequestHelper().updateReferalStatus(model, this);
        }
    }

    /**
     * Links the selected referral to a suggested patient's episode, which completes it ("3").
     */
    private void linkReferal() {
        if (getWebRequestHelper() != null && selectedReferal != null) {
            displayProgressBar(false);
            UpdateReferalStatus model = new UpdateReferalStatus();
            model.referral_id = selectedReferal.getId();
            model.type = getUserModel().getType();
            model.timezone = Utills.getDefaultTimeZone();
            model.status = "3";
            getWebRequestHelper().updateReferalStatusLinked(model, this);
        }
    }

    private void getSuggestedPatients() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getPatientListRefralSuggested(getUserModel().getUserid() + "",
                    getUserModel().getType(), this);
        }
    }

    private void updateSubsequentStatus(SubSequentRefralList.DataBean item, String status) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().updateSubsequentStatus(item.getReferral_id(), status, this);
        }
    }

    /**
     * The subsequent row carries no episode id, so episode_id is not set.
     */
    private void publishToNoticeBoard(SubSequentRefralList.DataBean item) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            PublishToNoticeBoards model = new PublishToNoticeBoards();
            model.created_by = getUserModel().getUserid() + "";
            model.timezone = Utills.getDefaultTimeZone();
            model.sub_sequent_id = item.getReferral_id();
            getWebRequestHelper().publishToNoticeBoards(model, this);
        }
    }

    private void showReferralInfoDialog(ReferalDialogModel model) {
        final ReferralinfoDialog dialog = new ReferralinfoDialog();
        dialog.setData(model);
        dialog.setOnDialogClick(new ReferralinfoDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Suggested patients for the selected referral: a row opens its details; "Create new"
     * registers a new patient from the referral.
     */
    private void showSuggestPatientListDialog(ArrayList<ReferalPatientSuggestionList.DataBean> suggestions) {
        final SuggestPatientListDialog dialog = new SuggestPatientListDialog();
        dialog.setList(suggestions);
        dialog.setOnDialogClick(new SuggestPatientListDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                dialog.dismiss();
                goToRegister(selectedReferal);
            }

            @Override
            public void OnClickProvider(ReferalPatientSuggestionList.DataBean dataBean) {
                showSuggestPatientDetailsDialog(dataBean);
            }
        });
        suggestPatientListDialog = dialog;
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * One suggested patient, over the list: link the referral to the patient's active episode,
     * decline (back to the list), or create a new patient from the referral.
     */
    private void showSuggestPatientDetailsDialog(ReferalPatientSuggestionList.DataBean dataBean) {
        final SuggestPatientDetailsDialog dialog = new SuggestPatientDetailsDialog();
        dialog.setData(dataBean);
        dialog.setOnDialogClick(new SuggestPatientDetailsDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                dialog.dismiss();
                switch (view.getId()) {
                    case R.id.tv_link_episcode:
                        linkReferal();
                        break;
                    case R.id.tv_create_new:
                        dismissSuggestPatientListDialog();
                        goToRegister(selectedReferal);
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void dismissSuggestPatientListDialog() {
        if (suggestPatientListDialog != null) {
            suggestPatientListDialog.dismiss();
            suggestPatientListDialog = null;
        }
    }

    /**
     * Opens patient registration filled in from the referral. The lists go in the JSON shapes the
     * registration steps read back; referal_id makes the last step mark the referral completed.
     */
    private void goToRegister(ReferalListResponseModel.DataBean item) {
        if (item == null) return;
        Gson gson = new Gson();
        PatientregisterRequestmodel model = new PatientregisterRequestmodel();
        model.firstname = item.getFname();
        model.middlename = item.getMiddlename();
        model.lastname = item.getLastname();
        model.email = item.getEmail();
        model.mobile = item.getMobile();
        model.ssn = item.getSsn();
        model.dob = item.getDob();
        model.gender = item.getGender();
        if (item.getAddress_array() != null && item.getAddress_array().size() > 0) {
            model.address = gson.toJson(item.getAddress_array());
        }
        if (item.getEmergency_contact() != null && item.getEmergency_contact().size() > 0) {
            model.emergency_contact = gson.toJson(item.getEmergency_contact());
        }
        if (item.getInsurancsDetails() != null && item.getInsurancsDetails().size() > 0) {
            model.insurance_detail = gson.toJson(item.getInsurancsDetails());
        }
        model.referal_id = item.getId();

        Bundle bundle = new Bundle();
        bundle.putSerializable("registermodel", model);
        Intent intent = new Intent(this, PatientRegisterStep1.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private ReferalDialogModel getDialogModel(ReferalListResponseModel.DataBean item) {
        ReferalDialogModel model = new ReferalDialogModel();
        model.setName(item.getName());
        model.setFname(item.getFname());
        model.setMiddlename(item.getMiddlename());
        model.setLastname(item.getLastname());
        model.setGender(item.getGender());
        model.setDob(item.getDob());
        model.setSsn(item.getSsn());
        model.setEmail(item.getEmail());
        model.setMobile(item.getMobile());
        model.setAddress(item.getAddress());
        model.setAddress_array(item.getAddress_array());
        model.setInsurance_detail(item.getInsurancsDetails());
        model.setEmergency_contact(item.getEmergency_contact());
        model.setOrder_detail(item.getOrder_detail());
        model.setOrder_end_date(item.getOrder_end_date());
        model.setOrder_no_visit(item.getOrder_no_visit());
        model.setOrder_pt_eval(item.getOrder_pt_eval());
        model.setOrder_ytd(item.getOrder_ytd());
        model.setReferral_on_date(item.getReferral_on_date());
        model.setFiles(item.getFiles());
        return model;
    }

    private ReferalDialogModel getDialogModel(SubSequentRefralList.DataBean item) {
        ReferalDialogModel model = new ReferalDialogModel();
        model.setName(item.getName());
        model.setFname(item.getFname());
        model.setMiddlename(item.getMiddlename());
        model.setLastname(item.getLastname());
        model.setGender(item.getGender());
        model.setDob(item.getDob());
        model.setSsn(item.getSsn());
        model.setEmail(item.getEmail());
        model.setMobile(item.getMobile());
        model.setAddress(item.getAddress());
        model.setAddress_array(item.getAddress_array());
        model.setInsurance_detail(item.getInsurance_detail());
        model.setEmergency_contact(item.getEmergency_contact());
        model.setOrder_detail(item.getOrder_detail());
        model.setOrder_end_date(item.getOrder_end_date());
        model.setOrder_no_visit(item.getOrder_no_visit());
        model.setOrder_pt_eval(item.getOrder_pt_eval());
        model.setOrder_ytd(item.getOrder_ytd());
        model.setReferral_on_date(item.getReferral_on_date());
        model.setFiles(item.getFiles());
        return model;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 91:
                    handleReferalList(webRequest);
                    break;
                case 98:
                    handleSubsequentList(webRequest);
                    break;
                case 94:
                    handleSuggestedPatients(webRequest);
                    break;
                case 92:
                case 100:
                    handleStatusChange(webRequest, true);
                    break;
                case 97:
                case 99:
                    handleStatusChange(webRequest, false);
                    break;
            }
        } else {
            String errorMessage = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMessage)) {
                showErrorMsg(errorMessage);
            }
        }
    }

    /**
     * The reply replaces the rows, so an empty reply empties the list.
     */
    private void handleReferalList(WebRequest webRequest) {
        ReferalListResponseModel responseModel = webRequest.getResponsePojo(ReferalListResponseModel.class);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        list.clear();
        if (responseModel.getData() != null) {
            list.addAll(responseModel.getData());
        }
        adapter.updateData(list);
        showTab();
    }

    private void handleSubsequentList(WebRequest webRequest) {
        SubSequentRefralList responseModel = webRequest.getResponsePojo(SubSequentRefralList.class);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        subsequentlist.clear();
        if (responseModel.getData() != null) {
            subsequentlist.addAll(responseModel.getData());
        }
        subsequentadapter.updateData(subsequentlist);
        showTab();
    }

    /**
     * With no patient to suggest, registration opens at once.
     */
    private void handleSuggestedPatients(WebRequest webRequest) {
        ReferalPatientSuggestionList responseModel = webRequest.getResponsePojo(ReferalPatientSuggestionList.class);
        if (responseModel == null) return;
        if (!responseModel.isError() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            showSuggestPatientListDialog(responseModel.getData());
        } else {
            goToRegister(selectedReferal);
        }
    }

    /**
     * A status change shows the server's message and reloads the list it changed: the new
     * referrals (isNewList) or the subsequent ones.
     */
    private void handleStatusChange(WebRequest webRequest, boolean isNewList) {
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        if (isValidString(responseModel.getMessage())) {
            showCustomToast(responseModel.getMessage());
        }
        if (isNewList) {
            dismissSuggestPatientListDialog();
            getReferalList();
        } else {
            getSubSequentReferalList();
        }
    }
}
