/*
 * Lists favorite sets. Each row shows the set name, a horizontal strip of exercise images from
 * FavaoritesChildExerciseAdapter, and edit, copy, delete and send buttons. The adapter keeps
 * originalData as the full list and filteredData as the shown list; ItemFilter builds a new list
 * of the sets whose name contains the search text, ignoring case, and makes it the shown list. All
 * buttons share the one listener passed to the constructor and carry their position as a tag, so
 * that listener reads the tapped set from getFilteredData.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.favorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.webresponsemodel.ProgramSetExerciseModel;
import com.app.ui.dashboard.pta.exercisebuildsection.Programs.adapter.ProgramExerciesAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavaoritesExerciesAdapter extends RecyclerView.Adapter<FavaoritesExerciesAdapter.ViewHolder> {
    private ProgramExerciesAdapter.ItemClickListener mClickListener;
    View.OnClickListener onClickListener;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Both fields start as the caller's list instance. filteredData becomes a separate list only
     * after a filter result is published.
     */
    ArrayList<ProgramSetExerciseModel.DataBean> originalData;
    ArrayList<ProgramSetExerciseModel.DataBean> filteredData;
    private ItemFilter mFilter = new ItemFilter();


    public FavaoritesExerciesAdapter(Context context,
                                     ArrayList<ProgramSetExerciseModel.DataBean> arrayList,
                                     View.OnClickListener onClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
        this.originalData = arrayList;
        this.filteredData = originalData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_favorites_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProgramSetExerciseModel.DataBean model = filteredData.get(position);
        holder.txt_setname.setText(model.getSetname());
        // The favorites icon is hidden on every row of this list.
        holder.img_favorites.setVisibility(View.GONE);

        if (model.getExercise() != null && model.getExercise().size() > 0) {
            FavaoritesChildExerciseAdapter childExerciseAdapter =
                    new FavaoritesChildExerciseAdapter(context, model.getExercise());
            holder.child_recycleview.setAdapter(childExerciseAdapter);
        } else {
            // Clearing the adapter stops a recycled row from showing the previous set's images.
            holder.child_recycleview.setAdapter(null);
        }

        // The tag is a position within filteredData, which matches what getFilteredData returns to
        // the click listener.
        holder.image_edit.setTag(position);
        holder.image_edit.setOnClickListener(onClickListener);

        holder.img_copy.setTag(position);
        holder.img_copy.setOnClickListener(onClickListener);

        holder.img_delete.setTag(position);
        holder.img_delete.setOnClickListener(onClickListener);

        holder.img_send.setTag(position);
        holder.img_send.setOnClickListener(onClickListener);

    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }


    public ArrayList<ProgramSetExerciseModel.DataBean> getFilteredData() {
        return filteredData;
    }

    /**
     * Both fields point at the new list, which discards the result of any earlier filter.
     */
    public void updateData(ArrayList<ProgramSetExerciseModel.DataBean> arrayList) {
        this.filteredData = arrayList;
        this.originalData = filteredData;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        RecyclerView child_recycleview;
        TextView txt_setname;
        ImageView image_edit, img_copy, img_delete, img_favorites, img_send;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            child_recycleview = itemView.findViewById(R.id.child_recycleview);
            txt_setname = itemView.findViewById(R.id.txt_setname);
            image_edit = itemView.findViewById(R.id.image_edit);
            img_copy = itemView.findViewById(R.id.img_copy);
            img_delete = itemView.findViewById(R.id.img_delete);
            img_favorites = itemView.findViewById(R.id.img_favorites);
            img_send = itemView.findViewById(R.id.img_send);
            // Child exercise images scroll horizontally within the row.
            child_recycleview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void onClick(View view) {

        }
    }

    public Filter getFilter() {
        return mFilter;
    }


    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // Both sides are lower-cased. Searching "Leg" keeps a set named "Leg Day" and drops
            // one named "Arms". Empty text matches every set, because contains("") is true, and so
            // restores the full list as a new copy.
            String filterString = charSequence.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Filter runs performFiltering on a worker thread, and it reads whatever list
            // originalData points to at that moment.
            final List<ProgramSetExerciseModel.DataBean> list = originalData;

            int count = list.size();
            final ArrayList<ProgramSetExerciseModel.DataBean> nlist = new ArrayList<>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getSetname();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Only the shown list is replaced. originalData is untouched, so later searches still
            // look through every set.
            filteredData = (ArrayList<ProgramSetExerciseModel.DataBean>) filterResults.values;
            notifyDataSetChanged();
        }

    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
