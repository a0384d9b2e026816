/*
 * Lists the user's patients, with text search, a filter dialog and sorting by name.
 * initializeComponent wires up the views, the adapter, the search watcher and the item clicks. It
 * then picks one of two request pairs by user type. Types other than "5" and "6" set physican_id
 * to the user's id and load providers and patients. Types "5" and "6" use the cash-manager calls
 * with an empty physican_id. Replies arrive in onWebRequestResponse: ids 19 and 118 fill
 * providerlist, which is handed to the filter dialog, and id 2 fills the patient list. The
 * dialog's choices trigger a new patient request and set short_by, which the patient handler uses
 * to sort.
 */
package com.app.ui.dashboard.provider.providerpatient;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.PatientModel;
import com.app.model.ProviderModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.PatientListResposeModel;
import com.app.model.webresponsemodel.ProviderListResponseModel;
import com.app.ui.dashboard.liaison.home.adapter.PatientListAdapter;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFragment;
import com.app.ui.dialogs.FillterPatientDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProviderMypatientFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    EditText edt_search;
    /**
     * This instance is shared with PatientListAdapter and is cleared and refilled in place, never
     * reassigned.
     */
    ArrayList<PatientModel> list = new ArrayList<>();
    PatientListAdapter adapter;
    LinearLayout ll_filter;
    /**
     * An empty value keeps the server's order. "a-z" sorts ascending by name, and any other
     * non-empty value sorts descending.
     */
    String short_by="";
    /**
     * handelproviderlist replaces this reference with the response's list, so the dialog receives
     * whichever list is current when it opens.
     */
    ArrayList<ProviderModel> providerlist=new ArrayList<>();
    String physican_id="";
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        edt_search = (EditText) getView().findViewById(R.id.edt_search);
        ll_filter=(LinearLayout) getView().findViewById(R.id.ll_filter);
        // This fragment is the click listener, and onClick routes the filter button to
        // showFilterDialog.
        ll_filter.setOnClickListener(this);
        setadapter();
        edt_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable edt) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
                System.out.println("Text [" + charSequence + "]");
                // Filtering runs only once rows are loaded, so typing before the first response
                // has no effect.
                if (adapter != null) {
                    if(list!=null && list.size()>0){
                        adapter.getFilter().filter(charSequence.toString());
                    }
                }
            }
        });
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The switch has only a default branch, so a click on any part of a row opens the
                // details.
                switch (v.getId()) {
                    default:
                        // The position indexes the adapter's filtered data, not list, so after a
                        // search it points at the visible row.
                        changeProfileFragment((PatientModel) adapter.getFilteredData().get(position));
                        break;
                }
            }
        });
        // With no user model, no request is made and the list stays empty.
        if(getUserModel()!=null){
            if (!getUserModel().getType().equalsIgnoreCase("5") && !getUserModel().getType().equalsIgnoreCase("6")) {
                physican_id = getUserModel().getUserid() + "";
                getProviderList();
                // The first load asks for "desc" order with an empty date range.
                callgetPatientList("desc", "", "", physican_id);
            } else {
                getCashManagerprovider();
                // physican_id is still the empty string on this path.
                getptientListCashManager("desc", "", "", physican_id);
            }
        }

    }

    private void setadapter() {
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PatientListAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_filter:
                showFilterDialog();
                break;
        }
    }

    /**
     * Both patient request methods build the same parameters and differ only in the helper call.
     * Limit "1000" with page "1" fetches a single page of at most 1000 patients.
     */
    private void callgetPatientList(String asce, String create_start, String create_end,String physician_id) {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            UserModel model = getUserModel();
            displayProgressBar(false);
            String auth_user_id = "" + model.getUserid();
            String role_as = "" + model.getType();
            String limit = "1000";
            String page = "1";
            String order = asce;
            String created_start = create_start;
            String created_end = create_end;
            getWebRequestHelper().getptientList(auth_user_id, role_as,limit, page,
                    order, created_start,created_end,physician_id,this);
        }
    }
    /**
     * Used for user types "5" and "6", from both the first load and the filter dialog.
     */
    private void getptientListCashManager(String asce, String create_start, String create_end,String physician_id) {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            UserModel model = getUserModel();
            displayProgressBar(false);
            String auth_user_id = "" + model.getUserid();
            String role_as = "" + model.getType();
            String limit = "1000";
            String page = "1";
            String order = asce;
            String created_start = create_start;
            String created_end = create_end;
            getWebRequestHelper().getptientListCashManager(auth_user_id, role_as,limit, page,
                    order, created_start,created_end,physician_id,this);
        }
    }
    private void getProviderList() {
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().getListAllprovider(getUserModel().getUserid() + "", getUserModel().getType(),
                    "4", this);
        }
    }
    private void getCashManagerprovider() {
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().getCashManagerprovider(getUserModel().getUserid() + "",
                    getUserModel().getType(), getUserModel().getType(), this);
        }
    }
    /**
     * The patient id is converted to a string before the details fragment is pushed through the
     * hosting AppBaseActivity.
     */
    private void changeProfileFragment(PatientModel model) {
        PatientDetailsFragment fragment = new PatientDetailsFragment();
        fragment.setpatientid(model.getId() + "");
        ((AppBaseActivity) getActivity()).changeFragment(fragment,true,false,0,false);
    }
    private void showFilterDialog() {
        int[] location = new int[2];
        // The filter button's on-screen x and y fill location, which goes to the dialog along with
        // the provider list.
        ll_filter.getLocationOnScreen(location);
        int buttonX = location[0];
        int buttonY = location[1];
        Log.e("x","" + buttonX);
        Log.e("y","" + buttonY);
        FillterPatientDialog dialog = new FillterPatientDialog();
        dialog.setData(location,providerlist);
        dialog.setOnDialogClick(new FillterPatientDialog.onDialogClick() {
            @Override
            public void OnClick(View view, String asce, String created_end, String created_start,String short_by,String physican_id) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // short_by is stored before the request so that the response handler sorts by the
                // chosen order.
                ProviderMypatientFragment.this.short_by=short_by;
                // The same type check as the first load picks which request to send.
                if (!getUserModel().getType().equalsIgnoreCase("5")
                        && !getUserModel().getType().equalsIgnoreCase("6")) {
                    callgetPatientList(asce,created_start,created_end,physican_id);
                } else {
                    getptientListCashManager(asce,created_start,created_end,physican_id);
                }
            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            int webRequestId = webRequest.getWebRequestId();
            switch (webRequestId){
                case 19:
                    handelproviderlist(webRequest);
                    break;
                case 118:
                    handelproviderlist(webRequest);
                    break;
                case 2:
                    hadndelpatientlist(webRequest);
                    break;
            }
        } else {
            // On a failure, only request id 2 with a non-empty message clears the rows and shows a
            // toast. Other failures leave the screen unchanged.
            String errormessage = webRequest.getErrorMessageFromResponse();
            if (isValidString(errormessage)) {
                if (webRequest.getWebRequestId() == 2){
                    if(list!=null && list.size()>0){
                        list.clear();
                    }
                    adapter.updateData(list);
                    showCustomToast(errormessage);
                }
            }
        }
    }
    private void hadndelpatientlist(WebRequest webRequest) {
        PatientListResposeModel responsePojo = webRequest.getResponsePojo(PatientListResposeModel.class);
        if (responsePojo == null) {
            return;
        }
        // An empty data list takes the error branch: the previous rows are cleared (they no longer
        // match the request) and the server message is shown.
        if (!responsePojo.isError() && responsePojo.getData()!=null && responsePojo.getData().size()>0) {
            // Clearing first makes each response replace the rows rather than add to them.
            if(list!=null && list.size()>0){
                list.clear();
            }
            if(!TextUtils.isEmpty(short_by)){
                list.addAll(responsePojo.getData());
                // Names are lowercased, so case does not affect the order. For "Bob" and "alice",
                // "a-z" gives alice, Bob, and any other value gives Bob, alice.
                Collections.sort(list, new Comparator<PatientModel>() {
                    @Override
                    public int compare(PatientModel p1, PatientModel p2) {
                        String patientnamepontone = p1.getName().toLowerCase();
                        String patientnamepontwo = p2.getName().toLowerCase();
                        if(ProviderMypatientFragment.this.short_by.equalsIgnoreCase("a-z")){
                            return patientnamepontone.compareTo(patientnamepontwo);
                        }else{
                            return patientnamepontwo.compareTo(patientnamepontone);
                        }
                    }
                });
            }else{
                list.addAll(responsePojo.getData());
            }
            updateAdapter();
        }else{
            list.clear();
            updateAdapter();
            // The rows are cleared even when the host is finishing; only the message is skipped.
            if (isFinishing())
                return;

            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void handelproviderlist(WebRequest webRequest) {
        ProviderListResponseModel responsePojo = webRequest.getResponsePojo(ProviderListResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        // On an error flag, null data or an empty list, the previous providerlist is kept and the
        // server message is shown.
        if (!responsePojo.isError() && responsePojo.getData()!=null && responsePojo.getData()!=null && responsePojo.getData().size()>0) {
            if(providerlist!=null && providerlist.size()>0){
                providerlist.clear();
            }
            providerlist=responsePojo.getData();
        }else{
            if (isFinishing())
                return;

            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void updateAdapter() {
        // The same list instance is passed each time, so the adapter keeps pointing at the list
        // this fragment fills.
        adapter.updateData(list);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_pta_my_patient;
    }
}
