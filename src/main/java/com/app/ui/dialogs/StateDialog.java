/*
 * Lets the user pick a state from a list in a centered, full-width dialog and passes the chosen
 * StateModel to a listener. setData supplies the list, and initializeComponent later hands it to
 * the adapter. Tapping a row records it as the selection and delivers it at once. The OK button
 * delivers the recorded selection again, or asks the user to choose one first. Close and cancel
 * both dismiss the dialog, while delivering a selection leaves dismissal to the listener.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.StateModel;
import com.app.ui.dashboard.commonadapter.StateAdapter;
import com.base.BaseFragment;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class StateDialog extends AppBaseDialogFragment {


    StateAdapter adapter;
    /**
     * The last tapped row. It stays null until a row is tapped, which is what the OK branch
     * checks.
     */
    StateModel stateModel;
    ArrayList<StateModel> list;
    OnclickLinear onclickLinear;
    RecyclerView recycler_view;
    TextView tv_ok;
    ImageView img_close;
    TextView tv_cancel;

    public OnclickLinear getOnclickLinear() {
        return onclickLinear;
    }

    public void setOnclickLinear(OnclickLinear onclickLinear) {
        this.onclickLinear = onclickLinear;
    }

    public void setData(ArrayList<StateModel> list) {
        this.list = list;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_custom_list;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_ok:
                // Without a listener, OK does nothing at all, not even the missing-selection
                // toast.
                if (onclickLinear != null) {
                    if (stateModel == null) {
                        showCustomToast("please select state ");
                        return;
                    }
                    // tv_ok is passed as the view for both OK presses and row taps, so the
                    // listener cannot tell the two sources apart by the view.
                    onclickLinear.onclick(tv_ok, stateModel);
                }
                break;
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_ok = (TextView) getView().findViewById(R.id.tv_ok);
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        img_close.setOnClickListener(this);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new StateAdapter(getContext(), list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Example: tapping the third row sets stateModel to list.get(2) and calls the
                // listener at once. A later OK press then sends the same state a second time.
                stateModel = list.get(position);
                if (onclickLinear != null) {
                    onclickLinear.onclick(tv_ok, stateModel);
                }

            }
        });


    }

    public interface OnclickLinear {
        public void onclick(View view, StateModel state);
    }

}
