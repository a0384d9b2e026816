/*
 * Holds a parsed exercise-details reply: a status code, an error flag and a message at the top,
 * plus a list of DateBean entries, each describing one exercise with its text, counts, ids, video
 * link and images. The outer class only stores and returns values. DateBean routes nearly every
 * String getter through the inherited getValidString, while getImages and isIscompleted return
 * their fields unchanged. Nothing here validates or fills fields, so every value stays at its Java
 * default until a setter or a deserializer assigns it.
 */
package com.app.ui.dashboard.patient.model;

import com.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ExercieseDetailsModel implements Serializable {

    private int code;
    private boolean error;
    private String message;
    /**
     * Null until setDate runs; getDate returns this same list object, so changes made through it
     * show up in the model.
     */
    private List<DateBean> date;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DateBean> getDate() {
        return date;
    }

    public void setDate(List<DateBean> date) {
        this.date = date;
    }

    /**
     * Static nested, so instances need no outer ExercieseDetailsModel; it extends BaseModel, which
     * supplies the getValidString used by the getters below.
     */
    public static class DateBean extends BaseModel implements Serializable {

        private String exerciseid;
        private String title;
        private String desc;
        private String reps;
        private String hold;
        private String perform;
        private String completes;
        /**
         * Reps, hold, perform, completes and numberoftimes are all kept as Strings, so callers
         * must parse them before doing arithmetic.
         */
        private String numberoftimes;
        private String setid;
        private String episode_id;
        /**
         * Starts false on every new instance and changes only through setIscompleted; its getter
         * returns it directly rather than through getValidString.
         */
        private boolean iscompleted = false;

        public boolean isIscompleted() {
            return iscompleted;
        }

        public void setIscompleted(boolean iscompleted) {
            this.iscompleted = iscompleted;
        }

        public String getVideourl() {
            return getValidString(videourl);
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        /**
         * Declared after its accessors; the order of field declarations has no effect on behaviour
         * here.
         */
        private String videourl;
        private List<String> images;

        public String getTitle() {
            return getValidString(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return getValidString(desc);
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getReps() {
            return getValidString(reps);
        }

        public void setReps(String reps) {
            this.reps = reps;
        }

        public String getHold() {
            return getValidString(hold);
        }

        public void setHold(String hold) {
            this.hold = hold;
        }

        public String getCompletes() {
            return getValidString(completes);
        }

        public void setCompletes(String completes) {
            this.completes = completes;
        }

        public String getPerform() {
            return getValidString(perform);
        }

        public void setPerform(String perform) {
            this.perform = perform;
        }

        public String getNumberoftimes() {
            return getValidString(numberoftimes);
        }

        public void setNumberoftimes(String numberoftimes) {
            this.numberoftimes = numberoftimes;
        }

        public String getSetid() {
            return getValidString(setid);
        }

        public void setSetid(String setid) {
            this.setid = setid;
        }

        public String getExerciseid() {
            return getValidString(exerciseid);
        }

        public void setExerciseid(String exerciseid) {
            this.exerciseid = exerciseid;
        }

        private String visitid;

        public String getVisitid() {
            return getValidString(visitid);
        }

        public void setVisitid(String visitid) {
            this.visitid = visitid;
        }

        public String getEpisode_id() {
            return getValidString(episode_id);
        }

        public void setEpisode_id(String episode_id) {
            this.episode_id = episode_id;
        }

        /**
         * Unlike the String getters, returns the raw list, which stays null if no images were set.
         */
        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
