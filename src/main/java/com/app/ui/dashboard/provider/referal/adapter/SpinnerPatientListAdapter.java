/*
 * Supplies spinner rows listing patient entries, writing each patient name into spinner_layout's
 * text view for both the closed spinner and its drop-down. Both view callbacks go through rowview.
 * The first time, it inflates a row and tags it with a holder; it reuses that holder when the
 * spinner hands the row back.
 */
package com.app.ui.dashboard.provider.referal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.R;
import com.app.model.webresponsemodel.SubSequentPatientResponseList;

import java.util.ArrayList;

public class SpinnerPatientListAdapter extends ArrayAdapter<SubSequentPatientResponseList.DataBean> {


    /**
     * Holds the same list given to the superclass; rowview reads items through getItem instead.
     */
    ArrayList<SubSequentPatientResponseList.DataBean> list;
    LayoutInflater flater;

    public SpinnerPatientListAdapter(Activity context, int resouceId, int textviewId,
                                     ArrayList<SubSequentPatientResponseList.DataBean> list) {

        super(context, resouceId, textviewId, list);
        this.list = list;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {

        viewHolder holder;
        SubSequentPatientResponseList.DataBean rowItem = getItem(position);
        View view;
        if (convertView == null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            view = flater.inflate(R.layout.spinner_layout, null, false);

            holder.txtTitle = (TextView) view.findViewById(R.id.tvSpinner);
            // Bottom gravity is set once at inflation, so recycled rows keep it and only their
            // text changes when bound.
            holder.txtTitle.setGravity(Gravity.BOTTOM);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (viewHolder) convertView.getTag();
        }
        holder.txtTitle.setText(rowItem.getPatientname());


        return view;
    }

    private class viewHolder {
        TextView txtTitle;
    }
}
