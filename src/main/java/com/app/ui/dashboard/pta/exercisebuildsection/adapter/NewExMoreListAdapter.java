/*
 * Lists chosen exercises, each row showing an image, a title and a remove icon, on top of
 * AppBaseRecycleAdapter, which gets its row holders from getViewHolder and its row count from
 * getDataCount. Each holder fills its row in setData. When the remove icon is tapped, the holder
 * passes the row position kept in the icon's tag, with the view, to performItemClick.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ReqSendExHoldValuesModel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewExMoreListAdapter extends AppBaseRecycleAdapter {

    View.OnClickListener onClickListener;
    private LayoutInflater mInflater;
    private Context context;
    private List<ReqSendExHoldValuesModel> list;

    public NewExMoreListAdapter(Context context,
                                List<ReqSendExHoldValuesModel> resultModelArrayList,
                                View.OnClickListener onClickListener) {
        this.context = context;
        this.list = resultModelArrayList;
        this.onClickListener = onClickListener;

    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every row uses the same remove-item layout.
        return new ViewHolder(inflateLayout(R.layout.exercise_list_item_remove_layout));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }


    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateData(ArrayList<ReqSendExHoldValuesModel> resultModelArrayList) {
        this.list = resultModelArrayList;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView myTextView;
        private ImageView image, img_remove;

        public ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.txt);
            image = itemView.findViewById(R.id.imageView);
            img_remove = itemView.findViewById(R.id.img_remove);

        }

        @Override
        public void setData(int position) {
            ReqSendExHoldValuesModel model = list.get(position);
            img_remove.setTag(position);
            // The holder itself is the click listener, so remove taps arrive in onClick below.
            img_remove.setOnClickListener(this);
            // With a URL the placeholder shows while loading; without one, any pending load is
            // cancelled and the placeholder is set, so a reused row does not keep an earlier
            // image.
            if (!TextUtils.isEmpty(model.getExImage())) {
                Picasso.get().
                        load(model.getExImage())
                        .placeholder(R.drawable.img_place_holder)
                        .into(image);
            } else {
                Picasso.get().cancelRequest(image);
                image.setImageResource(R.drawable.img_place_holder);
            }
            // A null title leaves the text the recycled row showed before.
            if (model.getTitle() != null)
                myTextView.setText(model.getTitle());

        }


        @Override
        public void onClick(View view) {
            // The tag holds the position from the last setData call and identifies the row to
            // remove.
            int tag = (int) view.getTag();
            performItemClick(tag, view);
        }
    }

}
