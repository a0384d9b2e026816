/*
 * Shows a list of PatientModel entries by name in spinner-style rows, using the same row builder
 * for the closed view and the drop-down. Rows are inflated only when nothing is recycled, and each
 * keeps its text view in a holder stored in the view tag.
 */
package com.app.ui.dashboard.pta.library.adapter;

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

public class PatientSendAdapter extends ArrayAdapter<PatientModel> {
    LayoutInflater flater;
    ArrayList<PatientModel>list;
    public PatientSendAdapter(Activity context, int resouceId, int textviewId, ArrayList<PatientModel> list) {
        super(context, resouceId, textviewId, list);
        this.list=list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return rowview(convertView,position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        return rowview(convertView,position);
    }

    private View rowview(View convertView , int position){
        PatientModel rowItem = getItem(position);
        PatientSendAdapter.viewHolder holder ;
        View rowview = convertView;
        if (rowview==null) {
            holder = new PatientSendAdapter.viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row layout and the tvSpinner id are the same ones the other spinner adapters
            // here use, so changing the layout affects all of them.
            rowview = flater.inflate(R.layout.spinner_layout, null, false);
            holder.txtTitle = (TextView) rowview.findViewById(R.id.tvSpinner);
            holder.txtTitle.setGravity(Gravity.BOTTOM);
            rowview.setTag(holder);
        }else{
            holder = (PatientSendAdapter.viewHolder) rowview.getTag();
        }
        // Shows the patient name rather than a title, and this is the only per-item value written
        // to the row.
        holder.txtTitle.setText(rowItem.getName());
        return rowview;
    }


    private class viewHolder {
        TextView txtTitle;
    }
}
