/*
 * Supplies rows for a spinner-style list of CommonTitleModel items, showing each item's title in a
 * single text view. The closed view and the drop-down list both go through rowview, so they look
 * the same. A row is inflated once and then reused through a holder kept in the view's tag.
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

public class CategoryAdapter extends ArrayAdapter<CommonTitleModel> {
    LayoutInflater flater;
    ArrayList<CommonTitleModel> list;
    /**
     * The list goes to ArrayAdapter, and getItem reads from it there. The extra list field points
     * at that same object.
     */
    public CategoryAdapter(Activity context, int resouceId, int textviewId, ArrayList<CommonTitleModel> list) {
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
        CommonTitleModel rowItem = getItem(position);
        viewHolder holder ;
        View rowview = convertView;
        // Only a fresh row is inflated and given a holder. A reused row already carries its holder
        // in the tag, so the gravity set here stays in place across reuse.
        if (rowview==null) {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_layout, null, false);
            holder.txtTitle = (TextView) rowview.findViewById(R.id.tvSpinner);
            holder.txtTitle.setGravity(Gravity.BOTTOM);
            rowview.setTag(holder);
        }else{
            holder = (viewHolder) rowview.getTag();
        }
        holder.txtTitle.setText(rowItem.getTitle());
        return rowview;
    }
    private class viewHolder {
        TextView txtTitle;
    }
}
