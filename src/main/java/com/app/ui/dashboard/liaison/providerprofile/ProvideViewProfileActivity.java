/*
 * Shows the logged-in provider's profile as read-only views. Each onResume sends a profile
 * request. A successful response is stored in details, copied into the saved user, and rendered by
 * setupUiData, which also shows or hides sections by the user's type. License rows are inflated
 * one per license, and their state label is resolved against a country list. That list is seeded
 * from preferences at startup and extended when a country-list response arrives. The edit icon
 * opens ProvideEditActivity, and returning from it refetches and redraws the profile.
 */
package com.app.ui.dashboard.liaison.providerprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.TimeZone;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.ProviderViewProfileRquestModel;
import com.app.model.webresponsemodel.CountryListResponseModel;
import com.app.model.webresponsemodel.ProviderViewProfile;
import com.app.model.webresponsemodel.TimeZoneResposeModel;
import com.app.ui.MyApplication;
import com.obvavo.retrofitwrapper.WebRequest;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.util.ArrayList;

/**
 * Acts as its own click listener and web-request callback, so onClick and onWebRequestResponse
 * handle the back and edit icons and every response.
 */
public class ProvideViewProfileActivity extends AppBaseActivity {

    ImageView profile_image, iv_back;
    TextView tv_fname, tv_middle_name, tv_last_name, tv_email, tv_mobile, tv_provider_type, tv_education, tv_timezone, tv_specialisation, tv_address1,
            tv_address2, tv_state, tv_city, tv_zip, tv_npi_number, tv_practice_year, tv_language, tv_about;
    RadioButton rd_male, rd_female;
    RadioButton rd_medical_yes, rd_medical_no;
    LinearLayout ll_lic_details, ll_medical_provider, ll_active_lic,ll_npi_number,ll_practice_year,ll_eduction,ll_specialisation;
    /**
     * Stays null until a successful profile response arrives, and setupUiData renders nothing
     * while it is null.
     */
    ProviderViewProfile.DataBean details;
    /**
     * Appended to and never cleared, from preferences in initializeComponent and from each
     * country-list response. onAddField matches license states against the ids held here.
     */
    ArrayList<CountryListResponseModel.DataBean> counrtylist = new ArrayList<>();
    ImageView image_edit;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_view_profile;
    }

    /**
     * Binds every view before any data arrives, since onResume and the response handlers write
     * into these fields.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        profile_image = findViewById(R.id.profile_image);
        tv_fname = findViewById(R.id.tv_fname);
        tv_middle_name = findViewById(R.id.tv_middle_name);
        tv_last_name = findViewById(R.id.tv_last_name);
        tv_email = findViewById(R.id.tv_email);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_provider_type = findViewById(R.id.tv_provider_type);
        tv_education = findViewById(R.id.tv_education);
        tv_timezone = findViewById(R.id.tv_timezone);
        tv_specialisation = findViewById(R.id.tv_specialisation);
        tv_address1 = findViewById(R.id.tv_address1);
        tv_address2 = findViewById(R.id.tv_address2);
        tv_state = findViewById(R.id.tv_state);
        tv_city = findViewById(R.id.tv_city);
        tv_zip = findViewById(R.id.tv_zip);

        rd_male = findViewById(R.id.rd_male);
        rd_female = findViewById(R.id.rd_female);
        rd_medical_yes = findViewById(R.id.rd_medical_yes);
        rd_medical_no = findViewById(R.id.rd_medical_no);

        tv_npi_number = findViewById(R.id.tv_npi_number);
        tv_practice_year = findViewById(R.id.tv_practice_year);
        tv_language = findViewById(R.id.tv_language);
        tv_about = findViewById(R.id.tv_about);
        ll_lic_details = findViewById(R.id.ll_lic_details);
        image_edit = findViewById(R.id.image_edit);
        iv_back = findViewById(R.id.iv_back);
        ll_medical_provider = findViewById(R.id.ll_medical_provider);
        ll_active_lic = findViewById(R.id.ll_active_lic);
        ll_npi_number = findViewById(R.id.ll_npi_number);
        ll_practice_year = findViewById(R.id.ll_practice_year);
        ll_eduction = findViewById(R.id.ll_eduction);
        ll_specialisation = findViewById(R.id.ll_specialisation);
        iv_back.setOnClickListener(this);
        image_edit.setOnClickListener(this);

        // The cached list is copied only when it exists, is not flagged as an error and has
        // entries. Otherwise license rows get no state name until a country-list response arrives.
        CountryListResponseModel model = MyApplication.getInstance().getUserPrefs().getCountryList();
        if (model != null && !model.isError() && model.getData() != null && model.getData().size() > 0) {
            counrtylist.addAll(model.getData());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.image_edit:
                // No extras are passed, so the edit screen starts without a bundle.
                callEditProfile(null);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume makes changes saved on the edit screen appear once the user
        // comes back.
        getProviderProfile();
    }

    /**
     * Renders details into the views, and is called again after each profile or country-list
     * response.
     */
    private void setupUiData() {

        if (details != null) {
            // Type "1" hides all six optional sections. Type "4" shows the medical-provider and
            // NPI rows. Types "5" and "6" show NPI and active license only. Type "4" never sets
            // the specialisation row, so that row keeps whatever visibility it already had.
            if (getUserModel().getType().equalsIgnoreCase("1")) {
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

            }else if(getUserModel().getType().equalsIgnoreCase("5")){
                ll_medical_provider.setVisibility(View.GONE);
                ll_npi_number.setVisibility(View.VISIBLE);
                ll_practice_year.setVisibility(View.GONE);
                ll_eduction.setVisibility(View.GONE);
                ll_specialisation.setVisibility(View.GONE);
                ll_active_lic.setVisibility(View.VISIBLE);
            }else if(getUserModel().getType().equalsIgnoreCase("6")){
                ll_medical_provider.setVisibility(View.GONE);
                ll_npi_number.setVisibility(View.VISIBLE);
                ll_practice_year.setVisibility(View.GONE);
                ll_eduction.setVisibility(View.GONE);
                ll_specialisation.setVisibility(View.GONE);
                ll_active_lic.setVisibility(View.VISIBLE);
            }else {
                ll_medical_provider.setVisibility(View.VISIBLE);
                ll_active_lic.setVisibility(View.VISIBLE);
                ll_npi_number.setVisibility(View.VISIBLE);
                ll_practice_year.setVisibility(View.VISIBLE);
                ll_eduction.setVisibility(View.VISIBLE);
                ll_specialisation.setVisibility(View.VISIBLE);
            }
            tv_fname.setText(details.getFirstname());
            tv_middle_name.setText(details.getMiddlename());
            tv_last_name.setText(details.getLastname());
            tv_email.setText(details.getEmail());
            tv_mobile.setText(details.getMobile());
            // The provider-type label comes from the logged-in user's login type, not from the
            // profile response.
            tv_provider_type.setText(getUserModel().getLogintype());
            tv_specialisation.setText(details.getSpecialiastion());
            // Suite is shown on the first address line and street on the second.
            tv_address1.setText(details.getSuite());
            tv_address2.setText(details.getStreet());
            tv_state.setText(details.getState());
            tv_city.setText(details.getCity());
            tv_zip.setText(details.getZip_code());

            tv_npi_number.setText(details.getNpinumber());
            tv_practice_year.setText(details.getPyear());
            tv_language.setText(details.getLanguage());
            tv_education.setText(details.getEducation());
            tv_about.setText(details.getPabout());

            // Only a non-empty value equal to "yes", ignoring case, checks Yes. Null, empty or any
            // other text checks No.
            if (!TextUtils.isEmpty(details.getPmedical()) && details.getPmedical().equalsIgnoreCase("yes")) {
                rd_medical_yes.setChecked(true);
            } else {
                rd_medical_no.setChecked(true);
            }
            // Finds the first cached zone whose zone_name matches the profile's time_zone,
            // ignoring case, and shows that entry's zone text. For example, a profile value equal
            // to some entry's zone_name displays that entry's zone. If nothing matches or the
            // cache is missing, the timezone label is left unchanged.
            TimeZoneResposeModel model = MyApplication.getInstance().getUserPrefs().getTImeZoneList();
            if (model != null && !model.isError() && model.getData() != null && model.getData().size()>0) {

                if(isValidString(details.getTime_zone()) && model.getData().size() > 0 ){

                    for(int index = 0; index < model.getData().size(); index++){
                        if(!TextUtils.isEmpty(model.getData().get(index).getZone_name()) && model.getData().get(index).getZone_name().equalsIgnoreCase(details.getTime_zone())) {
                            tv_timezone.setText(model.getData().get(index).getZone());

                            // Writes the matched zone_name into both the persisted user and the
                            // in-memory user model so both hold the same spelling.
                            UserModel userModel = MyApplication.getInstance().getUserPrefs().getLoggedInUser();
                            userModel.setTime_zone(model.getData().get(index).getZone_name());
                            MyApplication.getInstance().getUserPrefs().saveLoggedInUser(userModel);
                            MyApplication.getInstance().getUserModel().setTime_zone(model.getData().get(index).getZone_name());
                            break;
                        }
                    }
                }
            }
            // When the avatar is empty the image view keeps its current content. Otherwise the
            // placeholder shows while the image loads.
            if (!TextUtils.isEmpty(details.getAvatar())) {
                Picasso.get().load(details.getAvatar()).placeholder(R.drawable.no_image).into(profile_image);
            }

            // Only "female", ignoring case, checks Female. Any other value, including null, checks
            // Male.
            if ("female".equalsIgnoreCase(details.getGender())) {
                rd_female.setChecked(true);
            } else {
                rd_male.setChecked(true);
            }

            // Existing rows are removed before re-adding, so repeated renders do not stack
            // duplicate license rows. When the response has no licenses, the rows from an earlier
            // render stay.
            if (details.getProviderlincense() != null && details.getProviderlincense().size() > 0) {

                if (ll_lic_details.getChildCount() > 0)
                    ll_lic_details.removeAllViewsInLayout();
                for (int i = 0; i < details.getProviderlincense().size(); i++) {
                    onAddField(details.getProviderlincense().get(i));
                }
            }
        }
    }

    /**
     * Inflates one license row and fills its expiry date and number. The state label is resolved
     * by comparing the license state with each country id as a string, so a state of "12" matches
     * id 12. The loop does not break, so the last match sets the label and every match is logged.
     */
    public void onAddField(ProviderViewProfile.DataBean.ProviderlincenseBean model) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, and attached only by the addView call at the end.
        View rowView = inflater.inflate(R.layout.layout_expriry_date_view, null);
        TextView tv_exp_date = rowView.findViewById(R.id.date);
        TextView state = rowView.findViewById(R.id.tv_country);
        TextView licence_number = rowView.findViewById(R.id.licence_number);

        tv_exp_date.setText(model.getExp_date());
        licence_number.setText(model.getLincenseno());

        if (counrtylist != null && counrtylist.size() > 0) {
            for (int i = 0; i < counrtylist.size(); i++) {
                if (model.getState().equalsIgnoreCase("" + counrtylist.get(i).getId())) {
                    state.setText(counrtylist.get(i).getName());

                    printLog("country", counrtylist.get(i).getName() + "i=>" + i);
                }
            }
        }
        // Append the licence row to the list.
        ll_lic_details.addView(rowView);
    }

    /**
     * Asks the helper for the state list with this activity as callback, and does nothing when
     * there is no helper.
     */
    private void getStateList() {
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().getstateList(this);
        }
    }

    /**
     * Sends nothing, and shows no progress bar, when the helper or the logged-in user is missing.
     */
    private void getProviderProfile() {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            ProviderViewProfileRquestModel requestModel = new ProviderViewProfileRquestModel();
            // The request carries the device's default time zone, plus the user id and type
            // converted to strings.
            requestModel.timezone = Utills.getDefaultTimeZone();
            requestModel.userid = "" + getUserModel().getUserid();
            requestModel.type = "" + getUserModel().getType();
            getWebRequestHelper().providerViewProfile(requestModel, this);
        }
    }

    /**
     * Extras are copied into the intent only for a non-null bundle.
     */
    private void callEditProfile(Bundle bundle) {
        Intent intent = new Intent(this, ProvideEditActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * The progress bar is dismissed before anything else, so the 401 path and the error paths also
     * clear it.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 returns with no message after the base class has handled the response.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        // Successful responses are routed by request id, and ids other than 85 and 88 are ignored
        // here.
        if (webRequest.checkSuccess()) {

            switch (webRequest.getWebRequestId()) {
                // provider profile request
                case 85:
                    handelproviderdetails(webRequest);
                    break;
                // country list request
                case 88:
                    handelcountrylist(webRequest);
                    break;
            }
        } else {

            String errorMessage = webRequest.getErrorMessageFromResponse();
            // The server's error text is shown only when it is a valid string, so a failure
            // without a message stays silent.
            if (isValidString(errorMessage))
                showErrorMsg(errorMessage);
        }
    }

    /**
     * Appends the received countries and re-renders so license rows can pick up state names. If
     * details is still null, the re-render does nothing.
     */
    private void handelcountrylist(WebRequest webRequest) {
        CountryListResponseModel responseModel = webRequest.getResponsePojo(CountryListResponseModel.class);

        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError() && responseModel.getData() != null) {
            Utills.displayToast(this,responseModel.getMessage());
            counrtylist.addAll(responseModel.getData());
            setupUiData();
        } else {
            // The error message is skipped when the activity is already closing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Stores the profile and copies its name, avatar and time zone into the current user model.
     * The user is persisted before rendering, and setupUiData may then overwrite the time zone
     * with the matching cached zone_name.
     */
    private void handelproviderdetails(WebRequest webRequest) {
        ProviderViewProfile responsePojo = webRequest.getResponsePojo(ProviderViewProfile.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError() && responsePojo.getData() != null) {
            Utills.displayToast(this,responsePojo.getMessage());
            details = responsePojo.getData();

            UserModel userModel = getUserModel();
            userModel.setFullname(details.getProname());
            userModel.setAvatar(details.getAvatar());
            userModel.setTime_zone(details.getTime_zone());
            MyApplication.getInstance().getUserPrefs().saveLoggedInUser(userModel);
            setupUiData();
        } else {
            // As with the country list, the error message is skipped while finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }
}
