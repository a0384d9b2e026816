/*
 * Renders CommonTitleModel items as single-title rows for both the selected view and the drop-down
 * of a spinner-style list, sharing one row builder. A row is inflated and given a holder only when
 * no recycled view is passed in. Otherwise the holder stored in its tag is reused and only the
 * text is bound again.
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
import com.app.model.CommonTitleModel;

import java.util.ArrayList;

public class PatientEpisodeListAdapter extends ArrayAdapter<CommonTitleModel> {
    LayoutInflater flater;
    ArrayList<CommonTitleModel> list;
    public PatientEpisodeListAdapter(Activity context, int resouceId, int textviewId, ArrayList<CommonTitleModel> list) {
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
        // getItem reads from the list handed to ArrayAdapter in the constructor, so position must
        // be within that list's size.
        CommonTitleModel rowItem = getItem(position);
        PatientEpisodeListAdapter.viewHolder holder ;
        View rowview = convertView;
        if (rowview==null) {
            holder = new PatientEpisodeListAdapter.viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_layout, null, false);
            holder.txtTitle = (TextView) rowview.findViewById(R.id.tvSpinner);
            // Gravity is applied once, at inflation. Recycled rows keep it, so only setText is
            // repeated for each bind.
            holder.txtTitle.setGravity(Gravity.BOTTOM);
            rowview.setTag(holder);
        }else{
            holder = (PatientEpisodeListAdapter.viewHolder) rowview.getTag();
        }
        holder.txtTitle.setText(rowItem.getTitle());
        return rowview;
    }

    private class viewHolder {
        TextView txtTitle;
    }
}
