/*
 * Lets the user create, edit or delete a reminder for one exercise. initializeComponent wires the
 * views, fills the hour, minute and AM/PM spinners and reads the exercise from the "exercisesBean"
 * JSON extra. If that exercise's reminder id is not "0", it requests the existing reminder. A
 * successful details response stores reminderdetails and fills the form. That field then decides
 * whether the update button adds or edits, and whether delete does anything. Every request goes
 * through the web request helper with this activity as callback, and onWebRequestResponse routes
 * replies by request id.
 */
package com.app.ui.dashboard.patient.exercisereminder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webrequestmodel.AddReminderRequestModel;
import com.app.model.webresponsemodel.ReminderDetailsResponseModel;
import com.app.ui.dashboard.patient.exercisereminder.adapter.ReminderSpinnerAdapter;
import com.app.ui.dashboard.patient.model.response.ExerciseListModel;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DatePickerUtil;
import com.utilities.Utills;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ExerciseReminderActivity extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.actvity_exercisereminder;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_startdate = (TextView) findViewById(R.id.tv_startdate);
        tv_enddate = (TextView) findViewById(R.id.tv_enddate);
        sp_hour = (Spinner) findViewById(R.id.sp_hour);
        sp_min = (Spinner) findViewById(R.id.sp_min);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        et_notes = (EditText) findViewById(R.id.et_notes);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_update = (TextView) findViewById(R.id.tv_update);

        tv_update.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_startdate.setOnClickListener(this);
        tv_enddate.setOnClickListener(this);

        // Must run before any details load, because setupUiData finds spinner positions by
        // searching these lists.
        setListData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Gson gson = new Gson();
            exerciesmodel = gson.fromJson(bundle.getString("exercisesBean"), ExerciseListModel.DataBean.class);
        }
        if (exerciesmodel != null) {
            // "0" means the exercise has no reminder yet; any other value is used as the reminder
            // id for the details request.
            if (!exerciesmodel.getReminder().equalsIgnoreCase("0")) {
                callGetReminderDetails();
            }
        }

    }

    /**
     * Replaces the model that the add, edit and delete builders read; it does not redo the details
     * request decided in initializeComponent.
     */
    public void setData(ExerciseListModel.DataBean exerciesmodel) {
        this.exerciesmodel = exerciesmodel;
    }

    /**
     * Builds hours "01" to "12" and minutes "00" to "59", padded to two digits (i=5 gives "05",
     * i=42 gives "42"). Each list index equals its spinner position, which setupUiData relies on.
     */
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
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes_list.add("0" + i);
            } else {
                minutes_list.add("" + i);
            }
        }
        am_pm_list.add("AM");
        am_pm_list.add("PM");
        houradapter = new ReminderSpinnerAdapter(this, R.layout.spinner_layout, R.id.title, hour_list);
        sp_hour.setAdapter(houradapter);
        minuteadapter = new ReminderSpinnerAdapter(this, R.layout.spinner_layout, R.id.title, minutes_list);
        sp_min.setAdapter(minuteadapter);
        ampmdapter = new ReminderSpinnerAdapter(this, R.layout.spinner_layout, R.id.title, am_pm_list);
        sp_type.setAdapter(ampmdapter);
    }

    ArrayList<String> hour_list = new ArrayList<>();
    ArrayList<String> minutes_list = new ArrayList<>();
    ArrayList<String> am_pm_list = new ArrayList<>();

    TextView tv_startdate, tv_enddate, tv_delete, tv_update;
    Spinner sp_hour, sp_min, sp_type;
    EditText et_notes;
    ExerciseListModel.DataBean exerciesmodel;

    ReminderSpinnerAdapter houradapter, minuteadapter, ampmdapter;
    /**
     * Stays null until a details request succeeds; until then update sends an add request and
     * delete is ignored.
     */
    ReminderDetailsResponseModel.DataBean reminderdetails;


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_update:
                // A loaded reminder means an edit; otherwise a new reminder is added.
                if (reminderdetails == null) {
                    callAddReminder();
                } else {
                    EditReminder();

                }
                break;
            case R.id.tv_delete:
                if (reminderdetails == null) {
                    return;
                }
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
     * Writes the chosen date into the given TextView as MM/dd/yyyy and stores the Calendar in its
     * tag. The displayed text is what the add and edit requests later send.
     */
    private void showDobPicker(final TextView tvDOB) {

        this.hideKeyboard();
        final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Calendar maxDate = Calendar.getInstance();
        Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 18);
        DatePickerUtil.OnDateSelectedListener dateSelectedListener = new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar date) {
                tvDOB.setTag(date);
                Date tempDate = date.getTime();
                String strDate = sdf.format(tempDate);
                tvDOB.setText(strDate);
            }
        };
        DatePickerUtil.getDatePicker(this, tvDOB, dateSelectedListener).show();
    }


    /**
     * Shows the progress bar; onWebRequestResponse dismisses it on every reply, and the result
     * arrives as request id 111.
     */
    private void callGetReminderDetails() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            String userid = "" + getUserModel().getUserid();
            String reminder_id = exerciesmodel.getReminder();
            getWebRequestHelper().getReminderDetails(userid, reminder_id, this);
        }
    }

    /**
     * The episode id fills visit, episode and booking ids alike. Checks run in order: start date,
     * end date, hour, minute, slot. The first empty one shows a toast and stops, so at most one
     * message appears.
     */
    private void callAddReminder() {

        String userid = "" + getUserModel().getUserid();
        String minute = sp_min.getSelectedItem().toString();
        String hour = sp_hour.getSelectedItem().toString();
        String daySlot = sp_type.getSelectedItem().toString();
        String visitId = exerciesmodel.getEpisodeid();
        String startDate = tv_startdate.getText().toString();
        String notes = et_notes.getText().toString();
        String episode_id = exerciesmodel.getEpisodeid();
        String booking_id = exerciesmodel.getEpisodeid();
        String exeset_id = exerciesmodel.getSetnameid();
        String endDate = tv_enddate.getText().toString();

        if (TextUtils.isEmpty(startDate)) {
            showCustomToast("please select start date");
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            showCustomToast("please select end date");
            return;
        }
        if (TextUtils.isEmpty(hour)) {
            showCustomToast("please select hours");
            return;
        }
        if (TextUtils.isEmpty(minute)) {
            showCustomToast("please select minute");
            return;
        }
        if (TextUtils.isEmpty(daySlot)) {
            showCustomToast("please select daySlot");
            return;
        }

        if (getWebRequestHelper() != null && exerciesmodel != null) {
            displayProgressBar(false);
            AddReminderRequestModel addReminderRequestModel = new AddReminderRequestModel();
            addReminderRequestModel.userid = userid;
            addReminderRequestModel.hour = hour;
            addReminderRequestModel.minute = minute;
            addReminderRequestModel.daySlot = daySlot;
            addReminderRequestModel.visit_id = visitId;
            // Dates go out exactly as displayed, in MM/dd/yyyy form.
            addReminderRequestModel.start_datetime = startDate;
            addReminderRequestModel.end_datetime = endDate;
            addReminderRequestModel.notes = notes;
            addReminderRequestModel.episode_id = episode_id;
            addReminderRequestModel.booking_id = booking_id;
            addReminderRequestModel.exeset_id = exeset_id;
            getWebRequestHelper().AddReminder(addReminderRequestModel, this);
        }
    }

    /**
     * Builds the same request as callAddReminder and the same checks apply. It also adds the
     * reminder id from the exercise model and sends it as an edit.
     */
    private void EditReminder() {

        String userid = "" + getUserModel().getUserid();
        String minute = sp_min.getSelectedItem().toString();
        String hour = sp_hour.getSelectedItem().toString();
        String daySlot = sp_type.getSelectedItem().toString();
        String visitId = exerciesmodel.getEpisodeid();
        String startDate = tv_startdate.getText().toString();
        String notes = et_notes.getText().toString();
        String episode_id = exerciesmodel.getEpisodeid();
        String booking_id = exerciesmodel.getEpisodeid();
        String exeset_id = exerciesmodel.getSetnameid();
        String endDate = tv_enddate.getText().toString();

        if (TextUtils.isEmpty(startDate)) {
            showCustomToast("please select start date");
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            showCustomToast("please select end date");
            return;
        }
        if (TextUtils.isEmpty(hour)) {
            showCustomToast("please select hours");
            return;
        }
        if (TextUtils.isEmpty(minute)) {
            showCustomToast("please select minute");
            return;
        }
        if (TextUtils.isEmpty(daySlot)) {
            showCustomToast("please select daySlot");
            return;
        }

        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            AddReminderRequestModel addReminderRequestModel = new AddReminderRequestModel();
            addReminderRequestModel.userid = userid;
            addReminderRequestModel.hour = hour;
            addReminderRequestModel.minute = minute;
            addReminderRequestModel.daySlot = daySlot;
            addReminderRequestModel.visit_id = visitId;
            addReminderRequestModel.start_datetime = startDate;
            addReminderRequestModel.end_datetime = endDate;
            addReminderRequestModel.notes = notes;
            addReminderRequestModel.episode_id = episode_id;
            addReminderRequestModel.booking_id = booking_id;
            addReminderRequestModel.exeset_id = exeset_id;
            addReminderRequestModel.reminder_id = exerciesmodel.getReminder();
            getWebRequestHelper().EditReminder(addReminderRequestModel, this);
        }
    }

    /**
     * Both ids come from the user and the exercise model; the reply arrives as request id 114.
     */
    private void callDeleteReminder() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            String userid = "" + getUserModel().getUserid();
            String reminder_id = exerciesmodel.getReminder();
            getWebRequestHelper().DeleteReminder(userid, reminder_id, this);
        }
    }

    /**
     * The progress bar is dismissed before any branch, so even a 401 reply clears it before
     * returning with nothing else done.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        this.dismissProgressBar();
        if (webRequest.getResponseCode() == 401) return;
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // reminder details
                case 111:
                    handelreminderdetails(webRequest);
                    break;
                // add reminder
                case 112:
                    handelupdatereminder(webRequest);
                    break;
                // edit reminder
                case 113:
                    handelupdatereminder(webRequest);
                    break;
                // delete reminder
                case 114:
                    handeldeletereminder(webRequest);
                    break;
            }
        } else {
            // Shown only when isValidString accepts it; otherwise a failed request gives no
            // visible feedback here.
            String errorMsg = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMsg))
                this.showErrorMsg(errorMsg);
        }

    }

    /**
     * On success the server message is toasted and onBackPressed leaves the screen. On failure the
     * error is skipped if the activity is already finishing.
     */
    private void handeldeletereminder(WebRequest webRequest) {
        AppBaseResponseModel model = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (!model.isError()) {
            showCustomToast(model.getMessage());
            onBackPressed();
        } else {
            if (this.isFinishing()) return;
            this.showErrorMsg(model.getMessage());
        }
    }

    private void handelupdatereminder(WebRequest webRequest) {
        AppBaseResponseModel model = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (!model.isError()) {
            showCustomToast(model.getMessage());
            onBackPressed();
        } else {
            if (this.isFinishing()) return;
            this.showErrorMsg(model.getMessage());
        }
    }

    /**
     * Needs both a non-error flag and non-null data before it fills the form; anything else is
     * shown as an error.
     */
    private void handelreminderdetails(WebRequest webRequest) {

        ReminderDetailsResponseModel model = webRequest.getResponsePojo(ReminderDetailsResponseModel.class);
        if (!model.isError() && model.getData() != null) {
            reminderdetails = model.getData();

            setupUiData();
        } else {
            if (this.isFinishing()) return;
            this.showErrorMsg(model.getMessage());
        }
    }

    /**
     * Spinners are matched by case-insensitive string equality. A value with no match, such as a
     * single-digit "5" against "05", leaves the current selection unchanged.
     */
    private void setupUiData() {

        if (reminderdetails != null) {
            et_notes.setText(reminderdetails.getNotes());
        }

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

        // Both dates are parsed before either view is set, so a ParseException on either one
        // leaves both date fields as they were.
        try {
            // Server dates use the Utills pattern and are shown as MM/dd/yyyy, the same form the
            // picker writes and the add and edit requests send.
            SimpleDateFormat dateFormate = new SimpleDateFormat(Utills.DATE_FORMATE_YYYY_MMM_DD_HH_MM_SS);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
            String start_date = reminderdetails.getStart_datetime();
            String end_date = reminderdetails.getEnd_datetime();
            Date startdate = dateFormate.parse(start_date);
            Date enddate = dateFormate.parse(end_date);
            String start = outputFormat.format(startdate);
            String end = outputFormat.format(enddate);
            tv_startdate.setText(start);
            tv_enddate.setText(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
