/*
 * Shows one patient's profile, fetched from the server by patientid, and lets the user switch
 * between a read-only view and an edit form. initializeComponent binds the views, routes every
 * click to onClick, requests the details, starts in read-only mode, binds the location service and
 * fills the timezone spinner from stored preferences. Server replies come back through
 * onWebRequestResponse, which dispatches on the request id; the details handler stores the payload
 * in patientdeails and setupData copies it into the views. Address picks are sent at once through
 * EditAddress, while callUpdateProfile gathers the whole form into JSON strings plus picked image
 * files. setpatientid has to be called before initializeComponent, because the details request is
 * skipped while patientid is empty.
 */
package com.app.ui.dashboard.liaison.patient.patientdetails;

import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.addressfetching.LocationModelFull;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.locationservice.AppBaseLocationservice;
import com.app.model.AddressModel;
import com.app.model.EmergencyModel;
import com.app.model.InsurancesModel;
import com.app.model.LoadHistoryModel;
import com.app.model.TimeZone;
import com.app.model.UserModel;
import com.app.model.VideocallModel;
import com.app.model.webrequestmodel.EditAddressRequestModel;
import com.app.model.webrequestmodel.UpdateProfileRequestModel;
import com.app.model.webrequestmodel.VideocallingRequestModel;
import com.app.model.webresponsemodel.MakePrimaryAddressRequestModel;
import com.app.model.webresponsemodel.PatientDetailsResposemodel;
import com.app.model.webresponsemodel.TimeZoneResposeModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.commonadapter.TimeZoneAdapter;
import com.app.ui.dashboard.liaison.message.MessageHistoryList;
import com.app.ui.dashboard.noticeboard.NoticeBoradActivity;
import com.app.ui.dialogs.AutoCompleteDialog;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.EditAddressDialog;
import com.app.ui.dialogs.SelectMessageTypeDialog;
import com.app.ui.dialogs.ViewMessageImageDialog;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.DatePickerUtil;
import com.utilities.Utills;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.norreto.skylink.sdk.sampleapp.setting.Config;
import sg.com.norreto.skylink.sdk.sampleapp.video.VideoActivity;

public class PatientDetailsFullFragment extends AppBaseFragment {
    /**
     * Id of the patient on screen. It is sent with the details, address, update and video-call
     * requests and forms the video room name. While it is empty, callPatientDetails and
     * EditAddress send nothing.
     */
    String patientid;

    /**
     * Only stores the id and makes no request, so calling it after initializeComponent does not
     * reload the screen until something calls callPatientDetails again.
     */
    public void setpatientid(String patientid) {
        this.patientid = patientid;
    }

    ImageView profile_image;
    TextView tv_user_name;
    EditText et_email;
    EditText et_mobile;
    /**
     * The city and state fields with a tv_ prefix are EditTexts, and initializeComponent casts
     * them that way. Their text is sent back as the "city" and "state" of the address JSON.
     */
    EditText et_name, et_lname, et_midname, et_ssn, et_address2, tv_city, tv_state, et_relation, et_sec_city, tv_sec_state;
    TextView tv_address, tv_sec_addres;
    TextView tv_dob;
    /**
     * Holds the photo ID image, not the avatar. setupData loads getId_proof into it, the
     * "photo_id" picker writes to it, and callUpdateProfile uploads its tagged file as id_proof.
     * profile_image holds the avatar.
     */
    ImageView img_profile;
    EditText  tv_zip, et_group_no, et_payor_name, et_group_no_sec, et_payor_name_sec, et_sec_zip;
    EditText et_subscriber_name, et_relation_insurance;
    EditText et_subscriber_name_sec, et_relation_insurance_sec;
    EditText et_emergeny_mobile, et_emergency_contact_last,et_emergency_contact;
    EditText et_sec_address_line2;
    EditText et_subscriber_no, et_subscriber_no_sec;
    /**
     * Front and back images of insurance entry 0. Clicking them opens that entry's front_url or
     * backurl full screen, and a picked file on either one is uploaded by callUpdateProfile.
     */
    ImageView img_insurance_card,img_insurance_card_primary_back;

    /**
     * Front and back images of insurance entry 1. They react to clicks only when the loaded
     * insurance list has exactly two entries.
     */
    ImageView img_insurance_card_sec_front, img_insurance_card_sec_back;
    TextView tv_gender;
    /**
     * tv_edit switches the form into edit mode. tv_update is visible only in edit mode and starts
     * callUpdateProfile.
     */
    TextView tv_edit, tv_update;
    /**
     * ll_view_call_layout wraps the call, message, email, video and comment actions. showEditView
     * hides it in edit mode, and in read-only mode it hides it whenever the logged-in user is a
     * patient.
     */
    LinearLayout ll_name, ll_view_call_layout, ll_video_call, ll_message, ll_call, ll_hospital;
    TextView tv_hospital;

    RadioGroup rg_gender;
    LinearLayout ll_email, ll_comment;
    /**
     * rb_primary_address is checked when a make-primary request is sent and unchecked by
     * handelmakeprimary on success. setupData enables it only when the patient has exactly two
     * addresses.
     */
    RadioButton rd_male, rb_female, rb_primary_address;

    ImageView img_videocall;
    /**
     * Edit icons shown only in edit mode. Each opens the image picker with a type string that
     * decides which image view receives the picked file.
     */
    ImageView img_insurance_card_edit_sec_front, img_insurance_card_edit_sec_back;
    ImageView img_insurance_card_edit;
    ImageView img_photo_id_edit;
    ImageView img_insurance_card_edit_primary_back;
    ImageView img_notice_board;
    /**
     * The spinner's tag holds the selected TimeZone, or null while the placeholder is chosen.
     * callUpdateProfile refuses to send while the tag is null.
     */
    Spinner sp_timezone;
    LinearLayout ll_make_primary;
    /**
     * Last successful details payload. It stays null until the first details reply arrives. Most
     * click branches check it, but setPrimaryAddress, setsecondaryAddress, markPrimaryAddress and
     * callUpdateProfile read it without a null check.
     */
    PatientDetailsResposemodel.DataBean patientdeails;
    TimeZoneAdapter timeZoneAdapter;
    /**
     * Coordinates kept as strings for the primary and secondary address. They start as "0.0", are
     * replaced by stored values in setupData and by picked places in the address setters, and are
     * sent as "lat" and "long".
     */
    String lat = "0.0", longi = "0.0", lat_secondary = "0.0", longi_secondary = "0.0";

    /**
     * Set only in onServiceConnected and handed to AutoCompleteDialog. It stays null until the
     * binding connects, so an address search opened earlier receives null.
     */
    private AppBaseLocationservice locationService;

    private boolean isServiceBound = false;
    /**
     * When filled, index 0 holds a placeholder with id -1. That keeps each spinner position equal
     * to its list index, both in the item listener and in setupData's search.
     */
    ArrayList<TimeZone> timeZonelist = new ArrayList<>();

    /**
     * Uses getView() for every lookup, so it must run once the fragment's view exists. Order
     * matters here: fields are bound and listeners set before any request or mode change touches
     * them.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        profile_image = (ImageView) (getView().findViewById(R.id.profile_image));
        tv_user_name = (TextView) (getView().findViewById(R.id.tv_user_name));
        et_email = (EditText) (getView().findViewById(R.id.et_email));
        et_mobile = (EditText) (getView().findViewById(R.id.et_mobile));
        tv_address = (TextView) (getView().findViewById(R.id.tv_address));
        tv_dob = (TextView) (getView().findViewById(R.id.tv_dob));
        et_emergency_contact=(EditText)(getView().findViewById(R.id.et_emergency_contact));
        et_emergency_contact_last =(EditText)(getView().findViewById(R.id.et_emergency_contact_last));
        et_ssn = (EditText) (getView().findViewById(R.id.et_ssn));
        et_address2 = (EditText) (getView().findViewById(R.id.et_address2));
        tv_city = (EditText) (getView().findViewById(R.id.tv_city));
        tv_state = (EditText) (getView().findViewById(R.id.tv_state));
        tv_zip = (EditText) (getView().findViewById(R.id.tv_zip));
        et_relation = (EditText) (getView().findViewById(R.id.et_relation));
        et_emergeny_mobile = (EditText) (getView().findViewById(R.id.et_emergeny_mobile));
        et_subscriber_name = (EditText) (getView().findViewById(R.id.et_subscriber_name));
        et_relation_insurance = (EditText) (getView().findViewById(R.id.et_relation_insurance));
        et_payor_name = (EditText) (getView().findViewById(R.id.et_payor_name));
        et_subscriber_no = (EditText) (getView().findViewById(R.id.et_subscriber_no));
        et_group_no = (EditText) (getView().findViewById(R.id.et_group_no));
        tv_gender = (TextView) (getView().findViewById(R.id.tv_gender));
        img_profile=(ImageView)(getView().findViewById(R.id.img_profile));
        img_insurance_card=(ImageView)(getView().findViewById(R.id.img_insurance_card));
        et_name = (EditText) (getView().findViewById(R.id.et_name));
        et_lname = (EditText) (getView().findViewById(R.id.et_lname));
        et_midname = (EditText) (getView().findViewById(R.id.et_midname));
        ll_name = (LinearLayout) (getView().findViewById(R.id.ll_name));
        ll_view_call_layout = getView().findViewById(R.id.ll_view_call_layout);
        rg_gender = (RadioGroup) (getView().findViewById(R.id.rg_gender));
        rd_male = (RadioButton) (getView().findViewById(R.id.rd_male));
        rb_female = (RadioButton) (getView().findViewById(R.id.rb_female));
        tv_edit = (TextView) (getView().findViewById(R.id.tv_edit));
        tv_update = (TextView) (getView().findViewById(R.id.tv_update));
        ll_video_call = (LinearLayout) (getView().findViewById(R.id.ll_video_call));
        ll_message = (LinearLayout) (getView().findViewById(R.id.ll_message));
        ll_call = (LinearLayout) (getView().findViewById(R.id.ll_call));
        ll_email = (LinearLayout) (getView().findViewById(R.id.ll_email));
        ll_comment = (LinearLayout) (getView().findViewById(R.id.ll_comment));
        img_insurance_card_edit = (ImageView) (getView().findViewById(R.id.img_insurance_card_edit));
        img_photo_id_edit = (ImageView) (getView().findViewById(R.id.img_photo_id_edit));
        img_insurance_card_primary_back = (ImageView) (getView().findViewById(R.id.img_insurance_card_primary_back));
        img_videocall = (ImageView) (getView().findViewById(R.id.img_videocall));
        img_notice_board = (ImageView) (getView().findViewById(R.id.img_notice_board));
        sp_timezone = (Spinner) (getView().findViewById(R.id.sp_timezone));
        ll_hospital = (LinearLayout) (getView().findViewById(R.id.ll_hospital));
        tv_hospital = (TextView) (getView().findViewById(R.id.tv_hospital));
        tv_sec_addres = (TextView) (getView().findViewById(R.id.et_sec_addres));
        et_sec_address_line2 = (EditText) (getView().findViewById(R.id.et_sec_address_line2));
        et_sec_city = (EditText) (getView().findViewById(R.id.et_sec_city));
        tv_sec_state = (EditText) (getView().findViewById(R.id.tv_sec_state));
        et_sec_zip = (EditText) (getView().findViewById(R.id.et_sec_zip));
        ll_make_primary = (LinearLayout) (getView().findViewById(R.id.ll_make_primary));
        rb_primary_address = (RadioButton) (getView().findViewById(R.id.rb_primary_address));
        et_subscriber_name_sec = (EditText) (getView().findViewById(R.id.et_subscriber_name_sec));
        et_relation_insurance_sec = (EditText) (getView().findViewById(R.id.et_relation_insurance_sec));
        et_payor_name_sec = (EditText) (getView().findViewById(R.id.et_payor_name_sec));
        et_subscriber_no_sec = (EditText) (getView().findViewById(R.id.et_subscriber_no_sec));
        et_group_no_sec = (EditText) (getView().findViewById(R.id.et_group_no_sec));
        img_insurance_card_sec_front = (ImageView) (getView().findViewById(R.id.img_insurance_card_sec_front));
        img_insurance_card_sec_back = (ImageView) (getView().findViewById(R.id.img_insurance_card_sec_back));

        img_insurance_card_edit_sec_front = (ImageView) (getView().findViewById(R.id.img_insurance_card_edit_sec_front));
        img_insurance_card_edit_sec_back = (ImageView) (getView().findViewById(R.id.img_insurance_card_edit_sec_back));
        img_insurance_card_edit_primary_back = (ImageView) (getView().findViewById(R.id.img_insurance_card_edit_primary_back));

        // Every listener is this fragment, so all taps arrive in onClick, which switches on the
        // view id. tv_dob and profile_image also get their listeners set or cleared by
        // showEditView.
        tv_edit.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_sec_addres.setOnClickListener(this);
        img_insurance_card.setOnClickListener(this);
        img_insurance_card_primary_back.setOnClickListener(this);
        img_insurance_card_sec_front.setOnClickListener(this);
        img_insurance_card_sec_back.setOnClickListener(this);
        img_profile.setOnClickListener(this);
        tv_dob.setOnClickListener(this);
        ll_video_call.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_email.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        tv_sec_addres.setOnClickListener(this);
        img_insurance_card_edit.setOnClickListener(this);
        img_photo_id_edit.setOnClickListener(this);
        img_insurance_card_edit_sec_front.setOnClickListener(this);
        img_insurance_card_edit_sec_back.setOnClickListener(this);
        img_insurance_card_edit_primary_back.setOnClickListener(this);
        ll_make_primary.setOnClickListener(this);
        // The details request runs asynchronously, and its reply later fills the form through
        // setupData. setupData selects the spinner entry by searching timeZonelist, so the list
        // filled below has to be in place before that reply is handled.
        callPatientDetails();
        // Starts in read-only mode: fields disabled, edit icons hidden, contact actions visible
        // except for patient users.
        showEditView(false);
        // Binding now lets the connection deliver locationService before the user opens the
        // address search.
        bindLocationService();
        // Loads the timezone list saved in preferences. The spinner gets an adapter only when that
        // list exists, is not flagged as an error and has at least one entry; otherwise
        // timeZonelist stays empty.
        TimeZoneResposeModel hours_dateArray = MyApplication.getInstance().getUserPrefs().getTImeZoneList();
        if (hours_dateArray != null && !hours_dateArray.isError() && hours_dateArray.getData() != null && hours_dateArray.getData().size() > 0) {
            timeZonelist.addAll(hours_dateArray.getData());
            // Prepends the placeholder row. With three stored zones the list grows to four, and
            // spinner position 2 then maps to stored zone index 1.
            TimeZone timeZone = new TimeZone();
            timeZone.setId(-1);
            timeZone.setZone("Select Timezone");
            timeZonelist.add(0, timeZone);
            timeZoneAdapter = new TimeZoneAdapter(getActivity(), R.layout.iteam_sp_name, timeZonelist);
            sp_timezone.setAdapter(timeZoneAdapter);
        }
        // Keeps the spinner's tag in step with the selection. Position 0, the placeholder, clears
        // the tag so that an update is blocked; any other position stores that TimeZone object.
        sp_timezone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    String title = ((TextView) view.findViewById(R.id.tv_title)).getText().toString();
                    sp_timezone.setTag(timeZonelist.get(i));
                } else {
                    sp_timezone.setTag(null);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Requests the details for patientid as the logged-in user, then shows the progress bar. For
     * patient users the type sent is replaced with the fixed "2". The reply arrives in
     * onWebRequestResponse as request id 4 and goes to handelpatientdetails. It is also called
     * again after a successful update or make-primary to refresh the form.
     */
    private void callPatientDetails() {


        if (getWebRequestHelper() != null && !TextUtils.isEmpty(patientid)) {
            displayProgressBar(false);
            String userid = "" + getUserModel().getUserid();
            String type = "" + getUserModel().getType();
            if (getUserModel().isPatient()) {
                type = "2";
            }
            getWebRequestHelper().getPatientDetails(userid, type, patientid, this);
        }
    }

    /**
     * Sends a single address, already encoded as a JSON string by one of the address setters,
     * together with patientid. Nothing is sent without a request helper or a patient id.
     */
    private void EditAddress(String address) {


        if (getWebRequestHelper() != null && !TextUtils.isEmpty(patientid)) {
            displayProgressBar(false);
            EditAddressRequestModel editAddressRequestModel = new EditAddressRequestModel();
            editAddressRequestModel.address = address;
            editAddressRequestModel.patient_id = patientid;

            getWebRequestHelper().EditAddresss(editAddressRequestModel, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Calls super first, then acts on the tapped view's id. The viewer branches open an image only
     * when details are loaded and the matching URL is non-empty, so a tap before the first reply
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_edit:
                showEditView(true);
                break;
            case R.id.tv_update:
                callUpdateProfile();
                break;
            case R.id.tv_address:
                showAutoCompleteDiaog("primary");
                break;
            // img_profile carries the ID proof image, so this opens getId_proof full screen.
            case R.id.img_profile:

                if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getId_proof())) {
                    showImagesFull(patientdeails.getId_proof());
                }
                break;
            // Opens the front image of insurance entry 0. The back-image case below reads the same
            // entry's backurl.
            case R.id.img_insurance_card:
                if (patientdeails != null && patientdeails.getInsurance_detail() != null && patientdeails.getInsurance_detail().size() > 0) {
                    InsurancesModel insurancesModel = patientdeails.getInsurance_detail().get(0);
                    if (insurancesModel != null && !TextUtils.isEmpty(insurancesModel.getFront_url())) {
                        showImagesFull(insurancesModel.getFront_url());
                    }
                }
                break;
            case R.id.img_insurance_card_primary_back:
                if (patientdeails != null && patientdeails.getInsurance_detail() != null && patientdeails.getInsurance_detail().size() > 0) {
                    InsurancesModel insurancesModel = patientdeails.getInsurance_detail().get(0);
                    if (insurancesModel != null && !TextUtils.isEmpty(insurancesModel.getBackurl())) {
                        showImagesFull(insurancesModel.getBackurl());
                    }
                }
                break;

            // The secondary address line opens the same place search with the type "secondary",
            // which later routes the pick to setsecondaryAddress.
            case R.id.et_sec_addres:
                showAutoCompleteDiaog("secondary");
                break;
            case R.id.img_insurance_card_sec_front:
                // Requires exactly two insurance entries before reading index 1; the size() > 0
                // test is implied by that. With one entry, tapping the secondary images does
                // nothing.
                if (patientdeails != null && patientdeails.getInsurance_detail() != null && patientdeails.getInsurance_detail().size() > 0 && patientdeails.getInsurance_detail().size() == 2) {
                    InsurancesModel insurancesModel = patientdeails.getInsurance_detail().get(1);

                    if (insurancesModel != null && !TextUtils.isEmpty(insurancesModel.getFront_url())) {
                        showImagesFull(insurancesModel.getFront_url());
                    }
                }
                break;

            case R.id.img_insurance_card_sec_back:
                if (patientdeails != null && patientdeails.getInsurance_detail() != null && patientdeails.getInsurance_detail().size() > 0 && patientdeails.getInsurance_detail().size() == 2) {
                    InsurancesModel insurancesModel = patientdeails.getInsurance_detail().get(1);
                    if (insurancesModel != null && !TextUtils.isEmpty(insurancesModel.getBackurl())) {
                        showImagesFull(insurancesModel.getBackurl());
                    }
                }
                break;
            // tv_dob only has a listener in edit mode, because showEditView clears it in read-only
            // mode. This branch therefore fires only while editing.
            case R.id.tv_dob:

                showDobPicker();


                break;
            // A video call needs a non-empty token in the details. The confirmation dialog then
            // decides whether callVideoCalling runs.
            case R.id.ll_video_call:

                if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getToken())) {
                    showConfrimationDialog();
                }
                break;
            // CallPhone, callEmail and the message dialog each recheck their own contact field and
            // show an error when it is missing.
            case R.id.ll_call:
                if (patientdeails != null) {
                    CallPhone();
                }
                break;
            case R.id.ll_message:
                if (patientdeails != null) {
                    showSelectTypeMessage();
                }
                break;
            case R.id.ll_email:

                if (patientdeails != null) {
                    callEmail();
                }
                break;
            // The notice board opens only when the details carry an episode id. The bundle passes
            // the patient id under "id" and the episode under "episode_id".
            case R.id.ll_comment:
                if (patientdeails != null && !TextUtils.isEmpty(patientdeails.getEpisode_id())) {

                    Bundle bundle = new Bundle();
                    bundle.putString("id", patientid);
                    bundle.putString("episode_id", patientdeails.getEpisode_id());
                    callnoticeBoard(bundle);

                }

                break;
            // Acts only when the patient has more than one address. The radio is checked first to
            // show the request is pending, and handelmakeprimary unchecks it on success.
            case R.id.ll_make_primary:
                ArrayList<AddressModel> addresslist = patientdeails != null ? patientdeails.GetAddress() : null;
                if (addresslist != null && addresslist.size() > 1) {

                    rb_primary_address.setChecked(true);
                    markPrimaryAddress();
                }
                break;
            // The type strings passed here must match the branches in showImagePickerDialog
            // exactly (case ignored). An unmatched string still writes image files but updates no
            // view.
            case R.id.img_insurance_card_edit:
                showImagePickerDialog("insurance_primary_front");
                break;
            case R.id.img_insurance_card_edit_sec_back:
                showImagePickerDialog("insurance_sec_back");
                break;
            case R.id.img_insurance_card_edit_sec_front:
                showImagePickerDialog("insurance_sec_front");
                break;
            case R.id.img_insurance_card_edit_primary_back:
                showImagePickerDialog("insurance_primary_back");
                break;
            case R.id.img_photo_id_edit:
                showImagePickerDialog("photo_id");
                break;
            // profile_image only has this fragment as its listener in edit mode, so the avatar can
            // be replaced only while editing.
            case R.id.profile_image:
                showImagePickerDialog("profile");
                break;
        }
    }

    /**
     * Asks the user to confirm before a video call. The dialog is dismissed first, then
     * callVideoCalling sends the request.
     */
    private void showConfrimationDialog() {
        final ConfirmationDialognew confirmationDialog = new ConfirmationDialognew();
        confirmationDialog.setData("Are you attempting to make a video call ?", "Call");
        confirmationDialog.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (confirmationDialog != null)
                    confirmationDialog.dismiss();
                callVideoCalling();
            }
        });
        confirmationDialog.show(getFragmentManager(), confirmationDialog.getClass().getSimpleName());
    }

    /**
     * Opens a date picker for the birth date. A picked date is kept as a Calendar in tv_dob's tag
     * and shown as MM-dd-yyyy text. callUpdateProfile reads the text, not the tag, and parses it
     * with Utills.DATE_FORMATE_MM_DD_YYYY.
     */
    private void showDobPicker() {
        // Closes the soft keyboard so it does not cover the dialog.
        hideKeyboard();
        final Calendar maxDate = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -18);
        DatePickerDialog datePickerDialog = DatePickerUtil.getDatePicker(getActivity(), tv_dob, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                tv_dob.setTag(calendar);
                Date date = calendar.getTime();
                String currentDateString = new SimpleDateFormat("MM-dd-yyyy").format(date);
                tv_dob.setText(currentDateString);
            }


        });
        // The maximum selectable date is the moment the picker opens, so a future birth date
        // cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        datePickerDialog.show();
    }

    /**
     * Switches every form field between edit mode (isShow true) and read-only mode. Edit mode
     * gives fields the orange bordered background, enables them, shows the edit icons and update
     * button, and hides the contact actions and hospital row. Read-only mode clears backgrounds,
     * disables fields and reverses that visibility. It is called at start-up with false, by
     * tv_edit with true, and by updateProfile with false after a successful save.
     */
    private void showEditView(boolean isShow) {

        if (isShow) {
            et_email.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_mobile.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            tv_address.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_ssn.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_address2.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_relation.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_emergeny_mobile.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_subscriber_name.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_relation_insurance.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_payor_name.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_subscriber_no.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_group_no.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_name.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_lname.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_midname.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));

            et_emergency_contact.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_emergency_contact_last.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            tv_dob.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            tv_sec_addres.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_sec_address_line2.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_sec_city.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_sec_zip.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            tv_sec_state.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            tv_city.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            tv_state.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            tv_zip.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_subscriber_name_sec.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_relation_insurance_sec.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_payor_name_sec.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_subscriber_no_sec.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            et_group_no_sec.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_corner_5, null));
            // The spinner uses its own bordered background drawable, not the orange corner one
            // used by the text fields.
            sp_timezone.setBackground(getResources().getDrawable(R.drawable.bg_spinner_white_yellow_boder_inner, null));


            // The birth date and avatar become tappable only in edit mode. The read-only branch
            // detaches both listeners, so taps there are ignored.
            tv_dob.setOnClickListener(this);
            et_name.setEnabled(true);
            et_lname.setEnabled(true);

            et_mobile.setEnabled(true);
            tv_address.setEnabled(true);
            et_ssn.setEnabled(true);
            et_relation.setEnabled(true);
            et_emergeny_mobile.setEnabled(true);
            et_subscriber_name.setEnabled(true);
            et_relation_insurance.setEnabled(true);
            et_payor_name.setEnabled(true);
            et_subscriber_no.setEnabled(true);
            et_group_no.setEnabled(true);
            et_midname.setEnabled(true);
            et_emergency_contact.setEnabled(true);
            et_emergency_contact_last.setEnabled(true);

            et_subscriber_name_sec.setEnabled(true);
            et_relation_insurance_sec.setEnabled(true);
            et_payor_name_sec.setEnabled(true);
            et_subscriber_no_sec.setEnabled(true);
            et_group_no_sec.setEnabled(true);
            sp_timezone.setClickable(true);
            sp_timezone.setEnabled(true);


            tv_sec_addres.setEnabled(true);
            et_sec_address_line2.setEnabled(true);

            // The separate first, middle and last name row appears only while editing. In
            // read-only mode tv_user_name shows the combined name instead.
            ll_name.setVisibility(View.VISIBLE);
            tv_update.setVisibility(View.VISIBLE);
            ll_view_call_layout.setVisibility(View.GONE);
            // Gender is edited with the radio group and shown read-only as plain text in
            // tv_gender. setupData fills both, so switching modes needs no reload.
            rg_gender.setVisibility(View.VISIBLE);
            tv_gender.setVisibility(View.GONE);
            img_insurance_card_edit.setVisibility(View.VISIBLE);
            img_photo_id_edit.setVisibility(View.VISIBLE);
            img_insurance_card_edit_primary_back.setVisibility(View.VISIBLE);
            img_insurance_card_edit_sec_front.setVisibility(View.VISIBLE);
            img_insurance_card_edit_sec_back.setVisibility(View.VISIBLE);
            ll_hospital.setVisibility(View.GONE);
            profile_image.setOnClickListener(this);

        } else {
            et_email.setBackground(null);
            et_mobile.setBackground(null);
            tv_address.setBackground(null);
            et_name.setBackground(null);
            et_lname.setBackground(null);
            et_midname.setBackground(null);
            et_ssn.setBackground(null);
            et_address2.setBackground(null);
            et_relation.setBackground(null);
            et_emergeny_mobile.setBackground(null);
            et_subscriber_name.setBackground(null);
            et_relation_insurance.setBackground(null);
            et_payor_name.setBackground(null);
            et_subscriber_no.setBackground(null);
            et_group_no.setBackground(null);
            et_emergency_contact.setBackground(null);
            et_emergency_contact_last.setBackground(null);
            tv_dob.setBackground(null);
            tv_sec_addres.setBackground(null);
            et_sec_address_line2.setBackground(null);
            et_sec_city.setBackground(null);
            et_sec_zip.setBackground(null);
            tv_sec_state.setBackground(null);
            tv_city.setBackground(null);
            tv_state.setBackground(null);
            tv_zip.setBackground(null);
            et_subscriber_name_sec.setBackground(null);
            et_subscriber_name_sec.setEnabled(false);
            et_relation_insurance_sec.setBackground(null);
            et_relation_insurance_sec.setEnabled(false);
            et_payor_name_sec.setBackground(null);
            et_payor_name_sec.setEnabled(false);
            et_subscriber_no_sec.setBackground(null);
            et_subscriber_no_sec.setEnabled(false);
            et_group_no_sec.setBackground(null);
            et_group_no_sec.setEnabled(false);

            sp_timezone.setBackground(null);
            et_mobile.setEnabled(false);
            tv_address.setEnabled(false);
            et_ssn.setEnabled(false);
            et_relation.setEnabled(false);
            et_emergeny_mobile.setEnabled(false);
            et_subscriber_name.setEnabled(false);
            et_relation_insurance.setEnabled(false);
            et_payor_name.setEnabled(false);
            et_subscriber_no.setEnabled(false);
            et_group_no.setEnabled(false);
            et_name.setEnabled(false);
            et_lname.setEnabled(false);
            et_midname.setEnabled(false);
            et_emergency_contact.setEnabled(false);
            et_emergency_contact_last.setEnabled(false);
            et_address2.setEnabled(false);
            tv_sec_addres.setEnabled(false);
            et_sec_address_line2.setEnabled(false);
            et_sec_city.setEnabled(false);
            et_sec_zip.setEnabled(false);
            tv_sec_state.setEnabled(false);

            sp_timezone.setClickable(false);
            sp_timezone.setEnabled(false);
            tv_dob.setOnClickListener(null);
            tv_update.setVisibility(View.GONE);

            ll_name.setVisibility(View.GONE);
            // Patient users never see the call, message, email, video and comment actions. For
            // other users they appear whenever the form is read-only.
            if (getUserModel().isPatient()) {
                ll_view_call_layout.setVisibility(View.GONE);
            } else {
                ll_view_call_layout.setVisibility(View.VISIBLE);
            }

            rg_gender.setVisibility(View.GONE);
            tv_gender.setVisibility(View.VISIBLE);
            img_insurance_card_edit.setVisibility(View.GONE);
            img_photo_id_edit.setVisibility(View.GONE);

            img_insurance_card_edit_primary_back.setVisibility(View.GONE);

            img_insurance_card_edit_sec_front.setVisibility(View.GONE);
            img_insurance_card_edit_sec_back.setVisibility(View.GONE);
            ll_hospital.setVisibility(View.VISIBLE);
            profile_image.setOnClickListener(null);

        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. isServiceBound records
     * bindService's return value, so unBindLocationService can release a binding that has not
     * connected yet.
     */
    public void bindLocationService() {
        Intent intent = new Intent(getActivity(), AppBaseLocationservice.class);
        isServiceBound = getActivity().bindService(intent, serviceConnection, getActivity().BIND_AUTO_CREATE);
    }

    /**
     * isServiceBound becomes true once bindService succeeds, so the binding is released even
     * before the connection is reported.
     */
    public void unBindLocationService() {
        if (isServiceBound) {
            getActivity().unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Keeps locationService and isServiceBound current. A disconnect keeps the binding and the
     * last service reference.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to AppBaseLocationservice.LocationBinder, so the service's onBind
            // must return that type or this throws ClassCastException.
            AppBaseLocationservice.LocationBinder myBinder = (AppBaseLocationservice.LocationBinder) service;
            locationService = myBinder.getLocationService();
            isServiceBound = true;
        }
    };

    /**
     * Releases the location service binding together with the view, after the superclass has
     * handled its own teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBindLocationService();
    }

    /**
     * Opens the place search with the current locationService. When a place is picked, the dialog
     * is dismissed and the same type string, "primary" or "secondary", is handed to the edit
     * dialog. A null pick does nothing.
     */
    private void showAutoCompleteDiaog(String type) {
        final AutoCompleteDialog completeDialog = new AutoCompleteDialog();
        completeDialog.setData(locationService);
        completeDialog.setOnclickLinear(new AutoCompleteDialog.OnclickLinear() {
            @Override
            public void onclick(LocationModelFull.LocationModel linear) {
                if (completeDialog != null)
                    completeDialog.dismiss();
                if (linear != null) {
                    showEditAddressDialog(linear, type);
                }
            }
        });
        completeDialog.show(getFragmentManager(), completeDialog.getClass().getSimpleName());
    }

    /**
     * Fills the primary address fields from a picked place and sends them at once through
     * EditAddress. The first line is the text before the city name. For "12 Oak St, Springfield,
     * IL" with city "Springfield", the split gives "12 Oak St, ", which is trimmed and loses its
     * trailing comma to become "12 Oak St". With no city, the whole address is kept.
     */
    private void setPrimaryAddress(LocationModelFull.LocationModel linear) {
        String full = linear.getFulladdress();
        String beforePart = "";
        String[] addresline = TextUtils.isEmpty(linear.getCity()) ? new String[]{full} : full.split(linear.getCity());

        beforePart = addresline[0].trim();

        // Only a single trailing comma is removed. Any spaces before it were already trimmed, so
        // "12 Oak St ," becomes "12 Oak St".
        if (beforePart.length() > 0 && beforePart.charAt(beforePart.length() - 1) == ',') {
            beforePart = beforePart.substring(0, beforePart.length() - 1);
        }

        tv_address.setText("");
        // When the address begins with the city, as in "Springfield, IL" with city "Springfield",
        // the text before the split is empty and the full address is shown instead.
        if (!TextUtils.isEmpty(beforePart)) {
            tv_address.append(beforePart);
        } else {
            tv_address.append(linear.getFulladdress());
        }

        tv_zip.setText(linear.getPostalCode());
        tv_state.setText(linear.getStateFull());
        tv_city.setText(linear.getCity());
        // Stores the picked coordinates so the immediate request below, and a later
        // callUpdateProfile, send this place's position.
        lat = linear.getLatitude() + "";
        longi = linear.getLongitude() + "";
        try {
            JSONObject obj = new JSONObject();
            // The "id" of the stored first address is added only when both address getters are
            // non-null and the list is non-empty. It becomes "0" if that entry is null, and is
            // left out entirely when the patient has no stored address.
            if (patientdeails.GetAddress() != null && patientdeails.getAddress() != null && patientdeails.GetAddress().size() > 0) {
                ArrayList<AddressModel> list = patientdeails.GetAddress();
                AddressModel addressModel = list.get(0);
                if (addressModel != null) {
                    obj.put("id", addressModel.getId());
                } else {
                    obj.put("id", "0");
                }
            }

            // "suite" carries the first line derived above. "street" carries the text the edit
            // dialog wrote into et_address2 just before this method was called.
            obj.put("suite", tv_address.getText());
            obj.put("street", et_address2.getText().toString());
            // An empty zip is replaced with a fixed default zip string before sending.
            if (!TextUtils.isEmpty(tv_zip.getText())) {
                obj.put("zip", tv_zip.getText());
            } else {
                obj.put("zip", "79381");
            }
            obj.put("city", tv_city.getText());
            // A "status" of "1" marks the primary address, and the secondary setter and
            // callUpdateProfile send "0" for the secondary one. The coordinates are sent as
            // strings.
            obj.put("status", "1");
            obj.put("state", tv_state.getText());
            obj.put("lat", "" + lat);
            obj.put("long", "" + longi);
            EditAddress(obj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same place parsing as setPrimaryAddress, applied to the secondary fields and coordinates. It
     * differs in what it sends: nothing at all unless the derived first line is non-blank and the
     * patient already has at least one stored address.
     */
    private void setsecondaryAddress(LocationModelFull.LocationModel linear) {
        String full = linear.getFulladdress();
        String beforePart = "";
        String[] addresline = TextUtils.isEmpty(linear.getCity()) ? new String[]{full} : full.split(linear.getCity());

        beforePart = addresline[0].trim();

        if (beforePart.length() > 0 && beforePart.charAt(beforePart.length() - 1) == ',') {
            beforePart = beforePart.substring(0, beforePart.length() - 1);
        }

        tv_sec_addres.setText("");
        if (!TextUtils.isEmpty(beforePart)) {
            tv_sec_addres.append(beforePart);
        } else {
            tv_sec_addres.append(linear.getFulladdress());
        }

        et_sec_zip.setText(linear.getPostalCode());
        tv_sec_state.setText(linear.getStateFull());
        et_sec_city.setText(linear.getCity());
        lat_secondary = linear.getLatitude() + "";
        longi_secondary = linear.getLongitude() + "";
        if (!TextUtils.isEmpty(tv_sec_addres.getText().toString().trim())) {
            try {
                if (patientdeails.GetAddress() != null && patientdeails.getAddress() != null && patientdeails.GetAddress().size() > 0) {
                    ArrayList<AddressModel> list = patientdeails.GetAddress();
                    JSONObject obj = new JSONObject();
                    // The secondary entry reuses the id of stored address index 1 only when
                    // exactly two addresses exist; otherwise it sends "0".
                    if (list.size() == 2) {
                        AddressModel addressModel = list.get(1);
                        obj.put("id", addressModel.getId());
                    } else {
                        obj.put("id", "0");
                    }
                    if (!TextUtils.isEmpty(tv_sec_addres.getText())) {
                        obj.put("suite", tv_sec_addres.getText());
                        obj.put("street", et_sec_address_line2.getText().toString());
                        if (!TextUtils.isEmpty(et_sec_zip.getText())) {
                            obj.put("zip", et_sec_zip.getText());
                        } else {
                            obj.put("zip", "79381");
                        }
                        obj.put("city", et_sec_city.getText());
                        obj.put("status", "0");
                        obj.put("state", tv_sec_state.getText());
                        obj.put("lat", "" + lat_secondary);
                        obj.put("long", "" + longi_secondary);
                        // Writes the outgoing secondary address JSON to the error log.
                        Log.e("address", obj.toString());
                        EditAddress(obj.toString());
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the picked place in an edit dialog that returns one line of text. For "primary" (case
     * ignored) the text goes to et_address2 before setPrimaryAddress runs; any other type fills
     * et_sec_address_line2 and calls setsecondaryAddress. The order matters because each setter
     * reads that field as "street".
     */
    private void showEditAddressDialog(LocationModelFull.LocationModel linear, String type) {
        final EditAddressDialog editAddressDialog = new EditAddressDialog();
        editAddressDialog.setData(linear, type);
        editAddressDialog.setOnDialogClick(new EditAddressDialog.onDialogClick() {
            @Override
            public void OnClick(String strting) {
                if (editAddressDialog != null)
                    editAddressDialog.dismiss();
                if (type.equalsIgnoreCase("primary")) {
                    et_address2.setText(strting);
                    setPrimaryAddress(linear);
                } else {
                    et_sec_address_line2.setText(strting);
                    setsecondaryAddress(linear);
                }
            }
        });
        editAddressDialog.show(getFragmentManager(), editAddressDialog.getClass().getName());
    }

    /**
     * ACTION_DIAL opens the dialer with the patient's number filled in; it does not place the
     * call. A missing number shows an error instead.
     */
    private void CallPhone() {
        if (patientdeails == null || TextUtils.isEmpty(patientdeails.getMobile())) {
            showErrorMsg("Mobile number not available");
            return;
        }
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + patientdeails.getMobile()));
        startActivity(callIntent);
    }

    /**
     * Opens the SMS app using the legacy sms MIME type, with the patient's number in the "address"
     * extra and an empty body.
     */
    private void callSms() {
        if (patientdeails == null || TextUtils.isEmpty(patientdeails.getMobile())) {
            showErrorMsg("Mobile number not  available");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("address", "" + patientdeails.getMobile());
        intent.putExtra("sms_body", "");
        startActivity(intent);
    }

    /**
     * Builds a mailto URI with Uri.fromParts and shows a chooser with an empty title. The subject
     * and body extras are empty strings.
     */
    private void callEmail() {
        if (patientdeails == null || TextUtils.isEmpty(patientdeails.getEmail())) {
            showErrorMsg("email not available");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", patientdeails.getEmail(), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, ""));


    }

    /**
     * Asks how to message the patient. "In app" opens MessageHistoryList with a LoadHistoryModel
     * that names the logged-in user as sender of type "provider" and the patient as receiver;
     * "SMS" goes to callSms. This dialog uses the child fragment manager, while the other dialogs
     * here use getFragmentManager.
     */
    private void showSelectTypeMessage() {


        final SelectMessageTypeDialog infoDialog = new SelectMessageTypeDialog();
        infoDialog.setData("Message Type");
        infoDialog.setOnDialogClick(new SelectMessageTypeDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (infoDialog != null)
                    infoDialog.dismiss();
                int viewId = view.getId();

                switch (viewId) {
                    case R.id.tv_in_app:
                        Bundle bundle = new Bundle();
                        LoadHistoryModel loadHistoryModel = new LoadHistoryModel();
                        loadHistoryModel.sender_id = "" + getUserModel().getUserid();
                        loadHistoryModel.sender_type = "provider";
                        loadHistoryModel.sender_images = getUserModel().getAvatar();
                        loadHistoryModel.sender_name = getUserModel().getFullname();
                        loadHistoryModel.receiver_type = "patient";
                        loadHistoryModel.reciver_id = "" + patientdeails.getId();
                        loadHistoryModel.receiver_images = patientdeails.getId_image();
                        loadHistoryModel.receiver_name = patientdeails.getName();
                        loadHistoryModel.msg_type = "patient";
                        bundle.putSerializable("loadmodel", loadHistoryModel);
                        goToHistory(bundle);
                        break;
                    case R.id.tv_sms:
                        callSms();
                        break;


                }
            }
        });
        infoDialog.show(getChildFragmentManager(), infoDialog.getClass().getSimpleName());
    }

    /**
     * Starts MessageHistoryList, copying the bundle's extras only when a bundle is given; passing
     * null as the options means no activity options.
     */
    private void goToHistory(Bundle bundle) {
        Intent intent = new Intent(getActivity(), MessageHistoryList.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * Starts NoticeBoradActivity the same way, carrying the patient id and episode id from
     * onClick.
     */
    private void callnoticeBoard(Bundle bundle) {
        Intent intent = new Intent(getActivity(), NoticeBoradActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * Sends the call request with the room name "patient" plus patientid, a fixed provider type,
     * the device's default time zone and the caller's name. patientdeails is read without a check,
     * which onClick's token test covers. The reply arrives as request id 127 and goes to
     * handelvideocall.
     */
    private void callVideoCalling() {

        if (getWebRequestHelper() != null) {
            VideocallingRequestModel videocallingRequestModel = new VideocallingRequestModel();
            displayProgressBar(false);
            videocallingRequestModel.patientid = patientid;
            videocallingRequestModel.provider_id = "" + getUserModel().getUserid();
            videocallingRequestModel.provider_name = "" + getUserModel().getFullname();
            videocallingRequestModel.provider_type = "pta";
            videocallingRequestModel.room_name = "patient" + patientid;
            videocallingRequestModel.patient_name = patientdeails.getName();
            videocallingRequestModel.msg_type = "calling";
            videocallingRequestModel.is_mobile = "1";
            videocallingRequestModel.timezone = Utills.getDefaultTimeZone();
            // The notification text is a fixed prefix followed by the logged-in user's full name.
            videocallingRequestModel.message = "\uD83D\uDCF9 Incoming video call from " + getUserModel().getFullname();
            getWebRequestHelper().videoCalling(videocallingRequestModel, this);
        }
    }

    /**
     * Starts VideoActivity. The room details travel through MyApplication and Config preferences
     * that handelvideocall sets, not through this bundle.
     */
    private void goToVideocallActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Promotes the secondary address by sending the id of stored address index 1 with patientid.
     * It returns early with fewer than two addresses. Replies with request id 64 or 65 go to
     * handelmakeprimary.
     */
    private void markPrimaryAddress() {
        ArrayList<AddressModel> list = patientdeails.GetAddress();
        if (list == null || list.size() < 2) {
            return;
        }
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            AddressModel addressModel = list.get(1);
            MakePrimaryAddressRequestModel requestModel = new MakePrimaryAddressRequestModel();
            requestModel.addressid = addressModel.getId();
            requestModel.patient_id = patientid;
            getWebRequestHelper().makePrimaryAddress(requestModel, this);
        }
    }

    /**
     * Collects the edit form and sends it. The checks run in this order: logged-in user present,
     * birth date text non-empty, timezone chosen, then emergency mobile length. Each failure shows
     * a toast and returns before anything is sent. The address, emergency contact and insurance
     * lists are sent as JSON array strings, and picked images are sent as files.
     */
    private void callUpdateProfile() {

        UpdateProfileRequestModel requestModel = new UpdateProfileRequestModel();
        if (getUserModel() == null) {
            return;
        }
        String dob = tv_dob.getText().toString();
        if (TextUtils.isEmpty(dob)) {
            showCustomToast("please select date of brith");
            return;
        }
        // For patient users the type is replaced with the fixed "2", matching callPatientDetails.
        requestModel.type = getUserModel().getType();
        if (getUserModel().isPatient()) {
            requestModel.type = "2";
        }
        TimeZone timeZone;
        if (sp_timezone.getTag() != null) {
            timeZone = (TimeZone) sp_timezone.getTag();
        } else {
            showCustomToast("Please Select Patient Time Zone");
            return;
        }
        requestModel.userid = "" + getUserModel().getUserid();


        requestModel.patientid = patientid;
        requestModel.firstname = et_name.getText().toString();
        requestModel.lastname = et_lname.getText().toString();
        requestModel.middlename = et_midname.getText().toString();
        requestModel.email = et_email.getText().toString();
        requestModel.mobile = et_mobile.getText().toString();
        // hospital_id is copied from the loaded details, so this needs patientdeails to be set.
        requestModel.hospital_id = patientdeails.getHospital_id();

        // Defaults to "Male" and switches to "Female" only when that radio is checked; with
        // neither checked, "Male" is sent.
        requestModel.gender = "Male";
        if (rd_male.isChecked()) {
            requestModel.gender = "Male";
        }
        if (rb_female.isChecked()) {
            requestModel.gender = "Female";
        }


        // The date shown in tv_dob is converted from the DATE_FORMATE_MM_DD_YYYY pattern to
        // DATE_FORMATE_DD_MM_YYYY. On a parse failure, requestModel.dob is left unset.
        if (!TextUtils.isEmpty(dob)) {
            try {
                String currentDateString = dob;
                // Specify the date format that we need

                SimpleDateFormat df = new SimpleDateFormat(Utills.DATE_FORMATE_MM_DD_YYYY);

                // Convert to Date
                Date mDate = df.parse(currentDateString);
                SimpleDateFormat newFormat = new SimpleDateFormat(Utills.DATE_FORMATE_DD_MM_YYYY);
                String newdddate = newFormat.format(mDate);
                requestModel.dob = newdddate;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        requestModel.ssn = et_ssn.getText().toString();
        requestModel.alternet_mobile = "";
        // Sends the chosen TimeZone's zone_name, the same field setupData compares with the
        // patient's stored time zone.
        requestModel.p_timezone = timeZone.getZone_name();

        //address

        ArrayList<AddressModel> list = null;
        // The address array always starts with the primary object, which has status "1" and the
        // stored index 0 id when addresses exist. A second object with status "0" follows only
        // when the secondary first line is non-blank. Example: one stored address plus a newly
        // typed secondary gives two objects, the second with id "0".
        JSONArray address_array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            if (patientdeails.GetAddress() != null && patientdeails.getAddress() != null && patientdeails.GetAddress().size() > 0) {
                list = patientdeails.GetAddress();
                AddressModel addressModel = list.get(0);
                obj.put("id", addressModel.getId());
            }

            obj.put("suite", tv_address.getText());
            obj.put("street", et_address2.getText().toString());
            if (!TextUtils.isEmpty(tv_zip.getText())) {
                obj.put("zip", tv_zip.getText());
            } else {
                obj.put("zip", "79381");
            }
            obj.put("city", tv_city.getText());
            obj.put("status", "1");
            obj.put("state", tv_state.getText());
            // These coordinates come from setupData or the latest place pick, or stay "0.0" if
            // neither happened.
            obj.put("lat", lat + "");
            obj.put("long", "" + longi);
            address_array.put(obj);

            if (!TextUtils.isEmpty(tv_sec_addres.getText().toString().trim())) {
                JSONObject obj1 = new JSONObject();
                // The secondary reuses the stored index 1 id only when exactly two stored
                // addresses were found above; list stays null when there are none.
                if (list != null && list.size() == 2) {
                    AddressModel addressModel = list.get(1);
                    obj1.put("id", addressModel.getId());
                } else {
                    obj1.put("id", "0");
                }
                if (!TextUtils.isEmpty(tv_sec_addres.getText())) {
                    obj1.put("suite", tv_sec_addres.getText());
                    obj1.put("street", et_sec_address_line2.getText().toString());
                    if (!TextUtils.isEmpty(et_sec_zip.getText())) {
                        obj1.put("zip", et_sec_zip.getText());
                    } else {
                        obj1.put("zip", "79381");
                    }
                    obj1.put("city", et_sec_city.getText());
                    obj1.put("status", "0");
                    obj1.put("state", tv_sec_state.getText());
                    obj1.put("lat", "" + lat_secondary);
                    obj1.put("long", "" + longi_secondary);
                    address_array.put(obj1);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestModel.address = address_array.toString();

        // emergeny contact
        String emergeny_fname = et_emergency_contact.getText().toString();
        // The emergency contact fields are read here, after the address JSON is built, so a failed
        // mobile check below discards that work and sends nothing.
        String emergeny_lname=et_emergency_contact_last.getText().toString();
        String relation = et_relation.getText().toString();
        String emeryMoblie = et_emergeny_mobile.getText().toString();
        // An empty emergency mobile is accepted. A non-empty one shorter than 10 characters is
        // rejected: "55512" has 5 and stops the update. The check counts characters, not digits,
        // so "555-123-45" passes.
        if (!TextUtils.isEmpty(emeryMoblie) && emeryMoblie.length() < 10) {
            showCustomToast("Please enter valid mobile number. Emergeny Mobile number must be minimum 10 digit . ");
            return;
        }
        // The emergency contact is sent as a one-element array, whatever the fields hold, even
        // when all of them are empty.
        JSONArray emergencyJsonArray = new JSONArray();
        JSONObject emergencyJsonobj = new JSONObject();
        try {
            emergencyJsonobj.put("fname", emergeny_fname);
            emergencyJsonobj.put("lname",emergeny_lname);
            emergencyJsonobj.put("relation", relation);
            emergencyJsonobj.put("mobile", emeryMoblie);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emergencyJsonArray.put(emergencyJsonobj);

        requestModel.emergency_contact = emergencyJsonArray.toString();
        //primary insurance add
        String suscriber_name = et_subscriber_name.getText().toString();
        String subsciber_number = et_subscriber_no.getText().toString();
        String relation_partient = et_relation_insurance.getText().toString();
        String group_number = et_group_no.getText().toString();
        String payer_name = et_payor_name.getText().toString();
        // Each flag turns "y" only when the user picked a new image for that slot, because only
        // showImagePickerDialog sets the thumb tag. Images loaded from the server by setupData
        // leave no tag, so their flags stay "n".
        String frontConatin = "n";
        String backcontain = "n";
        String frontSec = "n";
        String backSec = "n";
        if (img_insurance_card.getTag(R.id.image_path_thumb_tag) != null) {
            frontConatin = "y";
        }
        if (img_insurance_card_primary_back.getTag(R.id.image_path_thumb_tag) != null) {
            backcontain = "y";
        }
        if (img_insurance_card_sec_front.getTag(R.id.image_path_thumb_tag) != null) {
            frontSec = "y";
        }
        if (img_insurance_card_sec_back.getTag(R.id.image_path_thumb_tag) != null) {
            backSec = "y";
        }

        JSONArray insurance_array = new JSONArray();
        // Primary insurance object with "primary" "1" and empty path fields. It reuses the id of
        // stored insurance entry 0 when one exists, otherwise "0".
        JSONObject insurance_obj = new JSONObject();
        try {
            insurance_obj.put("subsciber_name", suscriber_name);
            insurance_obj.put("subsciber_number", subsciber_number);
            insurance_obj.put("relation_partient", relation_partient);
            insurance_obj.put("group_number", group_number);
            insurance_obj.put("payer_name", payer_name);
            insurance_obj.put("primary", "1");
            insurance_obj.put("is_front", frontConatin);
            insurance_obj.put("is_back", backcontain);
            insurance_obj.put("insurepath", "");
            insurance_obj.put("insurfront", "");
            insurance_obj.put("insurback", "");
            if (patientdeails.getInsurance_detail() != null && patientdeails.getInsurance_detail().size() > 0 && patientdeails.getInsurance_detail().get(0) != null) {
                InsurancesModel model = patientdeails.getInsurance_detail().get(0);
                insurance_obj.put("id", model.getId());
            } else {
                insurance_obj.put("id", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        insurance_array.put(insurance_obj);

        // Second insurance add
        String suscriber_name_sec = et_subscriber_name_sec.getText().toString();
        String subsciber_number_sec = et_subscriber_no_sec.getText().toString();
        String relation_partient_sec = et_relation_insurance_sec.getText().toString();
        String group_number_sec = et_group_no_sec.getText().toString();
        String payer_name_sec = et_payor_name_sec.getText().toString();


        // The secondary insurance object is always appended, even when all its fields are empty.
        // It reuses the stored id only when exactly two insurance entries exist; otherwise it
        // sends "0".
        JSONObject insurance_obj_sec = new JSONObject();
        try {
            insurance_obj_sec.put("subsciber_name", suscriber_name_sec);
            insurance_obj_sec.put("subsciber_number", subsciber_number_sec);
            insurance_obj_sec.put("relation_partient", relation_partient_sec);
            insurance_obj_sec.put("group_number", group_number_sec);
            insurance_obj_sec.put("payer_name", payer_name_sec);
            insurance_obj_sec.put("is_front", frontSec);
            insurance_obj_sec.put("is_back", backSec);
            insurance_obj_sec.put("primary", "0");
            insurance_obj_sec.put("insurepath", "");
            insurance_obj_sec.put("insurfront", "");
            insurance_obj_sec.put("insurback", "");
            if (patientdeails.getInsurance_detail() != null && patientdeails.getInsurance_detail().size() > 0) {
                if (patientdeails.getInsurance_detail().size() == 2) {
                    InsurancesModel model = patientdeails.getInsurance_detail().get(1);
                    insurance_obj_sec.put("id", model.getId());
                } else {
                    insurance_obj_sec.put("id", "0");
                }
            } else {
                insurance_obj_sec.put("id", "0");

            }
            insurance_array.put(insurance_obj_sec);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestModel.insurance_detail = insurance_array.toString();


        // Front files are added primary first, then secondary, and the same for back files. If
        // only the secondary front was picked, insurefront holds just that one file, and the
        // is_front flags tell which insurance it belongs to.
        requestModel.insurefront = new ArrayList<>();
        requestModel.insureback = new ArrayList<>();


        // Each upload uses the thumbnail path, the 500 by 500 copy in image_path_thumb_tag. The
        // larger image_path_tag copy is not read here. img_profile's file is sent as id_proof and
        // profile_image's as avatar.
        Object profilepath = img_profile.getTag(R.id.image_path_thumb_tag);
        if (profilepath != null) {
            File large = new File((String) profilepath);
            requestModel.id_proof = large;
        }
        Object avatarprofilepath = profile_image.getTag(R.id.image_path_thumb_tag);
        if (avatarprofilepath != null) {
            File large = new File((String) avatarprofilepath);
            requestModel.avatar = large;
        }


        Object pathfront = img_insurance_card.getTag(R.id.image_path_thumb_tag);
        if (pathfront != null) {
            File large = new File((String) pathfront);
            requestModel.insurefront.add(large);
        }
        Object pathback = img_insurance_card_primary_back.getTag(R.id.image_path_thumb_tag);
        if (pathback != null) {
            File large = new File((String) pathback);
            requestModel.insureback.add(large);
        }

        Object pathsecFront = img_insurance_card_sec_front.getTag(R.id.image_path_thumb_tag);
        if (pathsecFront != null) {
            File large = new File((String) pathsecFront);
            requestModel.insurefront.add(large);
        }
        Object pathsecback = img_insurance_card_sec_back.getTag(R.id.image_path_thumb_tag);
        if (pathsecback != null) {
            File large = new File((String) pathsecback);
            requestModel.insureback.add(large);
        }
        // The reply arrives as request id 36 and goes to updateProfile.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().UpdateProfile(requestModel, this);
        }
    }

    /**
     * Single entry point for every reply this screen requests. The progress bar is dismissed first
     * for every reply. A 401 returns silently. A successful reply is dispatched by request id, and
     * ids not listed are ignored. A failed one shows the server's error message if it is a valid
     * string.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            //Do Nothing
            return;
        }

        if (webRequest.checkSuccess()) {
            // request ids of the calls made from this screen
            switch (webRequest.getWebRequestId()) {
                case 4:
                    handelpatientdetails(webRequest);
                    break;
                case 36:
                    updateProfile(webRequest);
                    break;
                case 64:
                case 65:
                    handelmakeprimary(webRequest);
                    break;
                case 127:
                    handelvideocall(webRequest);
                    break;

            }

        } else {
            String msg = webRequest.getErrorMessageFromResponse();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }


    /**
     * On success it shows the server message, reloads the details so setupData redraws the swapped
     * addresses, and unchecks the radio. On error it shows the message, unless the host is
     * finishing.
     */
    private void handelmakeprimary(WebRequest webRequest) {
        AppBaseResponseModel model = webRequest.getResponsePojo(AppBaseResponseModel.class);

        if (model == null) {
            return;
        }
        if (!model.isError()) {
            Utills.displayToast(getContext(), model.getMessage());
            callPatientDetails();
            rb_primary_address.setChecked(false);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }

    /**
     * On success it enables speaker output for audio and video in Config preferences and stores a
     * VideocallModel in MyApplication. The model's room is "patient" plus the logged-in user id,
     * while "RoomNameVideoSaved" gets "patient" plus the patient's id. It then opens VideoActivity
     * with an empty bundle.
     */
    private void handelvideocall(WebRequest webRequest) {
        AppBaseResponseModel model = webRequest.getResponsePojo(AppBaseResponseModel.class);

        if (model == null) {
            return;
        }
        if (!model.isError()) {
            Utills.displayToast(getContext(), model.getMessage());
            Bundle bundle = new Bundle();
            Config.setPrefBoolean(Config.DEFAULT_SPEAKER_AUDIO, true, getActivity());
            Config.setPrefBoolean(Config.DEFAULT_SPEAKER_VIDEO, true, getActivity());
            VideocallModel videoCallModel = new VideocallModel();
            videoCallModel.setName(getUserModel().getFullname());
            videoCallModel.setRoomname("patient" + getUserModel().getUserid());
            videoCallModel.setType("VideoCall");
            MyApplication.getInstance().setVideocallInfo(videoCallModel);
            Config.setPrefString("RoomNameVideoSaved", "patient" + patientdeails.getId(), getActivity());
            goToVideocallActivity(bundle);

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }

    /**
     * On success it shows the message, reloads the details, and returns the form to read-only
     * mode. Image tags set by the picker are left in place.
     */
    private void updateProfile(WebRequest webRequest) {
        AppBaseResponseModel model = webRequest.getResponsePojo(AppBaseResponseModel.class);

        if (model == null) {
            return;
        }
        if (!model.isError()) {
            Utills.displayToast(getContext(), model.getMessage());
            callPatientDetails();
            showEditView(false);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }

    /**
     * Stores the payload, then, if the logged-in user is a patient, copies the avatar and time
     * zone into both the saved user and the in-memory user model before setupData fills the views.
     * A missing payload or an error reply leaves patientdeails unchanged.
     */
    private void handelpatientdetails(WebRequest webRequest) {
        PatientDetailsResposemodel model = webRequest.getResponsePojo(PatientDetailsResposemodel.class);

        if (model == null) {
            return;
        }
        if (!model.isError() && model.getData() != null) {
            patientdeails = model.getData();

            UserModel userModel = MyApplication.getInstance().getUserPrefs().getLoggedInUser();
            if (userModel != null && userModel.isPatient()) {
                userModel.setAvatar(patientdeails.getImage());
                userModel.setTime_zone(patientdeails.getTime_zone());
                MyApplication.getInstance().getUserPrefs().saveLoggedInUser(userModel);
                MyApplication.getInstance().getUserModel().setTime_zone(patientdeails.getTime_zone());
            }
            setupData();


        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }

    /**
     * Lets the user pick an image and writes two scaled copies of it: up to 1024 by 1024 under
     * "large/" and 500 by 500 under "thumb/". Both share a base name that includes the current
     * time in milliseconds, so later picks do not reuse an earlier name. The type string chooses
     * the target view, which gets both paths as tags and shows the thumbnail. Removing a picture
     * does nothing.
     */
    private void showImagePickerDialog(final String image_type) {
        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation FileInformation) {
                dialog.dismiss();


                String baseName = "_profile_pic_" + System.currentTimeMillis();
                String largeImagePath = FileInformation.getBitmapPathForUpload(getActivity(), 1024, 1024, "large/" + baseName);
                String smallImagePath = FileInformation.getBitmapPathForUpload(getActivity(), 500, 500, "thumb/" + baseName);
                if (image_type.equalsIgnoreCase("profile")) {
                    profile_image.setTag(R.id.image_path_tag, largeImagePath);
                    profile_image.setTag(R.id.image_path_thumb_tag, smallImagePath);
                    loadImage(getActivity(), profile_image, null, smallImagePath, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);
                } else if (image_type.equalsIgnoreCase("insurance_primary_front")) {
                    img_insurance_card.setTag(R.id.image_path_tag, largeImagePath);
                    img_insurance_card.setTag(R.id.image_path_thumb_tag, smallImagePath);
                    loadImage(getActivity(), img_insurance_card, null, smallImagePath, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);

                } else if (image_type.equalsIgnoreCase("insurance_primary_back")) {
                    img_insurance_card_primary_back.setTag(R.id.image_path_tag, largeImagePath);
                    img_insurance_card_primary_back.setTag(R.id.image_path_thumb_tag, smallImagePath);
                    loadImage(getActivity(), img_insurance_card_primary_back, null, smallImagePath, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);

                } else if (image_type.equalsIgnoreCase("insurance_sec_front")) {
                    img_insurance_card_sec_front.setTag(R.id.image_path_tag, largeImagePath);
                    img_insurance_card_sec_front.setTag(R.id.image_path_thumb_tag, smallImagePath);
                    loadImage(getActivity(), img_insurance_card_sec_front, null, smallImagePath, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);

                } else if (image_type.equalsIgnoreCase("insurance_sec_back")) {
                    img_insurance_card_sec_back.setTag(R.id.image_path_tag, largeImagePath);
                    img_insurance_card_sec_back.setTag(R.id.image_path_thumb_tag, smallImagePath);
                    loadImage(getActivity(), img_insurance_card_sec_back, null, smallImagePath, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);

                } else if (image_type.equalsIgnoreCase("photo_id")) {
                    img_profile.setTag(R.id.image_path_tag, largeImagePath);
                    img_profile.setTag(R.id.image_path_thumb_tag, smallImagePath);
                    loadImage(getActivity(), img_profile, null, smallImagePath, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);

                }


            }

            @Override
            public void onProfilePicRemoved() {

            }
        });
        dialog.showDialog(getContext(), getFragmentManager());
    }

    /**
     * Copies patientdeails into every view: avatar, insurance and ID images, names, contact data,
     * birth date, gender, the first two addresses and insurance entries, the first emergency
     * contact, icon alpha and the timezone selection. It runs only after handelpatientdetails has
     * stored a non-null payload.
     */
    private void setupData() {

        if (patientdeails != null) {
            if (!TextUtils.isEmpty(patientdeails.getImage())) {
                Picasso.get().load(patientdeails.getImage()).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(profile_image);
            } else {
                Picasso.get().load(R.drawable.no_image).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(profile_image);
            }


            // getInsurance_card fills the primary front image first. A non-empty front_url on
            // insurance entry 0 replaces it further down.
            if (!TextUtils.isEmpty(patientdeails.getInsurance_card())) {
                Picasso.get().load(patientdeails.getInsurance_card()).error(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder).into(img_insurance_card);
            } else {
                Picasso.get().load(R.drawable.img_place_holder).error(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder).into(img_insurance_card);
            }

            if (!TextUtils.isEmpty(patientdeails.getId_proof())) {
                Picasso.get().load(patientdeails.getId_proof()).error(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder).into(img_profile);
            } else {
                Picasso.get().load(R.drawable.img_place_holder).error(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder).into(img_profile);
            }


            tv_user_name.setText(patientdeails.getName());
            et_name.setText(patientdeails.getFname());

            et_lname.setText(patientdeails.getLname());
            et_midname.setText(patientdeails.getMname());
            et_email.setText(patientdeails.getEmail());
            tv_hospital.setText(patientdeails.getHospital_name());
            // The server date is parsed as "MMM dd yyyy" in US locale and shown in the
            // DATE_FORMATE_MM_DD_YYYY pattern, so "Mar 05 1990" is rewritten in that pattern. On a
            // parse failure tv_dob keeps its previous text.
            if (!TextUtils.isEmpty(patientdeails.getDob())) {
                try {
                    String currentDateString = patientdeails.getDob();
                    String newdddate = "";
                    // Specify the date format that we need

                    SimpleDateFormat df = new SimpleDateFormat("MMM dd yyyy", java.util.Locale.US);

                    // Convert to Date
                    Date mDate = df.parse(currentDateString);
                    SimpleDateFormat newFormat = new SimpleDateFormat(Utills.DATE_FORMATE_MM_DD_YYYY);
                    newdddate = newFormat.format(mDate);
                    tv_dob.setText(newdddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            et_ssn.setText(patientdeails.getSsn());
            et_mobile.setText(patientdeails.getMobile());
            tv_gender.setText(patientdeails.getGender());
            // Any value other than "female" (case ignored), including null, checks the male radio.
            if ("female".equalsIgnoreCase(patientdeails.getGender())) {
                rb_female.setChecked(true);
            } else {
                rd_male.setChecked(true);
            }


            // Entry 0 fills the primary fields and coordinates. Entry 1 fills the secondary ones
            // only when exactly two addresses exist, which also enables the make-primary radio.
            if (patientdeails.GetAddress() != null && patientdeails.getAddress() != null && patientdeails.GetAddress().size() > 0) {
                ArrayList<AddressModel> list = patientdeails.GetAddress();

                AddressModel primaryaddress = list.get(0);
                tv_address.setText(primaryaddress.getSuite());

                tv_city.setText(primaryaddress.getCity());

                tv_state.setText(primaryaddress.getState());

                tv_zip.setText(primaryaddress.getZip());

                et_address2.setText(primaryaddress.getStreet());
                longi = primaryaddress.getLongi();
                lat = primaryaddress.getLat();
                if (list.size() == 2) {

                    AddressModel secondaryAddress = list.get(1);
                    tv_sec_addres.setText(secondaryAddress.getSuite());
                    et_sec_address_line2.setText(secondaryAddress.getStreet());
                    et_sec_city.setText(secondaryAddress.getCity());
                    tv_sec_state.setText(secondaryAddress.getState());
                    et_sec_zip.setText(secondaryAddress.getZip());
                    longi_secondary = secondaryAddress.getLongi();
                    lat_secondary = secondaryAddress.getLat();
                    rb_primary_address.setEnabled(true);
                } else {
                    rb_primary_address.setEnabled(false);
                }


            }
            if (patientdeails.getInsurance_detail() != null && patientdeails.getInsurance_detail() != null && patientdeails.getInsurance_detail().size() > 0) {
                ArrayList<InsurancesModel> list = patientdeails.getInsurance_detail();
                InsurancesModel primaryinsuranceModel = list.get(0);

                et_subscriber_name.setText(primaryinsuranceModel.getSubsciber_name());
                et_relation_insurance.setText(primaryinsuranceModel.getRelation_partient());

                et_payor_name.setText(primaryinsuranceModel.getPayer_name());
                et_subscriber_no.setText(primaryinsuranceModel.getSubsciber_number());
                et_group_no.setText(primaryinsuranceModel.getGroup_number());
                if (!TextUtils.isEmpty(primaryinsuranceModel.getFront_url())) {
                    // These loads set no placeholder or error image, so the previous picture stays
                    // until the download finishes and remains if it fails.
                    Picasso.get().load(primaryinsuranceModel.getFront_url()).into(img_insurance_card);
                }
                if (!TextUtils.isEmpty(primaryinsuranceModel.getBackurl())) {
                    Picasso.get().load(primaryinsuranceModel.getBackurl()).into(img_insurance_card_primary_back);
                }


                if (list.size() == 2) {
                    InsurancesModel secondaryinsuranceModel = list.get(1);
                    et_subscriber_name_sec.setText(secondaryinsuranceModel.getSubsciber_name());
                    et_relation_insurance_sec.setText(secondaryinsuranceModel.getRelation_partient());

                    et_payor_name_sec.setText(secondaryinsuranceModel.getPayer_name());
                    et_subscriber_no_sec.setText(secondaryinsuranceModel.getSubsciber_number());
                    et_group_no_sec.setText(secondaryinsuranceModel.getGroup_number());
                    if (!TextUtils.isEmpty(secondaryinsuranceModel.getFront_url())) {
                        Picasso.get().load(secondaryinsuranceModel.getFront_url()).into(img_insurance_card_sec_front);
                    }
                    if (!TextUtils.isEmpty(secondaryinsuranceModel.getBackurl())) {
                        Picasso.get().load(secondaryinsuranceModel.getBackurl()).into(img_insurance_card_sec_back);
                    }
                }

            }

            // Only the first emergency contact is shown, matching the single-element array
            // callUpdateProfile sends back.
            if (patientdeails.getEmergency_contact() != null && patientdeails.getEmergencyContact() != null && patientdeails.getEmergencyContact().size() > 0) {

                ArrayList<EmergencyModel> list = patientdeails.getEmergencyContact();
                EmergencyModel emergencyModel = list.get(0);
                et_emergency_contact.setText(emergencyModel.getFname());
                et_emergency_contact_last.setText(emergencyModel.getLname());

                et_relation.setText(emergencyModel.getRelation());
                et_emergeny_mobile.setText(emergencyModel.getMobile());

            }

            // The notice board icon is dimmed to 0.3 alpha without an episode id, matching the
            // ll_comment branch in onClick, which does nothing in that case.
            img_videocall.setAlpha(1f);
            if (!TextUtils.isEmpty(patientdeails.getEpisode_id())) {
                img_notice_board.setAlpha(1f);
            } else {
                img_notice_board.setAlpha(0.3f);
            }


        }
        // Selects the spinner row whose zone_name equals the patient's time zone (case ignored)
        // and sets the tag directly, so callUpdateProfile sees it at once. If nothing matches, the
        // tag keeps its earlier value, which blocks an update while it is null.
        if (isValidString(patientdeails.getTime_zone())) {
            if (timeZonelist != null && timeZonelist.size() > 0) {
                for (int i = 0; i < timeZonelist.size(); i++) {

                    if (!TextUtils.isEmpty(timeZonelist.get(i).getZone_name()) && timeZonelist.get(i).getZone_name().equalsIgnoreCase(patientdeails.getTime_zone())) {
                        sp_timezone.setSelection(i);
                        sp_timezone.setTag(timeZonelist.get(i));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Opens a full-screen viewer for a remote image URL. Its click callback does nothing.
     */
    private void showImagesFull(String path) {
        final ViewMessageImageDialog imageNewDialogFull = new ViewMessageImageDialog();
        imageNewDialogFull.setImagePath(path);
        imageNewDialogFull.setOnDialogClick(new ViewMessageImageDialog.onDialogClick() {
            @Override
            public void OnClick(View view, String path) {


            }
        });
        imageNewDialogFull.show(getFragmentManager(), imageNewDialogFull.getClass().getSimpleName());
    }

    /**
     * Layout inflated for this fragment; every findViewById in initializeComponent expects its ids
     * to exist in it.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_patient_full_details;
    }
}
