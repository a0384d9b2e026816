/*
 * Fetches a patient's progress data for one phase as HTML and shows it in a WebView.
 * initializeComponent sets up the WebView, reads "patientid" and "phase" from the intent extras,
 * and sends the request. onWebRequestResponse routes request 126 to handelprogessdata, which hides
 * the loader and renders the raw response string. A tap on back closes the screen.
 */
package com.app.ui.dashboard.liaison.episcode;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.obvavo.retrofitwrapper.WebRequest;

public class WebViewProgessDataActivity extends AppBaseActivity {
    WebView wv_terms_conditions;
    LinearLayout ll_back;
    ProgressBar progress_bar;
    String url = "";
    /**
     * Both values stay empty when the intent has no extras, and become null if the extras lack the
     * key.
     */
    String patientid = "";
    String phase = "";

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        wv_terms_conditions = findViewById(R.id.webView);
        ll_back.setOnClickListener(this);
        // JavaScript is enabled so scripts in the returned page can run, and the transparent
        // background lets the layout show behind the page.
        wv_terms_conditions.getSettings().setJavaScriptEnabled(true);
        wv_terms_conditions.setBackgroundColor(Color.TRANSPARENT);
        // The wide viewport and overview mode together scale the page to fit the screen width.
        wv_terms_conditions.getSettings().setUseWideViewPort(true);
        wv_terms_conditions.getSettings().setLoadWithOverviewMode(true);
        wv_terms_conditions.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            patientid = extras.getString("patientid");
            phase = extras.getString("phase");
        }
        callProgessData(phase, patientid);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_progress_webview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void callProgessData(String phase, String patientid) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getProgressData(phase,
                    patientid, WebViewProgessDataActivity.this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The dialog spinner is dismissed first, so it also goes away on a 401.
        dismissProgressBar();
        // 401: unauthorized
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        // 126: progress data request
        if (webRequest.getWebRequestId() == 126) {
            handelprogessdata(webRequest);
        }
    }

    private void handelprogessdata(WebRequest webRequest) {
        String response = webRequest.getResponseString();
        printLog("Data", response);
        // An empty reply leaves the in-layout progress bar showing and the WebView blank.
        if (isValidString(response)) {
            progress_bar.setVisibility(View.GONE);
            // With a null base URL, the page loads as about:blank, so relative links and resources
            // in the HTML have no host to resolve against.
            wv_terms_conditions.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);

        }
    }


}
