package com.app.appbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * Base of the app's fragments. The view is inflated from getLayoutResourceId(), and
 * initializeComponent() runs once it exists. The shared helpers go through the host
 * AppBaseActivity where they need one; an HTTP 401 logs the user out.
 */
public abstract class AppBaseFragment extends BaseFragment implements View.OnClickListener,
        WebServiceResponseListener {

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
     * Finds the views and sets up the screen; called once the view exists (getView() is set).
     */
    public void initializeComponent() {
    }

    @Override
    public void onClick(View v) {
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

    /**
     * @return true when the fragment has no activity any more or it is finishing
     */
    public boolean isFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    public UserPrefs getUserPrefs() {
        return MyApplication.getInstance().getUserPrefs();
    }

    public WebRequestHelper getWebRequestHelper() {
        AppBaseApplication application = MyApplication.getInstance();
        return application.webRequestHelper;
    }

    public FragmentManager getChildFm() {
        return getChildFragmentManager();
    }

    public FragmentTransaction getNewChildFragmentTransaction() {
        return getChildFm().beginTransaction();
    }

    public void showErrorMsg(String msg) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) activity.showErrorMsg(msg);
    }

    public void showCustomToast(String msg) {
        Context context = getActivity();
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void displayProgressBar(boolean isCancelable) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) activity.displayProgressBar(isCancelable);
    }

    public void displayProgressBar(boolean isCancelable, String message) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) activity.displayProgressBar(isCancelable, message);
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

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void printLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void hideKeyboard() {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) activity.hideKeyboard();
    }

    /**
     * Vertical list whose RecyclerView, set to wrap_content inside a scrolling parent, measures
     * all its rows.
     */
    public LinearLayoutManager getFullHeightLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Loads an image into imageView; see AppBaseActivity.loadImage.
     */
    public void loadImage(Context context, ImageView imageView, ProgressBar progressBar, String url,
                          int placeholder, int error, int fallback, int size) {
        AppBaseActivity.loadImageInto(imageView, progressBar, url, placeholder, error, fallback, size);
    }

    /**
     * Explains that a permission is missing and offers the app's system settings page, where it
     * can be granted.
     */
    public void showMessagePermisstionDialog(final Activity activity, String message) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Same as AppBaseActivity.ShowLogoutAlertDialog.
     */
    public static void ShowLogoutAlertDialog(Activity activity) {
        AppBaseActivity.ShowLogoutAlertDialog(activity);
    }
}
