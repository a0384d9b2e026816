/*
 * Lists providers in a searchable RecyclerView and reports taps to the caller. The caller supplies
 * the list before the views are built, and the adapter is created on that list. Typing in the
 * search box runs the adapter's filter. Row taps are resolved against the adapter's filtered data,
 * then sent to OnClick for call or message and to OnClickProvider for any other view.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ProviderModel;
import com.app.ui.dialogs.adapter.ProviderLisionAdapter;
import com.base.BaseFragment;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ProviderLisionListDialog extends AppBaseDialogFragment {


    ImageView img_close;
    RecyclerView recycler_view;
    onDialogClick onDialogClick;
    /**
     * The adapter is built on this list object, so replacing the field after initializeComponent
     * does not change what is shown.
     */
    ArrayList<ProviderModel> list = new ArrayList<>();
    ProviderLisionAdapter adapter;
    EditText edt_search;

    /**
     * Must run before the views are built, because initializeComponent passes the current list to
     * the adapter.
     */
    public void setProviderList(ArrayList<ProviderModel> list) {
        this.list = list;
    }

    public void setOnDialogClick(ProviderLisionListDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static ProviderLisionListDialog getInstance(Bundle bundle) {
        ProviderLisionListDialog dialog = new ProviderLisionListDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        recycler_view = getView().findViewById(R.id.recycler_view);
        edt_search = getView().findViewById(R.id.edt_search);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new ProviderLisionAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);

        img_close.setOnClickListener(this);

        // Positions are looked up in the adapter's filtered data, so during a search they refer to
        // the visible rows, not the full list.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Dispatches on the id of the view that ItemClickSupport reports for the tap.
                switch (v.getId()) {
                    case R.id.tv_call:
                        if (onDialogClick != null) {
                            onDialogClick.OnClick(v, (ProviderModel) adapter.getFilteredData().get(position));
                        }
                        break;
                    case R.id.tv_message:
                        if (onDialogClick != null) {
                            onDialogClick.OnClick(v, (ProviderModel) adapter.getFilteredData().get(position));
                        }
                        break;
                    // Any view other than the call or message view opens the provider through
                    // OnClickProvider.
                    default:
                        if (onDialogClick != null) {
                            onDialogClick.OnClickProvider((ProviderModel) adapter.getFilteredData().get(position));
                        }
                        break;
                }

            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text [" + s + "]");
                // Filtering only runs when there is data, so typing into an empty list does
                // nothing.
                if (adapter != null && list != null && list.size() > 0)
                    adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
        }

    }


    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_provider_list;
    }

    /**
     * Used by the host to receive row actions: OnClick carries the tapped call or message view,
     * and OnClickProvider carries only the provider.
     */
    public interface onDialogClick {
        void OnClick(View view, ProviderModel list);

        void OnClickProvider(ProviderModel list);
    }


}
