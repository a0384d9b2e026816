/*
 * Shows a searchable list of providers with photo, name, email, mobile and type, and reports taps
 * on each row's call and message views through performItemClick with the position. Two list
 * references are kept. originalData is the full set, and filteredData is what is shown and
 * counted. ItemFilter searches originalData by name, then replaces filteredData with the matches
 * and redraws. updateData resets both references to a new list. Click positions index
 * filteredData, so they must be resolved through getFilteredData rather than the full list.
 */
package com.app.ui.dialogs.adapter;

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

public class ProviderLisionAdapter extends AppBaseRecycleAdapter implements Filterable {

    Context context;
    /**
     * The full list that every filter pass searches. Filtering never changes it.
     */
    ArrayList<ProviderModel> originalData;
    /**
     * The displayed subset. It starts as the same list object as originalData and becomes a new
     * list after each published filter result.
     */
    ArrayList<ProviderModel> filteredData;
    /**
     * A single filter instance, returned by every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();

    public ProviderLisionAdapter(Context context,ArrayList<ProviderModel> list) {
        this.context = context;
        this.originalData = list;
        this.filteredData = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_list_provider_lision));
    }

    @Override
    public int getDataCount() {
        // Counting the filtered list means a search that matches nothing shows zero rows.
        return filteredData.size();
    }

    /**
     * Both originalData and filteredData are replaced, so the new list shows until the next filter pass.
     */
    public void updateData(ArrayList<ProviderModel> list) {
        originalData = list;
        filteredData = list;
        notifyDataSetChanged();
    }

    /**
     * After filtering 10 providers down to 2 matches, position 1 is the second match, not the
     * second provider overall.
     */
    public ArrayList<ProviderModel> getFilteredData(){
        return filteredData;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView profile_image;
        TextView tv_name, tv_email, tv_phone,tv_provider_type,tv_message,tv_call;

        public ViewHolder(View view) {
            super(view);

            profile_image = view.findViewById(R.id.profile_image);
            tv_name = view.findViewById(R.id.tv_name);
            tv_email = view.findViewById(R.id.tv_email);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_provider_type = view.findViewById(R.id.tv_provider_type);
            tv_message = view.findViewById(R.id.tv_message);
            tv_call = view.findViewById(R.id.tv_call);

        }

        @Override
        public void setData(int position) {
            ProviderModel model = filteredData.get(position);
            // Both action views carry the position in their tag so the shared onClick can tell
            // which row was tapped.
            tv_call.setTag(position);
            tv_call.setOnClickListener(this);

            tv_message.setTag(position);
            tv_message.setOnClickListener(this);

            // A null or empty image URL loads the bundled placeholder instead, so a reused row
            // never keeps the previous provider's photo.
            if (!TextUtils.isEmpty(model.getImage())) {
                Picasso.get().load(model.getImage()).
                        placeholder(R.drawable.dummy_user_images).
                        error(R.drawable.dummy_user_images).
                        into(profile_image);
            } else {
                Picasso.get().load(R.drawable.dummy_user_images).
                        placeholder(R.drawable.dummy_user_images).
                        error(R.drawable.dummy_user_images).
                        into(profile_image);

            }

            // Forced visible on every bind, whatever the type name holds.
            tv_provider_type.setVisibility(View.VISIBLE);
            tv_name.setText(model.getName());
            tv_email.setText(model.getEmail());
            tv_phone.setText(model.getMobile());
            tv_provider_type.setText(model.getTypename());
        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }


    // Case-insensitive match of the provider name against the unfiltered list
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A substring test on lowercased text, so typing "AN" keeps both "Anna" and "Ryan".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Reading originalData makes each search start from the full list instead of narrowing
            // the previous result.
            final ArrayList<ProviderModel> list = originalData;

            int count = list.size();
            // Capacity is the full size because, at most, every provider can match.
            final ArrayList<ProviderModel> nlist = new ArrayList<ProviderModel>(count);

            String filterableString ;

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

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. This is the only place a search changes filteredData, and
            // the redraw picks up the new count.
            filteredData = (ArrayList<ProviderModel>) results.values;
            notifyDataSetChanged();
        }

    }

}
