/*
 * First screen of a multi-step patient registration. It collects name, contact, gender, date of
 * birth, SSN, hospital, timezone and an optional profile picture into a
 * PatientregisterRequestmodel, then hands it to PatientRegisterStep2 as a serialized extra. On
 * start it binds the views; if the intent carries a "registermodel", it adopts that object and
 * refills the text fields before filling the hospital and timezone spinners from lists cached in
 * user preferences. Chosen values travel through view tags: the spinners hold the selected model
 * or null, tv_dob holds a Calendar, and profile_image holds the picked file paths. Tapping next
 * runs checkValidation first and only then reads those tags, copies everything into the model and
 * starts the next activity.
 */
package com.app.ui.dashboard.liaison.patient;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.HospitalModel;
import com.app.model.TimeZone;
import com.app.model.webrequestmodel.PatientregisterRequestmodel;
import com.app.model.webresponsemodel.HospitalResponseModel;
import com.app.model.webresponsemodel.TimeZoneResposeModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.commonadapter.HospitalAdapter;
import com.app.ui.dashboard.commonadapter.TimeZoneAdapter;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.utilities.DatePickerUtil;
import com.utilities.Utills;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PatientRegisterStep1 extends AppBaseActivity {
    LinearLayout ll_back;
    TextView tv_next, tv_dob;
    EditText et_fname, et_midname, et_lname, et_email, et_mobile, et_ssn;
    RadioButton rd_male, rb_female;
    ImageView profile_image, img_camera;
    Spinner sp_hospital, sp_timezone;
    HospitalAdapter hospitalAdapter;
    TimeZoneAdapter timeZoneAdapter;
    /**
     * Request object shared by all handlers. It starts empty, may be replaced by one passed in,
     * and is filled and forwarded when next is tapped.
     */
    PatientregisterRequestmodel requestmodel = new PatientregisterRequestmodel();
    /**
     * Both lists are built in setAdapter with a placeholder at index 0, so a spinner position
     * equals the list index.
     */
    ArrayList<TimeZone> timeZonelist = new ArrayList<>();
    ArrayList<HospitalModel> hospitallist = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register_1;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        InitData();
    }

    /**
     * Views must be bound before setupUi writes into them. Listeners all route to this activity's
     * onClick.
     */
    private void InitData() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_fname = (EditText) findViewById(R.id.et_fname);
        et_midname = (EditText) findViewById(R.id.et_midname);
        et_lname = (EditText) findViewById(R.id.et_lname);
        et_email = (EditText) findViewById(R.id.et_email);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_ssn = (EditText) findViewById(R.id.et_ssn);
        tv_dob = (TextView) findViewById(R.id.tv_dob);
        rd_male = (RadioButton) findViewById(R.id.rd_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        profile_image = (ImageView) findViewById(R.id.profile_image);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        sp_hospital = (Spinner) findViewById(R.id.sp_hospital);
        sp_timezone = (Spinner) findViewById(R.id.sp_timezone);
        ll_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_dob.setOnClickListener(this);
        profile_image.setOnClickListener(this);
        img_camera.setOnClickListener(this);
        if (getIntent().getExtras() != null) {
            // A model passed in under the "registermodel" key replaces the fresh one so its values
            // can be shown again. Without extras, or with a null entry, the empty model stays.
            PatientregisterRequestmodel restored = (PatientregisterRequestmodel) getIntent().getExtras().getSerializable("registermodel");
            if (restored != null) {
                requestmodel = restored;
                Log.e("requestmodel", requestmodel.firstname);
                setupUi();
            }
        }
        setAdapter();

    }


    private void setupUi() {
        et_fname.setText(requestmodel.firstname);
        et_midname.setText(requestmodel.middlename);
        et_lname.setText(requestmodel.lastname);
        et_email.setText(requestmodel.email);
        et_mobile.setText(requestmodel.mobile);
        et_ssn.setText(requestmodel.ssn);
        // The stored dob is parsed with the Utills.DATE_MONTH_DAYS_YEAR_WITHOUT_COMMA pattern. Its
        // Calendar goes into tv_dob's tag, which the next handler reads, and the text shows as
        // MM-dd-yyyy. An unparseable value is only printed as a stack trace, which leaves tv_dob
        // empty, so validation asks for a date again.
        if (!TextUtils.isEmpty(requestmodel.dob)) {
            try {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat(Utills.DATE_MONTH_DAYS_YEAR_WITHOUT_COMMA);
                calendar.setTime(sdf.parse(requestmodel.dob));
                tv_dob.setTag(calendar);
                Date date = calendar.getTime();
                String formatDob = new SimpleDateFormat("MM-dd-yyyy").format(date);
                tv_dob.setText(formatDob);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each spinner is filled only when its cached response exists, reports no error and has at
     * least one entry. A placeholder with id -1 is inserted at index 0, so with three hospitals
     * cached, positions 1 to 3 map to the real entries. If a cache is missing, that spinner gets
     * no adapter and its tag stays null, so validation blocks next.
     */
    private void setAdapter() {
        HospitalResponseModel model = MyApplication.getInstance().getUserPrefs().getHositalList();
        if (model != null && !model.isError() && model.getData() != null && model.getData().size() > 0) {
            hospitallist.addAll(model.getData());
            HospitalModel modelv = new HospitalModel();
            modelv.setId(-1);
            modelv.setFullname("Select Institution/Hospital");
            hospitallist.add(0, modelv);
            hospitalAdapter = new HospitalAdapter(PatientRegisterStep1.this, R.layout.iteam_sp_name, hospitallist);
            sp_hospital.setAdapter(hospitalAdapter);
        }
        TimeZoneResposeModel timezonemodel = MyApplication.getInstance().getUserPrefs().getTImeZoneList();
        if (timezonemodel != null && !timezonemodel.isError() && timezonemodel.getData() != null && timezonemodel.getData().size() > 0) {
            timeZonelist.addAll(timezonemodel.getData());
            TimeZone modelv = new TimeZone();
            modelv.setId(-1);
            modelv.setZone("Select Timezone");
            timeZonelist.add(0, modelv);
            timeZoneAdapter = new TimeZoneAdapter(PatientRegisterStep1.this, R.layout.iteam_sp_name, timeZonelist);
            sp_timezone.setAdapter(timeZoneAdapter);
        }
        sp_hospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so choosing it clears the tag. Any other position
                // stores the real HospitalModel, which checkValidation and the next handler read.
                if (position != 0) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_title);
                    String msg = textView.getText().toString();
                    sp_hospital.setTag(hospitallist.get(position));
                } else {
                    sp_hospital.setTag(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_timezone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as the hospital spinner: the placeholder clears the tag and a real
                // entry stores its TimeZone model.
                if (position != 0) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_title);
                    String msg = textView.getText().toString();
                    sp_timezone.setTag(timeZonelist.get(position));
                } else {
                    sp_timezone.setTag(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_dob:
                showDobPicker();
                break;
            case R.id.img_camera:
            // The camera icon and the picture itself both open the same picker.
            case R.id.profile_image:
                showImagePickerDialog();
                break;
            case R.id.tv_next:
                // Once validation passes, both spinner tags are non-null, so the casts and getters
                // below have a model to work on.
                if (checkValidation()) {
                    Bundle bundle = new Bundle();
                    String firstname = et_fname.getText().toString();
                    String middlename = et_midname.getText().toString();
                    String lastname = et_lname.getText().toString();
                    String d_o_b = tv_dob.getText().toString();
                    String number = et_mobile.getText().toString();
                    String ssn = et_ssn.getText().toString();
                    String email = et_email.getText().toString();
                    boolean value = rd_male.isChecked();
                    String gender = "";
                    // Gender is female only when that button is checked; any other state,
                    // including neither checked, is sent as male.
                    if (rb_female.isChecked()) {
                        gender = "female";
                    } else {
                        gender = "male";
                    }

                    Calendar calendar = (Calendar) tv_dob.getTag();
                    Date date = calendar.getTime();
                    // The date is sent as day-month-year, so 7 March 1990 becomes 07-03-1990,
                    // while the field shows it as 03-07-1990.
                    String selecteddate = new SimpleDateFormat("dd-MM-yyyy").format(date);
                    HospitalModel hospitalModel = (HospitalModel) sp_hospital.getTag();
                    TimeZone zoneModel = (TimeZone) sp_timezone.getTag();
                    requestmodel.firstname = firstname;
                    requestmodel.middlename = middlename;
                    requestmodel.lastname = lastname;
                    requestmodel.gender = gender;
                    requestmodel.dob = selecteddate;
                    requestmodel.mobile = number;
                    requestmodel.ssn = ssn;
                    requestmodel.email = email;
                    // Timezone is sent by its zone name, and the hospital by its numeric id turned
                    // into text, so id 12 becomes "12".
                    requestmodel.p_timezone = zoneModel.getZone_name();
                    requestmodel.hospital_id = hospitalModel.getId() + "";
                    // Only the 500x500 thumbnail path is attached as the avatar, and only after a
                    // picture was picked. Otherwise avatar keeps whatever the model already held.
                    Object object = profile_image.getTag(R.id.image_path_thumb_tag);
                    if (object != null) {
                        File file = new File((String) object);
                        requestmodel.avatar = file;
                    }
                    // Serialized under the same "registermodel" key that InitData reads from
                    // incoming extras.
                    bundle.putSerializable("registermodel", requestmodel);
                    goToNextActivity(bundle);
                }

                break;
        }
    }

    private void showImagePickerDialog() {
        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation fileInformation) {
                dialog.dismiss();
                // Both sizes share one timestamp postfix so the large and thumb files pair up.
                // Their paths are kept on profile_image under image_path_tag and
                // image_path_thumb_tag, and the thumbnail is shown with the dummy user image as
                // fallback.
                String randomPostfix = "_profile_pic_" + System.currentTimeMillis();
                String filePath = fileInformation.getBitmapPathForUpload(PatientRegisterStep1.this, 1024, 1024, "large/" + randomPostfix);
                String thumbPath = fileInformation.getBitmapPathForUpload(PatientRegisterStep1.this, 500, 500, "thumb/" + randomPostfix);
                profile_image.setTag(R.id.image_path_tag, filePath);
                profile_image.setTag(R.id.image_path_thumb_tag, thumbPath);

                loadImage(PatientRegisterStep1.this, profile_image, null, thumbPath,
                        R.drawable.dummy_user_images, R.drawable.dummy_user_images,
                        R.drawable.dummy_user_images,
                        100);
            }

            @Override
            public void onProfilePicRemoved() {

            }
        });
        dialog.showDialog(PatientRegisterStep1.this, getSupportFragmentManager());
    }

    /**
     * Checks run in order and stop at the first failure, showing a single message. The order is
     * first and last name, email present and matching the validator's pattern, mobile, date of
     * birth, an SSN that is either empty or at least 4 characters, then both spinner choices.
     * Middle name and picture are optional.
     */
    private boolean checkValidation() {
        if (TextUtils.isEmpty(et_fname.getText())) {
            showErrorMsg("please enter first name");
            return false;
        } else if (TextUtils.isEmpty(et_lname.getText())) {
            showErrorMsg("please enter last name");
            return false;
        } else if (TextUtils.isEmpty(et_email.getText())) {
            showErrorMsg("please enter email ");
            return false;
        } else if (!getValidate().validEmailPattern(et_email)) {
            showErrorMsg("You have entered an invalid email address.");
            return false;
        } else if (TextUtils.isEmpty(et_mobile.getText())) {
            showErrorMsg("please enter mobile number");
            return false;
        } else if (et_mobile.getText().length() < 10) {
            showErrorMsg("Please enter valid mobile number. Mobile number must be minimum 10 digit . ");
            return false;
        } else if (TextUtils.isEmpty(tv_dob.getText())) {
            showErrorMsg("please enter date of brith ");
            return false;
        } else if (!TextUtils.isEmpty(et_ssn.getText()) && et_ssn.getText().length() < 4) {
            showErrorMsg("Please enter last 4 ssn digit.");
            return false;
        } else if (sp_hospital.getTag() == null) {
            showErrorMsg("Please Select Institution/Hospital ");
            return false;
        } else if (sp_timezone.getTag() == null) {
            showErrorMsg("Please Select Patient Time Zone");
            return false;
        }
        return true;
    }


    private void showDobPicker() {
        hideKeyboard();
        Calendar cal = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerUtil.getDatePicker(this, tv_dob, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                // The chosen Calendar becomes tv_dob's tag, which both the restore path and the
                // next handler rely on, and the text is shown as MM-dd-yyyy.
                tv_dob.setTag(calendar);
                Date date = calendar.getTime();
                String formatDob = new SimpleDateFormat("MM-dd-yyyy").format(date);
                tv_dob.setText(formatDob);
            }
        });
        // The maximum date is the current moment, so a future date of birth cannot be picked.
        dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        dialog.show();
    }

    /**
     * Extras are attached only when a bundle is given, and the switch uses fade animations. This
     * activity is not finished, so it stays on the back stack.
     */
    private void goToNextActivity(Bundle bundle) {
        Intent intent = new Intent(PatientRegisterStep1.this, PatientRegisterStep2.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
