/*
 * Lets the user pick a day on a heat-map calendar and then a time slot, asks the server for a
 * booking review, and opens BookingReviewPtaActivity with the result. At startup it reads the
 * booking extras, attaches the slot adapter, shows the calendar's selected date and requests the
 * available days. The day response (id 7) colours the calendar and requests slots for the selected
 * date, the slot response (id 8) fills the list, and the review response (id 49) builds the extras
 * for the next screen. The selected date, day list, slot list and chosen slot are fields shared by
 * the calendar callback, the click handlers and these response handlers. A slot request depends on
 * the day list having arrived, because it looks up the date's timestamp there.
 */
package com.app.ui.dashboard.pta.bookingnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AvalibleDay;
import com.app.model.AvalibleSlot;
import com.app.model.webresponsemodel.AvalibaleSlotResposemodel;
import com.app.model.webresponsemodel.AvalibleDayResposemodel;
import com.app.ui.dashboard.liaison.booking.BookingConfirmationActivity;
import com.app.ui.dashboard.pta.bookingnew.adapter.PtaHeatMapTimeAdapter;
import com.app.ui.dashboard.pta.model.resposemodel.BookingReviewResponseModel;
import com.app.ui.dialogs.MessageDialog;
import com.google.gson.internal.LinkedTreeMap;
import com.obvavo.retrofitwrapper.WebRequest;
import com.riontech.calendar.CustomCalendar;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class PTaHeatMapCalenderActivity extends AppBaseActivity implements CustomCalendar.OnItemClickListener {

    private CustomCalendar customCalendar;

    RecyclerView recyclerView;
    TextView tv_book, tv_date, tv_book_later;
    LinearLayout ll_back;
    String selectd_date;
    PtaHeatMapTimeAdapter adapter;
    /**
     * Replaced wholesale by each successful day response, and searched by date to find the
     * timestamp for a slot request.
     */
    ArrayList<AvalibleDay> dayArrayList = new ArrayList<>();
    /**
     * Replaced by each slot response. The item click listener reads this field, so clicked
     * positions always index the list most recently handed to the adapter.
     */
    ArrayList<AvalibleSlot> slotlist = new ArrayList<>();
    String booking_id = "", Episodeid = "", Patient_id = "", Phaseid = "";
    /**
     * Required before booking, and reset to null whenever a new date is chosen.
     */
    AvalibleSlot selected_slot;
    String ptid = "0", reshechuled = "false";

    /**
     * Set by getDayData and also passed to the calendar when it draws the day totals.
     */
    String search_type = "";


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        customCalendar = (CustomCalendar) findViewById(R.id.customCalendar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        tv_book = (TextView) findViewById(R.id.tv_book);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_book_later = (TextView) findViewById(R.id.tv_book_later);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        recyclerView.setLayoutManager(getFullHeightLinearLayoutManager());
        customCalendar.setSetOnItemClickListener(this);

        tv_book.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_book_later.setOnClickListener(this);
        if (getIntent().getExtras() != null) {

            booking_id = getIntent().getExtras().getString("booking_id");
            Episodeid = getIntent().getExtras().getString("Episodeid");
            Patient_id = getIntent().getExtras().getString("Patient_id");
            Phaseid = getIntent().getExtras().getString("Phaseid");
            ptid = getIntent().getExtras().getString("ptid");
            reshechuled = getIntent().getExtras().getString("reshechuled");
        }
        setadapter();

        // The calendar's selected date arrives as yyyy-MM-dd. If it fails to parse, only a stack
        // trace is printed and the date label stays unset.
        selectd_date = customCalendar.getSeletedData();

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(selectd_date);
            String str_date = new SimpleDateFormat(Utills.DATE_DAYS_MONTH_DAYS_YEAR).format(date);

            tv_date.setText(str_date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Slots are not requested here; getTimeSlotData runs only once the day list comes back.
        getDayData();
    }


    private void setadapter() {
        adapter = new PtaHeatMapTimeAdapter(this, slotlist);
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                int id = v.getId();

                // A slot without pta_slot_info is always selectable. A slot whose info is a map
                // opens an address dialog instead, and info of any other type is selected like an
                // empty slot.
                if (slotlist.get(position).getPta_slot_info() != null) {

                    // A booked slot carries its patient info as a map; show its address instead of selecting it
                    if (slotlist.get(position).getPta_slot_info() instanceof Map) {
                        String patientid = ((LinkedTreeMap) slotlist.get(position).getPta_slot_info()).get("patientid").toString();
                        String patientname = ((LinkedTreeMap) slotlist.get(position).getPta_slot_info()).get("patientname").toString();
                        String patientimage = ((LinkedTreeMap) slotlist.get(position).getPta_slot_info()).get("patientimage").toString();
                        String address = ((LinkedTreeMap) slotlist.get(position).getPta_slot_info()).get("address").toString();
                        String visit_type = ((LinkedTreeMap) slotlist.get(position).getPta_slot_info()).get("visit_type").toString();
                        String visit_type_name = ((LinkedTreeMap) slotlist.get(position).getPta_slot_info()).get("visit_type_name").toString();
                        showMessageDialog(address);
                    } else {
                        selected_slot = slotlist.get(position);
                        adapter.setelected(slotlist.get(position));
                    }

                } else {
                    selected_slot = slotlist.get(position);
                    adapter.setelected(slotlist.get(position));
                }


            }
        });
    }

    private void updateCalender() {
        // Runs one second later on the calendar view's message queue, and does nothing if the day
        // list is empty at that time.
        customCalendar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dayArrayList != null && dayArrayList.size() > 0) {
                    String[] date = new String[dayArrayList.size()];
                    int[] total = new int[dayArrayList.size()];
                    // The same five colour resources are passed whatever the number of days; only
                    // the dates and totals vary with the response.
                    int[] colors = new int[]{

                            R.color.colorAccent,
                            R.color.colorAccent,
                            R.color.blue_circle_calendar,
                            R.color.blue_circle_calendar,
                            R.color.blue_circle_calendar,

                    };
                    for (int i = 0; i < dayArrayList.size(); i++) {
                        // date and total are parallel arrays, so index i in both describes the
                        // same day.
                        date[i] = dayArrayList.get(i).DateConverted();
                        total[i] = dayArrayList.get(i).getTotal_available();
                    }

                    customCalendar.setNumberOfevent(date, colors, total, "heatmap",search_type);
                }
            }
        }, 1000);

    }
    private void showMessageDialog(String message) {

        MessageDialog dialognew = new MessageDialog();
        dialognew.setData(message, "Address");
        dialognew.setOnDialogClick(new MessageDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew != null) {
                    dialognew.dismiss();
                }
            }
        });

        dialognew.show(getNewFragmentTransaction(), dialognew.getClass().getSimpleName());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customCalendar: {
                Log.e("selectd_date", customCalendar.getSeletedData());

                break;
            }
            case R.id.tv_book: {
                // Without a chosen slot the review request is never sent, and a toast is shown
                // instead.
                if (selected_slot == null) {
                    Utills.displayToast(this, "please select slot for booking");
                } else {
                    getBookingReviewDetails();
                }


                break;
            }
            case R.id.ll_back: {
                onBackPressed();
                break;
            }
            // Book later behaves exactly like the back arrow.
            case R.id.tv_book_later: {
                onBackPressed();
                break;
            }
        }
    }

    private void gotoBookingConfirmationDetails(Bundle extras) {

        Intent intent = new Intent(this, BookingConfirmationActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_heatmap_booking_pta;
    }

    @Override
    public void OnItemClick(ArrayList<String> eventlist) {
    }

    /**
     * The argument is the newly selected date in yyyy-MM-dd form, since it is parsed with that
     * pattern below. The chosen slot is cleared so a slot from the previous day cannot be booked,
     * and slots are then requested with a progress bar.
     */
    @Override
    public void onClickCurrentDate(String year) {
        Log.e("selectd_date", year);
        selectd_date = year;
        selected_slot = null;
        Log.e("selectd_date", year);
        getTimeSlotData(true);

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(selectd_date);
            String str_date = new SimpleDateFormat(Utills.DATE_DAYS_MONTH_DAYS_YEAR).format(date);
            tv_date.setText("" + str_date);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void getDayData() {


        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            String p_provider_type = getUserModel().getType();
            String p_provider_id = "" + getUserModel().getUserid();
            String tzoneName = Utills.getDefaultTimeZone();
            // Defaults to "2" and becomes "3" only for a non-empty ptid other than "0". For
            // example, ptid "0" or a missing ptid gives "2", and ptid "15" gives "3".
            search_type = "2";
            if (!TextUtils.isEmpty(ptid)) {
                if (!ptid.equalsIgnoreCase("0")) {
                    search_type = "3";
                }
            }
            getWebRequestHelper().getDaysAvaliblePtList(p_provider_type, p_provider_id, tzoneName, ptid, search_type, this);
        }
    }

    private void getBookingReviewDetails() {


        if (getWebRequestHelper() != null && selected_slot != null) {
            displayProgressBar(true);
            String p_provider_id = "" + getUserModel().getUserid();
            String p_provider_type = "" + getUserModel().getType();
            String slots = selected_slot.getSlots();

            getWebRequestHelper().bookingDetailsReview(p_provider_id, booking_id, p_provider_type, slots, ptid, this);

        }
    }

    private void getTimeSlotData(boolean showProgressbar) {

        // With no day list yet, nothing happens and no message is shown.
        if (dayArrayList != null && dayArrayList.size() > 0) {
            String datetimestamp = "";
            for (int i = 0; i < dayArrayList.size(); i++) {
                // The date comparison ignores case, and if the same date appears twice, the last
                // match's timestamp wins.
                if (dayArrayList.get(i).DateConverted().equalsIgnoreCase(selectd_date)) {
                    datetimestamp = "" + dayArrayList.get(i).getDatetimestamp();
                }
            }
            // A date not present in the day list has no timestamp, so the slot list is emptied and
            // no request is sent.
            if (TextUtils.isEmpty(datetimestamp)) {
                showErrorMsg("No slot available");
                if (slotlist != null && slotlist.size() > 0) {
                    slotlist.clear();
                    adapter.updateData(slotlist);
                }
                return;
            }
            if (getWebRequestHelper() != null) {
                if (showProgressbar) {
                    displayProgressBar(false);
                }
                String p_provider_type = getUserModel().getType();
                String p_provider_id = "" + getUserModel().getUserid();
                String tzoneName = Utills.getDefaultTimeZone();
                // This local variable hides the field and uses a separate rule: "common" by
                // default and "single" for a non-empty ptid other than "0".
                String search_type = "common";
                if (!TextUtils.isEmpty(ptid)) {
                    if (!ptid.equalsIgnoreCase("0")) {
                        search_type = "single";
                    }
                }

                getWebRequestHelper().getTimeSlot(p_provider_type, p_provider_id, tzoneName, datetimestamp, ptid, p_provider_id, search_type, this);
            }
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // Responses are routed by request id: 7 to the day list, 8 to the slot list and 49
                // to the review.
                case 7:
                    handeldaylist(webRequest);
                    break;
                case 8:
                    handeldayslotlist(webRequest);
                    break;
                case 49:
                    handelreviewbooking(webRequest);
                    break;

            }
        } else {
            String errorMessage = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMessage)) {
                // Only a failed review request shows its error; failures of the day and slot
                // requests pass silently.
                switch (webRequest.getWebRequestId()) {

                    case 49:
                        showErrorMsg(errorMessage);
                        break;


                }

            }
        }
    }

    private void handeldaylist(WebRequest webRequest) {

        AvalibleDayResposemodel responseModel = webRequest.getResponsePojo(AvalibleDayResposemodel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            // The old day list is emptied and then replaced by the response's list object.
            if (dayArrayList != null && dayArrayList.size() > 0) {
                dayArrayList.clear();
            }
            dayArrayList = responseModel.getData();

            updateCalender();

            // Fetches slots for the date currently selected on the calendar, without raising
            // another progress bar.
            getTimeSlotData(false);

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }

    }

    private void handeldayslotlist(WebRequest webRequest) {

        AvalibaleSlotResposemodel responseModel = webRequest.getResponsePojo(AvalibaleSlotResposemodel.class);
        if (responseModel == null) {
            return;
        }
        // An empty slot list is treated the same as an error, showing "No slot available" and
        // clearing the list.
        if (!responseModel.isError() && responseModel.getData() != null && responseModel.getData().size() > 0) {
            if (slotlist != null && slotlist.size() > 0) {
                slotlist.clear();
            }
            slotlist = responseModel.getData();
            adapter.updateData(slotlist);

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg("No slot available");
            if (slotlist != null && slotlist.size() > 0) {
                slotlist.clear();
                adapter.updateData(slotlist);
            }
        }


    }

    private void handelreviewbooking(WebRequest webRequest) {
        BookingReviewResponseModel responseModel = webRequest.getResponsePojo(BookingReviewResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError() && responseModel.getData() != null) {
            try {

                // The timestamp forwarded is the selected date parsed to local midnight in
                // milliseconds, not the day's own getDatetimestamp value. If parsing fails, no
                // screen opens and only a stack trace is printed.
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(selectd_date);

                Bundle extras = new Bundle();
                extras.putString("booking_id", booking_id);
                extras.putString("Episodeid", Episodeid);
                extras.putString("Patient_id", Patient_id);
                extras.putString("Phaseid", Phaseid);
                extras.putString("ptid", ptid);
                extras.putString("slot", selected_slot.getSlots());
                extras.putString("datetimestamp", "" + date.getTime());
                extras.putString("reshechuled", reshechuled);
                // BookingReviewPtaActivity reads this back under the same "review_data" key.
                extras.putSerializable("review_data", responseModel.getData());
                goToReviewScreen(extras);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }


    }

    private void goToReviewScreen(Bundle extras) {
        // No intent flags are set, so this calendar screen stays on the back stack beneath the
        // review.
        Intent intent = new Intent(this, BookingReviewPtaActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }


}
