/*
 * Shows a booking review passed in through the intent and, when the book button is tapped, sends a
 * confirm-booking request. initializeComponent binds the views, reads every extra and then fills
 * the text views from the serializable review data. The request carries the user's id and type
 * together with the booking id, slot, timestamp, ptid and reshechuled values received from the
 * previous screen. A successful response for request id 50 shows the server message and clears the
 * task back to PtAssistantActivity, while an error response shows its message.
 */
package com.app.ui.dashboard.pta.bookingnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webresponsemodel.BookingResposeModel;
import com.app.ui.dashboard.PtAssistantActivity;
import com.app.ui.dashboard.pta.model.resposemodel.BookingReviewResponseModel;
import com.app.ui.dialogs.BookingConfirmationDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

public class BookingReviewPtaActivity extends AppBaseActivity {

    TextView tv_book, tv_booking_type, tv_phase, tv_problem_text, tv_reason_text, tv_details_text;

    BookingReviewResponseModel.DataBean review_data;

    /**
     * These defaults last only until the extras are read, because Bundle.getString returns null
     * for a key that is absent.
     */
    String booking_id = "", Episodeid = "", Patient_id = "", Phaseid = "", slot = "", datetimestamp = "";
    String ptid = "0", reshechuled = "false";

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_book = findViewById(R.id.tv_book);

        tv_reason_text = findViewById(R.id.tv_reason_text);
        tv_problem_text = findViewById(R.id.tv_problem_text);
        tv_phase = findViewById(R.id.tv_phase);

        tv_booking_type = findViewById(R.id.tv_booking_type);
        tv_details_text = findViewById(R.id.tv_details_text);

        tv_book.setOnClickListener(this);

        // Extras must be read before setBookingData, since review_data stays null without them and
        // the text views would stay empty.
        if (getIntent().getExtras() != null) {
            review_data = (BookingReviewResponseModel.DataBean) getIntent().getExtras().getSerializable("review_data");
            booking_id = getIntent().getExtras().getString("booking_id");
            Episodeid = getIntent().getExtras().getString("Episodeid");
            Patient_id = getIntent().getExtras().getString("Patient_id");
            Phaseid = getIntent().getExtras().getString("Phaseid");
            slot = getIntent().getExtras().getString("slot");
            datetimestamp = getIntent().getExtras().getString("datetimestamp");
            ptid = getIntent().getExtras().getString("ptid");
            reshechuled = getIntent().getExtras().getString("reshechuled");
        }
        setBookingData();
    }

    private void setBookingData() {
        if (review_data != null) {
            tv_reason_text.setText(review_data.getRegion());
            tv_problem_text.setText(review_data.getProblem());
            tv_phase.setText(review_data.getPhase());
            tv_booking_type.setText(review_data.getType());
            if (review_data.getDetails() != null) {
                // Date and time go on separate lines. For example, date D and time T display as "D
                // " and " T" on two lines.
                tv_details_text.setText(review_data.getDetails().getDate() + " " + "\n" + " " + review_data.getDetails().getTime());
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_booking_confrimation_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_book: {
                callCreateBooking();
                break;
            }

        }
    }

    private void callCreateBooking() {
        // Without review data the tap does nothing, and no request or progress bar appears.
        if (review_data != null && getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().confitmBookingPta("" + getUserModel().getUserid(), booking_id, getUserModel().getType(), slot, datetimestamp, ptid, reshechuled, this);
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // A 401 response stops here, so this screen shows no message of its own for it.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {
                // Only request id 50 is handled, so successful responses with any other id are
                // ignored.
                case 50:
                    handelbookingcreate(webRequest);
                    break;

            }
        } else {
            String errorMessage = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMessage)) {
                showErrorMsg(errorMessage);
            }
        }
    }

    private void handelbookingcreate(WebRequest webRequest) {
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            Utills.displayToast(this, responseModel.getMessage());
            // Null extras means the dashboard starts with no extras attached.
            goToDaskBorad(null);
        } else {
            // Skips the error when the activity is already closing, so no message is raised on a
            // screen that is going away.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }

    }

    private void showConfirmationDialog(BookingResposeModel.DataBean data) {

        {
            final BookingConfirmationDialog dialog = new BookingConfirmationDialog();
            dialog.setDetails(data);
            dialog.setOnClickListener(new BookingConfirmationDialog.OnclickData() {
                @Override
                public void Ondata(View mview) {
                    dialog.dismiss();
                }
            });

            dialog.show(getFm(), dialog.getClass().getSimpleName());
        }
    }

    private void goToDaskBorad(Bundle extras) {
        Intent intent = new Intent(this, PtAssistantActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // CLEAR_TASK together with NEW_TASK empties the current task, so Back from the dashboard
        // cannot return to the booking screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
