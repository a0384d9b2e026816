/*
 * Lists exercises with a difficulty label and a matching icon. Taps on the difficulty row or its
 * label go to performItemClick with the row position, so the owner can act on that row. The list
 * is kept by reference, and updateData swaps it and redraws every row.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.dashboard.patient.model.ExercisefeedbackModes;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExercisefeedbackModeAdapter extends AppBaseRecycleAdapter {

    ArrayList<ExercisefeedbackModes> list;
    private Context context;

    public ExercisefeedbackModeAdapter(Context context, ArrayList<ExercisefeedbackModes> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolders(inflateLayout(R.layout.item_feedback_layout));
    }

    public void updateData(ArrayList<ExercisefeedbackModes> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        // The list must not be null, because size() is called on it directly.
        return list.size();
    }


    public class ViewHolders extends BaseViewHolder {

        TextView txt_exerices, txt_diffculty;
        LinearLayout ll_diffulty;
        ImageView img_diffculty;

        public ViewHolders(@NonNull View itemView) {
            super(itemView);
            txt_exerices = itemView.findViewById(R.id.txt_exerices);
            txt_diffculty = itemView.findViewById(R.id.txt_diffculty);
            ll_diffulty = itemView.findViewById(R.id.ll_diffulty);
            img_diffculty = itemView.findViewById(R.id.img_diffculty);
        }

        @Override
        public void setData(int position) {

            ExercisefeedbackModes exercisefeedbackModes = list.get(position);

            // Both views carry the same position and listener, so tapping either one reports the
            // same row.
            ll_diffulty.setTag(position);
            txt_diffculty.setTag(position);
            ll_diffulty.setOnClickListener(this);
            txt_diffculty.setOnClickListener(this);

            txt_exerices.setText(exercisefeedbackModes.getExercisename());
            // getMode must not be null, because equalsIgnoreCase is called on it below.
            txt_diffculty.setText(exercisefeedbackModes.getMode());

            // Matching ignores case. "moderate" gets the moderate icon and "DIFFICULT" the
            // difficult icon. Any other value, such as "Easy" or an unknown mode, falls through to
            // the easy icon.
            if (exercisefeedbackModes.getMode().equalsIgnoreCase("Moderate")) {
                Picasso.get().load(R.drawable.img_modrate).into(img_diffculty);
            } else if (exercisefeedbackModes.getMode().equalsIgnoreCase("Difficult")) {
                Picasso.get().load(R.drawable.img_deficlut).into(img_diffculty);
            } else Picasso.get().load(R.drawable.img_easy).into(img_diffculty);


        }

        @Override
        public void onClick(View v) {
            // Reads the position set in setData on either tagged view.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
