/*
 * Shows the topics of one form page as rows, each a topic title above a nested vertical list of
 * that topic's questions. NotesFormHeaderAdapter creates one instance per page row. Each bind here
 * builds a fresh NotesFormSubChildAdapter for the row's nested RecyclerView, so the question rows
 * are the lowest level of a page, topic, question hierarchy.
 */
package com.app.ui.dashboard.dailyactivitynotes.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.DailyActivityQuestionModel;

import java.util.ArrayList;

public class NotesFormChildAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<DailyActivityQuestionModel.DataBean.SectionBean.PagesBean.TopicsBean> list = new ArrayList<>();

    public NotesFormChildAdapter(Context context, ArrayList<DailyActivityQuestionModel.DataBean.SectionBean.PagesBean.TopicsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.iteam_notes_form_child);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<DailyActivityQuestionModel.DataBean.SectionBean.PagesBean.TopicsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_section;
        RecyclerView recycler_view;

        public ViewHolder(View itemView) {
            super(itemView);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            tv_section = (TextView) itemView.findViewById(R.id.tv_section);
            // A RecyclerView lays out nothing without a layout manager; setting it once per holder
            // means later binds only swap the adapter.
            recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        public void setData(int pos) {
            // Writes the bound position to the log at error level on each bind.
            Log.e("pos=>", pos + "");
            DailyActivityQuestionModel.DataBean.SectionBean.PagesBean.TopicsBean model = list.get(pos);
            // A null topic, or one with a null or empty question list, is not shown:
            // the title and the nested adapter are cleared.
            if (model != null && list.get(pos).getQuestions() != null && list.get(pos).getQuestions().size() > 0) {
                tv_section.setText(model.getTopicname());
                if (list.get(pos).getQuestions() != null && list.get(pos).getQuestions().size() > 0) {
                    // A new adapter is built on every bind and gets the question list by
                    // reference, so any state it holds is lost when the row is rebound.
                    NotesFormSubChildAdapter notesFormChildAdapter = new NotesFormSubChildAdapter(getContext(), list.get(pos).getQuestions());
                    recycler_view.setAdapter(notesFormChildAdapter);
                }
            } else {
                // Clearing both the title and the adapter keeps a recycled row from showing the
                // previous topic's content.
                tv_section.setText("");
                recycler_view.setAdapter(null);
            }
        }

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            performItemClick(pos, v);
        }
    }
}
