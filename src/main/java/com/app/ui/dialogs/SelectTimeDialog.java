/*
 * Shows a titled list of string options in a centered, animated dialog and reports the picked
 * option with its position. The caller sets the options and title with setOption, and the listener
 * with setOnDialogClick, before the view is built. initializeComponent hands the options to
 * Sf12DialogAnswerAdapter, maps row taps back to the same list and picks the title. Picking a row
 * does not dismiss the dialog; only the close icon does.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class SelectTimeDialog extends AppBaseDialogFragment {

    ImageView img_close;
    RecyclerView recycler_view;
    onDialogClick onDialogClick;
    Sf12DialogAnswerAdapter adapter;
    ArrayList<String> option;
    TextView tv_title;
    /**
     * Defaults to empty, so the title falls back to the app name when setOption is never called.
     */
    String title ="";

    public void setOnDialogClick(SelectTimeDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Both values are read once in initializeComponent, so call this first; a null title behaves
     * like an empty one.
     */
    public void setOption(ArrayList<String> option,String title) {
        this.option = option;
        this.title = title;
    }

    public static SelectTimeDialog getInstance(Bundle extras) {
        SelectTimeDialog fragment = new SelectTimeDialog();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_sf12_answer_selection;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close=getView().findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        tv_title = getView().findViewById(R.id.tv_title);
        recycler_view=getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new Sf12DialogAnswerAdapter(getContext(),option,"");
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (onDialogClick != null) {
                    // The position indexes option directly, because the adapter draws that same
                    // list; for example, tapping the second row sends option.get(1) with pos 1.
                    onDialogClick.OnClick(recyclerView, option.get(position), position);
                }
            }
        });
        // TextUtils.isEmpty is true for both null and "", so either case shows the app_name string
        // resource instead.
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }else{
            tv_title.setText(getResources().getString(R.string.app_name));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            dismiss();
        }
    }

    public interface onDialogClick {
        /**
         * msg is the picked option's text and pos is its index in the list given to setOption.
         */
        void OnClick(View view, String msg, int pos);
    }
}
