/*
 * Shows one library item for a patient: its YouTube link, an inline video, an HTML description,
 * images and documents. initializeComponent binds the views and adapters, reads the "id" and
 * "patientid" extras, and then requests the details. The helper calls back onWebRequestResponse,
 * where request id 101 or 105 stores the data and setData fills each section, hiding those with
 * nothing to show. images_list and doccument_list are the same lists the adapters hold, so setData
 * appends to them and then tells the adapters to update. Tapping an image or document opens its
 * URL in WebviewActivity.
 */
package com.app.ui.dashboard.patient.library;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webresponsemodel.LibararyDetailsResponseModelnew;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.patient.library.adapter.LibraryDocumentAdapter;
import com.app.ui.dashboard.patient.library.adapter.LibraryImagesAdapter;
import com.app.ui.webview.WebviewActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class LibrayDetailsActivity extends AppBaseActivity {

    WebView webviewyoutube;
    TextView webViewdescription, tv_no_data;
    /**
     * Both start empty, and Bundle.getString replaces them with null when the extras lack these
     * keys.
     */
    String id_library = "", patientid = "";
    RelativeLayout rl_images;
    ImageView img_play, img_zoom;
    ProgressBar progressBar;
    VideoView videoView;
    RecyclerView recycler_view, recycler_view_document;
    ArrayList<String> images_list = new ArrayList<>();
    ArrayList<LibararyDetailsResponseModelnew.DataBean.DocsBean> doccument_list = new ArrayList<>();
    LibraryImagesAdapter imagesAdapter;
    LibraryDocumentAdapter libraryDocumentAdapter;
    LinearLayout ll_images, ll_document, ll_top, ll_back;
    /**
     * This is set from a successful details response, and setData reads it from here.
     */
    LibararyDetailsResponseModelnew.DataBean library_details;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_libray_details;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        webViewdescription = (TextView) findViewById(R.id.webViewdescription);
        webviewyoutube = (WebView) findViewById(R.id.webviewyoutube);
        rl_images = (RelativeLayout) findViewById(R.id.rl_images);
        videoView = (VideoView) findViewById(R.id.videoView);
        img_play = (ImageView) findViewById(R.id.img_play);
        img_zoom = (ImageView) findViewById(R.id.img_zoom);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);
        ll_document = (LinearLayout) findViewById(R.id.ll_document);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);


        updateViewVisibitity(ll_top, View.VISIBLE);


        ll_back.setOnClickListener(this);

        recycler_view_document = (RecyclerView) findViewById(R.id.recycler_view_document);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // These vertical managers are replaced by horizontal ones further down, so both lists end
        // up scrolling sideways.
        recycler_view.setLayoutManager(new LinearLayoutManager(LibrayDetailsActivity.this));
        recycler_view_document.setLayoutManager(new LinearLayoutManager(LibrayDetailsActivity.this));

        imagesAdapter = new LibraryImagesAdapter(this, images_list);
        recycler_view.setAdapter(imagesAdapter);

        libraryDocumentAdapter = new LibraryDocumentAdapter(this, doccument_list);
        recycler_view_document.setAdapter(libraryDocumentAdapter);

        // WebView settings are applied once here, and setData turns JavaScript on again just
        // before it loads the player page.
        webviewyoutube.getSettings().setJavaScriptEnabled(true);
        webviewyoutube.getSettings().setDomStorageEnabled(true);
        webviewyoutube.getSettings().setUseWideViewPort(true);
        webviewyoutube.getSettings().setLoadsImagesAutomatically(true);


        recycler_view.setLayoutManager(new LinearLayoutManager(LibrayDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // The tapped image's URL is passed under the "url" key to WebviewActivity.
                Bundle b = new Bundle();
                b.putString("url", images_list.get(position));
                goToWebActivity(b);
            }
        });


        recycler_view_document.setLayoutManager(new LinearLayoutManager(LibrayDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        ItemClickSupport.addTo(recycler_view_document).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                Bundle b = new Bundle();
                // Documents open the same way, using the URL of the tapped entry.
                b.putString("url", doccument_list.get(position).getUrl());
                goToWebActivity(b);
            }
        });

        // Extras must be read before getLibrayDetails, because the request is built from them.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            id_library = extras.getString("id");
            patientid = extras.getString("patientid");
        }

        getLibrayDetails();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_back:
                onBackPressed();
                break;

        }

    }

    /**
     * @function getLibrayDetails
     * @discription requests the details of the selected library item
     */

    private void getLibrayDetails() {

        // A missing "id" extra leaves id_library null, so no request is made; patientid is passed
        // as it is, null included.
        if (getWebRequestHelper() != null && getUserModel() != null && id_library != null) {
            displayProgressBar(false);
            getWebRequestHelper().getLibrayDetails(patientid, id_library, this);
        }
    }

    /*
 *
 *
 *
 * this function is used to go in web view activity
 * */
    private void goToWebActivity(Bundle extras) {

        Intent intent = new Intent(LibrayDetailsActivity.this, WebviewActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent, null);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        } else if (webRequest.checkSuccess()) {

            // Both request ids lead to the same handler and parse the same response model.
            switch (webRequest.getWebRequestId()) {
                case 101:

                    handellibrarylistdetails(webRequest);

                    break;

                case 105:

                    handellibrarylistdetails(webRequest);

                    break;


            }
        } else {
            // Unlike the list screens, a failed request here only shows the error message, and the
            // sections keep their layout state.
            String errorMessage = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMessage)) {
                showErrorMsg(errorMessage);
            }
        }

    }

    private void handellibrarylistdetails(WebRequest webRequest) {

        LibararyDetailsResponseModelnew responseModel = webRequest.getResponsePojo(LibararyDetailsResponseModelnew.class);
        // An error flag or missing data returns without a message, leaving every section as
        // inflated.
        if (responseModel.isError() || responseModel.getData() == null) {
            if (isFinishing()) {
                return;
            }

            return;
        }

        // The details are stored before setData runs, because setData reads this field rather than
        // taking a parameter.
        library_details = responseModel.getData();

        setData();


    }

    private void setData() {

        // The YouTube section loads only for a non-empty link whose scheme isWebUrl accepts, such
        // as one starting with https. Any other value, like one with no scheme, hides the WebView.
        if (library_details != null) {

            // For youtube
            if (library_details.getDetails().getYoutube() != null && !TextUtils.isEmpty(library_details.getDetails().getYoutube())
                    && isWebUrl(library_details.getDetails().getYoutube())) {

                // The link is HTML-escaped before it goes inside the src attribute, so a quote in
                // it becomes &quot; and cannot end the attribute early.
                String sourceURL = TextUtils.htmlEncode(library_details.getDetails().getYoutube());

                String code2 = "<html><body>" +
                        "<object width=\"100%\" height=\"100%\">" +
                        "<param name=\"movie\" value=\"" + sourceURL + "\"&autoplay=0\"></param>" +
                        "<embed src=\"" + sourceURL + "\"&autoplay=0\" " +
                        "type=\"application/x-shockwave-flash\" width=\"100%\" height=\"100%\"></embed>" +
                        "</object></body></html>";

                // The page embeds the encoded link in an iframe that fills the width and stands
                // 315 pixels high.
                String code = "<html><body><iframe width=\"100%\" height=\"315\" src=\"" + sourceURL +
                        "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
                webviewyoutube.getSettings().setJavaScriptEnabled(true);

                // loadData takes the page as a string with its MIME type and encoding, so no file
                // or server is involved.
                webviewyoutube.loadData(code, "text/html", "utf-8");
                // A plain WebViewClient keeps link loads inside this WebView instead of handing
                // them to another app.
                webviewyoutube.setWebViewClient(new WebViewClient());

            } else {
                webviewyoutube.setVisibility(View.GONE);
            }

            // For video
            String surl = library_details.getDetails().getVideo();

            // With no video URL, the whole inline player area is hidden.
            if (surl != null && !surl.isEmpty()) {

                rl_images.setVisibility(View.VISIBLE);
                Log.e("ContentValues", "setData: " + surl);

                // The media controller is anchored to the VideoView so that its playback controls
                // appear over the video.
                MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(videoView);
                Uri video = Uri.parse(surl);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(video);
                videoView.requestFocus();


                // Show the first frame paused until the user taps play
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Preparation ends the loading state: the spinner goes away and the play
                        // icon appears over the paused frame.
                        progressBar.setVisibility(View.GONE);
                        img_play.setVisibility(View.VISIBLE);
                        videoView.start();
                        videoView.pause();
                    }
                });

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // The play icon returns when playback ends, so the user can start the
                        // video again.
                        img_play.setVisibility(View.VISIBLE);
                    }
                });

                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false reports the error as not handled, so VideoView's own
                        // error handling still runs after the spinner is hidden.
                        return false;
                    }
                });
            } else {
                rl_images.setVisibility(View.GONE);
            }

            img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the icon resumes from the paused frame and hides the icon until
                    // playback completes.
                    videoView.start();
                    img_play.setVisibility(View.GONE);
                }
            });

            img_zoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full-screen player gets the same URL under "videourl", and an empty or
                    // null URL makes the tap do nothing.
                    if (!TextUtils.isEmpty(surl)) {
                        Intent intent = new Intent(LibrayDetailsActivity.this, VideoPlayActvity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("videourl", surl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }

        // For description

        String details = library_details.getDetails().getDescription();
        // Html.fromHtml turns the description's tags into styled text; an empty description leaves
        // the TextView as the layout set it.
        if (details != null && !TextUtils.isEmpty(details)) {

            Log.e("details ", details);

            webViewdescription.setText(Html.fromHtml(details));

        }

        // For images

        if (library_details.getImages() != null && library_details.getImages().size() > 0) {

            // New images are appended to the list the adapter already holds, and then the adapter
            // is told to update.
            images_list.addAll(library_details.getImages());
            imagesAdapter.updateData(images_list);

        }

        // Visibility follows the list contents, so the images section is hidden when there are
        // none.
        if (images_list != null && images_list.size() > 0) {

            ll_images.setVisibility(View.VISIBLE);

        } else {

            ll_images.setVisibility(View.GONE);

        }

        // For document

        if (library_details.getDocs() != null && library_details.getDocs().size() > 0) {

            // Documents follow the same append-then-update pattern as images.
            doccument_list.addAll(library_details.getDocs());
            libraryDocumentAdapter.updateData(doccument_list);

        }

        // The document section shows only when at least one document is present.
        if (doccument_list != null && doccument_list.size() > 0) {

            ll_document.setVisibility(View.VISIBLE);

        } else {
            ll_document.setVisibility(View.GONE);

        }


    }

    private boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
