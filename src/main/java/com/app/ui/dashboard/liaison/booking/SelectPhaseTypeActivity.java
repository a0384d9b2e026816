/*
 * Records which rehab phase the booking is for and forwards the booking model to
 * SelectBookingTypeActivity. The model arrives in the "bookingdata" extra. Each of the three
 * options copies its own on-screen label into the model's phase field before moving on.
 */
package com.app.ui.dashboard.liaison.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.BookingRequestModel;

public class SelectPhaseTypeActivity extends AppBaseActivity {
    TextView tv_pre_rehab;
    TextView tv_post_oprehab;
    TextView tv_pan_rehab;
    BookingRequestModel requestmodel;
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_pre_rehab = findViewById(R.id.tv_pre_rehab);
        tv_post_oprehab = findViewById(R.id.tv_post_oprehab);
        tv_pan_rehab   = findViewById(R.id.tv_pan_rehab);

        tv_pre_rehab.setOnClickListener(this);
        tv_post_oprehab.setOnClickListener(this);
        tv_pan_rehab.setOnClickListener(this);
        // When the extra is missing, requestmodel stays null, and every option then shows an error
        // and stays on this screen.
        requestmodel = (BookingRequestModel) getIntent().getExtras().getSerializable("bookingdata");
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_pre_rehab:
                if(requestmodel == null)
                {
                    showErrorMsg("request data null please check ");
                    return;
                }
                // The phase value is the view's displayed text, so editing the label in the layout
                // or translating it changes the phase that is sent.
                requestmodel.phase = tv_pre_rehab.getText().toString();
                bundle.putSerializable("bookingdata",requestmodel);
                goToNextActivity(bundle);
                break;
            case R.id.tv_post_oprehab:
                if(requestmodel == null)
                {
                    showErrorMsg("request data null please check ");
                    return;
                }
                requestmodel.phase = tv_post_oprehab.getText().toString();
                bundle.putSerializable("bookingdata",requestmodel);
                goToNextActivity(bundle);
                break;
            case R.id.tv_pan_rehab:
                if(requestmodel == null)
                {
                    showErrorMsg("request data null please check ");
                    return;
                }
                requestmodel.phase = tv_pan_rehab.getText().toString();
                bundle.putSerializable("bookingdata",requestmodel);
                goToNextActivity(bundle);
                break;
        }
    }

    private void goToNextActivity(Bundle bundle) {
        // SelectBookingTypeActivity reads the model back from "bookingdata" and adds phase_type to
        // it.
        Intent intent = new Intent(this, SelectBookingTypeActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_booking_phase_type;
    }
}
