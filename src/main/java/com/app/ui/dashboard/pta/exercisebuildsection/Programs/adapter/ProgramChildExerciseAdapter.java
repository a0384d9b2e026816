/*
 * Adapter that shows one set's exercises as image thumbnails in a nested list, one
 * item_favorites_child row for each exercise in the list it was given.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.Programs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.webresponsemodel.ProgramSetExerciseModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProgramChildExerciseAdapter extends RecyclerView.Adapter<ProgramChildExerciseAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    ArrayList<ProgramSetExerciseModel.DataBean.ExerciseBean> arrayList;
    private Context context;


    public ProgramChildExerciseAdapter(Context context, ArrayList<ProgramSetExerciseModel.DataBean.ExerciseBean> arrayList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.arrayList = arrayList;
    }


    @Override
    public ProgramChildExerciseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_favorites_child, parent, false);
        return new ProgramChildExerciseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgramChildExerciseAdapter.ViewHolder holder, int position) {
        ProgramSetExerciseModel.DataBean.ExerciseBean object = arrayList.get(position);
        // A non-empty image address is loaded with the placeholder shown while loading and on
        // failure.
        if (!TextUtils.isEmpty(object.getImage())) {
            Picasso.get().load(object.getImage()).placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).into(holder.img_exercise);

        } else {
            // With no address the placeholder itself is loaded, so a recycled row does not keep an
            // earlier exercise's image.
            Picasso.get().load(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).into(holder.img_exercise);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null; the parent adapter builds this adapter only when a set has at
        // least one exercise.
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_exercise;

        public ViewHolder(View itemView) {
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
