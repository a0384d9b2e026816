/*
 * Lets the user search medical codes by text. Tapping the search row sends the typed term through
 * getWebRequestHelper, a successful response with request id 122 fills a RecyclerView, and tapping
 * a row's select view hands that row's name and description to the onDialogClick listener. The
 * list field is shared by the adapter, the response handler and the item click handler, so each
 * successful search clears and refills that same list before the adapter refreshes. A progress bar
 * is shown before the request and dismissed for every response that reaches onWebRequestResponse.
 * Selecting a code does not dismiss the dialog; only the close icon does.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.MedicalResponseModel;
import com.app.ui.dialogs.adapter.AddMedicalAdapter;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class AddMedicalCodeDialog extends AppBaseDialogFragment {

    ImageView img_close;
    TextView tv_title;
    LinearLayout ll_search;
    onDialogClick onDialogClick;
    String title;

    EditText et_code_name;
    RecyclerView recycler_view;
    AddMedicalAdapter adapter;
    /**
     * Backing list handed to the adapter when it is created and refilled in place after each
     * search; the item click handler reads from it by adapter position.
     */
    ArrayList<MedicalResponseModel.SearchBean> list = new ArrayList<>();



    public void setData(String title) {
        this.title = title;
    }

    public void setOnDialogClick(AddMedicalCodeDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static AddMedicalCodeDialog getInstance(Bundle bundle) {
        AddMedicalCodeDialog dialogFragment = new AddMedicalCodeDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        et_code_name = (EditText) getView().findViewById(R.id.et_code_name);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        ll_search = (LinearLayout) getView().findViewById(R.id.ll_search);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        img_close.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        // The layout's own title text is replaced only when the stored title passes isValidString.
        if (isValidString(title)) {
            tv_title.setText(title);
        }
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AddMedicalAdapter(getContext(),list);
        recycler_view.setAdapter(adapter);
        // Only a click whose reported view has the id tv_select reaches the listener; any other id
        // falls through the switch and is ignored.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_select:
                        if (onDialogClick != null)
                            onDialogClick.OnClick(v,list.get(position).getName(),list.get(position).getDescription());
                        break;

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.ll_search:
                callSearchMedical();
                break;
        }

    }

    private void callSearchMedical() {
        // The emptiness check runs on the raw text, while the term sent below is trimmed.
        if(TextUtils.isEmpty(et_code_name.getText().toString())){
            showCustomToast("Please enter locale code ");
            return;
        }
        // With no request helper the search is skipped without a progress bar or a message.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getMedicalCode(et_code_name.getText().toString().trim(), this);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // The base handler above has already run for every response; a 401 then ends handling here
        // with no toast.
        if (webRequest.getResponseCode()==401){
            return;
        }else if (webRequest.getResponseCode() == 200) {
            // Other successful request ids are ignored here.
            if (webRequest.getWebRequestId() == 122) {
                handelmedicalcode(webRequest);
            }
        } else {
            showCustomToast(webRequest.getErrorMessageFromResponse());
        }

    }

    private void handelmedicalcode(WebRequest webRequest) {
        MedicalResponseModel responsePojo = webRequest.getResponsePojo(MedicalResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        // Rows are replaced only if the response flag equals "True", ignoring case, and the search
        // list is non-empty. Otherwise a toast is shown and the previous rows stay.
        if (responsePojo.getResponse().equalsIgnoreCase("True") && responsePojo.getSearch() != null
                && responsePojo.getSearch().size() > 0) {
            // A new search replaces the rows of the one before.
            list.clear();
            list.addAll(responsePojo.getSearch());
            // updateData receives the same list object the adapter was built with.
            adapter.updateData(list);

        }else {
            showCustomToast("no data found");
        }

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_add_medical_code;
    }

    /**
     * Receives the tapped view, plus the selected row's name as code and its description as desc.
     */
    public interface onDialogClick {
        void OnClick(View view, String code, String desc);
    }
}
