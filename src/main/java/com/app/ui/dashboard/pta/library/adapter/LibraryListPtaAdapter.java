/*
 * Shows library entries from a list of LibraryPtaListResponseModel.DataBean items as rows with a
 * title, category, subcategory, provider, media icons and a selection checkbox. The base adapter
 * asks getViewHolder for holders and getDataCount for the size, and each holder's setData binds
 * one position. Clicks on the checkbox or the view button go back through performItemClick with
 * the row position, so selection and opening are handled outside this class.
 */
package com.app.ui.dashboard.pta.library.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.LibraryPtaListResponseModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class LibraryListPtaAdapter extends AppBaseRecycleAdapter {
Context context;
    ArrayList<LibraryPtaListResponseModel.DataBean>list;

    public LibraryListPtaAdapter(Context context, ArrayList<LibraryPtaListResponseModel.DataBean>list)
    {
        this.context=context;
        this.list=list;
    }
    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_library_list));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_tittle, tv_category, tv_subcategory, tv_provider_name, tv_btnview;
        ImageView img_pdf, img_video, img_image;
        CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_tittle = (TextView) itemView.findViewById(R.id.tv_tittle);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_subcategory = (TextView) itemView.findViewById(R.id.tv_subcategory);
            tv_provider_name = (TextView) itemView.findViewById(R.id.tv_provider_name);
            img_pdf = (ImageView) itemView.findViewById(R.id.img_pdf);
            img_video = (ImageView) itemView.findViewById(R.id.img_video);
            img_image = (ImageView) itemView.findViewById(R.id.img_image);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            tv_btnview = (TextView) itemView.findViewById(R.id.tv_btnview);
        }
        @Override
        public void setData(int position) {
            LibraryPtaListResponseModel.DataBean in = LibraryListPtaAdapter.this.list.get(position);
            // The position is written into each clickable view's tag on every bind, so onClick
            // reports the item this holder shows now rather than an earlier one.
            checkbox.setOnClickListener(this);
            checkbox.setTag(position);
            tv_btnview.setOnClickListener(this);
            tv_btnview.setTag(position);
            tv_tittle.setText(in.getTitle());
            tv_category.setText(in.getCategory());
            tv_subcategory.setText(in.getSubcategory());
            tv_provider_name.setText(in.getProvider());
           // TextUtils.isEmpty covers null and empty before equalsIgnoreCase runs, so it is never
           // called on null. An image value of "" or "0" hides the icon, while any other value
           // such as "a.jpg" shows it.
           if(TextUtils.isEmpty(in.getImage())||in.getImage().equalsIgnoreCase("0")){
               img_image.setVisibility(View.GONE);
           }else {
               img_image.setVisibility(View.VISIBLE);
           }
            if(TextUtils.isEmpty(in.getVideo())||in.getVideo().equalsIgnoreCase("0")){
                img_video.setVisibility(View.GONE);
            }else {
                img_video.setVisibility(View.VISIBLE);
            }
            // Both states are set so a holder bound earlier to a selected item does not keep its
            // tick. Tapping the checkbox does not change is_selected here, so the next bind
            // restores the model's state unless the click handler updates it.
            if(in.isIs_selected()){
                checkbox.setChecked(true);
            }else {
                checkbox.setChecked(false);
            }

        }

        @Override
        public void onClick(View v) {

            // The tag holds the boxed position set in setData, and it is unboxed here.
            performItemClick((int) v.getTag(), v);
        }
    }
}
