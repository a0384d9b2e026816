/*
 * Lists suggested patients in a recycled list, showing each one's profile image, name, email and
 * mobile number. The base adapter creates rows through getViewHolder, sizes the list with
 * getDataCount, and fills each row through setData. Images load asynchronously with Picasso, and
 * the row's progress bar is hidden once loading finishes or fails. updateData replaces the list
 * and requests a refresh.
 */
package com.app.ui.dashboard.liaison.referal.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.ReferalPatientSuggestionList;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SuggestListAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<ReferalPatientSuggestionList.DataBean> list;

    public SuggestListAdapter(Context context, ArrayList<ReferalPatientSuggestionList.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_my_patient));
    }

    @Override
    public int getDataCount() {
        // The list must be non-null. An empty list gives no rows.
        return list.size();
    }

    /**
     * Stores the list by reference and refreshes every row from it.
     */
    public void updateData(ArrayList<ReferalPatientSuggestionList.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {


        ImageView profile_image;
        ProgressBar progressbar;
        TextView tv_user_name, tv_email, tv_mobile_number;

        public ViewHolder(View v) {
            super(v);

            profile_image = v.findViewById(R.id.profile_image);
            progressbar = v.findViewById(R.id.progressbar);
            tv_user_name = v.findViewById(R.id.tv_user_name);
            tv_email = v.findViewById(R.id.tv_email);
            tv_mobile_number = v.findViewById(R.id.tv_mobile_number);
        }

        @Override
        public void setData(int position) {

            ReferalPatientSuggestionList.DataBean item = list.get(position);

            // A non-empty image URL starts an asynchronous load into the row's image view. Both
            // callbacks hide the progress bar, so it goes away whether the load succeeds or fails.
            if (!TextUtils.isEmpty(item.getImage())) {
                Picasso.get()
                        .load((item.getImage()))
                        .placeholder(R.drawable.dummy_user_images)
                        .placeholder(R.drawable.dummy_user_images)
                        .into(profile_image, new Callback() {
                            @Override
                            public void onSuccess() {

                                progressbar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                // A failed load only logs the error and leaves the placeholder
                                // image in place.
                                e.printStackTrace();
                                progressbar.setVisibility(View.GONE);
                            }
                        });

            } else {
                // Cancelling first stops a load still pending from the row's previous position
                // from finishing later and overwriting the default image on this reused view.
                Picasso.get().cancelRequest(profile_image);
                profile_image.setImageResource(R.drawable.dummy_user_images);
                progressbar.setVisibility(View.GONE);
            }


            // The text fields are set on every bind, whichever branch handled the image.
            tv_user_name.setText(item.getName());
            tv_email.setText(item.getEmail());
            tv_mobile_number.setText(item.getMobile());
        }

        @Override
        public void onClick(View v) {
            // Reports the tapped view together with the Integer position stored in its tag.
            performItemClick((int) v.getTag(), v);
        }
    }
}
