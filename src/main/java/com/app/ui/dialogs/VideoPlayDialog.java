/*
 * Plays a provider's video message from a URL in a centered dialog, with a progress bar hidden
 * once playback is ready or fails. setData supplies the record before initializeComponent binds
 * the views and calls setupVideo. setupVideo sets the title and starts asynchronous preparation of
 * the stream. Once the stream is prepared, playback starts on its own, and media controls are
 * attached only after the player reports the video size. The close control does not dismiss the
 * dialog; it forwards the tap to the listener.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.PatientCurentVideo;
import com.base.BaseFragment;

public class VideoPlayDialog extends AppBaseDialogFragment {


    PatientCurentVideo.DataBean dataBean;
    ImageView img_close;

    TextView tv_title;
    VideoView video_view;

    ProgressBar progressBar;


    public void setData(PatientCurentVideo.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    onDialogClick onDialogClick;


    public void setOnDialogClick(VideoPlayDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }


    public static VideoPlayDialog getInstance(Bundle bundle) {
        VideoPlayDialog suggestPatientDetailsDialog = new VideoPlayDialog();
        suggestPatientDetailsDialog.setArguments(bundle);
        return suggestPatientDetailsDialog;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_video_play;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = (ImageView) getView().findViewById(R.id.img_close);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        video_view = (VideoView) getView().findViewById(R.id.video_view);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        img_close.setOnClickListener(this);
        setupVideo();

    }

    /**
     * Holds the URL last handed to the VideoView. It stays null when the record has no URL.
     */
    String VideoUrl;

    private void setupVideo() {
        // The title and the video are guarded separately. A record without provider data still
        // plays, and one without a URL still shows the title but never starts loading.
        if (dataBean != null && dataBean.getProviderData() != null) {
            tv_title.setText("Message By " + dataBean.getProviderData().getFullname());
        }
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getUrl())) {
            VideoUrl = dataBean.getUrl();
            Log.e("url", VideoUrl);
            Uri vidUri = Uri.parse(VideoUrl);
            video_view.setVideoURI(vidUri);
            video_view.requestFocus();
            // Hiding the progress bar and starting playback both wait for this callback, which
            // runs once the stream is ready.
            video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            // A new controller is built and attached each time the size is
                            // reported. It uses the video view as both its player and its anchor.
                            MediaController mediaController = new MediaController(getActivity());
                            mediaController.setMediaPlayer(video_view);
                            mediaController.setAnchorView(video_view);
                            video_view.setMediaController(mediaController);
                        }
                    });
                    progressBar.setVisibility(View.GONE);
                    video_view.start();
                }
            });
            video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false marks the error as unhandled, so VideoView goes on with its
                    // own error handling after the progress bar is hidden.
                    return false;
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // Close only notifies the listener. Without a listener the tap has no effect and
                // the dialog stays open.
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;

            case R.id.tv_cancel:
                if (onDialogClick != null) {
                    onDialogClick.OnClick(v);
                }
                break;
        }
    }

    public interface onDialogClick {
        void OnClick(View view);
    }
}
