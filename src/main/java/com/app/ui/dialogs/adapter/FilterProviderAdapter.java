/*
 * Shows providers as name rows with radio buttons, at most one of them checked: the row whose id
 * equals that of the model given to setSelected. Tapping a radio button reports its position
 * through performItemClick. The checked state is recomputed from providerModel on every bind, so a
 * tap stays checked after a rebind only once setSelected has recorded that row's model.
 */
package com.app.ui.dialogs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ProviderModel;

import java.util.ArrayList;

public class FilterProviderAdapter extends AppBaseRecycleAdapter {

    Context context;
    ArrayList<ProviderModel> list = new ArrayList<>();

    /**
     * Null means no provider is chosen, and every row then renders unchecked.
     */
    ProviderModel providerModel = null;

    public FilterProviderAdapter(Context context, ArrayList<ProviderModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_provider_filter));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<ProviderModel> data) {
        list = data;
       notifyDataSetChanged();
    }

    /**
     * Passing null clears the choice. The full redraw unchecks the previously checked row.
     */
    public void setSelected(ProviderModel model){
        providerModel = model;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_name;
        RadioButton radio_btn;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            radio_btn = view.findViewById(R.id.radio_btn);
        }

        @Override
        public void setData(int position) {
            radio_btn.setOnClickListener(this);
            // The tag carries the row position for onClick. It is reset on each bind because
            // holders are reused.
            radio_btn.setTag(position);
            if(providerModel != null){
                // Rows are matched by id rather than by object identity, so a model taken from a
                // freshly loaded list still checks the same provider.
                if(providerModel.getId() == list.get(position).getId()){
                    radio_btn.setChecked(true);
                }else{
                    radio_btn.setChecked(false);
                }
            }else{
                // An explicit uncheck is needed so a recycled row does not keep a stale check.
                radio_btn.setChecked(false);
            }

            tv_name.setText(list.get(position).getName());
        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }

}
