/*
 * Shows one chat conversation, either direct or group, described by the LoadHistoryModel passed in
 * the launching intent. It reloads the full history on every resume and then polls for unread
 * messages at a fixed delay while the chat is active. Typed text, camera and gallery photos,
 * videos (compressed first) and picked documents are sent through the web request helper. Every
 * reply returns through onWebRequestResponse, which dispatches by request id to handlers that
 * update the shared list and the adapter. Group members also get mute and history-retention
 * controls. Polling state lives in isUpdaterStart, isPollPending and handler message 1: onPause
 * cancels queued polls and the next onResume reload restarts them.
 */
package com.app.ui.dashboard.liaison.message;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.LoadHistoryModel;
import com.app.model.ViewChatHistory;
import com.app.model.webrequestmodel.ChangeMessageHistoryRequestModel;
import com.app.model.webrequestmodel.MessageHistoryRequestModel;
import com.app.model.webrequestmodel.MessagesettingRequestModel;
import com.app.model.webrequestmodel.MuteNotifiction;
import com.app.model.webrequestmodel.SendMessageRequestmodel;
import com.app.model.webresponsemodel.MessageSettingResposemodel;
import com.app.model.webresponsemodel.ViewChatHistoryModel;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.liaison.message.adapter.MessageHistoryAdapter;
import com.app.ui.dialogs.ChooseFileDialog;
import com.app.ui.dialogs.ViewMessageImageDialog;
import com.app.ui.webview.WebviewActivity;
import com.filepiker.FileUtils;
import com.imagePicker.AndroidFileProvider;
import com.imagePicker.FileInformation;
import com.imagePicker.FilePathHelper;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity registers itself as the click listener for its own views and passes itself as the
 * callback for every web request it issues, so onClick and onWebRequestResponse are the entry
 * points after initializeComponent.
 */
public class MessageHistoryList extends AppBaseActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, so each must
     * stay distinct from the others, including READ_REQUEST_CODE below.
     */
    private static final int READ_GALLARY_REQUEST_CODE = 0;
    private static final int READ_CAMER_REQUEST_CODE = 1;
    private static final int INTENT_CAMERA_VIDEO = 1026;
    private static final int INTENT_GALLARY_VIDEO = 1025;
    /**
     * Delay in milliseconds before the next unread poll. Each poll is queued only when the
     * previous reply arrives, so the real spacing is the reply time plus this 2000 ms.
     */
    public static final int BOOKING_UPDATE_INTERVAL = 2000;

    RecyclerView recycler_view;
    ProgressBar progressBar;
    /**
     * The whole conversation in server order. The adapter is built over this list and gets it
     * again through updateData after each change, while row clicks read the adapter's filtered
     * data instead.
     */
    ArrayList<ViewChatHistory> list = new ArrayList<>();
    MessageHistoryAdapter adapter;
    /**
     * Chat descriptor from the intent. Its ids and types fill every request model, and
     * handelchathistory sets is_exist to false when the chat turns inactive, which blocks the
     * group details screen afterwards.
     */
    LoadHistoryModel loadmessage;
    EditText edt_search, et_message;
    ImageView profile_image, img_send, iv_back, img_mute, img_history, img_search;
    ImageView img_attachment;
    LinearLayout ll_details, ll_chat_disable, ll_chat_enable;
    RelativeLayout ll_back, rl_search;
    TextView tv_name;
    private static final int READ_REQUEST_CODE = 42;
    /**
     * Output URI handed to the camera by setImageUri. The camera result branch reads the photo
     * from this field, not from the returned intent, so it must survive until onActivityResult.
     */
    Uri fileUri;
    /**
     * True while polling should continue. handelchathistory sets it for an active chat;
     * removehadler and an inactive chat clear it. Every reply checks it before queuing the next
     * poll.
     */
    boolean isUpdaterStart = false;
    /**
     * True from sending an unread request until a reply with id 29 arrives. It keeps a history
     * reload from starting a second poll chain while one poll is still in flight.
     */
    boolean isPollPending = false;
    /**
     * Group notification settings from the server. It stays null until the settings reply arrives,
     * and the mute button does nothing while it is null.
     */
    MessageSettingResposemodel.DataBean messagesetting;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        et_message = (EditText) findViewById(R.id.et_message);
        img_send = (ImageView) findViewById(R.id.img_send);
        tv_name = (TextView) findViewById(R.id.tv_name);
        profile_image = (ImageView) findViewById(R.id.profile_image);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        img_attachment = (ImageView) findViewById(R.id.img_attachment);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        img_mute = (ImageView) findViewById(R.id.img_mute);
        img_history = (ImageView) findViewById(R.id.img_history);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        edt_search = (EditText) findViewById(R.id.edt_search);
        img_search = (ImageView) findViewById(R.id.img_search);
        ll_chat_disable = (LinearLayout) findViewById(R.id.ll_chat_disable);
        ll_chat_enable = (LinearLayout) findViewById(R.id.ll_chat_enable);
        img_send.setOnClickListener(this);
        ll_details.setOnClickListener(this);
        img_attachment.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        img_history.setOnClickListener(this);
        img_mute.setOnClickListener(this);
        img_search.setOnClickListener(this);
        // getExtras() is dereferenced directly, so the intent must carry extras. A missing
        // "loadmodel" entry gives null and skips the whole header setup below.
        loadmessage = (LoadHistoryModel) getIntent().getExtras().getSerializable("loadmodel");
        if (loadmessage != null) {
            Log.e("reciver", loadmessage.reciver_id);
            Log.e("sender", loadmessage.sender_id);
            // In group chats the mute and history buttons are shown, and is_exist picks between
            // the input area and the disabled notice. Only a current member fetches message
            // settings.
            if (loadmessage.msg_type.equalsIgnoreCase("group")) {
                // 0 is the value of View.VISIBLE. The direct-chat branch passes 8, the value of
                // View.GONE.
                updateViewVisibitity(img_mute, 0);
                updateViewVisibitity(img_history, 0);
                if (loadmessage.is_exist) {
                    ll_chat_disable.setVisibility(View.GONE);
                    ll_chat_enable.setVisibility(View.VISIBLE);
                    getmessageSetting();
                } else {
                    ll_chat_disable.setVisibility(View.VISIBLE);
                    ll_chat_enable.setVisibility(View.GONE);
                }
                // Group titles get a "Patient-" prefix. An empty name leaves whatever text the
                // layout already has.
                if (!TextUtils.isEmpty(loadmessage.receiver_name))
                    tv_name.setText("Patient-" + loadmessage.receiver_name);
            } else {
                if (!TextUtils.isEmpty(loadmessage.receiver_name))
                    tv_name.setText(loadmessage.receiver_name);
                updateViewVisibitity(img_mute, 8);
                updateViewVisibitity(img_history, 8);
            }
            // Both branches use the same drawable for placeholder and error, so a missing, empty
            // or failing image URL shows the default avatar.
            if (!TextUtils.isEmpty(loadmessage.receiver_images)) {
                Picasso.get().load(loadmessage.receiver_images)
                        .placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            } else {
                Picasso.get().load(R.drawable.dummy_user_images)
                        .placeholder(R.drawable.dummy_user_images)
                        .error(R.drawable.dummy_user_images)
                        .into(profile_image);
            }
        }
        edt_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Filtering starts only once history has loaded. After that, each keystroke filters
            // the adapter with the full current text, not just the changed characters.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                System.out.println("Text [" + s + "]");
                if (adapter == null || list == null || list.size() <= 0) {
                    return;
                }
                adapter.getFilter().filter(s.toString());
            }
        });
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        // Built before any data arrives, over the still-empty list. The response handlers fill
        // list later and push it through updateData.
        adapter = new MessageHistoryAdapter(this, list, loadmessage);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position comes from getFilteredData so that a tap during a search maps to
                // the row on screen. The same index in list could be a different message.
                final ViewChatHistory model = adapter.getFilteredData().get(position);
                // Only taps on img_friends or img_mine open anything. Taps on other views in the
                // row fall through the switch.
                switch (v.getId()) {
                    case R.id.img_friends:
                    case R.id.img_mine:
                        // A message without an attachment path has nothing to open.
                        if (model.getAttachment_path() == null) {
                            return;
                        }
                        // An empty type or "text" opens nothing. pdf, xls(x), ppt(x), DOC and docx
                        // open in the web view, and mp4 opens in the video player. Any other type
                        // is shown as an image.
                        if (!TextUtils.isEmpty(model.getFile_type()) && !model.getFile_type().equalsIgnoreCase("text")) {
                            if (model.getFile_type().equalsIgnoreCase("pdf")) {
                                Bundle bundle = new Bundle();
                                // Documents reach WebviewActivity under the key "url", while video
                                // uses "videourl" for VideoPlayActvity. The keys must match what
                                // those screens read.
                                bundle.putString("url", model.getAttachment_path());
                                goToWebActivity(bundle);
                            } else if (model.getFile_type().equalsIgnoreCase("xlsx") || model.getFile_type().equalsIgnoreCase("xls") || model.getFile_type().equalsIgnoreCase("ppt") || model.getFile_type().equalsIgnoreCase("pptx") || model.getFile_type().equalsIgnoreCase("DOC") || model.getFile_type().equalsIgnoreCase("docx")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", model.getAttachment_path());
                                goToWebActivity(bundle);
                            } else if (model.getFile_type().equalsIgnoreCase("mp4")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("videourl", model.getAttachment_path());
                                goToVIdeoPlay(bundle);
                            } else {
                                showImagesFull(model.getAttachment_path());
                            }

                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the whole history on every resume. This is also what restarts polling after
        // onPause cancelled it.
        loadMessageHistory();
    }

    /**
     * The bundle is optional: a null bundle opens the web view with no extras.
     */
    private void goToWebActivity(Bundle bundle) {
        Intent intent = new Intent(this, WebviewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    private void goToVIdeoPlay(Bundle bundle) {
        Intent intent = new Intent(this, VideoPlayActvity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * The dialog's click callback is empty, so the dialog only displays imagePath.
     */
    private void showImagesFull(String imagePath) {
        ViewMessageImageDialog dialog = new ViewMessageImageDialog();
        dialog.setImagePath(imagePath);
        dialog.setOnDialogClick(new ViewMessageImageDialog.onDialogClick() {
            @Override
            public void OnClick(View v, String file) {

            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Dismisses the chooser before starting the picked source. Each source reports back through
     * onActivityResult under its own request code.
     */
    private void chooseImageFrom() {
        final ChooseFileDialog dialog = new ChooseFileDialog();
        dialog.setOnDialogClick(new ChooseFileDialog.onDialogClick() {
            @Override
            public void OnClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.tv_camera:
                        ImageFromCamera();
                        break;
                    case R.id.tv_video_camera:
                        takeVideoFromCamera();
                        break;
                    case R.id.tv_galary:
                        ImagesFromGallary();
                        break;
                    case R.id.tv_video_gallary:
                        selectVideoFromGallery();
                        break;
                    case R.id.tv_file:
                        openfilechoose();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The photo is written to the URI from setImageUri. The result branch then finds it through
     * fileUri.
     */
    private void ImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri(this));
        startActivityForResult(intent, READ_CAMER_REQUEST_CODE);
    }

    /**
     * No output extra is given, so the camera app chooses where to store the video and returns its
     * URI in the result intent's data.
     */
    private void takeVideoFromCamera() {
        Intent intent1 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(intent1, INTENT_CAMERA_VIDEO);
    }

    /**
     * The picked video comes back under INTENT_GALLARY_VIDEO, is resolved to a file path and is
     * compressed before it is sent.
     */
    public void selectVideoFromGallery() {
        Intent intent1;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            intent1 = new Intent(Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent1 = new Intent(Intent.ACTION_PICK,
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        }
        intent1.setType("video/*");
        intent1.setAction(Intent.ACTION_GET_CONTENT);
        intent1.putExtra("return-data", true);
        startActivityForResult(intent1, INTENT_GALLARY_VIDEO);
    }

    private void ImagesFromGallary() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, READ_GALLARY_REQUEST_CODE);
    }

    /**
     * Offers PDF, PowerPoint, plain text and Excel types and allows several files at once. On API
     * levels below 19 nothing starts. Results arrive under READ_REQUEST_CODE, where a multiple
     * pick comes back as clip data.
     */
    public void openfilechoose() {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                String[] mimeTypes = {"application/pdf",
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "text/plain",
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                };
                Intent intent = new Intent();
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select document"), READ_REQUEST_CODE);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Shown when no installed app can handle the chooser intent.
            Toast.makeText(this, "No app found", Toast.LENGTH_SHORT).show();
        }
    }

    public Uri setImageUri(Activity activity) {
        fileUri = null;
        File folder = createImageDirIfNotExist(activity);
        File image = new File(folder, "image_" + System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = AndroidFileProvider.getUriForFile(activity, activity.getPackageName(), image);
        } else {
            fileUri = Uri.fromFile(image);
        }
        return fileUri;
    }

    public File createImageDirIfNotExist(Activity activity) {
        // getExternalFilesDir points to app-specific storage. The folder is created when it is not
        // yet a directory.
        File file = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!file.isDirectory())
            file.mkdirs();
        return file;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_send:
                // Only an empty field is rejected. Text made of spaces passes and is sent.
                if (TextUtils.isEmpty(et_message.getText().toString())) {
                    Utills.displayToast(MessageHistoryList.this, "Please enter message");
                    return;
                }
                sendMessage();
                break;
            case R.id.ll_details:
                // Group details open only for a current participant. Direct chats ignore this tap.
                if (loadmessage != null && loadmessage.msg_type.equalsIgnoreCase("group")) {
                    if (loadmessage.is_exist) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("loadmodel", loadmessage);
                        goToCreateGroup(bundle);
                    } else {
                        showCustomToast("You can't see group details  becasue you are no longer a participant ");
                    }
                }
                break;
            case R.id.img_attachment:
                chooseImageFrom();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.img_history:
                showMenu(img_history);
                break;
            case R.id.img_mute:
                NotifictionSetting();
                break;
            case R.id.img_search:
                // Hiding the bar clears neither edt_search nor the adapter filter, so a filtered
                // view can remain after the bar closes.
                if (rl_search.getVisibility() == View.VISIBLE) {
                    rl_search.setVisibility(View.GONE);
                } else {
                    rl_search.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == READ_CAMER_REQUEST_CODE) {
                // Two upload copies are requested from the captured photo under one timestamped
                // name: 1024 by 1024 under "large/" and 500 by 500 under "thumb/". Only the large
                // copy's returned path is sent; the thumb result is not used.
                if (fileUri != null) {
                    FilePathHelper helper = new FilePathHelper();
                    FileInformation path = helper.getUriInformation(this, fileUri);
                    if (path != null) {
                        String filename = "_profile_pic_" + System.currentTimeMillis();
                        String largepath = path.getBitmapPathForUpload(this, 1024, 1024, "large/" + filename);
                        path.getBitmapPathForUpload(this, 500, 500, "thumb/" + filename);
                        sendmessagefile(largepath);
                    }
                }
            } else if (requestCode == READ_GALLARY_REQUEST_CODE) {
                if (data != null) {
                    Uri uri = data.getData();
                    Log.i("file path", "Uri: " + uri.toString());
                    String path = Utills.getPathFromUri(MessageHistoryList.this, uri);
                    printLog("path", "" + path);
                    // A gallery image is sent unchanged once its URI resolves to a non-empty path.
                    if (!TextUtils.isEmpty(path)) {
                        sendmessagefile(path);
                    }
                }
            } else if (requestCode == READ_REQUEST_CODE) {
                if (data != null) {
                    Uri uri = data.getData();
                    // When several documents are picked, the data URI can be null and all choices
                    // sit in clip data. Each choice that resolves to an existing file is sent as
                    // its own message, so three picked files give three send requests.
                    if (uri == null && data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            String clipPath = FileUtils.getPath(this, data.getClipData().getItemAt(i).getUri());
                            if (!TextUtils.isEmpty(clipPath) && new File(clipPath).exists()) {
                                sendmessagefile(clipPath);
                            }
                        }
                        // Returns so the single-URI handling below does not run for a multiple
                        // pick.
                        return;
                    }
                    if (uri != null) {
                        Log.i("file path", "Uri: " + uri.toString());
                        String path = FileUtils.getPath(this, uri);
                        printLog("path", "" + path);
                        if (path == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(path)) {
                            // A path that resolves but is missing on disk is only logged and never
                            // sent.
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
            } else if (requestCode == INTENT_GALLARY_VIDEO || requestCode == INTENT_CAMERA_VIDEO) {
                // Camera and gallery videos are handled the same way: the URI becomes a file path,
                // and VideoCompress re-encodes the file before sending it.
                if (data != null) {
                    Uri uri = data.getData();
                    Log.i("file path", "Uri: " + uri.toString());
                    String path = Utills.getPathFromUri(MessageHistoryList.this, uri);
                    printLog("path", "" + path);
                    VideoCompress(path);
                }
            }
        }
    }

    /**
     * Writes the compressed copy directly under the external storage root as "video-" plus a
     * random number from 0 to 9999 plus ".mp4", for example video-4271.mp4. A repeated number
     * reuses an earlier file name. The listener sends this path once compression succeeds.
     */
    private void VideoCompress(String videoFile) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/example_video");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "video-" + n + ".mp4";
        VideoCompressor.start(videoFile, root + "/" + fname, new CompressionListener() {
            @Override
            public void onStart() {
                Log.e("video", "onStart");
                // The dialog shown here is dismissed on success, failure and cancellation, so
                // every ending callback closes it.
                displayProgressBar(false, "compressing video...");
            }

            @Override
            public void onSuccess() {
                dismissProgressBar();
                Log.e("Video_path_after", root + "/" + fname);
                // sendmessagefile then shows its own progress dialog for the upload.
                sendmessagefile(root + "/" + fname);
                Log.e("video", "onSuccess");
            }

            @Override
            public void onFailure(String message) {
                dismissProgressBar();
                Log.e("video", "failureMessage");
            }

            @Override
            public void onProgress(float percent) {
                Log.e("video", "onProgress");
            }

            @Override
            public void onCancelled() {
                dismissProgressBar();
                Log.e("video", "onCancelled");
            }
        }, VideoQuality.LOW, false, false);
    }

    /**
     * Opens GroupDetailsActivity with the chat descriptor as its extras.
     */
    private void goToCreateGroup(Bundle bundle) {
        Intent intent = new Intent(this, GroupDetailsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * Sends the unread-message request with the same fields as loadMessageHistory, then sets
     * isPollPending until a reply with id 29 clears it. It is only ever called from handler, once
     * per queued message.
     */
    private void loadunreadnewmessage() {
        if (getWebRequestHelper() != null && loadmessage != null) {
            MessageHistoryRequestModel model = new MessageHistoryRequestModel();
            model.msg_type = loadmessage.msg_type;
            model.timezone = Utills.getDefaultTimeZone();
            model.reciever_id = loadmessage.reciver_id;
            model.sender_id = loadmessage.sender_id;
            getWebRequestHelper().loadunreadmessage(model, this);
            isPollPending = true;
        }
    }

    /**
     * Fetches the conversation without touching isPollPending, so it can run while a poll is still
     * in flight.
     */
    private void loadMessageHistory() {
        if (getWebRequestHelper() != null && loadmessage != null) {
            MessageHistoryRequestModel model = new MessageHistoryRequestModel();
            model.msg_type = loadmessage.msg_type;
            model.timezone = Utills.getDefaultTimeZone();
            model.reciever_id = loadmessage.reciver_id;
            model.sender_id = loadmessage.sender_id;
            getWebRequestHelper().loadMessageHistory(model, this);
        }
    }

    /**
     * Sends the typed text with no attachment. et_message is cleared only when the server returns
     * the stored message, so a failed send keeps the text in the field.
     */
    private void sendMessage() {
        if (getWebRequestHelper() != null && loadmessage != null) {
            displayProgressBar(false);
            SendMessageRequestmodel model = new SendMessageRequestmodel();
            model.msg = et_message.getText().toString();
            model.msg_type = loadmessage.msg_type;
            model.receiver_type = loadmessage.receiver_type;
            model.reciver_id = loadmessage.reciver_id;
            model.sender_id = loadmessage.sender_id;
            model.sender_type = loadmessage.sender_type;
            model.timezone = Utills.getDefaultTimeZone();
            model.attachment = null;
            getWebRequestHelper().sendMessage(model, this);
        }
    }

    /**
     * Same request as sendMessage, but the message text is the fixed string "file" and the path is
     * sent as attachment. The reply is appended like a typed message, which also clears
     * et_message.
     */
    private void sendmessagefile(String file) {
        if (getWebRequestHelper() != null && loadmessage != null) {
            displayProgressBar(false);
            SendMessageRequestmodel model = new SendMessageRequestmodel();
            model.msg = "file";
            model.msg_type = loadmessage.msg_type;
            model.receiver_type = loadmessage.receiver_type;
            model.reciver_id = loadmessage.reciver_id;
            model.sender_id = loadmessage.sender_id;
            model.sender_type = loadmessage.sender_type;
            model.timezone = Utills.getDefaultTimeZone();
            model.attachment = new File(file);
            getWebRequestHelper().sendMessage(model, this);
        }
    }

    /**
     * Asks for the opposite of the current mute flag: "0" requests "1", and any other value
     * requests "0". The cached flag and the icon change only when the success reply arrives.
     */
    private void NotifictionSetting() {
        if (getWebRequestHelper() != null && messagesetting != null) {
            displayProgressBar(false);
            MuteNotifiction model = new MuteNotifiction();
            if (messagesetting.getIs_mute().equalsIgnoreCase("0")) {
                model.is_mute = "1";
            } else {
                model.is_mute = "0";
            }
            // user_type is the fixed string "provider" in all three settings requests, and
            // group_id is always the chat's receiver id.
            model.user_id = "" + getUserModel().getUserid();
            model.user_type = "provider";
            model.group_id = loadmessage.reciver_id;
            model.timezone = Utills.getDefaultTimeZone();
            getWebRequestHelper().muteNotification(model, this);
        }
    }

    /**
     * days is the retention choice from the history menu. The reply only shows a toast; it neither
     * reloads list nor changes polling.
     */
    private void ChangesMessageReadsetting(String days) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            ChangeMessageHistoryRequestModel model = new ChangeMessageHistoryRequestModel();
            model.no_of_day = days;
            model.user_id = "" + getUserModel().getUserid();
            model.user_type = "provider";
            model.group_id = loadmessage.reciver_id;
            model.timezone = Utills.getDefaultTimeZone();
            getWebRequestHelper().changesHistoryMessage(model, this);
        }
    }

    /**
     * Called only from initializeComponent for a current group member. Its reply fills
     * messagesetting and sets the mute icon.
     */
    private void getmessageSetting() {
        if (getWebRequestHelper() != null) {
            MessagesettingRequestModel model = new MessagesettingRequestModel();
            model.user_id = "" + getUserModel().getUserid();
            model.user_type = "provider";
            model.group_id = loadmessage.reciver_id;
            model.timezone = Utills.getDefaultTimeZone();
            getWebRequestHelper().getMessageSetting(model, this);
        }
    }

    /**
     * Every caller calls this only after adding at least one message, so the index is never below
     * 0.
     */
    private void moveToLast() {
        recycler_view.scrollToPosition(list.size() - 1);
    }

    private void showMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.history_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.history_7days:
                        ChangesMessageReadsetting("7");
                        break;
                    case R.id.history_15days:
                        ChangesMessageReadsetting("15");
                        break;
                    case R.id.history_30days:
                        ChangesMessageReadsetting("30");
                        break;
                    case R.id.history_all:
                        // The "all" option is sent as "0" days.
                        ChangesMessageReadsetting("0");
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (webRequest.getWebRequestId() == 29)
            isPollPending = false;
        // A 401 skips all further handling. The progress bar stays up and the unread poll is not
        // rescheduled, so polling stops.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                case 24:
                    handelchathistory(webRequest);
                    break;
                case 29:
                    // The next poll is queued before the messages are handled, so the delay counts
                    // from the reply's arrival.
                    if (isUpdaterStart)
                        handler.sendEmptyMessageDelayed(1, BOOKING_UPDATE_INTERVAL);
                    handelnewunreadmessage(webRequest);

                    break;
                case 23:
                    handelmessagesend(webRequest);
                    break;
                case 31:
                    // A successful id 31 reply flips the cached flag in place instead of fetching
                    // the settings again, matching the value NotifictionSetting requested.
                    if (messagesetting != null) {
                        if (messagesetting.getIs_mute().equalsIgnoreCase("0")) {
                            messagesetting.setIs_mute("1");
                        } else {
                            messagesetting.setIs_mute("0");
                        }
                        setmessagesSettingIcon();
                    }
                    break;
                case 34:
                    messagesetting(webRequest);
                    break;
                case 33:
                    chagesDone(webRequest);
                    break;
            }
        } else {
            // Failed replies of any id hide both progress indicators and show nothing to the user.
            progressBar.setVisibility(View.GONE);
            dismissProgressBar();
            if (!isValidString(webRequest.getErrorMessageFromResponse())) {
                if (webRequest.getWebRequestId() == 29 && isUpdaterStart)
                    handler.sendEmptyMessageDelayed(1, BOOKING_UPDATE_INTERVAL);
            } else {
                // A failed unread poll is retried after the same delay, with or without a message.
                if (webRequest.getWebRequestId() == 29) {
                    if (isUpdaterStart)
                        handler.sendEmptyMessageDelayed(1, BOOKING_UPDATE_INTERVAL);
                }
            }
        }
    }

    /**
     * Parses the reply as MessageSettingResposemodel only to read the base error flag and message.
     * A success shows the server's message as a toast; an error reply shows nothing.
     */
    private void chagesDone(WebRequest webRequest) {
        AppBaseResponseModel user = webRequest.getResponsePojo(MessageSettingResposemodel.class);
        if (user == null) {
            return;
        }
        if (!user.isError()) {
            Utills.displayToast(this, user.getMessage());
        }
        progressBar.setVisibility(View.GONE);
        dismissProgressBar();
    }

    /**
     * Caches the settings and updates the mute icon. A reply with an error or without data is
     * shown as an error message.
     */
    private void messagesetting(WebRequest webRequest) {
        MessageSettingResposemodel user = webRequest.getResponsePojo(MessageSettingResposemodel.class);
        if (user == null) {
            return;
        }
        if (!user.isError() && user.getData() != null) {
            messagesetting = user.getData();
            setmessagesSettingIcon();
        } else {
            showErrorMsg(user.getMessage());
        }
        progressBar.setVisibility(View.GONE);
        dismissProgressBar();
    }

    /**
     * Only the first element of the reply's data is appended, as the stored message. The rest of
     * the history is not reloaded.
     */
    private void handelmessagesend(WebRequest webRequest) {
        ViewChatHistoryModel user = webRequest.getResponsePojo(ViewChatHistoryModel.class);
        if (user == null) {
            return;
        }
        if (!user.isError() && user.getData() != null && user.getData().size() > 0) {
            list.add(user.getData().get(0));
            adapter.updateData(list);
            et_message.setText("");
            moveToLast();
        } else {
            showErrorMsg(user.getMessage());
        }
        progressBar.setVisibility(View.GONE);
        dismissProgressBar();
    }

    /**
     * Replaces list with the server's history. The first message's is_inactive flag sets the chat
     * state: "1" shows the disabled notice, cancels polling and sets is_exist to false; any other
     * value starts polling unless a poll is already in flight. A successful but empty history also
     * starts polling and leaves list unchanged.
     */
    private void handelchathistory(WebRequest webRequest) {
        ViewChatHistoryModel user = webRequest.getResponsePojo(ViewChatHistoryModel.class);
        if (user == null) {
            return;
        }
        if (!user.isError() && user.getData() != null && user.getData().size() > 0) {
            // Clearing before addAll makes a resume reload replace the messages instead of
            // duplicating them.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(user.getData());
            if (list.get(0).getIs_inactive().equalsIgnoreCase("1")) {
                ll_chat_disable.setVisibility(View.VISIBLE);
                ll_chat_enable.setVisibility(View.GONE);
                removehadler();
                isUpdaterStart = false;
                loadmessage.is_exist = false;
            } else {
                isUpdaterStart = true;
                // A poll already in flight queues its own successor when its reply arrives, so
                // queuing here as well would run two poll chains side by side.
                if (!isPollPending)
                    handler.sendEmptyMessageDelayed(1, BOOKING_UPDATE_INTERVAL);
            }
            updateAdapter();
            moveToLast();
        } else if (!user.isError() && user.getData() != null) {
            isUpdaterStart = true;
            if (!isPollPending)
                handler.sendEmptyMessageDelayed(1, BOOKING_UPDATE_INTERVAL);
        } else {
            // No error is shown while the activity is finishing. Returning here also skips hiding
            // the progress indicators.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(user.getMessage());
        }
        progressBar.setVisibility(View.GONE);
        dismissProgressBar();
    }

    /**
     * Appends polled messages to the end of list. onWebRequestResponse has already queued the next
     * poll before this runs.
     */
    private void handelnewunreadmessage(WebRequest webRequest) {
        ViewChatHistoryModel user = webRequest.getResponsePojo(ViewChatHistoryModel.class);
        if (user == null) {
            return;
        }
        // An empty poll result (nothing new) shows nothing; only an error reply is shown.
        if (!user.isError() && user.getData() != null && user.getData().size() > 0) {
            list.addAll(user.getData());
            updateAdapter();
            moveToLast();
        } else {
            if (isFinishing()) {
                return;
            }
            if (user.isError())
                showErrorMsg(user.getMessage());
        }
        progressBar.setVisibility(View.GONE);
        dismissProgressBar();
    }

    private void updateAdapter() {
        adapter.updateData(list);
    }

    // Polls the server for unread messages each time a delayed message arrives
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message on this handler triggers one unread request, whatever its what value.
            // Only what value 1 is ever sent, and only value 1 is removed.
            loadunreadnewmessage();
        }
    };

    /**
     * Drops any queued poll and stops further scheduling. A poll already in flight still delivers
     * its reply, but with isUpdaterStart false that reply queues no successor.
     */
    private void removehadler() {
        if (handler != null) {
            handler.removeMessages(1);
            isUpdaterStart = false;
        }
    }

    @Override
    protected void onPause() {
        // Polling stops whenever the screen leaves the foreground, and the history reload in
        // onResume restarts it.
        super.onPause();
        removehadler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * "0" shows ic_unmute, and any other value shows ic_mute.
     */
    private void setmessagesSettingIcon() {
        if (messagesetting != null) {
            if (messagesetting.getIs_mute().equalsIgnoreCase("0")) {
                img_mute.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unmute));
            } else {
                img_mute.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mute));
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_message_list;
    }
}
