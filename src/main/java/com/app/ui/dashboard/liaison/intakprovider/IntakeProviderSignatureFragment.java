/*
 * Loads a provider intake page into a WebView and picks the address from the type and id passed to
 * setType. A type of "View", in any case, opens the intake PDF for that id through an online
 * document viewer. Any other type opens the intake form page. setType has to run before
 * initializeComponent, because the URL is built and loaded only once, inside setupWebViewsettings,
 * during initialization. Back presses step back through the WebView's own history first and reach
 * the base fragment only when there is none.
 */
package com.app.ui.dashboard.liaison.intakprovider;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.R;
import com.app.appbase.AppBaseFragment;

public class IntakeProviderSignatureFragment extends AppBaseFragment {
    WebView wv_terms_conditions;
    String type = "", id = "";
    ProgressBar progress_bar;

    public void setType(String type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        progress_bar = getView().findViewById(R.id.progress_bar);
        wv_terms_conditions = getView().findViewById(R.id.webView);
        setupWebViewsettings();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_intake_signature_webview;
    }

    private void setupWebViewsettings() {
        wv_terms_conditions.getSettings().setJavaScriptEnabled(true);
        wv_terms_conditions.getSettings().setSupportMultipleWindows(false);
        wv_terms_conditions.getSettings().setUseWideViewPort(true);
        wv_terms_conditions.getSettings().setLoadWithOverviewMode(true);
        wv_terms_conditions.getSettings().setDisplayZoomControls(true);
        wv_terms_conditions.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_terms_conditions.getSettings().setDomStorageEnabled(true);

        wv_terms_conditions.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("urlnew=>", url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is only ever hidden here, so it goes away after the first page finishes
                // and stays hidden for later navigations.
                progress_bar.setVisibility(View.GONE);
                printLog("url", url);
            }
        });
        String url;
        if (type.equalsIgnoreCase("View"))
            url = "https://docs.google.com/viewer?url=" + String.format("https://www.intake-portal.example/provider-intake-pdf/%s", id);
        else {
            // an id of "0" stands for the logged-in user
            if (id.equalsIgnoreCase("0"))
                id = "" + getUserModel().getUserid();
            url = String.format("https://www.intake-portal.example/provider-intake/%s", id);
        }

        Log.e("Url", "" + url);

        wv_terms_conditions.loadUrl(url);
    }

    @Override
    public boolean handleOnBackPress() {
        if (wv_terms_conditions.canGoBack()) {
            wv_terms_conditions.goBack();
            return true;
        }
        return super.handleOnBackPress();
    }

}
