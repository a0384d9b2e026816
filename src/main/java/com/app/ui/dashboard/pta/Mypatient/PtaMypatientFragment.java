/*
 * Lists the current user's patients and lets them be searched, filtered and opened. Setup binds
 * the views and attaches an adapter over the shared list. It then requests the patient list and
 * the provider list, and both responses come back through onWebRequestResponse, chosen by request
 * id. Text typed in the search box filters the adapter locally. The filter dialog instead sends a
 * new patient request and stores a sort choice in short_by, which is applied when that response
 * arrives. Tapping a row opens PatientDetailsFragment for the patient shown at that position.
 */
package com.app.ui.dashboard.pta.Mypatient;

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

public class PtaMypatientFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    PatientListAdapter adapter;
    /**
     * The same instance is handed to the adapter in setadapter. Handlers clear and refill it in
     * place and then call updateData.
     */
    ArrayList<PatientModel> list = new ArrayList<>();
    EditText edt_search;
    LinearLayout ll_filter;
    /**
     * Empty keeps the server's order, "a-z" (any case) sorts ascending by name, and any other
     * non-empty value sorts descending.
     */
    String short_by = "";
    /**
     * Handed to the filter dialog each time it opens, so the dialog sees whatever list the last
     * provider response stored.
     */
    ArrayList<ProviderModel> providerlist = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_pta_my_patient;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        edt_search = getView().findViewById(R.id.edt_search);
        ll_filter = getView().findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        setadapter();
        edt_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text [" + s + "]");

                // Filtering is skipped while no patients are loaded.
                if (adapter != null && list != null && list.size() > 0) {
                    adapter.getFilter().filter(s.toString());
                }
            }
        });
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                switch (id) {
                    default:
                        // The position indexes the filtered data, so the tap opens the row visible
                        // after a search rather than the one at that index in the full list.
                        changeProfileFragment((PatientModel) adapter.getFilteredData().get(position));
                }
            }
        });
        // The first load asks for "desc" order with empty search, status and type. short_by is
        // still empty then, so no local sort is applied.
        callgetPatientList("desc", "", "", "");
        getProviderList();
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

    //calling api
    private void callgetPatientList(String order, String search, String status, String type) {
        // Nothing is requested, and no progress bar is shown, when either the helper or the user
        // model is missing.
        if (getWebRequestHelper() != null && getUserModel() != null) {
            UserModel userModel = getUserModel();
            displayProgressBar(false);
            String userid = "" + userModel.getUserid();
            String usertype = "" + userModel.getType();
            getWebRequestHelper().getptientList(userid, usertype, "1000", "1", order, search, status, type, this);

        }
    }

    private void getProviderList() {
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().getListAllprovider("" + getUserModel().getUserid(), getUserModel().getType(), "4", this);
        }
    }

    private void changeProfileFragment(PatientModel patientModel) {
        PatientDetailsFragment addSymptomFragment = new PatientDetailsFragment();
        addSymptomFragment.setpatientid("" + patientModel.getId());
        ((AppBaseActivity) getActivity()).changeFragment(addSymptomFragment, true, false, 0, false);
    }

    private void showFilterDialog() {
        // getLocationOnScreen fills location with the row's screen x and y, which the dialog
        // receives with the provider list.
        int[] location = new int[2];
        ll_filter.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Log.e("x", "" + x);
        Log.e("y", "" + y);
        FillterPatientDialog dialog = new FillterPatientDialog();
        dialog.setData(location, providerlist);
        dialog.setOnDialogClick(new FillterPatientDialog.onDialogClick() {
            @Override
            public void OnClick(View v, String orderby, String status, String search, String shortby, String type) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // short_by is stored before the request, so the sort applies to the response of
                // this call.
                short_by = shortby;
                callgetPatientList(orderby, search, status, type);
            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    // handling server responses for patient and provider lists
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // Id 2 is the patient list and id 19 the provider list.
                case 2:
                    hadndelpatientlist(webRequest);
                    break;
                case 19:
                    handelproviderlist(webRequest);
                    break;
            }

        } else {
            String errorMessageFromResponse = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMessageFromResponse)) {
                // Only a failed patient request changes the screen: the list is emptied and the
                // message shown. A failed provider request is ignored.
                if (webRequest.getWebRequestId() == 2) {
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }
                    adapter.updateData(list);
                    showCustomToast(errorMessageFromResponse);
                }
            }
        }
    }

    private void hadndelpatientlist(WebRequest webRequest) {
        PatientListResposeModel patientListResposeModel = webRequest.getResponsePojo(PatientListResposeModel.class);
        if (patientListResposeModel == null) {
            return;
        } else {
            // The success path needs a parsed body, isError() false and at least one patient.
            // Anything else takes the else branch, which empties the list.
            if (!patientListResposeModel.isError() && patientListResposeModel.getData() != null
                    && patientListResposeModel.getData().size() > 0) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                if (!TextUtils.isEmpty(short_by)) {
                    list.addAll(patientListResposeModel.getData());
                    // Names are lower-cased before comparing, so the order ignores case. For
                    // example, "Zed" and "adam" sort as adam, Zed for "a-z" and as Zed, adam
                    // otherwise.
                    Collections.sort(list, new Comparator<PatientModel>() {
                        @Override
                        public int compare(PatientModel model, PatientModel t1) {
                            String s1 = model.getName().toLowerCase();
                            String s2 = t1.getName().toLowerCase();
                            if (short_by.equalsIgnoreCase("a-z")) {
                                return s1.compareTo(s2);
                            } else {
                                return s2.compareTo(s1);
                            }
                        }
                    });
                } else {
                    list.addAll(patientListResposeModel.getData());
                }
                updateAdapter();
            } else {
                list.clear();
                updateAdapter();
                // The list is emptied even when finishing; only the error message is skipped.
                if (isFinishing()) {
                    return;
                } else {
                    showErrorMsg(patientListResposeModel.getMessage());

                }
            }
        }
    }

    private void handelproviderlist(WebRequest webRequest) {
        ProviderListResponseModel providerListResponseModel = webRequest.getResponsePojo(ProviderListResponseModel.class);
        if (providerListResponseModel == null) {
            return;
        } else {
            if (!providerListResponseModel.isError() && providerListResponseModel.getData() != null
                    && providerListResponseModel.getData() != null && providerListResponseModel.getData().size() > 0) {
                // This clears the old list object, and the next line replaces the field with the
                // server's list, so a dialog opened earlier loses its providers.
                if (providerlist != null && providerlist.size() > 0) {
                    providerlist.clear();
                }
                // The response's own list is stored, not a copy.
                providerlist = providerListResponseModel.getData();
            } else {
                if (isFinishing()) {
                    return;
                } else {
                    showErrorMsg(providerListResponseModel.getMessage());
                }
            }
        }
    }

    private void updateAdapter() {
        // Passes the same list the adapter was built with, after it has been refilled.
        adapter.updateData(list);
    }
}
