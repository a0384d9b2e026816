/*
 * Carries four strings for a recent chat request; none of them has a default value.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class RecentChatRequestModel extends AppBaseRequestModel {
    public String msg_type ;
    public String login_type ;
    public String user_id ;
    public String timezone ;
}
