/*
 * Shows education entries in a spinner, using the same single-text layout for the closed selection
 * and the dropdown rows, with each row displaying the entry's title. Both callbacks share one row
 * builder, which inflates only when there is no view to reuse and otherwise rebinds the text view
 * cached in the view's tag. The constructor also keeps its own reference to the list it passes to
 * the base adapter.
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
import com.app.model.webresponsemodel.EductionResponseModel;

import java.util.ArrayList;

public class EductionAdapter extends ArrayAdapter<EductionResponseModel.DataBean.EducationBean> {
    ArrayList<EductionResponseModel.DataBean.EducationBean> list;
    LayoutInflater flater;

    public EductionAdapter(Activity context, int resouceId, int textviewId, ArrayList<EductionResponseModel.DataBean.EducationBean> list) {
        super(context, resouceId, textviewId, list);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The closed view and the dropdown rows are built the same way, so the selected title
        // matches its dropdown row.
        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return rowview(cnvtView, position);
    }

    /**
     * Inflates a row only when convertView is null. A recycled row already carries a holder in its
     * tag, so only the title is reset for the new position.
     */
    private View rowview(View convertView, int position) {

        EductionResponseModel.DataBean.EducationBean rowItem = getItem(position);

        viewHolder holder;
        View rowview = convertView;
        if (rowview == null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_layout, null, false);

            holder.txtTitle = (TextView) rowview.findViewById(R.id.tvSpinner);
            // Gravity is applied once at inflation, and reused rows keep it.
            holder.txtTitle.setGravity(80);
            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }

        // Every bind overwrites the text, so a recycled row never shows the title of the entry it
        // held before.
        holder.txtTitle.setText(rowItem.getTitle());
        return rowview;
    }

    private class viewHolder {
        TextView txtTitle;
    }
}
