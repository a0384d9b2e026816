/*
 * RecyclerView adapter that lists state names in item_spinner_text rows. The base adapter asks
 * getViewHolder for holders and getDataCount for the size. Each holder's setData writes the name
 * and tags the view with its position, and a tap reads that tag back and passes it to
 * performItemClick.
 */
package com.app.ui.dashboard.commonadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.StateModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class StateAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<StateModel> list;

    public StateAdapter(Context context, ArrayList<StateModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_spinner_text));
    }

    @Override
    public int getDataCount() {
        // Sets how many rows the base adapter binds; a replaced list changes this only after
        // updateData.
        return list.size();
    }

    /**
     * Swaps in the new list reference and redraws every row; the old list is left as it was.
     */
    public void updateData(ArrayList<StateModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }

        @Override
        public void setData(int position) {
            // The position is stored at bind time so the click handler knows the row, e.g. row 3
            // gets tag 3. Rebinding a recycled holder overwrites the tag.
            tv_name.setOnClickListener(this);
            tv_name.setTag(position);
            tv_name.setText(list.get(position).getName());
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag set in setData, e.g. a tap on row 3 calls
            // performItemClick(3, v).
            int mPosition = (int) v.getTag();
            performItemClick(mPosition, v);
        }
    }

}
