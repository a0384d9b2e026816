/*
 * Starts the device check, in which every step sends one TestDevicesModel to the next as JSON
 * under "DATA". Start creates that model, marks it as started and opens the camera step; back
 * leaves.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.TestDevicesModel;
import com.google.gson.Gson;

/**
 * First check step, opened from login's "Test my device": explains the check and, on Start,
 * opens the camera step with a new TestDevicesModel (started = true) as JSON under "DATA".
 */
public class CheckStep1StartActivity extends AppBaseActivity {

    /**
     * tv_start begins the check and tv_back returns.
     */
    TextView tv_start, tv_back;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_check_step_1_start;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_start.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_start:
                // A fresh model is created on each tap, so a restarted check carries no earlier
                // answers.
                TestDevicesModel devicesModel = new TestDevicesModel();
                devicesModel.started = true;
                Bundle mBundle = new Bundle();
                // The camera step reads this key with Gson and colours its first progress circle
                // from started.
                mBundle.putString("DATA", new Gson().toJson(devicesModel));
                Intent mIntent = new Intent(CheckStep1StartActivity.this, CheckStep2CameraActivity.class);
                mIntent.putExtras(mBundle);
                // This screen is not finished, so going back from the camera step returns here.
                startActivity(mIntent);
                break;
        }
    }
}
