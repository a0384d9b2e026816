/*
 * Binds subsequent referral records into recycler rows inflated from iteam_subsequent_physican,
 * reading the count and items from the list field that updateData replaces. Each row shows the
 * name, mobile, referral id, address, date, the comma-joined codes of its order entries, the
 * referrer's name and a coloured status label. Only the info icon reports clicks, through
 * performItemClick with the tagged row position.
 */
package com.app.ui.dashboard.provider.referal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.SubSequentRefralList;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class ReferalListSubsequentAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<SubSequentRefralList.DataBean> list;

    public ReferalListSubsequentAdapter(Context context, ArrayList<SubSequentRefralList.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Each holder inflates its own row; the data for a position is bound later in setData.
        return new ViewHolder(inflateLayout(R.layout.iteam_subsequent_physican));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Swaps in the new list reference and redraws all rows, so later counts and bindings use it.
     */
    public void updateData(ArrayList<SubSequentRefralList.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ImageView img_info;
        TextView tv_status, tv_referal_id, tv_user_name, tv_mobile, tv_address, tv_refered_date, tv_refered_for, tv_refered_by;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_referal_id = itemView.findViewById(R.id.tv_referal_id);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_refered_date = itemView.findViewById(R.id.tv_refered_date);
            tv_refered_for = itemView.findViewById(R.id.tv_refered_for);
            tv_refered_by = itemView.findViewById(R.id.tv_refered_by);
            tv_status = itemView.findViewById(R.id.tv_status);
            img_info = itemView.findViewById(R.id.img_info);
        }

        @Override
        public void setData(final int position) {
            SubSequentRefralList.DataBean model = list.get(position);
            // The tag carries the row position so onClick can pass it to performItemClick.
            img_info.setTag(position);
            img_info.setOnClickListener(this);
            tv_user_name.setText(model.getName());
            tv_mobile.setText(model.getMobile());
            tv_referal_id.setText(model.getReferral_id());
            tv_address.setText(model.getAddress());
            tv_refered_date.setText(model.getReferral_on_date());
            // Codes are joined with commas, so codes X and Y give "X,Y". A null or empty order
            // list leaves the field blank.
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
            // "0" shows a red Pending label, while "1" (Acknowledge) and "2" (Published) are shown
            // in green.
            if (model.getStatus().equalsIgnoreCase("0")) {
                tv_status.setText("Pending");
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
            } else if (model.getStatus().equalsIgnoreCase("1")) {
                tv_status.setText("Acknowledge");
                tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } else if (model.getStatus().equalsIgnoreCase("2")) {
                tv_status.setText("Published");
                tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
            }
            tv_refered_by.setText(model.getReferral_name());
        }

        @Override
        public void onClick(View v) {
            // This fires only from img_info, the one view given this holder as its listener.
            performItemClick((int) v.getTag(), v);
        }
    }
}
