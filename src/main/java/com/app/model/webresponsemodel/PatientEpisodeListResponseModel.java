package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * A patient's current episode; data is one object, not a list.
 */
public class PatientEpisodeListResponseModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The episode: id and name.
     */
    public static class DataBean {
        private String id;
        private String episode;

        public String getId() {
            return id;
        }

        public String getEpisode() {
            return episode;
        }
    }
}
