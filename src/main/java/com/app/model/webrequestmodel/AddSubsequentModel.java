/*
 * Collects the order_* fields with creator, user id and timezone as Strings, plus a list of Files
 * that stays null unless assigned.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;
import java.util.List;

public class AddSubsequentModel extends AppBaseRequestModel{
    public String userid;
    public String order_detail;
    public String order_pt_eval;
    public String order_ytd;
    public String order_no_visit;
    public String order_end_date;
    public String created_by;
    public String timezone;
    public List<File> files;
    ;
}
