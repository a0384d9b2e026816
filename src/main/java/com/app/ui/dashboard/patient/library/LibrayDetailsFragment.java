/*
 * Shows one library entry fetched by id. The caller passes the id through setData(String), and
 * initializeComponent then binds the views, attaches two horizontal lists for images and documents
 * whose taps open WebviewActivity, and sends the details request. onWebRequestResponse sends a
 * successful request 101 to handellibrarylistdetails. That method stores the parsed data and calls
 * setData(), which fills the YouTube WebView, the VideoView with its play and fullscreen buttons,
 * the HTML description, and both lists. images_list and doccument_list are the same objects the
 * adapters hold, so appending to them and calling updateData refreshes the rows.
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
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.LibararyDetailsResponseModelnew;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.patient.library.adapter.LibraryDocumentAdapter;
import com.app.ui.dashboard.patient.library.adapter.LibraryImagesAdapter;
import com.app.ui.webview.WebviewActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class LibrayDetailsFragment extends AppBaseFragment {

    RecyclerView recycler_view_document,recycler_view;
    TextView tv_no_data, webViewdescription;
    ProgressBar progressBar;
    VideoView videoView;
    ImageView img_zoom, img_play;
    /**
     * Same list instance given to LibraryImagesAdapter; the click handler reads it by row
     * position, so it must stay in step with the adapter's rows.
     */
    ArrayList<String> images_list = new ArrayList<>();
    LibraryImagesAdapter imagesAdapter;
    WebView webviewyoutube;
    RelativeLayout rl_images;
    /**
     * Empty by default, and getLibrayDetails only rejects null, so an empty id is still sent in
     * the request.
     */
    String id_library = "";
    LinearLayout ll_images,ll_document;
    /**
     * Parsed response data, set by handellibrarylistdetails and read by setData().
     */
    LibararyDetailsResponseModelnew.DataBean library_details;
    LibraryDocumentAdapter libraryDocumentAdapter;


    /**
     * Shared with LibraryDocumentAdapter in the same way as images_list; document taps read
     * getUrl() from it by position.
     */
    ArrayList<LibararyDetailsResponseModelnew.DataBean.DocsBean> doccument_list = new ArrayList<>();
    /**
     * Must be called before initializeComponent runs, because that is where the request is sent
     * with the current id.
     */
    public void setData(String id) {
        this.id_library = id;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_libray_details;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);
        webViewdescription = (TextView) getView().findViewById(R.id.webViewdescription);

        webviewyoutube = (WebView) getView().findViewById(R.id.webviewyoutube);

        rl_images = (RelativeLayout) getView().findViewById(R.id.rl_images);
        videoView = (VideoView) getView().findViewById(R.id.videoView);
        img_play = (ImageView) getView().findViewById(R.id.img_play);
        img_zoom = (ImageView) getView().findViewById(R.id.img_zoom);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        ll_images = (LinearLayout) getView().findViewById(R.id.ll_images);
        ll_document = (LinearLayout) getView().findViewById(R.id.ll_document);
        recycler_view_document = (RecyclerView) getView().findViewById(R.id.recycler_view_document);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);

        // Both vertical managers set here are replaced further down by horizontal ones; the last
        // setLayoutManager call is the one that takes effect.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        recycler_view_document.setLayoutManager(new LinearLayoutManager(getActivity()));

        imagesAdapter = new LibraryImagesAdapter(getActivity(), images_list);
        recycler_view.setAdapter(imagesAdapter);

        libraryDocumentAdapter = new LibraryDocumentAdapter(getActivity(), doccument_list);
        recycler_view_document.setAdapter(libraryDocumentAdapter);

        // JavaScript and DOM storage are on so the embedded YouTube iframe loaded in setData() can
        // run its player.
        webviewyoutube.getSettings().setJavaScriptEnabled(true);

        webviewyoutube.getSettings().setDomStorageEnabled(true);
        webviewyoutube.getSettings().setUseWideViewPort(true);
        webviewyoutube.getSettings().setLoadsImagesAutomatically(true);

        // Replaces the earlier vertical manager, so images scroll sideways in one row.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Tapping an image opens its URL in WebviewActivity under the "url" extra.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                Bundle bundle = new Bundle();
                bundle.putString("url", images_list.get(position));
                goToWebActivity(bundle);
            }
        });

        recycler_view_document.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Tapping a document opens that document's getUrl() in WebviewActivity under the same
        // "url" extra.
        ItemClickSupport.addTo(recycler_view_document).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                Bundle bundle = new Bundle();
                bundle.putString("url", doccument_list.get(position).getUrl());
                goToWebActivity(bundle);
            }
        });

        // Sent last, after both adapters are attached, so the response handler can fill their
        // shared lists.
        getLibrayDetails();
}

    private void getLibrayDetails() {
        // When the helper, the user or the id is missing, nothing is sent and no progress bar is
        // shown; otherwise onWebRequestResponse dismisses the progress bar later.
        if (getWebRequestHelper() != null && getUserModel() != null && id_library != null) {
            displayProgressBar(false);
            // Concatenating with "" turns the user id into the String the request method takes.
            String userId = "" + getUserModel().getUserid();
            getWebRequestHelper().getLibrayDetails(userId, id_library, this);
        }
    }
    /**
     * A null bundle starts WebviewActivity with no extras.
     */
    private void goToWebActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), WebviewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed first, so it also goes away on errors and on 401
        // responses.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 stops here after the base class has handled it; no error text is shown.
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return;
        }
        if (webRequest.checkSuccess()) {
            // Only request id 101 is handled; other successful responses are ignored.
            if (webRequest.getWebRequestId() == 101) {
                handellibrarylistdetails(webRequest);
            }
        } else {
            String message = webRequest.getErrorMessageFromResponse();
            // The server message is shown only when isValidString accepts it.
            if (isValidString(message))
                showErrorMsg(message);
        }
    }

    private void handellibrarylistdetails(WebRequest webRequest) {
        LibararyDetailsResponseModelnew responseModel = webRequest.getResponsePojo(LibararyDetailsResponseModelnew.class);
        // When the model reports an error or has no data, nothing is displayed; the isFinishing
        // check returns in both cases.
        if (responseModel.isError() || responseModel.getData() == null) {
            if (isFinishing()) {
                return;
            }
        } else {
            library_details = responseModel.getData();
            setData();
        }
    }

    /**
     * No-argument overload, distinct from setData(String); it renders library_details into the
     * views.
     */
    private void setData() {
        if (library_details != null) {


            // The WebView is filled only when a non-empty YouTube link is present; otherwise it is
            // hidden.
            if (library_details.getDetails().getYoutube() != null && !TextUtils.isEmpty(library_details.getDetails().getYoutube())) {


                String video= library_details.getDetails().getYoutube();


                String vidString ="<html><body><object width=\"100%\" height=\"100%\"><param name=\"movie\" value=\"" +video+ "\"&autoplay=0\"></param><embed src=\"" +video+ "\"&autoplay=0\" type=\"application/x-shockwave-flash\" width=\"100%\" height=\"100%\"></embed></object></body></html>";

                // The link goes straight into an iframe src that is full width and 315 px high, so
                // it must already be an embeddable player URL.
                String html = "<html><body><iframe width=\"100%\" height=\"315\" src=\"" + video + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
                webviewyoutube.getSettings().setJavaScriptEnabled(true);

                webviewyoutube.loadData(html, "text/html", "utf-8");
                // A plain WebViewClient keeps navigation inside this WebView instead of handing
                // links to an external browser.
                webviewyoutube.setWebViewClient(new WebViewClient());

            } else {
                webviewyoutube.setVisibility(View.GONE);
            }
            // Declared final so the zoom click listener below can capture it.
            final String videoUrl = library_details.getDetails().getVideo();
            if (videoUrl != null && !videoUrl.isEmpty()) {

                rl_images.setVisibility(View.VISIBLE);

                Log.e("ContentValues", "setData: " + videoUrl);
                // The controller is anchored to the VideoView so its playback bar appears over the
                // video.
                MediaController mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(videoView);
                Uri uri = Uri.parse(videoUrl);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(uri);
                videoView.requestFocus();
                // When the video is prepared, the spinner is hidden and the play button is shown;
                // start followed by pause leaves the player prepared but paused until img_play is
                // tapped.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        progressBar.setVisibility(View.GONE);
                        img_play.setVisibility(View.VISIBLE);
                        videoView.start();
                        videoView.pause();
                    }
                });

                // The play button comes back at the end so the user can replay the video.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        img_play.setVisibility(View.VISIBLE);
                    }
                });

                // Hides the spinner on failure; returning false leaves the error to VideoView's
                // default handling.
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });

            } else {
                rl_images.setVisibility(View.GONE);
            }
            // These listeners are set even when there is no video; the zoom handler checks the URL
            // itself.
            img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.start();
                    img_play.setVisibility(View.GONE);

                }
            });


            img_zoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Fullscreen playback in VideoPlayActvity opens only when a video URL exists,
                    // and the URL is passed as "videourl".
                    if (!TextUtils.isEmpty(videoUrl)) {
                        Intent i = new Intent(getContext(), VideoPlayActvity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("videourl", videoUrl);
                        i.putExtras(bundle);
                        getActivity().startActivity(i);
                    }
                }
            });
        }

        // The description is rendered from HTML into a plain TextView with Html.fromHtml; an empty
        // or null description leaves the view unchanged.
        final String details = library_details.getDetails().getDescription();
        if (details != null && !TextUtils.isEmpty(details)) {

            Log.e("details ", details);

            webViewdescription.setText(Html.fromHtml(details));
        }

        // Appends to the shared list, so a second response adds the entries again instead of
        // replacing them.
        if (library_details.getImages() != null && library_details.getImages().size() > 0) {
            images_list.addAll(library_details.getImages());
            imagesAdapter.updateData(images_list);
        }
        // Visibility depends on the whole list, not just this response; for example, zero images
        // hides the section.
        if (images_list != null && images_list.size() > 0) {
            ll_images.setVisibility(View.VISIBLE);
        }else{
            ll_images.setVisibility(View.GONE);
        }
        // Documents follow the same append-then-update pattern as images.
        if (library_details.getDocs() != null && library_details.getDocs().size() > 0) {
            doccument_list.addAll(library_details.getDocs());
            libraryDocumentAdapter.updateData(doccument_list);
        }
        if (doccument_list != null && doccument_list.size() > 0) {
            ll_document.setVisibility(View.VISIBLE);
        }else{
            ll_document.setVisibility(View.GONE);
        }
    }
}
