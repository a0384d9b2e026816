/*
 * Displays HTML passed in the "DATA" extra in a WebView with JavaScript enabled.
 * initializeComponent sets up the toolbar fragment, configures the WebView and the layout
 * animation, parses the extra with Gson, and then calls setupData, which reads the model parsed
 * just before it. A tap on the back icon goes through onBackPressed.
 */
package com.app.ui.PageContent;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.PageContentModel;
import com.app.ui.toolbarmenu.ToolbarFragment;
import com.google.gson.Gson;

/**
 * Shows a page's HTML content in a transparent WebView. The page comes as PageContentModel JSON
 * ({"content": "<html>"}) under the "DATA" extra.
 */
public class PageContentActivity extends AppBaseActivity {
    WebView wv_terms_conditions;
    ToolbarFragment toolbarFragment;
    PageContentModel pageContentModel;

    /**
     * This assumes the intent carries extras. The returned string is the whole page JSON, not an
     * id.
     */
    private String getPageType() {
        Bundle extras = getIntent().getExtras();
        String id = extras.getString("DATA");
        return id;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(
                com.R.id.fragment_toolbar);
        // Only a fragment found in the toolbar container is set up; if none is there,
        // toolbarFragment stays null.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        wv_terms_conditions = (WebView) findViewById(com.R.id.wv_terms_conditions);
        wv_terms_conditions.getSettings().setJavaScriptEnabled(true);
        wv_terms_conditions.setBackgroundColor(Color.TRANSPARENT);
        wv_terms_conditions.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LayoutAnimationController controller = AnimationUtils
                .loadLayoutAnimation(this,
                        com.R.anim.falldown_enter_layout_anim);

        ((ViewGroup) findViewById(com.R.id.ll_data_lay))
                .setLayoutAnimation(controller);
        // Must run before setupData, which reads pageContentModel's content.
        pageContentModel = new Gson().fromJson(getPageType(), PageContentModel.class);
        setupData();
    }


    private void setupData() {
        // Empty base and history URLs are passed; the content goes through generateFormattedData
        // first.
        wv_terms_conditions.loadDataWithBaseURL("", generateFormattedData(pageContentModel.getContent()),
                "text/html", "UTF-8", "");
    }

    /**
     * Content that fails isValidString is replaced by an empty string, so the WebView loads a
     * blank page instead of that value.
     */
    private String generateFormattedData(String content) {
        if (isValidString(content))
            return content;
        return "";
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_page_content;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the back icon is handled; clicks on any other view do nothing.
        if (viewId == com.R.id.iv_back) {
            onBackPressed();
        }
    }


}
