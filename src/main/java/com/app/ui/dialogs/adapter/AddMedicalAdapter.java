/*
 * Lists medical search results as rows showing each SearchBean's name and description next to a
 * select control. Only a tap on that select control is reported, through performItemClick with the
 * row position. updateData swaps in a new result list and redraws every row.
 */
package com.app.ui.dialogs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.MedicalResponseModel;

import java.util.ArrayList;

public class AddMedicalAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<MedicalResponseModel.SearchBean> list;

    public AddMedicalAdapter(Context context,ArrayList<MedicalResponseModel.SearchBean> list) {
        this.context = context;
        isForDesign = false;
        this.list=list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_add_medical));
    }

    @Override
    public int getDataCount() {
        // Row count tracks the list last given to the constructor or to updateData.
        return list.size();
    }

    public void updateData(ArrayList<MedicalResponseModel.SearchBean> data){
        // The reference is replaced rather than copied, and every row is redrawn.
        list=data;
        notifyDataSetChanged();
    }



    private class ViewHolder extends BaseViewHolder {

        TextView tv_code,tv_descritpion,tv_select;

        public ViewHolder(View view) {
            super(view);
            tv_code=view.findViewById(R.id.tv_code);
            tv_descritpion=view.findViewById(R.id.tv_descritpion);
            tv_select=view.findViewById(R.id.tv_select);
        }

        @Override
        public void setData(int position) {
            MedicalResponseModel.SearchBean searchBean = list.get(position);
            // The code column is filled from the bean's name, not from a separate code field.
            tv_code.setText(searchBean.getName());
            tv_descritpion.setText(searchBean.getDescription());
            tv_select.setOnClickListener(this);
            // The position is stored in the tag because the holder is the shared listener. It is
            // reset on every bind as holders are reused.
            tv_select.setTag(position);
        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(),view);
        }
    }


}
