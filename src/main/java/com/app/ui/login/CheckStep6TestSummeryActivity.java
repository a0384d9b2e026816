/*
 * Shows the outcome of a device check and lets the user share it or move on to login or home. The
 * results arrive as JSON in the "DATA" extra and are parsed into a TestDevicesModel. Each check is
 * painted as a green or red circle, with a label where the layout has one. The overall verdict
 * needs camera, microphone, speaker and internet all true; the started flag and the speed text
 * play no part in it. Share captures ll_main, writes it as a JPEG under the cache directory and
 * offers it through a FileProvider URI. The login button's label is set from an application-wide
 * flag, and the click handler later branches on that same label.
 */
package com.app.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.TestDevicesModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.PtAssistantActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CheckStep6TestSummeryActivity extends AppBaseActivity{
    TextView tv_camera,tv_microphone,tv_speaker,tv_internet,tv_share,tv_login,tv_devices_status;
    LinearLayout ll_main;
    View view_1,view_2,view_3,view_4,view_5,view_6;
    TestDevicesModel devicesModel;


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_camera = (TextView) findViewById(R.id.tv_camera);
        tv_microphone = (TextView) findViewById(R.id.tv_microphone);
        tv_speaker = (TextView) findViewById(R.id.tv_speaker);
        tv_internet = (TextView) findViewById(R.id.tv_internet);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_devices_status = (TextView) findViewById(R.id.tv_devices_status);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        view_5 = findViewById(R.id.view_5);
        view_6 = findViewById(R.id.view_6);
        tv_share.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        // Without extras nothing below runs: devicesModel stays null, every circle keeps its
        // layout background and tv_login keeps its layout text.
        if(getIntent().getExtras()!=null){
            // A missing "DATA" key gives a null string, and Gson returns null for null input, so
            // the null check below guards both that case and a JSON literal null.
            devicesModel = new Gson().fromJson(getIntent().getExtras().getString("DATA"), TestDevicesModel.class);
            if(devicesModel!=null){
                // Started has no red branch, so a false value leaves view_1 with whatever
                // background the layout gives it.
                if(devicesModel.started)
                    view_1.setBackground(getResources().getDrawable(R.drawable.circle_green));
                if(devicesModel.camera){
                    view_2.setBackground(getResources().getDrawable(R.drawable.circle_green));
                    tv_camera.setText("Working");
                }else{
                    view_2.setBackground(getResources().getDrawable(R.drawable.circle_red));
                    tv_camera.setText("Not Working");
                }
                if(devicesModel.mircrophone){
                    view_3.setBackground(getResources().getDrawable(R.drawable.circle_green));
                    tv_microphone.setText("Working");
                }else{
                    view_3.setBackground(getResources().getDrawable(R.drawable.circle_red));
                    tv_microphone.setText("Not Working");
                }
                if(devicesModel.sound){
                    view_4.setBackground(getResources().getDrawable(R.drawable.circle_green));
                    tv_speaker.setText("Working");
                }else{
                    view_4.setBackground(getResources().getDrawable(R.drawable.circle_red));
                    tv_speaker.setText("Not Working");
                }
                if(devicesModel.isinternet)
                  view_5.setBackground(getResources().getDrawable(R.drawable.circle_green));
                else
                    view_5.setBackground(getResources().getDrawable(R.drawable.circle_red));
                // With netspeed "12" and netsepped_f "Good", the label reads "12 (Good)". A null
                // netspeed shows "Not tested", and netsepped_f is then ignored.
                if(devicesModel.netspeed==null)
                    tv_internet.setText("Not tested");
                else
                    tv_internet.setText(devicesModel.netspeed+" ("+devicesModel.netsepped_f+")");

                // All four flags must be true. For example, camera, microphone and sound true with
                // isinternet false gives the unsuitable message in red text.
                if(devicesModel.camera&&devicesModel.mircrophone
                        &&devicesModel.sound
                        &&devicesModel.isinternet){
                    tv_devices_status.setText("Your device is SUITABLE for TeleHealth Session!");
                }else{
                    tv_devices_status.setText("Your device is NOT SUITABLE for Telehealth session. Please call +1-555-010-0199 for further assistance");
                    tv_devices_status.setTextColor(getResources().getColor(R.color.red));
                }

            }
            // The two labels set here are the very strings onClick compares against, so changing
            // either text changes which branch the login button takes.
            if(!MyApplication.getInstance().isNeed_dashboad()){
                tv_login.setText("Login To My Account");
            }else{
                tv_login.setText("GO TO HOME");
            }
        }



    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_check_step_6_test_summry;
    }

    @Override
    public void onClick(View widget) {
        switch (widget.getId()) {
            case R.id.tv_share:
                // The capture runs 1120 ms after the tap, on the looper of the thread that handles
                // the click. Taps made in the meantime queue extra captures, and each one
                // overwrites the same file.
                new Handler().postDelayed(new ImageGenerateHandler(CheckStep6TestSummeryActivity.this),1120);
                break;
            case R.id.tv_login:
                // The check ignores case, so any label other than "GO TO HOME" leads to the login
                // screen.
                if(tv_login.getText().toString().equalsIgnoreCase("GO TO HOME")) {
                    goToDaskBorad(null);
                }else{
                    Intent registerIntent = new Intent(CheckStep6TestSummeryActivity.this, LoginActivity.class);
                    // The extras this screen received, including "DATA", are passed on to
                    // LoginActivity. The task-clearing flags make the login screen the only entry,
                    // so back does not return here.
                    Bundle mBundle = getIntent().getExtras();
                    if (mBundle != null) {
                        registerIntent.putExtras(mBundle);
                    }
                    registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(registerIntent);
                }
                break;
        }

    }

    /**
     * The constructor argument is not kept. run() reads ll_main from the enclosing activity at the
     * moment it fires.
     */
    class ImageGenerateHandler implements Runnable {
        public ImageGenerateHandler(CheckStep6TestSummeryActivity checkStep6TestSummeryActivity)
        {

        }

        @Override
        public void run() {
            genrateImages(ll_main);
        }
    }

    /**
     * A null or empty user type opens the patient dashboard. Otherwise the type string "3", "1" or
     * "4" ("5" and "6" too) picks the target screen.
     */
    private void goToDaskBorad(Bundle mBundle) {
        // A non-empty type that none of the branches match, such as "2", leaves the intent null,
        // so the method returns at the null check below without navigating.
        Intent refundIntent = null;
        if (isValidString(getUserModel().getType())){
            if (getUserModel().getType().equalsIgnoreCase("3")) {
                refundIntent = new Intent(CheckStep6TestSummeryActivity.this, PtAssistantActivity.class);
            } else if (getUserModel().getType().equalsIgnoreCase("1")) {
                refundIntent = new Intent(CheckStep6TestSummeryActivity.this, LiasonDashboardActivity.class);
            }else if (getUserModel().getType().matches("[456]")) {
                refundIntent = new Intent(CheckStep6TestSummeryActivity.this, ProviderActivity.class);
            }
        }else{
            refundIntent = new Intent(CheckStep6TestSummeryActivity.this, PatientDashboardActivity.class);
        }
        if (refundIntent == null) {
            return;
        }
        if (mBundle != null) {
            refundIntent.putExtras(mBundle);
        }
        refundIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(refundIntent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Turns on the view's drawing cache, builds it and hands the cached bitmap straight to the
     * JPEG writer, so the image reflects the view as it is laid out at that moment.
     */
    private void genrateImages(View root_view) {

        root_view.setDrawingCacheEnabled(true);
        root_view.buildDrawingCache();
        Bitmap retval = root_view.getDrawingCache();
        genrateBitmap(retval);
    }

    /**
     * Writes the bitmap at JPEG quality 100 to cacheDir/images/image.jpeg, replacing any earlier
     * capture, then starts the share. An IOException is printed and no share chooser appears.
     */
    private void genrateBitmap(Bitmap bit) {
        try {
            File cachePath = new File(getCacheDir(), "images");
            // The result of mkdirs is ignored; it returns false both when the directory already
            // exists and when it cannot be made, and in the second case the stream open fails with
            // an IOException.
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpeg");
            bit.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            shareImages();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the same path genrateBitmap wrote to, so the two file names must stay in step.
     */
    private void shareImages() {
        File imagePath = new File(getCacheDir(), "images");
        File newFile = new File(imagePath, "image.jpeg");
        // The authority is the package name, so a FileProvider must be declared under that
        // authority with a path that covers the cache "images" folder; otherwise getUriForFile
        // throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, getPackageName(), newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The MIME type is taken from the content resolver for this URI rather than
            // hard-coded.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, "Share Report"));
        }
    }

}
