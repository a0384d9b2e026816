/*
 * Binds notification entries to rows. The adapter keeps a reference to the list passed in, not a
 * copy, and reports its size as the row count. Each ViewHolder reads the entry at its position and
 * fills in the name, the message, a formatted creation date and a Picasso-loaded image, with a
 * placeholder for empty image values. updateData swaps the reference and redraws every row. Clicks
 * are forwarded to performItemClick with the position taken from the view's tag.
 */
package com.app.ui.dashboard.provider.notification.adapter;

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

public class ProviderNotifictionListAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<NotifictionModel> list;

    public ProviderNotifictionListAdapter(Context context, ArrayList<NotifictionModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_notifications));
    }

    @Override
    public int getDataCount() {
        // There is no null check here, so the list passed to the constructor and to updateData
        // must not be null.
        return list.size();
    }

    public void updateData(ArrayList<NotifictionModel> list){
        this.list=list;
        // notifyDataSetChanged rebinds every row, which matches updateData replacing the whole
        // contents at once.
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ImageView imgUser;
        TextView tv_name,tv_date,tv_message;
        public ViewHolder(View itemView) {
            super(itemView);
            imgUser = (ImageView) itemView.findViewById(R.id.imgUser);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
        }

        @Override
        public void setData(int position) {
            NotifictionModel model = list.get(position);
            tv_name.setText(model.getName());
            tv_message.setText(model.getMessage());
            // A created value of 0 is treated as missing, and the date text is cleared.
            if(model.getCreated()!=0){
                tv_date.setText(Utills.getDateCurrentTimeZone(model.getCreated()));
            } else {
                tv_date.setText("");
            }

            if(!TextUtils.isEmpty(model.getImage())){
                // The placeholder shows while the image loads, and the same drawable is used if
                // the load fails.
                Picasso.get().load(model.getImage()).error(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder).into(imgUser);
            } else {
                // Rows are recycled, so a load still pending from an earlier entry is cancelled.
                // Without this it could finish later and overwrite the placeholder set next.
                Picasso.get().cancelRequest(imgUser);
                imgUser.setImageResource(R.drawable.img_place_holder);
            }

        }

        @Override
        public void onClick(View v) {
            // The view's tag is expected to hold an Integer position; the unboxing cast needs it
            // to be present.
            performItemClick((int) v.getTag(), v);
        }
    }
}
