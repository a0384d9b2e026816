package com.app.appbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * Base of the app's dialogs: a title-less dialog whose content is inflated from
 * getLayoutResourceId(); initializeComponent() runs once the view exists. Subclasses adjust the
 * window in setupDialog (calling super first). An HTTP 401 logs the user out.
 */
public abstract class AppBaseDialogFragment extends DialogFragment implements View.OnClickListener,
        WebServiceResponseListener {

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeComponent();
    }

    public abstract int getLayoutResourceId();

    /**
     * Finds the views and sets up the dialog; called once the view exists (getView() is set).
     */
    public void initializeComponent() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Container for fragments shown inside the dialog; 0 (none) unless overridden.
     */
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
    }

    /**
     * HTTP 401 means the session is gone: the user is logged out and sent to login. Subclasses
     * call this first and stop on 401.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (webRequest.getResponseCode() == 401) {
            MyApplication.getInstance().unAuthorizedResponse(null);
        }
    }

    /**
     * @return the host activity when it is an AppBaseActivity, else null
     */
    private AppBaseActivity getAppBaseActivity() {
        Activity activity = getActivity();
        return activity instanceof AppBaseActivity ? (AppBaseActivity) activity : null;
    }

    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    public WebRequestHelper getWebRequestHelper() {
        AppBaseApplication application = MyApplication.getInstance();
        return application.webRequestHelper;
    }

    public void showCustomToast(String msg) {
        Context context = getActivity();
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void displayProgressBar(boolean isCancelable) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) activity.displayProgressBar(isCancelable);
    }

    public void dismissProgressBar() {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) activity.dismissProgressBar();
    }

    /**
     * @return true when the string holds more than white space
     */
    public boolean isValidString(String string) {
        return string != null && string.trim().length() > 0;
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }
}
