/*
 * Displays the provider pictures of one past episode as image-only rows. PastEpisodeAdapter
 * creates one instance for each record it binds. Each row loads the provider's image URL through
 * Picasso, using a default user picture as both placeholder and error image. When the URL is empty
 * or null, the row loads that same default picture. There is no updateData, so a different
 * provider list needs a new instance.
 */
package com.app.ui.dashboard.liaison.episcode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.PastEpiscodeListResposeModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProviderImageAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<PastEpiscodeListResposeModel.DataBean.ProviderBean> list;

    public ProviderImageAdapter(Context context, ArrayList<PastEpiscodeListResposeModel.DataBean.ProviderBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ProviderImageAdapter.ViewHolder(inflateLayout(R.layout.iteam_past_details_images));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView img_profile;

        public ViewHolder(View itemView) {
            super(itemView);
            img_profile = itemView.findViewById(R.id.img_profile);

        }

        @Override
        public void setData(int i) {
            PastEpiscodeListResposeModel.DataBean.ProviderBean mModel = list.get(i);
            if (!TextUtils.isEmpty(mModel.getImage())) {
                Picasso.get().load(mModel.getImage()).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(img_profile);
            } else {
                // Loading the resource through Picasso instead of setting it directly also
                // replaces any request still pending on this recycled view.
                Picasso.get().load(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(img_profile);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
