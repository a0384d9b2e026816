/*
 * Adapts a list of strings to a spinner. The closed selection and each dropdown row are drawn by
 * one shared method, which inflates spinner_layout and recycles rows through a holder kept in the
 * view tag.
 */
package com.app.ui.dashboard.patient.exercisereminder.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.R;

import java.util.ArrayList;

public class ReminderSpinnerAdapter extends ArrayAdapter<String> {

    ArrayList<String> list;
    LayoutInflater flater;

    public ReminderSpinnerAdapter(Activity context, int resouceId, int textviewId, ArrayList<String> list) {
        super(context, resouceId, textviewId, list);
        this.list = list;
    }

    private class viewHolder {
        TextView txtTitle;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    /**
     * Builds or reuses a row. A null convertView is inflated fresh and its TextView is cached in a
     * holder set as the tag. A recycled view hands back that holder, so only the text changes for
     * each position.
     */
    private View rowview(View convertView, int position) {

        viewHolder holder;
        View rowview = convertView;
        String item = getItem(position);
        if (rowview == null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_layout, null, false);
            holder.txtTitle = (TextView) rowview.findViewById(R.id.tvSpinner);
            // Text is pinned to the bottom of the row in both the closed spinner and the dropdown.
            holder.txtTitle.setGravity(Gravity.BOTTOM);
            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }

        holder.txtTitle.setText(item);
        return rowview;
    }
}
