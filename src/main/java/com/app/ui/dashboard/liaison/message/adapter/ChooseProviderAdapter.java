/*
 * Shows providers in a searchable list whose row controls depend on a mode string and on the
 * hosting screen. Rows read from filteredData while originalData keeps the full set; both start as
 * the same list, and the nested ItemFilter replaces filteredData with a subset matched by full
 * name. Each row tags its checkbox, middle area and delete icon with its position and routes their
 * clicks through performItemClick, so the caller receives the position and the clicked view and
 * can tell which control was used. Mode "1" shows selection as a highlighted background, while
 * other modes use the checkbox or a delete icon.
 */
package com.app.ui.dashboard.liaison.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ProviderModel;
import com.app.ui.dashboard.liaison.message.ChooseProviderActivity;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChooseProviderAdapter extends AppBaseRecycleAdapter implements Filterable {

    Context context;
    ArrayList<ProviderModel> filteredData;
    ArrayList<ProviderModel> originalData;
    /**
     * Mode string compared case-insensitively against "1", "2" and "3" in setData.
     */
    String select_type;
    private ChooseProviderAdapter.ItemFilter mFilter;

    public ChooseProviderAdapter(Context context, ArrayList<ProviderModel> list, String select_type) {
        mFilter = new ChooseProviderAdapter.ItemFilter();
        this.context = context;
        originalData = list;
        filteredData = list;
        this.select_type = select_type;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.iteam_choose_provider_message);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return filteredData.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView profile_image, img_delete;
        TextView tv_user_name, tv_types, tv_email;
        CheckBox checkbox;
        LinearLayout ll_right, ll_main,ll_mid;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            ll_mid = itemView.findViewById(R.id.ll_mid);
            tv_types = itemView.findViewById(R.id.tv_types);
            tv_email = itemView.findViewById(R.id.tv_email);
            checkbox = itemView.findViewById(R.id.checkbox);
            img_delete = itemView.findViewById(R.id.img_delete);
            ll_right = itemView.findViewById(R.id.ll_right);
            profile_image = itemView.findViewById(R.id.profile_image);
            ll_main = itemView.findViewById(R.id.ll_main);
        }

        @Override
        public void setData(int i) {
            ProviderModel providerModel = filteredData.get(i);
            // Tags are reset on every bind because views are recycled; without this a click would
            // report the position of the row the view last showed.
            checkbox.setOnClickListener(this);
            checkbox.setTag(i);

            ll_mid.setOnClickListener(this);
            ll_mid.setTag(i);

            img_delete.setOnClickListener(this);
            img_delete.setTag(i);

            try {
                if (providerModel.isIs_selectd()) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }
            } catch (Exception e) {

            }
            // Mode "1" hides the right-hand controls, "2" shows the checkbox and "3" shows the
            // delete icon.
            if (select_type.equalsIgnoreCase("1")) {
                ll_right.setVisibility(View.GONE);
            } else if (select_type.equalsIgnoreCase("2")) {
                ll_right.setVisibility(View.VISIBLE);
                checkbox.setVisibility(View.VISIBLE);
                img_delete.setVisibility(View.GONE);
            } else if (select_type.equalsIgnoreCase("3")) {
                ll_right.setVisibility(View.VISIBLE);
                checkbox.setVisibility(View.GONE);
                img_delete.setVisibility(View.VISIBLE);
            }
            tv_user_name.setText(providerModel.getName());
            tv_types.setText(providerModel.getTypename());
            tv_email.setText(providerModel.getEmail());

            // This check runs after the mode block and overrides its checkbox and delete choice:
            // inside ChooseProviderActivity the checkbox shows, elsewhere the delete icon does,
            // while ll_right keeps the visibility the mode gave it.
            if (context instanceof ChooseProviderActivity) {
                checkbox.setVisibility(View.VISIBLE);
                img_delete.setVisibility(View.GONE);
            } else {
                checkbox.setVisibility(View.GONE);
                img_delete.setVisibility(View.VISIBLE);
            }


            // The default picture also goes through Picasso so a pending network load for the
            // view's previous row cannot overwrite it.
            if (!TextUtils.isEmpty(providerModel.getImage())) {
                Picasso.get()
                        .load(providerModel.getImage())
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
            // Only mode "1" marks selected providers by background; every other mode clears it,
            // which also resets a recycled row that was highlighted before.
            if (select_type.equalsIgnoreCase("1")) {
                if (providerModel.isIs_selectd()) {
                    ll_main.setBackground(context.getResources().getDrawable(R.drawable.bg_button_orange_corner_5));
                } else {
                    ll_main.setBackground(null);
                }
            } else {
                ll_main.setBackground(null);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Replacing both lists drops any filter in effect, and all rows are redrawn.
     */
    public void updateData(ArrayList<ProviderModel> list) {
        originalData = list;
        filteredData = list;
        notifyDataSetChanged();
    }

    /**
     * Positions delivered by performItemClick index this list, not the full one.
     */
    public ArrayList<ProviderModel> getFilteredData() {
        return filteredData;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test on getFullName, which may differ from
            // the getName text shown in the row: query "SMI" keeps "John Smith"; an empty query
            // keeps every provider.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<ProviderModel> orifilteredData = originalData;

            int count = orifilteredData.size();
            final ArrayList<ProviderModel> nlist = new ArrayList<ProviderModel>(count);

            for (int i = 0; i < count; i++) {
                if (orifilteredData.get(i).getFullName().toLowerCase().contains(filterString)) {
                    nlist.add(orifilteredData.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter calls this on the UI thread with the list built in
            // performFiltering, and the swap is followed by a full redraw so the count and rows
            // agree.
            filteredData = (ArrayList<ProviderModel>) results.values;
            notifyDataSetChanged();
        }

    }

}
