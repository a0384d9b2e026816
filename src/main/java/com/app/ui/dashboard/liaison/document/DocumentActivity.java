/*
 * Lists the documents attached to an episode and lets the user open, delete or upload them.
 * initializeComponent reads the patient and episode ids from the intent extras and fetches the
 * list only when an episode id is present. The list, upload and delete calls all report back
 * through onWebRequestResponse, which routes each response by request id to its handler. Uploads
 * start from a chooser dialog offering gallery, camera or document picking, and each returns
 * through onActivityResult, which resolves a file path and passes it to uploadDcoument. A
 * successful upload or delete triggers a fresh list fetch, so the screen reflects the server's
 * list.
 */
package com.app.ui.dashboard.liaison.document;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.DocumentModel;
import com.app.model.webrequestmodel.UploadDocument;
import com.app.model.webresponsemodel.DocumentListResponseModel;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.liaison.document.adapter.DocumentAdapter;
import com.app.ui.dialogs.ChooseFileDialog;
import com.app.ui.dialogs.ConfirmationDialognew;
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

public class DocumentActivity extends AppBaseActivity {
    /**
     * These come from the extras "id" and "episode_id". They stay empty when there are no extras,
     * and become null when the extras lack a key; TextUtils.isEmpty treats both as empty, so no
     * list is loaded.
     */
    String patientid = "", episode_id = "";
    LinearLayout ll_back;
    RecyclerView recycler_view;
    /**
     * Backing list passed to DocumentAdapter. handeldocumentlist replaces this reference with the
     * server's list and hands the new list to the adapter through updateData, so both keep
     * pointing at the same list.
     */
    ArrayList<DocumentModel> list = new ArrayList<>();
    DocumentAdapter adapter;
    TextView tv_upload,tv_no;
    /**
     * The request codes for the document picker, camera and gallery must differ from one another,
     * because onActivityResult tells the three results apart only by this code.
     */
    private static final int READ_REQUEST_CODE = 42;
    int selected_pos = -1;

    private static final int READ_CAMER_REQUEST_CODE = 1;
    private static final int READ_GALLARY_REQUEST_CODE = 0;

    /**
     * Target Uri for the camera photo. setImageUri sets it before the camera starts, and the
     * camera branch of onActivityResult reads it back; if it is null there, the photo is ignored.
     */
    Uri fileUri;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_back = findViewById(R.id.ll_back);
        recycler_view = findViewById(R.id.recycler_view);
        tv_upload = findViewById(R.id.tv_upload);
        tv_no = findViewById(R.id.tv_no);

        ll_back.setOnClickListener(this);
        tv_upload.setOnClickListener(this);

        // The adapter is set up before the list fetch starts, so the response handler has an
        // adapter to update.
        setupAdapter();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientid = bundle.getString("id");
            episode_id = bundle.getString("episode_id");
        }

        if (!TextUtils.isEmpty(episode_id)) {
            callGetDocumentList();
        }
    }

    private void setupAdapter() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DocumentAdapter(this, list);
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {


                // The tapped child is told apart by view id: ll_view opens the file and ll_delete
                // asks for confirmation before deleting.
                switch (v.getId()) {
                    case R.id.ll_view:
                        DocumentModel documentModel = list.get(position);

                        // Entries with no upload file name are ignored, so tapping them does
                        // nothing.
                        if (!isValidString(documentModel.getUpload_file())) {
                            return;
                        }


                        // Documents open in the web view, videos in the player, everything else as an image
                        if (!TextUtils.isEmpty(documentModel.getExtension()) && !documentModel.getExtension().equalsIgnoreCase("text")) {
                            // For example, "PDF" or "docx" opens the file url in WebviewActivity,
                            // "mp4" goes to the video player under the key "videourl", and "png"
                            // falls to the full-screen image dialog. An empty extension or "text"
                            // does nothing.
                            if (documentModel.getExtension().equalsIgnoreCase("pdf")) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("url", documentModel.getFile_url());
                                goToWebActivity(bundle1);
                            } else if (documentModel.getExtension().equalsIgnoreCase("xlsx") || documentModel.getExtension().equalsIgnoreCase("xls") || documentModel.getExtension().equalsIgnoreCase("ppt") || documentModel.getExtension().equalsIgnoreCase("pptx") || documentModel.getExtension().equalsIgnoreCase("DOC") || documentModel.getExtension().equalsIgnoreCase("docx")) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("url", documentModel.getFile_url());
                                goToWebActivity(bundle1);
                            } else if(documentModel.getExtension().equalsIgnoreCase("mp4")){
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("videourl", documentModel.getFile_url());
                                goToVIdeoPlay(bundle1);
                            }else {
                                showImagesFull(documentModel.getFile_url());
                            }
                        }

                        break;

                    case R.id.ll_delete:
                        showConfrimationDialog(list.get(position));
                        break;
                }
            }
        });


    }

    private void goToWebActivity(Bundle bundle) {
        Intent i = new Intent(this, WebviewActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i, null);
    }

    private void goToVIdeoPlay(Bundle bundle) {
        Intent i = new Intent(this, VideoPlayActvity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i, null);
    }

    private void showImagesFull(String url) {
        ViewMessageImageDialog dialog = new ViewMessageImageDialog();
        dialog.setImagePath(url);

        // The dialog's click callback is empty, so the dialog only displays the image.
        dialog.setOnDialogClick(new ViewMessageImageDialog.onDialogClick() {
            @Override
            public void OnClick(View view, String url) {

            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_dcoument;
    }


    /**
     * Sends the user id, episode id and user type. The progress bar shown here is dismissed in
     * onWebRequestResponse. Without a request helper nothing is sent.
     */
    private void callGetDocumentList() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getDocumentList(getUserModel().getUserid() + "", episode_id, getUserModel().getType() + "", this);
        }
    }

    /**
     * Builds the upload request from the user, episode, patient and user-type values and adds the
     * file at path as its single upload. With an empty path, no file is added to the request.
     */
    private void uploadDcoument(String path) {
        UploadDocument document = new UploadDocument();
        document.userid = getUserModel().getUserid() + "";
        document.episode_id = episode_id + "";
        document.patient_id = patientid + "";
        document.type = getUserModel().getType() + "";
        if (!TextUtils.isEmpty(path)) {
            document.uploads = new ArrayList<>();
            document.uploads.add(new File(path));
        }
        document.timezone = getUserModel().getTime_zone();

        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().uploadDocument(document, this);
        }
    }


    /**
     * Deletes by the document's id; the result arrives in handeldeleted.
     */
    private void documentDelete(DocumentModel documentModel) {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().documentDelete(documentModel.getId() + "", this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.onBackPressed();
                break;

            case R.id.tv_upload:
                chooseImageFrom();
                break;

            default:
                break;
        }
    }

    private void chooseImageFrom() {
        ChooseFileDialog dialog = new ChooseFileDialog();
        dialog.setOnDialogClick(new ChooseFileDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                // The chooser is dismissed before the chosen picker starts.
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

                    default:
                        break;
                }
            }
        });

        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void ImageFromCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full photo to the given Uri instead of returning
        // it in the result intent. That is why the camera branch of onActivityResult reads fileUri
        // and not resultData.
        i.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri(this));
        startActivityForResult(i, READ_CAMER_REQUEST_CODE);
    }

    private void ImagesFromGallary() {
        // The picked image's content Uri comes back in resultData.getData().
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, READ_GALLARY_REQUEST_CODE);
    }


    public void openfilechoose() {
        try {

            // Below API 19 no picker is opened at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String[] mimeTypes =
                        {"application/pdf",// .pdf
                                "application/vnd.ms-powerpoint", // . ppt
                                "application/vnd.openxmlformats-officedocument.presentationml.presentation",// .pptx
                                "text/plain",// .txt
                                "application/vnd.ms-excel",// .xls
                                "application/msword",// .doc
                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" // .xlsx
                        };

                Intent intent = new Intent();
                // The wildcard type lets EXTRA_MIME_TYPES narrow the choice to the listed document
                // types, and only one file can be picked.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select document"), READ_REQUEST_CODE);

            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "No app found", Toast.LENGTH_SHORT).show();
        }
    }

    // Creates the target Uri for the camera to write the captured photo to
    public Uri setImageUri(Activity act) {
        // Cleared first, then pointed at a new JPEG named with the current time in milliseconds,
        // so each capture gets its own file.
        fileUri = null;
        File file = createImageDirIfNotExist(act);
        File newfile = new File(file, "image_" + System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = AndroidFileProvider.getUriForFile(act, act.getPackageName(), newfile);
        } else {
            fileUri = Uri.fromFile(newfile);
        }

        return fileUri;
    }

    public File createImageDirIfNotExist(Activity act) {
        File file = act.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the directory and any missing parents when it doesn't exist yet.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Cancelled or failed picks return here, so nothing is uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case READ_CAMER_REQUEST_CODE:
                if (fileUri != null) {
                    FilePathHelper helper = new FilePathHelper();
                    FileInformation fileIntent = helper.getUriInformation(DocumentActivity.this, fileUri);
                    if (fileIntent != null) {
                        // The same name is used under large/ and thumb/. The large copy is
                        // requested at 1024 by 1024 and the thumbnail at 500 by 500.
                        String randomName = "_profile_pic_" + System.currentTimeMillis();
                        String largePath = fileIntent.getBitmapPathForUpload(DocumentActivity.this, 1024, 1024, "large/" + randomName);
                        // A thumbnail is generated as well, but only the large image is uploaded
                        fileIntent.getBitmapPathForUpload(DocumentActivity.this, 500, 500, "thumb/" + randomName);
                        uploadDcoument(largePath);

                    }
                }
                break;

            case READ_GALLARY_REQUEST_CODE:
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    Log.i("file path", "Uri: " + uri.toString());
                    // Turns the content Uri into a file path. When no path can be found, the pick
                    // is dropped without any message.
                    String path = Utills.getPathFromUri(this, uri);
                    printLog("path", "" + path);
                    if (!TextUtils.isEmpty(path)) {
                        uploadDcoument(path);
                    }
                }
                break;

            case READ_REQUEST_CODE:
                if (resultData != null) {

                    Uri uri = resultData.getData();
                    if (uri != null) {
                        Log.i("file path", "Uri: " + uri.toString());
                        // A null path, an empty path, or a path whose file is not on disk each
                        // stop here without uploading.
                        String path = FileUtils.getPath(this, uri);
                        printLog("path", "" + path);

                        if (path == null)
                            return;

                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (!file.exists()) {
                                printLog("file", "not found");
                                return;
                            }
                            uploadDcoument(path);
                        }
                    } else {
                        Log.e("file path", "Uri: null");
                    }

                } else {
                    Log.e("file path", "Uri: null");
                }
                break;


        }
    }

    private void showConfrimationDialog(DocumentModel documentModel) {
        ConfirmationDialognew dialog = new ConfirmationDialognew();
        dialog.setData("Are your sure you want to delete this file ?", "Delete File");
        dialog.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {
                // Any click the dialog reports dismisses it and sends the delete for the document
                // captured when the dialog was opened.
                if (dialog != null) {
                    dialog.dismiss();
                }
                documentDelete(documentModel);
            }
        });

        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }


    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The base class handles the response first. The progress bar is then dismissed for every
        // response, because each call here shows it before sending.
        super.onWebRequestResponse(request);
        dismissProgressBar();

        // A 401 response stops here without reaching any handler or the error branch.
        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.checkSuccess()) {

            // Id 39 goes to the list handler, 40 to the upload handler and 89 to the delete
            // handler; other ids are ignored.
            switch (request.getWebRequestId()) {
                case 39:
                    handeldocumentlist(request);
                    break;

                case 40:
                    handelupload(request);
                    break;

                case 89:
                    handeldeleted(request);
                    break;
            }
        } else {

            // A failed list fetch that carries an error message empties a non-empty list and shows
            // the no-documents text. Failed upload or delete requests get no handling in this
            // branch.
            if (isValidString(request.getErrorMessageFromResponse())) {
                if (request.getWebRequestId() == 39) {
                    if (list != null && list.size() > 0 && adapter != null) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        tv_no.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);
                    }
                }
            }


        }
    }

    /**
     * An unparsable response is ignored. On success the server message is shown and the list is
     * fetched again; on error the message is shown, plus the empty view if nothing is listed.
     */
    private void handelupload(WebRequest request) {
        AppBaseResponseModel responseModel = request.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError() == false) {
            showCustomToast(responseModel.getMessage());
            callGetDocumentList();

        } else {

            // UI updates are skipped once the activity is finishing.
            if (isFinishing()) {
                return;
            }

            showErrorMsg(responseModel.getMessage());
            if (list == null || list.isEmpty()) {
                tv_no.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Works like handelupload, but shows a fixed success text before fetching the list again.
     */
    private void handeldeleted(WebRequest request) {
        AppBaseResponseModel responseModel = request.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError() == false) {
            showCustomToast("Document has been deleted successfully");
            callGetDocumentList();

        } else {

            if (isFinishing()) {
                return;
            }

            showErrorMsg(responseModel.getMessage());
            if (list == null || list.isEmpty()) {
                tv_no.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
            }

        }
    }


    /**
     * A success with at least one document replaces the list. A success with empty or missing data
     * is handled like an error: the list is cleared, the server message is shown as an error, and
     * the empty text appears. For example, deleting the last document leads to a refetch with no
     * data, which switches the screen to the empty text.
     */
    private void handeldocumentlist(WebRequest request) {
        DocumentListResponseModel documentListResponseModel = request.getResponsePojo(DocumentListResponseModel.class);
        if (documentListResponseModel == null) {
            return;
        }
        if (documentListResponseModel.isError() == false && documentListResponseModel.getData() != null && documentListResponseModel.getData().size() > 0) {
            if (list != null && list.size() > 0) {
                // This empties the old list object the adapter still holds before the new list is
                // handed over.
                list.clear();
            }

            list = documentListResponseModel.getData();
            adapter.updateData(list);
            showCustomToast(documentListResponseModel.getMessage());

            tv_no.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);

        } else {

            if (isFinishing()) {
                return;
            }

            if (list != null && list.size() > 0) {
                list.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            showErrorMsg(documentListResponseModel.getMessage());
            tv_no.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);

        }
    }
}
