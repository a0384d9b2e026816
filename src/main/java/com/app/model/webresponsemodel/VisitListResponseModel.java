/*
 * Response body for a visit list: it inherits the shared response fields from AppBaseResponseModel
 * and adds data, a list of DataBean entries. Each entry groups one phase's bookings with that
 * phase's numeric id, its phase text and its episode text.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.VisitModel;

import java.util.ArrayList;

public class VisitListResponseModel extends AppBaseResponseModel {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * One phase group; unlike VisitListConvertModel, the phase id here is an int, so moving a
     * group into that model needs a conversion to String.
     */
    public static class DataBean {
        private ArrayList<VisitModel> booking;

        public ArrayList<VisitModel> getBooking() {
            return booking;
        }

        public void setBooking(ArrayList<VisitModel> booking) {
            this.booking = booking;
        }

        public int getPhaseid() {
            return phaseid;
        }

        public void setPhaseid(int phaseid) {
            this.phaseid = phaseid;
        }

        /**
         * Declared after its accessors; in Java the order of field and method declarations has no
         * effect.
         */
        private int phaseid;

        public String getPhase() {
            return phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        public String getEpisode() {
            return episode;
        }

        public void setEpisode(String episode) {
            this.episode = episode;
        }

        private String phase, episode;

    }
}
