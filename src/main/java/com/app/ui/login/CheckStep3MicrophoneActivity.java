/*
 * Reads the TestDevicesModel from "DATA" and colours the progress circles for the earlier steps:
 * view_1 from started, and view_2 green or red from the camera answer. It tells the user whether
 * the system reports a microphone. The user's yes or no is stored in devicesModel.mircrophone, and
 * goToNext sends the whole model to the sound step.
 */
package com.app.ui.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.TestDevicesModel;
import com.google.gson.Gson;

/**
 * Third check step: tells whether the device reports a microphone and asks the user whether it
 * works; the yes/no answer becomes devicesModel.mircrophone and the model goes on to the sound
 * step under "DATA".
 */
public class CheckStep3MicrophoneActivity extends AppBaseActivity {

    TextView tv_yes, tv_no, tv_back, tv_message;
    /**
     * Progress circles; this step colours view_1 and view_2 and leaves the rest as laid out.
     */
    View view_1, view_2, view_3, view_4, view_5, view_6;
    TestDevicesModel devicesModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_check_step_3_microphone;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_message = (TextView) findViewById(R.id.tv_message);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        view_5 = findViewById(R.id.view_5);
        view_6 = findViewById(R.id.view_6);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        // A missing extra makes Gson return null, and the fallback keeps devicesModel usable in
        // goToNext.
        devicesModel = new Gson().fromJson(getIntent().getStringExtra("DATA"), TestDevicesModel.class);
        if (devicesModel == null) {
            devicesModel = new TestDevicesModel();
        }
        // view_1 is only ever turned green; if started is false it keeps its layout background.
        if (devicesModel.started) {
            view_1.setBackground(getResources().getDrawable(R.drawable.circle_green));
        }
        // Unlike view_1, view_2 is always coloured: green for a camera answer of yes, red for no.
        if (devicesModel.camera) {
            view_2.setBackground(getResources().getDrawable(R.drawable.circle_green));
        } else {
            view_2.setBackground(getResources().getDrawable(R.drawable.circle_red));
        }
        // The system check only picks the message text and is not stored in the model.
        boolean hasMicrophone = getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        tv_message.setText(hasMicrophone ? "A microphone was found on this device." : "No microphone was found on this device.");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            // Both answers move on; only the stored flag differs.
            case R.id.tv_yes:
                goToNext(true);
                break;
            case R.id.tv_no:
                goToNext(false);
                break;
        }
    }

    /**
     * Sets mircrophone on this activity's model and serialises the whole model again, so started
     * and camera reach the sound step unchanged.
     */
    private void goToNext(boolean microphoneWorks) {
        devicesModel.mircrophone = microphoneWorks;
        Bundle mBundle = new Bundle();
        mBundle.putString("DATA", new Gson().toJson(devicesModel));
        Intent mIntent = new Intent(CheckStep3MicrophoneActivity.this, CheckStep4SoundActivity.class);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }
}
