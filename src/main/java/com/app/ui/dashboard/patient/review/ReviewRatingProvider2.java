/*
 * Lets a patient rate the provider of one episode with stars, a comment and an optional recorded
 * video, then hands off to the hospital rating screen. Setup reads the "episodeid" extra and asks
 * the server for the provider's review data; the reply either fills in the provider's name and
 * photo or, when no provider id comes back, forwards straight to ReviewRatingHostpital3. Start
 * checks permissions and opens a camera screen, whose result sets mVideoFile and mThumbnailFile
 * and swaps the record panel for a preview. Next sends the rating with those files, and delete
 * clears them again.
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

public class ReviewRatingProvider2 extends AppBaseActivity {

    ImageView tv_menu, iv_back, profile_image, iv_play, iv_delete, iv_video;
    EditText et_comment;
    TextView tv_skip, tv_start, tv_name;
    RatingBar ratebar;
    LinearLayout ll_video, ll_next, ll_video_recorder;
    /**
     * Replaced in initializeComponent by the "episodeid" extra, which is null when the extra lacks
     * that key, so the default only lasts until setup.
     */
    String episode_id = "2";
    private View mErrorView;
    private File mVideoFile;
    private File mThumbnailFile;
    /**
     * Request code for the FFmpeg recorder, kept apart from 1000 and from the code 2 used for the
     * camera screen so onActivityResult can tell the three results apart.
     */
    private static final int RECORD_VIDEO_REQUEST = 2000;
    /**
     * Used both for permission requests and for the return from the app settings screen, so either
     * path goes to handleRequestPermissionsResult.
     */
    private static final int REQUEST_VIDEO_PERMISSIONS_REQUEST = 1000;
    static final String FILE_PREFIX = "recorder-";
    static final String THUMBNAIL_FILE_EXTENSION = "jpg";
    ReviewDataResponse.DataBean reviewdata;
    /**
     * The set checked by hasAllPermissions and shouldShowRequestPermissionRationale on the
     * recorder path; the Start button asks for a different set through RunTimePermission.
     */
    private static final String[] VIDEO_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_review_2;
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
        // Must run before getcallReviewData, which sends episode_id; getExtras() returns null when
        // the activity was started without extras, so the chained call needs a bundle to be
        // present.
        episode_id = getIntent().getExtras().getString("episodeid");
        getcallReviewData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // Skip moves on to the next step without rating this one.
                Bundle skipped = new Bundle();
                skipped.putString("episodeid", episode_id);
                // Passes the same episodeid on, so the hospital screen rates the same episode.
                goToHospital(skipped);
                break;
            case R.id.ll_next:
                giveRateing();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_delete:
                showConfrimationDialog();
                break;
            case R.id.tv_start:
                callnewChecking();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by Skip, by an empty provider id and by a successful submit; null extras just start
     * the screen without any.
     */
    private void goToHospital(Bundle extras) {
        Intent intent = new Intent(this, ReviewRatingHostpital3.class);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
    }

    private void getcallReviewData() {
        if (getWebRequestHelper() != null) {
            // The bar stays up until onWebRequestResponse, which dismisses it before it checks the
            // result.
            displayProgressBar(false);
            getWebRequestHelper().reviewPatient("4", episode_id, this);
        }
    }

    /**
     * A rating of 0 stars is refused with a toast (Next; Skip does not come here). If the review
     * data has not loaded yet, the click does nothing, because provider_id and type come from it.
     */
    private void giveRateing() {
        // An untouched bar reports exactly 0, so equality is enough here; half stars such as 0.5
        // pass.
        if (ratebar.getRating() == 0.0f) {
            showCustomToast("Please provide star rating.");
            return;
        }
        // The progress bar is only shown when the request is really sent, so an early click leaves
        // no spinner behind.
        if (getWebRequestHelper() != null && reviewdata != null) {
            displayProgressBar(false);
            GiveRatingReviewRquestModel request = new GiveRatingReviewRquestModel();
            request.booking_id = episode_id;
            request.provider_id = reviewdata.getId();
            // The same review type goes into both type and provider_rate_type.
            request.type = reviewdata.getType();
            request.provider_rate_type = reviewdata.getType();
            // Sent as text, e.g. 3.5 stars gives "3.5" and 4 stars gives "4.0".
            request.rate = "" + ratebar.getRating();
            request.userid = "" + getUserModel().getUserid();
            request.description = et_comment.getText().toString();
            // mThumbnailFile is set and cleared together with mVideoFile in onActivityResult and
            // the delete dialog, so checking the video alone is enough.
            if (mVideoFile != null) {
                request.video = mVideoFile;
                request.video_thumbnail = mThumbnailFile;
            }
            getWebRequestHelper().giveRatingReview(request, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Dismissed first so the spinner is gone whatever branch follows, including the 401
        // return.
        dismissProgressBar();
        // A 401 stops here with no toast and no routing.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            // Ids other than 101 and 102 fall through the switch and do nothing.
            switch (webRequest.getWebRequestId()) {
                // provider review data
                case 101:
                    handelreviewdata(webRequest);
                    break;
                // rating submitted
                case 102:
                    handelsubmitreview(webRequest);
                    break;
            }
        } else {
            String errorMessage = webRequest.getErrorMessageFromResponse();
            // Failed requests stay on this screen; the toast is only shown when the server gave a
            // usable message.
            if (isValidString(errorMessage)) showCustomToast(errorMessage);
        }
    }

    private void handelreviewdata(WebRequest webRequest) {
        // A reply that does not parse, or one with the error flag or no data, leaves reviewdata
        // null, so Next will do nothing.
        ReviewDataResponse model = webRequest.getResponsePojo(ReviewDataResponse.class);
        if (model == null) {
            return;
        }
        if (!model.isError() && model.getData() != null) {
            reviewdata = model.getData();
            // An empty provider id means there is no provider to rate, e.g. id "" skips to the
            // hospital screen while id "17" shows this screen.
            if (TextUtils.isEmpty(reviewdata.getId())) {
                Bundle bundle = new Bundle();
                bundle.putString("episodeid", episode_id);
                goToHospital(bundle);

            } else {
                setupUi();
            }


        }
    }

    private void handelsubmitreview(WebRequest webRequest) {
        AppBaseResponseModel model = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (model == null) {
            return;
        }
        // A reply with the error flag leaves the user here with no message, so they can try again.
        if (!model.isError()) {
            Bundle bundle = new Bundle();
            bundle.putString("episodeid", episode_id);
            goToHospital(bundle);
        }
    }

    /**
     * Picasso shows the placeholder while loading and the same image on failure; with no image
     * path the view keeps its layout image.
     */
    private void setupUi() {
        if (reviewdata != null) {
            if (!TextUtils.isEmpty(reviewdata.getImage_path()))
                Picasso.get().load(reviewdata.getImage_path()).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
            tv_name.setText(reviewdata.getTitle());
        }
    }

    /**
     * Reached only through checkPermissions and handleRequestPermissionsResult, after every
     * permission in VIDEO_PERMISSIONS is granted.
     */
    private void launchVideoRecorder() {
        mErrorView = null;

        if (mErrorView != null) {
            mErrorView.requestFocus();
            return;
        }

        // The output files have to exist before the params are built, because the recorder is
        // pointed at them.
        createTempFiles();

        FFmpegRecorderActivityParams.Builder paramsBuilder = FFmpegRecorderActivityParams.builder(this)
                .setVideoOutputFileUri(mVideoFile)
                .setVideoThumbnailOutputFileUri(mThumbnailFile);
        // Asks for a square 300x300 front-camera MP4: H.264 video at 800 kbps and 30 fps, cropped
        // and padded to size, with stereo audio at 44.1 kHz and 64 kbps.
        paramsBuilder
                .recorderParamsBuilder()
                .setVideoSize(new ImageSize(300, 300))
                .setShouldCropVideo(true)
                .setVideoCodec(EncoderParamsI.VideoCodec.H264)
                .setShouldPadVideo(true)
                .setVideoCameraFacing(CameraControllerI.Facing.FRONT)
                .setAudioBitrate(Optional.of(64 * 1000))
                .setAudioSamplingRateHz(44100)
                .setVideoBitrate(800 * 1000)
                .setVideoFrameRate(30)
                .setAudioChannelCount(2)
                .setOutputFormat(EncoderParamsI.OutputFormat.MP4);

        Intent intent = new Intent(this, FFmpegRecorderActivity.class);
        intent.putExtra("com.amosyuen.videorecorder.FFmpegRecorderActivityParams", paramsBuilder.build());
        // The outcome comes back to onActivityResult under RECORD_VIDEO_REQUEST.
        startActivityForResult(intent, RECORD_VIDEO_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Requests from other code go to the base class; only this screen's code is handled here.
        if (requestCode != REQUEST_VIDEO_PERMISSIONS_REQUEST) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        handleRequestPermissionsResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the camera screen started from callnewChecking with code 2; it returns the
            // file paths as PATH and THUMB extras, and a null intent leaves the current video as
            // it was.
            case 2:
                if (data != null) {
                    String video_path = data.getStringExtra("PATH");
                    String thumb_path = data.getStringExtra("THUMB");
                    String type = data.getStringExtra("type");
                    Log.e("video_path", video_path);
                    Log.e("thumb_path", thumb_path);
                    Log.e("type", type);
                    mVideoFile = new File(video_path);
                    mThumbnailFile = new File(thumb_path);
                    // Shows the preview and Next and hides the record panel;
                    // showConfrimationDialog does the reverse.
                    ll_next.setVisibility(View.VISIBLE);
                    ll_video_recorder.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.GONE);
                    Picasso.get().load(mThumbnailFile).placeholder(R.drawable.dummy_user_images).into(iv_video);


                }
                break;

            // On return from the app settings screen the permissions are checked again.
            case REQUEST_VIDEO_PERMISSIONS_REQUEST:
                handleRequestPermissionsResult();
                break;
            case RECORD_VIDEO_REQUEST:

                // On success the intent data holds the video Uri and the "thumbnail" extra holds
                // the thumbnail Uri; both are turned into files by their paths.
                if (resultCode == Activity.RESULT_OK) {
                    Uri videoUri = data.getData();
                    Uri thumbnailUri = data.getParcelableExtra("thumbnail");

                    mVideoFile = new File(videoUri.getPath());
                    mThumbnailFile = new File(thumbnailUri.getPath());

                    ll_next.setVisibility(View.VISIBLE);
                    ll_video_recorder.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.GONE);

                    Picasso.get().load(mThumbnailFile).placeholder(R.drawable.dummy_user_images).into(iv_video);


                } else if (resultCode == Activity.RESULT_CANCELED) {
                    //Nothing
                } else if (resultCode == 1) {
                    // recorder reported an error
                    Exception exception = (Exception) data.getSerializableExtra("error");
                    // The dialog cannot be cancelled by tapping outside, so the user has to press
                    // OK.
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle(R.string.error)
                            .setMessage(exception.getLocalizedMessage())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void checkPermissions() {
        if (hasAllPermissions()) {
            launchVideoRecorder();
        } else {
            // The answer arrives in onRequestPermissionsResult with
            // REQUEST_VIDEO_PERMISSIONS_REQUEST.
            requestPermissions(VIDEO_PERMISSIONS,
                    REQUEST_VIDEO_PERMISSIONS_REQUEST);
        }

    }

    /**
     * A new helper is made on each Start tap and kept in this field.
     */
    private RunTimePermission runTimePermission;

    private void callnewChecking() {
        runTimePermission = new RunTimePermission(ReviewRatingProvider2.this);
        // Asks for camera, microphone and storage read/write; the listener gets one callback for
        // the overall outcome.
        runTimePermission.requestPermission(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RunTimePermission.RunTimePermissionListener() {
            @Override
            public void permissionGranted() {
                Intent intent = new Intent(ReviewRatingProvider2.this, WhatsappCameraActivity.class);
                // Code 2 routes the result to the first case of onActivityResult.
                startActivityForResult(intent, 2);
            }

            @Override
            public void permissionDenied() {

                // The only way out offered is the app settings screen; Start can be tapped again
                // after returning.
                new AlertDialog.Builder(ReviewRatingProvider2.this)
                        .setTitle("Need permissions")
                        .setMessage(
                                "You have set permissions to never show. You must enable them in the app details screen to record video.")
                        .setPositiveButton("App Details", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Start the app details activity
                                startAppDetailsIntent();

                            }
                        }).show();

            }
        });

    }

    /**
     * There are three outcomes: all granted launches the recorder; a permission that may still
     * show a rationale is asked again; otherwise the user is sent to settings.
     */
    private void handleRequestPermissionsResult() {

        if (hasAllPermissions()) {
            launchVideoRecorder();
        } else if (shouldShowRequestPermissionRationale()) {
            requestPermissions(VIDEO_PERMISSIONS,
                    REQUEST_VIDEO_PERMISSIONS_REQUEST);
        } else {
            // No permission can show a rationale, so asking again would not show a prompt, and the
            // user has to grant them in settings.
            new AlertDialog.Builder(this)
                    .setTitle("Need permissions")
                    .setMessage(
                            "You have set permissions to never show. You must enable them in the app details screen to record video.")
                    .setPositiveButton("App Details", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Start the app details activity
                            startAppDetailsIntent();

                        }
                    }).show();
        }
    }

    /**
     * Opens this app's own settings page; NO_HISTORY keeps it out of the back stack, and the
     * request code makes onActivityResult check the permissions again on return.
     */
    private void startAppDetailsIntent() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, REQUEST_VIDEO_PERMISSIONS_REQUEST);
    }


    /**
     * Returns false at the first permission not granted, so one missing permission is enough.
     */
    public boolean hasAllPermissions() {
        for (String permission : VIDEO_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when any one permission in the set can still show a rationale.
     */
    public boolean shouldShowRequestPermissionRationale() {
        for (String permission : VIDEO_PERMISSIONS) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reserves a matching video and thumbnail file in the external cache, e.g. random 12345 gives
     * "recorder-12345.mp4" and "recorder-12345.jpg"; when both fields are already set they are
     * reused.
     */
    private void createTempFiles() {
        if (mVideoFile != null && mThumbnailFile != null) {
            return;
        }
        File tempFileDir = getExternalCacheDir();

        try {
            while (true) {
                // Gives a value from 0 up to Integer.MAX_VALUE - 1; the loop draws again on any
                // clash.
                int random = (int) (Math.random() * Integer.MAX_VALUE);

                String videoFilename = FILE_PREFIX + Integer.toString(random)
                        + "."
                        + "mp4";
                mVideoFile = new File(tempFileDir, videoFilename);

                // Try next random filename if file already exists
                if (mVideoFile.exists()) {
                    continue;
                }
                // Create the file so other processes cannot create it
                if (!mVideoFile.createNewFile()) {
                    continue;
                }

                String thumbnailFilename = FILE_PREFIX + Integer.toString(random)
                        + "."
                        + THUMBNAIL_FILE_EXTENSION;
                mThumbnailFile = new File(tempFileDir, thumbnailFilename);

                if (mThumbnailFile.exists()) {
                    // Removes the video file just created, so a clash on the thumbnail name leaves
                    // no unpaired file behind.
                    mVideoFile.delete();
                    continue;
                }
                if (!mThumbnailFile.createNewFile()) {
                    mVideoFile.delete();
                    continue;
                }
                return;
            }
        } catch (IOException e) {
            // An I/O failure stops the launch as an unchecked exception instead of being retried.
            throw new RuntimeException(e);
        }
    }


    /**
     * Only confirming clears the video; dismissing the dialog keeps it.
     */
    private void showConfrimationDialog() {
        ConfirmationDialognew dialog = new ConfirmationDialognew();
        dialog.setData("Are your sure you want to remove this video ?", "Delete Video");
        dialog.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {
                {
                    if (dialog != null)
                        dialog.dismiss();
                }
                ll_next.setVisibility(View.GONE);
                ll_video_recorder.setVisibility(View.GONE);
                ll_video.setVisibility(View.VISIBLE);
                // Only the references are dropped, so the files stay on disk and the next submit
                // carries no video.
                mThumbnailFile = null;
                mVideoFile = null;
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());

    }
}
