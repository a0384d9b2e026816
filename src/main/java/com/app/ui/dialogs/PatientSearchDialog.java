/*
 * Shows a full-width patient list with a search box and reports the patient the user taps. The
 * caller supplies the patients through setData before the view is built. Typing in the box runs
 * the adapter's filter. A row tap looks up the patient in the adapter's filtered data and passes
 * it to the OnclickLinear listener. Close and cancel dismiss the dialog.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.PatientModel;
import com.app.ui.dashboard.liaison.home.adapter.PatientListAdapter;
import com.base.BaseFragment;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

/**
 * Dialog class to search and pick a patient
 *
 * @see AppBaseDialogFragment
 */
public class PatientSearchDialog extends AppBaseDialogFragment {
    RecyclerView recycler_view;
    PatientListAdapter adapter;
    /**
     * This list is shared by reference with the adapter; when it is null or empty, typing in the
     * search box does nothing.
     */
    ArrayList<PatientModel> list;
    ImageView img_close;
    TextView tv_cancel, tv_ok;
    EditText edt_search;

    public OnclickLinear getOnclickLinear() {
        return onclickLinear;
    }

    public void setOnclickLinear(OnclickLinear onclickLinear) {
        this.onclickLinear = onclickLinear;
    }

    OnclickLinear onclickLinear;

    public interface OnclickLinear {
        public void onclick(View view, PatientModel model);
    }

    public void setData(ArrayList<PatientModel> listData) {
        this.list = listData;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The popup is full width and centred, with its height following the content.
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override

    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_ok = getView().findViewById(R.id.tv_ok);
        edt_search = getView().findViewById(R.id.edt_search);

        img_close = getView().findViewById(R.id.img_close);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        img_close.setOnClickListener(this);


        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        // The adapter is built from list here, so setData must run before this point or the
        // adapter receives null.
        adapter = new PatientListAdapter(getContext(), list);
        recycler_view.setAdapter(adapter);


        edt_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each change filters with the whole current text, so typing a then b filters first on
            // a and then on ab.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text [" + s + "]");
                if (adapter != null && list != null && list.size() > 0) {
                    adapter.getFilter().filter(s.toString());
                }


            }
        });

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    // Positions refer to the rows on screen, which after a search are the filtered
                    // rows, so the patient is taken from getFilteredData rather than from list.
                    // The view passed is tv_ok whichever row was tapped, and the dialog is not
                    // dismissed here.
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        if (onclickLinear != null) {
                            onclickLinear.onclick(tv_ok, adapter.getFilteredData().get(position));
                        }
                    }
                }
        );


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Close and cancel only dismiss the dialog, without notifying the listener.
            case R.id.img_close:
            case R.id.tv_cancel:
                dismiss();
                break;

        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_search_patient;
    }
}
