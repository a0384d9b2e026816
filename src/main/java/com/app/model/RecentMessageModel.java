package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.ArrayList;

/**
 * One conversation of the message inbox. lastid is the other party's id (or the group id), which
 * opening the chat sends as the receiver. senddate is epoch milliseconds as text; isread "0" marks
 * an unread conversation. Group conversations carry the group with its members.
 */
public class RecentMessageModel extends AppBaseModel {

    private String lastid;
    private String name;
    private String image;
    private String body;
    private String senddate;
    private String isread;
    private GroupBean group;

    public String getLastid() {
        return lastid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBody() {
        return body;
    }

    public String getSenddate() {
        return senddate;
    }

    public String getIsread() {
        return isread;
    }

    public GroupBean getGroup() {
        return group;
    }

    public static class GroupBean {

        private ArrayList<ProviderBean> provider;

        public ArrayList<ProviderBean> getProvider() {
            return provider;
        }

        public static class ProviderBean {

            private String user_id;

            public String getUser_id() {
                return user_id;
            }
        }
    }
}
