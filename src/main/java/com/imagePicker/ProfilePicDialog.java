/*
 * The dialog is built with getNewInstance, whose flag decides whether the remove row is shown; the
 * listener is set separately and is not put in the saved state. The camera choice creates a
 * provider uri for a new file and starts the capture, while the gallery choice starts a pick. When
 * a result comes back, the camera's stored uri or the gallery's returned uri is checked with
 * FilePathHelper. Only a readable picture with a real size reaches the listener. Remove tells the
 * listener and closes the dialog; cancel only closes it.
 */
package com.imagePicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseDialogFragment;

import java.io.File;

/**
 * Chooser for a picture: take one with the camera or pick one from the gallery. The chosen
 * picture goes to ProfilePicDialogListner.onProfilePicSelected; the listener dismisses the
 * dialog.
 */
public class ProfilePicDialog extends AppBaseDialogFragment {

    private static final String KEY_SHOW_REMOVE = "show_remove";
    private static final String KEY_CAMERA_URI = "camera_uri";
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_GALLERY = 302;

    TextView tv_camera, tv_gallery, tv_remove, tv_cancel;
    private ProfilePicDialogListner profilePicDialogListner;
    /**
     * The camera uri is set before capture starts and read back in onActivityResult, because a
     * camera result is taken from here rather than from the returned intent.
     */
    private Uri cameraUri;

    public interface ProfilePicDialogListner {
        void onProfilePicSelected(FileInformation fileInformation);

        void onProfilePicRemoved();
    }

    /**
     * @param showRemove true to offer "Remove photo" as well
     */
    public static ProfilePicDialog getNewInstance(boolean showRemove) {
        ProfilePicDialog dialog = new ProfilePicDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_REMOVE, showRemove);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This restores the camera uri if the dialog was recreated while the camera app was
            // open.
            cameraUri = savedInstanceState.getParcelable(KEY_CAMERA_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the uri lets a camera result that arrives after recreation still find the file
        // the camera wrote.
        outState.putParcelable(KEY_CAMERA_URI, cameraUri);
    }

    public void setProfilePicDialogListner(ProfilePicDialogListner profilePicDialogListner) {
        this.profilePicDialogListner = profilePicDialogListner;
    }

    public void showDialog(Context context, FragmentManager fragmentManager) {
        // The tag is the class's simple name, "ProfilePicDialog".
        show(fragmentManager, getClass().getSimpleName());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_profile_pic;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_camera = (TextView) getView().findViewById(R.id.tv_camera);
        tv_gallery = (TextView) getView().findViewById(R.id.tv_gallery);
        tv_remove = (TextView) getView().findViewById(R.id.tv_remove);
        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        tv_remove.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // A dialog made without arguments (not through getNewInstance) hides the remove row.
        boolean showRemove = getArguments() != null && getArguments().getBoolean(KEY_SHOW_REMOVE);
        tv_remove.setVisibility(showRemove ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                openCamera();
                break;
            case R.id.tv_gallery:
                // The picked item's uri comes back as the result intent's data.
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startForResult(gallery, REQUEST_GALLERY);
                break;
            case R.id.tv_remove:
                // The listener is told before the dialog closes; without one, the dialog just
                // closes.
                if (profilePicDialogListner != null) {
                    profilePicDialogListner.onProfilePicRemoved();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The camera writes the photo to a new file in the app's external Pictures folder, shared
     * through AndroidFileProvider.
     */
    private void openCamera() {
        Context context = getActivity();
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        // The file is only named here and the camera creates it. The millisecond timestamp keeps
        // each capture apart from earlier ones.
        File file = new File(folder, "image_" + System.currentTimeMillis() + ".jpg");
        // The authority passed is the package name, which is the authority the app's FileProvider
        // uses.
        cameraUri = AndroidFileProvider.getUriForFile(context, context.getPackageName(), file);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera to write the photo to that uri, which is why the result
        // intent is not read for the camera.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startForResult(camera, REQUEST_CAMERA);
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            // If no app handles the intent, a toast is shown instead. For the camera, the uri set
            // just before stays in place.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showCustomToast("No app found");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            // Cancelled or failed results end here silently, and the dialog stays open.
            return;
        }
        Uri uri = null;
        if (requestCode == REQUEST_CAMERA) {
            uri = cameraUri;
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            // A gallery result with no intent leaves the uri null and ends below.
            uri = data.getData();
        }
        if (uri == null) {
            return;
        }
        FileInformation fileInformation = new FilePathHelper().getUriInformation(getActivity(), uri);
        // This is null when the camera wrote no file or the uri holds something that is not a
        // picture.
        if (fileInformation == null) {
            showCustomToast("Could not read the picture");
            return;
        }
        // Without a listener the picture is dropped and the dialog stays open.
        if (profilePicDialogListner != null) {
            profilePicDialogListner.onProfilePicSelected(fileInformation);
        }
    }
}
