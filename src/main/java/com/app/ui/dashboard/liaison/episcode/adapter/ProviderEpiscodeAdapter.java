/*
 * Binds ProviderModel entries to tiles that each show an image and a name. Which image appears
 * depends on the entry: the add icon for id 0, the entry's URL when it has one, and otherwise a
 * default user picture. A click on the image goes to performItemClick with the row position read
 * from the image tag. updateData replaces the list and redraws.
 */
package com.app.ui.dashboard.liaison.episcode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ProviderModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProviderEpiscodeAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<ProviderModel> list;

    public ProviderEpiscodeAdapter(Context context, ArrayList<ProviderModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ProviderEpiscodeAdapter.ViewHolder(inflateLayout(R.layout.iteam_provider_episcode));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<ProviderModel> daylist) {
        this.list = daylist;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView img_user;
        TextView tv_provider_name;

        public ViewHolder(View itemView) {
            super(itemView);
            img_user = itemView.findViewById(R.id.img_user);
            tv_provider_name = itemView.findViewById(R.id.tv_provider_name);
        }

        @Override
        public void setData(int i) {
            ProviderModel mModel = list.get(i);
            img_user.setTag(i);
            img_user.setOnClickListener(this);
            // An entry with id 0 is shown with the "add" icon
            if (mModel.getId() == 0) {
                Picasso.get().load(R.drawable.add_circle_grey).into(img_user);
            } else if (!TextUtils.isEmpty(mModel.getImage())) {
                Picasso.get().load(mModel.getImage()).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(img_user);
            } else {
                // The holder is recycled, so a Picasso load started for an earlier row could
                // finish later and overwrite the default image set directly below. Cancelling
                // first prevents that.
                Picasso.get().cancelRequest(img_user);
                img_user.setImageResource(R.drawable.dummy_user_images);
            }
            // This reads list.get(i) again, which is the same entry as mModel.
            tv_provider_name.setText(list.get(i).getName());
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
