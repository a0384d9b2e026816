/*
 * Binds follow-up referral entries into a recycled list through the base adapter's hooks for
 * creating rows, counting data and filling a row per position. Each row has one action button
 * whose label and opacity depend on the entry's status. The button and the info icon carry their
 * position in a tag and report taps through performItemClick. updateData swaps in a new list and
 * triggers a refresh.
 */
package com.app.ui.dashboard.liaison.referal.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.SubSequentRefralList;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class SubsequentReferalListlisionAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<SubSequentRefralList.DataBean> list;

    public SubsequentReferalListlisionAdapter(Context context, ArrayList<SubSequentRefralList.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_referal_lision_subsequent));
    }

    @Override
    public int getDataCount() {
        // The list must be non-null. An empty list yields no rows.
        return list.size();
    }

    /**
     * Keeps the new list by reference and asks for a full refresh, so every row is rebound from
     * it.
     */
    public void updateData(ArrayList<SubSequentRefralList.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_referal_id, tv_user_name, tv_mobile, tv_address;
        TextView tv_refered_date, tv_refered_for, tv_refered_by;

        ImageView img_info;
        TextView tv_btn;

        /**
         * All views are looked up once per holder, so rebinding a reused holder costs only the
         * setText calls.
         */
        public ViewHolder(View v) {
            super(v);

            tv_referal_id = v.findViewById(R.id.tv_referal_id);
            tv_user_name = v.findViewById(R.id.tv_user_name);
            tv_mobile = v.findViewById(R.id.tv_mobile);
            tv_address = v.findViewById(R.id.tv_address);
            tv_refered_date = v.findViewById(R.id.tv_refered_date);
            tv_refered_for = v.findViewById(R.id.tv_refered_for);
            tv_refered_by = v.findViewById(R.id.tv_refered_by);
            tv_btn = v.findViewById(R.id.tv_btn);
            img_info = v.findViewById(R.id.img_info);

        }

        @Override
        public void setData(int position) {

            SubSequentRefralList.DataBean item = list.get(position);

            // Positions are re-tagged on every bind because a recycled holder may have belonged to
            // another row.
            tv_btn.setTag(position);
            tv_btn.setOnClickListener(this);
            img_info.setTag(position);
            img_info.setOnClickListener(this);

            tv_user_name.setText(item.getName());
            tv_mobile.setText(item.getMobile());
            tv_referal_id.setText(item.getReferral_id());
            tv_refered_date.setText(item.getReferral_on_date());


            // Order codes are joined with commas and no spaces, so codes X and Y give "X,Y". A
            // null or empty order list leaves the text blank.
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

            // recycled rows may still carry the faded look of a published item
            tv_btn.setAlpha(1F);
            // Status "0" labels the button Acknowledge and "1" labels it Publish on Notice Board.
            // "2" labels it Published on Notice Board and fades it to half opacity, while the
            // reset above restores full opacity for the other cases.
            if (item.getStatus().equalsIgnoreCase("0")) {

                tv_btn.setText("Acknowledge");
            } else if (item.getStatus().equalsIgnoreCase("1")) {
                tv_btn.setText("Publish on Notice Board");
            } else if (item.getStatus().equalsIgnoreCase("2")) {

                tv_btn.setText("Published on Notice Board");
                tv_btn.setAlpha((float) 0.5);
            }
            // The referrer name is set on every bind, after the button state is settled.
            tv_refered_by.setText(item.getReferral_name());
        }

        @Override
        public void onClick(View v) {
            // The tag holds the Integer position set in setData. The view is passed on so the
            // listener can tell the button apart from the info icon.
            performItemClick((int) v.getTag(), v);
        }
    }
}
