/*
 * Adapter for the program set list with a name search. It keeps originalData, the full list, and
 * filteredData, the rows on screen; both start as, and are reset by updateData to, the same list.
 * ItemFilter builds a new list of sets whose names contain the query, ignoring case, and publishes
 * it as filteredData. Each row hides the edit, copy and delete icons, colours the favourite icon,
 * hosts a horizontal list of exercises and tags its favourite and send icons with the row position
 * so the fragment's shared click listener can look the set up in getFilteredData.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.Programs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.webresponsemodel.ProgramSetExerciseModel;

import java.util.ArrayList;

public class ProgramExerciesAdapter extends RecyclerView.Adapter<ProgramExerciesAdapter.ViewHolder> implements Filterable {
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    View.OnClickListener onClickListener;
    /**
     * Source list that every search runs against.
     */
    ArrayList<ProgramSetExerciseModel.DataBean> originalData;
    /**
     * List that positions, item counts and getItem all index.
     */
    ArrayList<ProgramSetExerciseModel.DataBean> filteredData;
    private ItemFilter mFilter = new ItemFilter();
    private Context context;

    public ProgramExerciesAdapter(Context context, ArrayList<ProgramSetExerciseModel.DataBean> arrayList, View.OnClickListener onClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
        originalData = arrayList;
        // Both fields point at the same list at first, so the rows show everything until a search
        // runs.
        this.filteredData = arrayList;

    }


    @Override
    public ProgramExerciesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_favorites_list, parent, false);
        return new ProgramExerciesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgramExerciesAdapter.ViewHolder holder, int position) {
        ProgramSetExerciseModel.DataBean object = filteredData.get(position);
        holder.txt_setname.setText(object.getSetname());
        holder.image_edit.setVisibility(View.GONE);
        holder.img_copy.setVisibility(View.GONE);
        holder.img_delete.setVisibility(View.GONE);

        String favset = object.getFavset();
        // A non-empty favset marks a favourite and colours the icon red; any other value colours
        // it dark gray.
        if (!TextUtils.isEmpty(favset)) {
            holder.img_favorites.setColorFilter(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.img_favorites.setColorFilter(ContextCompat.getColor(context, R.color.darkness_gray));
        }


        // A fresh child adapter is made on each bind; a set with no exercises gets a null adapter,
        // so a recycled row does not keep the previous set's thumbnails.
        if (object.getExercise() != null && object.getExercise().size() > 0) {

            ProgramChildExerciseAdapter adapter = new ProgramChildExerciseAdapter(context, object.getExercise());
            holder.child_recycleview.setAdapter(adapter);
        } else {
            holder.child_recycleview.setAdapter(null);
        }

        holder.img_favorites.setOnClickListener(onClickListener);
        // Positions are stored as tags because both icons share one listener, which reads the tag
        // to know which filtered row was tapped.
        holder.img_favorites.setTag(position);
        holder.img_send.setOnClickListener(onClickListener);
        holder.img_send.setTag(position);

    }

    @Override
    public int getItemCount() {

        return filteredData.size();
    }

    public Object getItem(int position) {
        return filteredData.get(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_setname;
        ImageView image_edit, img_copy, img_delete, img_favorites, img_send;
        RecyclerView child_recycleview;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_setname = itemView.findViewById(R.id.txt_setname);
            image_edit = itemView.findViewById(R.id.image_edit);
            img_copy = itemView.findViewById(R.id.img_copy);
            img_delete = itemView.findViewById(R.id.img_delete);
            img_favorites = itemView.findViewById(R.id.img_favorites);
            img_send = itemView.findViewById(R.id.img_send);
            child_recycleview = itemView.findViewById(R.id.child_recycleview);
            // The horizontal layout manager is set once for each holder, and binding only swaps
            // the child adapter.
            child_recycleview.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Replaces both lists with the given one, dropping any current search result, and redraws
     * every row.
     */
    public void updateData(ArrayList<ProgramSetExerciseModel.DataBean> list) {
        filteredData = list;
        originalData = list;
        notifyDataSetChanged();
    }

    public ArrayList<ProgramSetExerciseModel.DataBean> getFilteredData() {
        return filteredData;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }


    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // An empty query keeps every set, because each name contains the empty string; "leg"
            // keeps both "Leg Day" and "Single-leg".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Reads originalData, so each search starts from the full list and not from the last
            // result.
            final ArrayList<ProgramSetExerciseModel.DataBean> list = originalData;

            int count = list.size();
            final ArrayList<ProgramSetExerciseModel.DataBean> nlist = new ArrayList<>(count);

            ProgramSetExerciseModel.DataBean filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.getSetname().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the matched list and redraws; rows and tags now use positions in this new
            // list.
            filteredData = (ArrayList<ProgramSetExerciseModel.DataBean>) results.values;
            notifyDataSetChanged();
        }

    }
}
