/*
 * Spinner adapter that shows each specialty's title. The closed view and the dropdown view share
 * createItemView, which inflates the supplied row and writes getTitle() into tv_title.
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

import java.util.List;

public class ProvideSpeacilityAdapter extends ArrayAdapter<String> {

    private final int mResource;
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * The same list object the superclass uses for getCount, read here as models to get each
     * title.
     */
    private final List<CommonTitleModel> items;

    public ProvideSpeacilityAdapter(Context context, int resource,  List items) {
        // This constructor treats the whole row as a TextView, but the overrides below never use
        // that default binding.
        super(context, resource,  items);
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


        // A new row is inflated for every position; attachToRoot is false because the spinner adds
        // the view itself.
        final View view = mInflater.inflate(mResource, parent, false);

        TextView textView = (TextView) view.findViewById(R.id.tv_title);

        // An out-of-range position throws from get; a null title shows as empty text.
        textView.setText(items.get(position).getTitle());

        return view;
    }

}
