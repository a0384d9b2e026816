/*
 * Shows the page whose address comes from the "url" intent extra in a WebView with JavaScript
 * enabled, a transparent background and software rendering.
 */
package com.app.ui.dashboard.pta.tracking;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.R;
import com.app.appbase.AppBaseActivity;

public class TrackingWebView extends AppBaseActivity {


    WebView webView;
    String url = "";

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Without extras nothing is loaded and the WebView stays empty.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
            webView.loadUrl(url);


        }

    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_tracking_webview;
    }
}
