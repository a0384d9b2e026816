/*
 * Android screen where a patient gives an overall star rating, an optional comment and an optional
 * video for one episode. On start it reads the "episodeid" extra and asks the server for review
 * data; a successful reply fills in the name and photo and keeps the record needed to submit.
 * Tapping tv_start checks permissions through RunTimePermission and opens WhatsappCameraActivity
 * under request code 2, whose result sets mVideoFile and mThumbnailFile; the recorder path built
 * on FFmpegRecorderActivity sets the same two fields when it returns under RECORD_VIDEO_REQUEST.
 * ll_next sends the rating with those files, and a success dialog leads back to the dashboard in a
 * new task; deleting the video clears both files first.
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
import androidx.core.content.ContextCompat;

import com.R;
import com.amosyuen.videorecorder.activity.FFmpegRecorderActivity;
import com.amosyuen.videorecorder.activity.params.FFmpegRecorderActivityParams;
import com.amosyuen.videorecorder.camera.CameraControllerI;
import com.amosyuen.videorecorder.recorder.common.ImageSize;
import com.amosyuen.videorecorder.recorder.params.EncoderParamsI;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.ui.dashboard.PatientDashboardActivity;
import com.app.ui.dashboard.patient.model.request.GiveRatingReviewRquestModel;
import com.app.ui.dashboard.patient.model.response.ReviewDataResponse;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.ReviewSumitSuccessDialog;
import com.google.common.base.Optional;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.whatsappcamera.RunTimePermission;
import com.whatsappcamera.WhatsappCameraActivity;

import java.io.File;
import java.io.IOException;

public class ReviewRatingOverAll extends AppBaseActivity {

    TextView tv_start,tv_name,tv_skip;
    ImageView profile_image,tv_menu,iv_back;
    RatingBar ratebar;
    LinearLayout ll_video,ll_next,ll_video_recorder;
    ImageView iv_video,iv_play,iv_delete;
    EditText edt_comment;

    /**
     * The initial value is replaced in initializeComponent by the "episodeid" extra; that value is
     * sent both to load the review data and as booking_id on submit.
     */
    String episode_id = "2";
    /**
     * Stays null until a successful review-data reply; while null, giveRateing checks the star
     * rating but sends nothing.
     */
    ReviewDataResponse.DataBean reviewdata;
    /**
     * A new helper is created on every tv_start tap.
     */
    private RunTimePermission runTimePermission;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_review_5;
    }

    /**
     * The activity must be started with an extras bundle, because getExtras() is dereferenced
     * directly to read "episodeid".
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_start=findViewById(R.id.tv_start);
        profile_image=findViewById(R.id.profile_image);
        tv_name=findViewById(R.id.tv_name);
        ratebar=findViewById(R.id.ratebar);
        ll_video=findViewById(R.id.ll_video);
        ll_next=findViewById(R.id.ll_next);
        ll_video_recorder=findViewById(R.id.ll_video_recorder);
        iv_play=findViewById(R.id.iv_play);
        iv_delete=findViewById(R.id.iv_delete);
        iv_video=findViewById(R.id.iv_video);
        edt_comment=findViewById(R.id.edt_comment);
        tv_skip=findViewById(R.id.tv_skip);
        tv_menu=findViewById(R.id.tv_menu);
        iv_back=findViewById(R.id.iv_back);
        tv_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);

        tv_start.setOnClickListener(this);
        ll_next.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        episode_id = getIntent().getExtras().getString("episodeid");

        // Loading starts only after every view is bound and episode_id is set, because setupUi and
        // the request both depend on them.
        getcallReviewData();
    }

    /**
     * iv_video and iv_play are registered as click targets but match no case here, so taps on them
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_start:
                callnewChecking();
                break;

            case R.id.ll_next:
                giveRateing();
                break;

            case R.id.tv_skip:
                // Skip leaves without rating the visit overall.
                goTopatientDashBord(null);
                break;

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_delete:
                showConfrimationDialog();
                break;
        }
    }
    /**
     * Sends "3" together with the episode id; the reply comes back through onWebRequestResponse,
     * where the progress bar is dismissed.
     */
    private void getcallReviewData() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().reviewPatient("3",episode_id,ReviewRatingOverAll.this);
        }
    }


    /**
     * The star check runs before the null check on reviewdata, so an empty rating is reported even
     * when the data failed to load.
     */
    private void giveRateing() {
        // A rating of 0 means no star was chosen.
        if(ratebar.getRating()==0){
            showCustomToast("Please provide star rating.");
            return;
        }
        if (getWebRequestHelper() != null && reviewdata!=null) {
            displayProgressBar(false);
            GiveRatingReviewRquestModel giveRatingReviewRquestModel=new GiveRatingReviewRquestModel();
            giveRatingReviewRquestModel.booking_id=episode_id;
            // provider_id and both type fields come from the loaded review data, and the same
            // getType() value fills type and provider_rate_type.
            giveRatingReviewRquestModel.provider_id=reviewdata.getId();
            giveRatingReviewRquestModel.type=reviewdata.getType();
            giveRatingReviewRquestModel.provider_rate_type=reviewdata.getType();
            // The float rating is turned into text by concatenation, e.g. 4 stars becomes "4.0"
            // and 3.5 stars becomes "3.5".
            giveRatingReviewRquestModel.rate=""+ratebar.getRating();
            giveRatingReviewRquestModel.userid=""+getUserModel().getUserid();
            giveRatingReviewRquestModel.description=edt_comment.getText().toString();
            // Both files are null when no video was recorded or it was deleted, so the request
            // then carries no video.
            giveRatingReviewRquestModel.video= mVideoFile;
            giveRatingReviewRquestModel.video_thumbnail= mThumbnailFile;
            getWebRequestHelper().giveRatingReview(giveRatingReviewRquestModel,ReviewRatingOverAll.this);
        }
    }


    /**
     * The progress bar is dismissed before any check, so a 401 reply also clears it but shows no
     * toast.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if(webRequest.getResponseCode()== 401){return;}
        if (webRequest.checkSuccess()) {
            // Only ids 101 and 102 are acted on; a successful reply with any other id is ignored.
            switch (webRequest.getWebRequestId()) {
                case 101:
                    handelreviewdata(webRequest);
                    break;
                case 102:
                    handelsubmitreview(webRequest);
                    break;
            }
        } else {
            String error = webRequest.getErrorMessageFromResponse();
            // The error text is shown only when it is non-empty; an empty message leaves the
            // failure silent.
            isValidString(error);
            if (!TextUtils.isEmpty(error)) {
                showCustomToast(error);
            }
        }
    }

    /**
     * A null body, an error flag or missing data leaves reviewdata untouched, so the screen stays
     * unfilled and submitting does nothing.
     */
    private void handelreviewdata(WebRequest webRequest) {
        ReviewDataResponse model = webRequest.getResponsePojo(ReviewDataResponse.class);
        if (model == null) {
            return;
        }
        if (!model.isError() && model.getData()!=null){
            reviewdata=model.getData();
            setupUi();
        }
    }

    /**
     * A reply whose body carries the error flag shows nothing, so the user stays on this screen.
     */
    private void handelsubmitreview(WebRequest webRequest) {
        AppBaseResponseModel model=webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (model == null) {
            return;
        }
        if (!model.isError()){
            showAccpetRejectDialog();
        }

    }

    /**
     * Any click closes the dialog, but only tv_ok goes on to the dashboard.
     */
    private void showAccpetRejectDialog() {
        ReviewSumitSuccessDialog dialognew = new ReviewSumitSuccessDialog();
        dialognew.setOnDialogClick(new ReviewSumitSuccessDialog.onDialogClick() {
            @Override
            public void OnClick(View v) {
                if (dialognew != null) {
                    dialognew.dismiss();
                }
                if (v.getId() == R.id.tv_ok){
                    goTopatientDashBord(null);
                }
            }
        });
        dialognew.show(getSupportFragmentManager(), dialognew.getClass().getSimpleName());
    }

    /** After confirming, the recorded video is dropped, so the next submit sends none. */
    private void showConfrimationDialog() {
        final ConfirmationDialognew dialognew = new ConfirmationDialognew();
        dialognew.setData("Are your sure you want to remove this video ?", "Delete Video");
        dialognew.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {
                dialognew.dismiss();
                // The record prompt comes back in place of the preview; ll_next keeps its current
                // visibility.
                ll_video_recorder.setVisibility(View.GONE);
                ll_video.setVisibility(View.VISIBLE);
                mThumbnailFile = null;
                mVideoFile = null;
            }
        });
        dialognew.show(getFm(), dialognew.getClass().getSimpleName());
    }

    /**
     * CLEAR_TASK with NEW_TASK starts the dashboard as the only activity of a fresh task, so Back
     * cannot return to this review; both callers pass null, so no extras are added.
     */
    private void goTopatientDashBord(Bundle bundle) {
        Intent chwbst = new Intent(ReviewRatingOverAll.this, PatientDashboardActivity.class);
        if (bundle != null) {
            chwbst.putExtras(bundle);
        }
        chwbst.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chwbst, null);
        supportFinishAfterTransition();
    }


    private void setupUi() {
        if(reviewdata!=null){
            // With an empty path no load is started and profile_image keeps whatever the layout
            // gives it.
            if(!TextUtils.isEmpty(reviewdata.getImage_path())){
                Picasso.get().load(reviewdata.getImage_path()).placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images).into(profile_image);
            }
            tv_name.setText(reviewdata.getTitle());
        }

    }



    /*===========================Video recording===================================*/
    private static final String[] VIDEO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Used both as the permission request code and as the result code for the app-settings screen,
     * so both callbacks end in handleRequestPermissionsResult.
     */
    private static final int REQUEST_VIDEO_PERMISSIONS_REQUEST = 1000;
    /**
     * Used for the FFmpegRecorderActivity result; the WhatsappCameraActivity result uses the
     * literal code 2 instead.
     */
    private static final int RECORD_VIDEO_REQUEST = 2000;
    private File mThumbnailFile;
    private File mVideoFile;
    private View mErrorView;
    /**
     * With the prefix and extension, a pair of files looks like "recorder-1234.mp4" and
     * "recorder-1234.jpg", sharing one random number.
     */
    static final String FILE_PREFIX = "recorder-";
    static final String THUMBNAIL_FILE_EXTENSION = "jpg";

    /**
     * Output files are prepared before the params are built, because the builder takes mVideoFile
     * and mThumbnailFile as targets. The video is 300x300, cropped and padded, from the front
     * camera, H264 in MP4 at 800000 bit/s and 30 fps, with stereo audio at 64000 bit/s and 44100
     * Hz; the result returns under RECORD_VIDEO_REQUEST.
     */
    private void launchVideoRecorder() {
        mErrorView = null;

        if (mErrorView != null) {
            mErrorView.requestFocus();
            return;
        }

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

        Intent cameraIntent = new Intent(this, FFmpegRecorderActivity.class);
        cameraIntent.putExtra("com.amosyuen.videorecorder.FFmpegRecorderActivityParams", paramsBuilder.build());
        startActivityForResult(cameraIntent, RECORD_VIDEO_REQUEST);
    }

    /**
     * The grant array is not read; handleRequestPermissionsResult rechecks every permission
     * itself.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch ignores resultCode and acts whenever data is present, taking the paths from
        // the "PATH" and "THUMB" string extras.
        if (requestCode==2){
            if (data!=null){
                String pathThumb = data.getStringExtra("THUMB");
                String pathVideo =data.getStringExtra("PATH");
                String type= data.getStringExtra("type");
                Log.e("video_path", pathVideo);
                Log.e("thumb_path", pathThumb);
                Log.e("type", type);

                mVideoFile = new File(pathVideo);
                mThumbnailFile = new File(pathThumb);

                // The submit row and the video preview appear together, and the record prompt is
                // hidden until the video is deleted.
                ll_next.setVisibility(View.VISIBLE);
                ll_video_recorder.setVisibility(View.VISIBLE);
                ll_video.setVisibility(View.GONE);
                Picasso.get().load(mThumbnailFile).placeholder(R.drawable.dummy_user_images).into(iv_video);

            }

        }else {


            switch (requestCode) {
                case REQUEST_VIDEO_PERMISSIONS_REQUEST:
                    handleRequestPermissionsResult();
                    break;
                case RECORD_VIDEO_REQUEST:
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            // On RESULT_OK the video arrives as the intent data Uri and the
                            // thumbnail as the "thumbnail" extra; both are converted to File
                            // through their paths.
                            Uri videoUri = data.getData();
                            Uri thumbnailUri = data.getParcelableExtra("thumbnail");

                            mVideoFile = new File(videoUri.getPath());
                            mThumbnailFile = new File(thumbnailUri.getPath());

                            ll_next.setVisibility(View.VISIBLE);
                            ll_video_recorder.setVisibility(View.VISIBLE);
                            ll_video.setVisibility(View.GONE);
                            Picasso.get().load(mThumbnailFile).placeholder(R.drawable.dummy_user_images).into(iv_video);
                            break;
                        case Activity.RESULT_CANCELED:
                            break;
                        // RESULT_FIRST_USER carries the failure as a Serializable "error" extra,
                        // and its message is shown in a dialog that can only be closed with OK.
                        case Activity.RESULT_FIRST_USER:
                            Exception exception =
                                    (Exception) data.getSerializableExtra("error");
                            new AlertDialog.Builder(this)
                                    .setCancelable(false)
                                    .setTitle(R.string.error)
                                    .setMessage(exception.getLocalizedMessage())
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                            break;
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Launches the recorder at once when all four VIDEO_PERMISSIONS are held; otherwise the
     * request under code 1000 continues in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        if (hasAllPermissions()) {
            launchVideoRecorder();
        } else {
            requestPermissions(VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS_REQUEST);
        }
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE in place of WAKE_LOCK, so this set differs from
     * VIDEO_PERMISSIONS. On grant the camera screen opens under code 2; on denial the user is
     * pointed to the app details screen.
     */
    private void callnewChecking() {
        runTimePermission = new RunTimePermission(this);

        runTimePermission.requestPermission(new String[]{
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RunTimePermission.RunTimePermissionListener() {
            @Override
            public void permissionGranted() {
                startActivityForResult(new Intent(ReviewRatingOverAll.this, WhatsappCameraActivity.class),2);
            }

            @Override
            public void permissionDenied() {
                new AlertDialog.Builder(ReviewRatingOverAll.this)
                        .setTitle("Need permissions")
                        .setMessage("You have set permissions to never show. You must enable them in the app details screen to record video.")
                        .setPositiveButton(
                                "App Details",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startAppDetailsIntent();
                                    }
                                })
                        .show();
            }
        });
    }

    /**
     * There are three outcomes: record if everything is granted, ask again if any permission still
     * allows a rationale, otherwise offer the settings screen. Coming back from settings lands
     * here again through code 1000, so the check repeats after each visit.
     */
    private void handleRequestPermissionsResult() {
        if (hasAllPermissions()) {
            launchVideoRecorder();
        } else if (shouldShowRequestPermissionRationale()) {
            requestPermissions(VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS_REQUEST);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Need permissions")
                    .setMessage("You have set permissions to never show. You must enable them in the app details screen to record video.")
                    .setPositiveButton(
                            "App Details",
                            new DialogInterface.OnClickListener() {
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
        intent.setData(Uri.parse("package:" + getPackageName()));
        // NO_HISTORY keeps the settings screen out of the back stack, and the request code brings
        // control back to handleRequestPermissionsResult.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, REQUEST_VIDEO_PERMISSIONS_REQUEST);
    }

    /**
     * Returns false at the first permission not granted and true only when all four are granted.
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
     * True as soon as any one permission in VIDEO_PERMISSIONS still allows a rationale.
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
     * An existing pair is reused, so a second recording overwrites the previous files; after a
     * delete both are null and a new pair is created. The loop ends only when both names are free
     * and both files are created, and an IOException is rethrown unchecked.
     */
    private void createTempFiles() {
        if (mVideoFile != null && mThumbnailFile != null) {
            return;
        }
        File createDir = null;
        createDir = getExternalCacheDir();

        try {

            while (true) {
                // Math.random() is in [0, 1), so the number ranges from 0 up to Integer.MAX_VALUE
                // - 1; e.g. 0.5 gives 1073741823 and the names recorder-1073741823.mp4 and
                // recorder-1073741823.jpg.
                int randomNumber = (int) (Math.random() * Integer.MAX_VALUE);
                String videoFileName =FILE_PREFIX+ Integer.toString(randomNumber) + ".mp4";
                mVideoFile = new File(createDir, videoFileName);

                if (mVideoFile.exists() || !mVideoFile.createNewFile()) {
                    continue;
                }

                String thumbnailFileName =
                        FILE_PREFIX + Integer.toString(randomNumber) + "." + 	THUMBNAIL_FILE_EXTENSION;
                mThumbnailFile = new File(createDir, thumbnailFileName);

                if (mThumbnailFile.exists() || !mThumbnailFile.createNewFile()) {
                    // If the thumbnail cannot be created, the video file just created is removed
                    // before retrying, so the pair always shares one number.
                    mVideoFile.delete();
                    continue;
                }

                break;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
