/*
 * Lets the user pick a date on a heat-map calendar and a time slot on that date, then hands the
 * booking on to the confirmation screen. Start-up requests the list of available days (request id
 * 7). The reply fills dayArrayList, pushes each day's availability count onto the calendar, and
 * fetches the slots (id 8) for the date currently selected. Tapping a date clears the chosen slot
 * and fetches slots again; tapping a slot row that has a provider count records it. The book
 * button copies slot, date and slot name into the BookingRequestModel and starts
 * BookingConfirmationActivity. A booking-create reply (id 9) is also handled here and only shows a
 * dialog.
 */
package com.app.ui.dashboard.liaison.booking;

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
import com.app.model.webrequestmodel.BookingRequestModel;
import com.app.model.webresponsemodel.AvalibaleSlotResposemodel;
import com.app.model.webresponsemodel.AvalibleDayResposemodel;
import com.app.model.webresponsemodel.BookingResposeModel;
import com.app.ui.dashboard.liaison.booking.adapter.HeatMapTimeAdapter;
import com.app.ui.dialogs.BookingConfirmationDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.riontech.calendar.CustomCalendar;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HeatMapCalenderActivity extends AppBaseActivity implements CustomCalendar.OnItemClickListener {
    private CustomCalendar customCalendar;
    TextView tv_book, tv_date;
    RecyclerView recyclerView;
    HeatMapTimeAdapter adapter;
    /**
     * Date in yyyy-MM-dd form as given by the calendar. It is compared with each day's
     * DateConverted() to find that day's timestamp for the slot request.
     */
    String selectd_date;
    LinearLayout ll_back;
    /**
     * Replaced by the server's list in handeldaylist; getTimeSlotData does nothing while it is
     * empty.
     */
    ArrayList<AvalibleDay> dayArrayList = new ArrayList<>();
    /**
     * The click listener reads this field rather than a captured list. After handeldayslotlist
     * swaps in the server's list, taps therefore index into the same list the adapter shows.
     */
    ArrayList<AvalibleSlot> slotlist = new ArrayList<>();
    /**
     * Null until a row with available providers is tapped; reset to null whenever a new date is
     * picked.
     */
    AvalibleSlot selected_slot;
    BookingRequestModel requestmodel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_heatmap_booking;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        customCalendar = (CustomCalendar) findViewById(R.id.customCalendar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        tv_book = (TextView) findViewById(R.id.tv_book);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_date = (TextView) findViewById(R.id.tv_date);
        recyclerView.setLayoutManager(getFullHeightLinearLayoutManager());
        customCalendar.setSetOnItemClickListener(this);
        tv_book.setOnClickListener(this);
        // Throws if the intent has no extras, because getExtras() then returns null.
        requestmodel = (BookingRequestModel) getIntent().getExtras().getSerializable("bookingdata");

        setadapter();
        // The initial date comes from the calendar before any data is loaded. The first slot
        // fetch, triggered after the day list arrives, uses this value.
        selectd_date = customCalendar.getSeletedData();
        try {
            // Converts the yyyy-MM-dd date to the display format. If parsing fails, the label
            // keeps its previous text and only a stack trace is printed.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = spf.parse(selectd_date);
            spf = new SimpleDateFormat(Utills.DATE_DAYS_MONTH_DAYS_YEAR);
            String ff = spf.format(newDate);
            tv_date.setText("" + ff);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ll_back.setOnClickListener(this);
        getDayData();
    }

    private void setadapter() {
        adapter = new HeatMapTimeAdapter(this, slotlist);
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                // Only slots with available providers can be selected
                if (!TextUtils.isEmpty(slotlist.get(position).getTotal_available_provider())) {
                    // Stored so callCreateBooking can read it; the adapter is told which row to
                    // highlight.
                    selected_slot = slotlist.get(position);
                    adapter.setelected(slotlist.get(position));
                }
            }
        });
    }


    private void updateCalender() {

        // The event data is pushed to the calendar on its own view after a 1000 ms delay. An empty
        // or null day list leaves the calendar untouched.
        customCalendar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dayArrayList != null) {
                    if (dayArrayList.size() > 0) {
                        String dates[] = new String[dayArrayList.size()];
                        int avaible[] = new int[dayArrayList.size()];
                        // The same five colour resources are passed on every update, independent
                        // of the day data.
                        int color[] = new int[]{R.color.colorAccent, R.color.colorAccent,
                                R.color.blue_circle_calendar,
                                R.color.blue_circle_calendar,
                                R.color.blue_circle_calendar};
                        // dates and avaible are parallel arrays in dayArrayList order, so index i
                        // of both describes the same day.
                        for (int i = 0; i < dayArrayList.size(); i++) {
                            dates[i] = dayArrayList.get(i).DateConverted();
                            avaible[i] = dayArrayList.get(i).getTotal_available();
                        }
                        customCalendar.setNumberOfevent(dates, color, avaible,
                                "heatmap", "");
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customCalendar:
                Log.e("selectd_date", customCalendar.getSeletedData());
                break;
            case R.id.tv_book:
                callCreateBooking();
                break;
            case R.id.ll_back:
                onBackPressed();
                break;

        }
    }

    private void callCreateBooking() {
        // A slot is required. Because picking a new date clears selected_slot, the user must
        // choose a slot again after each date change.
        if (selected_slot == null) {
            showErrorMsg("please select slot");
            return;
        }
        if (requestmodel != null) {
            Bundle bundle = new Bundle();
            // These values overwrite anything set on the model earlier. The confirmation screen
            // later forces slot to "0" for hybrid and conventional types.
            requestmodel.slot = selected_slot.getSlots();
            requestmodel.selected_date = selectd_date;
            requestmodel.slot_time = selected_slot.getName();

            bundle.putSerializable("bookingdata", requestmodel);
            gotoBookingConfirmationDetails(bundle);
        }
    }

    private void gotoBookingConfirmationDetails(Bundle bundle) {
        Intent homeIntent = new Intent(this, BookingConfirmationActivity.class);
        if (bundle != null) {
            homeIntent.putExtras(bundle);
        }
        startActivity(homeIntent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void OnItemClick(ArrayList<String> items) {

    }

    @Override
    public void onClickCurrentDate(String selectd_date) {
        Log.e("selectd_date", selectd_date);
        // Clearing the slot keeps a slot from the previous date from being booked against the new
        // one.
        if (selected_slot != null) {
            selected_slot = null;
        }
        this.selectd_date = selectd_date;
        Log.e("selectd_date", selectd_date);
        // Fetches slots for the new date with the progress bar shown.
        getTimeSlotData(true);
        try {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = spf.parse(this.selectd_date);
            spf = new SimpleDateFormat(Utills.DATE_DAYS_MONTH_DAYS_YEAR);
            String ff = spf.format(newDate);
            tv_date.setText("" + ff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDayData() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            String usertype = getUserModel().getType();
            String userid = "" + getUserModel().getUserid();
            String timezone = Utills.getDefaultTimeZone();
            // The reply arrives as request id 7 and is handled by handeldaylist.
            getWebRequestHelper().getDaysAvaliblePtList(usertype,
                    userid, timezone
                    , "0", "" + 2, HeatMapCalenderActivity.this);
        }
    }

    /**
     * Does nothing until the day list is loaded. It looks for the day whose converted date equals
     * selectd_date and uses that day's timestamp as the request date. The loop does not stop at
     * the first match, so if two days match, the last one wins. When no day matches, it shows "No
     * slot available" and empties the displayed list instead of sending a request. isprogress is
     * false when called from the day-list handler, so no spinner is shown for that follow-up
     * fetch.
     */
    private void getTimeSlotData(boolean isprogress) {
        if (dayArrayList != null && dayArrayList.size() > 0) {
            String date = "";
            for (int i = 0; i < dayArrayList.size(); i++) {
                if (dayArrayList.get(i).DateConverted().equalsIgnoreCase(selectd_date)) {
                    date = "" + dayArrayList.get(i).getDatetimestamp();
                }
            }
            if (TextUtils.isEmpty(date)) {
                showErrorMsg("No slot available");
                if (slotlist != null && slotlist.size() > 0) {
                    slotlist.clear();
                    adapter.updateData(slotlist);
                }
                return;
            }
            if (getWebRequestHelper() != null) {
                if (isprogress) {
                    displayProgressBar(false);
                }
                String usertype = getUserModel().getType();
                String userid = "" + getUserModel().getUserid();
                String timezone = Utills.getDefaultTimeZone();
                getWebRequestHelper().getTimeSlot(usertype,
                        userid, timezone
                        , date
                        , "0", "0", "common", HeatMapCalenderActivity.this);
            }
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401)
            return;
        if (!webRequest.checkSuccess()) {
            String msg = webRequest.getErrorMessageFromResponse();
            if (isValidString(msg)) showErrorMsg(msg);
            return;
        }
        // Ids 7, 8 and 9 are the day list, the slot list for a date and booking creation. Any
        // other id is ignored.
        switch (webRequest.getWebRequestId()) {
            case 7:
                handeldaylist(webRequest);
                break;
            case 8:
                handeldayslotlist(webRequest);
                break;
            case 9:
                handelbookingcreate(webRequest);
                break;
        }
    }

    private void handeldaylist(WebRequest webRequest) {
        AvalibleDayResposemodel models = (AvalibleDayResposemodel)
                webRequest.getResponsePojo(AvalibleDayResposemodel.class);
        if (models == null) {
            return;
        }
        // An empty day list counts as a failure: the server message is shown and the calendar
        // keeps whatever it showed before.
        if (models.isError() || models.getData() == null || models.getData().size() <= 0) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(models.getMessage());
        } else {
            // The old list is emptied before the field is pointed at the server's list.
            if (dayArrayList != null && dayArrayList.size() > 0) {
                dayArrayList.clear();
            }
            dayArrayList = models.getData();
            updateCalender();
            // Slots for the current date are fetched without a progress bar, which was already
            // dismissed in onWebRequestResponse.
            getTimeSlotData(false);
        }
    }

    private void handeldayslotlist(WebRequest webRequest) {
        AvalibaleSlotResposemodel models = (AvalibaleSlotResposemodel)
                webRequest.getResponsePojo(AvalibaleSlotResposemodel.class);
        if (models == null) {
            return;
        }
        // An empty slot list shows a fixed message and clears the displayed rows. If the activity
        // is finishing, it returns before clearing.
        if (models.isError() || models.getData() == null || models.getData().size() <= 0) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg("No slot available");
            if (slotlist != null && slotlist.size() > 0) {
                slotlist.clear();
                adapter.updateData(slotlist);
            }
            return;
        } else {
            if (slotlist != null && slotlist.size() > 0) {
                slotlist.clear();
            }

            // The field is replaced rather than filled in place, and the adapter is given the new
            // list so rows and click positions stay in step.
            slotlist = models.getData();
            adapter.updateData(slotlist);
        }
    }

    private void handelbookingcreate(WebRequest webRequest) {
        BookingResposeModel models = (BookingResposeModel)
                webRequest.getResponsePojo(BookingResposeModel.class);
        if (models == null) {
            return;
        }
        if (models.isError() || models.getData() == null) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(models.getMessage());
        } else {
            showConfirmationDialog(models.getData());
        }
    }

    private void showConfirmationDialog(BookingResposeModel.DataBean data) {
        BookingConfirmationDialog dialog = new BookingConfirmationDialog();
        dialog.setDetails(data);
        dialog.setOnClickListener(new BookingConfirmationDialog.OnclickData() {
            @Override
            public void Ondata(View v) {
                // Unlike the confirmation screen, dismissing this dialog leaves the user on the
                // calendar.
                dialog.dismiss();
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

}
