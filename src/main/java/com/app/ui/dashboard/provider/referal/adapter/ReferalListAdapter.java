/*
 * Binds referral records into a recycler list, one inflated row per record, with the row count and
 * row data drawn from the list field that updateData swaps out. Each row shows the name, mobile,
 * date, referral id, photo, the joined codes of its order entries and a coloured status label. The
 * bell and info icons report clicks back through performItemClick, using the row position read
 * from their tags.
 */
package com.app.ui.dashboard.provider.referal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.ReferalListResponseModel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReferalListAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<ReferalListResponseModel.DataBean> list;

    public ReferalListAdapter(Context context, ArrayList<ReferalListResponseModel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {

        // Each holder gets a fresh row from iteam_referal_list_physican; data for a position is
        // bound later in setData.
        return new ViewHolder(inflateLayout(R.layout.iteam_referal_list_physican));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Replaces the list reference instead of filling the old one, then redraws every row.
     * getDataCount and setData read the new list from then on.
     */
    public void updateData(ArrayList<ReferalListResponseModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ImageView img_bell, profile_image, img_info;
        TextView tv_status, tv_referal_id, tv_name, tv_mobile, tv_date, tv_refered_for;

        public ViewHolder(View itemView) {
            super(itemView);
            img_bell = itemView.findViewById(R.id.img_bell);
            tv_status = itemView.findViewById(R.id.tv_status);
            profile_image = itemView.findViewById(R.id.profile_image);
            tv_referal_id = itemView.findViewById(R.id.tv_referal_id);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_refered_for = itemView.findViewById(R.id.tv_refered_for);
            img_info = itemView.findViewById(R.id.img_info);
        }

        @Override
        public void setData(int position) {
            ReferalListResponseModel.DataBean model = list.get(position);
            // The position is stored on each icon so onClick can recover which row was tapped
            // without keeping a field.
            img_bell.setTag(position);
            img_bell.setOnClickListener(this);
            img_info.setTag(position);
            img_info.setOnClickListener(this);
            tv_name.setText(model.getName());
            tv_mobile.setText(model.getMobile());
            tv_date.setText(model.getReferral_on_date());
            // Prepending an empty string makes setText receive a String, whatever type the id has.
            tv_referal_id.setText("" + model.getReferral_id());
            // The image is loaded only when a URL is present. Otherwise profile_image is cleared.
            if (!TextUtils.isEmpty(model.getImage())) {
                Picasso.get().load(model.getImage()).into(profile_image);
            } else {
                // Cancelling stops an earlier Picasso load still pending for this recycled
                // ImageView from replacing the placeholder.
                Picasso.get().cancelRequest(profile_image);
                profile_image.setImageResource(R.drawable.img_place_holder);
            }
            // Codes are joined with commas and no spaces, so order entries with codes A, B and C
            // give "A,B,C". A null or empty order list gives an empty string.
            String code = "";
            if (model.getOrderModel() != null && model.getOrderModel().size() > 0) {
                for (int i = 0; i < model.getOrderModel().size(); i++) {
                    if (code.isEmpty()) {
                        code = code + model.getOrderModel().get(i).getCode();
                    } else {
                        code = code + "," + model.getOrderModel().get(i).getCode();
                    }
                }
            }
            tv_refered_for.setText(code);
            // Status "0" and "1" show the bell with a red label (Pending, Declined). Status "2"
            // and "3" hide the bell and show a green label (Accepted, Completed).
            if (model.getStatus().equalsIgnoreCase("0")) {
                tv_status.setText("Pending");
                img_bell.setVisibility(View.VISIBLE);
                tv_status.setTextColor(context.getResources().getColor(R.color.red));

            } else if (model.getStatus().equalsIgnoreCase("1")) {
                img_bell.setVisibility(View.VISIBLE);
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
                tv_status.setText("Declined");
            } else if (model.getStatus().equalsIgnoreCase("2")) {
                tv_status.setText("Accepted");
                tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
                img_bell.setVisibility(View.GONE);
            } else if (model.getStatus().equalsIgnoreCase("3")) {
                tv_status.setText("Completed");
                tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
                img_bell.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // The tag set in setData is the row position as bound. It is passed with the tapped
            // view so the listener can tell the bell from the info icon.
            performItemClick((int) v.getTag(), v);
        }
    }
}
