/*
 * Shows patients with photo, name, email and mobile, and filters them by name as the user types.
 * Two references are kept: originalData is the full set to search, and filteredData is what is
 * displayed and what clicks index into. updateData points both at the new list. The Filter then
 * builds a separate matching list and publishes it as filteredData.
 */
package com.app.ui.dashboard.liaison.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PatientModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PatientListAdapter extends AppBaseRecycleAdapter implements Filterable {
    /**
     * Both start out as the same list instance; they diverge only after a filter publishes a new
     * list.
     */
    ArrayList<PatientModel> originalData, filteredData;
    Context context;
    private ItemFilter mFilter = new ItemFilter();

    public PatientListAdapter(Context context, ArrayList<PatientModel> list) {
        this.context = context;
        this.originalData = list;
        this.filteredData = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_my_patient));
    }

    @Override
    public int getDataCount() {
        // A null filtered list counts as zero rows instead of failing.
        if (filteredData == null) {
            return 0;
        }
        return filteredData.size();
    }

    /**
     * Resets both references to the given list, so any active search result is dropped until the
     * text changes again.
     */
    public void updateData(ArrayList<PatientModel> list) {
        this.filteredData = list;
        this.originalData = list;
        notifyDataSetChanged();
    }

    /**
     * Callers must index this list, not the original, because positions on screen refer to it.
     */
    public ArrayList<PatientModel> getFilteredData() {
        return filteredData;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is case-insensitive: both the query and each name are lowercased. Example:
            // "an" matches "Anna" and "Dan" but not "Bob".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always searches the full original set, so deleting characters widens the result
            // again. An empty query keeps every patient with a non-empty name.
            final ArrayList<PatientModel> list = originalData;
            int count = list.size();
            final ArrayList<PatientModel> nlist = new ArrayList<PatientModel>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getName();
                // Patients with an empty or null name never appear in a filtered result.
                if (!TextUtils.isEmpty(filterableString)) {
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                    }
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after filtering and replaces the displayed list with the new
            // matches.
            filteredData = (ArrayList<PatientModel>) results.values;
            notifyDataSetChanged();
        }

    }


    private class ViewHolder extends BaseViewHolder {
        ImageView profile_image;
        TextView tv_user_name, tv_email, tv_mobile_number;
        ProgressBar progressbar;

        public ViewHolder(View view) {
            super(view);
            profile_image = (ImageView) view.findViewById(R.id.profile_image);
            progressbar=(ProgressBar) view.findViewById(R.id.progressbar);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_email = (TextView) view.findViewById(R.id.tv_email);
            tv_mobile_number = (TextView) view.findViewById(R.id.tv_mobile_number);
        }

        @Override
        public void setData(int position) {
            // Binds from the filtered list so rows match the current search.
            PatientModel item = filteredData.get(position);
            if (!TextUtils.isEmpty(item.getImage())) {
                // The spinner stays visible until the image load reports success or error through
                // the callback.
                progressbar.setVisibility(View.VISIBLE);
                Picasso.get().load(item.getImage()).placeholder(R.drawable.no_image).placeholder(R.drawable.no_image).into(profile_image, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {

                        e.printStackTrace();
                     progressbar.setVisibility(View.GONE);
                    }

                });
            } else {
                // Cancels any pending load on this recycled view, so an earlier patient's photo
                // cannot arrive after the placeholder is set.
                Picasso.get().cancelRequest(profile_image);
                profile_image.setImageResource(R.drawable.no_image);
                progressbar.setVisibility(View.GONE);
            }
            tv_user_name.setText(item.getName());
            tv_email.setText(item.getEmail());
            tv_mobile_number.setText(item.getMobile());
        }




        @Override
        public void onClick(View view) {
            // The position is taken from the row view's tag and passed to the base click handler.
            performItemClick((int) view.getTag(), view);
        }
    }
}
