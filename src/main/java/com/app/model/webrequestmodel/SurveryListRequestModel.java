/*
 * Carries five strings for a survey list request scoped to one patient and one episode.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SurveryListRequestModel extends AppBaseRequestModel {
    public String userid ;
    public String type ;
    public String patient_id ;
    public String episode_id ;
    public String timezone ;
}
