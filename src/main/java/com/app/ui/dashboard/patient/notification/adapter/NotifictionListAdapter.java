/*
 * Binds notification entries to rows of the item_notifications layout. The adapter keeps a
 * reference to the list it is given and reports that list's size as the row count. Each ViewHolder
 * reads its entry by position in setData. updateData swaps the reference and redraws every row. A
 * row click reads the position from the clicked view's tag and passes it to performItemClick.
 */
package com.app.ui.dashboard.patient.notification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.NotifictionModel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.util.ArrayList;

public class NotifictionListAdapter extends AppBaseRecycleAdapter {
    /**
     * Held by reference, so changes the caller makes to this list appear after the next notify
     * call.
     */
    ArrayList<NotifictionModel> list;
    Context context;


    public NotifictionListAdapter(Context context, ArrayList<NotifictionModel> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_notifications));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }


    public void updateData(ArrayList<NotifictionModel> arrayList) {
        list = arrayList;
        // notifyDataSetChanged rebinds every row, so a changed list of any size is redrawn in
        // full.
        notifyDataSetChanged();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_name;
        TextView tv_date;
        TextView tv_message;
        ImageView imgUser;

        public ViewHolder(View itemView) {
            super(itemView);

            imgUser = (ImageView) itemView.findViewById(R.id.imgUser);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
        }

        @Override
        public void setData(int position) {
            // The position must lie within the list's current size, which getDataCount reports.
            NotifictionModel data = list.get(position);
            tv_name.setText(data.getName());
            tv_message.setText(data.getMessage());
            // A created time of 0 is treated as no date, so the date text is cleared.
            if(data.getCreated() != 0){
                tv_date.setText(Utills.getDateCurrentTimeZone(data.getCreated()));
            } else {
                tv_date.setText("");
            }
            // Picasso only loads when an image URL exists. The placeholder is shown while
            // loading, if loading fails, and when there is no URL.
            if (!TextUtils.isEmpty(data.getImage())) {
                Picasso.get().load(data.getImage()).error(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder).into(imgUser);
            } else {
                // Cancelling keeps a load started for the row's previous entry from replacing the
                // placeholder after the view is reused.
                Picasso.get().cancelRequest(imgUser);
                imgUser.setImageResource(R.drawable.img_place_holder);
            }
        }

        @Override
        public void onClick(View v)  {
            // Expects the clicked view's tag to hold the row position as an Integer.
            int position = (Integer) v.getTag();
            performItemClick(position, v);
        }
    }

}
