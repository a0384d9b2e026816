/*
 * Plays a single video from the URL in the "videourl" intent extra. initializeComponent finds the
 * views and then calls InitData, which sets the URI and the listeners. Once the player is
 * prepared, the spinner hides and playback starts, and playback controls attach when the player
 * reports a video size. An error also hides the spinner, and the close icon finishes the activity.
 */
package com.app.ui.dashboard;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.R;
import com.app.appbase.AppBaseActivity;

public class VideoPlayActvity extends AppBaseActivity {

    private ImageView img_close;
    VideoView video_view;
    ProgressBar progressBar;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // These views must be found before InitData runs, because it uses all three.
        img_close = (ImageView) findViewById(R.id.img_close);
        video_view = (VideoView) findViewById(R.id.video_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        InitData();
    }

    String VideoUrl;

    private void InitData() {

        if (getIntent() != null) {
            VideoUrl = getIntent().getExtras().getString("videourl");
        }

        img_close.setOnClickListener(this);
        Uri uri = Uri.parse(VideoUrl);
        video_view.setVideoURI(uri);
        video_view.requestFocus();
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the video
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The controller attaches only after a size is reported, using the video view as
                // both player and anchor. Each size change builds a new controller and replaces
                // the previous one.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        MediaController mc = new MediaController(VideoPlayActvity.this);
                        mc.setMediaPlayer(video_view);
                        mc.setAnchorView(video_view);
                        video_view.setMediaController(mc);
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
                // Returning false lets VideoView run its default error handling, which shows an
                // error dialog and then calls any completion listener.
                return false;
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
        }
    }
}
