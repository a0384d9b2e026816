/*
 * Shows question groups as collapsible sections. Each row has a title, an expand/collapse icon and
 * a nested RecyclerView that lists the group's questions through ObjectiveQuestionListAdapter. A
 * click in a nested list is reported through performChildItemClick with two positions: the outer
 * group position, read from the nested RecyclerView's tag, and the inner item position. Tapping
 * the title or the icon toggles the nested list and swaps the icon between ic_delete (open) and
 * ic_add_prob (closed).
 */
package com.app.ui.dashboard.liaison.objectivedata.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.ObjectiveQuestionResponseModel;
import com.base.BaseRecycleAdapter;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ObjectiveQuestionHeaderAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<ObjectiveQuestionResponseModel.DataBean.QuestionsBean> list;

    public ObjectiveQuestionHeaderAdapter(Context context, ArrayList<ObjectiveQuestionResponseModel.DataBean.QuestionsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_question_title));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<ObjectiveQuestionResponseModel.DataBean.QuestionsBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_question_title;
        ImageView img_add;
        RecyclerView recycler_view;
        /**
         * The visibility from the inflated layout, captured once, so every bind resets the section
         * to the layout default instead of keeping the state of the row it was recycled from.
         */
        int defaultVisibility;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_question_title = itemView.findViewById(R.id.tv_question_title);
            img_add = itemView.findViewById(R.id.img_add);
            recycler_view = itemView.findViewById(R.id.recycler_view);
            defaultVisibility = recycler_view.getVisibility();
        }


        @Override
        public void setData(int position) {
            // Set first so that the nested click listener reads the group position of the latest
            // bind.
            recycler_view.setTag(position);
            final ObjectiveQuestionResponseModel.DataBean.QuestionsBean model = list.get(position);
            tv_question_title.setText(model.getName());
            recycler_view.setVisibility(defaultVisibility);
            // The icon is set to match the reset visibility: ic_delete when open, ic_add_prob when
            // closed.
            img_add.setImageResource(defaultVisibility == View.VISIBLE ? R.drawable.ic_delete : R.drawable.ic_add_prob);
            // Clears the nested adapter so that a group with a null or empty question list does
            // not show the previous group's items.
            recycler_view.setAdapter(null);
            if (model.getQuestion() != null)
                if (model.getQuestion().size() > 0) {
                    // A new layout manager and adapter are created on each bind, and the adapter
                    // is built on this group's own question list.
                    recycler_view.setLayoutManager(new LinearLayoutManager(context));
                    ObjectiveQuestionListAdapter adapter = new ObjectiveQuestionListAdapter(context, list.get(position).getQuestion());
                    recycler_view.setAdapter(adapter);


                    ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int pos, View v) {

                            // The tag is read at click time. For example, tapping inner item 0 in
                            // the group at outer position 2 calls performChildItemClick(2, 0, v).
                            performChildItemClick(((int) recycler_view.getTag()), pos, v);

                        }
                    });

                }


            // The title and the icon run the same toggle, and both read the current visibility, so
            // they stay in step whichever one is tapped.
            tv_question_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (recycler_view.getVisibility() == View.VISIBLE) {
                        recycler_view.setVisibility(View.GONE);
                        img_add.setImageResource(R.drawable.ic_add_prob);
                    } else {
                        recycler_view.setVisibility(View.VISIBLE);
                        img_add.setImageResource(R.drawable.ic_delete);
                    }
                }
            });
            img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (recycler_view.getVisibility() == View.VISIBLE) {
                        recycler_view.setVisibility(View.GONE);
                        img_add.setImageResource(R.drawable.ic_add_prob);
                    } else {
                        recycler_view.setVisibility(View.VISIBLE);
                        img_add.setImageResource(R.drawable.ic_delete);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            performItemClick(((int) view.getTag()), view);
        }
    }
}
