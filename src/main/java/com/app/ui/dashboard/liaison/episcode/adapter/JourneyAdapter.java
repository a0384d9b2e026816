/*
 * Binds a list of JourneyModel entries to rows of the iteam_journey_data layout, each showing a
 * title, a date and an image. The base adapter gets the row count from getDataCount and new rows
 * from getViewHolder. Each holder's setData reads list at the given position, so that position
 * must be below list.size(). updateData swaps the whole list reference and redraws every row. A
 * click on the image is passed on with the row position stored in its tag.
 */
package com.app.ui.dashboard.liaison.episcode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.JourneyModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class JourneyAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<JourneyModel> list;

    public JourneyAdapter(Context context, ArrayList<JourneyModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new JourneyAdapter.ViewHolder(inflateLayout(R.layout.iteam_journey_data));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<JourneyModel> daylist) {
        this.list = daylist;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView img_user;
        TextView tv_journey_type;
        TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            img_user = itemView.findViewById(R.id.img_user);
            tv_journey_type = itemView.findViewById(R.id.tv_journey_type);
            tv_date = itemView.findViewById(R.id.tv_date);
        }

        @Override
        public void setData(int i) {
            JourneyModel mModel = list.get(i);
            // The position goes into the view's tag because onClick receives only the view.
            // onClick reads it back from there and hands it to performItemClick.
            img_user.setTag(i);
            img_user.setOnClickListener(this);
            tv_journey_type.setText(mModel.getTitle());
            tv_date.setText(mModel.getDate());
            if (!TextUtils.isEmpty(mModel.getImage())) {
                Picasso.get().load(mModel.getImage()).placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).into(img_user);
            } else {
                // An empty or null image URL still goes through Picasso, loading the placeholder
                // resource. That replaces any request still pending from this recycled row instead
                // of leaving it to draw an old image later.
                Picasso.get().load(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).into(img_user);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
