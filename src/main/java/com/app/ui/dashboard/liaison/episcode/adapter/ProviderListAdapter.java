/*
 * Lists providers with their picture, name, email, phone and type, and lets the rows be narrowed
 * by a name search through the Filterable interface. Two references are kept. originalData is the
 * source every filter pass scans, and filteredData is what the rows and getDataCount read. Until a
 * filter result is published, both point to the same list. After that, filteredData is a new list
 * holding the matches in source order. getFilteredData exposes the rows currently shown, so a row
 * position indexes into it.
 */
package com.app.ui.dashboard.liaison.episcode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ProviderModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProviderListAdapter extends AppBaseRecycleAdapter implements Filterable {
    Context context;
    /**
     * The same filter instance is returned by every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();
    ArrayList<ProviderModel> originalData;
    ArrayList<ProviderModel> filteredData;

    public ProviderListAdapter(Context context, ArrayList<ProviderModel> list) {
        this.context = context;
        this.originalData = list;
        this.filteredData = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ProviderListAdapter.ViewHolder(inflateLayout(R.layout.iteam_list_provider_add_episode));
    }

    @Override
    public int getDataCount() {
        return filteredData.size();
    }

    public void updateData(ArrayList<ProviderModel> daylist) {
        // Both the filter source and the rows take the new list, so it shows until a filter
        // result is published.
        this.originalData = daylist;
        this.filteredData = daylist;
        notifyDataSetChanged();
    }

    public ArrayList<ProviderModel> getFilteredData() {
        return filteredData;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView profile_image;
        TextView tv_name;
        TextView tv_email;
        TextView tv_phone;
        TextView tv_provider_type;

        public ViewHolder(View itemView) {
            super(itemView);
            profile_image = itemView.findViewById(R.id.profile_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_email = itemView.findViewById(R.id.tv_email);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_provider_type = itemView.findViewById(R.id.tv_provider_type);
        }

        @Override
        public void setData(int i) {
            // Rows index filteredData, not originalData, so position i is the i-th match of the
            // current filter.
            ProviderModel mModel = filteredData.get(i);
            if (!TextUtils.isEmpty(mModel.getImage())) {
                Picasso.get().load(mModel.getImage()).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
            } else {
                Picasso.get().load(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
            }
            tv_provider_type.setVisibility(View.VISIBLE);

            tv_name.setText(mModel.getName());
            tv_email.setText(mModel.getEmail());
            tv_phone.setText(mModel.getMobile());
            tv_provider_type.setText(mModel.getTypename());


        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }

    // Filters providers by a case-insensitive match on the name
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // For input "AN" the search text becomes "an", which matches names such as "Joanna" or
            // "ANNE". An empty constraint gives "", which every name contains, so all providers
            // pass.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // performFiltering runs on a worker thread. It reads originalData into a local once
            // and only builds a new list, so the rows being shown stay untouched until
            // publishResults.
            final ArrayList<ProviderModel> list = originalData;

            int count = list.size();
            // The capacity is the source size, which is the most matches possible.
            final ArrayList<ProviderModel> nlist = new ArrayList<ProviderModel>(count);

            for (int i = 0; i < count; i++) {
                if (list.get(i).getName().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // publishResults runs on the main thread, and that is where filteredData is swapped
            // and the rows redrawn. The cast holds because performFiltering always stores an
            // ArrayList in values.
            filteredData = (ArrayList<ProviderModel>) filterResults.values;
            notifyDataSetChanged();
        }

    }
}
