/*
 * Builds and submits a new referral from a form with collapsible sections: general details,
 * address, emergency contact, insurance, order details and documents. initializeComponent binds
 * the views, binds the location service, adds the first order row and the first document row, and
 * for user types "5" or "6" shows a provider spinner and requests its list. Clicks on the fixed
 * views and on the added rows all go through onClick, and dynamic rows are found again by the
 * integer tag that holds their index. Picked files, address suggestions, dates and medical codes
 * are stored in view text or tags until callCreateReferal reads them all, validates them and sends
 * one request. Web responses return to onWebRequestResponse and are routed by request id.
 */
package com.app.ui.dashboard.provider.referal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.R;
import com.addressfetching.LocationModelFull;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.locationservice.AppBaseLocationservice;
import com.app.model.webrequestmodel.AddReferalRequestModel;
import com.app.model.webresponsemodel.CashMangerProviderResponseModel;
import com.app.ui.dashboard.provider.referal.adapter.ProviderSpinnerAdapter;
import com.app.ui.dialogs.AddMedicalCodeDialog;
import com.app.ui.dialogs.AutoCompleteDialog;
import com.app.ui.dialogs.ChooseFileDialog;
import com.app.ui.dialogs.OptionSelcetionDialog;
import com.fcm.NotificationPrefs;
import com.filepiker.FileUtils;
import com.imagePicker.AndroidFileProvider;
import com.imagePicker.FileInformation;
import com.imagePicker.FilePathHelper;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.DatePickerUtil;
import com.utilities.DeviceUtil;
import com.utilities.Utills;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewReferalActivity extends AppBaseActivity {
    ImageView profile_image,img_camera;
    EditText  et_fname, et_midname, et_lname, et_mobile, et_email, et_ssn;
    TextView tv_end_date,tv_submit,tv_zip,tv_city;
    EditText tv_number_of_visit;
    TextView tv_dob,tv_address, tv_state;
    RadioButton rd_male, rb_female;
    LinearLayout ll_general_profile, ll_address, ll_emergency, ll_insurance, ll_order_details,ll_document_btn,ll_document,ll_order_decription_add;
    LinearLayout ll_general_btn, ll_address_btn, ll_emergency_btn, ll_insurance_btn, ll_order_details_btn,ll_back;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell camera,
     * gallery and document picks apart.
     */
    private static final int READ_CAMER_REQUEST_CODE = 1;
    private static final int READ_GALLARY_REQUEST_CODE = 0;
    private static final int READ_REQUEST_CODE = 42;
    /**
     * Index of the document row whose upload control was tapped last, or -1 before any tap;
     * setFileData writes the picked file into the row at this index.
     */
    int selected_pos=-1;
    //cash manager provider spiner
    ProviderSpinnerAdapter adapter;
    /**
     * Backs the provider spinner, so spinner positions and list indexes match; once the list
     * loads, index 0 holds a placeholder with id 0.
     */
    ArrayList<CashMangerProviderResponseModel.DataBean> providerList=new ArrayList<>();
    /**
     * Null while the placeholder or nothing is selected; callCreateReferal refuses to submit for
     * user types "5"/"6" while it is null.
     */
    CashMangerProviderResponseModel.DataBean selected_provider=null;
    LinearLayout ll_provider;

    //section toggle icons
    ImageView img_add_general,img_add_address,img_add_emergency,img_add_insurance,
    img_add_Order,img_add_document;
    //emergency
    EditText et_r_mobile,et_r_lname,et_r_fname,et_patient_relation,et_address_line2;
    //insurance
    EditText et_subsciber_name,et_group_number,et_payer_name,et_subsciber_number,
    et_relation_with_patient;
    Spinner sp_provider;

    //order detail
    EditText et_pt_eval,et_pt_ytd;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The five section containers plus ll_document are handled as an accordion in onClick:
        // opening one closes all the others.
        ll_general_profile = (LinearLayout) findViewById(R.id.ll_general_profile);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_emergency = (LinearLayout) findViewById(R.id.ll_emergency);
        ll_insurance = (LinearLayout) findViewById(R.id.ll_insurance);
        ll_order_details = (LinearLayout) findViewById(R.id.ll_order_details);

        ll_general_btn = (LinearLayout) findViewById(R.id.ll_general_btn);
        ll_address_btn = (LinearLayout) findViewById(R.id.ll_address_btn);
        ll_emergency_btn = (LinearLayout) findViewById(R.id.ll_emergency_btn);
        ll_insurance_btn = (LinearLayout) findViewById(R.id.ll_insurance_btn);
        ll_order_details_btn = (LinearLayout) findViewById(R.id.ll_order_details_btn);
        // Holds the order rows added by onAddField; a child's index in this container is the tag
        // on its clickable views.
        ll_order_decription_add=(LinearLayout)findViewById(R.id.ll_order_decription_add);
        ll_document_btn=(LinearLayout)findViewById(R.id.ll_document_btn);
        ll_document=(LinearLayout)findViewById(R.id.ll_document);




        et_fname = (EditText) findViewById(R.id.et_fname);
        et_midname = (EditText) findViewById(R.id.et_midname);
        et_lname = (EditText) findViewById(R.id.et_lname);
        et_email= (EditText) findViewById(R.id.et_email);
        et_mobile= (EditText) findViewById(R.id.et_mobile);
        et_ssn = (EditText) findViewById(R.id.et_ssn);

        rd_male = (RadioButton) findViewById(R.id.rd_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);

        tv_dob = (TextView)findViewById(R.id.tv_dob);
        profile_image=(ImageView)findViewById(R.id.profile_image);
        img_camera=(ImageView)findViewById(R.id.img_camera);


        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_zip = (TextView) findViewById(R.id.tv_zip);
        et_address_line2=(EditText)findViewById(R.id.et_address_line2);

        et_r_fname=(EditText)findViewById(R.id.et_r_fname);
        et_r_lname=(EditText)findViewById(R.id.et_r_lname);
        et_patient_relation=(EditText)findViewById(R.id.et_patient_relation);
        et_r_mobile=(EditText)findViewById(R.id.et_r_mobile);


        et_subsciber_name=(EditText)findViewById(R.id.et_subsciber_name);
        et_subsciber_number=(EditText)findViewById(R.id.et_subsciber_number);
        et_relation_with_patient=(EditText)findViewById(R.id.et_relation_with_patient);
        et_group_number=(EditText)findViewById(R.id.et_group_number);
        et_payer_name=(EditText)findViewById(R.id.et_payer_name);

        et_pt_eval=(EditText)findViewById(R.id.et_pt_eval);
        et_pt_ytd=(EditText)findViewById(R.id.et_pt_ytd);

        tv_number_of_visit=(EditText)findViewById(R.id.tv_number_of_visit);
        tv_end_date=(TextView)findViewById(R.id.tv_end_date);
        tv_submit=(TextView)findViewById(R.id.tv_submit);

        ll_provider=(LinearLayout)findViewById(R.id.ll_provider);
        sp_provider=(Spinner)findViewById(R.id.sp_provider);

        ll_back = (LinearLayout)findViewById(R.id.ll_back);


        img_add_general =(ImageView)findViewById(R.id.img_add_general);
        img_add_address =(ImageView)findViewById(R.id.img_add_address);
        img_add_emergency= (ImageView)findViewById(R.id.img_add_emergency);
        img_add_insurance =(ImageView)findViewById(R.id.img_add_insurance);
        img_add_Order =(ImageView)findViewById(R.id.img_add_Order);
        img_add_document=(ImageView)findViewById(R.id.img_add_document);

        //set click listener
        tv_submit.setOnClickListener(this);
        ll_general_btn.setOnClickListener(this);
        ll_address_btn.setOnClickListener(this);
        ll_emergency_btn.setOnClickListener(this);
        ll_insurance_btn.setOnClickListener(this);
        ll_order_details_btn.setOnClickListener(this);
        tv_dob.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        ll_document_btn.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        // The address suggestion dialog needs the location service, so binding starts here; it is
        // released again in onDestroy.
        bindLocationService();
        // Each list starts with one row at index 0, whose add icon appends further rows instead of
        // deleting itself.
        onAddField();
        onAddDocumentField();


        // The provider picker applies only to user types "5" and "6"; for other types it stays
        // hidden and no provider list is requested.
        if(getUserModel()!=null)
        {
            if(getUserModel().getType().equalsIgnoreCase("5") || getUserModel().getType().equalsIgnoreCase("6"))
            {
               ll_provider.setVisibility(View.VISIBLE);
               getProviderListForcashmanager();
            }
            else
            {
                ll_provider.setVisibility(View.GONE);
            }
        }

        //provider spiner item click
        sp_provider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Provider" placeholder that handelproviderlist inserts,
                // so it maps to no selection, not to a provider with id 0.
                if (position == 0) {
                    selected_provider= null;
                } else {
                    selected_provider= providerList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dynamic row views share layout ids across rows, so the cases for tv_upload, img_add,
        // et_code, tv_onset_date and img_add_document read the row index from view.getTag().
        switch (view.getId()) {
            case R.id.tv_dob:
                showDobPicker(tv_dob);
                break;

            case R.id.tv_end_date:
                showDobPicker(tv_end_date);
                break;

            case R.id.tv_upload:
                // Remembered before the chooser opens because the result arrives later in
                // onActivityResult, which has no other way to know the target row.
                selected_pos= (int)view.getTag();
                chooseImageFrom();
                break;


            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.ll_general_btn:
                // The tapped section flips between open (ic_delete icon) and closed (ic_add_prob
                // icon), and every other section is then closed and reset to the add icon. At most
                // one section is therefore open at a time.
                if (ll_general_profile.getVisibility() == View.VISIBLE) {
                    ll_general_profile.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.ic_add_prob).into(img_add_general);

                } else {
                    ll_general_profile.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.drawable.ic_delete).into(img_add_general);
                }
                ll_address.setVisibility(View.GONE);
                ll_emergency.setVisibility(View.GONE);
                ll_insurance.setVisibility(View.GONE);
                ll_order_details.setVisibility(View.GONE);
                ll_document.setVisibility(View.GONE);

                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_address);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_emergency);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_insurance);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_Order);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_document);
                break;
            case R.id.ll_address_btn:
                if (ll_address.getVisibility() == View.VISIBLE) {
                    ll_address.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.ic_add_prob).into(img_add_address);

                } else {
                    ll_address.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.drawable.ic_delete).into(img_add_address);
                }
                ll_general_profile.setVisibility(View.GONE);
                ll_emergency.setVisibility(View.GONE);
                ll_insurance.setVisibility(View.GONE);
                ll_order_details.setVisibility(View.GONE);
                ll_document.setVisibility(View.GONE);

                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_general);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_emergency);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_insurance);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_Order);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_document);
                break;
            case R.id.ll_emergency_btn:
                if (ll_emergency.getVisibility() == View.VISIBLE) {
                    ll_emergency.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.ic_add_prob).into(img_add_emergency);

                } else {
                    ll_emergency.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.drawable.ic_delete).into(img_add_emergency);
                }

                ll_general_profile.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll_insurance.setVisibility(View.GONE);
                ll_order_details.setVisibility(View.GONE);
                ll_document.setVisibility(View.GONE);

                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_general);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_address);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_insurance);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_Order);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_document);
                break;
            case R.id.ll_insurance_btn:
                if (ll_insurance.getVisibility() == View.VISIBLE) {
                    ll_insurance.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.ic_add_prob).into(img_add_insurance);

                } else {
                    ll_insurance.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.drawable.ic_delete).into(img_add_insurance);
                }
                ll_general_profile.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll_emergency.setVisibility(View.GONE);
                ll_order_details.setVisibility(View.GONE);
                ll_document.setVisibility(View.GONE);

                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_general);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_address);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_emergency);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_Order);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_document);
                break;
            case R.id.ll_order_details_btn:
                if (ll_order_details.getVisibility() == View.VISIBLE) {
                    ll_order_details.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.ic_add_prob).into(img_add_Order);

                } else {
                    ll_order_details.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.drawable.ic_delete).into(img_add_Order);
                }
                ll_general_profile.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll_emergency.setVisibility(View.GONE);
                ll_insurance.setVisibility(View.GONE);
                ll_document.setVisibility(View.GONE);

                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_general);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_address);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_emergency);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_insurance);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_document);
                break;

            case R.id.ll_document_btn:
                if (ll_document.getVisibility() == View.VISIBLE) {
                    ll_document.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.ic_add_prob).into(img_add_document);
                } else {
                    ll_document.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.drawable.ic_delete).into(img_add_document);
                }


                ll_general_profile.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll_emergency.setVisibility(View.GONE);
                ll_insurance.setVisibility(View.GONE);
                ll_order_details.setVisibility(View.GONE);

                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_general);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_address);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_emergency);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_insurance);
                Picasso.get().load(R.drawable.ic_add_prob).into(img_add_Order);
                break;
            case R.id.tv_address:
                showAutoCompleteDiaog();
                break;

            case R.id.tv_submit:
                callCreateReferal();
                break;

            case R.id.tv_number_of_visit:
                showOptionDialog();
                break;

            case R.id.img_add:
                // Row 0 is always the add row: tapping its icon appends a row, while the icon on
                // any later row deletes that row. Row 0 can therefore never be removed.
                int pos= (int)view.getTag();
                if(pos!=0)
                    onDelete(pos);
                else
                    onAddField();
                break;

            case R.id.et_code:
                showDialogAddMedical((Integer)view.getTag());
               break;

            case R.id.tv_onset_date:
                showDobPicker((Integer)view.getTag());
                break;

            case R.id.img_add_document:
                // Same add-or-delete rule as the order rows, applied to the document rows in
                // ll_document.
                int pos1= (int)view.getTag();

                if(pos1!=0)
                    onDocumentDelete(pos1);
                else
                    onAddDocumentField();
                break;

        }
    }

    /**
     * Each of the three options closes the dialog first and then starts a separate picker; each
     * picker's result comes back through onActivityResult with its own request code.
     */
    private void chooseImageFrom()
    {
        ChooseFileDialog dialog=new ChooseFileDialog();
        dialog.setOnDialogClick(new ChooseFileDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                dialog.dismiss();
                   switch (view.getId())
                   {
                       case R.id.tv_camera:
                           ImageFromCamera();

                           break;

                       case R.id.tv_galary:
                           ImagesFromGallary();
                           break;

                       case R.id.tv_file:
                           openfilechoose();
                           break;
                   }
            }
        });

        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void ImageFromCamera() {
        // The camera writes the full image to the URI prepared by setImageUri; that URI is also
        // kept in fileUri because the result intent is not read for camera captures.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri(this));
        startActivityForResult(intent, READ_CAMER_REQUEST_CODE);
    }

    private void ImagesFromGallary() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, READ_GALLARY_REQUEST_CODE);
    }

    public void openfilechoose() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String[] mimeTypes = {"application/pdf", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain",
                        "application/vnd.ms-excel", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};

                Intent intent = new Intent();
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

    /**
     * Camera output target created by setImageUri and read back when the READ_CAMER_REQUEST_CODE
     * result arrives.
     */
    Uri fileUri;


    /**
     * Creates a unique "image_<millis>.jpg" file name in the app's external pictures folder. From
     * API 24 a content URI is built through AndroidFileProvider with the package name as
     * authority; older versions use a plain file URI. fileUri is cleared first, so a failure
     * cannot leave the previous capture's URI behind.
     */
    public  Uri setImageUri(Activity context) {
        fileUri = null;
        File imagePath = createImageDirIfNotExist(context);
        File file = new File(imagePath, "image_" + System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = AndroidFileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    public File createImageDirIfNotExist(Activity context) {
        // getExternalFilesDir gives a folder private to the app, and mkdirs creates it if it is
        // missing.
        File imagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!imagePath.isDirectory()) {
            imagePath.mkdirs();
        }
        return imagePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // Cancelled or failed picks are ignored, so the target row keeps whatever file it had.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == READ_GALLARY_REQUEST_CODE) {
                if(resultData!=null)
                {
                    // The URI of the file selected by the user.
                    Uri uri = resultData.getData();
                    Log.i("file path", "Uri: " + uri.toString());
                    // Gallery content URIs are resolved to a file path because setFileData and the
                    // upload work with File paths.
                    String path = Utills.getPathFromUri(this, uri);
                    printLog("path", "" + path);
                    if (!TextUtils.isEmpty(path)) {
                        setFileData(path);
                    }
                }

            } else if (requestCode == READ_CAMER_REQUEST_CODE) {
                if (fileUri != null) {
                    FilePathHelper filePathHelper = new FilePathHelper();
                    // The captured photo is saved twice through getBitmapPathForUpload, at
                    // 1024x1024 under "large/" and at 500x500 under "thumb/", sharing one
                    // timestamped folder name. Only the large copy's path is attached to the
                    // document row.
                    FileInformation fileInformation = filePathHelper.getUriInformation(this, fileUri);
                    if (fileInformation != null) {
                        String dirName = "_profile_pic_" + System.currentTimeMillis();
                        String fileAbsolutePath = fileInformation.getBitmapPathForUpload(this, 1024, 1024, "large/" + dirName);
                        fileInformation.getBitmapPathForUpload(this, 500, 500, "thumb/" + dirName);
                        setFileData(fileAbsolutePath);
                    }
                }
            } else if (requestCode == READ_REQUEST_CODE) {
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    if (uri != null) {
                        Log.i("file path", "Uri: " + uri.toString());
                        // Document URIs are resolved with FileUtils.getPath; a null path, an empty
                        // path or a path with no file behind it is only logged, and no row is
                        // updated.
                        String path = FileUtils.getPath(this, uri);
                        printLog("path", "" + path);
                        if (path == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(path))
                        {
                            File file = new File(path);
                            if (file.exists()) {
                                setFileData(path);
                            }
                            else
                            {
                                printLog("file","not found");
                            }
                        }
                    } else {
                        Log.e("file path", "Uri: null");
                    }
                } else {
                    Log.e("file path", "Uri: null");
                }
            }
        }
    }


    /**
     * Used for both the birth date and the end date. The end date may not be before today and the
     * birth date may not be after today. The chosen Calendar is kept as the view's tag because
     * callCreateReferal reformats the birth date from that tag, not from the text.
     */
    private void showDobPicker(final TextView textView) {
        hideKeyboard();
        final Calendar calendar1 = Calendar.getInstance();
        final DatePickerDialog datePicker = DatePickerUtil.
                getDatePicker(this, textView, new DatePickerUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar calendar) {
                        textView.setTag(calendar);
                        Date date = calendar.getTime();
                        // Display format is month first: 5 March 2001 shows as "03-05-2001".
                        String formatedDate = new SimpleDateFormat("MM-dd-yyyy").format(date);
                        textView.setText(formatedDate);

                    }
                });
        if(textView.getId()==R.id.tv_end_date)
        {
            datePicker.getDatePicker().setMinDate(calendar1.getTimeInMillis());
        }
        else
            datePicker.getDatePicker().setMaxDate(calendar1.getTimeInMillis());
        datePicker.show();
    }

    /**
     * Date picker for an order row's onset date, with dates after today blocked. The row is found
     * by index in ll_order_decription_add. The date is written only as text, and that text is sent
     * unchanged as onset_date.
     */
    private void showDobPicker(int tag) {
        hideKeyboard();
        final Calendar calendar1 = Calendar.getInstance();
        View view=ll_order_decription_add.getChildAt(tag);
        TextView tv_onset_date =(TextView) view.findViewById(R.id.tv_onset_date);

        final DatePickerDialog datePicker = DatePickerUtil.
                getDatePicker(this, tv_dob, new DatePickerUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar calendar) {

                        Date date = calendar.getTime();
                        String formatedDate = new SimpleDateFormat("MM-dd-yyyy").format(date);
                        tv_onset_date.setText(formatedDate);

                    }
                });
        datePicker.getDatePicker().setMaxDate(calendar1.getTimeInMillis());
        datePicker.show();
    }

    /**
     * Inflates one order row with a code, a description and an onset date. Its clickable views are
     * tagged with the row's index, which equals the child count before it is added. Rows after the
     * first show the delete icon.
     */
    public void onAddField(){
        LayoutInflater layoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View rowView = layoutinflater.inflate(R.layout.layout_add_order_details, null);
        ImageView img_add = rowView.findViewById(R.id.img_add);
        TextView et_code = rowView.findViewById(R.id.et_code);
        TextView et_code_description = (TextView)rowView.findViewById(R.id.et_code_description);
        TextView tv_onset_date = rowView.findViewById(R.id.tv_onset_date);

        int tag=ll_order_decription_add.getChildCount();
        img_add.setTag(tag);
        et_code.setTag(tag);
        tv_onset_date.setTag(tag);

        img_add.setOnClickListener(this);
        tv_onset_date.setOnClickListener(this);
        et_code.setOnClickListener(this);

        if (tag!=0)
           img_add.setImageResource(R.drawable.ic_delete);

        ll_order_decription_add.addView(rowView);
    }
    public void onDelete(int tag)
    {
        // Removing a row shifts every later row down by one index, so onrefresh must re-tag them.
        // With rows 0,1,2, deleting 1 leaves the old row 2 at index 1, and it must now carry tag
        // 1.
        ll_order_decription_add.removeViewAt(tag);
        onrefresh();

    }

    /**
     * Rewrites the index tags of every remaining order row and sets the listener again. Icons are
     * not touched, which is correct because row 0 can never be deleted.
     */
    private void onrefresh()
    {
        for(int i=0;i<ll_order_decription_add.getChildCount();i++)
        {
            View rowView=ll_order_decription_add.getChildAt(i);

            ImageView img_add = rowView.findViewById(R.id.img_add);
            TextView et_code = rowView.findViewById(R.id.et_code);
            TextView et_code_description = (TextView)rowView.findViewById(R.id.et_code_description);
            TextView tv_onset_date = rowView.findViewById(R.id.tv_onset_date);

            img_add.setTag(i);
            et_code.setTag(i);
            tv_onset_date.setTag(i);

            img_add.setOnClickListener(this);
            et_code.setOnClickListener(this);
            tv_onset_date.setOnClickListener(this);

        }
    }



    /**
     * The dialog returns a code and its text, which fill the row at position. callCreateReferal
     * sends a row only when both fields are non-empty.
     */
    private void showDialogAddMedical(final int position) {
        AddMedicalCodeDialog dialog = new AddMedicalCodeDialog();
        dialog.setOnDialogClick(new AddMedicalCodeDialog.onDialogClick() {
            @Override
            public void OnClick(View view, final String code, final String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                View rowView=ll_order_decription_add.getChildAt(position);

                    TextView et_code = (TextView) rowView.findViewById(R.id.et_code);
                    TextView et_code_description = (TextView)rowView.findViewById(R.id.et_code_description);

                    et_code.setText(code);
                    et_code_description.setText(message);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }




    /*
     * uplod document
     * */

    public void onAddDocumentField(){
        LayoutInflater layoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View rowView = layoutinflater.inflate(R.layout.iteam_document_upload, null);

        ImageView img_document = (ImageView)rowView.findViewById(R.id.img_document);
        TextView tv_upload = (TextView)rowView.findViewById(R.id.tv_upload);
        final ImageView img_add_docume = (ImageView)rowView.findViewById(R.id.img_add_document);

        int tag=ll_document.getChildCount();
        img_document.setTag(tag);
        tv_upload.setTag(tag);
        img_add_docume.setTag(tag);

        img_document.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        img_add_docume.setOnClickListener(this);

        if (tag!=0)
            img_add_docume.setImageResource(R.drawable.ic_delete);

        ll_document.addView(rowView);
    }


    public void onDocumentDelete(int tag)
    {
       // Later document rows move down one index when a row is removed, and onDcoumentRefersh
       // re-tags them so selected_pos and delete taps still reach the right row.
       ll_document.removeViewAt(tag);
        onDcoumentRefersh();

    }

    private void onDcoumentRefersh()
    {
        for(int i=0;i<ll_document.getChildCount();i++)
        {
            View rowView=ll_document.getChildAt(i);

            ImageView img_document = (ImageView)rowView.findViewById(R.id.img_document);
            TextView tv_upload = (TextView)rowView.findViewById(R.id.tv_upload);
            final ImageView img_add_docume = (ImageView)rowView.findViewById(R.id.img_add_document);

            img_document.setTag(i);
            tv_upload.setTag(i);
            img_add_docume.setTag(i);

            img_document.setOnClickListener(this);
            tv_upload.setOnClickListener(this);
            img_add_docume.setOnClickListener(this);
        }
    }

    /**
     * Depends on selected_pos, which the tv_upload tap sets. The full path is stored as the tag of
     * ll_upload_document, where callCreateReferal collects it, and only the file name is shown:
     * "/sdcard/Download/report.pdf" displays as "report.pdf".
     */
    private void setFileData(String path)
    {
        View rowview=ll_document.getChildAt(selected_pos);

        LinearLayout ll_upload_document=(LinearLayout)rowview.findViewById(R.id.ll_upload_document);
        TextView tv_upload = (TextView)rowview.findViewById(R.id.tv_upload);
        ll_upload_document.setTag(path);
        tv_upload.setText(path.substring(path.lastIndexOf("/")+1));
    }

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected;
     * showAutoCompleteDiaog passes on whatever it holds at that moment.
     */
    private AppBaseLocationservice locationService;
    // Boolean to check if service is bound
    private boolean isServiceBound = false;

    private void showAutoCompleteDiaog() {
        final AutoCompleteDialog completeDialog = new AutoCompleteDialog();
        // The dialog gets the location service as its data source; the chosen suggestion comes
        // back through onclick and fills the address fields.
        completeDialog.setData(locationService);
        completeDialog.setOnclickLinear(new AutoCompleteDialog.OnclickLinear() {
            @Override
            public void onclick(LocationModelFull.LocationModel menu) {
                if (completeDialog != null) {
                    completeDialog.dismiss();
                }
                if (menu != null) {
                    setPrimaryAddress(menu);
                }
            }
        });
        completeDialog.show(getFm(), completeDialog.getClass().getSimpleName());
    }

    /**
     * The street is taken as the text before the city name in the full address. When that text,
     * trimmed, ends in a comma, the comma is cut. "12 Main St, Springfield, IL" with city
     * "Springfield" gives "12 Main St". The chosen suggestion is stored as the tag, which decides
     * whether callCreateReferal sends an address.
     */
    private void setPrimaryAddress(LocationModelFull.LocationModel menu) {

        String streetName = "";
        // The city is matched as plain text; an address without a city keeps its full text.
        String[] withoutAddress = TextUtils.isEmpty(menu.getCity()) ? new String[]{menu.getFulladdress()}
                : menu.getFulladdress().split(java.util.regex.Pattern.quote(menu.getCity()));
        streetName = withoutAddress[0].trim();
        if(streetName.length() > 0 && streetName.charAt(streetName.length()-1) == ','){
            streetName = streetName.substring(0, streetName.length() - 1);
        }
        tv_address.setText("");


        tv_zip.setText(menu.getPostalCode());
        tv_state.setText(menu.getStateFull());
        tv_city.setText(menu.getCity());
        tv_address.setTag(menu);
        // The street part is empty when the full address starts with the city: "Springfield, IL"
        // split on "Springfield" gives "" first, so the whole "Springfield, IL" is shown instead.
        if (!TextUtils.isEmpty(streetName)) {
            tv_address.append(streetName);
        } else {
            tv_address.append(menu.getFulladdress());
        }

    }


    /**
     * Offers the values "0" through "24" as strings; the chosen text goes straight into
     * tv_number_of_visit and is later sent as order_no_visit.
     */
    private void showOptionDialog() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <25; i++) {
            list.add(i+"");
        }
        final OptionSelcetionDialog dialog = new OptionSelcetionDialog();
        dialog.setOption(list, "Number of visits");

        dialog.setOnDialogClick(new OptionSelcetionDialog.onDialogClick() {
            @Override
            public void OnClick(View view, String name, int pos) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                tv_number_of_visit.setText(name);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());

    }

    /**
     * Reads every section and validates the required fields one at a time; the first failure shows
     * a toast and stops without sending. The checks cover the provider (types "5"/"6"), first and
     * last name, a mobile number of at least 10 characters, the birth date, an SSN of at least 4
     * characters when one is given, the PT evaluation field, and the onset date of each filled
     * order row. The collected values are then packed into an AddReferalRequestModel and sent with
     * the progress bar showing.
     */
    private void callCreateReferal() {
        AddReferalRequestModel model = new AddReferalRequestModel();
        String fname = this.et_fname.getText().toString();
        String lname = this.et_lname.getText().toString();
        String mname = this.et_midname.getText().toString();
        String mobile =this. et_mobile.getText().toString();
        String email = this.et_email.getText().toString();
        String ssn = this.et_ssn.getText().toString();
        String dob = tv_dob.getText().toString();

        // All three ids start as the logged-in user's id. Only physician_id can change, to the
        // chosen provider for user types "5"/"6".
        String provider_id = getUserModel().getUserid() + "";
        String physician_id = getUserModel().getUserid() + "";
        String userid = getUserModel().getUserid() + "";
        String devicetoken = NotificationPrefs.getInstance(this).getNotificationToken();

        //order details
        String order_pt_eval=et_pt_eval.getText().toString();
        String order_ytd=et_pt_ytd.getText().toString();
        String order_no_visit=tv_number_of_visit.getText().toString();
        String order_enddata=tv_end_date.getText().toString();

        if(getUserModel().getType().equalsIgnoreCase("5") || getUserModel().getType().equalsIgnoreCase("6"))
        {

            if(selected_provider==null)
            {
                showCustomToast("Please select provider.");
                return;
            }
            else
            {
                physician_id=""+selected_provider.getId();
            }
        }

        if (TextUtils.isEmpty(fname)) {
            showCustomToast("Please enter first name.");
            return;
        }

        if (TextUtils.isEmpty(et_lname.getText().toString())) {
            showCustomToast("Please enter last name.");
            return;
        }

        if (TextUtils.isEmpty(mobile)) {
            showCustomToast("Please enter mobile number.");
            return;
        }
        // Counts characters, not digits; the only rule here is a length of at least 10.
        if (et_mobile.getText().length() < 10) {
            showCustomToast("please enter valid mobile number. mobile number must be minimum 10 digit . ");
            return;
        }

        if (TextUtils.isEmpty(tv_dob.getText())) {
            showCustomToast("please enter date of brith ");
            return;
        }

        // SSN is optional: an empty field passes, and a filled one needs at least 4 characters.
        if (!TextUtils.isEmpty(et_ssn.getText())) {
            if (et_ssn.getText().length() < 4) {
                showCustomToast("Please enter last 4 ssn digit.");
                return;
            }

        }

        String gender = rb_female.isChecked() ? "female" : "male";

        // The birth date is sent day first, taken from the Calendar tag that showDobPicker stored:
        // shown "03-05-2001" is sent as "05-03-2001". The text check above ensures the picker has
        // run, since it sets the tag and the text together.
        Calendar calendar = (Calendar) tv_dob.getTag();
        Date curDate = calendar.getTime();
        dob = new SimpleDateFormat("dd-MM-yyyy").format(curDate);
        // The tag is set only when a suggestion was chosen in setPrimaryAddress; without it the
        // address stays the empty string.
        LocationModelFull.LocationModel menu = (LocationModelFull.LocationModel) tv_address.getTag();
        String address = "";
        JSONArray array = new JSONArray();
        if (menu != null) {
            try {
                JSONObject obj = new JSONObject();
                // The shown street text goes under "suite" and the second address line under
                // "street". When the suggestion has no postal code, a fixed zip literal is sent
                // instead.
                obj.put("suite",tv_address.getText().toString());
                obj.put("street", et_address_line2.getText().toString());
                if(!TextUtils.isEmpty(menu.getPostalCode()))
                    obj.put("zip",menu.getPostalCode());
                else
                    obj.put("zip","79381");

                obj.put("city",menu.getCity());
                obj.put("status", "1");
                obj.put("state", menu.getStateFull());
                obj.put("lat", menu.getLatitude()+"");
                obj.put("long", menu.getLongitude()+"");
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            address = model.address = array.toString();
        }

        //emergency contact
        String fname_em=et_r_fname.getText().toString();
        String lname_em=et_r_lname.getText().toString();
        String correlation_em=et_patient_relation.getText().toString();
        String mobile_em=et_r_mobile.getText().toString();

        // Emergency contact and insurance are each always sent as a one-element JSON array, even
        // when every field in them is empty.
        JSONArray array_emeg = new JSONArray();
            JSONObject obj_emeg = new JSONObject();
            try {
                obj_emeg.put("fname", fname_em);
                obj_emeg.put("lname", lname_em);
                obj_emeg.put("relation", correlation_em );
                obj_emeg.put("mobile", mobile_em);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            array_emeg.put(obj_emeg);
            model.emergency_contact = array_emeg.toString();

        //insurance detail
        String subsciber_name= et_subsciber_name.getText().toString();
        String  subsciber_number=et_subsciber_number.getText().toString();
        String  relation_partient= et_relation_with_patient.getText().toString();
        String  group_number= et_group_number.getText().toString();
        String  payer_name=et_payer_name.getText().toString();


        JSONArray array_insurance = new JSONArray();
        JSONObject obj_insurance = new JSONObject();
        try {
            obj_insurance.put("subsciber_name", subsciber_name);
            obj_insurance.put("subsciber_number", subsciber_number);
            obj_insurance.put("relation_partient", relation_partient );
            obj_insurance.put("group_number", group_number);
            obj_insurance.put("payer_name", payer_name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        array_insurance.put(obj_insurance);
        model.insurance_detail = array_insurance.toString();

        // Order details
            if(TextUtils.isEmpty(order_pt_eval))
            {
                showCustomToast("please enter order Details . ");
                return;
            }

           JSONArray array_order = new JSONArray();


            for(int i=0;i<ll_order_decription_add.getChildCount();i++)
            {

                View  rowview=ll_order_decription_add.getChildAt(i);

                JSONObject obj_order = new JSONObject();
                TextView et_code = rowview.findViewById(R.id.et_code);
                TextView et_code_description = (TextView)rowview.findViewById(R.id.et_code_description);
                TextView tv_onset_date = rowview.findViewById(R.id.tv_onset_date);

                String code_des=et_code.getText().toString();
                String code_name=et_code_description.getText().toString();
                String onsetdate=tv_onset_date.getText().toString();

                // Rows missing a code or a description are skipped. A row that has both but no
                // onset date stops the whole submission.
                if (TextUtils.isEmpty(code_des) || TextUtils.isEmpty(code_name)) {
                   continue;
                }
                if (TextUtils.isEmpty(onsetdate)) {
                    showCustomToast("Please select \"Onset Date in Order Details\"");
                    return;
                }

                try {
                    obj_order.put("code", code_des);
                    obj_order.put("description", code_name);
                    obj_order.put("onset_date", onsetdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array_order.put(obj_order);
            }

            //set file select
        model.files=new ArrayList<>();
        // Each document row adds its stored path, if it has one, as a File; rows where nothing was
        // picked are skipped, so files can be empty.
        for(int i=0;i<ll_document.getChildCount();i++)
        {

            View  rowview=ll_document.getChildAt(i);

            LinearLayout ll_upload_document =(LinearLayout) rowview.findViewById(R.id.ll_upload_document);
            String path=(String)ll_upload_document.getTag();
            if(!TextUtils.isEmpty(path))
            {
                model.files.add(new File(path));


            }

        }


        String orderdetails = model.order_detail=array_order.toString();

        model.firstname = fname;
        model.middlename = mname;
        model.lastname = lname;
        model.email = email;
        model.mobile = mobile;
        model.ssn = ssn;
        model.dob = dob;
        model.gender = gender;
        model.device_type = "A";
        model.provider_id = provider_id;
        model.physician_id = physician_id;
        model.userid = userid;
        model.token = devicetoken;

        model.order_pt_eval=order_pt_eval;
        model.order_ytd=order_ytd;
        model.order_no_visit=order_no_visit;
        model.order_end_date=order_enddata;
        // Writes model.address a second time with the same value, which is an empty string when no
        // suggestion was chosen.
        model.address=address;

        model.created_by=getUserModel().getUserid()+"";

        model.order_detail=orderdetails;
        model.deviceid= DeviceUtil.getUniqueDeviceId();
        if (getWebRequestHelper() != null) {
            // The progress bar is dismissed in onWebRequestResponse when the reply for request id
            // 90 arrives.
            displayProgressBar(false);
            getWebRequestHelper().addReferal(model, this);
        }
    }
    /**
     *private api callup
     */
    private void getProviderListForcashmanager() {
        // The provider list reply arrives in onWebRequestResponse under request id 115 and is
        // handled by handelproviderlist.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getProviderForCashManger(getUserModel().getUserid() + "", this);
        }
    }
    /**
     * A new adapter over providerList is set each time, so the spinner reflects the list as
     * rebuilt by handelproviderlist.
     */
    private void setAdapter()
    {
        adapter=new ProviderSpinnerAdapter(this,R.layout.spinner_layout,R.id.title,providerList);
        sp_provider.setAdapter(adapter);
    }



    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        dismissProgressBar();
        // A 401 reply ends handling after the progress bar is hidden, with no message shown here.
        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.checkSuccess()) {
            int webRequestId = request.getWebRequestId();
            switch (webRequestId) {
               case 90: // create referral
                   handeladdreferal(request);
                    break;
                case 115: // provider list for cash manager
                    handelproviderlist(request);
                    break;


            }
        } else {
            // Failed requests show the server's error text only when isValidString accepts it;
            // otherwise nothing is shown.
            String message = request.getErrorMessageFromResponse();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }

    //handel provider list
    private void handelproviderlist(WebRequest request) {
        CashMangerProviderResponseModel model = request.getResponsePojo(CashMangerProviderResponseModel.class);
        if (model != null) {
            // A reply with no providers is treated like an error and shows its message; the list
            // and spinner then stay as they were.
            if (!model.isError() && model.getData()!=null && model.getData().size() > 0) {
                showCustomToast(model.getMessage());
                // The list is rebuilt from the reply, and then the "Select Provider" placeholder
                // with id 0 is put at index 0, so that spinner position 0 means no choice.
                if(providerList!=null)
                    providerList.clear();
                providerList.addAll(model.getData());
                CashMangerProviderResponseModel.DataBean dataBean=new CashMangerProviderResponseModel.DataBean();
                dataBean.setName("Select Provider");
                dataBean.setId(0);
                providerList.add(0,dataBean);
                setAdapter();
            } else {
                if (!isFinishing()) {
                    showErrorMsg(model.getMessage());
                }
            }
        }
    }

    private void handeladdreferal(WebRequest request) {
        AppBaseResponseModel model = request.getResponsePojo(AppBaseResponseModel.class);
        if (model != null) {
            // On success the server message is shown and onBackPressed leaves the form. On error
            // the message is shown only if the activity is not already finishing.
            if (!model.isError() ) {
                showCustomToast(model.getMessage());
                onBackPressed();
            } else {
                if (!isFinishing()) {
                    showErrorMsg(model.getMessage());
                }
            }
        }
    }

    public void bindLocationService() {
        Intent intent = new Intent(this, AppBaseLocationservice.class);
        // bindService returns whether binding started; BIND_AUTO_CREATE creates the service if
        // needed. locationService is set only later, in onServiceConnected.
        isServiceBound = this.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            //bound to the location service
            AppBaseLocationservice.LocationBinder locationBinder = (AppBaseLocationservice.LocationBinder) binder;
            locationService = locationBinder.getLocationService();
            isServiceBound = true;
        }

    };

    public void unBindLocationService() {
        // The flag guards against unbinding a connection that was never bound or was already
        // released.
        if (isServiceBound) {
            //unbind service
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initializeComponent when the activity is destroyed.
        unBindLocationService();
    }

    public AppBaseLocationservice getLocationService() {
        return locationService;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_new_referal;
    }
}
