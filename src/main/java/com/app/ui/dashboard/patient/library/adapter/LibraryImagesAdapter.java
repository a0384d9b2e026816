/*
 * Binds a list of image URL strings to tiles and loads each one into its row's ImageView with
 * Picasso. The row count comes from the held list, and updateData swaps in a new list reference
 * and redraws every row. Clicks pass the clicked view's tag as the position to performItemClick.
 */
package com.app.ui.dashboard.patient.library.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LibraryImagesAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<String> images_list;

    public LibraryImagesAdapter(Context context, ArrayList<String> images_list) {
        this.context = context;
        this.images_list = images_list;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_library_images));
    }

    @Override
    public int getDataCount() {
        return images_list.size();
    }

    public void updateData(ArrayList<String> images_list) {
        this.images_list = images_list;
        notifyDataSetChanged();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView img_user;

        public ViewHolder(View itemView) {
            super(itemView);
            img_user = itemView.findViewById(R.id.img_user);
        }

        @Override
        public void onClick(View v) {
            // The cast needs an Integer tag on the clicked view, or it throws.
            performItemClick((int) v.getTag(), v);
        }


        @Override
        public void setData(int position) {
            // Picasso loads off the main thread, and a new request on the same ImageView replaces
            // any pending one, so a recycled tile shows its own image.
            Picasso.get().load(images_list.get(position)).into(img_user);

        }

    }
}
