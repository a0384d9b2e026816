/*
 * Loads the patient intake page into a WebView. Callers pass the mode and intake id through
 * setType, and may pass a patient id through setPatientId, before the fragment is shown.
 * initializeComponent then configures the WebView and chooses the page once. In "View" mode the
 * intake PDF address is wrapped in a document viewer address so the PDF shows as a page. Otherwise
 * the intake form opens, and an id of "0" is first replaced. The progress bar is hidden when a
 * page finishes loading.
 */
package com.app.ui.dashboard.patient.myprofile.intakeview;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.R;
import com.app.appbase.AppBaseFragment;

public class IntakeSignatureFragment extends AppBaseFragment  {

    WebView wv_terms_conditions;
    ProgressBar progress_bar;
    String type = "";
    String id = "";
    /**
     * Fallback id for Start mode, checked before the logged-in user's id.
     */
    String patientid = "";

    public void setPatientId(String id){
        patientid = id;
    }

    public void setType(String type,String id){
        this.type = type;
        this.id = id;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_intake_signature_webview;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        progress_bar = (ProgressBar) getView().findViewById(R.id.progress_bar);
        wv_terms_conditions = (WebView) getView().findViewById(R.id.webView);
        setupWebViewsettings();
    }



    private void setupWebViewsettings() {
        wv_terms_conditions.getSettings().setJavaScriptEnabled(true);
        wv_terms_conditions.getSettings().setSupportMultipleWindows(false);
        // A wide viewport with overview mode fits the page width to the screen.
        wv_terms_conditions.getSettings().setUseWideViewPort(true);
        wv_terms_conditions.getSettings().setLoadWithOverviewMode(true);
        wv_terms_conditions.getSettings().setDisplayZoomControls(true);
        wv_terms_conditions.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_terms_conditions.getSettings().setDomStorageEnabled(true);
        wv_terms_conditions.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Nothing in this class shows the bar again, so it stays hidden during later
                // navigation inside the page.
                progress_bar.setVisibility(View.GONE);
                printLog("url", url);
            }
        });
        String mUrl = "";




        // The mode match ignores case. Any value other than "View", including the empty default,
        // opens the form.
        if(type.equalsIgnoreCase("View")){
            String url = String.format("https://www.intake-portal.example/patient-intake-pdf/%s", id);
            mUrl = "https://docs.google.com/viewer?url=" + url;
        }else{
            // An id of "0" is replaced by the patient id from setPatientId if one was set,
            // otherwise by the logged-in user id. For example, id "0" with patientid "57" loads
            // the form for 57.
            if(id.equalsIgnoreCase("0")){
               if(!TextUtils.isEmpty(patientid)){
                   id = patientid;
               }else{
                   id = getUserModel().getUserid() + "";
               }
            }
             // The chosen id is also written back into the id field.
             mUrl = String.format("https://www.intake-portal.example/patient-intake/%s", id);
        }


        Log.e("Url", "" + mUrl);
        wv_terms_conditions.loadUrl(mUrl);
    }


}
