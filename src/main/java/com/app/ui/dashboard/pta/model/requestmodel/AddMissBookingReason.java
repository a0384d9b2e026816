/*
 * Request fields for sending a reason against a booking, each held as a public string.
 */
package com.app.ui.dashboard.pta.model.requestmodel;

import com.app.appbase.AppBaseRequestModel;

public class AddMissBookingReason extends AppBaseRequestModel {

    public String userid;
    public String booking_id;
    public String reason;
    public String type;
}
