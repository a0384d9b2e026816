/*
 * Loads the signed-in user's profile into an edit form, lets the user change it, and posts the
 * changes back. initializeComponent starts three requests: the state/country list, the profile and
 * the education lists. It also binds a location service used by the address picker. Each reply
 * reaches onWebRequestResponse, which routes it by request id to a handler; the handler stores its
 * data and calls setupUiData, so the form is refilled as each piece arrives, in whatever order.
 * Licence rows are inflated into addMoreSLList with their index as a view tag, and onClick uses
 * those tags to add, delete or date-pick a row. updateProviderProfile validates the form, builds a
 * ProviderUpdateProfile that includes a JSON array of licence rows, and sends it; a successful
 * reply shows a dialog that closes the screen.
 */
package com.app.ui.dashboard.liaison.providerprofile;

import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.addressfetching.LocationModelFull;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.locationservice.AppBaseLocationservice;
import com.app.model.TimeZone;
import com.app.model.webrequestmodel.ProviderUpdateProfile;
import com.app.model.webrequestmodel.ProviderViewProfileRquestModel;
import com.app.model.webresponsemodel.CountryListResponseModel;
import com.app.model.webresponsemodel.EductionResponseModel;
import com.app.model.webresponsemodel.ProviderViewProfile;
import com.app.model.webresponsemodel.TimeZoneResposeModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.commonadapter.TimeZoneAdapter;
import com.app.ui.dashboard.liaison.providerprofile.adapter.CountrySpinerAdapter;
import com.app.ui.dashboard.liaison.providerprofile.adapter.EductionAdapter;
import com.app.ui.dashboard.liaison.providerprofile.adapter.SpecialtionAdapter;
import com.app.ui.dialogs.AutoCompleteDialog;
import com.app.ui.dialogs.MessageDialog;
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

public class ProvideEditActivity extends AppBaseActivity {

    ImageView iv_back, img_camera, addLicImg;
    ImageView profile_image;
    TextView tv_update;
    EditText et_fname;
    EditText et_last_name;
    EditText et_middle_name;
    TextView tv_provider_type;
    TextView tv_email;
    TextView tv_mobile;
    EditText et_npi_number;
    EditText et_practice_year;
    EditText et_about;
    TextView tv_dob;
    TextView tv_address1;
    TextView tv_zip;
    TextView tv_city;
    TextView tv_state;
    EditText et_address2;

    LinearLayout addMoreSLList;

    RadioButton rd_male;
    RadioButton rd_female;
    CheckBox checkbox_english;
    CheckBox spnishLanCB;
    CheckBox frenchLanCB;
    Spinner sp_specialisation;
    Spinner sp_education;
    Spinner sp_timezone;
    Spinner state2_spinr;
    TextView expiery_date;

    RadioButton rd_medical_yes;
    RadioButton rd_medical_no;
    CountrySpinerAdapter countrySpinerAdapter;
    EductionAdapter eductionAdapter;
    SpecialtionAdapter specialtionAdapter;
    LinearLayout ll_medical_provider;
    LinearLayout ll_active_lic;
    LinearLayout ll_npi_number;
    LinearLayout ll_practice_year;
    LinearLayout ll_eduction;
    LinearLayout ll_specialisation;
    /**
     * Profile data from the view-profile reply. It stays null until that reply arrives, and
     * setupUiData does nothing while it is null.
     */
    ProviderViewProfile.DataBean details;
    TimeZoneAdapter timeZoneAdapter;

    /**
     * Filled by the country-list reply. Every licence-row spinner shares one adapter over this
     * list, so a row's selected spinner position is used directly as an index into it.
     */
    ArrayList<CountryListResponseModel.DataBean> counrtylist = new ArrayList<CountryListResponseModel.DataBean>();
    ArrayList<EductionResponseModel.DataBean.EducationBean> educationList = new ArrayList<EductionResponseModel.DataBean.EducationBean>();
    ArrayList<EductionResponseModel.DataBean.SpecialisationBean> specialisationList = new ArrayList<EductionResponseModel.DataBean.SpecialisationBean>();
    /**
     * Set as text from the latitude and longitude of the address chosen in the autocomplete
     * dialog; both start as "0.0".
     */
    String lat = "0.0";
    String longi = "0.0";
    /**
     * Stays null until onServiceConnected runs, so anything that reads it before the bind
     * completes gets null.
     */
    private AppBaseLocationservice locationService;
    /**
     * This is true from a successful bind request until the unbind.
     */
    private boolean isServiceBound = false;
    /**
     * Time zones from stored preferences, with a placeholder inserted at index 0, so spinner
     * positions and list indexes are the same.
     */
    ArrayList<TimeZone> timeZonelist = new ArrayList<TimeZone>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        profile_image = findViewById(R.id.profile_image);
        rd_male = findViewById(R.id.rd_male);
        rd_female = findViewById(R.id.rd_female);
        rd_medical_yes = findViewById(R.id.rd_medical_yes);
        rd_medical_no = findViewById(R.id.rd_medical_no);
        et_fname = findViewById(R.id.et_fname);
        et_middle_name = findViewById(R.id.et_middle_name);
        tv_email = findViewById(R.id.tv_email);
        tv_mobile = findViewById(R.id.tv_mobile);
        et_last_name = findViewById(R.id.et_last_name);
        sp_education = findViewById(R.id.sp_education);
        sp_timezone = findViewById(R.id.sp_timezone);
        sp_specialisation = findViewById(R.id.sp_specialisation);
        tv_address1 = findViewById(R.id.tv_address1);
        tv_provider_type = findViewById(R.id.tv_provider_type);
        tv_state = findViewById(R.id.tv_state);
        tv_city = findViewById(R.id.tv_city);
        tv_zip = findViewById(R.id.tv_zip);
        et_address2 = findViewById(R.id.et_address2);
        et_npi_number = findViewById(R.id.et_npi_number);
        et_practice_year = findViewById(R.id.et_practice_year);
        et_about = findViewById(R.id.et_about);
        checkbox_english = findViewById(R.id.checkbox_english);
        spnishLanCB = findViewById(R.id.spnishLanCB);
        frenchLanCB = findViewById(R.id.frenchLanCB);
        tv_update = findViewById(R.id.tv_update);
        tv_dob = findViewById(R.id.tv_dob);
        addMoreSLList = findViewById(R.id.addMoreSLList);
        iv_back = findViewById(R.id.iv_back);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        addLicImg = (ImageView) findViewById(R.id.addLicImg);
        ll_medical_provider = findViewById(R.id.ll_medical_provider);
        ll_active_lic = findViewById(R.id.ll_active_lic);
        ll_npi_number = findViewById(R.id.ll_npi_number);
        ll_practice_year = findViewById(R.id.ll_practice_year);
        ll_eduction = findViewById(R.id.ll_eduction);
        ll_specialisation = findViewById(R.id.ll_specialisation);
        expiery_date = findViewById(R.id.expiery_date);
        state2_spinr = findViewById(R.id.state2_spinr);

        tv_address1.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_dob.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        img_camera.setOnClickListener(this);
        addLicImg.setOnClickListener(this);
        expiery_date.setOnClickListener(this);

        // The three requests run at the same time and their replies can come back in any order,
        // which is why every reply handler ends by calling setupUiData.
        getStateList();
        getProfile();
        getEducation();

        // Binding here gives the service time to connect before the user opens the address dialog,
        // which is handed the service reference.
        bindLocationService();
        TimeZoneResposeModel timeZoneList =MyApplication.getInstance().getUserPrefs().getTImeZoneList();
        // The spinner gets an adapter only when the cached list exists, has no error flag and is
        // not empty. The placeholder with id -1 goes first, so a real zone always has a position
        // of 1 or more.
        if (timeZoneList!= null && !timeZoneList.isError() && timeZoneList.getData()!=null && timeZoneList.getData().size()>0){
            timeZonelist.addAll(timeZoneList.getData());
            TimeZone timeZone =new TimeZone();
            timeZone.setId(-1);
            timeZone.setZone("Select Timezone");
            timeZonelist.add(0,timeZone);
            timeZoneAdapter =new TimeZoneAdapter(ProvideEditActivity.this, R.layout.iteam_sp_name,timeZonelist);
            sp_timezone.setAdapter(timeZoneAdapter);
        }
        sp_timezone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's tag holds the chosen TimeZone object, or null for the placeholder.
                // updateProviderProfile reads this tag, not the position, to decide whether a zone
                // was chosen.
                if (position !=0){
                    ((TextView)view.findViewById(R.id.tv_title)).getText().toString();
                    sp_timezone.setTag(timeZonelist.get(position));
                }else {
                    sp_timezone.setTag(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupUiData() {

        // Runs after the profile, education and country replies each arrive. Until the profile is
        // loaded, nothing is filled in; later calls refill the form using whichever lists are
        // loaded by then.
        if (details != null) {

            // Which optional sections show depends on the user's type string: "1" hides all six;
            // "4" shows the medical choice and NPI; "5" and "6" show only NPI and licence; any
            // other type shows all.
            boolean isProvider = getUserModel().getType().equalsIgnoreCase("1");
            if (isProvider) {
                ll_medical_provider.setVisibility(View.GONE);
                ll_active_lic.setVisibility(View.GONE);
                ll_npi_number.setVisibility(View.GONE);
                ll_practice_year.setVisibility(View.GONE);
                ll_eduction.setVisibility(View.GONE);
                ll_specialisation.setVisibility(View.GONE);
            } else if (getUserModel().getType().equalsIgnoreCase("4")) {
                ll_medical_provider.setVisibility(View.VISIBLE);
                ll_active_lic.setVisibility(View.GONE);
                ll_npi_number.setVisibility(View.VISIBLE);
                ll_practice_year.setVisibility(View.GONE);
                ll_eduction.setVisibility(View.GONE);
            } else if (getUserModel().getType().equalsIgnoreCase("5")) {
                ll_medical_provider.setVisibility(View.GONE);
                ll_npi_number.setVisibility(View.VISIBLE);
                ll_practice_year.setVisibility(View.GONE);
                ll_eduction.setVisibility(View.GONE);
                ll_specialisation.setVisibility(View.GONE);
                ll_active_lic.setVisibility(View.VISIBLE);

            } else if (getUserModel().getType().equalsIgnoreCase("6")) {
                ll_medical_provider.setVisibility(View.GONE);
                ll_npi_number.setVisibility(View.VISIBLE);
                ll_practice_year.setVisibility(View.GONE);
                ll_eduction.setVisibility(View.GONE);
                ll_specialisation.setVisibility(View.GONE);
                ll_active_lic.setVisibility(View.VISIBLE);
            } else {
                ll_medical_provider.setVisibility(View.VISIBLE);
                ll_active_lic.setVisibility(View.VISIBLE);
                ll_npi_number.setVisibility(View.VISIBLE);
                ll_practice_year.setVisibility(View.VISIBLE);
                ll_eduction.setVisibility(View.VISIBLE);
                ll_specialisation.setVisibility(View.VISIBLE);
            }

            tv_provider_type.setText(getUserModel().getLogintype());
            et_fname.setText(details.getFirstname());
            et_middle_name.setText(details.getMiddlename());
            et_last_name.setText(details.getLastname());
            tv_email.setText(details.getEmail());
            tv_mobile.setText(details.getMobile());
            tv_address1.setText(details.getSuite());
            et_address2.setText(details.getStreet());
            tv_city.setText(details.getCity());
            tv_zip.setText(details.getZip_code());
            et_npi_number.setText(details.getNpinumber());
            et_practice_year.setText(details.getPyear());
            et_about.setText(details.getPabout());
            tv_dob.setText(details.getDob());
            tv_state.setText(details.getState());

            // A missing or empty value selects No, and any value other than "yes" (ignoring case)
            // also selects No.
            if (!TextUtils.isEmpty(details.getPmedical())){
                if (details.getPmedical().equalsIgnoreCase("yes")){
                    rd_medical_yes.setChecked(true);
                }else {
                    rd_medical_no.setChecked(true);
                }
            }else {
                rd_medical_no.setChecked(true);
            }
            // Only "female" (ignoring case) selects female; null or any other value selects male.
            // Putting the literal first keeps a null gender from throwing.
            if ("female".equalsIgnoreCase(details.getGender())) {
                rd_female.setChecked(true);
            } else {
                rd_male.setChecked(true);
            }


            // The loop has no break, so the last title that matches wins. If nothing matches, or
            // the list is not loaded yet, the spinner keeps its current position.
            if (specialisationList != null && specialisationList.size() > 0) {
                for (int i = 0; i < specialisationList.size(); i++) {
                    if (details.getSpecialiastion().equalsIgnoreCase(specialisationList.get(i).getTitle()))
                        sp_specialisation.setSelection(i);
                }
            }
            // Zones are matched by name, ignoring case, and the first match stops the search. The
            // tag is set along with the selection, so the saved zone counts as chosen even before
            // the selection listener fires.
            if (isValidString(details.getTime_zone()) && timeZonelist.size()>0){
                for (int i=0;i<timeZonelist.size();i++){
                    if (!TextUtils.isEmpty(timeZonelist.get(i).getZone_name()) && timeZonelist.get(i).getZone_name().equalsIgnoreCase(details.getTime_zone())){
                        sp_timezone.setSelection(i);
                        sp_timezone.setTag(timeZonelist.get(i));
                        break;
                    }
                }
            }

            // Language ids arrive comma-separated; for example, "1,3" checks English and French.
            // Boxes are only ever checked here and never cleared, so a later refill can re-check a
            // box the user unchecked.
            if (!TextUtils.isEmpty(details.getLanguage_id())) {
                String lanidsarray[] = details.getLanguage_id().split(",");

                for (String id : lanidsarray) {
                    if (id.equals("1")) {
                        checkbox_english.setChecked(true);
                    }
                    if (id.equals("2")) {
                        spnishLanCB.setChecked(true);
                    }
                    if (id.equals("3")) {
                        frenchLanCB.setChecked(true);
                    }
                }
            }


            if (!TextUtils.isEmpty(details.getAvatar())) {
                Picasso.get().load(details.getAvatar()).placeholder(R.drawable.no_image).into(profile_image);
            }
            // Old rows are cleared before rebuilding so that repeated setupUiData calls do not
            // stack copies. When the profile has no licences, a single empty row is still shown.
            if (addMoreSLList.getChildCount() > 0)
                addMoreSLList.removeAllViewsInLayout();
            if (details.getProviderlincense() != null && details.getProviderlincense().size() > 0) {
                for (int i = 0; i < details.getProviderlincense().size(); i++) {
                    onAddField(details.getProviderlincense().get(i));
                }
            }else {
                onAddField(null);
            }
        }
    }

    public void onAddField(ProviderViewProfile.DataBean.ProviderlincenseBean obj) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.layout_expriry_date, null);
        final ImageView img_add = rowView.findViewById(R.id.img_add);
        final TextView date = rowView.findViewById(R.id.date);
        Spinner spinner_country = rowView.findViewById(R.id.spinner_country);
        EditText licence_number = rowView.findViewById(R.id.licence_number);
        // A new row's index is the current child count. That index is put on its add button, date
        // view and number field so onClick can tell which row was tapped.
        int pos = addMoreSLList.getChildCount();
        img_add.setTag(pos);
        date.setTag(pos);
        licence_number.setTag(pos);
        img_add.setOnClickListener(this);
        date.setOnClickListener(this);
        // All rows share one country adapter, and it is set only once countries have loaded. A row
        // created before that has an empty spinner until setupUiData rebuilds the rows.
        if (counrtylist != null && counrtylist.size() > 0) {
            spinner_country.setAdapter(countrySpinerAdapter);
        }

        if (obj != null) {
            // The licence's state string is compared with each country id written as text. There
            // is no break, so the last match sets the selection.
            if (counrtylist != null && counrtylist.size() > 0) {
                for (int i = 0; i < counrtylist.size(); i++) {
                    if(obj.getState().equalsIgnoreCase(counrtylist.get(i).getId()+""))
                        spinner_country.setSelection(i);
                }
            }
            date.setText(obj.getExp_date());
            licence_number.setText(obj.getLincenseno());
        }

        // The first row shows the add icon and every later row shows the delete icon. This matches
        // onClick, which treats tag 0 as add and any other tag as delete.
        if (pos==0){
            img_add.setImageResource(R.drawable.ic_add_prob);
        }else {
            img_add.setImageResource(R.drawable.ic_delete);
        }
        // Append the new licence row.
        addMoreSLList.addView(rowView);


    }

    /**
     * Removes the licence row at the given position and re-indexes the remaining rows.
     */
    public void onDelete(View view, int pos) {
        addMoreSLList.removeViewAt(pos);
        onrefresh();
    }
    private void onrefresh() {
        // Gives every remaining row its new child index as a tag, so tags match positions again
        // after a removal. For example, with rows 0, 1 and 2, deleting row 1 moves the old row 2
        // to index 1, and its tags become 1. Icons are not changed, but row 0 can never be
        // deleted, so the first row keeps its add icon.
        int childcount = addMoreSLList.getChildCount();

        for (int i = 0; i < childcount; i++) {
            View lastChildLab = addMoreSLList.getChildAt(i);
            final ImageView img_add = lastChildLab.findViewById(R.id.img_add);
            final TextView date = lastChildLab.findViewById(R.id.date);
            Spinner spinner_country = lastChildLab.findViewById(R.id.spinner_country);
            EditText licence_number = lastChildLab.findViewById(R.id.licence_number);
            img_add.setTag(i);
            date.setTag(i);
            spinner_country.setTag(i);
            licence_number.setTag(i);
        }
    }

    /**
     * This is used to get provider Profile
     */
    private void getProfile() {
        // Returns quietly, without showing progress, when there is no helper or no user.
        if (getWebRequestHelper() == null || getUserModel() == null)
            return;

        displayProgressBar(false);

        ProviderViewProfileRquestModel m = new ProviderViewProfileRquestModel();
        // The request carries the device's default time zone plus the user's id and type, turned
        // into strings.
        m.timezone = Utills.getDefaultTimeZone();
        m.userid = "" + getUserModel().getUserid();
        m.type = "" + getUserModel().getType();
        getWebRequestHelper().providerViewProfile(m, this);
    }

    /**
     * This is used to get the state list
     */
    private void getStateList() {
        if (getWebRequestHelper() == null )
            return;
        getWebRequestHelper().getstateList( this);
    }

    private void getEducation() {
        if (getWebRequestHelper() == null )
            return;
        // Education and specialisation lists are requested for this user's id and type.
        getWebRequestHelper().getEductionList(getUserModel().getUserid() + "",  getUserModel().getType() + "", this);
    }

    /**
     * will show a dialog to pick a date up to today for the given view
     */
    private void showDobPicker(final TextView textView) {
        hideKeyboard();
        // This Calendar only supplies "now" for the maximum date. The callback's parameter has the
        // same name and holds the date the user picked.
        final Calendar calender = Calendar.getInstance();
        final DatePickerDialog dobPickerDialog = DatePickerUtil.getDatePicker(ProvideEditActivity.this, tv_dob, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calender) {
                // The picked Calendar is kept as the view's tag next to the MM-dd-yyyy text;
                // updateProviderProfile reads only the text.
                textView.setTag(calender);
                Date date = calender.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                String dateString = simpleDateFormat.format(date);
                textView.setText(dateString);
            }
        });
        dobPickerDialog.getDatePicker().setMaxDate(calender.getTimeInMillis());
        dobPickerDialog.show();
    }

    /**
     * will show a dialog to pick a licence expiry date (from today on) for the row at the given position
     */
    private void showDobPicker(int pos) {
        hideKeyboard();
        final Calendar calender = Calendar.getInstance();

        // The row is looked up by child index, so pos must equal the row's current position, which
        // onrefresh keeps true after deletions.
        View lastChildLab = addMoreSLList.getChildAt(pos);
        final TextView dateview = lastChildLab.findViewById(R.id.date);

        final DatePickerDialog dobPickerDialog = DatePickerUtil.getDatePicker(ProvideEditActivity.this, tv_dob, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calender) {
                Date date = calender.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                String dateString = simpleDateFormat.format(date);
                dateview.setText(dateString);
            }
        });
        // Setting the minimum to now keeps an expiry date from being in the past. Unlike the
        // date-of-birth picker, no Calendar tag is stored.
        dobPickerDialog.getDatePicker().setMinDate(calender.getTimeInMillis());
        dobPickerDialog.show();
    }

    private void updateProviderProfile() {
        String firstName = et_fname.getText().toString();
        String middleName = et_middle_name.getText().toString();
        String lastName = et_last_name.getText().toString();
        String email = tv_email.getText().toString();
        String mobile = tv_mobile.getText().toString();
        String addr1 = tv_address1.getText().toString();
        String addr2 = et_address2.getText().toString();
        String zip = tv_zip.getText().toString();
        String city = tv_city.getText().toString();
        String about = et_about.getText().toString();
        String dob = tv_dob.getText().toString();
        String state = tv_state.getText().toString();
        String practiceyears = et_practice_year.getText().toString();
        // Read before validation; the null check below runs before the zone name is used when
        // building the request.
        TimeZone timeZone =(TimeZone) sp_timezone.getTag();
        String medical_provider;
        if (rd_medical_yes.isChecked())
            medical_provider = "yes";
        else
            medical_provider="no";

        if (TextUtils.isEmpty(firstName)) {
            showCustomToast("please enter first name");
            return;
        }

        // The selected spinner position is used directly as an index into the list. The id string
        // stays empty only when the list itself is empty.
        String specialisationId = "";
        if (specialisationList != null && specialisationList.size() > 0) {
            int selection = sp_specialisation.getSelectedItemPosition();
            specialisationId = "" +specialisationList.get(selection).getId();
        }
        String eductionId = "";
        if (educationList != null && educationList.size() > 0) {
            int selection = sp_education.getSelectedItemPosition();
            eductionId = "" + educationList.get(selection).getId();
        }
        if (sp_timezone.getTag()==null){
            showCustomToast("Please Select Patient Time Zone");
            return;
        }
        // Types "5" and "6" skip the specialisation and education checks, matching the sections
        // setupUiData hides for them.
        if (!getUserModel().getType().equalsIgnoreCase("5") && !getUserModel().getType().equalsIgnoreCase("6")) {
            if (TextUtils.isEmpty(specialisationId)) {
                showCustomToast("please select specialiastion");
                return;
            }
            if (TextUtils.isEmpty(eductionId)) {
                showCustomToast("please select eduction");
                return;
            }
        }
        if(addr1.isEmpty()){
            showCustomToast("please select Address line1");
            return;
        }


        String gender = "";
        if (rd_female.isChecked())
            gender = "female";
        else
            gender = "male";

        // Builds comma-separated language ids in a fixed order; for example, Spanish and French
        // checked gives "2,3", and no boxes checked gives "".
        String language = "";
        if (checkbox_english.isChecked()) {
            language = "1";
        }
        if (spnishLanCB.isChecked()) {
            if (!language.isEmpty())
                language = language + "," + "2";
            else
                language = "2";
        }
        if (frenchLanCB.isChecked()) {
            if (!language.isEmpty())
                language = language + "," + "3";
            else
                language = "3";
        }


        // This check comes after validation, so toasts can still appear when no request can be
        // sent.
        if (getWebRequestHelper() == null || getUserModel() == null)
            return;

        displayProgressBar(false);

        ProviderUpdateProfile m = new ProviderUpdateProfile();
        m.title="Mr.";
        m.firstname = firstName;
        m.middlename = middleName;
        m.lastname = lastName;
        m.email = email;
        m.mobile = mobile;
        // timezone carries the device's default zone, while p_timezone below carries the name of
        // the zone picked in the spinner.
        m.timezone = Utills.getDefaultTimeZone();
        m.userid = "" + getUserModel().getUserid();
        m.type = "" + getUserModel().getType();
        m.pspecialiastion = "" + specialisationId;
        m.peducation = "" + eductionId;
        m.userid = "" + getUserModel().getUserid();
        m.type = "" + getUserModel().getType();
        m.ptype = "" + getUserModel().getType();
        m.npinumber = "" + et_npi_number.getText().toString().trim();
        m.street = "" + addr2;
        m.suite =  ""+addr1;
        m.zip_code = "" + zip;
        m.state = ""+state;
        m.city = "" + city;
        m.gender = "" + gender;
        m.pabout = "" + about;
        m.language = "" + language;
        m.p_timezone =""+timeZone.getZone_name();
        m.pmedical = medical_provider;
        m.profile_status="1";

        // Each licence row becomes one object with lincenseno, state and exp_date keys. For
        // example, one row gives [{"lincenseno":"A1","state":"7","exp_date":"05-01-2030"}]. If a
        // JSONException is thrown, the rows added so far are still sent.
        JSONArray jsonArray=new JSONArray();
        try {
            for (int i=0;i<addMoreSLList.getChildCount();i++){
                View  childAt=addMoreSLList.getChildAt(i);
                JSONObject jsonObject = new JSONObject();
                final ImageView img_add = childAt.findViewById(R.id.img_add);
                final TextView date = childAt.findViewById(R.id.date);
                Spinner spinner_country = childAt.findViewById(R.id.spinner_country);
                EditText licence_number = childAt.findViewById(R.id.licence_number);
                String state_id="123";
                printLog("selected",""+spinner_country.getSelectedItemPosition());
                // The state id comes from the row's selected country position. The default string
                // is kept only when no countries are loaded.
                if (counrtylist!=null && counrtylist.size()>0)
                    state_id=counrtylist.get(spinner_country.getSelectedItemPosition()).getId()+"";


                jsonObject.put("lincenseno",licence_number.getText());
                jsonObject.put("state",state_id);
                jsonObject.put("exp_date",date.getText() );
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        m.providerlincense = jsonArray.toString();
        // Reparses the date text as shown (MM-dd-yyyy) and sends it as yyyy-MM-dd, for example
        // "03-07-1990" becomes "1990-03-07". If parsing fails, the text is sent exactly as shown.
        if (!TextUtils.isEmpty(dob)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
            Date date = null;
            try {
                date = simpleDateFormat.parse(dob);
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                dob = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        m.dob = dob;
        m.pyear=practiceyears;
        // Only the thumbnail path is uploaded as the avatar. If no new picture was picked in this
        // session, the avatar field stays unset.
        Object tag = profile_image.getTag(R.id.image_path_thumb_tag);
        if (tag!=null)
            m.avatar=new File((String)tag);


        m.state = state;
        getWebRequestHelper().providerUpdateProfile(m, this);
    }
    public void bindLocationService() {
        Intent locationIntent = new Intent(this, AppBaseLocationservice.class);
        // The flag takes bindService's return value; BIND_AUTO_CREATE creates the service if it is
        // not already running.
        isServiceBound = bindService(locationIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    public void unBindLocationService(){
        // Guarded so unbinding runs only after a successful bind and only once, because the flag
        // is cleared right after.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Takes the service reference from the binder the service returns; from here on, the
            // address dialog gets a real service instead of null.
            AppBaseLocationservice.LocationBinder binder = (AppBaseLocationservice.LocationBinder) iBinder;
            locationService = binder.getLocationService();
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding in onDestroy ties this binding to the screen's lifetime.
        unBindLocationService();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Licence rows reuse the same view ids, so for the date and img_add cases the row index
        // comes from the view's tag, not its id.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_update:
                updateProviderProfile();
                break;
            case R.id.tv_dob:
                showDobPicker(tv_dob);
                break;
            case R.id.tv_address1:
                showAutoCompleteDiaog();
                break;
            case R.id.img_camera:
                showImagePickerDialog();
                break;
            case R.id.date:
                // The tag is the Integer index set by onAddField or onrefresh, unboxed here.
                int pos = (int) view.getTag();
                showDobPicker(pos);
                break;
            case R.id.img_add:
                int pos1 = (int) view.getTag();
                // Tag 0 is the first row, whose button shows the add icon, so it appends a row;
                // any other tag deletes that row.
                if (pos1 == 0) {
                    onAddField(null);
                } else {
                    Log.d("pos", "" + pos1);
                    onDelete(addMoreSLList, pos1);
                }
                break;
            case R.id.addLicImg:
                // The separate add-licence image always appends an empty row.
                onAddField(null);
                break;
            case R.id.expiery_date:
                showDobPicker(expiery_date);
                break;
        }


    }

    private void showAutoCompleteDiaog() {
        final AutoCompleteDialog dialognew = new AutoCompleteDialog();
        // The service reference is handed over as it is now, which is null if the bind has not
        // connected yet.
        dialognew.setData(locationService);
        dialognew.setOnclickLinear(new AutoCompleteDialog.OnclickLinear() {
            @Override
            public void onclick(LocationModelFull.LocationModel model) {
                if (dialognew != null)
                    dialognew.dismiss();
                if (model != null) {
                    String fulladdress = model.getFulladdress();
                    String city = model.getCity();
                    // The city text is matched as plain text, and address[0] is everything before
                    // its first match, or the whole address when the city is empty or does not
                    // occur. A trailing comma of that trimmed part is dropped; for example
                    // "12 Main St, Springfield, IL" with city "Springfield" gives "12 Main St".
                    String[] address = TextUtils.isEmpty(city) ? new String[]{fulladdress}
                            : fulladdress.split(java.util.regex.Pattern.quote(city));
                    String mAddress1 = address[0].trim();
                    if (mAddress1.length() > 0) {

                        char c = mAddress1.charAt(mAddress1.length() - 1);
                        if (c == ',') {
                            mAddress1 = mAddress1.substring(0, mAddress1.length() - 1);
                        }
                    }
                    // The field is cleared and then filled. The full address is used when the part
                    // before the city is empty, for example when the full address starts with the
                    // city name.
                    tv_address1.setText("");
                    if (!TextUtils.isEmpty(mAddress1))
                        tv_address1.append(mAddress1);
                    else
                        tv_address1.append(model.getFulladdress());
                    tv_zip.setText(model.getPostalCode());
                    tv_state.setText(model.getStateFull());
                    tv_city.setText(model.getCity());
                    // Coordinates are stored as text in the activity's fields.
                    lat = model.getLatitude() + "";
                    longi = model.getLongitude() + "";


                }
            }
        });

        dialognew.show(getFm(), dialognew.getClass().getSimpleName());
    }

    private void showImagePickerDialog() {
        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation fileInformation) {

                dialog.dismiss();
                // The timestamp makes the base name unique for each pick. A 1024-pixel large image
                // and a 500-pixel thumbnail are written under separate large/ and thumb/ prefixes.
                final String base_name = "_profile_pic_" + System.currentTimeMillis();
                String imagePath = fileInformation.getBitmapPathForUpload(ProvideEditActivity.this, 1024, 1024, "large/" + base_name);
                String imagePath_thumb = fileInformation.getBitmapPathForUpload(ProvideEditActivity.this, 500, 500, "thumb/" + base_name);

                // Both paths are kept as tags on the image view; updateProviderProfile later reads
                // the thumbnail tag.
                profile_image.setTag(R.id.image_path_tag, imagePath);
                profile_image.setTag(R.id.image_path_thumb_tag, imagePath_thumb);

                loadImage(ProvideEditActivity.this, profile_image, null, imagePath_thumb, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);
            }

            @Override
            public void onProfilePicRemoved() {

            }
        });
        dialog.showDialog(this, getSupportFragmentManager());
    }

    @Override
    public void onWebRequestResponse(final WebRequest request) {
        super.onWebRequestResponse(request);
        dismissProgressBar();
        // A 401 reply stops here after the progress bar is hidden, and no message is shown.
        if (request.getResponseCode() == 401)
            return;

        if (request.checkSuccess()) {
            // Request ids route replies: 85 to the profile, 86 to the update result, 87 to the
            // education lists and 88 to the country list.
            switch (request.getWebRequestId()) {
                case 85: {
                    handelproviderdetails(request);
                    break;
                }
                case 86: {
                    handelupdateprofile(request);
                    break;
                }
                case 87: {
                    handeleducationlist(request);
                    break;
                }
                case 88: {
                    handelcountrylist(request);
                    break;
                }
            }
        } else {
            // On failure, a message is shown only when the reply carries a valid string.
            String msg = request.getErrorMessageFromResponse();
            if (isValidString(msg))
                showErrorMsg(msg);
        }
    }

    private void handelupdateprofile(WebRequest request) {
        AppBaseResponseModel responseModel = request.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null)
            return;
        // On success, a toast shows the server message, then a dialog whose button closes the
        // screen.
        if (!responseModel.isError()) {
            Utills.displayToast(this, responseModel.getMessage());
            showMessageDialog("Profile updated successfully");
        } else {
            // An error message is not shown once the activity is finishing.
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handeleducationlist(WebRequest request) {

        EductionResponseModel responseModel = request.getResponsePojo(EductionResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError() && responseModel.getData() != null) {
            Utills.displayToast(this, responseModel.getMessage());

            // Both lists are cleared so a repeated reply replaces their contents. New adapters are
            // made only for lists that come back non-empty.
            if (educationList != null)
                educationList.clear();
            if (specialisationList != null)
                specialisationList.clear();
            if (responseModel.getData().getEducation() != null && responseModel.getData().getEducation().size() > 0) {
                educationList.addAll(responseModel.getData().getEducation());
                eductionAdapter = new EductionAdapter(this, R.layout.spinner_layout, R.id.title, educationList);
                sp_education.setAdapter(eductionAdapter);
            }
            if (responseModel.getData().getSpecialisation() != null && responseModel.getData().getSpecialisation().size() > 0) {
                specialisationList.addAll(responseModel.getData().getSpecialisation());
                specialtionAdapter = new SpecialtionAdapter(this, R.layout.spinner_layout, R.id.title, specialisationList);
                sp_specialisation.setAdapter(specialtionAdapter);
            }
            setupUiData();
        } else {
            if (isFinishing())
                return;

            showErrorMsg(responseModel.getMessage());

        }

    }

    private void handelcountrylist(WebRequest request) {
        CountryListResponseModel responseModel = request.getResponsePojo(CountryListResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError() && responseModel.getData() != null) {
            Utills.displayToast(this, responseModel.getMessage());
            // Countries are appended without clearing first. The adapter made here serves this
            // spinner and is reused by every licence row; setupUiData then rebuilds the rows so
            // they pick it up.
            counrtylist.addAll(responseModel.getData());
            countrySpinerAdapter = new CountrySpinerAdapter(this, R.layout.spinner_layout, R.id.title, counrtylist);
            state2_spinr.setAdapter(countrySpinerAdapter);
            setupUiData();
        } else {
            if (isFinishing())
                return;

            showErrorMsg(responseModel.getMessage());

        }

    }

    private void handelproviderdetails(WebRequest request) {
        ProviderViewProfile responseModel = request.getResponsePojo(ProviderViewProfile.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError() && responseModel.getData() != null) {
            Utills.displayToast(this, responseModel.getMessage());
            // The profile is stored before setupUiData runs, since setupUiData does nothing while
            // details is null.
            details = responseModel.getData();
            setupUiData();
        } else {
            if (isFinishing())
                return;

            showErrorMsg(responseModel.getMessage());

        }

    }

    /**
     * This Dialog is To Show Message
     */
    private void showMessageDialog(String message) {
        final MessageDialog dialognew = new MessageDialog();
        dialognew.setData(message, getResources().getString(R.string.app_name));
        dialognew.setOnDialogClick(new MessageDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew != null)
                    dialognew.dismiss();
                // Any tap on the dialog closes it and finishes the activity, returning to the
                // previous screen.
                finish();
            }
        });

        dialognew.show(getFm(), dialognew.getClass().getSimpleName());
    }
}
