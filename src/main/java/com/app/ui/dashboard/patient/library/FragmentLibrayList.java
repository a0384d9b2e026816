/*
 * Lists the logged-in user's library items in a RecyclerView and opens an item's details when its
 * view button is tapped. initializeComponent binds the views, gives the adapter the same list this
 * fragment later refills, and starts the request. The helper reports back through
 * onWebRequestResponse, which sends request id 100 to handellibrarylist. The list is shared
 * between this fragment and its adapter, so clicks index it by adapter position.
 */
package com.app.ui.dashboard.patient.library;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.ui.dashboard.patient.library.adapter.LibararyListAdapter;
import com.app.ui.dashboard.patient.model.request.PatientLibrayListRequestModel;
import com.app.ui.dashboard.patient.model.response.LibraryResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;

public class FragmentLibrayList extends AppBaseFragment {

    public FragmentLibrayList() {
        // Required empty public constructor
    }

    RecyclerView recycler_view;
    TextView tv_no_data;
    LibararyListAdapter adapter;

    /**
     * This is the same instance the adapter receives; it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<LibraryResponseModel.DataBean> list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_libray_list;
    }

    @Override

    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);


        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LibararyListAdapter(getContext(), list, true);
        recycler_view.setAdapter(adapter);

        /**
         * Load the library list from the api
         */

        getLibaryList();


        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only taps whose view is tv_btnview act. The position picks the matching entry of
                // list, and its library id is handed to the details fragment before that fragment
                // is pushed.
                switch (v.getId()) {

                    case R.id.tv_btnview:
                        LibrayDetailsFragment fguide = new LibrayDetailsFragment();
                        fguide.setData(list.get(position).getLibraryid());
                        ((AppBaseActivity)getActivity()).changeFragment(fguide,true,false, 0, false);
                        break;
                }
            }
        });
    }

    /**
     * @function getLibaryList
     * @discription requests the library list of the logged-in user.
     */

    private void getLibaryList() {

        // Without a request helper or a logged-in user, nothing is sent and no progress bar
        // appears.
        if (getWebRequestHelper() != null && getUserModel() != null) {

            displayProgressBar(false);
            PatientLibrayListRequestModel patientLibrayListRequestModel = new PatientLibrayListRequestModel();
            // The user id is turned into text by concatenation with an empty string.
            patientLibrayListRequestModel.userid = "" + getUserModel().getUserid();
            patientLibrayListRequestModel.timezone = Utills.getDefaultTimeZone();
            getWebRequestHelper().getLibrayList(patientLibrayListRequestModel, this);
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 response ends here after the progress bar is hidden, and the views are left
        // unchanged.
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
            // A failed request shows the empty-state text only when the response carries a usable
            // error message; otherwise the list stays as it was.
            if (isValidString(errorMessage)) {
                updateViewVisibitity(tv_no_data, View.VISIBLE);
                updateViewVisibitity(recycler_view, View.GONE);

            }
        }
    }


    private void handellibrarylist(WebRequest webRequest) {


        LibraryResponseModel responseModel = webRequest.getResponsePojo(LibraryResponseModel.class);
        // An error flag or missing data shows the message and the empty state, unless the host is
        // already finishing.
        if (responseModel.isError() || responseModel.getData() == null) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
            updateViewVisibitity(tv_no_data, View.VISIBLE);
            updateViewVisibitity(recycler_view, View.GONE);

            return;
        }


        // Clearing first keeps a repeated response from stacking on the old rows: three old items
        // and five new ones leave five.
        if (list != null && list.size() > 0) {
            list.clear();
        }

        list.addAll(responseModel.getData());

        adapter.updateData(list);

        updateViewVisibitity(tv_no_data, View.GONE);
        updateViewVisibitity(recycler_view, View.VISIBLE);


    }


}
