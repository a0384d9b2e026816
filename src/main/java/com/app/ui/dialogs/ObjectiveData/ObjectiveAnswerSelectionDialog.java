/*
 * Shows a centred dialog listing answer options as selectable rows and returns the chosen ones to
 * the caller. The caller passes raw option strings and a selection type through setOption, and a
 * callback through setOnDialogClick, before the view is built. initializeComponent turns the
 * strings into AnswerModel rows and binds them to ObjectiveAnswerAdapter, and each row tap toggles
 * that row. In single mode a tap submits at once. Otherwise the OK button collects every selected
 * row and sends them to the callback if there is at least one.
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
import com.app.model.AnswerModel;
import com.app.ui.dialogs.ObjectiveData.adapter.ObjectiveAnswerAdapter;
import com.base.BaseFragment;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ObjectiveAnswerSelectionDialog extends AppBaseDialogFragment {

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  On Dialog Click listener >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public void setOnDialogClick(ObjectiveAnswerSelectionDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    onDialogClick onDialogClick;

    public interface onDialogClick {
        void OnClick(View view, ArrayList<AnswerModel> selectedOption);
    }

    /**
     * Must run before initializeComponent: genRateList reads option there, and the adapter and
     * click handler read type. The type is compared case-insensitively against "Single", so any
     * other value behaves as multiple choice.
     */
    public void setOption(ArrayList<String> option, String type) {
        this.option = option;
        this.type = type;
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Instance created of dialog  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public static ObjectiveAnswerSelectionDialog getInstance(Bundle args) {
        ObjectiveAnswerSelectionDialog dialog = new ObjectiveAnswerSelectionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_objective_answer_selection;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Initialize view of the dialog  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    ObjectiveAnswerAdapter adapter;
    RecyclerView recycler_view;
    ArrayList<String> option;
    ArrayList<AnswerModel> list = new ArrayList<>();
    ImageView img_close;
    TextView tv_cancel, tv_ok;
    /**
     * Default used when setOption passes no other value; it is not "Single", so rows toggle freely
     * and the user confirms with OK.
     */
    String type = "multiple";

    /*<<<<<<<<<<<<<<<<<<<<<<<<<  Initialize view of the dialog declaration >>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_ok = getView().findViewById(R.id.tv_ok);
        img_close.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // The rows are built before the adapter is created, so the adapter starts with the full
        // option list.
        genRateList();
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ObjectiveAnswerAdapter(getContext(), list, type);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (list.get(position).isIsselcted()) {
                    list.get(position).setIsselcted(false);
                } else {
                    list.get(position).setIsselcted(true);
                }
                adapter.notifyDataSetChanged();
                // single choice confirms right away
                if (type.equalsIgnoreCase("Single")) {
                    // Sends the OK view through the same onClick path, so the tapped row's new
                    // state is what gets reported. Tapping an already selected row clears it, and
                    // with nothing else selected the toast appears instead of the callback.
                    onClick(tv_ok);
                }

            }
        });
    }

    /**
     * Creates one unselected AnswerModel per option string, keeping the option order. It appends
     * to list without clearing it, so running it a second time on the same instance would
     * duplicate the rows.
     */
    private void genRateList() {
        for (int i = 0; i < option.size(); i++) {
            AnswerModel rateModel = new AnswerModel();
            rateModel.setIsselcted(false);
            rateModel.setTitle(option.get(i));
            list.add(rateModel);
        }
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
                // Collects the selected rows in list order; the callback receives the same
                // AnswerModel objects, not copies. This handler does not dismiss the dialog
                // afterwards.
                ArrayList<AnswerModel> data = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isIsselcted()) {
                        data.add(list.get(i));
                    }
                }
                if (data.size() > 0) {
                    onDialogClick.OnClick(view, data);
                } else {
                    showCustomToast("Please select options");
                }
                break;
        }
    }
}
