/*
 * Runs the sound check of a multi-step device test. It reads earlier results from the "DATA" JSON
 * extra and colours the step indicators from them. It plays a test sound as soon as the screen
 * opens and again on each tap of play. The user's yes or no answer is stored in the model's sound
 * field, and the model is forwarded to CheckStep5InternetActivity. All playback through the shared
 * MediaplayerHandler is stopped when the activity is destroyed.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.TestDevicesModel;
import com.google.gson.Gson;
import com.utilities.MediaplayerHandler;

public class CheckStep4SoundActivity extends AppBaseActivity {

    ImageView iv_play;
    TextView tv_yes, tv_no, tv_back;
    View view_1, view_2, view_3, view_4, view_5, view_6;
    MediaplayerHandler mediaplayerHandler;
    /**
     * Carries the results of every step so far; after initializeComponent it is never null, so the
     * yes/no branches of onClick can write to it without a check.
     */
    TestDevicesModel devicesModel;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_check_step_4_speaker;

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_play = (ImageView) findViewById(R.id.iv_play);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_back = (TextView) findViewById(R.id.tv_back);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        view_5 = findViewById(R.id.view_5);
        view_6 = findViewById(R.id.view_6);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        // Must be set before the onClick(iv_play) call at the end of this method, or the first
        // automatic play is skipped by the null check in PlayTikTokSound.
        mediaplayerHandler = MediaplayerHandler.getInstance(this);
        if (getIntent().getExtras() != null) {


            // The earlier steps' results arrive as JSON under the "DATA" extra.
            devicesModel = new Gson().fromJson(getIntent().getExtras().getString("DATA"), TestDevicesModel.class);
            if (devicesModel != null) {
                // Only the true case is painted; when started is false, view_1 keeps whatever
                // background the layout gives it.
                if (devicesModel.started) {
                    view_1.setBackground(getResources().getDrawable(R.drawable.circle_green));
                }
                if (devicesModel.camera) {
                    view_2.setBackground(getResources().getDrawable(R.drawable.circle_green));
                } else {
                    view_2.setBackground(getResources().getDrawable(R.drawable.circle_red));
                }

                if (devicesModel.mircrophone) {
                    view_3.setBackground(getResources().getDrawable(R.drawable.circle_green));
                } else {
                    view_3.setBackground(getResources().getDrawable(R.drawable.circle_red));
                }
            }
        }
        if (devicesModel == null) devicesModel = new TestDevicesModel();  // no "DATA": nothing checked yet

        // Routes through the same click path as the play button, so the test sound starts as soon
        // as the screen opens.
        onClick(iv_play);
    }


    @Override
    public void onClick(View view) {
        Bundle mBundle = new Bundle();
        Intent mIntent = null;
        switch (view.getId()) {
            case R.id.iv_play:
                PlayTikTokSound();
                break;
            case R.id.tv_back:
                onBackPressed();
                break;

            // Both answers pass devicesModel on under the same "DATA" key with sound set.
            case R.id.tv_yes:
                devicesModel.sound = true;
                mBundle.putString("DATA", new Gson().toJson(devicesModel));
                mIntent = new Intent(CheckStep4SoundActivity.this, CheckStep5InternetActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
            case R.id.tv_no:
                devicesModel.sound = false;
                mBundle.putString("DATA", new Gson().toJson(devicesModel));
                mIntent = new Intent(CheckStep4SoundActivity.this, CheckStep5InternetActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void PlayTikTokSound() {
        if (mediaplayerHandler != null) {
            // Plays the raw iphone_sound resource under the name "test_sound"; the stopAll call in
            // onDestroy ends it.
            mediaplayerHandler.playSound("test_sound", mediaplayerHandler.getUriFromResource(R.raw.iphone_sound), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all playback from the shared handler so the sound does not keep going after the
        // screen is gone.
        stopTikTokSound();
    }

    private void stopTikTokSound() {

        if (mediaplayerHandler != null) {
            mediaplayerHandler.stopAll();
        }
    }

}
