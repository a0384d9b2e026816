/*
 * Chooses the booking type for the booking model received in "bookingdata". It writes phase_type
 * from the tapped option and forwards the model. "Online" goes to HeatMapCalenderActivity, while
 * "Hybrid" and "CONVENTIONAL" go straight to BookingConfirmationActivity.
 */
package com.app.ui.dashboard.liaison.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.BookingRequestModel;

public class SelectBookingTypeActivity extends AppBaseActivity {
    TextView tv_online;
    TextView tv_hybrid;
    TextView tv_conventional;
    /**
     * It arrives from SelectPhaseTypeActivity. onClick writes to it with no null check, so it must
     * be present in the extras.
     */
    BookingRequestModel requestmodel;
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_online = findViewById(R.id.tv_online);
         tv_hybrid = findViewById(R.id.tv_hybrid);
         tv_conventional = findViewById(R.id.tv_conventional);
        tv_online.setOnClickListener(this);
        tv_hybrid.setOnClickListener(this);
        tv_conventional.setOnClickListener(this);
        requestmodel = (BookingRequestModel) getIntent().getExtras().getSerializable("bookingdata");
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_online:
                // The exact strings, including the upper-case "CONVENTIONAL", are what the model
                // carries onward, so changing them changes the value sent.
                requestmodel.phase_type = "Online";
                bundle.putSerializable("bookingdata",requestmodel);
                goToNextActivity(bundle);
                break;
            case R.id.tv_hybrid:
                requestmodel.phase_type = "Hybrid";
                bundle.putSerializable("bookingdata",requestmodel);
                // Both non-online types skip the calendar screen and go directly to confirmation.
                gotoBookingConfirmationDetails(bundle);
                break;
            case R.id.tv_conventional:
                requestmodel.phase_type = "CONVENTIONAL";
                bundle.putSerializable("bookingdata",requestmodel);
                gotoBookingConfirmationDetails(bundle);
                break;
        }
    }

    private void goToNextActivity(Bundle bundle) {
        Intent intent = new Intent(this, HeatMapCalenderActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void gotoBookingConfirmationDetails(Bundle bundle) {
        Intent intent = new Intent(this, BookingConfirmationActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_booking_type;
    }
}
