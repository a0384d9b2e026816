/*
 * Shows a list of answer options in a dialog pinned to the bottom of the window and reports the
 * tapped option back to the caller. The caller supplies the options, an id that is passed on to
 * the adapter, and a listener through setters. initializeComponent then builds the RecyclerView
 * and its adapter from those values. A tap on a row goes to the listener with the option text and
 * its position, and the close icon dismisses the dialog.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.ui.survey.adapter.sf12questadapter.Sf12DialogAnswerAdapter;
import com.base.BaseFragment;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class Sf12AnswerSelectionDialog extends AppBaseDialogFragment {


    Sf12DialogAnswerAdapter adapter;
    ImageView img_close;
    RecyclerView recycler_view;


    onDialogClick onDialogClick;
    ArrayList<String> option;
    String surid;

    public void setOnDialogClick(Sf12AnswerSelectionDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Call this before the view is initialized. initializeComponent hands the current list and id
     * to the adapter, and the row click handler reads the same list by position.
     */
    public void setOption(ArrayList<String> option, String surid) {
        this.option = option;
        this.surid = surid;
    }


    public static Sf12AnswerSelectionDialog getInstance(Bundle bundle) {
        Sf12AnswerSelectionDialog sf12AnswerSelectionDialog = new Sf12AnswerSelectionDialog();
        sf12AnswerSelectionDialog.setArguments(bundle);
        return sf12AnswerSelectionDialog;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_sf12_answer_selection;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Applies the animation style to the window, then pins the dialog to the bottom edge and
        // sizes it to its content in both directions.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        img_close.setOnClickListener(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Sf12DialogAnswerAdapter(getContext(), option, surid);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (onDialogClick != null) {
                    // The position indexes option directly, so the adapter's row order is taken to
                    // match the list. With no listener set the tap is ignored, and this handler
                    // never dismisses the dialog either way.
                    onDialogClick.OnClick(recyclerView, option.get(position), position);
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
        }
    }


    public interface onDialogClick {
        void OnClick(View view, String Selectedanswer, int pos);
    }
}
