package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Video messages a provider recorded for the patient; the first one is shown.
 */
public class PatientCurentVideo extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One video message: is_seen is "0" until the patient has watched it.
     */
    public static class DataBean {
        private String id;
        private String url;
        private String is_seen;
        private ProviderDataBean providerData;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getIs_seen() {
            return is_seen;
        }

        public ProviderDataBean getProviderData() {
            return providerData;
        }

        /**
         * The provider who sent the video.
         */
        public static class ProviderDataBean {
            private String fullname;
            private String avatar;

            public String getFullname() {
                return fullname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
