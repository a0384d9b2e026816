/*
 * Fills the horizontal strip inside one favorites row with one image per exercise of that set.
 * onBindViewHolder loads each exercise's image URL with Picasso and uses the placeholder drawable
 * both while loading and when the load fails. The click listener can be stored through
 * setClickListener.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.favorites.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.webresponsemodel.ProgramSetExerciseModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavaoritesChildExerciseAdapter extends RecyclerView.Adapter<FavaoritesChildExerciseAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    /**
     * The parent adapter passes in the set's own exercise list, and the constructor keeps that
     * reference rather than building a new list.
     */
    ArrayList<ProgramSetExerciseModel.DataBean.ExerciseBean> arrayList;


    public FavaoritesChildExerciseAdapter(Context context,
                                          ArrayList<ProgramSetExerciseModel.DataBean.ExerciseBean> arrayList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_favorites_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProgramSetExerciseModel.DataBean.ExerciseBean model = arrayList.get(position);
        // TextUtils.isEmpty also treats a null URL as empty. Loading the placeholder explicitly,
        // rather than skipping the load, replaces any image left behind in a recycled holder.
        if (!TextUtils.isEmpty(model.getImage())) {
            Picasso.get()
                    .load(model.getImage())
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_place_holder)
                    .into(holder.img_exercise);
        } else {
            Picasso.get()
                    .load(R.drawable.img_place_holder)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_place_holder)
                    .into(holder.img_exercise);
        }
    }

    @Override
    public int getItemCount() {
        // The parent creates this adapter only for non-null, non-empty exercise lists.
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView img_exercise;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_exercise = itemView.findViewById(R.id.img_exercise);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
