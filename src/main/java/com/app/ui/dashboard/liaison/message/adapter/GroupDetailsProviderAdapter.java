/*
 * Lists the members of a group, each with name, email, type, picture and an admin badge, using the
 * same row layout as the provider picker. The checkbox is always hidden; the delete icon shows
 * only when the signed-in user is the group admin and the row is another member. The admin id is
 * read from a static field on GroupDetailsActivity, so that field must be set before rows bind or
 * no delete icons appear. Clicks on the middle area and the delete icon pass the row position and
 * view to performItemClick.
 */
package com.app.ui.dashboard.liaison.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ProviderModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.liaison.message.GroupDetailsActivity;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GroupDetailsProviderAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Backing list; positions from performItemClick index into it.
     */
    ArrayList<ProviderModel> list;
    String select_type;

    public GroupDetailsProviderAdapter(Context context, ArrayList<ProviderModel> list, String select_type) {
        this.context = context;
        this.list = list;
        this.select_type = select_type;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.iteam_choose_provider_message);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView profile_image, img_delete;
        TextView tv_user_name, tv_types, tv_admin, tv_email;
        CheckBox checkbox;
        LinearLayout ll_right, ll_mid;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            ll_mid = itemView.findViewById(R.id.ll_mid);
            tv_types = itemView.findViewById(R.id.tv_types);
            checkbox = itemView.findViewById(R.id.checkbox);
            img_delete = itemView.findViewById(R.id.img_delete);
            ll_right = itemView.findViewById(R.id.ll_right);
            profile_image = itemView.findViewById(R.id.profile_image);
            tv_admin = itemView.findViewById(R.id.tv_admin);
            tv_email = itemView.findViewById(R.id.tv_email);
        }

        @Override
        public void setData(int i) {
            ProviderModel providerModel = list.get(i);
            // Tags are set on each bind so a recycled view reports its current row position, not
            // the one it showed before.
            checkbox.setOnClickListener(this);
            checkbox.setTag(i);

            img_delete.setOnClickListener(this);
            img_delete.setTag(i);

            ll_mid.setOnClickListener(this);
            ll_mid.setTag(i);

            // These defaults are set first; the admin check below makes the final choice for the
            // delete icon.
            ll_right.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.GONE);
            img_delete.setVisibility(View.VISIBLE);

            checkbox.setVisibility(View.GONE);
            img_delete.setVisibility(View.VISIBLE);
            // The badge shows when the member's term equals "admin" in any letter case; a null or
            // empty term hides it.
            if (!TextUtils.isEmpty(providerModel.getTerm())) {
                if (providerModel.getTerm().equalsIgnoreCase("admin")) {
                    tv_admin.setVisibility(View.VISIBLE);
                } else {
                    tv_admin.setVisibility(View.GONE);
                }
            } else {
                tv_admin.setVisibility(View.GONE);
            }

            tv_user_name.setText(providerModel.getFullNameWithMiddle());
            tv_email.setText(providerModel.getEmail());
            tv_types.setText(providerModel.getTypename());

            // Only the group admin may remove members, and never themselves
            if (!TextUtils.isEmpty(GroupDetailsActivity.adminid)) {
                // Ids are compared as strings: with adminid "12" and the signed-in user 12, member
                // 7 gets a delete icon and member 12 does not; if the signed-in user is 7, no row
                // shows one.
                if (GroupDetailsActivity.adminid.equalsIgnoreCase("" + MyApplication.getInstance().getUserModel().getUserid())) {
                    if (GroupDetailsActivity.adminid.equalsIgnoreCase("" + providerModel.getUser_id())) {
                        img_delete.setVisibility(View.GONE);
                    } else {
                        img_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_delete.setVisibility(View.GONE);
                }
            } else {
                img_delete.setVisibility(View.GONE);
            }

            // Uses the full image path; an empty path loads the bundled default through Picasso so
            // an earlier request for the recycled view is replaced.
            if (!TextUtils.isEmpty(providerModel.getImageFullPath())) {
                Picasso.get()
                        .load(providerModel.getImageFullPath())
                        .error(R.drawable.dummy_user_images)
                        .placeholder(R.drawable.dummy_user_images)
                        .into(profile_image);
            } else {
                Picasso.get()
                        .load(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .placeholder(R.drawable.dummy_user_images)
                        .into(profile_image);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void updateData(ArrayList<ProviderModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
