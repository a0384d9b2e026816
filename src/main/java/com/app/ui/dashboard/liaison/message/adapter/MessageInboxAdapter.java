package com.app.ui.dashboard.liaison.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.RecentMessageModel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.util.ArrayList;

/**
 * Lists recent conversations and filters them by contact name. filteredData is shown and indexed;
 * originalData is what each search runs over.
 */
public class MessageInboxAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<RecentMessageModel> filteredData;
    ArrayList<RecentMessageModel> originalData;
    private ItemFilter mFilter = new ItemFilter();
    String type = "";

    public MessageInboxAdapter(Context context, ArrayList<RecentMessageModel> recentmessagelist, String type) {
        this.context = context;
        this.originalData = recentmessagelist;
        this.filteredData = recentmessagelist;
        this.type = type;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_message_list_inbox));
    }

    @Override
    public int getDataCount() {
        return filteredData.size();
    }

    /**
     * Replaces both lists, so any active name filter is dropped and later searches use the new
     * list.
     */
    public void updateData(ArrayList<RecentMessageModel> filteredData) {
        this.originalData = filteredData;
        this.filteredData = filteredData;
        notifyDataSetChanged();
    }

    public ArrayList<RecentMessageModel> getFilteredData() {
        return filteredData;
    }

    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Runs on a worker thread. The constraint and every name must be non-null. Matching is
            // a case-insensitive substring: "an" keeps "Anna" and "Dan", and an empty query keeps
            // every row.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final ArrayList<RecentMessageModel> list = originalData;

            int count = list.size();
            final ArrayList<RecentMessageModel> nlist = new ArrayList<>(count);

            String filterableString;

            // match on the contact name
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getName();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        /**
         * Only filteredData changes; originalData stays the base for the next query.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredData = (ArrayList<RecentMessageModel>) results.values;
            notifyDataSetChanged();
        }

    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_message, tv_name, tv_date, tv_time1;
        ImageView profile_image;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_time1 = itemView.findViewById(R.id.tv_time1);
            profile_image = itemView.findViewById(R.id.profile_image);
        }

        @Override
        public void setData(int position) {
            RecentMessageModel obj = filteredData.get(position);
            tv_message.setText(obj.getBody());
            // In group mode the name gets a prefix, e.g. "A1" is shown as "Patient-A1".
            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("group"))
                tv_name.setText("Patient-" + obj.getName());
            else
                tv_name.setText(obj.getName());
            if (!TextUtils.isEmpty(obj.getImage())) {
                Picasso.get().load(obj.getImage()).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
            } else {
                // Loading the placeholder explicitly replaces any image a reused holder still
                // shows.
                Picasso.get().load(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
            }
            if (!TextUtils.isEmpty(obj.getSenddate())) {
                tv_date.setText(Utills.ConvertDateDATE_MONTH_DATE(obj.getSenddate()));
                tv_time1.setText(Utills.ConvertDateDATE_HH_MM_AM_PM(obj.getSenddate()));
            }

            // unread messages are highlighted
            if (!TextUtils.isEmpty(obj.getIsread()) && obj.getIsread().equalsIgnoreCase("0")) {
                // Any isread other than "0", including null or empty, takes the else branch. Both
                // branches set a color because holders are reused.
                tv_message.setTextColor(getContext().getColor(R.color.colorOrange));
            } else {
                tv_message.setTextColor(getContext().getColor(R.color.colorGrayDark));
            }
        }

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            performItemClick(pos, v);
        }
    }

}
