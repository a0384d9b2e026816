/*
 * Shows a patient list with a name search. Two list references are kept: originalData holds the
 * full set and filteredData holds what is shown; they start as the same list, and updateData
 * resets both to the new list. The filter builds a new list from originalData with the patients
 * whose names contain the query, ignoring case, and publishes it as filteredData. Row count, row
 * binding and getFilteredData all follow the latest published result.
 */
package com.app.ui.dashboard.pta.home.adapter;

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
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PtaPatientListAdapter extends AppBaseRecycleAdapter implements Filterable {

	Context context;
	/**
	 * Positions given to row binding and clicks index into this list, not originalData, so a
	 * caller mapping a clicked position back to a patient should look it up through
	 * getFilteredData.
	 */
	ArrayList<PatientModel> filteredData;
	ArrayList<PatientModel> originalData;

	private ItemFilter mFilter = new ItemFilter();

	public PtaPatientListAdapter(Context context, ArrayList<PatientModel> list) {
		this.context = context;
		this.originalData = list;
		filteredData = originalData;
	}

	@Override
	public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
		return new ViewHolder(inflateLayout(R.layout.iteam_my_patient));
	}

	@Override
	public int getDataCount() {
		// A null list counts as zero rows.
		return (filteredData == null) ? 0: filteredData.size();

	}

	public void updateData(ArrayList<PatientModel> list) {
		this.filteredData = list;
		// Resetting originalData as well means later filtering searches the new list; any filter
		// result in effect is dropped until filtering runs again.
		originalData = filteredData;
		notifyDataSetChanged();
	}

	public ArrayList<PatientModel> getFilteredData() {
		return  filteredData;
	}

	private class ViewHolder extends BaseViewHolder {
		ImageView profile_image;
		ProgressBar progressbar;
		TextView tv_user_name, tv_email, tv_mobile_number;

		public ViewHolder(View itemView) {
			super(itemView);
			profile_image = itemView.findViewById(R.id.profile_image);
			progressbar = itemView.findViewById(R.id.progressbar);
			tv_user_name = itemView.findViewById(R.id.tv_user_name);
			tv_email = itemView.findViewById(R.id.tv_email);
			tv_mobile_number = itemView.findViewById(R.id.tv_mobile_number);
		}

		@Override
		public void setData(int position) {
			final PatientModel data = filteredData.get(position);
			// The progress bar is hidden on both success and failure of the load. With no image,
			// the pending request is cancelled first so that an earlier load for a reused row
			// cannot finish into this view later.
			if (!TextUtils.isEmpty(data.getImage())) {
				Picasso.get().load(data.getImage())
				
					.placeholder(R.drawable.dummy_user_images)
					.placeholder(R.drawable.dummy_user_images)
					.into(profile_image, new Callback() {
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
				Picasso.get().cancelRequest(profile_image);
				profile_image.setImageResource(R.drawable.dummy_user_images);
				progressbar.setVisibility(View.GONE);
			}
			tv_user_name.setText(data.getName());
			tv_email.setText(data.getEmail());
			tv_mobile_number.setText(data.getMobile());
		}

        @Override
        public void onClick(View v) {
        	int pos = (Integer) v.getTag();
            performItemClick(pos, v);
        }
    }

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Matching is a substring test on lowercased text, so the query "an" matches both
			// "Ann" and "Joanna"; an empty query keeps every patient that has a name.
			String filterString = constraint.toString().toLowerCase();

			FilterResults results = new FilterResults();

			final ArrayList<PatientModel> list = originalData;

			int count = list.size();
			final ArrayList<PatientModel> nlist = new ArrayList<>(count);

			String filterableString;

			for (int i = 0; i < count; i++) {
				filterableString = list.get(i).getName();
				// Patients with a null or empty name are left out of every result, even for an
				// empty query.
				if(!TextUtils.isEmpty(filterableString)){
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
			filteredData = (ArrayList<PatientModel>) results.values;
			notifyDataSetChanged();
		}
	}


}
