package com.app.ui.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.R;
import com.app.appbase.AppBaseActivity;

/**
 * Shows the "url" extra in a WebView: attachments, documents and library pictures. A WebView
 * can't render pdf or office files, so those open in the online document viewer, as the intake
 * screens do.
 */
public class WebviewActivity extends AppBaseActivity {

    private static final String DOCUMENT_VIEWER = "https://docs.google.com/viewer?url=";

    LinearLayout ll_back;
    WebView webView;
    ProgressBar progress_bar;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        webView = (WebView) findViewById(R.id.webView);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        ll_back.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress_bar.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (isValidString(url)) {
            webView.loadUrl(isDocument(url) ? DOCUMENT_VIEWER + Uri.encode(url) : url);
        } else {
            progress_bar.setVisibility(View.GONE);
        }
    }

    /**
     * @return true when the url's path ends in .pdf, .doc, .docx, .xls or .xlsx (any case)
     */
    private boolean isDocument(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        return path.endsWith(".pdf") || path.endsWith(".doc") || path.endsWith(".docx")
                || path.endsWith(".xls") || path.endsWith(".xlsx");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            onBackPressed();
        }
    }
}
