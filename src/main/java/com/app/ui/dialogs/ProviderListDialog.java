/*
 * Shows a searchable list of providers in a centered dialog and hands the tapped provider back to
 * the caller. The caller supplies the list with setProviderList and a listener with
 * setOnDialogClick before the view is built. initializeComponent then builds the adapter over that
 * list, wires the search box to the adapter's filter and maps row taps to the filtered rows. The
 * close icon dismisses the dialog, but tapping a row does not.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ProviderModel;
import com.app.ui.dashboard.liaison.episcode.adapter.ProviderListAdapter;
import com.base.BaseFragment;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ProviderListDialog extends AppBaseDialogFragment {
    ImageView img_close;
    RecyclerView recycler_view;
    EditText edt_search;
    ProviderListAdapter adapter;
    onDialogClick onDialogClick;
    /**
     * Starts empty rather than null, so the adapter and the size check in the search watcher have
     * a list even when setProviderList is never called.
     */
    ArrayList<ProviderModel> list = new ArrayList<>();

    /**
     * Call this before initializeComponent, because the adapter is built once over whatever list
     * this field holds at that moment; a later call replaces the field, and the adapter built
     * earlier does not see the new list.
     */
    public void setProviderList(ArrayList<ProviderModel> providerList) {
        this.list = providerList;
    }

    public void setOnDialogClick(ProviderListDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static ProviderListDialog getInstance(Bundle extras) {
        ProviderListDialog fragment = new ProviderListDialog();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        Window window = dialog.getWindow();
        // Only the gravity and size fields of the window's attributes are changed here, to center
        // the dialog and size it to its content.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_provider_list;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        recycler_view = getView().findViewById(R.id.recycler_view);
        edt_search = getView().findViewById(R.id.edt_search);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProviderListAdapter(getActivity(),list);
        recycler_view.setAdapter(adapter);

        img_close.setOnClickListener(this);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                if (onDialogClick != null) {
                    // The position is a row of the adapter's filtered data, not of list: if a
                    // search leaves 3 of 10 providers, position 0 is the first match, and indexing
                    // list would return a different provider.
                    onDialogClick.OnClickProvider(adapter.getFilteredData().get(position));
                }
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                System.out.println("Text [" + cs + "]");
                // The filter is skipped when there are no providers, so typing into an empty
                // dialog changes nothing.
                if(adapter !=null && list !=null && list.size() >0){
                    adapter.getFilter().filter(cs.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    /**
     * This dialog only ever calls OnClickProvider, but implementers must still supply OnClick.
     */
    public interface onDialogClick {
        void OnClick(View view, String msg);
        void OnClickProvider(ProviderModel providerModel);
    }
}
