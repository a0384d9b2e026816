/*
 * Spinner adapter that lists report categories by name. The closed view and the dropdown view are
 * built by createItemView, which inflates the resource row and puts the category's getName() into
 * tv_title.
 */
package com.app.ui.dashboard.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.R;
import com.app.model.CommonTitleModel;

import java.util.ArrayList;

public class ReportCategoryAdapter extends ArrayAdapter<String> {

    private final int mResource;
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * This is the superclass's own backing list, so item positions and getCount refer to the same
     * data.
     */
    private final ArrayList<CommonTitleModel> items;

    public ReportCategoryAdapter(Context context, int resource, ArrayList items) {
        // The 0 id marks the whole row as the text view, which matters only for the default
        // binding that these overrides bypass.
        super(context, resource,0, items);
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

    private View createItemView(int position, View convertView, ViewGroup parent) {


        // A new row is inflated on every call, and parent supplies the layout parameters without
        // attaching.
        final View view = mInflater.inflate(mResource, parent, false);

        TextView textView = (TextView) view.findViewById(R.id.tv_title);

        // The label comes from getName(); position must be within the list, or get throws.
        textView.setText(items.get(position).getName());

        return view;
    }

}
