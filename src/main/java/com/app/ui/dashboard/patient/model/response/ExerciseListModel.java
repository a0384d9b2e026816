package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * Holds the two beans of the patient's exercise screens: DataBean, the exercise set that the
 * reminder and graph screens work on (passed between screens as Gson JSON), and ExercisesBean,
 * one exercise with its dose (the element of ExerciseDetailsResponse).
 */
public class ExerciseListModel extends AppBaseResponseModel {

    /**
     * reminder is the reminder id, "0" when the set has none.
     */
    public static class DataBean {

        private String setid;
        private String setnameid;
        private String episodeid;
        private String episode;
        private String visit_id;
        private String reminder;

        public void setSetid(String setid) {
            this.setid = setid;
        }

        public String getSetnameid() {
            return setnameid;
        }

        public void setSetnameid(String setnameid) {
            this.setnameid = setnameid;
        }

        public String getEpisodeid() {
            return episodeid;
        }

        public void setEpisodeid(String episodeid) {
            this.episodeid = episodeid;
        }

        public void setEpisode(String episode) {
            this.episode = episode;
        }

        public String getVisit_id() {
            return visit_id;
        }

        public void setVisit_id(String visit_id) {
            this.visit_id = visit_id;
        }

        public String getReminder() {
            return reminder;
        }

        public void setReminder(String reminder) {
            this.reminder = reminder;
        }

        /**
         * Dose values are text with units, e.g. reps "10Rep", complete "2Set", hold "5sec" or
         * "NoHold", perform "TwiceaDay", times "1XWeek". complete is the set count; completes is
         * the count done. video and videourl are the exercise video.
         */
        public static class ExercisesBean {

            private String title;
            private String description;
            private String reps;
            private String hold;
            private String complete;
            private String completes;
            private String perform;
            private String times;
            private String video;
            private String videourl;
            private ArrayList<String> images;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getReps() {
                return reps;
            }

            public String getHold() {
                return hold;
            }

            public String getComplete() {
                return complete;
            }

            public String getCompletes() {
                return completes;
            }

            public String getPerform() {
                return perform;
            }

            public String getTimes() {
                return times;
            }

            public String getVideo() {
                return video;
            }

            public String getVideourl() {
                return videourl;
            }

            public ArrayList<String> getImages() {
                return images;
            }
        }
    }
}
