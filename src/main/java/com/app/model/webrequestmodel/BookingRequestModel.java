/*
 * Collects booking details as Strings, such as user, phase, slot, selected date, duration,
 * problem, region, member, liaison and timezone, plus lists of CategroyModel and SubCateoryModel.
 * Because it implements Serializable, serializing an instance also requires the elements of both
 * lists to be serializable.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.CategroyModel;
import com.app.model.SubCateoryModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BookingRequestModel extends AppBaseRequestModel implements Serializable {
    public String userid;
    public String phase;
    public String slot_time;
    public String timezone;
    public String duration;
    public String problem_name;
    public String phase_type;
    public String region_name;
    public String member_id;
    public String slot;
    public String selected_date;
    public String refral_physician;
    public String liaison_id;
    public String sugary_date;
    public ArrayList<CategroyModel> categorylist;
    public ArrayList<SubCateoryModel> subcategorylist;
}
