/*
 * Shows specialisation entries in a spinner, displaying each entry's title in the same single-text
 * layout for the closed selection and the dropdown. Both view callbacks delegate to one row
 * builder. That builder inflates a row only when none is offered for reuse, and otherwise pulls
 * the cached text view from the view's tag. The list handed to the constructor is kept in a field
 * as well as in the base adapter.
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

public class SpecialtionAdapter extends ArrayAdapter<EductionResponseModel.DataBean.SpecialisationBean> {
    ArrayList<EductionResponseModel.DataBean.SpecialisationBean> list;
    LayoutInflater flater;

    public SpecialtionAdapter(Activity context, int resouceId, int textviewId, ArrayList<EductionResponseModel.DataBean.SpecialisationBean> list) {
        super(context, resouceId, textviewId, list);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The closed view and the dropdown rows share one builder, so they look identical.
        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return rowview(cnvtView, position);
    }

    /**
     * A null convertView means a new row must be inflated and a holder attached to its tag.
     * Otherwise the tag already holds the text view, and only the text is rebound.
     */
    private View rowview(View convertView, int position) {

        EductionResponseModel.DataBean.SpecialisationBean rowItem = getItem(position);

        viewHolder holder;
        View rowview = convertView;
        if (rowview == null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_layout, null, false);

            holder.txtTitle = (TextView) rowview.findViewById(R.id.tvSpinner);
            // Gravity is set once at creation and survives reuse, so it is not reapplied per
            // position.
            holder.txtTitle.setGravity(80);
            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }

        // The title is rewritten on every bind, so a recycled row cannot keep a previous entry's
        // text.
        holder.txtTitle.setText(rowItem.getTitle());
        return rowview;
    }

    private class viewHolder {
        TextView txtTitle;
    }
}
