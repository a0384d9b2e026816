/*
 * Shows a booking-confirmed dialog filled from a booking response record, and reports the OK tap
 * to a callback supplied by the caller. A caller builds it with getInstance, then passes the
 * record through setDetails and the listener through setOnClickListener. initializeComponent reads
 * both fields when it binds the views, so both must be set before the view is initialized. The
 * record is held only in a field, not in the arguments bundle. Cancel closes the dialog itself,
 * while OK only forwards the tap.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.BookingResposeModel;
import com.base.BaseFragment;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

public class BookingConfirmationDialog extends AppBaseDialogFragment {
    TextView tv_message, tv_ok, tv_cancel,tv_title,tv_mobile_number,tv_email,tv_user_name;
    OnclickData onclickData;
    LinearLayout ll_provider_details;
    /**
     * Booking record read by initializeComponent; when it is null, every view keeps its layout
     * default text.
     */
    BookingResposeModel.DataBean dataBean;
    TextView tv_boooking_id,tv_phase,tv_booking_type;
    ImageView profile_image;
    TextView tv_booking_date,tv_episode,tv_problem;
    public static BookingConfirmationDialog getInstance(Bundle bundle) {
        BookingConfirmationDialog fragmentDialog = new BookingConfirmationDialog();
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }
    public void setDetails(BookingResposeModel.DataBean dataBean){
        this.dataBean=dataBean;
    }
    public void setOnClickListener(OnclickData onclickData) {
        this.onclickData = onclickData;
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_booking_confirmation;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    /**
     * Centers the window and sizes it to its content by editing the window's layout attributes
     * after the base setup runs.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_message = (TextView) getView().findViewById(R.id.tv_message);
        tv_ok = (TextView) getView().findViewById(R.id.tv_ok);
        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_mobile_number=(TextView)getView().findViewById(R.id.tv_mobile_number);
        tv_email=(TextView)getView().findViewById(R.id.tv_email);
        tv_user_name=(TextView)getView().findViewById(R.id.tv_user_name);
        ll_provider_details=(LinearLayout)getView().findViewById(R.id.ll_provider_details);
        tv_boooking_id=(TextView)getView().findViewById(R.id.tv_boooking_id);
        tv_booking_type=(TextView)getView().findViewById(R.id.tv_booking_type);
        tv_phase=(TextView)getView().findViewById(R.id.tv_phase);
        profile_image=(ImageView)getView().findViewById(R.id.profile_image);
        tv_booking_date=(TextView)getView().findViewById(R.id.tv_booking_date);
        tv_episode=(TextView)getView().findViewById(R.id.tv_episode);
        tv_problem=(TextView)getView().findViewById(R.id.tv_problem);
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        if(dataBean!=null) {
            tv_message.setText("Your booking is confirmed.  Your Booking id "+dataBean.getBooking());
            // When the record has no provider, ll_provider_details keeps the visibility set in the
            // layout and the contact fields stay unfilled.
            if(dataBean.getProvider()!=null){
                ll_provider_details.setVisibility(View.VISIBLE);
                tv_mobile_number.setText(dataBean.getProvider().getProvider_phone());
                tv_email.setText(dataBean.getProvider().getProvider_email());
                tv_user_name.setText(dataBean.getProvider().getProvider_name());
                // Picasso runs only for a non-empty image URL. The same drawable serves as
                // placeholder while loading and as fallback on a failed load. An empty URL leaves
                // the image view as laid out.
                if (!TextUtils.isEmpty(dataBean.getProvider().getProvider_image())) {
                    Picasso.get()
                            .load(dataBean.getProvider().getProvider_image())
                            .error(R.drawable.dummy_user_images)
                            .placeholder(R.drawable.dummy_user_images)
                            .into(profile_image);
                }

            }
                tv_boooking_id.setText("Booking ID : " + dataBean.getBooking());
                // Only a phase type of "1", in any case, reads as Online; every other value,
                // whether "2" or an unknown code, is labeled Hybrid.
                if (dataBean.getPhase_type().equalsIgnoreCase("1")) {
                    tv_booking_type.setText("Booking Type : Online");
                } else {
                    tv_booking_type.setText("Booking Type : Hybrid");
                }
                tv_episode.setText(dataBean.getEpisode());
                tv_problem.setText(dataBean.getProblem());
                // The empty-string concatenation turns the raw date into a string before
                // formatting. A value that fails isValidString shows "N/A" instead.
                if (isValidString(dataBean.getDate())) {
                    tv_booking_date.setText((Utills.DATE_FORMATE_MM_DD_YYYY_TIME("" + dataBean.getDate())));
                } else {
                    tv_booking_date.setText("N/A");
                }

                // Phase codes "1", "2" and "3" map to the three rehab labels; any other code
                // leaves tv_phase with its layout text.
                if (dataBean.getPhase().equalsIgnoreCase("1")) {
                    tv_phase.setText("Pre-op Rehab");
                } else if (dataBean.getPhase().equalsIgnoreCase("2")) {
                    tv_phase.setText("Post-Op Rehab");
                } else if (dataBean.getPhase().equalsIgnoreCase("3")) {
                    tv_phase.setText("Functional Rehab");
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // OK does not dismiss the dialog: the callback gets the tapped view and must close the
            // dialog itself if needed. With no listener set, the tap does nothing.
            case R.id.tv_ok:
                if (onclickData != null) {
                    onclickData.Ondata(v);
                }

                break;
        }
    }

    /**
     * Callback for the OK button, receiving the tapped view.
     */
    public interface OnclickData {
        public void Ondata(View view);
    }
}
