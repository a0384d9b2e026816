/*
 * Binds a list of review entries into rows of the item_review_view_all layout, showing the first
 * provider's title and photo, a star rating and the review text. The base adapter asks
 * getViewHolder for rows and getDataCount for the row count, then calls setData with each row's
 * position. Both read the shared list field, which updateData swaps for a new list before forcing
 * a full redraw.
 */
package com.app.ui.dashboard.patient.review.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.dashboard.patient.model.response.ReviewDetailsResponseModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReviewDetailsAdapter extends AppBaseRecycleAdapter {

    /**
     * The list is read on every count and bind, so it must be non-null; updateData replaces the
     * reference rather than copying it.
     */
    ArrayList<ReviewDetailsResponseModel.DataBean> list;
    Context context;

    public ReviewDetailsAdapter(Context context, ArrayList<ReviewDetailsResponseModel.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_review_view_all));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }


    /**
     * Reassigns the list and then redraws every row, since no per-item change information is
     * tracked.
     */
    public void updateData(ArrayList<ReviewDetailsResponseModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {


        RatingBar ratebar;
        TextView tv_name;
        TextView tv_comment;
        ImageView profile_image;
        public ViewHolder(View view) {
            super(view);

            profile_image = view.findViewById(R.id.profile_image);
            tv_name = view.findViewById(R.id.tv_name);
            ratebar = view.findViewById(R.id.ratebar);
            tv_comment = view.findViewById(R.id.tv_comment);
        }

        @Override
        public void setData(int position) {
            ReviewDetailsResponseModel.DataBean model = list.get(position);
            // Only the first provider entry is used; a null or empty provider list takes the else
            // branch.
            if (model.getProviderData()!=null&&model.getProviderData().size()>0) {
                // Recycled holders may have had the image hidden by an earlier item
                profile_image.setVisibility(View.VISIBLE);
                tv_name.setText(model.getProviderData().get(0).getTitle());
                // An empty or null image path loads the placeholder drawable itself, so the view
                // never keeps a previous row's photo.
                if(!TextUtils.isEmpty(model.getProviderData().get(0).getImage_path())){
                    Picasso.get().load(model.getProviderData().get(0).getImage_path()).placeholder(R.drawable.dummy_user_images).into(profile_image);
                }else{
                    Picasso.get().load(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).into(profile_image);
                }
            } else {
                // Hiding the image and clearing the name keeps a recycled row from still showing
                // the previous item's provider.
                profile_image.setVisibility(View.GONE);
                tv_name.setText("");
            }
            // The average rating arrives as a string and is parsed, so "3.5" shows three and a
            // half stars; an empty or null value resets the bar to 0.
            if (!TextUtils.isEmpty(model.getAve_rateing()))
                ratebar.setRating(Float.parseFloat(model.getAve_rateing()));
            else
                ratebar.setRating(0f);
            tv_comment.setText(model.getDescription());
        }



        @Override
        public void onClick(View v) {
            // Passes the int stored in the view's tag as the row position to the base adapter's
            // item-click handling.
            performItemClick((int) v.getTag(), v);
        }
    }
}
