/*
 * Shows patients in a searchable list in which one patient can be marked as chosen and is drawn
 * with an orange rounded background. Rows are counted and drawn from filteredData, while
 * originalData keeps the full set; both refer to the same list until a filter result or updateData
 * replaces them. The nested ItemFilter builds a new list from originalData by case-insensitive
 * name match and swaps it into filteredData, then every row is redrawn. Row positions therefore
 * index filteredData, so callers resolve them through getFilteredData.
 */
package com.app.ui.dashboard.liaison.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.PatientListOnMessageModel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChoosePatientAdapter extends AppBaseRecycleAdapter implements Filterable {

    Context context;
    /**
     * List the rows read from; it may be a narrower list produced by the filter.
     */
    ArrayList<PatientListOnMessageModel.DataBean> filteredData;
    /**
     * Unfiltered source that every filter pass starts from, so typing a shorter query widens the
     * result again instead of narrowing the previous one.
     */
    ArrayList<PatientListOnMessageModel.DataBean> originalData;

    private ChoosePatientAdapter.ItemFilter mFilter;
    /**
     * At most one highlighted patient; null means no row is highlighted.
     */
    PatientListOnMessageModel.DataBean selected_patient;

    public PatientListOnMessageModel.DataBean getSelected_patient() {
        return selected_patient;
    }

    /**
     * Redraws every row, not just the new one, so the previously highlighted row also loses its
     * background.
     */
    public void setSelected_patient(PatientListOnMessageModel.DataBean selected_patient) {
        this.selected_patient = selected_patient;
        notifyDataSetChanged();
    }

    /**
     * Both lists start as the same instance that was passed in.
     */
    public ChoosePatientAdapter(Context context, ArrayList<PatientListOnMessageModel.DataBean> list) {
        mFilter = new ChoosePatientAdapter.ItemFilter();
        this.context = context;
        originalData = list;
        filteredData = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.iteam_choose_patient_message);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return filteredData.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView profile_image;
        ProgressBar progressbar;
        TextView tv_user_name, tv_episode_name, tv_problem_name, tv_phase;
        LinearLayout ll_main;

        public ViewHolder(View itemView) {
            super(itemView);
            profile_image = itemView.findViewById(R.id.profile_image);
            progressbar = itemView.findViewById(R.id.progressbar);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_episode_name = itemView.findViewById(R.id.tv_episode_name);
            tv_problem_name = itemView.findViewById(R.id.tv_problem_name);
            tv_phase = itemView.findViewById(R.id.tv_phase);
            ll_main = itemView.findViewById(R.id.ll_main);
        }

        @Override
        public void setData(int i) {
            PatientListOnMessageModel.DataBean dataBean = filteredData.get(i);

            // Even the default picture goes through Picasso, because loading into a recycled
            // ImageView replaces any earlier request still pending for that view.
            if (!TextUtils.isEmpty(dataBean.getImage())) {
                Picasso.get()
                        .load(dataBean.getImage())
                        .placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            } else {
                Picasso.get()
                        .load(R.drawable.dummy_user_images)
                        .placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            }
            tv_user_name.setText(dataBean.getPatientname());
            tv_episode_name.setText(dataBean.getEpisode_name());
            tv_problem_name.setText(dataBean.getProblem());
            tv_phase.setText(dataBean.getPhase());

            // Matching uses DataBean's equals, so the highlight follows whatever that method
            // treats as the same patient, even across a new list from updateData.
            if (selected_patient != null) {
                if (selected_patient.equals(dataBean)) {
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
     * Setting both lists to the new data also drops any filter that was active.
     */
    public void updateData(ArrayList<PatientListOnMessageModel.DataBean> list) {
        filteredData = list;
        originalData = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the list that row positions refer to, which differs from the full list while a
     * filter is applied.
     */
    public ArrayList<PatientListOnMessageModel.DataBean> getFilteredData() {
        return filteredData;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both the query and each name makes the match case-insensitive: "AN"
            // becomes "an" and keeps "Joanna"; an empty query is contained in every name, so all
            // patients are kept.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Android's Filter runs this method on a worker thread and publishResults on the UI
            // thread; the result is a new list, so the source is never changed here.
            final List<PatientListOnMessageModel.DataBean> orifilteredData = originalData;

            int count = orifilteredData.size();
            final ArrayList<PatientListOnMessageModel.DataBean> nlist = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                if (orifilteredData.get(i).getPatientname().toLowerCase().contains(filterString)) {
                    nlist.add(orifilteredData.get(i));
                }
            }
            // Source order is preserved, since names are tested in index order.
            results.values = nlist;
            results.count = nlist.size();
            Log.e("filterlist", "" + nlist.size());
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Log.e("publishResults", "publishResults: results" + results.count);
            // Replacing the reference and then notifying keeps getDataCount and setData reading
            // the same list.
            filteredData = (ArrayList<PatientListOnMessageModel.DataBean>) results.values;
            notifyDataSetChanged();
        }

    }
}
