/*
 * Lists suggested patient records in a centered dialog and hands the caller's listener either the
 * tapped record or a create-new request. The list and listener are set before initializeComponent,
 * which builds the adapter from the list as it stands at that moment. A row tap calls
 * OnClickProvider with the matching record. The create-new text calls OnClick with its view, and
 * the close icon dismisses. Neither callback dismisses the dialog itself.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.ReferalPatientSuggestionList;
import com.app.ui.dashboard.liaison.referal.adpater.SuggestListAdapter;
import com.base.BaseFragment;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class SuggestPatientListDialog extends AppBaseDialogFragment {

    SuggestListAdapter adapter;
    ImageView img_close;
    RecyclerView recycler_view;
    TextView tv_create_new;



    /**
     * Starts empty, so the adapter still gets a list and shows no rows when setList is never
     * called. Passing null to setList removes that default.
     */
    ArrayList<ReferalPatientSuggestionList.DataBean> list = new ArrayList<>();

    public void setList(ArrayList<ReferalPatientSuggestionList.DataBean> list) {
        this.list = list;
    }

    onDialogClick onDialogClick;

    public void setOnDialogClick(SuggestPatientListDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }


    public static SuggestPatientListDialog getInstance(Bundle bundle) {
        SuggestPatientListDialog suggestPatientListDialog = new SuggestPatientListDialog();
        suggestPatientListDialog.setArguments(bundle);
        return suggestPatientListDialog;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_suggest_patient_list;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_create_new = (TextView) getView().findViewById(R.id.tv_create_new);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SuggestListAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        img_close.setOnClickListener(this);
        tv_create_new.setOnClickListener(this);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (onDialogClick != null) {
                    // The position indexes the same list the adapter was built with. The record
                    // delivered therefore matches the tapped row only as long as setList is not
                    // called again after initialization.
                    onDialogClick.OnClickProvider(list.get(position));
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
            case R.id.tv_create_new:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;
        }
    }


    public interface onDialogClick {
        void OnClick(View view);

        /**
         * Receives the full record of the tapped row, whereas OnClick receives only the clicked
         * view.
         */
        void OnClickProvider(ReferalPatientSuggestionList.DataBean dataBean);
    }
}
