/*
 * Shows the pages of one daily activity notes form as a vertical list. The caller must pass the
 * notes id through setData before the fragment initializes, because initializeComponent sends the
 * form request with it straight away. An HTTP 200 response with request id 126 is parsed. The
 * pages of the first data entry's section replace the contents of the list the adapter was built
 * on, and the adapter is then refreshed. Other non-unauthorized failures show the server's error
 * message when it is a valid string.
 */
package com.app.ui.dashboard.dailyactivitynotes;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.DailyActivityQuestionModel;
import com.app.ui.dashboard.dailyactivitynotes.adapter.NotesFormHeaderAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class DailyActivityNotesFromFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    TextView tv_no_data;
    NotesFormHeaderAdapter adapter;
    ArrayList<DailyActivityQuestionModel.DataBean.SectionBean.PagesBean> list = new ArrayList<>();
    /**
     * Stays empty until setData is called, and is sent unchanged as the form request's id.
     */
    String notesid = "";

    public void setData(String notesid) {
        this.notesid = notesid;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_daily_notes_form;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView() is read here, so this must run only once the fragment's view exists.
        tv_no_data = getView().findViewById(R.id.tv_no_data);
        recycler_view = getView().findViewById(R.id.recycler_view);
        setRecyclerView();
        dailyActivityNotesForm();
    }

    private void setRecyclerView() {
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        // The adapter is given the same list instance that handeldailyactivityform later clears
        // and refills.
        adapter = new NotesFormHeaderAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    }
                });
    }

    private void dailyActivityNotesForm() {
        // With no request helper, no request is sent, no progress bar appears and the list stays
        // empty.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().dailyActivityNotesForm(notesid, this);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before any branch, so it closes even when the response is
        // unauthorized and the method returns early.
        dismissProgressBar();
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return;
        }
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_OK) {
            switch (webRequest.getWebRequestId()) {
                // Only request id 126 is handled; any other id on an HTTP 200 response is ignored.
                case 126:
                    handeldailyactivityform(webRequest);
                    break;
            }
        } else {
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
                showErrorMsg(webRequest.getErrorMessageFromResponse());
            }
        }
    }

    private void handeldailyactivityform(WebRequest webRequest) {
        DailyActivityQuestionModel responsePojo = (DailyActivityQuestionModel) webRequest.getResponsePojo(DailyActivityQuestionModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            // Each step of the path data[0].section is null-checked, and an empty data list leaves
            // the current rows unchanged.
            if (responsePojo.getData() != null && responsePojo.getData().size() > 0 && responsePojo.getData().get(0) != null
                    && responsePojo.getData().get(0).getSection() != null) {
                // Clearing before addAll keeps a repeated response from appending duplicate pages.
                if (list != null && list.size() > 0)
                    list.clear();
                list.addAll(responsePojo.getData().get(0).getSection().getPages());
                adapter.updateData(list);
            }
        } else if (isFinishing()) {
            return;
        }
    }

}
