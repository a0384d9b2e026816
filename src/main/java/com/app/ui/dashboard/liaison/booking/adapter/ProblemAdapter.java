/*
 * Lists sub-category entries as rows that show a title and an add or delete icon, with the icon
 * chosen by each model's selected flag. Only the icon is clickable. Its tag carries the row
 * position, so the base adapter's item-click handling can report which entry was tapped.
 * updateData swaps in a new list and redraws all rows.
 */
package com.app.ui.dashboard.liaison.booking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SubCateoryModel;

import java.util.ArrayList;

public class ProblemAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<SubCateoryModel> list;
    public ProblemAdapter(Context context, ArrayList<SubCateoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_reason_layout));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<SubCateoryModel> list){
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_reason;
        ImageView img_add;

        public ViewHolder(View view) {
            super(view);

            tv_reason = (TextView)view.findViewById(R.id.tv_reason);
            img_add = (ImageView)view.findViewById(R.id.img_add);

        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }

        @Override
        public void setData(int position) {

            // The tag is reset on every bind because recycled rows move between positions, and
            // onClick casts it back to the position.
            img_add.setTag(position);
            img_add.setOnClickListener(this);

            SubCateoryModel model = (SubCateoryModel) list.get(position);

            // A selected entry shows the delete icon and an unselected one the add icon, so the
            // icon shows which action a tap offers.
            if(model.isIsselected()){
                img_add.setImageResource(R.drawable.ic_delete);

            }else {
                img_add.setImageResource(R.drawable.ic_add_prob);

            }

            tv_reason.setText(model.getTitle());
        }
    }
}
