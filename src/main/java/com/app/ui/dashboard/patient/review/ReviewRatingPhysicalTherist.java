/*
 * Runs one review step for an episode: it shows the provider to rate, collects a star rating, a
 * comment and an optional video, submits them, and then opens ReviewRatingOverAll with the same
 * "episodeid". initializeComponent reads the episode id and requests the review data. The response
 * with id 101 fills reviewdata and the header, and the ll_next tap turns the rating, comment and
 * video files into a request whose success (id 102) moves on. Video comes from one of two recorder
 * paths, each guarded by its own permission check and request code. Both paths write the shared
 * mVideoFile and mThumbnailFile fields, which the delete dialog clears and giveRateing sends.
 */
package com.app.ui.dashboard.patient.review;

import android.Manifest;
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

/**
 * AppBaseActivity drives this class through getLayoutResourceId, initializeComponent and
 * onWebRequestResponse; every click listener is registered as this, so all taps arrive in onClick.
 */
public class ReviewRatingPhysicalTherist extends AppBaseActivity {
    TextView tv_start;
    ImageView profile_image;
    TextView tv_name;
    RatingBar ratebar;
    LinearLayout ll_video,ll_next;
    ImageView iv_play, iv_delete,iv_back;
    TextView tv_skip;
    EditText et_comment;
    /**
     * The default is replaced in initializeComponent by the "episodeid" extra; the value is sent
     * as booking_id and passed on to the next screen.
     */
    String episode_id="2";
    ImageView tv_menu;

    ImageView iv_video;
    LinearLayout ll_video_recorder;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_review_4;
    }

    /**
     * Stays null until a successful review-data response arrives; while it is null, giveRateing
     * sends nothing.
     */
    ReviewDataResponse.DataBean reviewdata;
    private RunTimePermission runTimePermission;
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_start=(TextView)findViewById(R.id.tv_start);
        profile_image=(ImageView)findViewById(R.id.profile_image);
        tv_name=(TextView)findViewById(R.id.tv_name);
        ratebar=(RatingBar)findViewById(R.id.ratebar);
        ll_video=(LinearLayout)findViewById(R.id.ll_video);
        ll_next=(LinearLayout)findViewById(R.id.ll_next);
        ll_video_recorder=(LinearLayout)findViewById(R.id.ll_video_recorder);
        iv_play=(ImageView)findViewById(R.id.iv_play);
        iv_delete=(ImageView)findViewById(R.id.iv_delete);
        iv_video=(ImageView)findViewById(R.id.iv_video);
        tv_skip=(TextView)findViewById(R.id.tv_skip);
        et_comment=(EditText)findViewById(R.id.et_comment);
        tv_menu=(ImageView)findViewById(R.id.tv_menu);
        iv_back=(ImageView)findViewById(R.id.iv_back);

        tv_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);

        tv_start.setOnClickListener(this);
        ll_next.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // the chained call throws.
        episode_id=getIntent().getExtras().getString("episodeid");
         // Runs after episode_id is read, since the request carries it.
         getcallReviewData();


    }

    /**
     * A null bundle starts the next screen with no extras; both callers pass the episode id.
     */
    private void goTooverAll(Bundle bundle) {
        Intent intent = new Intent(ReviewRatingPhysicalTherist.this, ReviewRatingOverAll.class);
        if(bundle!=null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete:
                showConfrimationDialog();
                break;
            case R.id.tv_start:
                callnewChecking();
                break;
            case R.id.iv_back: onBackPressed();
                break;
            case R.id.tv_skip:
                // Skip moves on to the next step without rating this one.
                Bundle skipped = new Bundle();
                // The episode id is forwarded here too, so the overall screen gets the same key
                // whether the user skips or submits.
                skipped.putString("episodeid", episode_id);
                goTooverAll(skipped);
                break;
            case R.id.ll_next:
                giveRateing();
                break;
        }
    }

    private void getcallReviewData() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            // The progress bar shown just above is dismissed in onWebRequestResponse when this
            // request completes, whatever the outcome.
            getWebRequestHelper().reviewPatient("1",episode_id,this);
        }
    }

    private void giveRateing() {

        // A rating of 0 means no star was picked.
        if(ratebar.getRating()==0){

            showCustomToast("Please provide star rating.");
            return;
        }

        // Without reviewdata there is no provider id or type to send, so the tap does nothing and
        // shows no message.
        if (getWebRequestHelper() != null && reviewdata!=null) {
            displayProgressBar(false);
            GiveRatingReviewRquestModel param=new GiveRatingReviewRquestModel();
            param.booking_id=episode_id;
            param.provider_id=reviewdata.getId();
            // The float rating becomes text through string concatenation: 3.5 stars gives "3.5"
            // and 4 stars gives "4.0"; the leading + is a unary plus and does not change the
            // value.
            param.rate=+ratebar.getRating()+"";
            param.type=reviewdata.getType();
            param.provider_rate_type=reviewdata.getType();
            param.userid=getUserModel().getUserid()+"";
            param.description=et_comment.getText().toString();
            // Both files are null when no video was recorded or after the user deleted it, so the
            // request then carries no video.
            param.video=mVideoFile;
            param.video_thumbnail=mThumbnailFile;
            getWebRequestHelper().giveRatingReview(param,this);

        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Dismissed before any branch, so the spinner never stays up, including on the early 401
        // return.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if(webRequest.checkSuccess()){
            // Request ids route each response: 101 is handled by handelreviewdata and 102 by
            // handelsubmitreview; other ids are ignored.
            switch (webRequest.getWebRequestId()){
                case 101:
                    handelreviewdata(webRequest);
                    break;case 102:
                    handelsubmitreview(webRequest);
                    break;
            }
        }
        else {
            // A failed request shows a message only when the server supplied one that
            // isValidString accepts; otherwise it fails silently.
            if (isValidString(webRequest.getErrorMessageFromResponse())) {
                showErrorMsg(webRequest.getErrorMessageFromResponse());
            }
        }
    }

    private void handelreviewdata(WebRequest webRequest) {
        ReviewDataResponse pojo= webRequest.getResponsePojo(ReviewDataResponse.class);
        if (pojo == null)return;
        // An error flag or a missing data block leaves reviewdata and the header unchanged.
        if (!pojo.isError() && pojo.getData()!=null) {
            reviewdata=pojo.getData();
            setupUi();
        }
    }

    private void setupUi() {
        if(reviewdata!=null){

            // An empty image path skips loading and keeps whatever profile_image already shows;
            // otherwise the placeholder is shown while loading and again if the load fails.
            if (!TextUtils.isEmpty(reviewdata.getImage_path())) {
                Picasso.get()
                        .load(reviewdata.getImage_path()).placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            }
            tv_name.setText(reviewdata.getTitle());

        }
    }

    private void handelsubmitreview(WebRequest webRequest) {
        AppBaseResponseModel pojo= webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (pojo == null)return;
        // Only a non-error reply moves on; an error flag keeps the user on this screen with no
        // message.
        if (!pojo.isError()) {
            Bundle b=new Bundle();
            b.putString("episodeid",episode_id);
            goTooverAll(b);
        }
    }
    /**
     * These request codes let onRequestPermissionsResult and onActivityResult tell the recorder
     * path's results apart from the camera result that uses code 2.
     */
    private static final int REQUEST_VIDEO_PERMISSIONS_REQUEST = 1000;
    private static final int RECORD_VIDEO_REQUEST = 2000;
    private static final String[] VIDEO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Shared by both recorder paths, the delete dialog and giveRateing; whichever recording
     * returns last overwrites the earlier one.
     */
    private File mVideoFile;
    private File mThumbnailFile;
    private View mErrorView;

    private void launchVideoRecorder() {
        mErrorView = null;
        if (mErrorView != null) {
            mErrorView.requestFocus();
            return;
        }
        // Reuses the current pair when both files are already set; otherwise it reserves a new
        // pair on disk for the recorder to write into.
        createTempFiles();

        FFmpegRecorderActivityParams.Builder paramsBuilder =
                FFmpegRecorderActivityParams.builder(this)
                        .setVideoOutputFileUri(mVideoFile)
                        .setVideoThumbnailOutputFileUri(mThumbnailFile);
        // The recorder is set up for a 300x300 front-camera clip, cropped and padded to that size,
        // encoded as H264 in MP4 at 30 fps and 800000 bps, with 64000 bps stereo audio at 44100
        // Hz.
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
        // The built params are passed under this extra key for the recorder activity to read.
        intent.putExtra("com.amosyuen.videorecorder.FFmpegRecorderActivityParams", paramsBuilder.build());
        startActivityForResult(intent, RECORD_VIDEO_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the video permission request is handled here; other codes go to the base class.
        switch (requestCode) {
            case REQUEST_VIDEO_PERMISSIONS_REQUEST:
                handleRequestPermissionsResult();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RECORD_VIDEO_REQUEST:
                // RESULT_OK stores the returned files and shows the preview, result code 1 shows
                // the error the recorder sent back, and RESULT_CANCELED keeps the current state.
                switch (resultCode) {

                    case RESULT_OK:
                        Uri videoUri = data.getData();
                        Uri videoThumbnailUri = data.getParcelableExtra("thumbnail");
                        // Only the URI paths are kept; the files are then used directly for the
                        // preview and the upload.
                        mVideoFile = new File(videoUri.getPath());
                        mThumbnailFile = new File(videoThumbnailUri.getPath());
                        // Switches the layout to the recorded-video state and makes the submit row
                        // visible; in this class that row is made visible only here and in the
                        // code-2 branch.
                        ll_next.setVisibility(View.VISIBLE);
                        ll_video_recorder.setVisibility(View.VISIBLE);
                        ll_video.setVisibility(View.GONE);
                        Picasso.get()
                                .load(mThumbnailFile).placeholder(R.drawable.dummy_user_images)
                                .into(iv_video);
                        break;
                    case 1:
                        // recorder reported an error
                        Exception error = (Exception) data.getSerializableExtra("error");
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle(R.string.error)
                                .setMessage(error.getLocalizedMessage())
                                .setPositiveButton(R.string.ok, null)
                                .show();
                        break;
                    case RESULT_CANCELED:
                        break;
                }
                break;
            // Reached when the user returns from the app details settings screen, which is started
            // with this code, so the permissions are checked again.
            case REQUEST_VIDEO_PERMISSIONS_REQUEST:
                handleRequestPermissionsResult();
                break;
            // The camera screen started in callnewChecking returns here with string paths in
            // "PATH" and "THUMB" instead of URIs.
            case 2:
                // result from WhatsappCameraActivity
                if(data!=null) {
                    String videoPath = data.getStringExtra("PATH");
                    String videoThumb = data.getStringExtra("THUMB");
                    String type = data.getStringExtra("type");

                    Log.e("video_path", videoPath);
                    Log.e("thumb_path", videoThumb);
                    Log.e("type", type);
                    // Replaces any earlier video and thumbnail, so only the latest recording is
                    // submitted.
                    mVideoFile = new File(videoPath);
                    mThumbnailFile = new File(videoThumb);
                    ll_next.setVisibility(View.VISIBLE);
                    ll_video_recorder.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.GONE);
                    Picasso.get()
                            .load(mThumbnailFile).placeholder(R.drawable.dummy_user_images)
                            .into(iv_video);
                }

break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void checkPermissions() {
        // Goes straight to the recorder when every permission is granted; otherwise the answer
        // comes back through onRequestPermissionsResult with REQUEST_VIDEO_PERMISSIONS_REQUEST.
        if (hasAllPermissions()) {
            launchVideoRecorder();
        } else {
            requestPermissions(VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS_REQUEST);
        }
    }
    private  void callnewChecking() {
        // A new helper is created on each tap. It asks for read storage where VIDEO_PERMISSIONS
        // asks for wake lock, so the two recorder paths check different sets.
        runTimePermission = new RunTimePermission(this);
        runTimePermission.requestPermission(new String[]{
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new RunTimePermission.RunTimePermissionListener() {
            @Override
            public void permissionGranted() {
                Intent intent=new Intent(ReviewRatingPhysicalTherist.this,WhatsappCameraActivity.class) ;
                startActivityForResult(intent,2);


            }

            @Override
            public void permissionDenied() {

                // When permission is denied, the only way forward offered is the app details
                // screen, where the user can grant it by hand.
                new android.app.AlertDialog.Builder(ReviewRatingPhysicalTherist.this)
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
        });
    }

    private void handleRequestPermissionsResult() {
        if (hasAllPermissions()) {
            launchVideoRecorder();
        } else {
            // If any permission can still show a rationale, the system prompt is shown again;
            // otherwise the user is sent to settings, since the system will not ask again.
            if (shouldShowRequestPermissionRationale()) {
                requestPermissions(VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS_REQUEST);
            } else {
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
    }

    private void startAppDetailsIntent() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // NO_HISTORY drops the settings screen from the back stack. The request code makes
        // onActivityResult run the permission check again on return.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, REQUEST_VIDEO_PERMISSIONS_REQUEST);
    }

    public boolean hasAllPermissions() {
        // Returns false at the first missing permission; all four must be granted before the
        // recorder launches.
        for (String permission : VIDEO_PERMISSIONS) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean shouldShowRequestPermissionRationale() {
        for (String permission : VIDEO_PERMISSIONS) {
            // True if any one permission can still show a rationale.
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    static final String FILE_PREFIX = "recorder-";
    static final String THUMBNAIL_FILE_EXTENSION = "jpg";
    // Picks a random unused name for the video and its thumbnail in the cache dir
    private void createTempFiles() {
        // Keeps an existing pair, so launching the recorder again reuses the same output files
        // until they are cleared.
        if (mVideoFile != null && mThumbnailFile != null) {
            return;
        }
        File outputDir = getExternalCacheDir();
        try {
            while (true) {
                // Picks a value in [0, Integer.MAX_VALUE); for example 12345 gives
                // recorder-12345.mp4 and recorder-12345.jpg.
                int randomId = (int) (Math.random() * Integer.MAX_VALUE);
                String videoFileName =
                        ReviewRatingPhysicalTherist.FILE_PREFIX + Integer.toString(randomId) + "." + "mp4";
                mVideoFile = new File(outputDir, videoFileName);
                // A taken or uncreatable video name loops again with a new random id.
                if (!mVideoFile.exists() && mVideoFile.createNewFile()) {
                    String thumbnailFileName =
                            ReviewRatingPhysicalTherist.FILE_PREFIX + Integer.toString(randomId) + "." + THUMBNAIL_FILE_EXTENSION;
                    mThumbnailFile = new File(outputDir, thumbnailFileName);
                    // If the matching thumbnail name cannot be claimed, the just-created video
                    // file is deleted and the loop retries, so both files always share one id.
                    if (!(!mThumbnailFile.exists() && mThumbnailFile.createNewFile())) {
                        mVideoFile.delete();
                        continue;
                    }
                    break;
                }
            }
        } catch (IOException ex) {
            // A creation failure surfaces as an unchecked exception from the click path instead of
            // an empty file pair.
            throw new RuntimeException(ex);
        }
    }
    private void showConfrimationDialog() {
        final ConfirmationDialognew dialognew=new ConfirmationDialognew();
        dialognew.setData("Are your sure you want to remove this video ?","Delete Video");
        dialognew.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {
                // Closes the dialog before updating the screen.
                if(dialognew!=null){
                    dialognew.dismiss();
                }
                // Returns the layout to the state before recording and hides the submit row again.
                ll_next.setVisibility(View.GONE);
                ll_video_recorder.setVisibility(View.GONE);
                ll_video.setVisibility(View.VISIBLE);
                // Only the references are cleared; the files stay on disk, and the next submission
                // sends no video.
                mThumbnailFile=null;
                mVideoFile=null;
            }
        });
        dialognew.show(getFm(), dialognew.getClass().getSimpleName());
    }
}
