/*
 * Renders PatientModel items by name in a Spinner, using the same row builder for the closed view
 * and for the dropdown. Rows come from spinner_layout with bottom-aligned text. A recycled row
 * reuses the TextView cached in its tag instead of looking it up again. The layout id and text id
 * passed to the constructor reach ArrayAdapter, but these overridden views do not use them.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.R;
import com.app.model.PatientModel;

import java.util.ArrayList;

public class SpinnerPatientAdpater extends ArrayAdapter<PatientModel> {

    LayoutInflater flater;
    ArrayList<PatientModel> list;

    public SpinnerPatientAdpater(Activity context, int resouceId, int textviewId, ArrayList<PatientModel> list) {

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

        // getItem reads the list handed to the superclass, which is the same list kept in the list
        // field.
        PatientModel rowItem = getItem(position);
        viewHolder holder;
        View rowview = convertView;
        if (rowview == null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_layout, null, false);

            holder.txtTitle = (TextView) rowview.findViewById(R.id.tvSpinner);
            holder.txtTitle.setGravity(Gravity.BOTTOM);
            rowview.setTag(holder);
        }
        else
            {

            holder = (viewHolder) rowview.getTag();
        }

        // Set on every call, whether the row is new or recycled, so a reused row shows this
        // position's patient.
        holder.txtTitle.setText(rowItem.getName());

        return rowview;
    }

    private class viewHolder {

        TextView txtTitle;
    }


}
