/*
 * Collects a new provider's name, email, mobile, specialty, time zone and institution, and hands a
 * filled AddPhysician request to the caller. On start it asks the server for the specialty list
 * and fills the time zone and hospital spinners from lists cached in user prefs. Each spinner
 * listener records its choice, either as a field or as the spinner's tag. On submit,
 * checkValidation reads those choices back, stops at the first missing one with a toast, and
 * passes the request to the onDialogClick listener. The dialog does not send the request or
 * dismiss itself after a submit.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.CommonTitleModel;
import com.app.model.HospitalModel;
import com.app.model.TimeZone;
import com.app.model.webrequestmodel.AddPhysician;
import com.app.model.webresponsemodel.HospitalResponseModel;
import com.app.model.webresponsemodel.ProviderSpeacilityDataResponseModel;
import com.app.model.webresponsemodel.TimeZoneResposeModel;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.commonadapter.HospitalAdapter;
import com.app.ui.dashboard.commonadapter.ProvideSpeacilityAdapter;
import com.app.ui.dashboard.commonadapter.TimeZoneAdapter;
import com.base.BaseFragment;
import com.fcm.NotificationPrefs;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DeviceUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class ProviderAddDialog extends AppBaseDialogFragment {

    Spinner sp_specility, sp_hospital, sp_timezone;
    ImageView img_close;
    TextView tv_submit;
    EditText et_fname, et_lname, et_email, et_mobile;
    /**
     * Replaced wholesale by handelproviderdata, so its indexes always match the positions of the
     * specialty spinner's current adapter.
     */
    ArrayList<CommonTitleModel> speacilitylist = new ArrayList<>();
    ArrayList<CommonTitleModel> facitlitylist = new ArrayList<>();
    /**
     * Index 0 holds the "Select Timezone" placeholder once loaded, so spinner positions equal list
     * indexes.
     */
    ArrayList<TimeZone> timeZonelist = new ArrayList<>();
    ArrayList<HospitalModel> hospitallist = new ArrayList<>();
    ProvideSpeacilityAdapter speacilityAdapter, facitlityAdapter;
    onDialogClick onDialogClick;
    /**
     * Null until the specialty spinner reports a selection, which can only happen after the server
     * list arrives and an adapter is set.
     */
    CommonTitleModel speacility_selected;
    HospitalAdapter hospitalAdapter;
    TimeZoneAdapter timeZoneAdapter;

    /**
     * The listener receives the built request. Without one, a valid submit has no effect.
     */
    public void setOnDialogClick(ProviderAddDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static ProviderAddDialog getInstance(Bundle bundle) {
        ProviderAddDialog dialog = new ProviderAddDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Centers the window and sizes it to its content.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close = getView().findViewById(R.id.img_close);
        tv_submit = getView().findViewById(R.id.tv_submit);
        sp_specility = getView().findViewById(R.id.sp_specility);
        sp_hospital = getView().findViewById(R.id.sp_hospital);
        et_fname = getView().findViewById(R.id.et_fname);
        et_lname = getView().findViewById(R.id.et_lname);
        et_email = getView().findViewById(R.id.et_email);
        et_mobile = getView().findViewById(R.id.et_mobile);
        sp_timezone = getView().findViewById(R.id.sp_timezone);

        // Starts the specialty request before the cached lists are loaded. The result arrives
        // later through onWebRequestResponse.
        getProviderData();

        img_close.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // Time zones come from the cached prefs, not the network. If the cache is missing, flagged
        // as an error or empty, no adapter is set, the tag stays null and validation blocks submit
        // at the time zone step.
        TimeZoneResposeModel timelist = MyApplication.getInstance().getUserPrefs().getTImeZoneList();
        if (timelist != null && !timelist.isError()) {
            if (timelist.getData() != null && timelist.getData().size() > 0) {

                timeZonelist.addAll(timelist.getData());

                // The placeholder with id -1 is inserted at index 0 after the real entries, so the
                // first real zone is at position 1.
                TimeZone timeZone = new TimeZone();
                timeZone.setId(-1);
                timeZone.setZone("Select Timezone");
                timeZonelist.add(0, timeZone);

                timeZoneAdapter = new TimeZoneAdapter(getActivity(), R.layout.iteam_sp_name, timeZonelist);
                sp_timezone.setAdapter(timeZoneAdapter);
            }
        }


        // Filled the same way as the time zones, with an id -1 placeholder at index 0.
        HospitalResponseModel hospitalList = MyApplication.getInstance().getUserPrefs().getHositalList();
        if (hospitalList != null && !hospitalList.isError()) {
            if (hospitalList.getData() != null && hospitalList.getData().size() > 0) {

                hospitallist.addAll(hospitalList.getData());

                HospitalModel hospitalModel = new HospitalModel();
                hospitalModel.setId(-1);
                hospitalModel.setFullname("Select Institution/Hospital");
                hospitallist.add(0, hospitalModel);

                hospitalAdapter = new HospitalAdapter(getContext(), R.layout.iteam_sp_name, hospitallist);
                sp_hospital.setAdapter(hospitalAdapter);
            }
        }

        sp_hospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                TextView tv_title = view.findViewById(R.id.tv_title);

                String name = tv_title.getText().toString();

                // The tag carries the chosen HospitalModel. Position 0 is the placeholder, so it
                // clears the tag and counts as no choice.
                sp_hospital.setTag(position != 0 ? hospitallist.get(position) : null);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_specility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                TextView tv_title = view.findViewById(R.id.tv_title);

                String name = tv_title.getText().toString();

                // This list has no placeholder, so any reported position, including 0, is taken as
                // a real specialty.
                speacility_selected = speacilitylist.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_timezone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // position 0 is the "Select Timezone" placeholder
                if (position != 0) {
                    TextView tv_title = view.findViewById(R.id.tv_title);

                    String name = tv_title.getText().toString();
                    // checkValidation later reads this TimeZone back from the tag.
                    sp_timezone.setTag(timeZonelist.get(position));
                } else {
                    sp_timezone.setTag(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_submit:
                checkValidation();
                break;
        }
    }


    /**
     * Checks in a fixed order: user model, first name, last name, email, mobile, specialty, time
     * zone, hospital. Only the first failure is toasted. Text fields are only checked for
     * emptiness, not format.
     */
    private void checkValidation() {
        if (getUserModel() == null) {
            showCustomToast("some thing wrong please try again later");
            return;
        } else if (TextUtils.isEmpty(et_fname.getText())) {
            showCustomToast("please enter first name");
            return;
        } else if (TextUtils.isEmpty(et_lname.getText())) {
            showCustomToast("please enter last name");
            return;
        } else if (TextUtils.isEmpty(et_email.getText())) {
            showCustomToast("please enter email ");
            return;
        } else if (TextUtils.isEmpty(et_mobile.getText())) {
            showCustomToast("please enter mobile number");
            return;
        } else if (speacility_selected == null) {
            showCustomToast("please select speacility");
            return;

        } else if (sp_timezone.getTag() == null) {
            showCustomToast("Please Select Patient Time Zone");
            return;
        } else if (sp_hospital.getTag() == null) {
            showCustomToast("Please Select Institution/Hospital ");
            return;
        }

        // Both tags only ever hold these types or null, and the null cases were rejected above.
        TimeZone timeZone = (TimeZone) sp_timezone.getTag();
        HospitalModel hospitalModel = (HospitalModel) sp_hospital.getTag();

        AddPhysician requestModell = new AddPhysician();

        // Numeric ids become strings by concatenation. For example, a userid of 42 becomes "42".
        requestModell.userid = getUserModel().getUserid() + "";
        requestModell.type = getUserModel().getType() + "";
        requestModell.mobile = et_mobile.getText().toString();
        requestModell.title = "Dr.";
        requestModell.firstname = et_fname.getText().toString();
        requestModell.lastname = et_lname.getText().toString();
        requestModell.email = et_email.getText().toString();

        // Device id, push token and device type "A" are sent with the request.
        requestModell.deviceid = DeviceUtil.getUniqueDeviceId();


        NotificationPrefs notificationPrefs = NotificationPrefs.getInstance(getActivity());
        String notificationToken = notificationPrefs.getNotificationToken();
        requestModell.token = notificationToken;
        requestModell.device_type = "A";

        requestModell.pspecialiastion = speacility_selected.getId();
        requestModell.pspecialiastion_name = speacility_selected.getTitle();
        // The zone name is sent, not the zone id.
        requestModell.p_timezone = timeZone.getZone_name();
        // A real hospital is guaranteed here because the id -1 placeholder can never be a tag.
        requestModell.hospital_id = hospitalModel.getId() + "";

        if (onDialogClick != null) {
            onDialogClick.OnClick(tv_submit, requestModell);
        }
    }

    /**
     * Skipped when no helper is available. The specialty spinner then stays empty, so validation
     * always stops at the specialty step.
     */
    private void getProviderData() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().providerDataTitle(this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The progress bar shown by getProviderData is dismissed for every response, before any
        // checks.
        dismissProgressBar();

        // An unauthorized response ends handling here without a toast.
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return;
        }

        if (webRequest.checkSuccess()) {

            int WebRequestID = webRequest.getWebRequestId();
            switch (WebRequestID) {
                // Only request id 38 is routed. Other successful responses are ignored.
                case 38:
                    handelproviderdata(webRequest);
                    break;
            }

        } else {

            String strErrorMessage = webRequest.getErrorMessageFromResponse();
            // A failure shows the server's message only when it is a valid string.
            if (isValidString(strErrorMessage))
                showCustomToast(strErrorMessage);
        }
    }

    /**
     * Swaps in the server's specialty list and binds a fresh adapter. An empty list, an error flag
     * or a null body leaves the previous list and adapter in place.
     */
    private void handelproviderdata(WebRequest webRequest) {

        ProviderSpeacilityDataResponseModel responsePojo = webRequest.getResponsePojo(ProviderSpeacilityDataResponseModel.class);

        if (responsePojo == null)
            return;

        if (!responsePojo.isError() && responsePojo != null) {
            if (responsePojo.getPspecialisation() != null && responsePojo.getPspecialisation().size() > 0) {
                // Empties the old list object before the field points to the new one.
                if (speacilitylist != null && speacilitylist.size() > 0) {
                    speacilitylist.clear();
                }

                speacilitylist = responsePojo.getPspecialisation();

                // A new adapter is needed because the old adapter still holds the previous list
                // object.
                speacilityAdapter = new ProvideSpeacilityAdapter(getContext(), R.layout.iteam_sp_name, speacilitylist);
                sp_specility.setAdapter(speacilityAdapter);

            }
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_add_provider;
    }

    /**
     * Used by the host to receive the submit view and the built request.
     */
    public interface onDialogClick {
        void OnClick(View view, AddPhysician requestModell);
    }


}
