/*
 * Spinner adapter that shows each hospital's full name in black. The closed view and the dropdown
 * view are both built by createItemView, which inflates the given row layout and fills its
 * tv_title text.
 */
package com.app.ui.dashboard.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.R;
import com.app.model.HospitalModel;

import java.util.ArrayList;

public class HospitalAdapter extends ArrayAdapter<String> {

    private final int mResource;
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * ArrayAdapter keeps a reference to the same list object, so this typed view of it and the
     * adapter's count always match.
     */
    private final ArrayList<HospitalModel> list;

    public HospitalAdapter(Context context, int resource, ArrayList list) {
        // The 0 text-view id would make ArrayAdapter treat the whole row as a TextView, but both
        // view methods are overridden, so that path is never used.
        super(context, resource,0, list);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.list = list;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {


        // Each call inflates a new row, with attachToRoot false so that the spinner adds it
        // itself.
        final View view = mInflater.inflate(mResource, parent, false);

        TextView textView = (TextView) view.findViewById(R.id.tv_title);

        // position must lie within the list, or get throws IndexOutOfBoundsException.
        HospitalModel item = list.get(position);
        textView.setTextColor(getContext().getColor(R.color.black_color));
        textView.setText(item.getFullname());

        return view;
    }

}
