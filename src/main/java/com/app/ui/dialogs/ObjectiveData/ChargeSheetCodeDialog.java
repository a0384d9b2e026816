/*
 * Shows a centred dialog with a checkable list of charge codes and hands the checked ones back to
 * the caller. The caller supplies the list through setDataList and registers a callback through
 * setOnDialogClick before the dialog is shown. initializeComponent binds the list to
 * DialogChargeSheetCodeAdapter, and each row tap flips that row's selected flag. The OK button
 * gathers the flagged items and sends them to the callback only when at least three are checked.
 * Close and Cancel just dismiss.
 */
package com.app.ui.dialogs.ObjectiveData;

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
import com.app.model.ChareCodeModel;
import com.app.ui.dialogs.ObjectiveData.adapter.DialogChargeSheetCodeAdapter;
import com.base.BaseFragment;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ChargeSheetCodeDialog extends AppBaseDialogFragment {

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  On Dialog Click listener >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public void setOnDialogClick(ChargeSheetCodeDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    onDialogClick onDialogClick;

    public interface onDialogClick {
        void OnClick(View view, ArrayList<ChareCodeModel> selectedOption);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so row taps flip the selected
     * flags on the caller's own model objects. It must be called before initializeComponent,
     * because the adapter is bound to whatever list this field holds at that moment.
     */
    public void setDataList(ArrayList<ChareCodeModel> list) {
        this.list = list;
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Instance created of dialog  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public static ChargeSheetCodeDialog getInstance(Bundle args) {
        ChargeSheetCodeDialog dialog = new ChargeSheetCodeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_charge_sheet_code;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Initialize view of the dialog  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The animation is applied to the dialog's window, and the same attributes object is then
        // edited so the window centres and wraps its content instead of filling the screen.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    DialogChargeSheetCodeAdapter adapter;
    RecyclerView recycler_view;
    ArrayList<String> option;
    /**
     * Starts as an empty list, so a dialog shown without setDataList displays no rows and OK
     * always fails the three-item check.
     */
    ArrayList<ChareCodeModel> list = new ArrayList<>();
    ImageView img_close;
    TextView tv_cancel, tv_ok, tv_title;

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Initialize view of the dialog declaration >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_title = getView().findViewById(R.id.tv_title);
        img_close.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_title.setText("Add Codes");
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares this exact list, so flag changes made in the click handler show up
        // once the adapter is notified.
        adapter = new DialogChargeSheetCodeAdapter(getContext(), list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Each tap inverts the row's flag, so a second tap on the same row clears it
                // again. notifyDataSetChanged then redraws every row, not just the tapped one.
                if (list.get(position).isIsselcted()) {
                    list.get(position).setIsselcted(false);
                } else {
                    list.get(position).setIsselcted(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                ArrayList<ChareCodeModel> data = new ArrayList<>();
                // Scans the whole list in order, so the callback receives the checked items in
                // their on-screen order. These are the same objects as in the list, not copies.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isIsselcted()) {
                        data.add(list.get(i));
                    }
                }
                // With three or more items checked the callback is invoked. For example, two
                // checked items show the toast and nothing is sent. This handler does not dismiss
                // the dialog, so closing it is left to the callback.
                if (data.size() < 3) {
                    showCustomToast("Please select at least 3 CPT codes to proceed.");
                } else {
                    if (data.size() > 0) {
                        onDialogClick.OnClick(view, data);
                    } else {
                        showCustomToast("Please select options");
                    }
                }
                break;
        }
    }
}
