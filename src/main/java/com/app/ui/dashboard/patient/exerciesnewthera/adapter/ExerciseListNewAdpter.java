/*
 * Binds one card per prescribed exercise. Each card shows the title, the first image or a
 * placeholder, a video button only when a video link exists, and reps, sets and hold reduced from
 * free text to digits. Taps on the video button or the image go to performItemClick with the row
 * position, and the clicked view tells the owner which control was used.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.dashboard.patient.model.response.ExerciseListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExerciseListNewAdpter extends AppBaseRecycleAdapter {

    View.OnClickListener onClickListener;
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference.
     */
    ArrayList<ExerciseListModel.DataBean.ExercisesBean> exerciseList = new ArrayList();

    public ExerciseListNewAdpter(Context context, ArrayList<ExerciseListModel.DataBean.ExercisesBean> exerciseList){
        this.context = context;
        this.exerciseList = exerciseList;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolders(inflateLayout(R.layout.iteam_exercise_pratices));
    }

    public void updateData(ArrayList<ExerciseListModel.DataBean.ExercisesBean> data) {
        this.exerciseList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return exerciseList.size();
    }


    public class ViewHolders extends BaseViewHolder {
        TextView tv_tittle, txt_rep, txt_set, txt_hold;
        LinearLayout ll_video;
        ImageView img_exerices;
        public ViewHolders(@NonNull View itemView) {
            super(itemView);
            tv_tittle = itemView.findViewById(R.id.tv_tittle);
            txt_rep = itemView.findViewById(R.id.txt_rep);
            txt_set = itemView.findViewById(R.id.txt_set);
            txt_hold = itemView.findViewById(R.id.txt_hold);
            ll_video = itemView.findViewById(R.id.ll_video);
            img_exerices = itemView.findViewById(R.id.img_exerices);
        }

        @Override
        public void setData(int position) {

            ExerciseListModel.DataBean.ExercisesBean exercisesBean = exerciseList.get(position);

            // The video button and the image both carry the position and share this holder's
            // onClick.
            ll_video.setTag(position);
            ll_video.setOnClickListener(this);
            img_exerices.setTag(position);
            img_exerices.setOnClickListener(this);

            tv_tittle.setText(exercisesBean.getTitle());



            // Null and "" both count as no video, and the button is hidden for them.
            if (!TextUtils.isEmpty(exercisesBean.getVideo())) {
                ExerciseListNewAdpter.this.updateViewVisibitity(ll_video,View.VISIBLE);
            }else {
                ExerciseListNewAdpter.this.updateViewVisibitity(ll_video,View.GONE);
            }

            ArrayList<String> images = exercisesBean.getImages();
            // getImages must not return null. With no images the placeholder is shown instead.
            if (images.size() > 0){
                String titemImagedata = images.get(0);
                // If the load fails, Picasso shows the placeholder.
                Picasso.get().load(titemImagedata)
                        .error(R.drawable.img_place_holder)
                        .into(img_exerices);
            } else {
                // Cancelling first stops an earlier load for this recycled view from landing later
                // over the placeholder.
                Picasso.get().cancelRequest(img_exerices);
                img_exerices.setImageResource(R.drawable.img_place_holder);
            }
            String set = exercisesBean.getReps();

            String completes = exercisesBean.getCompletes();
            String hold;
            // getHold must not be null. "NoHold", "No Hold" and "0" all map to "No Hold", ignoring
            // case.
            if (exercisesBean.getHold().equalsIgnoreCase("NoHold") || exercisesBean.getHold().equalsIgnoreCase("No Hold") || exercisesBean.getHold().equalsIgnoreCase("0")){
                hold = "No Hold";
            }else {
                hold = exercisesBean.getHold();
                // Removes every non-digit, so "10 sec" becomes "10" and "0 sec" becomes "0", which
                // maps to "No Hold". A hold with no digits becomes empty and shows as " hold".
                hold = hold.replaceAll("[\\D]", "");
                if (hold.equalsIgnoreCase("0")){
                    hold = "No Hold";
                }
            }


            // getReps and getCompletes must not be null. "12 reps" becomes "12". The variable set
            // holds the reps value.
            set = set.replaceAll("[\\D]", "");
            completes = completes.replaceAll("[\\D]", "");

            // Reps go to txt_rep, for example "12 Res", and completes go to txt_set, for example
            // "3 set".
            txt_rep.setText(set + " Res");
            txt_set.setText(completes + " set");
            // "No Hold" is shown alone. Digits get a suffix, for example "10 hold".
            if (hold.equalsIgnoreCase("No Hold")){
                txt_hold.setText((hold));
            }else {
                txt_hold.setText((hold + " hold"));
            }

        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(),v);
        }
    }
}
