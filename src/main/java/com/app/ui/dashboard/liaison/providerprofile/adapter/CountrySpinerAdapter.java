/*
 * Feeds country entries to a spinner and draws both the closed selection and each dropdown row
 * with the same single-text layout, which shows the entry's name. Both view callbacks go through
 * one shared row builder. That builder inflates the layout only when Android hands it no view to
 * reuse; otherwise it rebinds the text view cached in the reused view's tag.
 */
package com.app.ui.dashboard.liaison.providerprofile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.R;
import com.app.model.webresponsemodel.CountryListResponseModel;

import java.util.ArrayList;

public class CountrySpinerAdapter extends ArrayAdapter<CountryListResponseModel.DataBean> {
    ArrayList<CountryListResponseModel.DataBean> list;
    LayoutInflater flater;

    public CountrySpinerAdapter(Activity context, int resouceId, int textviewId, ArrayList<CountryListResponseModel.DataBean> list) {

        super(context, resouceId, textviewId, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The closed spinner and its dropdown use identical rows, so the selected country looks
        // the same in both places.
        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return rowview(cnvtView, position);
    }

    /**
     * Reuses convertView when one is given, so scrolling rebinds existing rows instead of
     * inflating new ones. The holder kept in the view's tag saves a findViewById call on each
     * rebind.
     */
    private View rowview(View convertView, int position) {

        CountryListResponseModel.DataBean rowItem = getItem(position);

        viewHolder holder;
        View rowview = convertView;
        if (rowview == null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_layout, null, false);

            holder.txtTitle = (TextView) rowview.findViewById(R.id.tvSpinner);
            // Gravity is set only at inflation time, and a reused row keeps it, so only the text
            // has to change per position.
            holder.txtTitle.setGravity(80);
            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }
        // The row item comes from the adapter's own backing data through getItem, so the position
        // must be within that data's size.
        holder.txtTitle.setText(rowItem.getName());

        return rowview;
    }

    private class viewHolder {
        TextView txtTitle;
    }
}
