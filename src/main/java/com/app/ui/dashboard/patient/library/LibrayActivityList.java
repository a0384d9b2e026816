/*
 * Shows the library list of a patient chosen elsewhere, whose id arrives in the "id" extra, and
 * opens each item in LibrayDetailsActivity. initializeComponent binds the views, shows the top bar
 * with its back button, reads the extra and only then requests the list, because the request
 * carries that id. Responses come back through onWebRequestResponse, where request id 100 refills
 * the list shared with the adapter. Taps on an item's view button pass the library id and patient
 * id on as extras.
 */
package com.app.ui.dashboard.patient.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.dashboard.patient.library.adapter.LibararyListAdapter;
import com.app.ui.dashboard.patient.model.request.PatientLibrayListRequestModel;
import com.app.ui.dashboard.patient.model.response.LibraryResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

public class LibrayActivityList extends AppBaseActivity {

    RecyclerView recycler_view;
    TextView tv_no_data;
    LinearLayout ll_back, ll_top;
    LibararyListAdapter adapter;
    /**
     * This is the patient whose library is loaded; it stays null when the intent carries no extras
     * or no "id" entry.
     */
    String patientid;
    private ArrayList<LibraryResponseModel.DataBean> list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_libray_list;
    }

    @Override

    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);


        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LibararyListAdapter(this, list, true);
        recycler_view.setAdapter(adapter);

        // The layout is shared with the library fragment, and only this screen makes the top bar
        // with the back button visible.
        updateViewVisibitity(ll_top, View.VISIBLE);

        // Clicks on the back bar reach onClick below, which simply goes back.
        ll_back.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            patientid = extras.getString("id");
        }
        /**
         * Load the patient's library list from the api
         */


        getLibaryList();


        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {

                    // The keys "id" and "patientid" are the ones LibrayDetailsActivity reads from
                    // its extras.
                    case R.id.tv_btnview:
                        Bundle data = new Bundle();
                        data.putString("id", list.get(position).getLibraryid());
                        data.putString("patientid", patientid);
                        callGoTOLibararyDetails(data);

                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_back:
                onBackPressed();
                break;

        }

    }

    private void callGoTOLibararyDetails(Bundle extras) {
        Intent intent = new Intent(LibrayActivityList.this, LibrayDetailsActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent, null);
    }

    /**
     * @function getLibaryList
     * @discription requests the library list of the given patient.
     */

    private void getLibaryList() {

        // A logged-in user is still required, even though the request is sent for patientid rather
        // than the user's own id.
        if (getWebRequestHelper() != null && getUserModel() != null) {

            displayProgressBar(false);
            PatientLibrayListRequestModel patientLibrayListRequestModel = new PatientLibrayListRequestModel();
            // Concatenation turns a null patientid into the text "null", which is then sent as the
            // user id.
            patientLibrayListRequestModel.userid = "" + patientid;
            patientLibrayListRequestModel.timezone = Utills.getDefaultTimeZone();
            getWebRequestHelper().getLibrayList(patientLibrayListRequestModel, this);
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 returns after the progress bar is hidden, leaving the views untouched.
        if (webRequest.getResponseCode() == 401) {
            return;
        } else if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 100:
                    handellibrarylist(webRequest);
                    break;
            }

        } else {
            String errorMessage = webRequest.getErrorMessageFromResponse();
            // Without a usable error message, a failed request changes nothing on screen.
            if (isValidString(errorMessage)) {
                updateViewVisibitity(tv_no_data, View.VISIBLE);
                updateViewVisibitity(recycler_view, View.GONE);

            }
        }
    }


    private void handellibrarylist(WebRequest webRequest) {


        LibraryResponseModel responseModel = webRequest.getResponsePojo(LibraryResponseModel.class);
        // An error flag or missing data shows the server message and the empty state, unless the
        // activity is finishing.
        if (responseModel.isError() || responseModel.getData() == null) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
            updateViewVisibitity(tv_no_data, View.VISIBLE);
            updateViewVisibitity(recycler_view, View.GONE);

            return;
        }


        // The list is emptied before the new rows are added, so a repeated response replaces
        // rather than appends: two old entries plus four new ones leave four.
        if (list != null && list.size() > 0) {
            list.clear();
        }

        list.addAll(responseModel.getData());

        adapter.updateData(list);

        updateViewVisibitity(tv_no_data, View.GONE);
        updateViewVisibitity(recycler_view, View.VISIBLE);


    }


}
