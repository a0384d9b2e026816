package com.app.appbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Base of every screen. onCreate sets the layout from getLayoutResourceId() and then calls
 * initializeComponent(). It also offers the shared helpers (messages, progress dialog, user and
 * web request access, fragment stacking in a container) and logs the user out on HTTP 401.
 */
public abstract class AppBaseActivity extends FragmentActivity implements View.OnClickListener,
        WebServiceResponseListener {

    /** Result code of a screen started for a result that finished its job. */
    public static final int START_FOR_RESULT = 1001;

    private ProgressDialog progressDialog;
    private Validate validate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        initializeComponent();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak this activity's window.
        dismissProgressBar();
        super.onDestroy();
    }

    public abstract int getLayoutResourceId();

    /**
     * Finds the views and sets up the screen; called once the layout is set.
     */
    public void initializeComponent() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Container view id that changeFragment puts the fragment into. 0 (no container) unless
     * overridden.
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
     * Asks the fragment on top of the container first; Back goes on only when it did not consume
     * the press.
     */
    @Override
    public void onBackPressed() {
        int containerId = getFragmentContainerResourceId(null);
        if (containerId != 0) {
            BaseFragment fragment = getLatestFragment(containerId);
            if (fragment != null && fragment.handleOnBackPress()) {
                return;
            }
        }
        super.onBackPressed();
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

    public FragmentManager getFm() {
        return getSupportFragmentManager();
    }

    public FragmentTransaction getNewFragmentTransaction() {
        return getFm().beginTransaction();
    }

    /**
     * @return the fragment on top of the container, or null when it holds none (or not a
     * BaseFragment)
     */
    public BaseFragment getLatestFragment(int containerId) {
        Fragment fragment = getFm().findFragmentById(containerId);
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /**
     * Shows a fragment in the container given by getFragmentContainerResourceId(fragment).
     *
     * @param isAddToBackStack true to put the change on the back stack, so Back undoes it
     * @param clearBackStack   true to pop the whole back stack first
     * @param animationType    not used (callers pass 0)
     * @param isReplace        true replaces the fragment in the container; false adds on top of
     *                         it, hiding the one below until the change is undone
     */
    public void changeFragment(BaseFragment fragment, boolean isAddToBackStack, boolean clearBackStack,
                               int animationType, boolean isReplace) {
        FragmentManager fm = getFm();
        if (clearBackStack && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        int containerId = getFragmentContainerResourceId(fragment);
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = fm.beginTransaction();
        if (isReplace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            Fragment current = fm.findFragmentById(containerId);
            if (current != null && isAddToBackStack) {
                transaction.hide(current);
            }
            transaction.add(containerId, fragment, tag);
        }
        if (isAddToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Web replies can open screens after the activity saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called after a dashboard put its first fragment in place. Does nothing by default.
     */
    public void onCreateViewFragment(BaseFragment fragment) {
    }

    public void showErrorMsg(String msg) {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showCustomToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void displayProgressBar(boolean isCancelable) {
        displayProgressBar(isCancelable, "Please wait...");
    }

    /**
     * Shows the shared progress dialog, replacing one already showing.
     */
    public void displayProgressBar(boolean isCancelable, String message) {
        dismissProgressBar();
        if (isFinishing()) return;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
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
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Vertical list whose RecyclerView, set to wrap_content inside a scrolling parent, measures
     * all its rows.
     */
    public LinearLayoutManager getFullHeightLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Loads an image into imageView.
     *
     * @param context     not needed by the loader; kept for the callers
     * @param progressBar shown while loading, may be null
     * @param url         web address or local file path; null or empty shows fallback
     * @param placeholder shown while loading (0: none)
     * @param error       shown when loading fails (0: none)
     * @param fallback    shown when there is no url
     * @param size        longest side in pixels the image is scaled down to (0: original size)
     */
    public void loadImage(Context context, ImageView imageView, ProgressBar progressBar, String url,
                          int placeholder, int error, int fallback, int size) {
        loadImageInto(imageView, progressBar, url, placeholder, error, fallback, size);
    }

    /**
     * Picasso load shared by the activity, fragment and adapter bases (see loadImage).
     */
    static void loadImageInto(ImageView imageView, final ProgressBar progressBar, String url,
                              int placeholder, int error, int fallback, int size) {
        if (imageView == null) return;
        if (url == null || url.trim().length() == 0) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            imageView.setImageResource(fallback);
            return;
        }
        // Picasso reads plain paths only as files; anything else is taken as a uri.
        RequestCreator request = url.startsWith("/")
                ? Picasso.get().load(new File(url))
                : Picasso.get().load(url);
        if (placeholder != 0) request.placeholder(placeholder);
        if (error != 0) request.error(error);
        if (size > 0) request.resize(size, size).centerInside().onlyScaleDown();
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        });
    }

    public boolean isPlayServiceUpdated() {
        return MyApplication.getInstance().isPlayServiceUpdated();
    }

    /**
     * When the Play services problem can be fixed by the user, shows Google's dialog for it
     * (request code AppBaseApplication.PLAY_SERVICES_RESOLUTION_REQUEST) and returns true.
     */
    public boolean isPlayServiceErrorUserResolvable() {
        return MyApplication.getInstance().isPlayServiceErrorUserResolvable(this);
    }

    public Validate getValidate() {
        if (validate == null) {
            validate = new Validate();
        }
        return validate;
    }

    /**
     * Asks for confirmation, then logs the user out on this device: clears the stored user, stops
     * the location service and opens login in a new task.
     */
    public static void ShowLogoutAlertDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication application = MyApplication.getInstance();
                        application.getUserPrefs().clearLoggedInUser();
                        application.stopLocationService();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Input checks for forms.
     */
    public static class Validate {

        /**
         * @return true when the field holds an e-mail address (surrounding spaces ignored)
         */
        public boolean validEmailPattern(EditText editText) {
            String text = editText.getText() == null ? "" : editText.getText().toString().trim();
            return Patterns.EMAIL_ADDRESS.matcher(text).matches();
        }
    }
}
