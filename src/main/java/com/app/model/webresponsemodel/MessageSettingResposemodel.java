package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * A conversation's settings for the current user.
 */
public class MessageSettingResposemodel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The settings: is_mute is "1" when muted, "0" when not.
     */
    public static class DataBean {
        private String is_mute;

        public String getIs_mute() {
            return is_mute;
        }

        public void setIs_mute(String is_mute) {
            this.is_mute = is_mute;
        }
    }
}
