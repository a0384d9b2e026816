/*
 * Builds and submits the charge sheet for one note. When the view is set up it requests the
 * charge-sheet record id and the list of selectable codes. The user adds codes from a picker
 * dialog, sets each row's value from a single-choice dialog or deletes the row, then submits all
 * rows as one JSON string. The rows live in `selected`, which `setOldChargeList` can preload and
 * which the adapter is built on, so every edit only needs `notifyDataSetChanged`. Server replies
 * come back through `onWebRequestResponse`, routed by request id, and a successful submit reopens
 * the dashboard as a fresh task.
 */
package com.app.ui.dashboard.liaison.objectivedata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.AnswerModel;
import com.app.model.ChareCodeModel;
import com.app.model.webrequestmodel.ChareSheetCodeRquestModel;
import com.app.model.webrequestmodel.ObjectiveDataSubmitAnswer;
import com.app.model.webrequestmodel.ViewChareSheetResponeModel;
import com.app.model.webresponsemodel.ChareCodeResponseModel;
import com.app.model.webresponsemodel.ChargeSheetResponseModel;
import com.app.model.webresponsemodel.EpiscodeDetailsResposemodel;
import com.app.model.webresponsemodel.PatientDetailsResposemodel;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.liaison.objectivedata.adapter.ChargesSheetAdapter;
import com.app.ui.dialogs.ObjectiveData.ChargeSheetCodeDialog;
import com.app.ui.dialogs.ObjectiveData.ObjectiveAnswerSelectionDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeSheetFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout ll_bottom;
    PatientDetailsResposemodel.DataBean patientdeails;
    EpiscodeDetailsResposemodel.DataBean episode_details;
    ChargesSheetAdapter adapter;
    /**
     * Codes offered by the picker dialog, filled by the code response (request 136); while it is
     * empty, tapping `tv_add` does nothing.
     */
    ArrayList<ChareCodeModel> list = new ArrayList<>();
    /**
     * Rows shown on screen; the adapter is constructed with this same list instance, so adding,
     * removing or editing entries here is what the adapter renders.
     */
    ArrayList<ChareCodeModel> selected = new ArrayList<>();
    TextView tv_add;
    /**
     * Note id from `setData`; submission copies it into both the `noteid` and `note_id` request
     * fields.
     */
    String note_id = "";
    /**
     * Id taken from the first item of the charge-sheet data response and used as the single key of
     * the submitted JSON object; empty means that response has not arrived yet.
     */
    String charge_sheet_id = "";
    /**
     * Choices for the per-row value dialog; `initializeComponent` adds "15 minutes" as its entry.
     */
    ArrayList<String> option = new ArrayList<>();
    /**
     * Holds the list last passed to `setOldChargeList`, kept as the same reference.
     */
    ArrayList<ViewChareSheetResponeModel.DataBean.AnswerBean> oldlist = new ArrayList<>();


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_charge_sheet;
    }

    /**
     * Stores the patient, episode and note id that submission later reads for `patient_id`,
     * `phase`, `episode` and the note fields.
     */
    public void setData(PatientDetailsResposemodel.DataBean patientdeails, EpiscodeDetailsResposemodel.DataBean episode_details, String note_id) {
        this.patientdeails = patientdeails;
        this.episode_details = episode_details;
        this.note_id = note_id;

    }

    /**
     * Turns saved answers into selected rows: desc becomes the title, comment the description,
     * and time the row value. Rows are appended, so calling this twice adds them twice.
     */
    public void setOldChargeList(ArrayList<ViewChareSheetResponeModel.DataBean.AnswerBean> oldlist) {
        this.oldlist = oldlist;
        if (oldlist == null || oldlist.size() <= 0)
            return;
        for (int i = 0; i < oldlist.size(); i++) {
            ViewChareSheetResponeModel.DataBean.AnswerBean item = oldlist.get(i);
            ChareCodeModel chareCodeModel = new ChareCodeModel();
            chareCodeModel.setCode(item.getCodeX());
            chareCodeModel.setTitle(item.getDesc());
            chareCodeModel.setValues(item.getTime());
            chareCodeModel.setDescription(item.getComment());
            chareCodeModel.setIsselcted(true);
            selected.add(chareCodeModel);
        }

    }

    @Override
    public void initializeComponent() {
        // The recycler view must exist before the requests go out, because the replies and the
        // preloaded rows are shown through its adapter. Both requests are sent at once, and their
        // replies can arrive in either order.
        super.initializeComponent();
        tv_add = getView().findViewById(R.id.tv_add);
        ll_bottom = getView().findViewById(R.id.ll_bottom);
        setupRecyclerView();
        tv_add.setOnClickListener(this);
        ll_bottom.setOnClickListener(this);
        option.add("15 minutes");
        chareSheetData();
        getChargeSheetCode();

    }

    private void setupRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new ChargesSheetAdapter(getActivity(), selected);
        recycler_view.setAdapter(adapter);

        // Dispatch is by the id of the clicked view: `tv_values` opens the value picker for that
        // row, and `iv_delete` drops the row at that position and redraws.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_values:
                        showOption(position);
                        break;
                    case R.id.iv_delete:
                        selected.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // `tv_add` opens the code picker; the bottom bar submits with status "2".
        switch (v.getId()) {
            case R.id.tv_add:
                showOptionDialog();
                break;
            case R.id.ll_bottom:
                getObjectiveSaveSumit("2");
                break;
        }

    }

    /**
     * Returns silently when no codes have loaded, so the picker never opens empty.
     */
    private void showOptionDialog() {
        if (list == null || list.size() <= 0)
            return;
        final ChargeSheetCodeDialog dialog = new ChargeSheetCodeDialog();
        dialog.setDataList(list);
        dialog.setOnDialogClick(new ChargeSheetCodeDialog.onDialogClick() {
            @Override
            public void OnClick(View v, ArrayList<ChareCodeModel> aselected) {
                if (dialog != null)
                    dialog.dismiss();
                if (aselected == null)
                    return;
                // The dialog keeps earlier picks ticked, so only codes not yet listed are appended.
                aselected.removeAll(selected);
                // Appending keeps existing rows, including their chosen values and descriptions,
                // in place.
                selected.addAll(aselected);
                adapter.notifyDataSetChanged();

            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());

    }

    /**
     * Opens a single-choice dialog for the row at `pos`, which is captured when the dialog opens.
     * The title of the first returned answer becomes that row's value.
     */
    private void showOption(final int pos) {
        if (option == null || option.size() <= 0)
            return;
        final ObjectiveAnswerSelectionDialog dialog = new ObjectiveAnswerSelectionDialog();
        dialog.setOption(option, "single");
        dialog.setOnDialogClick(new ObjectiveAnswerSelectionDialog.onDialogClick() {
            @Override
            public void OnClick(View v, ArrayList<AnswerModel> answers) {
                if (dialog != null)
                    dialog.dismiss();
                selected.get(pos).setValues(answers.get(0).getTitle());
                adapter.notifyDataSetChanged();

            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());

    }

    /**
     * Requests the selectable codes with the user's type, id and time zone, and shows the progress
     * bar; the reply (request 136) fills `list`.
     */
    private void getChargeSheetCode() {
        if (getWebRequestHelper() != null) {
            ChareSheetCodeRquestModel requestPojo = new ChareSheetCodeRquestModel();
            requestPojo.type = getUserModel().getType();
            requestPojo.userid = getUserModel().getUserid() + "";
            requestPojo.timezone = Utills.getDefaultTimeZone();
            displayProgressBar(false);
            getWebRequestHelper().getChargeSheetCode(requestPojo, this);
        }
    }

    /**
     * Requests the charge-sheet record with the same request model; the reply (request 135) sets
     * `charge_sheet_id`. Submission calls this again when that id is still empty.
     */
    private void chareSheetData() {

        ChareSheetCodeRquestModel requestPojo = new ChareSheetCodeRquestModel();
        requestPojo.type = getUserModel().getType();
        requestPojo.userid = getUserModel().getUserid() + "";
        requestPojo.timezone = Utills.getDefaultTimeZone();
        getWebRequestHelper().chareSheetData(requestPojo, this);
    }

    /**
     * Checks run in order: at least three rows, then a loaded `charge_sheet_id` (if missing it
     * re-requests the record and asks the user to retry), then each row's value and description.
     * The first failing row shows a toast naming its code and sends nothing. For example, with
     * three rows where the second has no description, the toast names the second code. The body
     * has the form {charge_sheet_id: [{code, desc, time, comment}, ...]}; with id "7" and one row
     * it becomes {"7":[{...}]}.
     */
    private void getObjectiveSaveSumit(String status) {

        if (selected.size()<3){
            showCustomToast("Please select at least 3 CPT codes to proceed.");
            return;
        }

        if (TextUtils.isEmpty(charge_sheet_id)) {
            showCustomToast("Charge sheet details are still loading. Please try again.");
            chareSheetData();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonPrimaryCODE = new JSONArray();


        try {
            // Rows are read by index from `adapter.getList()` up to `selected.size()`. A row's
            // chosen value is only checked for presence, and `time` is sent as the fixed text "15
            // minutes".
            for (int j = 0; j < selected.size(); j++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("code", adapter.getList().get(j).getCode());
                jsonObject1.put("desc", adapter.getList().get(j).getTitle());
                jsonObject1.put("time", "15 minutes");
                jsonObject1.put("comment", adapter.getList().get(j).getDescription());
                if (TextUtils.isEmpty(adapter.getList().get(j).getValues())) {
                    showCustomToast("Please provide the number of units charged for  " + adapter.getList().get(j).getCode());
                    return;
                }
                if (TextUtils.isEmpty(adapter.getList().get(j).getDescription())) {
                    showCustomToast("Please enter the description for the code " + adapter.getList().get(j).getCode());
                    return;
                }
                jsonPrimaryCODE.put(jsonObject1);
            }

            // All rows go under one key, the charge-sheet id, so the server receives a single
            // array.
            jsonObject.put(charge_sheet_id, jsonPrimaryCODE);
        } catch (Exception e) {
            e.printStackTrace();
            showCustomToast("Unable to prepare the charge sheet. Please try again.");
            return;
        }

        Log.e("data", jsonObject.toString());
        // The progress bar appears only after every check passes, so an early return never leaves
        // a spinner up.
        displayProgressBar(false);
        ObjectiveDataSubmitAnswer requestPojo = new ObjectiveDataSubmitAnswer();
        requestPojo.patient_id = patientdeails.getId() + "";
        requestPojo.phase = episode_details.getPhaseid() + "";
        requestPojo.timezone = Utills.getDefaultTimeZone();
        requestPojo.type = getUserModel().getType();
        requestPojo.noteid = requestPojo.note_id = note_id;
        requestPojo.userid = getUserModel().getUserid() + "";
        requestPojo.episode = patientdeails.getEpisode_id();
        // The answers are sent as a JSON string inside the request model, not as a nested object.
        requestPojo.answers = jsonObject.toString();
        requestPojo.status = status;
        getWebRequestHelper().getObjectiveSaveSumit(requestPojo, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every reply, including 401 and failed ones. Only
        // successful replies reach the switch.
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // objective answers submitted
                case 133:
                    handelquestionsubmited(webRequest);
                    break;

                // charge sheet data
                case 135:
                    handelcharesheetdatarespone(webRequest);
                    break;

                // charge sheet codes
                case 136:
                    handelchargecoderespone(webRequest);
                    break;
            }
        }
    }

    /**
     * A non-error reply with data stores the id of the first item; a null or empty data list
     * leaves `charge_sheet_id` as it was. An error reply shows its message unless the activity is
     * finishing.
     */
    private void handelcharesheetdatarespone(WebRequest webRequest) {
        ChargeSheetResponseModel responsePojo = webRequest.getResponsePojo(ChargeSheetResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError() && responsePojo.getData() != null) {
            if (responsePojo.getData() == null
                    || responsePojo.getData() == null
                    || responsePojo.getData() == null
                    || responsePojo.getData().size() <= 0)
                return;
            charge_sheet_id = responsePojo.getData().get(0).getId();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * Replaces the code list in place with the returned codes, and keeps the previous codes when
     * the reply holds none. No adapter update is needed, since this list only feeds the picker
     * dialog.
     */
    private void handelchargecoderespone(WebRequest webRequest) {
        ChareCodeResponseModel responsePojo = webRequest.getResponsePojo(ChareCodeResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError() && responsePojo.getData() != null) {
            if (responsePojo.getData() == null
                    || responsePojo.getData() == null
                    || responsePojo.getData() == null
                    || responsePojo.getData().size() <= 0)
                return;

            if (list != null && list.size() > 0) {
                list.clear();
            }

            list.addAll(responsePojo.getData());
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * On success this shows the server message and returns to the dashboard; an error reply is
     * ignored here.
     */
    private void handelquestionsubmited(WebRequest webRequest) {
        AppBaseResponseModel responsePojo = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            showCustomToast(responsePojo.getMessage());
            goToDaskBorad(null);
        }
    }

    private void goToDaskBorad(Bundle bundle) {
        Intent intent = new Intent(getActivity(), LiasonDashboardActivity.class);
        if (null != bundle)
            intent.putExtras(bundle);
        // `CLEAR_TASK` together with `NEW_TASK` starts the dashboard as the root of a new task, so
        // back navigation cannot return to this charge sheet.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
