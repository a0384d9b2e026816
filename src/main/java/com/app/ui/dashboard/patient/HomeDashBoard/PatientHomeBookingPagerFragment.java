/*
 * Shows one upcoming patient appointment as a pager page and lets the patient track the provider,
 * start a video call, upload a document or cancel the booking. The appointment must be handed in
 * through newInstance or setdata before the view is built. initializeComponent binds the views,
 * and setuiData then redraws them from that data on every resume and on every tick of the
 * application-wide timer, which the fragment joins in onResume and leaves in onPause. A document
 * upload goes from a source dialog through permission checks to an external picker or camera, and
 * onActivityResult turns the returned Uri into a local path that uploadDcoument sends. A
 * cancellation goes through a confirmation dialog and a web request, and the reply with id 83
 * tells the parent dashboard fragment to reload its upcoming bookings.
 */
package com.app.ui.dashboard.patient.HomeDashBoard;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.R;
import com.app.MatchTimerListener;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.VideocallModel;
import com.app.model.webrequestmodel.UploadDocument;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.pta.tracking.PatientTrackingActivity;
import com.app.ui.dialogs.ChooseFileDialog;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.MessageDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.filepiker.FileUtils;
import com.google.gson.Gson;
import com.imagePicker.AndroidFileProvider;
import com.imagePicker.FileInformation;
import com.imagePicker.FilePathHelper;
import com.obvavo.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.io.File;
import java.util.ArrayList;

import sg.com.norreto.skylink.sdk.sampleapp.setting.Config;
import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

/**
 * The fragment listens for its own clicks, for ticks from the shared timer and for permission
 * outcomes; dataBean is read by nearly every method, so it must be set before the view is
 * initialized.
 */
public class PatientHomeBookingPagerFragment extends AppBaseFragment implements MatchTimerListener, PermissionHelperNew.OnSpecificPermissionGranted {
    TextView tv_visit_id, tv_status, tv_provider_name, tv_time, tv_date, tv_phase;
    /**
     * The three request codes tell the document picker (42), gallery (0) and camera (1) apart in
     * onActivityResult, so they must stay distinct.
     */
    private static final int READ_REQUEST_CODE = 42;
    ImageView profile_image, iv_gif_track, iv_gif_video;
    LinearLayout ll_type, ll_document, ll_cancel, ll_type_video, ll_type_track;
    PtaMyAppointmentResposemodel.DataBean dataBean;
    TextView tv_time_remaning,tv_session_state;
    private static final int READ_GALLARY_REQUEST_CODE = 0;
    private static final int READ_CAMER_REQUEST_CODE = 1;
    /**
     * Filled by setImageUri just before the camera starts and read back when the camera result
     * arrives, because a capture with EXTRA_OUTPUT delivers the image to this Uri and not through
     * the result intent.
     */
    Uri fileUri;

    /**
     * Builds a page for one appointment; the data is stored only as a field through setdata.
     */
    public static PatientHomeBookingPagerFragment newInstance(PtaMyAppointmentResposemodel.DataBean dataBean) {
        PatientHomeBookingPagerFragment fragment = new PatientHomeBookingPagerFragment();
        fragment.setdata(dataBean);
        return fragment;
    }

    public void setdata(PtaMyAppointmentResposemodel.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_patient_upcoming_booking_home_pager;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_visit_id = getView().findViewById(R.id.tv_visit_id);
        tv_status = getView().findViewById(R.id.tv_status);
        tv_provider_name = getView().findViewById(R.id.tv_provider_name);
        tv_time = getView().findViewById(R.id.tv_time);
        tv_date = getView().findViewById(R.id.tv_date);
        tv_phase = getView().findViewById(R.id.tv_phase);
        profile_image = getView().findViewById(R.id.profile_image);
        iv_gif_track = getView().findViewById(R.id.iv_gif_track);
        iv_gif_video = getView().findViewById(R.id.iv_gif_video);
        ll_cancel = getView().findViewById(R.id.ll_cancel);
        ll_type = getView().findViewById(R.id.ll_type);
        ll_document = getView().findViewById(R.id.ll_document);
        tv_time_remaning = getView().findViewById(R.id.tv_time_remaning);
        ll_type_video = getView().findViewById(R.id.ll_type_video);
        ll_type_track = getView().findViewById(R.id.ll_type_track);
        tv_session_state=getView().findViewById(R.id.tv_session_state);
        Log.e("llll", "" + dataBean.getDateYear());

        ll_type_track.setOnClickListener(this);
        ll_type_video.setOnClickListener(this);
        ll_document.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
    }

    /**
     * Redraws the whole page from dataBean; it runs on each resume and each timer tick, so every
     * step here, including both Glide loads, is repeated on each tick.
     */
    private void setuiData() {
        tv_time_remaning.setText(dataBean.getRemainTimeTextLeft());
        // An empty remaining-time text means the session has begun, so the cancel row is dimmed to
        // 0.7 alpha; its click listener from initializeComponent stays in place either way.
        if (TextUtils.isEmpty(dataBean.getRemainTimeTextLeft())){
            ll_cancel.setAlpha(.7f);
            tv_session_state.setText("Session Has Started");
        }else {
            ll_cancel.setAlpha(1f);
            tv_session_state.setText("Session Starts in-");
        }
        // The tracking GIF becomes clickable and fully opaque only with a valid track id; once
        // set, the listener stays, and onClick checks the track id again before opening tracking.
        if (isValidString(dataBean.getTrackid())) {
            iv_gif_track.setOnClickListener(this);
            iv_gif_track.setAlpha(1f);
        } else {
            iv_gif_track.setAlpha(.5f);
        }
        // With no provider image URL the default user drawable is loaded instead, so the ImageView
        // never keeps a previous page's picture.
        if (!TextUtils.isEmpty(dataBean.getProimage())) {
            Picasso.get().load(dataBean.getProimage()).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
        } else {
            Picasso.get().load(R.drawable.dummy_user_images).placeholder(R.drawable.dummy_user_images).error(R.drawable.dummy_user_images).into(profile_image);
        }

        tv_visit_id.setText(dataBean.getBooking_id());
        tv_status.setText(dataBean.getBooking_status());
        tv_provider_name.setText(dataBean.getProname());
        tv_phase.setText("" + dataBean.getVisit_type_name() + " - " + dataBean.getVisit_type_show());

        if (!TextUtils.isEmpty("" + dataBean.getDatetime())) {
            // For a value of five space-separated tokens "a b c d e", the date view shows "a b c"
            // and the time view shows "d e"; with fewer tokens neither view is changed.
            String date[] = dataBean.getDate().split(" ");
            // expects day, month, year, time and AM/PM parts
            if (date.length > 4) {
                tv_date.setText(date[0] + " " + date[1] + " " + date[2]);
                tv_time.setText(date[3] + " " + date[4]);
            }
        }
        // Only a PT provider with an Online visit gets the video-call row; every other combination
        // shows the tracking row, and the two are never visible together.
        if (dataBean.getProtype().equalsIgnoreCase("PT") && dataBean.getVisit_type_show().equalsIgnoreCase("Online")) {
            ll_type_video.setVisibility(View.VISIBLE);
            ll_type_track.setVisibility(View.GONE);
        } else {
            ll_type_video.setVisibility(View.GONE);
            ll_type_track.setVisibility(View.VISIBLE);
        }

        // Loads the animated call GIF; both listener methods return false, so Glide still puts the
        // resource into the view as usual.
        Glide.with(getActivity())
                .asGif()
                .load(R.drawable.start_call_gif)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                            }
                        });
                        return false;
                    }
                })
                .into(iv_gif_video);
        // Same load for the tracking GIF; its alpha, set above, shows whether tracking is
        // available yet.
        Glide.with(getActivity())
                .asGif()
                .load(R.drawable.track_call_gif)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                            }
                        });
                        return false;
                    }
                })
                .into(iv_gif_track);


    }


    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_gif_track:
            case R.id.ll_type_track:
                // Tracking is refused with an explanatory dialog until a track id exists;
                // otherwise the whole appointment travels to the tracking screen as JSON under the
                // key "data".
                if (TextUtils.isEmpty(dataBean.getTrackid())) {
                    showMessageDialog("Too early! You can track after your therapist has notified you of driving towards your location before your appointment.");
                } else {
                    bundle.putString("data", new Gson().toJson(dataBean));
                    goToTrackingActvity(bundle);
                }
                break;
            case R.id.ll_type_video:
                // The call details are handed over through the speaker preferences, the
                // VideocallModel kept in the application singleton and the saved room-name
                // preference, not through intent extras; the booking id serves as the room name.
                Config.setPrefBoolean(Config.DEFAULT_SPEAKER_AUDIO, true, getActivity());
                Config.setPrefBoolean(Config.DEFAULT_SPEAKER_VIDEO, true, getActivity());
                VideocallModel videocallModel = new VideocallModel();
                videocallModel.setName(dataBean.getProname());
                videocallModel.setRoomname(dataBean.getBooking_id());
                videocallModel.setType("VideoCall");
                MyApplication.getInstance().setVideocallInfo(videocallModel);
                Config.setPrefString("RoomNameVideoSaved", dataBean.getBooking_id(), getActivity());
                goToVideocallActivity(bundle);
                break;
            case R.id.ll_document:
                chooseImageFrom();
                break;
            case R.id.ll_cancel:
                showConfrimationCancelBookingDialog(dataBean);
                break;
        }
    }

    /**
     * The booking is cancelled only after the user confirms; the dialog is dismissed first and
     * then the cancel request is sent for the same appointment.
     */
    private void showConfrimationCancelBookingDialog(PtaMyAppointmentResposemodel.DataBean consdervAvilabilityResponse) {
        final ConfirmationDialognew dialognew = new ConfirmationDialognew();
        dialognew.setData("Do you want to cancel this booking", "Cancel Booking");
        dialognew.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew != null)
                    dialognew.dismiss();
                patientCancelBooking(consdervAvilabilityResponse);
            }
        });
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
    }
    /**
     * Shows an information dialog titled "Track Therapist" whose button only closes it.
     */
    private void showMessageDialog(String message) {
        final MessageDialog dialognew = new MessageDialog();
        dialognew.setData(message, "Track Therapist");
        dialognew.setOnDialogClick(new MessageDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew != null)
                    dialognew.dismiss();

            }
        });
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
    }


    /**
     * The dialog is dismissed before the chosen source starts, and its view id picks gallery,
     * camera or document picker.
     */
    private void chooseImageFrom() {
        ChooseFileDialog dialog = new ChooseFileDialog();
        dialog.setOnDialogClick(new ChooseFileDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                dialog.dismiss();
                switch (view.getId()) {
                    case R.id.tv_galary:
                        ImagesFromGallary();
                        break;
                    case R.id.tv_camera:
                        ImageFromCamera();
                        break;
                    case R.id.tv_file:
                        openfilechoose();
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * Each permission helper call that returns true stops the method; nothing retries the capture
     * when a permission is later granted, so the user has to tap again.
     */
    private void ImageFromCamera() {
        if (PermissionHelperNew.needStoragePermission(getActivity(), this)) {
            return;
        }
        if (PermissionHelperNew.needCameraPermission(this, this)) {
            return;
        }
        // A result of -1 is PackageManager.PERMISSION_DENIED; in that case the user is told to
        // enable the permission instead of the camera opening.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == -1) {
            showMessagePermisstionDialog(getActivity(), "Enable to open camera , please Enable permission ");
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
            showMessagePermisstionDialog(getActivity(), "Please enable permission storage permission");
        } else {
            // The output Uri is created and stored in fileUri just before launch, so each capture
            // gets a new file named with the current time.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri(getActivity()));
            startActivityForResult(intent, READ_CAMER_REQUEST_CODE);

        }
    }

    /**
     * Goes through the same three permission steps as the camera before opening the system image
     * picker on external storage.
     */
    private void ImagesFromGallary() {
        if (PermissionHelperNew.needStoragePermission(getActivity(), this)) {
            return;
        }
        if (PermissionHelperNew.needCameraPermission(this, this)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == -1) {
            showMessagePermisstionDialog(getActivity(), "Enable to open camera , please Enable permission ");
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
            showMessagePermisstionDialog(getActivity(), "Please enable permission storage permission");
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), READ_GALLARY_REQUEST_CODE);
        }
    }

    /**
     * Goes through the same permission steps, then opens a chooser for one document limited to the
     * listed MIME types.
     */
    public void openfilechoose() {
        if (PermissionHelperNew.needStoragePermission(getActivity(), this)) {
            return;
        }
        if (PermissionHelperNew.needCameraPermission(this, this)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == -1) {
            showMessagePermisstionDialog(getActivity(), "Enable to open camera , please Enable permission ");
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
            showMessagePermisstionDialog(getActivity(), "Please enable permission storage permission");
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String[] mimeTypes =
                            {"application/pdf", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain", "application/vnd.ms-excel", "application/msword", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" // .xlsx
                            };

                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select document"), READ_REQUEST_CODE);
                }

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // When no app can handle the chooser intent, the user gets a short toast instead
                // of a crash.
                Toast.makeText(getActivity(), "No app found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Names the file "image_" plus the current milliseconds in the app's Pictures folder; from
     * Android N on it returns a content Uri from the provider whose authority is the package name,
     * on older releases a plain file Uri, and in both cases it also stores the Uri in fileUri.
     */
    public Uri setImageUri(Activity activity) {
        fileUri = null;
        File folder = createImageDirIfNotExist(activity);
        File file = new File(folder, "image_" + System.currentTimeMillis() + ".jpg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = AndroidFileProvider.getUriForFile(activity, activity.getPackageName(), file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * Uses the app-specific external Pictures directory and creates it when it is not a directory
     * yet; the result of mkdirs is not checked.
     */
    public File createImageDirIfNotExist(Activity activity) {
        File mediaStorageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!mediaStorageDir.isDirectory()) {
            mediaStorageDir.mkdirs();
        }
        return mediaStorageDir;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case READ_REQUEST_CODE:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            Log.i("file path", "Uri: " + uri.toString());
                            // The document Uri is turned into a file path, and the upload happens
                            // only when that path is non-empty and the file exists; the other
                            // cases are only logged.
                            String path = FileUtils.getPath(getActivity(), uri);
                            printLog("path", path + "");
                            if (path != null) {
                                if (!TextUtils.isEmpty(path)) {
                                    File file = new File(path);
                                    if (!file.exists()) {
                                        printLog("file", "not found");
                                    } else {
                                        uploadDcoument(path);
                                    }
                                }
                            }

                        } else {
                            Log.e("file path", "Uri: null");
                        }
                    } else {
                        Log.e("file path", "Uri: null");
                    }
                    break;
                case READ_GALLARY_REQUEST_CODE:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        // The gallery branch converts the picked Uri to a path and uploads it when
                        // the path is non-empty.
                        Log.i("file path", "Uri: " + uri.toString());
                        String path = Utills.getPathFromUri(getActivity(), uri);
                        printLog("path", path + "");
                        if (!TextUtils.isEmpty(path)) {
                            uploadDcoument(path);
                        }
                    }
                    break;
                case READ_CAMER_REQUEST_CODE:
                    // The camera result is read from fileUri, not from resultData.
                    if (fileUri != null) {
                        FilePathHelper uriInfoHelper = new FilePathHelper();
                        FileInformation uriInfo = uriInfoHelper.getUriInformation(getActivity(), fileUri);
                        if (uriInfo != null) {
                            String imageName = "_profile_pic_" + System.currentTimeMillis();

                            // The capture is scaled into a 1024x1024 "large/" copy and a 500x500
                            // "thumb/" copy with the same timestamped name; only the large copy's
                            // path is passed to the upload.
                            String path = uriInfo.getBitmapPathForUpload(getActivity(), 1024, 1024, "large/" + imageName);
                            uriInfo.getBitmapPathForUpload(getActivity(), 500, 500, "thumb/" + imageName);
                            uploadDcoument(path);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The logged-in user's id is sent as both userid and patient_id, with the appointment's
     * episode id, the user type and time zone; the file list is created only for a non-empty path,
     * and the request goes out only when the request helper and user model both exist.
     */
    private void uploadDcoument(String imagePathProfileofUshi) {
        final UploadDocument documentVisitfiles = new UploadDocument();
        documentVisitfiles.userid = "" + getUserModel().getUserid();
        documentVisitfiles.episode_id = "" + dataBean.getEpisodeid();
        documentVisitfiles.patient_id = "" + getUserModel().getUserid();
        documentVisitfiles.type = "" + getUserModel().getType();
        if (!TextUtils.isEmpty(imagePathProfileofUshi)) {
            documentVisitfiles.uploads = new ArrayList<>();
            documentVisitfiles.uploads.add(new File(imagePathProfileofUshi));
        }
        documentVisitfiles.timezone = getUserModel().getTime_zone();
        if (!(getWebRequestHelper() == null || getUserModel() == null)) {
            displayProgressBar(false);
            getWebRequestHelper().uploadDocument(documentVisitfiles, this);
        }
    }

    /**
     * Sends the cancel request with the user id and booking id; the reply arrives in
     * onWebRequestResponse on this fragment.
     */
    private void patientCancelBooking(PtaMyAppointmentResposemodel.DataBean consdervAvilabilityResponse) {
        if (getWebRequestHelper() == null || getUserModel() == null) {
            return;
        }
        displayProgressBar(false);
        getWebRequestHelper().patientCancelBooking("" + getUserModel().getUserid(), consdervAvilabilityResponse.getBooking_id(), this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // cancel booking request
                case 83:
                    handelcancelbooking(webRequest);
                    break;
            }
        }
    }

    /**
     * The server message is shown whether or not cancelling succeeded; on success the parent must
     * be a PatientDashBoadFragment, since it is cast to one and asked to reload the upcoming
     * bookings.
     */
    private void handelcancelbooking(WebRequest webRequest) {
        AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (appBaseResponseModel == null)
            return;
        if (!appBaseResponseModel.isError()) {
            showErrorMsg(appBaseResponseModel.getMessage());
            ((PatientDashBoadFragment) getParentFragment()).callUpcomingBooking(false);
        } else {
            showErrorMsg(appBaseResponseModel.getMessage());
        }
    }

    /**
     * Passes the outcome on to PermissionHelperNew, which reports back through
     * onPermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelperNew.onSpecificRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(boolean isAllPermissionGranted, boolean isPermanentlyDenied, String permissionType, int requestCode) {
        if (requestCode == 1227 && isPermanentlyDenied) {
            PermissionHelperNew.showSpecificDenyAlert(getActivity(), permissionType, requestCode, true);
        }
    }

    /**
     * Starts the video screen; any call details it needs were stored before in onClick.
     */
    private void goToVideocallActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Starts the tracking screen with the bundle holding the appointment JSON.
     */
    private void goToTrackingActvity(Bundle bundle) {
        Intent intent = new Intent(getContext(), PatientTrackingActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
        MyApplication.getInstance().startTimer();
        setuiData();

    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing())
            return;
        setuiData();
    }
}
