/*
 * Shows a summary of the booking gathered on the earlier screens and submits it to the server. The
 * BookingRequestModel arrives in the intent extra "bookingdata" and is written into the text views
 * on start. Tapping the book button sends it with makeBooking. The reply comes back through
 * onWebRequestResponse, which sends request id 9 to the booking handler. On success a confirmation
 * dialog opens, and its button restarts the liaison dashboard as a new task.
 */
package com.app.ui.dashboard.liaison.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.BookingRequestModel;
import com.app.model.webresponsemodel.BookingResposeModel;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dialogs.BookingConfirmationDialog;
import com.obvavo.retrofitwrapper.WebRequest;

public class BookingConfirmationActivity extends AppBaseActivity {
    TextView tv_book, tv_reason_text, tv_problem_text, tv_phase,
            tv_booking_type, tv_details_text;
    BookingRequestModel requestmodel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_booking_confrimation_details;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_book = (TextView) findViewById(R.id.tv_book);
        tv_reason_text = (TextView) findViewById(R.id.tv_reason_text);
        tv_problem_text = (TextView) findViewById(R.id.tv_problem_text);
        tv_phase = (TextView) findViewById(R.id.tv_phase);
        tv_booking_type = (TextView) findViewById(R.id.tv_booking_type);
        tv_details_text = (TextView) findViewById(R.id.tv_details_text);
        tv_book.setOnClickListener(this);


        // getExtras() returns null when the intent carries no extras, so launching this screen
        // without the "bookingdata" bundle throws here.
        requestmodel = (BookingRequestModel) getIntent().getExtras().getSerializable("bookingdata");
        setBookingData();
    }

    /**
     * Does nothing when the model is null, so the labels keep their layout text.
     */
    private void setBookingData() {
        if (requestmodel != null) {
            tv_reason_text.setText(requestmodel.region_name);
            tv_problem_text.setText(requestmodel.problem_name);
            tv_phase.setText(requestmodel.phase);
            tv_booking_type.setText(requestmodel.phase_type);

            // phase_type must be non-null here, because calling equalsIgnoreCase on null throws.
            // The match ignores case, so "hybrid" and "HYBRID" both take this branch. Hybrid and
            // conventional bookings force slot to "0" and show TBD; only other types show the date
            // and slot time chosen on the calendar screen.
            if (requestmodel.phase_type.equalsIgnoreCase("Hybrid")) {
                requestmodel.slot = "0";
                tv_details_text.setText("TBD");
            } else if (requestmodel.phase_type.equalsIgnoreCase("CONVENTIONAL")) {
                requestmodel.slot = "0";
                tv_details_text.setText("TBD");
            } else {
                // selected_date and slot_time are filled by HeatMapCalenderActivity before it
                // starts this screen.
                tv_details_text.setText(requestmodel.selected_date + " \n " + requestmodel.slot_time);
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_book:
                callCreateBooking();
                break;
        }
    }

    /**
     * Silently does nothing without a model or a request helper. The progress bar shown here is
     * dismissed in onWebRequestResponse whatever the outcome.
     */
    private void callCreateBooking() {

        if (requestmodel != null) {
            if (getWebRequestHelper() != null) {
                displayProgressBar(false);
                getWebRequestHelper().makeBooking(requestmodel, BookingConfirmationActivity.this);
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 reply stops here without a message; the progress bar has already been dismissed on
        // the line above.
        if (webRequest.getResponseCode() == 401)
            return;
        if (!webRequest.checkSuccess()) {
            String msg = webRequest.getErrorMessageFromResponse();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
            return;
        }
        // Only request id 9, the booking creation sent by callCreateBooking, is handled; replies
        // with any other id are ignored.
        switch (webRequest.getWebRequestId()) {
            case 9:
                handelbookingcreate(webRequest);
                break;
        }
    }

    private void handelbookingcreate(WebRequest webRequest) {
        BookingResposeModel models = (BookingResposeModel)
                webRequest.getResponsePojo(BookingResposeModel.class);
        if (models == null) {
            return;
        }
        // A reply flagged as an error, or one without data, shows the server message, unless the
        // activity is already finishing.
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
                dialog.dismiss();
                // Passing null means no extras are added to the dashboard intent.
                goToDaskBorad(null);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void goToDaskBorad(Bundle bundle) {
        Intent logoutIntent = new Intent(this, LiasonDashboardActivity.class);
        if (bundle != null) {
            logoutIntent.putExtras(bundle);
        }
        // Start the dashboard as a fresh task, dropping the booking screens from the back stack
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(logoutIntent);
        // Replaces the default activity transition with alpha fade animations.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

}
