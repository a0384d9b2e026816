/*
 * Shows the screen where a patient rates a provider for one episode and can attach a short video
 * review. On start it loads the provider's details and shows the image and title. Next checks for
 * a star rating, then submits the stars, comment and any video together. On success, or on Skip,
 * it opens ReviewRatingPhysicalTherist with the same episodeid. A video comes either from
 * WhatsappCameraActivity (request code 2) or from the FFmpeg recorder, and both leave their output
 * in mVideoFile and mThumbnailFile, which the delete dialog clears and the submit reads.
 */
package com.app.ui.dashboard.patient.review;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.R;
import com.amosyuen.videorecorder.activity.FFmpegRecorderActivity;
import com.amosyuen.videorecorder.activity.params.FFmpegRecorderActivityParams;
import com.amosyuen.videorecorder.camera.CameraControllerI;
import com.amosyuen.videorecorder.recorder.common.ImageSize;
import com.amosyuen.videorecorder.recorder.params.EncoderParamsI;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.ui.dashboard.patient.model.request.GiveRatingReviewRquestModel;
import com.app.ui.dashboard.patient.model.response.ReviewDataResponse;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.google.common.base.Optional;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.whatsappcamera.RunTimePermission;
import com.whatsappcamera.WhatsappCameraActivity;

import java.io.File;
import java.io.IOException;

public class ReviewRatingHostpital3 extends AppBaseActivity {
    /**
     * Request code for the FFmpeg permission request. It is also used when opening the app
     * settings page, so returning from settings goes through onActivityResult to
     * handleRequestPermissionsResult again.
     */
    private static final int REQUEST_VIDEO_PERMISSIONS_REQUEST = 1000;
    /**
     * Request code for FFmpegRecorderActivity; onActivityResult matches the recorder's result on
     * it.
     */
    private static final int RECORD_VIDEO_REQUEST = 2000;
    /**
     * Every permission here must be granted before the FFmpeg recorder launches. This list differs
     * from the one passed to RunTimePermission in callnewChecking, which asks for
     * READ_EXTERNAL_STORAGE in place of WAKE_LOCK.
     */
    private static final String[] VIDEO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Together with FILE_PREFIX this names the temporary pair: an id of 12345 gives
     * recorder-12345.mp4 and recorder-12345.jpg.
     */
    static final String THUMBNAIL_FILE_EXTENSION = "jpg";
    static final String FILE_PREFIX = "recorder-";

    TextView tv_start, tv_name, tv_skip;
    ImageView profile_image, tv_menu, iv_back, iv_delete, iv_play, iv_video;
    RatingBar ratebar;
    LinearLayout ll_video, ll_next, ll_video_recorder;
    EditText et_comment;
    /**
     * Null means no video is attached. Either recorder result sets both, the delete dialog sets
     * both to null, and giveRateing sends whatever they hold.
     */
    private File mThumbnailFile, mVideoFile;
    private View mErrorView;
    /**
     * The "2" default is replaced in initializeComponent by the "episodeid" extra. The value is
     * sent as booking_id and passed on to the next screen.
     */
    String episode_id = "2";
    /**
     * Stays null until the review data response arrives; giveRateing does nothing while it is
     * null.
     */
    ReviewDataResponse.DataBean reviewdata;
    private RunTimePermission runTimePermission;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_review_3;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_start = findViewById(R.id.tv_start);
        profile_image = findViewById(R.id.profile_image);
        tv_name = findViewById(R.id.tv_name);
        ratebar = findViewById(R.id.ratebar);
        ll_video = findViewById(R.id.ll_video);
        ll_next = findViewById(R.id.ll_next);
        ll_video_recorder = findViewById(R.id.ll_video_recorder);
        iv_play = findViewById(R.id.iv_play);
        iv_delete = findViewById(R.id.iv_delete);
        iv_video = findViewById(R.id.iv_video);
        tv_skip = findViewById(R.id.tv_skip);
        et_comment = findViewById(R.id.et_comment);
        tv_menu = findViewById(R.id.tv_menu);
        iv_back = findViewById(R.id.iv_back);
        tv_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        tv_start.setOnClickListener(this);
        ll_next.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // getExtras() must not be null, so the launching intent has to carry extras. The id is
        // read before getcallReviewData, because that request uses it.
        episode_id = getIntent().getExtras().getString("episodeid");
        getcallReviewData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                showConfrimationDialog();
                break;
            case R.id.tv_skip:
                // Skip moves on to the next step without rating this one.
                Bundle skipped = new Bundle();
                skipped.putString("episodeid", episode_id);
                goTothypriest(skipped);
                break;
            case R.id.ll_next:
                giveRateing();
                break;
            case R.id.tv_start:
                callnewChecking();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * The bundle is copied into the intent only when one is given; both callers here pass the
     * episodeid.
     */
    private void goTothypriest(Bundle b) {
        Intent intent = new Intent(this, ReviewRatingPhysicalTherist.class);
        if (b != null)
            intent.putExtras(b);
        startActivity(intent);
    }

    private void getcallReviewData() {
        if (getWebRequestHelper() != null) {
            // The progress bar stays up until onWebRequestResponse dismisses it, whatever the
            // outcome.
            displayProgressBar(false);
            // The response comes back through onWebRequestResponse, which handles it under id 101.
            getWebRequestHelper().reviewPatient("2", episode_id, this);
        }
    }

    private void giveRateing() {
        // A rating of 0 means no star was chosen.
        if (ratebar.getRating() == 0) {
            showCustomToast("Please provide star rating.");
            return;
        }
        // If the provider data has not loaded yet, the tap is ignored with no message.
        if (getWebRequestHelper() != null && reviewdata != null) {
            displayProgressBar(false);
            GiveRatingReviewRquestModel model = new GiveRatingReviewRquestModel();
            model.booking_id = episode_id;
            model.provider_id = reviewdata.getId();
            // The float rating is turned into text by concatenation, so 3.5 stars is sent as "3.5"
            // and 4 stars as "4.0".
            model.rate = ratebar.getRating() + "";
            model.type = (reviewdata.getType());
            // The provider's type fills both the type and provider_rate_type fields.
            model.provider_rate_type = (reviewdata.getType());
            model.userid = getUserModel().getUserid() + "";
            model.description = et_comment.getText().toString();
            // Both files stay null when no video was recorded or it was deleted.
            model.video = mVideoFile;
            model.video_thumbnail = mThumbnailFile;
            getWebRequestHelper().giveRatingReview(model, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 gets no toast or navigation here; only the base class handling and the dismissed
        // progress bar apply.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // 101 is handled as the provider data load and 102 as the rating submit. Any other
                // id is ignored here.
                case 101:
                    handelreviewdata(webRequest);
                    break;
                case 102:
                    handelsubmitreview(webRequest);
                    break;
            }
        } else {
            // A failed request shows a toast only when the response holds a usable error message.
            String message = webRequest.getErrorMessageFromResponse();
            if (isValidString(message))
                showCustomToast(message);
        }
    }

    private void handelreviewdata(WebRequest webRequest) {
        ReviewDataResponse responsePojo = webRequest.getResponsePojo(ReviewDataResponse.class);
        if (responsePojo == null)
            return;
        // An error flag or missing data leaves the screen unfilled with no message.
        if (!responsePojo.isError()) {
            if (responsePojo.getData() != null) {
                reviewdata = responsePojo.getData();
                setupUi();
            }
        }

    }

    private void handelsubmitreview(WebRequest webRequest) {
        AppBaseResponseModel responsePojo = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responsePojo == null)
            return;
        // The screen moves on only when the response has no error flag; otherwise the user stays
        // here without feedback.
        if (!responsePojo.isError()) {
            Bundle b = new Bundle();
            b.putString("episodeid", episode_id);
            goTothypriest(b);
        }

    }

    private void setupUi() {
        if (reviewdata != null) {
            // With an empty image path no load is started, so the image view keeps what the layout
            // gave it.
            if (!TextUtils.isEmpty(reviewdata.getImage_path()))
                Picasso.get().load(reviewdata.getImage_path()).
                        placeholder(R.drawable.dummy_user_images).
                        error(R.drawable.dummy_user_images).
                        into(profile_image);
            tv_name.setText(reviewdata.getTitle());
        }
    }

    /**
     * Prepares the two temporary output files, then starts the FFmpeg recorder for a 300x300
     * front-camera H.264 MP4. The result returns under RECORD_VIDEO_REQUEST.
     */
    private void launchVideoRecorder() {
        mErrorView = null;
        if (mErrorView != null) {
            mErrorView.requestFocus();
            return;
        }

        // This must run before the builder, because the builder is given both output files.
        createTempFiles();

        FFmpegRecorderActivityParams.Builder paramsBuilder = FFmpegRecorderActivityParams.builder(this)
                .setVideoOutputFileUri(mVideoFile)
                .setVideoThumbnailOutputFileUri(mThumbnailFile);
        paramsBuilder.recorderParamsBuilder()
                .setVideoSize(new ImageSize(300, 300))
                .setShouldCropVideo(true)
                .setVideoCodec(EncoderParamsI.VideoCodec.H264)
                .setShouldPadVideo(true)
                .setVideoCameraFacing(CameraControllerI.Facing.FRONT)
                .setAudioBitrate(Optional.of(64000))
                .setAudioSamplingRateHz(44100)
                .setVideoBitrate(800000)
                .setVideoFrameRate(30)
                .setAudioChannelCount(2)
                .setOutputFormat(EncoderParamsI.OutputFormat.MP4);

        Intent intent = new Intent(this, FFmpegRecorderActivity.class);
        // The recorder reads its parameters from the intent under this exact key.
        intent.putExtra("com.amosyuen.videorecorder.FFmpegRecorderActivityParams", paramsBuilder.build());
        startActivityForResult(intent, RECORD_VIDEO_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_VIDEO_PERMISSIONS_REQUEST:
                handleRequestPermissionsResult();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case RECORD_VIDEO_REQUEST:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The recorder returns the video URI as the intent data and the thumbnail
                        // URI as the "thumbnail" extra. Their paths replace the temporary files.
                        Uri videoUri = data.getData();
                        Uri thumbUri = data.getParcelableExtra("thumbnail");
                        mVideoFile = new File(videoUri.getPath());
                        mThumbnailFile = new File(thumbUri.getPath());
                        // Shows the preview and Next, and hides the recording prompt; the delete
                        // dialog reverses these three changes.
                        ll_next.setVisibility(View.VISIBLE);
                        ll_video_recorder.setVisibility(View.VISIBLE);
                        ll_video.setVisibility(View.GONE);
                        Picasso.get().load(mThumbnailFile).placeholder(R.drawable.dummy_user_images).into(iv_video);
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                    // Result code 1 carries the failure as a Serializable "error" extra, which is
                    // shown in a dialog.
                    case 1:
                        // Recorder reported an error
                        Exception exception = (Exception) data.getSerializableExtra("error");
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle(R.string.error)
                                .setMessage(exception.getLocalizedMessage())
                                .setPositiveButton(R.string.ok, null)
                                .show();
                        break;
                }
                break;
            case REQUEST_VIDEO_PERMISSIONS_REQUEST:
                handleRequestPermissionsResult();
                break;
            // Matches the request code callnewChecking uses to start WhatsappCameraActivity.
            case 2:
                // Result from WhatsappCameraActivity
                if (data != null) {
                    // The camera screen returns plain file paths in the "PATH" and "THUMB" extras;
                    // "type" is only logged.
                    String video_path = data.getStringExtra("PATH");
                    String thumb_path = data.getStringExtra("THUMB");
                    String type = data.getStringExtra("type");
                    Log.e("video_path", video_path);
                    Log.e("thumb_path", thumb_path);
                    Log.e("type", type);
                    // Either recorder path ends in the same state: both files set and the preview
                    // shown.
                    mVideoFile = new File(video_path);
                    mThumbnailFile = new File(thumb_path);
                    ll_next.setVisibility(View.VISIBLE);
                    ll_video_recorder.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.GONE);
                    Picasso.get().load(mThumbnailFile).placeholder(R.drawable.dummy_user_images).into(iv_video);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Starts the recorder at once when every permission in VIDEO_PERMISSIONS is granted. Otherwise
     * it asks for them, and the answer returns to onRequestPermissionsResult under
     * REQUEST_VIDEO_PERMISSIONS_REQUEST.
     */
    private void checkPermissions() {
        if (hasAllPermissions()) {
            launchVideoRecorder();
        } else {
            requestPermissions(
                    VIDEO_PERMISSIONS,
                    REQUEST_VIDEO_PERMISSIONS_REQUEST);
        }
    }

    /**
     * Asks for permissions through the RunTimePermission helper. When they are granted it opens
     * WhatsappCameraActivity with request code 2. When they are refused it offers only a link to
     * the app settings.
     */
    private void callnewChecking() {
        runTimePermission = new RunTimePermission(this);
        runTimePermission.requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RunTimePermission.RunTimePermissionListener() {
            @Override
            public void permissionGranted() {
                Intent intent = new Intent(ReviewRatingHostpital3.this, WhatsappCameraActivity.class);
                startActivityForResult(intent, 2);
            }

            @Override
            public void permissionDenied() {
                new AlertDialog.Builder(ReviewRatingHostpital3.this)
                        .setTitle("Need permissions")
                        .setMessage("You have set permissions to never show. You must enable them in the app details screen to record video.")
                        .setPositiveButton("App Details", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Settings opens under REQUEST_VIDEO_PERMISSIONS_REQUEST, so on
                                // return onActivityResult checks VIDEO_PERMISSIONS again and
                                // launches the FFmpeg recorder if all are granted.
                                startAppDetailsIntent();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Tries three things in order: launch if everything is granted, ask again if any permission
     * may still be requested, otherwise send the user to settings.
     */
    private void handleRequestPermissionsResult() {
        if (hasAllPermissions()) {
            launchVideoRecorder();
        } else if (shouldShowRequestPermissionRationale()) {
            requestPermissions(
                    VIDEO_PERMISSIONS,
                    REQUEST_VIDEO_PERMISSIONS_REQUEST);
        } else {
            // In this case no denied permission can be asked for again, so only the settings
            // screen can grant them.
            new AlertDialog.Builder(this)
                    .setTitle("Need permissions")
                    .setMessage("You have set permissions to never show. You must enable them in the app details screen to record video.")
                    .setPositiveButton("App Details", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startAppDetailsIntent();
                        }
                    })
                    .show();
        }
    }

    private void startAppDetailsIntent() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens the details page of this app in settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        // NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, REQUEST_VIDEO_PERMISSIONS_REQUEST);
    }

    /**
     * Indicates if the app has been granted all permissions.
     *
     * @return true if the app has been granted all permissions or false if it has not
     */
    public boolean hasAllPermissions() {
        // Returns false at the first permission not granted; an empty list would return true.
        for (String permission : VIDEO_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Indicates if any of the permissions can be requested again after being denied moving towards "don't ask again"
     *
     * @return true if any of the permissions can be requested again
     */
    public boolean shouldShowRequestPermissionRationale() {
        // Calls the framework's one-permission overload of the same name for each entry and
        // returns true at the first one that may still be asked.
        for (String permission : VIDEO_PERMISSIONS) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * If a pair already exists it is reused, so recording again writes over the same files.
     */
    private void createTempFiles() {
        if (mVideoFile != null && mThumbnailFile != null) {
            return;
        }
        // The files go in the app's external cache directory.
        File dir = getExternalCacheDir();
        try {
            do {
                // The id is a random int from 0 up to Integer.MAX_VALUE, and both names share it.
                int fileId = (int) (Math.random() * Integer.MAX_VALUE);
                String filePostfix = Integer.toString(fileId) + ".mp4";
                mVideoFile = new File(dir, FILE_PREFIX + filePostfix);
                // createNewFile returns false when the name is already taken, and the loop then
                // tries a new id.
                if (!mVideoFile.exists() && mVideoFile.createNewFile()) {
                    filePostfix = Integer.toString(fileId) + "." + THUMBNAIL_FILE_EXTENSION;
                    mThumbnailFile = new File(dir, FILE_PREFIX + filePostfix);

                    if (!mThumbnailFile.exists() && mThumbnailFile.createNewFile()) {
                        return;
                    }

                    // If the thumbnail name is taken, the new video file is deleted so the next
                    // try can create both files under one id.
                    mVideoFile.delete();
                }
            } while (true);
        } catch (IOException ex) {
            // The IOException is rethrown unchecked, so a failure to create either file ends the
            // launch with a RuntimeException.
            throw new RuntimeException(ex);
        }
    }


    private void showConfrimationDialog() {
        final ConfirmationDialognew dialognew = new ConfirmationDialognew();
        dialognew.setData("Are your sure you want to remove this video ?", "Delete Video");
        dialognew.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View v) {
                if (dialognew != null)
                    dialognew.dismiss();
                ll_next.setVisibility(View.GONE);
                ll_video_recorder.setVisibility(View.GONE);
                ll_video.setVisibility(View.VISIBLE);
                // Clearing both files means the next submit sends no video, and the next FFmpeg
                // launch creates a fresh pair.
                mThumbnailFile = null;
                mVideoFile = null;
            }
        });
        dialognew.show(getFm(), dialognew.getClass().getSimpleName());
    }
}
