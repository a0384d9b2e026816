/*
 * Holds user id, episode id, phase, phase type, evaluation and timezone, all as Strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ChangePhaseRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String phase_type;
    public String timezone;
    public String episode_id;
    public String phase;
    public String evaluation;
}
