/*
 * Builds a screen for creating a subsequent referral for one patient. On start it requests a
 * patient list and fills a spinner whose index 0 is a placeholder, then shows the chosen patient's
 * details. Order-detail rows and document rows are inflated into two linear layouts. Each
 * clickable child carries its row index as a tag, so the shared onClick can route a tap to the
 * right row, and deleting a row renumbers the tags. Submitting turns the rows into a JSON string
 * and a file list and sends an AddSubsequentModel. File picks come back through onActivityResult,
 * and selected_pos says which document row receives the path.
 */
package com.app.ui.dashboard.provider.referal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webrequestmodel.AddSubsequentModel;
import com.app.model.webresponsemodel.SubSequentPatientResponseList;
import com.app.ui.dashboard.provider.referal.adapter.SpinnerPatientListAdapter;
import com.app.ui.dialogs.AddMedicalCodeDialog;
import com.app.ui.dialogs.ChooseFileDialog;
import com.app.ui.dialogs.OptionSelcetionDialog;
import com.filepiker.FileUtils;
import com.imagePicker.AndroidFileProvider;
import com.imagePicker.FileInformation;
import com.imagePicker.FilePathHelper;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DatePickerUtil;
import com.utilities.Utills;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubSequentRefralActivity extends AppBaseActivity {

    Spinner sp_patient;
    SpinnerPatientListAdapter adapter;
    TextView tv_address;
    TextView tv_dob;
    TextView tv_email;
    TextView tv_gender;
    TextView tv_mobile;
    TextView tv_ssn;
    TextView tv_name;
    LinearLayout ll_order_decription_add,ll_document;
    LinearLayout ll_patient_details;
    EditText et_pt_eval;
    EditText et_pt_ytd;
    EditText tv_number_of_visit;
    TextView tv_end_date;
    TextView tv_submit;


    /**
     * Patient entries backing the spinner; handelpatientlist puts a placeholder at index 0, so a
     * spinner position can be used directly as an index into this list.
     */
    ArrayList<SubSequentPatientResponseList.DataBean> list = new ArrayList<>();



    /**
     * Stays null while the placeholder is selected; callCreateReferal refuses to submit until a
     * real patient is chosen here.
     */
    SubSequentPatientResponseList.DataBean selected_patient = null;

    @Override
    public void initializeComponent() {
        // Views are bound before any listener or row is set up, because onAddField and
        // onAddDocumentField read the two row containers.
        super.initializeComponent();
        sp_patient = (Spinner) findViewById(R.id.sp_patient);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_dob = (TextView) findViewById(R.id.tv_dob);
        tv_ssn = (TextView) findViewById(R.id.tv_ssn);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_order_decription_add= (LinearLayout) findViewById(R.id.ll_order_decription_add);
        ll_patient_details= (LinearLayout) findViewById(R.id.ll_patient_details);
        et_pt_eval = (EditText) findViewById(R.id.et_pt_eval);
        et_pt_ytd = (EditText) findViewById(R.id.et_pt_ytd);
        tv_number_of_visit = (EditText) findViewById(R.id.tv_number_of_visit);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_document= (LinearLayout) findViewById(R.id.ll_document);

        tv_end_date.setOnClickListener(this);
        tv_submit.setOnClickListener(this);


        // Only starts the request; the list arrives later through onWebRequestResponse, so the
        // spinner has no adapter until then.
        getSubsquentPatientList();

        // The detail panel stays hidden until a real patient is picked, because nothing has filled
        // its text views yet.
        ll_patient_details.setVisibility(View.GONE);
        sp_patient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "select patient" placeholder, so it clears the selection
                // instead of showing placeholder details.
                if (position == 0) {
                    selected_patient = null;
                    ll_patient_details.setVisibility(View.GONE);
                    return;
                }
                selected_patient = list.get(position);
                updateDatails();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each list starts with one row tagged 0, and that row's button adds rows instead of
        // deleting them.
        onAddField();
        onAddDocumentField();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_subsequent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_number_of_visit:
                showOptionDialog();
                break;
            case R.id.tv_end_date:
                showDobPicker(tv_end_date);
                break;
            // The button's tag is its row index, and only row 0's button adds a row. With three
            // rows, tapping the button tagged 2 removes the last row.
            case R.id.img_add:
                int tag = (int) v.getTag();
                if (tag != 0) {
                    onDelete(tag);
                } else {
                    onAddField();
                }
                break;

            // Same add-or-delete rule as the order rows, applied to the document list.
            case R.id.img_add_document:
                int pos = (int) v.getTag();
                if (pos != 0) {
                    onDocumentDelete(pos);
                } else {
                    onAddDocumentField();
                }
                break;
            // The tag selects which order row receives the code and description picked in the
            // dialog.
            case R.id.et_code:
                showDialogAddMedical((Integer) v.getTag());
                break;
            case R.id.tv_onset_date:
                showDobPicker((Integer) v.getTag());
                break;
            case R.id.tv_submit:
                callCreateReferal();
                break;
            // The target row is remembered before the chooser opens, because the result arrives
            // later in onActivityResult with no row information.
            case R.id.tv_upload:
                selected_pos = (int) v.getTag();
                chooseImageFrom();
                break;
        }
    }

    /**
     * Copies the selected patient's fields into the detail panel and shows it; with no selection
     * it hides the panel.
     */
    private void updateDatails() {
        if (selected_patient != null) {
            tv_name.setText(selected_patient.getPatientname());
            tv_email.setText(selected_patient.getEmail());
            tv_mobile.setText(selected_patient.getMobile());
            tv_mobile.setText(selected_patient.getMobile());
            tv_dob.setText(selected_patient.getDob());
            tv_ssn.setText(selected_patient.getSsn());
            tv_address.setText(selected_patient.getAddress());
            ll_patient_details.setVisibility(View.VISIBLE);
        }else {
            ll_patient_details.setVisibility(View.GONE);
        }
    }

    /**
     * The index is the child count before adding, so it equals the new row's position after
     * addView. With two rows already present, the new row's controls are tagged 2.
     */
    public void onAddField() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.layout_add_order_details, null);
        ImageView img_add = rowView.findViewById(R.id.img_add);
        TextView et_code = rowView.findViewById(R.id.et_code);
        TextView et_code_description = rowView.findViewById(R.id.et_code_description);
        TextView tv_onset_date = rowView.findViewById(R.id.tv_onset_date);
        int index = ll_order_decription_add.getChildCount();
        img_add.setTag(index);
        et_code.setTag(index);
        tv_onset_date.setTag(index);
        img_add.setOnClickListener(this);
        tv_onset_date.setOnClickListener(this);
        et_code.setOnClickListener(this);
        // Only the first row keeps the add icon; every later row shows a delete icon, which
        // matches the tag test in onClick.
        if (index != 0) {
            img_add.setImageResource(R.drawable.ic_delete);
        }
        ll_order_decription_add.addView(rowView);
    }

    /**
     * Removing a row shifts later rows up by one, so the tags must be renumbered. Otherwise, after
     * deleting row 1 of 3, the old row 2 would still be tagged 2, and getChildAt(2) would find
     * nothing.
     */
    public void onDelete(int pos) {
        ll_order_decription_add.removeViewAt(pos);
        onrefresh();
    }

    /**
     * Rewrites every row's tags to its current position. Icons are left alone: the surviving row 0
     * was never deletable, so it still shows the add icon.
     */
    private void onrefresh() {
        for (int i = 0; i < ll_order_decription_add.getChildCount(); i++) {
            View rowView = ll_order_decription_add.getChildAt(i);
            ImageView img_add = rowView.findViewById(R.id.img_add);
            TextView et_code = rowView.findViewById(R.id.et_code);
            TextView et_code_description = rowView.findViewById(R.id.et_code_description);
            TextView tv_onset_date = rowView.findViewById(R.id.tv_onset_date);
            img_add.setTag(i);
            tv_onset_date.setTag(i);
            et_code.setTag(i);
            img_add.setOnClickListener(this);
            tv_onset_date.setOnClickListener(this);
            et_code.setOnClickListener(this);
        }
    }

    /**
     * The row index is captured when the dialog opens, and the chosen code and description are
     * written into that row's two text views.
     */
    private void showDialogAddMedical(int pos) {
        AddMedicalCodeDialog dialog = new AddMedicalCodeDialog();
        dialog.setOnDialogClick(new AddMedicalCodeDialog.onDialogClick() {
            @Override
            public void OnClick(View view, String code, String description) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                View rowView = ll_order_decription_add.getChildAt(pos);
                TextView et_code = rowView.findViewById(R.id.et_code);
                TextView et_code_description = rowView.findViewById(R.id.et_code_description);
                et_code.setText(code);
                et_code_description.setText(description);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void showOptionDialog() {
        // Offers the strings "0" through "9", and the chosen one is shown as the visit count.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(i + "");
        }
        OptionSelcetionDialog dialog = new OptionSelcetionDialog();
        dialog.setOption(list, "Number of visit");
        dialog.setOnDialogClick(new OptionSelcetionDialog.onDialogClick() {
            @Override
            public void OnClick(View view, String value, int position) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                tv_number_of_visit.setText(value);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }


    /**
     * Saves the picked Calendar as the view's tag and shows the date as MM-dd-yyyy, for example
     * month 3, day 7 of a year as "03-07-" followed by the four-digit year.
     */
    private void showDobPicker(TextView textView) {
        hideKeyboard();
        final Calendar today = Calendar.getInstance();
        DatePickerDialog picker = DatePickerUtil.getDatePicker(this, textView, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                textView.setTag(calendar);
                Date date = calendar.getTime();
                String dateString = new SimpleDateFormat("MM-dd-yyyy").format(date);
                textView.setText(dateString);
            }
        });
        // The end date may only be today or later; any other field picked this way is limited to
        // today or earlier.
        if (textView.getId() == R.id.tv_end_date) {
            picker.getDatePicker().setMinDate(today.getTimeInMillis());
        } else {
            picker.getDatePicker().setMaxDate(today.getTimeInMillis());
        }
        picker.show();
    }

    /**
     * Picks the onset date for the order row at the given index. Only the text is set, with no
     * Calendar tag, and the latest allowed date is today.
     */
    private void showDobPicker(int selecetd) {
        hideKeyboard();
        final Calendar today = Calendar.getInstance();
        View rowView = ll_order_decription_add.getChildAt(selecetd);
        TextView textView = rowView.findViewById(R.id.tv_onset_date);
        DatePickerDialog picker = DatePickerUtil.getDatePicker(this, tv_dob, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                Date date = calendar.getTime();
                String dateString = new SimpleDateFormat("MM-dd-yyyy").format(date);
                textView.setText(dateString);
            }
        });
        picker.getDatePicker().setMaxDate(today.getTimeInMillis());
        picker.show();
    }


    /**
     * Does nothing when there is no request helper or logged-in user. Otherwise it sends the user
     * id and type, with this activity as the callback.
     */
    private void getSubsquentPatientList() {
        if (getWebRequestHelper() == null || getUserModel() == null) {
            return;
        }
        displayProgressBar(true);
        getWebRequestHelper().getsubsequesntpatientlist("" + getUserModel().getUserid(), getUserModel().getType(), this);
    }

    /**
     * Checks in this order: the PT eval text, each order row, the document rows, then the patient.
     * An empty PT eval or a missing patient stops the submit with a toast.
     */
    private void callCreateReferal() {
        String order_pt_eval_str = et_pt_eval.getText().toString();
        String order_ytd_str = et_pt_ytd.getText().toString();
        String number_of_visit_str = tv_number_of_visit.getText().toString();
        String end_date_str = tv_end_date.getText().toString();
        if (TextUtils.isEmpty(order_pt_eval_str)) {
            showCustomToast("please enter Order Detail. ");
            return;
        }
        JSONArray order_details = new JSONArray();
        // Every order row becomes one JSON object with code, description and onset_date, in
        // on-screen order.
        for (int i = 0; i < ll_order_decription_add.getChildCount(); i++) {
            View rowView = ll_order_decription_add.getChildAt(i);
            JSONObject jsonObject = new JSONObject();
            TextView et_code = rowView.findViewById(R.id.et_code);
            TextView et_code_description = rowView.findViewById(R.id.et_code_description);
            TextView tv_onset_date = rowView.findViewById(R.id.tv_onset_date);
            String code_str = et_code.getText().toString();
            String code_description_str = et_code_description.getText().toString();
            String onset_date_str = tv_onset_date.getText().toString();

            if (TextUtils.isEmpty(code_str) || TextUtils.isEmpty(code_description_str)) {
                // rows without a code or description are skipped
            } else if (TextUtils.isEmpty(onset_date_str)) {
                showCustomToast("Please select \"Onset Date in Order Details\"");
                return;
            } else {
                try {
                    jsonObject.put("code", code_str);
                    jsonObject.put("description", code_description_str);
                    jsonObject.put("onset_date", onset_date_str);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                order_details.put(jsonObject);
            }
        }

        AddSubsequentModel addSubsequentModel=new AddSubsequentModel();


        addSubsequentModel.files = new ArrayList<>();

        // The file path lives in the tag of each row's ll_upload_document, set by setFileData.
        // Rows never given a file have a null tag, which TextUtils.isEmpty treats as empty, so
        // they are skipped.
        for (int i = 0; i < ll_document.getChildCount(); i++) {
            View rowView = ll_document.getChildAt(i);
            LinearLayout ll_upload_document = rowView.findViewById(R.id.ll_upload_document);
            String filepath= (String) ll_upload_document.getTag();
            if (!TextUtils.isEmpty(filepath)) {
                File file = new File(filepath);
                addSubsequentModel.files.add(file);
            }
        }

        if (selected_patient == null) {
            showCustomToast("Please select patient");
            return;
        }

        if (getWebRequestHelper() == null || getUserModel() == null) {
            return;
        }
        displayProgressBar(false);
        // The patient id comes from the selected list entry. The placeholder's id "0" can't reach
        // here, because selection of position 0 nulls selected_patient.
        addSubsequentModel.userid = ""+ selected_patient.getPatient_id();
        addSubsequentModel.created_by = ""+ getUserModel().getUserid();
        // The order rows travel as one serialized JSON array string; if every row was skipped,
        // this is "[]".
        addSubsequentModel.order_detail = ""+ order_details.toString();
        addSubsequentModel.timezone = ""+ Utills.getDefaultTimeZone();
        addSubsequentModel.order_pt_eval = order_pt_eval_str;
        addSubsequentModel.order_ytd = order_ytd_str;
        // The visit count and end date are sent as their displayed text and are not checked, so
        // either may be empty.
        addSubsequentModel.order_no_visit = number_of_visit_str;
        addSubsequentModel.order_end_date = end_date_str;
        getWebRequestHelper().addSubsequent(addSubsequentModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // super runs first, so the base activity sees every response before the progress bar is
        // dismissed and the status is checked.
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 response stops here, with no error message shown by this screen.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // Request id 95 carries the patient list and id 96 carries the result of the add
                // call.
                case 95:
                    handelpatientlist(webRequest);
                    break;

                case 96:
                    handeladdsubsquent(webRequest);
                    break;

            }
        } else {
            // On failure the server's error message is shown only when isValidString accepts it.
            String message = webRequest.getErrorMessageFromResponse();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }

    /**
     * On success it toasts the server message and leaves the screen through onBackPressed; an
     * error message is skipped if the activity is already finishing.
     */
    private void handeladdsubsquent(WebRequest webRequest) {
        AppBaseResponseModel response = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            Utills.displayToast(this, response.getMessage());
            onBackPressed();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        }
    }

    /**
     * Replaces the list contents with the server data, puts a placeholder with id "0" at index 0,
     * and builds a new adapter, so spinner positions line up with list indices again.
     */
    private void handelpatientlist(WebRequest webRequest) {
        SubSequentPatientResponseList response = webRequest.getResponsePojo(SubSequentPatientResponseList.class);
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            Utills.displayToast(this, response.getMessage());
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(response.getData());
            SubSequentPatientResponseList.DataBean patient = new SubSequentPatientResponseList.DataBean();
            patient.setPatientname("select patient");
            patient.setPatient_id("0");
            list.add(0, patient);
            setAdapter();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        }
    }



    /**
     * A new adapter is made on every list load, so it always wraps the current contents of list.
     */
    private void setAdapter() {
        adapter = new SpinnerPatientListAdapter(this, R.layout.spinner_layout, R.id.title, list);
        sp_patient.setAdapter(adapter);
    }



    /**
     * Same tagging pattern as onAddField: the new row's image, upload text and delete icon get its
     * future position, and rows after the first show a delete icon.
     */
    public void onAddDocumentField() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.iteam_document_upload, null);
        ImageView img_document = rowView.findViewById(R.id.img_document);
        TextView tv_upload = rowView.findViewById(R.id.tv_upload);
        ImageView img_delete = rowView.findViewById(R.id.img_add_document);
        int index = ll_document.getChildCount();
        img_document.setTag(index);
        tv_upload.setTag(index);
        img_delete.setTag(index);
        img_document.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        if (index != 0) {
            img_delete.setImageResource(R.drawable.ic_delete);
        }
        ll_document.addView(rowView);
    }

    /**
     * Removes the document row and renumbers the remaining rows so their tags match their
     * positions again; any file path stored in the removed row goes with it.
     */
    public void onDocumentDelete(int pos) {
        ll_document.removeViewAt(pos);
        onDcoumentRefersh();
    }

    /**
     * Only tags and listeners are reset; each row's stored file path and displayed name stay with
     * the row as it moves.
     */
    private void onDcoumentRefersh() {
        for (int i = 0; i < ll_document.getChildCount(); i++) {
            View rowView = ll_document.getChildAt(i);
            ImageView img_document = rowView.findViewById(R.id.img_document);
            TextView tv_upload = rowView.findViewById(R.id.tv_upload);
            ImageView img_delete = rowView.findViewById(R.id.img_add_document);
            img_document.setTag(i);
            tv_upload.setTag(i);
            img_delete.setTag(i);
            img_document.setOnClickListener(this);
            tv_upload.setOnClickListener(this);
            img_delete.setOnClickListener(this);
        }
    }



    /**
     * These three request codes tell onActivityResult which picker returned: document chooser,
     * camera, or gallery.
     */
    private static final int READ_REQUEST_CODE = 42;
    private static final int READ_CAMER_REQUEST_CODE = 1;
    private static final int READ_GALLARY_REQUEST_CODE = 0;
    /**
     * The camera writes its photo to this URI rather than returning the image, so it must be kept
     * until the result arrives.
     */
    Uri fileUri;
    /**
     * Index of the document row waiting for a file; it is -1 until an upload control is tapped.
     */
    int selected_pos = -1;

    /**
     * Stores the full path as the row's tag, which callCreateReferal reads later, and shows only
     * the part after the last slash. For example, "/storage/docs/scan.pdf" is shown as "scan.pdf".
     */
    private void setFileData(String path) {
        View rowView = ll_document.getChildAt(selected_pos);
        LinearLayout ll_upload_document = rowView.findViewById(R.id.ll_upload_document);
        TextView tv_upload = rowView.findViewById(R.id.tv_upload);
        ll_upload_document.setTag(path);
        tv_upload.setText(path.substring(path.lastIndexOf("/") + 1));
    }



    /**
     * Closes the dialog first, then starts the camera, document or gallery flow, depending on
     * which option view was tapped.
     */
    private void chooseImageFrom() {
        ChooseFileDialog dialog = new ChooseFileDialog();
        dialog.setOnDialogClick(new ChooseFileDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                dialog.dismiss();
                switch (view.getId()) {
                    case R.id.tv_camera:
                        ImageFromCamera();
                        break;
                    case R.id.tv_file:
                        openfilechoose();
                        break;
                    case R.id.tv_galary:
                        ImagesFromGallary();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The output URI is created just before launch, so fileUri points at this capture's file when
     * the result returns.
     */
    private void ImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri(this));
        startActivityForResult(intent, READ_CAMER_REQUEST_CODE);
    }

    private void ImagesFromGallary() {
        // Picks from external images; the returned content URI is turned into a path in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, READ_GALLARY_REQUEST_CODE);
    }

    public void openfilechoose() {

        try {
            if (Build.VERSION.SDK_INT >= 19) {
                String[] mimeTypes =
                        {"application/pdf", "application/vnd.ms-powerpoint",
                                "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain", "application/vnd.ms-excel", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};

                Intent intent = new Intent();
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(intent, "Select document"), READ_REQUEST_CODE);

            }
        } catch (ActivityNotFoundException e) {
            //alert user that file manager not working
            e.printStackTrace();
            // When no app can handle the intent, the user gets a short "No app found" toast
            // instead of a crash.
            Toast.makeText(this, "No app found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each capture gets a new file name from the current time in milliseconds. From Android N
     * onward, a content URI is built through the file provider using the package name as
     * authority; older versions use a plain file URI.
     */
    public Uri setImageUri(Activity activity) {
        fileUri = null;
        File file = new File(createImageDirIfNotExist(activity), "image_" + System.currentTimeMillis() + ".jpg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = AndroidFileProvider.getUriForFile(activity, activity.getPackageName(), file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * Uses the app-specific pictures directory on external storage and creates it if it doesn't
     * exist yet.
     */
    public File createImageDirIfNotExist(Activity activity) {
        File file = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only RESULT_OK is handled; a cancelled pick leaves the target row unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case READ_CAMER_REQUEST_CODE:
                    if (fileUri != null) {
                        FilePathHelper filePathHelper = new FilePathHelper();
                        // Reads the captured file back through the URI saved in fileUri; if the
                        // information can't be read, the row is left unchanged.
                        FileInformation fileInformation = filePathHelper.getUriInformation(this, fileUri);
                        if (fileInformation != null) {
                            String name = "_profile_pic_" + System.currentTimeMillis();
                            // The large-size result path is the one attached to the row.
                            String localPath = fileInformation.getBitmapPathForUpload(this, 1024, 1024, "large/" + name);
                            String localPathThumb = fileInformation.getBitmapPathForUpload(this, 500, 500, "thumb/" + name);
                            setFileData(localPath);
                        }
                    }
                    break;
                case READ_GALLARY_REQUEST_CODE:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        Log.i("file path", "Uri: " + uri.toString());
                        // The gallery URI is turned into a file path, and an empty result leaves
                        // the row unchanged.
                        String path = Utills.getPathFromUri(this, uri);
                        printLog("path", "" + path);
                        if (!TextUtils.isEmpty(path)) {
                            setFileData(path);
                        }
                    }
                    break;
                case READ_REQUEST_CODE:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            Log.i("file path", "Uri: " + uri.toString());
                            // The document URI is turned into a path, and a null path or a file
                            // missing on disk returns without updating the row.
                            String path = FileUtils.getPath(this, uri);
                            printLog("path", "" + path);
                            if (path == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (!file.exists()) {
                                    printLog("file", "not found");
                                    return;
                                }
                                setFileData(path);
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
    }
}
