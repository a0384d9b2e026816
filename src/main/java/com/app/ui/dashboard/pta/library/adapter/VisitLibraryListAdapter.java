/*
 * Lists EpisodeVisitResponseModel.DataBean visits by title in spinner-style rows, with getView and
 * getDropDownView both delegating to rowview. New rows are inflated from spinner_layout only when
 * no recycled view is passed. The text view is cached in a holder kept in the row's tag, so
 * recycled rows skip the lookup.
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
import com.app.model.webresponsemodel.EpisodeVisitResponseModel;

import java.util.ArrayList;

public class VisitLibraryListAdapter extends ArrayAdapter<EpisodeVisitResponseModel.DataBean> {
    LayoutInflater flater;
    ArrayList<EpisodeVisitResponseModel.DataBean> list;
    public VisitLibraryListAdapter(Activity context, int resouceId, int textviewId, ArrayList<EpisodeVisitResponseModel.DataBean> list) {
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
        // getItem reads the list given to ArrayAdapter, so position must be within its size.
        EpisodeVisitResponseModel.DataBean rowItem = getItem(position);
        VisitLibraryListAdapter.viewHolder holder ;
        View rowview = convertView;
        if (rowview==null) {
            holder = new VisitLibraryListAdapter.viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_layout, null, false);
            holder.txtTitle = (TextView) rowview.findViewById(R.id.tvSpinner);
            holder.txtTitle.setGravity(Gravity.BOTTOM);
            rowview.setTag(holder);
        }else{
            // The tag of any view passed in as convertView must be this class's viewHolder, which
            // is true for rows this method created.
            holder = (VisitLibraryListAdapter.viewHolder) rowview.getTag();
        }
        holder.txtTitle.setText(rowItem.getTitle());
        return rowview;
    }

    private class viewHolder {
        TextView txtTitle;
    }
}
