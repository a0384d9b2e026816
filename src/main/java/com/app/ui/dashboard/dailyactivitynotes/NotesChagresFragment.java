/*
 * Shows the charge codes of a newly created daily note and lets the user pick a duration for each
 * one, then opens the notes form. setData must be called before initialization, because
 * initializeComponent copies dataBean's codes into list before the adapter is built on that list.
 * Tapping an item's ll_dropdown view opens a time dialog. The chosen label is written into that
 * code with setTime, and only that row is redrawn. The tv_next view opens
 * DailyActivityNotesFromFragment with the stored notes id.
 */
package com.app.ui.dashboard.dailyactivitynotes;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.DailyActivityCharegsListResponseModel;
import com.app.model.webresponsemodel.DailyActivityListResponseModel;
import com.app.ui.dashboard.dailyactivitynotes.adapter.ChargesListAdapter;
import com.app.ui.dialogs.SelectTimeDialog;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class NotesChagresFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    TextView tv_next;
    ChargesListAdapter adapter;
    /**
     * Filled once from dataBean's codes; the adapter shares this instance, so edits made through
     * setTime show up in the list.
     */
    ArrayList<DailyActivityCharegsListResponseModel.DataBean.CodesBean> list = new ArrayList<>();
    DailyActivityListResponseModel.DataBean.DailyBean selected_bean;
    DailyActivityCharegsListResponseModel.DataBean dataBean;
    String notesid = "";

    public void setData(DailyActivityListResponseModel.DataBean.DailyBean selected_bean, DailyActivityCharegsListResponseModel.DataBean dataBean, String notesid) {
        this.selected_bean = selected_bean;
        this.dataBean = dataBean;
        this.notesid = notesid;

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_daily_notes_chrages;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_next = getView().findViewById(R.id.tv_next);
        // A null dataBean, or null or empty codes, leaves the list empty and the screen shows no
        // rows.
        if (dataBean != null)
            if (dataBean.getCodes() != null && dataBean.getCodes().size() > 0)
                list.addAll(dataBean.getCodes());
        setRecyclerView();
        // The fragment itself is the listener, and onClick routes by view id.
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            goToChargesListFragment();
        }
    }

    private void setRecyclerView() {
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new ChargesListAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        if (v.getId() == R.id.ll_dropdown) {
                            showOptionDialog(position);
                        }
                    }
                });
    }


    /**
     * postion is the charge row's index captured by the dialog callback; it is distinct from the
     * callback's own position argument, which indexes the options.
     */
    private void showOptionDialog(int postion) {
        ArrayList<String> option_list = new ArrayList<>();
        // Six fixed options run from 5 to 30 minutes in steps of 5. The picked label string itself
        // is stored on the code, e.g. "15 mins".
        option_list.add("5 mins");
        option_list.add("10 mins");
        option_list.add("15 mins");
        option_list.add("20 mins");
        option_list.add("25 mins");
        option_list.add("30 mins");
        final SelectTimeDialog dialog = new SelectTimeDialog();
        dialog.setOption(option_list, "Select Time");
        dialog.setOnDialogClick(new SelectTimeDialog.onDialogClick() {
            @Override
            public void OnClick(View view, String item, int position) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                list.get(postion).setTime(item);
                // Only the changed row is rebound instead of the whole list.
                adapter.notifyItemChanged(postion);
            }
        });
        // The dialog is tagged with its class's simple name in the fragment manager.
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * opens the notes form for the current notes id
     */
    private void goToChargesListFragment() {
        DailyActivityNotesFromFragment fragment = new DailyActivityNotesFromFragment();
        // setData runs before changeFragment so the form fragment has the notes id when its
        // initializeComponent sends the form request.
        fragment.setData(notesid);
        ((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
    }
}
