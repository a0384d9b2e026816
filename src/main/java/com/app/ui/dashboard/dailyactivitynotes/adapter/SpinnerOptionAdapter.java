/*
 * Implements a string ArrayAdapter that draws both the closed spinner and its dropdown rows from
 * one layout and writes each option into that layout's tv_title. Every call inflates a new view,
 * and convertView is ignored.
 */
package com.app.ui.dashboard.dailyactivitynotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.R;

import java.util.ArrayList;

public class SpinnerOptionAdapter extends ArrayAdapter<String> {

    private final ArrayList<String > items;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;

    public SpinnerOptionAdapter(Context context, int resource, ArrayList<String > items) {
        // ArrayAdapter gets 0 as the text view id; its own view building is overridden below, so
        // the layout need not be a bare TextView.
        super(context, resource, 0, items);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent){
        View view;
        TextView tv_title;
        // Inflating with the parent but without attaching gives the row its parent's layout
        // params, while the spinner adds the view itself.
        view = mInflater.inflate(mResource, parent, false);
        tv_title = view.findViewById(R.id.tv_title);
        // The position must be below items.size(); the shown text is the raw option string.
        tv_title.setText(this.items.get(position));
        return view;
    }

}
