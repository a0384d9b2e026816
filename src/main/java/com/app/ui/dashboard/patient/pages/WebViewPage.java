/*
 * Sets up a WebView from this fragment's layout with JavaScript enabled, a transparent background
 * and software rendering. Nothing in this class loads a page into it.
 */
package com.app.ui.dashboard.patient.pages;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.R;
import com.app.appbase.AppBaseFragment;

public class WebViewPage extends AppBaseFragment {
    WebView wv_terms_conditions;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView() must already return the fragment's view here, otherwise this lookup throws.
        wv_terms_conditions=getView().findViewById(R.id.wv_terms_conditions);
        wv_terms_conditions.getSettings().setJavaScriptEnabled(true);
        wv_terms_conditions.setBackgroundColor(Color.TRANSPARENT);
        wv_terms_conditions.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_webview;
    }
}
