/*
 * Carries userid, type, patsurid and timezone strings for a survey start request.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class StartSurveryRequestModel extends AppBaseRequestModel {
    public String userid ;
    public String type ;
    public String patsurid ;
    public String timezone ;
}
