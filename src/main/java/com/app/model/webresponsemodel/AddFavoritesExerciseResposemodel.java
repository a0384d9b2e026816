package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Reply to saving an exercise set: data holds the id and name of the saved set.
 */
public class AddFavoritesExerciseResposemodel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The saved set.
     */
    public static class DataBean {
        private String setid;
        private String setname;

        public String getSetid() {
            return setid;
        }

        public String getSetname() {
            return setname;
        }
    }
}
