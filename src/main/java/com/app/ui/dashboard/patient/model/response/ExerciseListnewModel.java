/*
 * Models a reply whose data is a list of DataBean entries, each giving a date, visit, episode, set
 * name and ids, execution and reminder text, and a list of SetdataBean media entries that pair an
 * images string with a video URL. Most DataBean String getters pass their field through the
 * inherited getValidString. getPname and the SetdataBean getters return raw values, so they can
 * yield null where the others go through that helper.
 */
package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;
import java.util.List;

public class ExerciseListnewModel extends AppBaseResponseModel {

    /**
     * Null until setData runs; getData returns this list directly.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean itself extends AppBaseResponseModel, which is where getValidString comes from for
     * its getters.
     */
    public static class DataBean extends AppBaseResponseModel {

        private String date;
        /**
         * visit_id, episode and episode_id are separate fields, each with its own getter and
         * setter; none is derived from another.
         */
        private String visit_id;
        private String episode;
        /**
         * pname is the only DataBean String whose getter skips getValidString.
         */
        private String pname;

        public String getSetnameid() {
            return getValidString(setnameid);
        }

        public void setSetnameid(String setnameid) {
            this.setnameid = setnameid;
        }

        private String setnameid;

        public String getSetid() {
            return getValidString(setid);
        }

        public void setSetid(String setid) {
            this.setid = setid;
        }

        private String setid;

        public String getDate() {
            return getValidString(date);
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getVisit_id() {
            return getValidString(visit_id);
        }

        public void setVisit_id(String visit_id) {
            this.visit_id = visit_id;
        }

        public String getEpisode() {
            return getValidString(episode);
        }

        public void setEpisode(String episode) {
            this.episode = episode;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getSetname() {
            return getValidString(setname);
        }

        public void setSetname(String setname) {
            this.setname = setname;
        }

        private String setname;
        private String execution;

        public String getEpisode_id() {
            return getValidString(episode_id);
        }

        public void setEpisode_id(String episode_id) {
            this.episode_id = episode_id;
        }

        private String episode_id;
        /**
         * Null until setSetdata runs; getSetdata returns it as is, not through any helper.
         */
        private List<SetdataBean> setdata;

        public String getExecution() {
            return getValidString(execution);
        }

        public void setExecution(String execution) {
            this.execution = execution;
        }

        private String reminder;

        public String getReminder() {
            return getValidString(reminder);

        }

        public void setReminder(String reminder) {
            this.reminder = reminder;
        }


        public List<SetdataBean> getSetdata() {
            return setdata;
        }

        public void setSetdata(List<SetdataBean> setdata) {
            this.setdata = setdata;
        }

        /**
         * Static nested and extending nothing, so it has no getValidString; images is a single
         * String here, unlike the List of Strings in ExercieseDetailsModel.DateBean.
         */
        public static class SetdataBean {

            private String images;

            public String getVideourl() {
                return videourl;
            }

            public void setVideourl(String videourl) {
                this.videourl = videourl;
            }

            private String videourl;

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }

        }
    }
}
