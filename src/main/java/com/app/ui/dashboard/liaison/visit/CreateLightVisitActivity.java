/*
 * Creates a light visit booking for the patient, episode and phase passed in the intent, at a date
 * and time the user picks. If that time has already passed, it checks the booking in straight
 * away. Setup fills dataBean from the extras and sends six provider list requests; their responses
 * are added to one list for the provider dialog. Only users of type "1" see the provider row and
 * must choose a provider; other users book as themselves. A new date clears the time, and the time
 * picker turns the date plus the time into epoch seconds. Submitting sends request 138. On
 * success, a past time leads to check-in request 51 with mode "1"; that success switches to mode
 * "2" and sends it again, and the second success shows "Booking completed". A future time just
 * shows the server message and closes the screen.
 */
package com.app.ui.dashboard.liaison.visit;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.ProviderModel;
import com.app.model.webrequestmodel.CreateLightBooking;
import com.app.model.webresponsemodel.CheckinBookingReponseModel;
import com.app.model.webresponsemodel.JrsLightsBookingModel;
import com.app.model.webresponsemodel.ProviderListResponseModel;
import com.app.model.webresponsemodel.PtaMyAppointmentResposemodel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ProviderListDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DatePickerUtil;
import com.utilities.Utills;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CreateLightVisitActivity extends AppBaseActivity {

    LinearLayout ll_back, ll_provider;
    TextView tv_create_visit, tv_date, tv_time, tv_provider;
    String patientid = "";
    String episode_id = "";
    String phase = "";
    String phase_id = "";
    /**
     * Providers from all six list responses; it is never cleared, so entries pile up in the order
     * the responses arrive.
     */
    ArrayList<ProviderModel> list = new ArrayList<>();
    ProviderModel provider_selected;

    /**
     * The chosen date and time as epoch seconds in string form; it is empty until a time is picked
     * and is reset whenever the date changes.
     */
    String time = "";
    /**
     * Booking state shared by the create and check-in steps; the response handlers write the
     * booking id, check-in id and pta mode status into it.
     */
    PtaMyAppointmentResposemodel.DataBean dataBean = new PtaMyAppointmentResposemodel.DataBean();

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_back = findViewById(R.id.ll_back);
        tv_create_visit = findViewById(R.id.tv_create_visit);
        tv_date = findViewById(R.id.tv_date);
        tv_time = findViewById(R.id.tv_time);
        ll_provider = findViewById(R.id.ll_provider);
        tv_provider = findViewById(R.id.tv_provider);
        ll_back.setOnClickListener(this);
        tv_create_visit.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_provider.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the ids stay empty strings and dataBean keeps its defaults.
        if (bundle != null) {
            patientid = bundle.getString("id");
            episode_id = bundle.getString("episode_id");
            phase = bundle.getString("phase");
            phase_id = bundle.getString("phase_id");
            // The patient name gets the patient id and the image gets the phase. Both coordinates
            // start at "0.0", which ptaBookingCheckInStatus later sends as the location.
            dataBean.setPatientid("" + patientid);
            dataBean.setPatientname("" + patientid);
            dataBean.setPatientimage("" + phase);
            dataBean.setPatient_lat("0.0");
            dataBean.setPatient_long("0.0");
            Date newDate = Calendar.getInstance().getTime();
            dataBean.setEpisode(episode_id);
            dataBean.setEpisodeid(episode_id);
            dataBean.setEpisode(episode_id);
            dataBean.setProblem(phase);
            dataBean.setPhase(phase);
            dataBean.setPhase_type_name(phase);
            // The date is stored as the current time in milliseconds.
            dataBean.setDate("" + newDate.getTime());
            dataBean.setPhaseid(phase_id);
        }

        // Only this first request shows the progress bar. Every response dismisses it, so the
        // first response to arrive hides it.
        getProviderList();
        // The provider row is shown only to type "1" users, matching createLightBooking, which
        // asks only them to choose a provider.
        if (getUserModel().getType().equalsIgnoreCase("1")) {
            updateViewVisibitity(ll_provider, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_provider, View.GONE);
        }
        // The same provider request is sent with other fixed strings; each response goes through
        // handelproviderlist and adds to list.
        getProviderList2();
        getProviderList3();
        getProviderList4();
        getProviderList5();
        getProviderList6();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_date:
                showDobPicker(tv_date);
                break;
            case R.id.tv_time:
                // The time picker needs a date first, because onTimeSet parses the shown date text
                // together with the chosen time.
                if (TextUtils.isEmpty(tv_date.getText())) {
                    showCustomToast("Please select date");
                    return;
                }
                showTimePiker();
                break;
            case R.id.tv_create_visit:
                createLightBooking();
                break;
            case R.id.tv_provider:
                providerListDialog();

        }
    }

    private void showDobPicker(final TextView textView) {
        hideKeyboard();
        DatePickerUtil.getDatePicker(this,
                textView, new DatePickerUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar calendar) {
                        Date date = calendar.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                        String xyz = sdf.format(date);
                        textView.setText(xyz);
                        // Clearing both time values makes the user pick a time again, so epoch
                        // seconds worked out for the previous date are not kept.
                        tv_time.setText("");
                        time = "";
                    }
                }
        ).show();
    }

    /**
     * OpenTime Picker
     */
    private void showTimePiker() {
        // The dialog opens at the current hour and minute, and the final true argument makes it a
        // 24-hour picker.
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, i);
                calendar.set(Calendar.MINUTE, i1);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // This millisecond value and the AM/PM marker use today's date. The value is only
                // logged; the stored time comes from parsing the date text below.
                long milliseconds = calendar.getTimeInMillis();
                String am_pm = "";
                if (calendar.get(Calendar.AM_PM) == 0)
                    am_pm = "AM";
                else if (calendar.get(Calendar.AM_PM) == 1)
                    am_pm = "PM";

                Log.e("miliseond", milliseconds + "");

                String hod = "", mind = "";
                // Pads the hour and minute to two digits; e.g. hour 9 and minute 5 give "09:05".
                if (i < 10) {
                    hod = "0" + i;
                } else {
                    hod = i + "";
                }
                if (i1 < 10) {
                    mind = "0" + i1;
                } else {
                    mind = i1 + "";
                }
                tv_time.setText(hod + ":" + mind);
                // Joins the shown MM-dd-yyyy date with the padded time, seconds "00" and the
                // marker; e.g. " 09:05:00 AM" is added after the date.
                String date_string = tv_date.getText() + " " + hod + ":" + mind + ":" + "00" + " " + am_pm;
                Log.e("date_string", date_string + "");
                // the hour is in 24-hour form; the trailing AM/PM marker is ignored when parsing
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                // Parses in the user's profile time zone when one is set, otherwise in the device
                // default.
                if (MyApplication.getInstance().getUserModel() != null && !TextUtils.isEmpty(MyApplication.getInstance().getUserModel().getTime_zone())) {
                    sdf.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getUserModel().getTime_zone()));
                }
                try {
                    Date mDate = sdf.parse(date_string);
                    long timeInMilliseconds = mDate.getTime();
                    // Converts to whole seconds; e.g. 1,234,567 ms becomes "1234". On a
                    // ParseException, time keeps its previous value.
                    timeInMilliseconds = timeInMilliseconds / 1000;
                    time = timeInMilliseconds + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, hour, minutes, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    private void providerListDialog() {
        // The dialog opens only after at least one provider response has added entries.
        if (list != null && list.size() > 0) {
            final ProviderListDialog dialog = new ProviderListDialog();
            dialog.setProviderList(list);
            dialog.setOnDialogClick(new ProviderListDialog.onDialogClick() {
                @Override
                public void OnClick(View v, String link) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void OnClickProvider(ProviderModel model) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Stores the choice that createLightBooking reads and shows the provider's
                    // name.
                    provider_selected = model;
                    tv_provider.setText(model.getName());
                }
            });
            dialog.show(getFm(), dialog.getClass().getSimpleName());
        } else {
            Utills.displayToast(this, "No providers available.");
        }
    }

    private void getProviderList() {
        if (getWebRequestHelper() == null) {
            return;
        }
        displayProgressBar(false);
        // The fixed third argument is the only difference between the six list requests: "3" here,
        // then "2", "7", "8", "9" and "10" below.
        getWebRequestHelper().getListAllprovider("" + getUserModel().getUserid(), getUserModel().getType(), "3", this);
    }

    private void getProviderList2() {
        if (getWebRequestHelper() == null) {
            return;
        }
        getWebRequestHelper().getListAllprovider("" + getUserModel().getUserid(), getUserModel().getType(), "2", this);
    }

    private void getProviderList3() {
        if (getWebRequestHelper() == null) {
            return;
        }
        getWebRequestHelper().getListAllprovider("" + getUserModel().getUserid(), getUserModel().getType(), "7", this);
    }

    private void getProviderList4() {
        if (getWebRequestHelper() == null) {
            return;
        }
        getWebRequestHelper().getListAllprovider("" + getUserModel().getUserid(), getUserModel().getType(), "8", this);
    }

    private void getProviderList5() {
        if (getWebRequestHelper() == null) {
            return;
        }
        getWebRequestHelper().getListAllprovider("" + getUserModel().getUserid(), getUserModel().getType(), "9", this);
    }

    private void getProviderList6() {
        if (getWebRequestHelper() == null) {
            return;
        }
        getWebRequestHelper().getListAllprovider("" + getUserModel().getUserid(), getUserModel().getType(), "10", this);
    }

    private void createLightBooking() {
        String provider_id = "";
        String provider_type = "";
        // Type "1" users must choose a provider; any other type books itself as the provider,
        // using its own id and type.
        if (getUserModel().getType().equalsIgnoreCase("1")) {
            if (provider_selected == null) {
                showCustomToast("please select provider");
                return;
            }
            provider_id = provider_selected.getId() + "";
            provider_type = provider_selected.getType() + "";
        } else {
            provider_id = getUserModel().getUserid() + "";
            provider_type = getUserModel().getType() + "";

        }

        if (TextUtils.isEmpty(tv_date.getText().toString())) {
            showCustomToast("Please select date");
            return;
        }

        // This checks the shown time text, while the value sent is the parsed seconds held in
        // time.
        if (TextUtils.isEmpty(tv_time.getText().toString())) {
            showCustomToast("Please select time");
            return;
        }
        if (getWebRequestHelper() == null) {
            return;
        }
        displayProgressBar(false);
        CreateLightBooking bookingmodel = new CreateLightBooking();
        bookingmodel.userid = getUserModel().getUserid() + "";
        bookingmodel.patient_id = patientid + "";
        bookingmodel.episode = episode_id + "";
        bookingmodel.phase = phase_id + "";
        // The device default time zone is sent here, while the time picker may have parsed the
        // time in the profile zone.
        bookingmodel.timezone = Utills.getDefaultTimeZone();
        bookingmodel.type = getUserModel().getType();
        // Epoch seconds as a string, as set by onTimeSet.
        bookingmodel.datetime = time;
        bookingmodel.provider_id = provider_id;
        bookingmodel.ptype = provider_type;
        getWebRequestHelper().createLightBooking(bookingmodel, this);

    }

    /**
     * Sends the check-in status for the booking in dataBean. It uses milliseconds as the check-in
     * time and the patient coordinates, or "0.0" when they are blank.
     */
    private void ptaBookingCheckInStatus(String milliseconds) {
        if (getWebRequestHelper() == null) {
            return;
        }
        if (getUserModel() == null) {
            return;
        }
        displayProgressBar(false);
        String userid = getUserModel().getUserid() + "";
        String type = getUserModel().getType();
        String bookingid = dataBean.getBooking_id();
        String patientid = dataBean.getPatientid() + "";
        String checkinTime = milliseconds + "";
        String lat = !TextUtils.isEmpty(dataBean.getPatient_lat()) ? dataBean.getPatient_lat() : "0.0";
        String longitude = !TextUtils.isEmpty(dataBean.getPatient_long()) ? dataBean.getPatient_long() : "0.0";

        // Mode "1" sends check-in id "0"; mode "2" sends the id stored from the first check-in
        // response; any other mode sends no request.
        if (dataBean.getPta_mode_status().equalsIgnoreCase("1")) {
            String maid_launch_status = dataBean.getPta_mode_status();
            String checkinid = "0";
            String current_status = "Scheduled";
            getWebRequestHelper().ptaBookingCheckInStatus(userid, type, maid_launch_status, checkinid, patientid, bookingid, lat, longitude, current_status, checkinTime, this);
        } else if (dataBean.getPta_mode_status().equalsIgnoreCase("2")) {
            String maid_launch_status = dataBean.getPta_mode_status();
            String checkinid = dataBean.getCheckinid();
            String current_status = "Scheduled";
            getWebRequestHelper().ptaBookingCheckInStatus(userid, type, maid_launch_status, checkinid, patientid, bookingid, lat, longitude, current_status, checkinTime, this);
        }


    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 returns after the base class has handled it; other failures show the server
        // message when it is a valid string.
        if (webRequest.getResponseCode() == 401) return;
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // create light booking
                case 138:
                    handelcreatebooking(webRequest);
                    break;
                // provider list
                case 19:
                    handelproviderlist(webRequest);
                    break;
                // booking check-in status
                case 51:
                    handelcheckbooking(webRequest);
                    break;
            }
        } else {
            if (isValidString(webRequest.getErrorMessageFromResponse())) showErrorMsg(webRequest.getErrorMessageFromResponse());
        }
    }

    private void handelcheckbooking(WebRequest webRequest) {
        CheckinBookingReponseModel responseModel = webRequest.getResponsePojo(CheckinBookingReponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {//Success case
            // The first success (mode "1") stores the check-in id, switches to mode "2" and sends
            // a second status call with the current time; a success in mode "2" ends the chain
            // with a toast.
            if (dataBean.getPta_mode_status().equalsIgnoreCase("1")) {
                dataBean.setCheckinid(responseModel.getData().getCheckinid());
                Calendar calendar = Calendar.getInstance();
                long checkinmiliseconds = calendar.getTimeInMillis();
                dataBean.setPta_mode_status("2");
                ptaBookingCheckInStatus(checkinmiliseconds + "");
            } else {
                showCustomToast("Booking completed ");
            }

        } else {
            showCustomToast(responseModel.getMessage());
        }
    }

    private void handelcreatebooking(WebRequest webRequest) {
        JrsLightsBookingModel responseModel = webRequest.getResponsePojo(JrsLightsBookingModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {//Success case
            // The booking id is kept for the check-in calls that may follow.
            dataBean.setBooking_id(responseModel.getData().getBooking_id());
            Calendar currentcal = Calendar.getInstance();
            long current = currentcal.getTimeInMillis();
            // The seconds are scaled back to milliseconds to compare with now; e.g. "100" gives
            // 100000 ms, which is earlier than now, so the check-in path runs.
            long selected = Long.parseLong(time);
            selected = selected * 1000;
            if (selected < current) {
                long checkinmiliseconds = currentcal.getTimeInMillis();
                dataBean.setPta_mode_status("1");
                ptaBookingCheckInStatus(checkinmiliseconds + "");
            } else {
                showCustomToast(responseModel.getMessage());
                finish();
            }

        } else {
            // On an error the message is shown unless the activity is already finishing.
            if (isFinishing()) return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handelproviderlist(WebRequest webRequest) {
        ProviderListResponseModel responseModel = webRequest.getResponsePojo(ProviderListResponseModel.class);
        if (responseModel == null) {
            return;
        }

        // Each successful response adds its providers without clearing the list, so the six
        // responses combine; an error or empty response shows its message instead, once for each
        // such response.
        if (!responseModel.isError() && (responseModel.getData() != null && responseModel.getData() != null && responseModel.getData().size() > 0)) {

            list.addAll(responseModel.getData());

        } else {
            if (isFinishing()) return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_light_visit;
    }
}
