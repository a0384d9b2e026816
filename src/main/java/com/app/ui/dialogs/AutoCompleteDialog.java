/*
 * Shows a full-screen dialog, anchored at the top, with an address field whose suggestions come
 * from GAutoCompleteAdapter. A resolved place is forwarded to the OnclickLinear listener. setData
 * must supply the location service before the view is built, because setAutoComplete gets the
 * GoogleApiClientHelper from it. Without the service or the helper, no adapter is created for the
 * field. Of the adapter callbacks, only the detail result is acted on. Cancel dismisses the
 * dialog; picking a place does not.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.R;
import com.addressfetching.LocationModelFull;
import com.app.appbase.AppBaseDialogFragment;
import com.app.locationservice.AppBaseLocationservice;
import com.base.BaseFragment;
import com.utilities.GAutoCompleteAdapter;
import com.utilities.GoogleApiClientHelper;

import java.util.List;

public class AutoCompleteDialog extends AppBaseDialogFragment {


    /**
     * Source of the GoogleApiClientHelper; it stays null until setData is called.
     */
    AppBaseLocationservice locationService;

    AutoCompleteTextView auto_user_address;


    TextView tv_cancel;

    OnclickLinear onclickLinear;

    public OnclickLinear getOnclickLinear() {
        return onclickLinear;
    }

    public void setOnclickLinear(OnclickLinear onclickLinear) {
        this.onclickLinear = onclickLinear;
    }

    public void setData(AppBaseLocationservice locationService) {
        this.locationService = locationService;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // TOP gravity with MATCH_PARENT on both axes makes this dialog fill the window from the
        // top.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;


    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.address_picker_dialog;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        auto_user_address = (AutoCompleteTextView) getView().findViewById(R.id.auto_user_address);
        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        setAutoComplete();
    }

    public void setAutoComplete() {
        GoogleApiClientHelper googleApiClientHelper = getGoogleApiClientHelper();
        if (googleApiClientHelper != null) {
            // The adapter is built with the text field and the helper; the listener set below is
            // the only way its results leave it.
            GAutoCompleteAdapter googleAutoComplete = new GAutoCompleteAdapter(getActivity(), auto_user_address, googleApiClientHelper);
            googleAutoComplete.setgAutoCompleteListener(new GAutoCompleteAdapter.GAutoCompleteListener() {
                @Override
                public void onPredicationDetailResult(LocationModelFull.LocationModel locationModel) {
                    // A null place or a missing listener drops the result without any message.
                    if (locationModel != null) {
                        if (onclickLinear != null) {
                            onclickLinear.onclick(locationModel);
                        }
                    }
                }

                @Override
                public void onPredictionResult(List<LocationModelFull.LocationModel> modelList) {

                }

                @Override
                public void getPredicationDetail(LocationModelFull.LocationModel locationModel) {

                }

                @Override
                public void getPrediction(String prediction) {

                }
            });

        }
    }

    /**
     * Returns null when no location service was set, which makes setAutoComplete skip adapter
     * setup.
     */
    public GoogleApiClientHelper getGoogleApiClientHelper() {
        if (getLocationService() != null) {
            return getLocationService().getGoogleApiClientHelper();
        }
        return null;
    }

    public AppBaseLocationservice getLocationService() {
        return locationService;
    }


    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                break;
        }

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }


    /**
     * Receives the place resolved from a suggestion; it is never called with null.
     */
    public interface OnclickLinear {
        void onclick(LocationModelFull.LocationModel locationModel);
    }


}
