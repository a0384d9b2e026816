/*
 * Shows one chat group's details (its patient, episode, problem and phase, plus its member list)
 * and lets the user add or remove members, delete the group or leave it. On start it wires the
 * views and adapter, reads the group from the "loadmodel" extra, and requests all providers and,
 * when a group is given, the group details. Each action sends a request through the web request
 * helper with this activity as listener, and onWebRequestResponse routes each reply by request id
 * to a handler. Member changes reload the group details, while a successful delete or leave closes
 * the screen. The member list, the provider list and the static admin id are shared between these
 * handlers and the dialogs.
 */
package com.app.ui.dashboard.liaison.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.LoadHistoryModel;
import com.app.model.ProviderModel;
import com.app.model.webrequestmodel.DeleteGroupModel;
import com.app.model.webrequestmodel.GropDetailsRequestModel;
import com.app.model.webrequestmodel.RemoveMemberRequestmodel;
import com.app.model.webresponsemodel.GroupDetailsResponseModel;
import com.app.model.webresponsemodel.ProviderListResponseModel;
import com.app.ui.dashboard.liaison.message.adapter.GroupDetailsProviderAdapter;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.ProviderListDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailsActivity extends AppBaseActivity {

    RecyclerView recycler_view;
    GroupDetailsProviderAdapter adapter;
    /**
     * Members of the group as handed to the adapter; replaced outright by each group details
     * reply, and indexed by row position when a member is removed.
     */
    ArrayList<ProviderModel>list=new ArrayList<>();
    LinearLayout ll_back;
    TextView tv_name,tv_episode_name,tv_problem_name,tv_phase_name,tv_add_provider,tv_delete_group,tv_exit_group;
    /**
     * Static, so the value outlives this instance and is shared by all of them. It is cleared on
     * each group details reply and set from the member whose term is "admin".
     */
    public static String adminid="";
    /**
     * The group opened, read from the intent; its reciver_id is sent as the group id in every
     * group request, and each request method does nothing while it is null.
     */
    LoadHistoryModel loadmessage;
    /**
     * Every provider the user may add, filled by the provider list reply; until then it is empty
     * and the add button shows a toast instead of the dialog.
     */
    ArrayList<ProviderModel>allprovider=new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_create_group_message;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_episode_name = (TextView) findViewById(R.id.tv_episode_name);
        tv_problem_name = (TextView) findViewById(R.id.tv_problem_name);
        tv_phase_name = (TextView) findViewById(R.id.tv_phase_name);
        tv_add_provider = (TextView) findViewById(R.id.tv_add_provider);
        tv_exit_group = (TextView) findViewById(R.id.tv_exit_group);
        tv_delete_group = (TextView) findViewById(R.id.tv_delete_group);


        ll_back.setOnClickListener(this);
        tv_add_provider.setOnClickListener(this);
        tv_delete_group.setOnClickListener(this);
        tv_exit_group.setOnClickListener(this);
        // The adapter is set before any request goes out, so a reply that calls updateAdapter
        // finds it in place.
        setadapter();
        loadmessage = (LoadHistoryModel) getIntent().getExtras().getSerializable("loadmodel");
        // The provider list is requested even without a group; group details are only fetched when
        // the extra holds a model.
        getProviderList();
        if (loadmessage != null)
            getGroupDetails();
    }

    private void setadapter() {
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        adapter = new GroupDetailsProviderAdapter(this, list, "3");
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).
                setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                        // Only taps on a row's delete icon act; they ask to confirm removing the
                        // member at that position.
                        if (v.getId() == R.id.img_delete) {
                            showConfrimationDialog(position);
                        }
                    }
                });
    }
    /**
     * Uses the current user's id; the reply fills allprovider for the add dialog.
     */
    private void getProviderList() {
        if (getWebRequestHelper() != null) {
            String type = "";
            String typeflag = "";
            // The type and the flag "0" are sent only when the user has a type; otherwise both go
            // as empty strings.
            if (!TextUtils.isEmpty(getUserModel().getType())) {
                type = getUserModel().getType();
                typeflag = "0";
            }
            getWebRequestHelper().getListAllprovider("" + getUserModel().getUserid(), type, typeflag, GroupDetailsActivity.this);
        }
    }
    /**
     * Also called after each successful add or remove, so the list shown is reloaded from the
     * server rather than patched locally.
     */
    private void getGroupDetails() {
        if (getWebRequestHelper() != null && loadmessage!=null) {
            displayProgressBar(false);
            GropDetailsRequestModel requestModel=new GropDetailsRequestModel();
            requestModel.group_id=loadmessage.reciver_id;
            requestModel.timezone=Utills.getDefaultTimeZone();
            getWebRequestHelper().groupDetails(requestModel,GroupDetailsActivity.this);
        }
    }
    /**
     * Sends the group id, the member's user id as provider, and the time zone; a successful reply
     * reloads the group.
     */
    private void removeFromGroups(String userid) {
        if (getWebRequestHelper() != null && loadmessage!=null) {
            displayProgressBar(false);
            RemoveMemberRequestmodel requestModel=new RemoveMemberRequestmodel();
            requestModel.group_id=loadmessage.reciver_id;
            requestModel.provider=userid;
            requestModel.timezone=Utills.getDefaultTimeZone();
            getWebRequestHelper().removememeber(requestModel,GroupDetailsActivity.this);
        }
    }
    private void addmemeberGroup(String userid) {
        if (getWebRequestHelper() != null && loadmessage!=null) {
             displayProgressBar(false);
            // The member is sent as a one-element JSON array string, e.g. user id 42 gives
            // [{"id":"42"}], with the time zone and group id passed as separate arguments.
            JSONArray jsonArray=new JSONArray();
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("id",userid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            getWebRequestHelper().addmemaber(jsonArray.toString(),Utills.getDefaultTimeZone(),loadmessage.reciver_id,GroupDetailsActivity.this);
        }
    }
    /**
     * Sends the group id, time zone and the current user's id; a successful reply shows the server
     * message and closes the screen.
     */
    private void deleteGroup() {
        if (getWebRequestHelper() != null && loadmessage!=null) {
            displayProgressBar(false);
            DeleteGroupModel requestModel=new DeleteGroupModel();
            requestModel.group_id=loadmessage.reciver_id;
            requestModel.timezone=Utills.getDefaultTimeZone();
            requestModel.user_id=""+getUserModel().getUserid();
            getWebRequestHelper().deleteGroup(requestModel,GroupDetailsActivity.this);
        }
    }
    /**
     * Sends the same fields as deleteGroup but to the leave call; both replies go to the same
     * handler and close the screen.
     */
    private void LeaveGroup() {
        if (getWebRequestHelper() != null && loadmessage!=null) {
            displayProgressBar(false);
            DeleteGroupModel requestModel=new DeleteGroupModel();
            requestModel.group_id=loadmessage.reciver_id;
            requestModel.timezone=Utills.getDefaultTimeZone();
            requestModel.user_id=""+getUserModel().getUserid();
            getWebRequestHelper().leaveGroup(requestModel,GroupDetailsActivity.this);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_add_provider:
                providerListDialog();
                break;
            case R.id.tv_delete_group:
                showConfirmationDeleteAndExit("delete","Delete Group","Are you sure you want to delete this group ?");
                break;
            case R.id.tv_exit_group:
                showConfirmationDeleteAndExit("exit","Exit Group","Are you sure you want to exit from this group ?");
                break;
        }
    }

    /**
     * type picks the action when the user confirms: "delete" deletes the group, "exit" leaves it,
     * and any other value only dismisses the dialog.
     */
    private void showConfirmationDeleteAndExit(final String type,String title, String msg) {
        final ConfirmationDialognew dialognew=new ConfirmationDialognew();
        dialognew.setData(msg,title);
        dialognew.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew!=null)
                    dialognew.dismiss();
                if (type.equalsIgnoreCase("delete")){
                    deleteGroup();
                }else if (type.equalsIgnoreCase("exit")){
                    LeaveGroup();

                }
            }
        });
        dialognew.show(getFm(), dialognew.getClass().getSimpleName());
    }

    private void showConfrimationDialog(final int pos) {
        final ConfirmationDialognew dialognew=new ConfirmationDialognew();
        // The name and, on confirm, the user id are read from list at the given row, so the row
        // must still match the adapter's data when the user confirms.
        dialognew.setData("Are your sure you want to remove "+list.get(pos).getFullName()+" ?","Remove User");
        dialognew.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew!=null)
                    dialognew.dismiss();
                removeFromGroups(""+list.get(pos).getUser_id());

            }
        });
        dialognew.show(getFm(), dialognew.getClass().getSimpleName());
    }

    /**
     * The dialog is offered only once the provider list reply has filled allprovider; before then
     * a toast says none are available.
     */
    private void providerListDialog() {

        if (allprovider!=null && allprovider.size()>0){
            final ProviderListDialog dialog=new ProviderListDialog();
            dialog.setProviderList(allprovider);
            dialog.setOnDialogClick(new ProviderListDialog.onDialogClick() {
                @Override
                public void OnClick(View view, String value) {
                    if (dialog!=null)
                        dialog.dismiss();
                }

                @Override
                public void OnClickProvider(ProviderModel model) {
                    if (dialog!=null)
                        dialog.dismiss();
                    // A pick is rejected when its id equals the user id of any current member; the
                    // loop stops at the first match.
                    boolean isalreadyin=false;
                    for (int i = 0; i <list.size() ; i++) {
                        if (model.getId()==list.get(i).getUser_id()){
                            isalreadyin=true;
                            break;
                        }
                    }
                    if (isalreadyin){
                        Utills.displayToast(GroupDetailsActivity.this,"Provider Alrady in this group ");
                    }else {
                        addmemeberGroup(""+model.getId());
                    }
                }
            });
            dialog.show(getFm(), dialog.getClass().getSimpleName());
        }else {
            Utills.displayToast(GroupDetailsActivity.this,"No provider Available ");
        }
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is hidden before anything else so it never stays up, even for a 401
        // reply, which is then ignored here.
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();

        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {

            // Ids 27 and 28 share the handler that reloads the group, and ids 30 and 32 share the
            // one that closes the screen; any other id is ignored.
            switch (webRequest.getWebRequestId()) {
                case 19:
                    handelproviderlist(webRequest);
                    break;
                case 26:
                    handelgroupdetails(webRequest);
                    break;
                case 27:
                    handelremoveprovider(webRequest);
                    break;
                case 28:
                    handelremoveprovider(webRequest);
                    break;
                case 30:
                    handelgroupdelete(webRequest);
                    break;
                case 32:
                    handelgroupdelete(webRequest);
                    break;

            }
        } else {
            // A failed request shows the server's message only when it is a valid string.
            if (isValidString(webRequest.getErrorMessageFromResponse())) showErrorMsg(webRequest.getErrorMessageFromResponse());
        }
    }

    private void handelproviderlist(WebRequest webRequest) {
        ProviderListResponseModel response = webRequest.getResponsePojo(ProviderListResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError() && response.getData() != null && response.getData().size() > 0) {
            if (allprovider != null && list.size() > 0)
                allprovider.clear();
            // The list from the reply replaces the stored one outright.
            allprovider = response.getData();
        } else {
            // An error reply or an empty list shows the message unless the activity is already
            // finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        }
    }
    private void handelgroupdelete(WebRequest webRequest) {
        AppBaseResponseModel response = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (response == null) {
            return;
        }

        // Success shows the server message and goes back, since the group is gone or the user is
        // no longer in it.
        if (!response.isError()) {
            Utills.displayToast(GroupDetailsActivity.this,response.getMessage());
            onBackPressed();
        } else {
            showErrorMsg(response.getMessage());
        }
    }

    private void handelremoveprovider(WebRequest webRequest) {
        AppBaseResponseModel response = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (response == null) {
            return;
        }

        // After a change the full details are fetched again instead of editing the list locally,
        // which also recomputes the admin id and the buttons.
        if (!response.isError()) {
            Utills.displayToast(GroupDetailsActivity.this,response.getMessage());
            getGroupDetails();
        } else {
            showErrorMsg(response.getMessage());
        }
    }

    private void handelgroupdetails(WebRequest webRequest) {
        GroupDetailsResponseModel response = webRequest.getResponsePojo(GroupDetailsResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError() && response.getData() != null && response.getData().size()>0) {
            if (response.getData() != null && response.getData().size() > 0) {
                // The old list is cleared before list is pointed at the reply's providers;
                // updateAdapter then hands the new list to the adapter.
                if (list != null && list.size() > 0)
                    list.clear();
                list = response.getData().get(0).getProvider();
                // adminid is reset first so a group with no "admin" member leaves it empty rather
                // than keeping an earlier group's value.
                adminid = "";
                for (int i = 0; i <list.size() ; i++) {
                    if (list.get(i).getTerm().equalsIgnoreCase("admin")){
                        response.setAdminid(""+list.get(i).getUser_id());
                        adminid=""+list.get(i).getUser_id();
                        break;
                    }
                }
                // When the user is not the admin, the delete button is hidden and exit takes the
                // full width with weight 1; for the admin the layout is left as declared.
                if (!adminid.equalsIgnoreCase(""+getUserModel().getUserid())){
                    tv_delete_group.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1,-1,1.0f);
                    tv_exit_group.setLayoutParams(params);
                    tv_exit_group.setVisibility(View.VISIBLE);
                }
                // Patient fields are set only when the first group entry has a patient; otherwise
                // the labels keep their previous text.
                if (response.getData().get(0).getPatient()!=null){
                    tv_name.setText("Patient -" + response.getData().get(0).getPatient().getPatientname());
                    tv_episode_name.setText(response.getData().get(0).getPatient().getEpisode_name());
                    tv_problem_name.setText(response.getData().get(0).getPatient().getProblem());
                    tv_phase_name.setText(response.getData().get(0).getPatient().getPhase());
                }
                updateAdapter();
            }
        } else {
            showErrorMsg(response.getMessage());
        }


    }
    private void updateAdapter() {
        adapter.updateData(list);
    }

}
