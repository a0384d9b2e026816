/*
 * Shows an editable list of charge codes. Each row shows the code and title, the values and an
 * editable description, with a details section the user can collapse. Typing in the description
 * writes straight back into the ChareCodeModel at the row's adapter position, so getList returns
 * the edited models. Clicks on the delete icon and on the values text are passed on through
 * performItemClick, with the row position taken from the view tag, for the owner to handle.
 */
package com.app.ui.dashboard.liaison.objectivedata.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ChareCodeModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class ChargesSheetAdapter extends AppBaseRecycleAdapter {
    Context context;
    /**
     * updateData can replace this reference. getDataCount and each bind read whichever list is
     * current.
     */
    ArrayList<ChareCodeModel> list;

    public ChargesSheetAdapter(Context context, ArrayList<ChareCodeModel> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_charge_sheet));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Assigns the caller's list itself with no copy, so the adapter and the caller share one list
     * from then on.
     */
    public void updateData(ArrayList<ChareCodeModel> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public ArrayList<ChareCodeModel> getList() {
        return list;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_title, tv_values;
        LinearLayout ll_details;
        EditText et_description;
        ImageView img_add, iv_delete;
        TextWatcher descriptionWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_values = itemView.findViewById(R.id.tv_values);
            img_add = itemView.findViewById(R.id.img_add);
            ll_details = itemView.findViewById(R.id.ll_details);
            et_description = itemView.findViewById(R.id.et_description);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }


        @Override
        public void setData(int position) {
            // Every bind opens the details section again and sets the icon to ic_delete, so a
            // collapsed state does not carry over to a recycled row.
            final ChareCodeModel model = list.get(position);
            iv_delete.setOnClickListener(ViewHolder.this);
            // The tag stores the bind-time position, and onClick reads it back to report which row
            // was tapped.
            iv_delete.setTag(position);
            tv_values.setOnClickListener(ViewHolder.this);
            tv_values.setTag(position);
            // For example, code "A1" and title "Visit" show as "A1-Visit". A null title shows as
            // "A1-null" because of string concatenation.
            tv_title.setText(model.getCode() + "-" + model.getTitle());
            tv_values.setText(model.getValues());
            et_description.setText(model.getDescription());
            ll_details.setVisibility(View.VISIBLE);
            img_add.setImageResource(R.drawable.ic_delete);

            img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_details.getVisibility() == View.VISIBLE) {
                        ll_details.setVisibility(View.GONE);
                        img_add.setImageResource(R.drawable.ic_add_prob);
                    } else {
                        ll_details.setVisibility(View.VISIBLE);
                        img_add.setImageResource(R.drawable.ic_delete);
                    }
                }
            });

            // The watcher is swapped on every bind, so a recycled holder has only one description
            // watcher attached.
            if (descriptionWatcher != null) {
                et_description.removeTextChangedListener(descriptionWatcher);
            }
            descriptionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    // Looks up the row by its adapter position at typing time, not by the position
                    // captured at bind. Each keystroke stores the full field text.
                    ChareCodeModel data = list.get(getAdapterPosition());
                    data.setDescription(et_description.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            et_description.addTextChangedListener(descriptionWatcher);
        }

        @Override
        public void onClick(View view) {
            // Only iv_delete and tv_values register this listener, and both were given an Integer
            // tag in setData.
            performItemClick(((int) view.getTag()), view);
        }
    }
}
