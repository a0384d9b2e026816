/*
 * Forms the top level of a three-level notes form: each row shows a page name above a nested list
 * of that page's topics. The topics are drawn by NotesFormChildAdapter, which in turn nests
 * NotesFormSubChildAdapter for the questions. Data flows from pages to topics to questions, and
 * each level builds the next level's adapter while binding a row.
 */
package com.app.ui.dashboard.dailyactivitynotes.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.DailyActivityQuestionModel;

import java.util.ArrayList;

public class NotesFormHeaderAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<DailyActivityQuestionModel.DataBean.SectionBean.PagesBean> list = new ArrayList<>();

    public NotesFormHeaderAdapter(Context context, ArrayList<DailyActivityQuestionModel.DataBean.SectionBean.PagesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.iteam_notes_form_header);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<DailyActivityQuestionModel.DataBean.SectionBean.PagesBean> list) {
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
            // The layout manager is set once per holder, so later binds only change the nested
            // adapter.
            recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        public void setData(int pos) {
            DailyActivityQuestionModel.DataBean.SectionBean.PagesBean model = list.get(pos);
            // The page name is shown even when the page has no topics.
            tv_section.setText(model.getPagename());
            // With null or empty topics, the nested adapter is cleared for this bind.
            if (list.get(pos).getTopics() != null && list.get(pos).getTopics().size() > 0) {
                // A new topic adapter is created on each bind with the page's topic list passed by
                // reference.
                NotesFormChildAdapter notesFormChildAdapter = new NotesFormChildAdapter(getContext(), list.get(pos).getTopics());
                recycler_view.setAdapter(notesFormChildAdapter);
            } else {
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
