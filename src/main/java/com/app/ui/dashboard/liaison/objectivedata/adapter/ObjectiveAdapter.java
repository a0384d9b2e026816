/*
 * Shows a list of objective-data notes. Each row shows the booking id, phase, date and a provider
 * card, and the action buttons it shows depend on the note status. Only the view-code button is
 * wired to this holder's click handler, which reports the row position through performItemClick.
 * When the provider has an avatar, it is loaded through the base class loadImage. Otherwise
 * Picasso draws the bundled dummy image.
 */
package com.app.ui.dashboard.liaison.objectivedata.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.ObjectiveDataResponseModel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ObjectiveAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<ObjectiveDataResponseModel.DataBean.NotedataBean> list;

    public ObjectiveAdapter(Context context, ArrayList<ObjectiveDataResponseModel.DataBean.NotedataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_objective_data));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_booking_id, tv_phase, tv_date;
        ImageView profile_image;
        TextView tv_name, tv_provider_type, tv_email, tv_phone;
        LinearLayout ll_view, ll_resume, ll_start, ll_view_code;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_booking_id = itemView.findViewById(R.id.tv_booking_id);
            tv_phase = itemView.findViewById(R.id.tv_phase);
            tv_date = itemView.findViewById(R.id.tv_date);
            ll_view = itemView.findViewById(R.id.ll_view);
            ll_resume = itemView.findViewById(R.id.ll_resume);
            ll_start = itemView.findViewById(R.id.ll_start);
            ll_view_code = itemView.findViewById(R.id.ll_view_code);
            profile_image = itemView.findViewById(R.id.profile_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_provider_type = itemView.findViewById(R.id.tv_provider_type);
            tv_email = itemView.findViewById(R.id.tv_email);
            tv_phone = itemView.findViewById(R.id.tv_phone);


        }


        @Override
        public void setData(int position) {
            final ObjectiveDataResponseModel.DataBean.NotedataBean model = list.get(position);
            tv_booking_id.setText(model.getBooking_id());
            tv_phase.setText(model.getPhaseName());
            tv_date.setText(model.getDate());

            ll_view_code.setOnClickListener(ViewHolder.this);
            // The position stored here is what onClick reports back.
            ll_view_code.setTag(position);

            ObjectiveDataResponseModel.DataBean.NotedataBean.ProviderBeanNotes provider = model.getProvider();

            // When provider is null, the image shows the dummy image and the provider texts are cleared.
            if (provider != null) {
                // TextUtils.isEmpty treats both null and "" as no avatar.
                if (!TextUtils.isEmpty(provider.getAvatar())) {
                    ObjectiveAdapter.this.loadImage(context, profile_image, null, provider.getAvatar(), R.drawable.no_image, R.drawable.dummy_user_images, R.drawable.dummy_user_images);
                } else {
                    // The placeholder is loaded explicitly so that it also replaces an image left
                    // over from a recycled row.
                    Picasso.get().load(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).into(profile_image);
                }
                tv_name.setText(provider.getFullname());
                tv_provider_type.setText(provider.getType());
                tv_phone.setText(provider.getMobile());
            } else {
                Picasso.get().load(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).into(profile_image);
                tv_name.setText("");
                tv_provider_type.setText("");
                tv_phone.setText("");
            }
            // Status "0" shows only Start, "1" shows only Resume, and any other value, such as
            // "2", shows both View and View code. The comparison ignores case and expects a
            // non-null status. Every branch sets all four buttons, so no stale visibility remains
            // after recycling.
            if (model.getNote_status().equalsIgnoreCase("0")) {
                ll_start.setVisibility(View.VISIBLE);
                ll_resume.setVisibility(View.GONE);
                ll_view.setVisibility(View.GONE);
                ll_view_code.setVisibility(View.GONE);
            } else {
                if (model.getNote_status().equalsIgnoreCase("1")) {
                    ll_start.setVisibility(View.GONE);
                    ll_resume.setVisibility(View.VISIBLE);
                    ll_view.setVisibility(View.GONE);
                    ll_view_code.setVisibility(View.GONE);
                } else {
                    ll_start.setVisibility(View.GONE);
                    ll_resume.setVisibility(View.GONE);
                    ll_view.setVisibility(View.VISIBLE);
                    ll_view_code.setVisibility(View.VISIBLE);
                }
            }


        }

        @Override
        public void onClick(View view) {
            // The tag holds the position set in setData for ll_view_code, which is the only view
            // using this listener.
            performItemClick(((int) view.getTag()), view);
        }
    }
}
