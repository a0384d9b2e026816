/*
 * Shows one image per entry in a list of image addresses and loads each through Picasso with a
 * placeholder on failure. The list is kept by reference, and updateData swaps it and redraws every
 * item.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExercisePraticesSpeachAdapter extends AppBaseRecycleAdapter {

    List<String> images;
    private Context context;

    public ExercisePraticesSpeachAdapter(Context context, List<String> images) {
        this.context = context;
        // getDataCount calls size() on this list, so it must not be null when the adapter asks for
        // its count.
        this.images = images;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolders(inflateLayout(R.layout.iteam_exercise_pratices_by_speach));
    }

    public void updateData(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return images.size();
    }

    public class ViewHolders extends BaseViewHolder {
        ImageView img_exerices;

        public ViewHolders(@NonNull View itemView) {
            super(itemView);
            img_exerices = itemView.findViewById(R.id.img_exerices);
        }

        @Override
        public void setData(int position) {

            // Stops the bind if the list has become null.
            if (images == null) return;
            String s = images.get(position);
            // A null or empty entry starts no load, so a recycled ImageView keeps whatever it
            // showed before.
            if (s != null && !s.isEmpty()) {
                Picasso.get()
                        .load(s)
                        .error(R.drawable.img_place_holder)
                        .into(img_exerices);
            }

        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
