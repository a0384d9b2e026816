/*
 * Supplies rows for a spinner of ResCommonSpinrListModel items, drawing both the closed view and
 * each drop-down row with one shared routine. That routine reuses a recycled row through a holder
 * stored in the row's tag. It sets the bundled Roboto typeface and bottom gravity only when a row
 * is first inflated, and shows the item's name, or its title when the name is null.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.R;
import com.app.model.ResCommonSpinrListModel;

import java.util.ArrayList;

public class CountrySpinrAdapter extends ArrayAdapter<ResCommonSpinrListModel> {


    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * Activity here, and the typeface is loaded from assets once per adapter.
     */
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
    LayoutInflater flater;
    ArrayList<ResCommonSpinrListModel> list;

    /**
     * The items go to ArrayAdapter, and rowview reads them back through getItem.
     */
    public CountrySpinrAdapter(Activity context, int resource, int textViewResourceId, ArrayList<ResCommonSpinrListModel> list) {
        super(context, resource, textViewResourceId, list);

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
     * A null convertView means a new row: it is inflated, and its TextView is styled and cached in
     * the tag. Otherwise the tag supplies the cached TextView, so the styling is not repeated.
     */
    private View rowview(View convertView, int position) {
        ResCommonSpinrListModel rowItem = getItem(position);
        viewHolder holder ;
        View rowview;
        if (convertView == null) {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.item_spinner_text, null, false);
            holder.txtTitle = (TextView) rowview.findViewById(R.id.tv_name);
            holder.txtTitle.setTypeface(font);
            holder.txtTitle.setGravity(Gravity.BOTTOM);

            rowview.setTag(holder);
        } else  {
             holder = (viewHolder) convertView
                    .getTag();
             rowview=convertView;
        }


        // Name wins over title; an item with both null shows empty text.
        if (rowItem.getName() != null) {
            holder.txtTitle.setText(rowItem.getName());
        } else {
            holder.txtTitle.setText(rowItem.getTitle());
        }


        return rowview;
    }


    private class viewHolder {
        TextView txtTitle;
    }

}
