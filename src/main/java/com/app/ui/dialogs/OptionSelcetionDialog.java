/*
 * Shows a centred list of string options under a title and reports which one the user taps. The
 * caller supplies the options and title through setOption before the view is built.
 * initializeComponent hands the list to the adapter, sets the title, and forwards each row tap to
 * the registered onDialogClick listener with the option text and its position. The close icon
 * dismisses the dialog.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.ui.survey.adapter.sf12questadapter.Sf12DialogAnswerAdapter;
import com.base.BaseFragment;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

/**
 * Dialog class to pick one option from a list
 *
 * @see AppBaseDialogFragment
 */
public class OptionSelcetionDialog extends AppBaseDialogFragment {

    Sf12DialogAnswerAdapter adapter;
    RecyclerView recycler_view;
    ImageView img_close;
    TextView tv_title;
    /**
     * Set by setOption and read both by the adapter and on each tap; it must be set before
     * initializeComponent, because the adapter is built from it there.
     */
    ArrayList<String> option;
    onDialogClick onDialogClick;
    String title = "";
    /**
     * Method used to attach Interface from fragment
     *
     * @param onDialogClick
     */
    public void setOnDialogClick(OptionSelcetionDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Interface to pass onclick listener
     */
    public interface onDialogClick {
        /**
         * key is the option string at the tapped position, so the listener gets both text and
         * index; for example, tapping the second row of ["Yes", "No"] gives key No and position 1.
         */
        public void OnClick(View view, String key, int position);
    }


    public void setOption(ArrayList<String> option, String title) {
        this.option = option;
        this.title = title;

    }

    public static OptionSelcetionDialog getInstance(Bundle bundle) {
        OptionSelcetionDialog dialogFragment = new OptionSelcetionDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.CENTER;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    @Override

    public void initializeComponent() {
        super.initializeComponent();

        img_close = getView().findViewById(R.id.img_close);
        tv_title = getView().findViewById(R.id.tv_title);
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Sf12DialogAnswerAdapter(getContext(), option, "");
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        if (onDialogClick != null) {
                            onDialogClick.OnClick(recyclerView, option.get(position), position);
                        }
                    }
                }
        );

        // A null or empty title falls back to the app name string, since TextUtils.isEmpty treats
        // both as empty.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText(getResources().getString(R.string.app_name));
        }

        img_close.setOnClickListener(this);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_close:
                // Close dismisses without calling the listener, so the caller gets no selection.
                dismiss();
                break;

        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_sf12_answer_selection;
    }
}
