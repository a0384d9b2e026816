/*
 * Shows the notice board for one patient and episode, posts text or file messages to it, and opens
 * attachments. initializeComponent reads the patient and episode ids from the launch extras,
 * attaches the adapter to the shared list and requests the board. Replies come to
 * onWebRequestResponse: request 83 replaces the list and request 84 appends the saved notice.
 * Files come from a chooser dialog that starts the camera, the gallery or a document picker.
 * onActivityResult turns the result into a local path for sendmessagefile. fileUri carries the
 * camera output location between setImageUri and the camera result, and it is kept across instance
 * state.
 */
package com.app.ui.dashboard.noticeboard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.model.NoticsBoradModel;
import com.app.model.webrequestmodel.NoticeBoradRequestModel;
import com.app.model.webrequestmodel.SendNoticeBoard;
import com.app.model.webresponsemodel.NoticeBoradResponse;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.noticeboard.adapter.NoticeBoardAdapter;
import com.app.ui.dialogs.ChooseFileDialog;
import com.app.ui.dialogs.ViewMessageImageDialog;
import com.app.ui.webview.WebviewActivity;
import com.filepiker.FileUtils;
import com.imagePicker.AndroidFileProvider;
import com.imagePicker.FileInformation;
import com.imagePicker.FilePathHelper;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.io.File;
import java.util.ArrayList;

public class NoticeBoradActivity extends AppBaseActivity {
    /**
     * Both ids start empty. callNoticeBoradApis sends nothing until both are set from the extras.
     */
    public String episode = "";
    public String patient_id = "";
    TextView tv_back, tv_no;
    ImageView iv_back, img_send, img_attachment;
    RecyclerView recycler_view;
    ProgressBar progressBar;
    EditText et_message;
    /**
     * These three request codes (42, 0, 1) are distinct, and onActivityResult uses them to tell
     * which picker returned.
     */
    private static final int READ_REQUEST_CODE = 42;
    /**
     * The adapter gets this same list instance, and updateData passes it again, so changes to it
     * show after a refresh.
     */
    ArrayList<NoticsBoradModel> list = new ArrayList<>();
    NoticeBoardAdapter adapter;
    /**
     * The camera app writes to this URI rather than returning the image in the result intent. It
     * is saved in onSaveInstanceState so it survives if the activity is recreated while the camera
     * is open.
     */
    Uri fileUri;
    private static final int READ_GALLARY_REQUEST_CODE = 0;
    private static final int READ_CAMER_REQUEST_CODE = 1;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_send = findViewById(com.R.id.img_send);
        img_attachment = findViewById(com.R.id.img_attachment);
        recycler_view = findViewById(com.R.id.recycler_view);
        progressBar = findViewById(com.R.id.progressBar);
        et_message = findViewById(com.R.id.et_message);
        tv_back = findViewById(com.R.id.tv_back);
        iv_back = findViewById(com.R.id.iv_back);
        tv_no = findViewById(com.R.id.tv_no);
        // Without extras, patient_id and episode stay empty and the board is never loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patient_id = bundle.getString("id");
            episode = bundle.getString("episode_id");
        }
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeBoardAdapter(this, list);
        recycler_view.setAdapter(adapter);

        // The request is made after the adapter is attached, so the response handlers can refresh
        // it.
        callNoticeBoradApis();
        img_send.setOnClickListener(this);
        img_attachment.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        // Only clicks reported with the img_friends or img_mine id are acted on. A null attachment
        // path or an empty file type does nothing.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                int id = v.getId();
                if (id == com.R.id.img_friends || id == com.R.id.img_mine) {
                    NoticsBoradModel model = list.get(position);
                    if (model.getAttachment_path() == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(model.getFile_type())) {
                        // File types are compared ignoring case, so "PDF" and "pdf" take the same
                        // branch.
                        if (model.getFile_type().equalsIgnoreCase("text")) {
                            // plain text messages have nothing to open
                        } else if (model.getFile_type().equalsIgnoreCase("pdf")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", model.getAttachment_path());
                            goToWebActivity(bundle);
                        } else if (model.getFile_type().equalsIgnoreCase("xlsx") || model.getFile_type().equalsIgnoreCase("xls") || model.getFile_type().equalsIgnoreCase("ppt") || model.getFile_type().equalsIgnoreCase("pptx") || model.getFile_type().equalsIgnoreCase("DOC") || model.getFile_type().equalsIgnoreCase("docx")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", model.getAttachment_path());
                            goToWebActivity(bundle);

                        } else if (model.getFile_type().equalsIgnoreCase("mp4")) {
                            Bundle bundle = new Bundle();
                            // The video screen reads its address from the "videourl" extra, not
                            // "url".
                            bundle.putString("videourl", model.getAttachment_path());
                            goToVIdeoPlay(bundle);

                        } else {
                            // Any other non-empty type, such as "jpg", is shown as a full image in
                            // a dialog.
                            showImagesFull(list.get(position).getAttachment_path());
                        }
                    }
                }
            }
        });

    }


    @Override
    public int getLayoutResourceId() {
        return com.R.layout.actvity_notice_board;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.R.id.img_attachment) {
            chooseImageFrom();
        } else if (i == com.R.id.img_send) {
            // Only a zero-length text is rejected, because the text is not trimmed before the
            // check.
            if (TextUtils.isEmpty(et_message.getText().toString())) {
                showCustomToast("please enter message");
                return;
            }
            sendNotifiction(et_message.getText().toString());
        } else if (i == com.R.id.tv_back || i == com.R.id.iv_back) {
            onBackPressed();
        }
    }


    private void chooseImageFrom() {
        ChooseFileDialog dialog = new ChooseFileDialog();
        dialog.setOnDialogClick(new ChooseFileDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                // The dialog is dismissed before the chosen picker is started.
                dialog.dismiss();
                int i = view.getId();
                if (i == com.R.id.tv_camera) {
                    ImageFromCamera();
                } else if (i == com.R.id.tv_galary) {
                    ImagesFromGallary();
                } else if (i == com.R.id.tv_file) {
                    openfilechoose();
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void ImageFromCamera() {
        Intent iImageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Because EXTRA_OUTPUT is set, the photo is written to the URI from setImageUri. The
        // camera branch of onActivityResult therefore reads fileUri, not the returned data.
        iImageCapture.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri(this));
        startActivityForResult(iImageCapture, READ_CAMER_REQUEST_CODE);
    }

    private void ImagesFromGallary() {
        Intent iGalary = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(iGalary, READ_GALLARY_REQUEST_CODE);
    }

    public void openfilechoose() {

        try {
            // Below KitKat no picker is started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                String[] mimetypes = {"application/pdf", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain", "application/vnd.ms-excel", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
                Intent chooseFile = new Intent();
                // The wildcard type is narrowed by EXTRA_MIME_TYPES to PDF, PowerPoint, plain
                // text, Excel and Word files, in both older and OpenXML formats.
                chooseFile.setType("*/*");
                chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                chooseFile.setAction(Intent.ACTION_GET_CONTENT);
                // createChooser lets the user pick among apps that handle GET_CONTENT. If none
                // exists, the catch shows a toast.
                startActivityForResult(
                        Intent.createChooser(chooseFile, "Select document"), READ_REQUEST_CODE);
            }

        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
            Toast.makeText(NoticeBoradActivity.this, "No app found", Toast.LENGTH_SHORT).show();

        }

    }


    public Uri setImageUri(Activity context) {
        // fileUri is reset first, so a failed build cannot leave an older capture location in
        // place.
        fileUri = null;
        File folder = createImageDirIfNotExist(context);
        // A millisecond timestamp in the name, as in image_<millis>.jpg, keeps each capture from
        // overwriting the last one.
        File file = new File(folder, "image_" + System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = AndroidFileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    private void goToWebActivity(Bundle bundle) {
        Intent intent = new Intent(this, WebviewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A null options bundle starts the activity with default transitions.
        startActivity(intent, null);
    }

    private void goToVIdeoPlay(Bundle bundle) {
        Intent intent = new Intent(this, VideoPlayActvity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }


    private void showImagesFull(String path) {
        ViewMessageImageDialog dialog = new ViewMessageImageDialog();
        dialog.setImagePath(path);
        dialog.setOnDialogClick(new ViewMessageImageDialog.onDialogClick() {
            // The dialog callback is left empty, so clicks inside the image viewer cause no action
            // here.
            @Override
            public void OnClick(View view, String category_View) {

            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    public File createImageDirIfNotExist(Activity activity) {
        // getExternalFilesDir returns an app-specific folder. mkdirs creates it when it is not yet
        // a directory.
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!folder.isDirectory())
            folder.mkdirs();
        return folder;
    }


    private void callNoticeBoradApis() {
        // Nothing is shown while loading. The reply comes back as request 83 and fills or empties
        // the board in handelchathistory.
        if (getWebRequestHelper() != null && !TextUtils.isEmpty(patient_id) && !TextUtils.isEmpty(episode)) {
            NoticeBoradRequestModel model = new NoticeBoradRequestModel();
            model.episode = episode;
            model.timezone = Utills.getDefaultTimeZone();
            model.patient_id = patient_id;
            getWebRequestHelper().getNoticeBoradList(model, this);
        }
    }

    private void sendNotifiction(String message) {
        if (getWebRequestHelper() != null) {
            // The progress indicator shown here is dismissed in handelchathistorysend or in the
            // failure branch of onWebRequestResponse.
            displayProgressBar(false);
            SendNoticeBoard model = new SendNoticeBoard();
            model.body = message;
            // Concatenating with an empty string turns the user id into the string form the
            // request expects.
            model.post_by = "" + getUserModel().getUserid();
            model.episode_id = episode;
            model.patient_id = patient_id;
            model.timezone = Utills.getDefaultTimeZone();
            getWebRequestHelper().saveNoticeBoard(model, this);
        }
    }

    private void sendmessagefile(String imagepath) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            SendNoticeBoard model = new SendNoticeBoard();
            // A body of "file" together with my_file sends an attachment through the same save
            // call as text messages.
            model.body = "file";
            model.post_by = "" + getUserModel().getUserid();
            model.episode_id = episode;
            model.patient_id = patient_id;
            model.timezone = Utills.getDefaultTimeZone();
            model.my_file = new File(imagepath);
            getWebRequestHelper().saveNoticeBoard(model, this);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        // A 401 reply stops here, after the base class has handled it, so neither handler runs.
        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.checkSuccess()) {
            switch (request.getWebRequestId()) {
                // notice board list
                case 83:
                    handelchathistory(request);
                    break;
                // notice board save
                case 84:
                    // The input is cleared only once the save succeeded, so a failed send keeps
                    // the typed text.
                    et_message.setText("");
                    handelchathistorysend(request);
                    break;


            }
        } else {
            // On failure the loading indicators are hidden. The error-message switch takes no
            // further action for either request.
            progressBar.setVisibility(View.GONE);
            dismissProgressBar();
            if (isValidString(request.getErrorMessageFromResponse())) {
                switch (request.getWebRequestId()) {
                    case 83:
                    case 84:
                        break;

                }
            }

        }
    }

    private void handelchathistorysend(WebRequest responseCode) {
        NoticeBoradResponse response = responseCode.getResponsePojo(NoticeBoradResponse.class);
        if (response == null) {
            progressBar.setVisibility(View.GONE);
            dismissProgressBar();
            return;
        }
        // An error or empty reply shows the server message but leaves the current list as it is.
        // When the activity is finishing it returns before hiding the progress indicators.
        if (response.isError() || response.getData() == null || response.getData().size() <= 0) {
            if (isFinishing())
                return;
            showErrorMsg(response.getMessage());
        } else {
            // The saved notice is appended to the loaded history, not used to replace it, and then
            // the view scrolls to it.
            list.addAll(response.getData());
            updateAdapter();
            moveToLast();
            // The first notice on an empty board replaces the empty-state text.
            tv_no.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        dismissProgressBar();
    }

    private void handelchathistory(WebRequest responseCode) {
        NoticeBoradResponse response = responseCode.getResponsePojo(NoticeBoradResponse.class);
        // A reply that cannot be parsed hides only the inline progress bar, so the empty-state
        // text is left unchanged.
        if (response == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        if (response.isError() || response.getData() == null || response.getData().size() <= 0) {
            if (isFinishing())
                return;
            showErrorMsg(response.getMessage());
            // An empty or failed load shows the empty-state text in place of the list.
            tv_no.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            if (list != null && list.size() > 0) {
                // The list is cleared before adding, so loading again replaces the board and does
                // not duplicate it.
                list.clear();
            }
            list.addAll(response.getData());
            updateAdapter();
            moveToLast();
            tv_no.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        dismissProgressBar();
    }

    private void updateAdapter() {
        adapter.updateData(list);
    }

    private void moveToLast() {
        // Both callers run this only after adding at least one item. With 5 notices it scrolls to
        // position 4, the newest.
        recycler_view.scrollToPosition(list.size() - 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "fileUri" must match the one read in onRestoreInstanceState.
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("fileUri");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers return another result code and are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case READ_REQUEST_CODE:

                    if (data != null) {
                        // Get the Uri of the selected file
                        Uri uri = data.getData();
                        if (uri != null) {
                            Log.i("file path", "Uri: " + uri.toString());
                            // FileUtils.getPath resolves the content URI to a local path. A null
                            // path, or a path whose file does not exist, sends nothing.
                            final String path = FileUtils.getPath(NoticeBoradActivity.this, uri);
                            printLog("path", "" + path);
                            if (path == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(path)) {
                                if (new File(path).exists()) {
                                    sendmessagefile(path);
                                } else {
                                    printLog("file", "not found");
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
                    if (data != null) {
                        Uri selectedImageUri = data.getData();
                        // The gallery returns a content URI, and Utills.getPathFromUri turns it
                        // into a file path. An empty result sends nothing.
                        Log.i("file path", "Uri: " + selectedImageUri.toString());
                        String imagepath = Utills.getPathFromUri(this, selectedImageUri);
                        printLog("path", "" + imagepath);

                        if (!TextUtils.isEmpty(imagepath)) {
                            sendmessagefile(imagepath);

                        }
                    }
                    break;
                case READ_CAMER_REQUEST_CODE:

                    // fileUri is the location set by setImageUri before the camera started, or the
                    // one restored after recreation.
                    if (fileUri != null) {
                        FilePathHelper helper = new FilePathHelper();
                        FileInformation fileInformation = helper.getUriInformation(this, fileUri);
                        if (fileInformation != null) {
                            String fileName = "_profile_pic_" + System.currentTimeMillis();
                            // Two copies are requested, a 1024 by 1024 one under "large/" and a
                            // 500 by 500 one under "thumb/", sharing one timestamped name. Only
                            // the large copy's path is uploaded.
                            String imagepath = fileInformation.getBitmapPathForUpload(this, 1024, 1024, "large/" + fileName);
                            fileInformation.getBitmapPathForUpload(this, 500, 500, "thumb/" + fileName);
                            sendmessagefile(imagepath);
                        }

                    }

                    break;

            }
        }

    }
}
