/*
 * Measures download speed as the fifth step of the device test. It shows earlier results from the
 * "DATA" extra, then the test button starts a chain of DownloadImage tasks that each time a full
 * fetch of mURL. Each task stores a sample in list and starts the next, until four samples have
 * run. The average is then sorted into a speed band, and netspeed and isinternet are written into
 * devicesModel. Next forwards devicesModel to the summary screen. A ConnectionClassManager
 * listener, registered between onResume and onPause, also updates the label and devicesModel.
 * While needtest is true, a 100 ms loop animates a loading message.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.InternetDataModel;
import com.app.model.TestDevicesModel;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CheckStep5InternetActivity extends AppBaseActivity {

    TextView tv_yes, tv_no, tv_next, tv_back, tv_test_internet, tv_sub_title, tv_message;
    LinearLayout ll_confirmation;
    ImageView iv_internet_images;
    View view_1, view_2, view_3, view_4, view_5, view_6;
    TestDevicesModel devicesModel;
    Handler handler = new Handler();
    Runnable runnable;
    PointerSpeedometer pointerSpeedometer;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_check_step_5_internet;

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_no = (TextView) findViewById(R.id.tv_no);
        iv_internet_images = (ImageView) findViewById(R.id.iv_internet_images);
        pointerSpeedometer = findViewById(R.id.pointerSpeedometer);
        tv_test_internet = findViewById(R.id.tv_test_internet);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        ll_confirmation = (LinearLayout) findViewById(R.id.ll_confirmation);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        view_5 = findViewById(R.id.view_5);
        view_6 = findViewById(R.id.view_6);
        tv_message = findViewById(R.id.tv_message);
        // The progress bar stays hidden until a download starts in onPreExecute and is hidden
        // again after the last sample.
        mRunningBar = findViewById(R.id.runningBar);
        mRunningBar.setVisibility(View.GONE);
        mTextView = (TextView) findViewById(R.id.connection_class);

        // Runs after every view lookup above, because it attaches listeners and sets backgrounds
        // on those views.
        init();
    }

    private void init() {
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_test_internet.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        // The listener is only created here; onResume registers it and onPause removes it.
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
        mListener = new ConnectionChangedListener();
        if (getIntent().getExtras() != null) {


            devicesModel = new Gson().fromJson(getIntent().getExtras().getString("DATA"), TestDevicesModel.class);
            if (devicesModel != null) {
                if (devicesModel.started) {
                    view_1.setBackground(getResources().getDrawable(R.drawable.circle_green));
                }
                if (devicesModel.camera) {
                    view_2.setBackground(getResources().getDrawable(R.drawable.circle_green));
                } else {
                    // Failed earlier checks are shown gray on this screen, while
                    // CheckStep4SoundActivity paints them red.
                    view_2.setBackground(getResources().getDrawable(R.drawable.circle_gray_color));
                }

                if (devicesModel.mircrophone) {
                    view_3.setBackground(getResources().getDrawable(R.drawable.circle_green));
                } else {
                    view_3.setBackground(getResources().getDrawable(R.drawable.circle_gray_color));
                }
                if (devicesModel.sound) {
                    view_4.setBackground(getResources().getDrawable(R.drawable.circle_green));
                } else {
                    view_4.setBackground(getResources().getDrawable(R.drawable.circle_gray_color));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Bundle mBundle = new Bundle();
        Intent mIntent = null;
        switch (view.getId()) {

            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_test_internet:
                // needtest is set before the loop starts, so the first posted tick keeps
                // rescheduling itself. The last onPostExecute clears it.
                needtest = true;
                needtesting();
                new DownloadImage().execute(mURL);
                break;
            case R.id.tv_next:
                // Whatever netspeed, isinternet and netsepped_f the test or the listener has
                // written so far goes along in the JSON. tv_next is made visible by the result
                // handling.
                mBundle.putString("DATA", new Gson().toJson(devicesModel));
                mIntent = new Intent(CheckStep5InternetActivity.this, CheckStep6TestSummeryActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;

        }
    }

    /**
     * One timed sample. onPreExecute records the start on the UI thread, doInBackground reads the
     * whole response off the UI thread, and onPostExecute turns size and time into a rate and
     * starts the next sample.
     */
    private class DownloadImage extends AsyncTask<String, Void, Void> {
        /**
         * Comes from Content-Length, which is -1 when the server sends none; an IOException sets
         * it to 0, which gives a rate of 0 for that sample.
         */
        int fileLength = 0;
        long values = 0;
        long startTime = 0, endTime = 0;
        double rate = 0;
        String ratevalue;

        @Override
        protected void onPreExecute() {

            // Taken before the background work starts, so the measured time includes connection
            // setup and thread scheduling as well as the transfer.
            startTime = System.currentTimeMillis();
            mRunningBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(String... arg0) {
            String imageURL = arg0[0];
            try {
                URLConnection urlConnection;
                try {
                    urlConnection = new URL(WebRequest.resolveHost(imageURL)).openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    urlConnection = null;
                }
                // Disabling caches keeps a cached copy from making the download look instant.
                urlConnection.setUseCaches(false);
                urlConnection.connect();
                //Get Length of Content
                fileLength = urlConnection.getContentLength();
                Log.e("fileLength", fileLength + "===");
                InputStream inputStream = urlConnection.getInputStream();
                // The bytes are discarded; only the time the read loop takes matters, so the
                // buffer size affects speed but not the result.
                final byte[] buffer = new byte[1024];
                try {
                    // Read the whole response only to time the download
                    while (inputStream.read(buffer) != -1) {
                    }
                } finally {
                    inputStream.close();
                }
            } catch (IOException e) {
                fileLength = 0;
                Log.e(TAG, "Error while downloading image.");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                endTime = System.currentTimeMillis();
                Log.e("startTime===", startTime + "");
                Log.e("endTime===", endTime + "");
                // Milliseconds between onPreExecute and this callback.
                float diff = endTime - startTime;
                Log.e("diff===", diff + "");
                // Bytes / 1000 / 1024: 2,048,000 bytes gives 2.0; -1 (no length) gives a negative.
                float fileLengthInMB = (float) fileLength / 1000 / 1024;
                float diffInSec = (float) diff / 1000;
                Log.e("fileLength--deviced", fileLengthInMB + "");
                Log.e("time_divided", diffInSec + "");
                // Example: 2.0 over 2.0 s gives 1.0, and the multiplication by 1024 and by 8 bits
                // per byte makes that 8192, which takes the Mbps branch and shows 8.0.
                rate = (fileLengthInMB / diffInSec);
                Log.e("rate===", rate + " MB");
                rate = (rate * 1024 * 8);
                // Above 1000 the value is divided by 1024 and shown with a Mbps unit and a dial
                // maximum of 20, 100 or 300. Otherwise it is shown as is, with a Kbps unit and a
                // 3000 maximum.
                if (rate > 1000) {
                    // Truncated to a whole number for the dial; in the 8192 example, 8192 / 1024 =
                    // 8, which selects the 20 maximum.
                    values = (long) (rate / 1024);
                    ratevalue = String.valueOf(rate / 1024).concat(" Mbps");
                    if (values <= 20) {
                        pointerSpeedometer.setMaxSpeed(20);
                    } else if (values <= 100) {
                        pointerSpeedometer.setMaxSpeed(100);
                    } else {
                        pointerSpeedometer.setMaxSpeed(300);
                    }
                    pointerSpeedometer.setUnit(" Mbps");
                } else {
                    pointerSpeedometer.setMaxSpeed(3000);
                    values = (long) rate;
                    // Only the Kbps text is rounded to two decimals; the Mbps text above uses the
                    // full float string.
                    ratevalue = new DecimalFormat("#.##").format(rate).concat(" Kbps");
                    pointerSpeedometer.setUnit(" Kbps");
                }
                InternetDataModel internetDataModel = new InternetDataModel();
                internetDataModel.setFile_size(fileLengthInMB + " Mb");
                internetDataModel.setTime(diffInSec + " Sec");
                internetDataModel.setSpeed(ratevalue);
                internetDataModel.setRate(rate);
                // One entry per sample that gets this far; the final average divides by the size
                // of this list.
                list.add(internetDataModel);

                pointerSpeedometer.speedTo(values);
                // Holds the text of the most recent sample, not the average computed at the end.
                devicesModel.netsepped_f = ratevalue;
                Log.e("download", "download speed = " + ratevalue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // mTries starts at 0 and each pass adds one until it reaches 3, so three more
            // downloads follow the first, for four samples. Each one starts only after the
            // previous one has finished here, so the samples never overlap.
            if (mTries < 3) {
                mTries++;
                new DownloadImage().execute(mURL);
            } else {
                needtest = false;
                // This local shadows the task's rate field; it accumulates the scaled rate of
                // every sample in list.
                double rate = 0.0;
                for (int i = 0; i < list.size(); i++) {
                    rate = rate + list.get(i).getRate();
                }
                // The average is over the scaled rates, before any division by 1024, so the
                // thresholds below compare against values like 8192 from the example above.
                rate = rate / list.size();
                if (rate > 1000) {
                    long avg = (long) (rate / 1024);
                    // The same 20/100/300 choice as for a single sample; an average of 8 Mbps sets
                    // a maximum of 20.
                    pointerSpeedometer.setMaxSpeed(avg <= 20 ? 20 : avg <= 100 ? 100 : 300);
                    pointerSpeedometer.setUnit(" Mbps");
                    pointerSpeedometer.speedTo(avg);
                } else {
                    pointerSpeedometer.setMaxSpeed(3000);
                    pointerSpeedometer.setUnit(" Kbps");
                    pointerSpeedometer.speedTo((long) rate);
                }
                // Bands: Poor up to 100, Fair up to 500, Good up to 1000, Excellent above. Only
                // the Poor band sets isinternet to false.
                if (rate <= 100) {
                    iv_internet_images.setVisibility(View.GONE);
                    pointerSpeedometer.setVisibility(View.VISIBLE);
                    tv_next.setVisibility(View.VISIBLE);
                    devicesModel.isinternet = false;
                    devicesModel.netspeed = "Poor";
                    tv_message.setText("Yout device has poor internet \n connection");
                } else if (rate <= 500) {
                    iv_internet_images.setVisibility(View.GONE);
                    pointerSpeedometer.setVisibility(View.VISIBLE);
                    tv_next.setVisibility(View.VISIBLE);
                    devicesModel.isinternet = true;
                    devicesModel.netspeed = "Fair";
                    tv_message.setText("Yout device has fair internet \n connection");

                } else if (rate <= 1000) {
                    iv_internet_images.setVisibility(View.GONE);
                    pointerSpeedometer.setVisibility(View.VISIBLE);
                    tv_next.setVisibility(View.VISIBLE);
                    devicesModel.isinternet = true;
                    devicesModel.netspeed = "Good";
                    tv_message.setText("Yout device has Good internet \n connection");
                } else if (rate > 1000) {
                    iv_internet_images.setVisibility(View.GONE);
                    pointerSpeedometer.setVisibility(View.VISIBLE);
                    tv_next.setVisibility(View.VISIBLE);
                    devicesModel.isinternet = true;
                    devicesModel.netspeed = "Excellent";
                    tv_message.setText("Yout device has excellent internet \n connection");
                }

                // Final state: subtitle, progress bar and test button are hidden, and Next becomes
                // the summary button.
                tv_sub_title.setVisibility(View.GONE);
                mTextView.setText(devicesModel.netspeed);
                mRunningBar.setVisibility(View.GONE);
                tv_test_internet.setVisibility(View.GONE);
                tv_next.setText("VIEW TEST SUMMARY");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mConnectionClassManager.remove(mListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mConnectionClassManager.register(mListener);
    }

    /**
     * Receives connection-quality changes from ConnectionClassManager. The value goes into
     * mConnectionClass, and all view and model updates run through runOnUiThread. It writes the
     * same netspeed and isinternet fields as the download result, so whichever runs last decides
     * what is forwarded.
     */
    private class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;
            runOnUiThread(new Runnable() {
                public void run() {
                    // Matches on the enum constant's name; UNKNOWN hits no case, so only the label
                    // text changes.
                    switch (mConnectionClass.toString()) {
                        case "POOR":
                            iv_internet_images.setVisibility(View.GONE);
                            pointerSpeedometer.setVisibility(View.VISIBLE);
                            tv_next.setVisibility(View.VISIBLE);
                            devicesModel.isinternet = true;
                            devicesModel.netspeed = "Poor";
                            break;
                        case "MODERATE":
                            iv_internet_images.setVisibility(View.GONE);
                            pointerSpeedometer.setVisibility(View.VISIBLE);
                            tv_next.setVisibility(View.VISIBLE);
                            devicesModel.isinternet = true;
                            devicesModel.netspeed = "Moderate";
                            break;
                        case "GOOD":
                            iv_internet_images.setVisibility(View.GONE);
                            pointerSpeedometer.setVisibility(View.VISIBLE);
                            tv_next.setVisibility(View.VISIBLE);
                            devicesModel.isinternet = true;
                            devicesModel.netspeed = "Good";
                            break;
                        case "EXCELLENT":
                            iv_internet_images.setVisibility(View.GONE);
                            pointerSpeedometer.setVisibility(View.VISIBLE);
                            tv_next.setVisibility(View.VISIBLE);
                            devicesModel.isinternet = true;
                            devicesModel.netspeed = "Excellent";
                            break;
                    }
                    // The label shows the raw constant name, such as "MODERATE", while the
                    // download result writes a word such as "Good".
                    mTextView.setText(mConnectionClass.toString());
                }
            });
        }
    }

    /**
     * Fixed file fetched for every sample; its size over the fetch time gives the speed.
     */
    private String mURL = "https://files.example/images/test_photo.png";
    private TextView mTextView;
    private static final String TAG = "ConnectionClass-Sample";
    /**
     * Counts follow-up downloads in the chain; it is never reset in the shown code.
     */
    private int mTries = 0;
    private View mRunningBar;
    private ConnectionClassManager mConnectionClassManager;
    private ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    private DeviceBandwidthSampler mDeviceBandwidthSampler;
    private ConnectionChangedListener mListener;
    /**
     * Samples from every completed download in this activity's lifetime; it is never cleared.
     */
    ArrayList<InternetDataModel> list = new ArrayList<>();
    boolean needtest = false;

    /**
     * Posts a tick every 100 ms on a new Handler, and each tick posts the next one while needtest
     * is true, so the loop ends at the first tick after needtest is cleared.
     */
    private void needtesting() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needtest) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Picks the dots from the current time. For example, 1200 ends in 00 and gives
                    // "Loading...", 1203 is divisible by 3 and gives "Loading.", 1202 is even and
                    // gives "Loading..", and 1201 matches nothing and leaves the text unchanged.
                    if (currentTimeMillis % 100 == 0) {
                        tv_message.setText("Loading...");
                    } else if (currentTimeMillis % 3 == 0) {
                        tv_message.setText("Loading.");
                    } else if (currentTimeMillis % 2 == 0) {
                        tv_message.setText("Loading..");
                    }
                    needtesting();
                }

            }
        }, 100);

    }

}
