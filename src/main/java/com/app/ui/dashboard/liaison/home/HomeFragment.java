/*
 * Shows the liaison's patient list and routes taps to patient details, adding a patient,
 * referrals, and a filter dialog. When the view is set up, it fires three requests: patients,
 * providers and intake-check status. Each response arrives in onWebRequestResponse and is
 * dispatched by request id to its handler. The fragment and PatientListAdapter start out sharing
 * the same ArrayList: the patient handler refills that list and pushes it back through updateData.
 * short_by and status are set by the filter dialog and read by the next fetch and by the sort
 * after it.
 */
package com.app.ui.dashboard.liaison.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.PatientModel;
import com.app.model.ProviderModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.IntakeCheckStatusResponseModel;
import com.app.model.webresponsemodel.PatientListResposeModel;
import com.app.model.webresponsemodel.ProviderListResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.liaison.home.adapter.PatientListAdapter;
import com.app.ui.dashboard.liaison.intakprovider.IntakeProviderSignatureFragment;
import com.app.ui.dashboard.liaison.patient.PatientRegisterStep1;
import com.app.ui.dashboard.liaison.patient.patientdetails.PatientDetailsFragment;
import com.app.ui.dashboard.liaison.referal.ActivityLiaisonRefealList;
import com.app.ui.dialogs.FillterPatientDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HomeFragment extends AppBaseFragment {

    /**
     * View references below are bound in initData, so they are null until initializeComponent has
     * run.
     */
    RelativeLayout ll_referal;
    TextView tv_add_patient, tv_filter;
    LinearLayout ll_filter;
    RecyclerView recycler_view;
    EditText edt_search;
    PatientListAdapter adapter;
    /**
     * The backing list handed to PatientListAdapter at construction; cleared and refilled in place
     * on each successful patient response.
     */
    ArrayList<PatientModel> list = new ArrayList<>();
    WebRequestHelper webRequestHelper;
    UserModel userModel;
    /**
     * short_by picks the client-side name sort ("a-z" ascending, anything else non-empty
     * descending, empty keeps server order); status is sent as the status filter of the next
     * patient request.
     */
    String short_by = "", status = "";
    /**
     * Provider list handed to the filter dialog; replaced wholesale by handelproviderlist.
     */
    ArrayList<ProviderModel> providerlist = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }

    @Override

    public void initializeComponent() {
        super.initializeComponent();
        initData();

    }

    /**
     * Binds views and listeners and creates the adapter around the shared list. It must run before
     * the requests, because their responses write to the adapter and the views.
     */
    private void initData() {
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_add_patient = (TextView) getView().findViewById(R.id.tv_add_patient);
        edt_search = (EditText) getView().findViewById(R.id.edt_search);
        tv_filter = (TextView) getView().findViewById(R.id.tv_filter);
        ll_filter = (LinearLayout) getView().findViewById(R.id.ll_filter);
        ll_referal = (RelativeLayout) getView().findViewById(R.id.ll_referal);
        tv_add_patient.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        ll_referal.setOnClickListener(this);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new PatientListAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // position indexes the filtered list, which is what the RecyclerView is showing,
                // so a tap after searching opens the patient whose row was tapped.
                changeProfileFragment(adapter.getFilteredData().get(position));
            }
        });

        webRequestHelper = getWebRequestHelper();
        userModel = MyApplication.getInstance().getUserModel();
        // The first load asks for "desc" order with no filter type or id; short_by is still empty,
        // so the result is not re-sorted on the client.
        callgetPatientList("desc", "", "");

        //getProviderList
        getProviderList();
        getProviderIntakeCheckStatus();

        /*Search bar code*/
        edt_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                System.out.println("Text [" + s + "]");

                // Filtering is skipped while no patients are loaded. Typing before the first
                // response therefore filters nothing.
                if (adapter != null && list != null && list.size() > 0) {
                    adapter.getFilter().filter(s.toString());
                }

            }
        });
    }


    /**
     * Opens the details screen keyed by the patient's id as a string, through the host
     * AppBaseActivity's changeFragment.
     */
    private void changeProfileFragment(PatientModel patientModel) {
        PatientDetailsFragment nextFrag = new PatientDetailsFragment();
        nextFrag.setpatientid(patientModel.getId() + "");
        ((AppBaseActivity) getActivity()).changeFragment(nextFrag, true, false, 0, false);
    }


    /**
     * Sends nothing unless both the helper and the user are available. Limit "1000" caps the page,
     * and the literal "1" goes out as a separate status argument alongside the dialog-chosen
     * this.status.
     */
    private void callgetPatientList(String sort_by, String filter_type, String filter_id) {
        if (webRequestHelper != null && userModel != null) {
            // The progress bar shown here is dismissed only in hadndelpatientlist or in the
            // failure branch of onWebRequestResponse.
            displayProgressBar(false);
            String userID = "" + userModel.getUserid();
            String type = "" + userModel.getType();
            String limit = "" + "1000";
            String status = "1";
            webRequestHelper.getptientList(userID, type, limit, status, sort_by, this.status, filter_type, filter_id, this);
        }
    }


    /*Get provider list */

    private void getProviderList() {
        if (getWebRequestHelper() != null) {
            String userID = "" + getUserModel().getUserid();
            String limit = "4";
            String type = getUserModel().getType();
            getWebRequestHelper().getListAllprovider(userID, type, limit, this);
        }
    }


    /*Check status is intake fill by provider exist or not*/

    private void getProviderIntakeCheckStatus() {
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().getProviderIntakeCheckStatus(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; the filter label and its container share the same action.
        switch (v.getId()) {
            case R.id.tv_add_patient:
                goToNextActivity(null);
                break;
            case R.id.ll_referal:
                goToReferalList(null);
                break;
            case R.id.tv_filter:
            case R.id.ll_filter:
                showFilterDialog();
                break;
        }
    }

    /**
     * Starts the referral list activity, copying the bundle's extras into the intent when one is
     * given; every caller here passes null.
     */
    private void goToReferalList(Bundle b) {
        Intent intent = new Intent(getActivity(), ActivityLiaisonRefealList.class);

        if (b != null) {
            intent.putExtras(b);
            startActivity(intent, null);
        } else {
            startActivity(intent, null);
        }
    }

    private void goToNextActivity(Bundle b) {
        Intent intent = new Intent(getActivity(), PatientRegisterStep1.class);

        if (b != null) {
            intent.putExtras(b);
            startActivity(intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Reads tv_filter's on-screen position into a two-element array and passes it, with the
     * current provider list, to the dialog.
     */
    private void showFilterDialog() {
        int[] location = new int[2];

        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        tv_filter.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        Log.e("x", "" + x);
        Log.e("y", "" + y);

        FillterPatientDialog dialog = new FillterPatientDialog();
        dialog.setData(location, providerlist);
        dialog.setOnDialogClick(new FillterPatientDialog.onDialogClick() {
            @Override
            public void OnClick(View view, String sort_by, String filter_type, String status_id, final String short_by, String filter_id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                HomeFragment.this.short_by = short_by;
                status = status_id;
                callgetPatientList(sort_by, filter_type, filter_id);
            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }


    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);

        // A 401 ends handling right after the base class has seen the response, so no handler runs
        // and the progress bar is not dismissed here.
        if (request.getResponseCode() == 401) {
            // unauthorized access
            return;
        }

        if (request.checkSuccess()) {
            // Ids map to handlers: 2 is the patient list, 19 the provider list and 130 the intake
            // status. Any other id is ignored.
            switch (request.getWebRequestId()) {

                case 2:
                    hadndelpatientlist(request);
                    break;

                case 19:
                    handelproviderlist(request);
                    break;

                case 130:
                    handelcheckintakestatus(request);
            }
        } else {
            dismissProgressBar();
            String error = request.getErrorMessageFromResponse();
            // Only a failed patient request with a non-empty message clears the rows and shows the
            // message. Other failures only dismiss the progress bar.
            if (isValidString(error) && request.getWebRequestId() == 2) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                // Pushing the cleared list also resets the adapter's filtered view, so stale rows
                // are not left on screen.
                adapter.updateData(list);
                showCustomToast(error);
            }
        }
    }

    /**
     * Ignores an unparseable body. On an error or missing data, it shows the message unless the
     * activity is finishing. An is_intake_submit of "0" opens the signature screen with "Start"
     * and the returned id.
     */
    private void handelcheckintakestatus(WebRequest request) {

        IntakeCheckStatusResponseModel model = request.getResponsePojo(IntakeCheckStatusResponseModel.class);
        if (model == null) {
            return;
        }

        if (model.isError() || model.getData() == null) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        } else {
            if (model.getData().getIs_intake_submit().equalsIgnoreCase("0")) {
                goToIntakeProviderSignatureFragment("Start", model.getData().getId());
            }
        }

    }

    /**
     * On success, swaps in the server's provider list; any later filter dialog gets the new list.
     * Empty or error responses leave the old list and show the message.
     */
    private void handelproviderlist(WebRequest request) {
        ProviderListResponseModel model = request.getResponsePojo(ProviderListResponseModel.class);

        if (model == null) {
            return;
        }

        if (model.isError() || model.getData() == null || model.getData() == null || model.getData().size() <= 0) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        } else {
            if (providerlist != null && providerlist.size() > 0) {
                providerlist.clear();
            }
            providerlist = model.getData();

        }
    }

    /**
     * Dismisses the progress bar first, so it goes away on every path, including an empty or
     * unparseable body.
     */
    private void hadndelpatientlist(WebRequest request) {
        dismissProgressBar();
        PatientListResposeModel model = request.getResponsePojo(PatientListResposeModel.class);


        if (model == null) {
            return;
        }

        // An empty or error result leaves the previous rows in place and only shows the message.
        if (model.isError() || model.getData() == null || model.getData().size() <= 0) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        } else {
            if (list != null && list.size() > 0) {
                list.clear();
            }

            // Sorts only when the dialog has set an order. Example: with short_by "a-z", "bob",
            // "Alice", "carl" compare as lowercase and become Alice, bob, carl; any other value
            // gives carl, bob, Alice.
            if (!TextUtils.isEmpty(short_by)) {

                list.addAll(model.getData());

                Collections.sort(list, new Comparator<PatientModel>() {
                    @Override
                    public int compare(PatientModel lhs, PatientModel rhs) {
                        String name1 = lhs.getName().toLowerCase();
                        String name2 = rhs.getName().toLowerCase();
                        if (short_by.equalsIgnoreCase("a-z")) {
                            return name1.compareTo(name2);
                        } else {
                            return name2.compareTo(name1);
                        }
                    }
                });
            } else {
                list.addAll(model.getData());
            }
            updateAdapter();

        }
    }

    private void updateAdapter() {
        adapter.updateData(list);
    }

    /**
     * Replaces the current fragment with the intake signature screen, passing both arguments
     * straight to setType.
     */
    public void goToIntakeProviderSignatureFragment(String provider_id, String status) {
        IntakeProviderSignatureFragment nextFrag = new IntakeProviderSignatureFragment();
        nextFrag.setType(provider_id, status);
        ((AppBaseActivity) getActivity()).changeFragment(nextFrag, true, false, 0, true);
    }
}
