/*
 * Holds user id, type, questions, patsurid and timezone as Strings; questions is a single String
 * rather than a list.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class IntakeSelectQuestionRequestModel extends AppBaseRequestModel{

    public String userid;
    public String type;
    public String questions;
    public String patsurid;
    public String timezone;

}
