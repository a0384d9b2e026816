/*
 * Binds referral entries into a recycled list through the base adapter's hooks: getViewHolder
 * creates rows, getDataCount sizes the list, and setData fills a row for a position. The accept,
 * decline, create-new and info controls each carry their row position in a tag and report taps
 * through performItemClick. The status of each entry decides which action panel is shown and how
 * the status label reads. updateData swaps in a new list and triggers a refresh.
 */
package com.app.ui.dashboard.liaison.referal.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.ReferalListResponseModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class ReferalListlisionAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<ReferalListResponseModel.DataBean> list;

    public ReferalListlisionAdapter(Context context, ArrayList<ReferalListResponseModel.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_referal_lision));
    }

    @Override
    public int getDataCount() {
        // The list must be non-null here. An empty list simply yields no rows.
        return list.size();
    }

    /**
     * Stores the given list by reference rather than copying it, then requests a full refresh so
     * every visible row is rebound from the new data.
     */
    public void updateData(ArrayList<ReferalListResponseModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row view once at creation, so setData only has to rebind values for whichever
     * position the holder is reused for.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_referal_id, tv_user_name, tv_mobile, tv_address;
        TextView tv_refered_date, tv_refered_for, tv_accept, tv_decline, tv_refered_by, tv_create_new, tv_status;
        ImageView img_info;
        LinearLayout ll_accpeted, ll_request;

        public ViewHolder(View v) {
            super(v);

            tv_referal_id = v.findViewById(R.id.tv_referal_id);
            tv_user_name = v.findViewById(R.id.tv_user_name);
            tv_mobile = v.findViewById(R.id.tv_mobile);
            tv_address = v.findViewById(R.id.tv_address);

            tv_refered_date = v.findViewById(R.id.tv_refered_date);
            tv_refered_for = v.findViewById(R.id.tv_refered_for);
            tv_accept = v.findViewById(R.id.tv_accept);
            tv_decline = v.findViewById(R.id.tv_decline);
            ll_accpeted = v.findViewById(R.id.ll_accpeted);
            ll_request = v.findViewById(R.id.ll_request);
            tv_refered_by = v.findViewById(R.id.tv_refered_by);

            tv_create_new = v.findViewById(R.id.tv_create_new);
            img_info = v.findViewById(R.id.img_info);
            tv_status = v.findViewById(R.id.tv_status);

        }

        @Override
        public void setData(int position) {

            ReferalListResponseModel.DataBean item = list.get(position);

            // Tags are rewritten on every bind because a recycled holder may have shown a
            // different position. A stale tag would report taps for the wrong row.
            tv_accept.setTag(position);
            tv_accept.setOnClickListener(this);
            tv_decline.setTag(position);
            tv_decline.setOnClickListener(this);
            tv_create_new.setTag(position);
            tv_create_new.setOnClickListener(this);
            img_info.setTag(position);
            img_info.setOnClickListener(this);

            tv_user_name.setText(item.getName());
            tv_mobile.setText(item.getMobile());
            tv_referal_id.setText(item.getReferral_id());
            tv_refered_date.setText(item.getReferral_on_date());
            tv_refered_by.setText(item.getReferral_name());

            // Joins the order codes with commas and no spaces, so codes A, B and C give "A,B,C". A
            // null or empty order list leaves the field blank.
            String _ex = "";
            if (item.getOrderModel() != null && item.getOrderModel().size() > 0) {
                for (int i = 0; i < item.getOrderModel().size(); i++) {
                    if (_ex.isEmpty()) {
                        _ex = _ex + item.getOrderModel().get(i).getCode();
                    } else {
                        _ex = _ex + "," + item.getOrderModel().get(i).getCode();
                    }
                }
            }
            tv_refered_for.setText(_ex);


            // Status "0" shows the accept/decline request panel with a red Pending label. "1"
            // hides both panels and shows a red Declined label. "2" shows the accepted panel with
            // a green Accepted label. "3" hides both panels and shows a green Completed label.
            if (item.getStatus().equalsIgnoreCase("0")) {

                ll_request.setVisibility(View.VISIBLE);
                ll_accpeted.setVisibility(View.GONE);
                tv_status.setText("Pending");
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
            } else if (item.getStatus().equalsIgnoreCase("1")) {

                ll_request.setVisibility(View.GONE);
                ll_accpeted.setVisibility(View.GONE);
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
                tv_status.setText("Declined");

            } else if (item.getStatus().equalsIgnoreCase("2")) {


                // Only the accepted panel is visible in this state, which keeps the request
                // actions from appearing once a referral is accepted.
                ll_request.setVisibility(View.GONE);
                ll_accpeted.setVisibility(View.VISIBLE);
                tv_status.setText("Accepted");
                tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } else if (item.getStatus().equalsIgnoreCase("3")) {
                ll_request.setVisibility(View.GONE);
                ll_accpeted.setVisibility(View.GONE);
                tv_status.setText("Completed");
                tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
            }

        }

        @Override
        public void onClick(View v) {
            // The tag set in setData is an Integer, and the cast unboxes it. The tapped view is
            // passed along so the listener can tell which of the four controls fired.
            performItemClick((int) v.getTag(), v);
        }
    }

}
