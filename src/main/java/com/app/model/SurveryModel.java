/*
 * Describes one survey with its id, name, description, status, episode id and a selection flag,
 * plus an untyped assign value whose contents are turned into a nested AssginBean on demand.
 * getAssginBean converts a Gson LinkedTreeMap into AssginBean by serializing it back to JSON and
 * parsing it, then caches the result in the public assginBean field. AssginBean holds the
 * assignment status and the assigned and complete timestamps, and formats them for display through
 * Utills.
 */
package com.app.model;

import android.text.TextUtils;
import android.util.Log;

import com.app.appbase.AppBaseModel;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.utilities.Utills;

public class SurveryModel extends AppBaseModel {
    public boolean isIsselcted() {
        return isselcted;
    }

    public void setIsselcted(boolean isselcted) {
        this.isselcted = isselcted;
    }

    private boolean isselcted=false;

    public Object getAssign() {
        return assign;
    }

    public void setAssign(Object assign) {
        this.assign = assign;
    }

    private Object assign;

    public String getSurid() {
        return surid;
    }

    public void setSurid(String surid) {
        this.surid = surid;
    }

    private String surid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    private String episode_id;

    /**
     * Returns the cached bean first, so a later setAssign does not rebuild it. Otherwise it
     * converts assign only when it is a LinkedTreeMap, the type Gson produces for a JSON object
     * read into an Object field, by writing it back to JSON and reading that into AssginBean. Any
     * other value, including null, gives null and caches nothing, so a later call tries again.
     */
    public AssginBean getAssginBean() {
        if (assginBean != null)
            return assginBean;
        if (assign != null && assign instanceof LinkedTreeMap) {
            assginBean = new Gson().fromJson(new Gson().toJson(assign), AssginBean.class);
            return assginBean;
        } else {
            return null;
        }
    }

    public AssginBean assginBean;

    public static class AssginBean {
        public int getPatsurid() {
            return patsurid;
        }

        public void setPatsurid(int patsurid) {
            this.patsurid = patsurid;
        }

        private int patsurid;

        public String getStatus() {

            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        private String status;

        public String getAssigned() {
            return assigned;
        }

        public void setAssigned(String assigned) {
            this.assigned = assigned;
        }

        public String getComplete() {
            return complete;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }

        private String assigned;
        private String complete;

        /**
         * Treats assigned as seconds and multiplies by 1000 before formatting, so 1600000000
         * becomes 1600000000000 milliseconds. Null or empty gives an empty string; a non-numeric
         * value makes Long.parseLong throw NumberFormatException.
         */
        public String getDateAssgin() {
            return !TextUtils.isEmpty(getAssigned()) ? Utills.getDateDaysMonthDaysYear(Long.parseLong(getAssigned()) * 1000) : "";
        }

        /**
         * Same seconds-to-milliseconds conversion and empty-string rule as getDateAssgin, applied
         * to complete.
         */
        public String getDateCompleteion() {
            return !TextUtils.isEmpty(getComplete()) ? Utills.getDateDaysMonthDaysYear(Long.parseLong(getComplete()) * 1000) : "";
        }

        /**
         * True only for a status of "1" or "1.0", ignoring case, so a status that arrived as a
         * decimal number still counts. Null, empty or any other value such as "0" gives false.
         * Each call also writes the status to the error log.
         */
        public boolean isViewButtonVisible() {
            Log.e("status",""+getStatus());
            return !TextUtils.isEmpty(getStatus()) && (getStatus().equalsIgnoreCase("1.0") || getStatus().equalsIgnoreCase("1"));
        }

    }

}
