package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * The library items sent to a patient.
 */
public class LibraryResponseModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * pname is the provider who sent the item; date is epoch seconds as text; pdf_url and video are
     * empty when the item has none.
     */
    public static class DataBean {

        private String libraryid;
        private String booking_id;
        private String pname;
        private String title;
        private String episode;
        private String pdf_url;
        private String video;
        private String date;

        public String getLibraryid() {
            return libraryid;
        }

        public String getBooking_id() {
            return booking_id;
        }

        public String getPname() {
            return pname;
        }

        public String getTitle() {
            return title;
        }

        public String getEpisode() {
            return episode;
        }

        public String getPdf_url() {
            return pdf_url;
        }

        public String getVideo() {
            return video;
        }

        public String getDate() {
            return date;
        }
    }
}
