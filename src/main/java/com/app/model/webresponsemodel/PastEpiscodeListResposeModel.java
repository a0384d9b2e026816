/*
 * Lists a patient's past episodes as DataBean rows; each row carries text ids and names, from_date
 * and to_date as long numbers, and a list of ProviderBean entries whose picture is the only field
 * kept.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * A patient's past episodes.
 */
public class PastEpiscodeListResposeModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One past episode: its final phase, start date in epoch seconds, and its providers.
     */
    public static class DataBean {
        private String episodeid;
        private String episode;
        private String problem;
        private String phase_name;
        /**
         * Both phase_name and phaseid are text; phaseid is not a number here.
         */
        private String phaseid;
        /**
         * Stored as long, which holds epoch seconds well past the int limit; it defaults to 0
         * until set.
         */
        private long from_date;
        /**
         * Same type as from_date and also 0 until set.
         */
        private long to_date;
        private ArrayList<ProviderBean> provider;

        public String getEpisodeid() {
            return episodeid;
        }

        public String getEpisode() {
            return episode;
        }

        public String getProblem() {
            return problem;
        }

        public String getPhase_name() {
            return phase_name;
        }

        public String getPhaseid() {
            return phaseid;
        }

        public long getFrom_date() {
            return from_date;
        }

        public long getTo_date() {
            return to_date;
        }

        public ArrayList<ProviderBean> getProvider() {
            return provider;
        }

        /**
         * A provider of the episode; only the picture is shown.
         */
        public static class ProviderBean {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
