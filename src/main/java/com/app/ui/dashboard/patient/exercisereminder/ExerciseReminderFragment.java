/*
 * Lets a patient add, edit or delete a reminder for one exercise entry, which is handed in through
 * setData before the view is built. initializeComponent wires the two date fields, the three time
 * spinners and the update and delete buttons, and fills the spinners. If the entry carries a
 * reminder id other than "0", it then fetches that reminder's details. A successful details reply
 * stores reminderdetails and copies its notes, time and dates into the widgets; from then on the
 * update button edits rather than adds, and delete becomes active. Every server reply comes back
 * through onWebRequestResponse, which dispatches on the request id to the details, add/edit or
 * delete handler.
 */
package com.app.ui.dashboard.patient.exercisereminder;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webrequestmodel.AddReminderRequestModel;
import com.app.model.webresponsemodel.ReminderDetailsResponseModel;
import com.app.ui.dashboard.patient.exercisereminder.adapter.ReminderSpinnerAdapter;
import com.app.ui.dashboard.patient.model.response.ExerciseListModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DatePickerUtil;
import com.utilities.Utills;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ExerciseReminderFragment extends AppBaseFragment {
    TextView tv_startdate, tv_enddate, tv_delete, tv_update;
    Spinner sp_hour, sp_min, sp_type;
    EditText et_notes;
    /**
     * Exercise entry given by setData; it supplies the reminder id, episode id, set-name id and
     * visit id used by every request, so it must be set before the buttons are used.
     */
    com.app.ui.dashboard.patient.model.response.ExerciseListModel.DataBean exerciesmodel;
    ReminderSpinnerAdapter houradapter, minuteadapter, ampmdapter;
    /**
     * The hour, minute and slot lists back the three spinners index for index, so a list position
     * is also the spinner position that setupUiData selects.
     */
    ArrayList<String> hour_list = new ArrayList<String>();
    ArrayList<String> minutes_list = new ArrayList<String>();
    ArrayList<String> am_pm_list = new ArrayList<String>();
    /**
     * Stays null until a details reply succeeds; whether it is set decides whether update adds or
     * edits and whether delete does anything.
     */
    ReminderDetailsResponseModel.DataBean reminderdetails;

    /**
     * Must be called before initializeComponent runs, because that method reads the entry to
     * decide whether to load existing reminder details.
     */
    public void setData(ExerciseListModel.DataBean exerciesmodel) {

        this.exerciesmodel = exerciesmodel;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Views are looked up through getView(), so this only works once the fragment's layout has
        // been inflated.
        tv_startdate = (TextView) getView().findViewById(R.id.tv_startdate);
        tv_enddate = (TextView) getView().findViewById(R.id.tv_enddate);

        sp_hour = (Spinner) getView().findViewById(R.id.sp_hour);
        sp_min = (Spinner) getView().findViewById(R.id.sp_min);
        sp_type = (Spinner) getView().findViewById(R.id.sp_type);
        et_notes = (EditText) getView().findViewById(R.id.et_notes);
        tv_delete = (TextView) getView().findViewById(R.id.tv_delete);
        tv_update = (TextView) getView().findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_startdate.setOnClickListener(this);
        tv_enddate.setOnClickListener(this);
        // Lists and adapters are filled before the details request goes out, so setupUiData, which
        // runs when the reply arrives, can match server values against them and set spinner
        // positions.
        setListData();
        // The string "0" is treated as no saved reminder and the fetch is skipped; getReminder()
        // must not be null here because equalsIgnoreCase is called on it.
        if (exerciesmodel != null && !exerciesmodel.getReminder().equalsIgnoreCase("0")) {
            callGetReminderDetails();
        }
    }

    private void setListData() {

        hour_list.add("01");
        hour_list.add("02");
        hour_list.add("03");
        hour_list.add("04");
        hour_list.add("05");
        hour_list.add("06");
        hour_list.add("07");
        hour_list.add("08");
        hour_list.add("09");
        hour_list.add("10");
        hour_list.add("11");
        hour_list.add("12");
        // Minutes are zero-padded to two digits, giving 60 entries from "00" to "59" (for example
        // i=5 gives "05" and i=42 gives "42"), matching the two-digit hour strings so that
        // setupUiData can compare them as text.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes_list.add("0" + i);
            } else {
                minutes_list.add(i + "");

            }
        }
        am_pm_list.add("AM");
        am_pm_list.add("PM");
        // Each spinner gets its own adapter over its own list, so spinner position i shows element
        // i of that list.
        houradapter = new ReminderSpinnerAdapter(getActivity(), R.layout.spinner_layout, R.id.title, hour_list);
        sp_hour.setAdapter(houradapter);
        minuteadapter = new ReminderSpinnerAdapter(getActivity(), R.layout.spinner_layout, R.id.title, minutes_list);
        sp_min.setAdapter(minuteadapter);
        ampmdapter = new ReminderSpinnerAdapter(getActivity(), R.layout.spinner_layout, R.id.title, am_pm_list);
        sp_type.setAdapter(ampmdapter);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_exercisereminder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update:
                // With no details loaded this creates a new reminder; otherwise it edits the
                // existing one, using the reminder id from the exercise entry.
                if (reminderdetails == null) {
                    callAddReminder();
                } else {
                    EditReminder();
                }
                break;
            case R.id.tv_delete:
                // Delete is ignored until an existing reminder's details have loaded.
                if (reminderdetails == null)
                    return;
                callDeleteReminder();
                break;
            case R.id.tv_startdate:
                showDobPicker(tv_startdate);
                break;
            case R.id.tv_enddate:
                showDobPicker(tv_enddate);
                break;

        }
    }

    /**
     * Opens a date picker bound to the given field; the pick is written back as MM/dd/yyyy text,
     * for example month 3 and day 5 become "03/05/" followed by the four-digit year.
     */
    private void showDobPicker(final TextView textView) {
        hideKeyboard();
        Calendar minDob = Calendar.getInstance();
        Calendar maxDob = Calendar.getInstance();
        maxDob.add(Calendar.YEAR, 18);

        DatePickerUtil.getDatePicker(getActivity(), textView, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar c) {

                // The chosen Calendar is kept in the view's tag, but the add and edit paths read
                // only the displayed text.
                textView.setTag(c);
                java.util.Date d = c.getTime();
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                String formatteddate = format.format(d);
                textView.setText(formatteddate);
            }
        }).show();
    }


    /**
     * Requests the saved reminder for the current user and the entry's reminder id; the reply is
     * handled in onWebRequestResponse.
     */
    private void callGetReminderDetails() {
        if (getWebRequestHelper() != null) {
            // The progress bar shown here is dismissed at the start of onWebRequestResponse.
            displayProgressBar(false);
            String userid = getUserModel().getUserid() + "";
            String rem_id = exerciesmodel.getReminder();
            getWebRequestHelper().getReminderDetails(userid,rem_id, this);
        }
    }

    /**
     * Gathers every input, stops at the first empty field with a toast, then passes composed start
     * and end strings to Utills.addReminder and posts the add request.
     */
    private void callAddReminder() {


        String userid = getUserModel().getUserid() + "";
        String min = sp_min.getSelectedItem().toString();
        String hr = sp_hour.getSelectedItem().toString();
        String daysolt = sp_type.getSelectedItem().toString();
        // The visit, episode and booking ids all take the value of getEpisodeid().
        String visit_id = exerciesmodel.getEpisodeid();
        String start_datetime = tv_startdate.getText().toString();
        String note = et_notes.getText().toString();
        String episode_id = exerciesmodel.getEpisodeid();
        String booking_id = exerciesmodel.getEpisodeid();
        String exeset_id = exerciesmodel.getSetnameid();
        String end_datetime = tv_enddate.getText().toString();
        if (TextUtils.isEmpty(start_datetime)) {
            showCustomToast("please select start date");
            return;
        }
        if (TextUtils.isEmpty(end_datetime)) {
            showCustomToast("please select end date");
            return;
        }
        if (TextUtils.isEmpty(hr)) {
            showCustomToast("please select hours");
            return;
        }
        if (TextUtils.isEmpty(min)) {
            showCustomToast("please select minute");
            return;
        }
        if (TextUtils.isEmpty(daysolt)) {
            showCustomToast("please select daySlot");
            return;
        }
        if (getWebRequestHelper() != null && exerciesmodel != null) {
            displayProgressBar(false);
            // Both strings use the same time and differ only in date: a start text of MM/dd/yyyy
            // with hour "07", minute "30" and slot "PM" becomes "<date> 07:30:00 PM", with the
            // seconds fixed at 00.
            Utills.addReminder(getActivity(), start_datetime + " " + hr + ":" + min + ":00 " + daysolt, end_datetime + " " + hr + ":" + min + ":00 " + daysolt, booking_id, note);
            // The server request carries the raw date, hour, minute and slot separately, not the
            // composed strings given to Utills.
            AddReminderRequestModel addReminderRequestModel = new AddReminderRequestModel();
            addReminderRequestModel.userid = userid;
            addReminderRequestModel.hour = hr;
            addReminderRequestModel.minute = min;
            addReminderRequestModel.daySlot = daysolt;
            addReminderRequestModel.visit_id = visit_id;
            addReminderRequestModel.start_datetime = start_datetime;
            addReminderRequestModel.end_datetime = end_datetime;
            addReminderRequestModel.notes = note;
            addReminderRequestModel.episode_id = episode_id;
            addReminderRequestModel.booking_id = booking_id;
            addReminderRequestModel.exeset_id = exeset_id;
            getWebRequestHelper().AddReminder(addReminderRequestModel, this);
        }
    }

    /**
     * Same input gathering and checks as callAddReminder, but it calls Utills.addEditReminder and
     * sends an edit request that also carries the reminder id.
     */
    private void EditReminder() {
        String userid = getUserModel().getUserid() + "";
        String min = sp_min.getSelectedItem().toString();
        String hr = sp_hour.getSelectedItem().toString();
        String daysolt = sp_type.getSelectedItem().toString();
        String visit_id = exerciesmodel.getEpisodeid();
        String start_datetime = tv_startdate.getText().toString();
        String note = et_notes.getText().toString();
        String episode_id = exerciesmodel.getEpisodeid();
        String booking_id = exerciesmodel.getEpisodeid();
        String exeset_id = exerciesmodel.getSetnameid();
        String end_datetime = tv_enddate.getText().toString();
        if (TextUtils.isEmpty(start_datetime)) {
            showCustomToast("please select start date");
            return;
        }
        if (TextUtils.isEmpty(end_datetime)) {
            showCustomToast("please select end date");
            return;
        }
        if (TextUtils.isEmpty(hr)) {
            showCustomToast("please select hours");
            return;
        }
        if (TextUtils.isEmpty(min)) {
            showCustomToast("please select minute");
            return;
        }
        if (TextUtils.isEmpty(daysolt)) {
            showCustomToast("please select daySlot");
            return;
        }
        if (getWebRequestHelper() != null) {
            Utills.addEditReminder(getActivity(), start_datetime + " " + hr + ":" + min + ":00 " + daysolt, end_datetime + " " + hr + ":" + min + ":00 " + daysolt, booking_id, note);

            displayProgressBar(false);
            AddReminderRequestModel addReminderRequestModel = new AddReminderRequestModel();
            addReminderRequestModel.userid = userid;
            addReminderRequestModel.hour = hr;
            addReminderRequestModel.minute = min;
            addReminderRequestModel.daySlot = daysolt;
            addReminderRequestModel.visit_id = visit_id;
            addReminderRequestModel.start_datetime = start_datetime;
            addReminderRequestModel.end_datetime = end_datetime;
            addReminderRequestModel.notes = note;
            addReminderRequestModel.episode_id = episode_id;
            addReminderRequestModel.booking_id = booking_id;
            addReminderRequestModel.exeset_id = exeset_id;
            // The reminder id comes from the exercise entry, not from the loaded reminderdetails.
            addReminderRequestModel.reminder_id = exerciesmodel.getReminder();
            getWebRequestHelper().EditReminder(addReminderRequestModel, this);
        }
    }

    /**
     * Passes the entry's visit id to Utills.readEvents, then asks the server to delete the
     * reminder identified by the user id and the entry's reminder id.
     */
    private void callDeleteReminder() {
        if (getWebRequestHelper() != null) {
            Utills.readEvents(getActivity(), exerciesmodel.getVisit_id());
            displayProgressBar(false);
            String userid = getUserModel().getUserid() + "";
            String rem_id = exerciesmodel.getReminder();
            getWebRequestHelper().DeleteReminder(userid, rem_id, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissing first means every reply, including failures and 401s, hides the progress bar
        // that the request methods showed.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // After the base class has seen the reply, a 401 stops here, so no handler runs and no
        // error message is shown.
        if (webRequest.getResponseCode() == 401)
            return;

        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // reminder details
                case 111: {
                    handelreminderdetails(webRequest);
                    break;
                }
                // add reminder
                case 112: {
                    handelupdatereminder(webRequest);
                    break;
                }
                // edit reminder
                case 113: {
                    handelupdatereminder(webRequest);
                    break;
                }
                // delete reminder
                case 114: {
                    handeldeletereminder(webRequest);
                    break;
                }

            }
        } else {
            // For failed requests, the server's error text is shown only when isValidString
            // accepts it; otherwise the failure passes silently.
            String errorMsg = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMsg))
                showErrorMsg(errorMsg);
        }
    }

    /**
     * On success, shows the server message and leaves the screen through back navigation; on an
     * error flag, shows the message unless the activity is finishing.
     */
    private void handeldeletereminder(WebRequest webRequest) {
        AppBaseResponseModel response = (AppBaseResponseModel) webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (!response.isError()) {
            showCustomToast(response.getMessage());
            getActivity().onBackPressed();
        } else {
            if (isFinishing())
                return;
            String msg = response.getMessage();
            showErrorMsg(msg);
        }
    }

    /**
     * Shared by add and edit replies: on success it shows a toast and goes back, and on failure it
     * shows the error unless the activity is finishing.
     */
    private void handelupdatereminder(WebRequest webRequest) {
        AppBaseResponseModel response = (AppBaseResponseModel) webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (!response.isError()) {
            showCustomToast(response.getMessage());
            getActivity().onBackPressed();
        } else {
            if (isFinishing())
                return;
            String msg = response.getMessage();
            showErrorMsg(msg);
        }
    }

    /**
     * A reply is accepted only when it has no error flag and a non-null data block; only then are
     * the details stored and the widgets filled.
     */
    private void handelreminderdetails(WebRequest webRequest) {
        ReminderDetailsResponseModel response = (ReminderDetailsResponseModel) webRequest.getResponsePojo(ReminderDetailsResponseModel.class);
        if (!response.isError() && response.getData()!=null) {
            reminderdetails = response.getData();
            setupUiData();
        } else {
            if (isFinishing())
                return;
            String msg = response.getMessage();
            showErrorMsg(msg);
        }
    }


    /**
     * Each spinner is set to the position whose list entry equals the stored value, ignoring case;
     * for example hour "07" selects index 6. If no entry matches, that spinner keeps its current
     * position.
     */
    private void setupUiData() {
        if (reminderdetails != null)
            et_notes.setText(reminderdetails.getNotes());
        for (int i = 0; i < hour_list.size(); i++) {
            if (reminderdetails.getHour().equalsIgnoreCase(hour_list.get(i))) {
                sp_hour.setSelection(i);
                break;
            }
        }
        for (int i = 0; i < minutes_list.size(); i++) {
            if (reminderdetails.getMinute().equalsIgnoreCase(minutes_list.get(i))) {
                sp_min.setSelection(i);
                break;
            }
        }
        for (int i = 0; i < am_pm_list.size(); i++) {
            if (reminderdetails.getDaySlot().equalsIgnoreCase(am_pm_list.get(i))) {
                sp_type.setSelection(i);
                break;
            }
        }

        // Server dates are parsed with Utills.DATE_FORMATE_YYYY_MMM_DD_HH_MM_SS and reformatted as
        // MM/dd/yyyy to match what the picker writes, so an edit sends dates in the same format as
        // an add. Both fields are set only after both parses succeed, so a ParseException on
        // either date leaves both fields unchanged.
        try {

            SimpleDateFormat date = new SimpleDateFormat(Utills.DATE_FORMATE_YYYY_MMM_DD_HH_MM_SS);
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

            String start_datetime = reminderdetails.getStart_datetime();
            String end_datetime = reminderdetails.getEnd_datetime();

            Date startdate = date.parse(start_datetime);
            Date formatedenddate = date.parse(end_datetime);

            String formatedstartdate = format.format(startdate);
            String formatedenddate1 = format.format(formatedenddate);
            tv_startdate.setText(formatedstartdate);
            tv_enddate.setText(formatedenddate1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
