package com.app.ui.dashboard.patient.model;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

/**
 * A patient's execution history of one exercise set: the days it was done, each with the sessions
 * of that day, plus the total repetitions and the day streak.
 */
public class ExerciesDetailsApiModel extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String repetation;
        private String streak;
        private List<ExecutionBean> execution;

        public String getRepetation() {
            return repetation;
        }

        public String getStreak() {
            return streak;
        }

        public List<ExecutionBean> getExecution() {
            return execution;
        }

        /**
         * One day; date is epoch seconds.
         */
        public static class ExecutionBean {

            private long date;
            private List<DetailsBean> details;

            public long getDate() {
                return date;
            }

            public List<DetailsBean> getDetails() {
                return details;
            }

            /**
             * One session. date is epoch seconds, and so are set_start_time and set_end_time, as
             * text; exercise, total_exercise and total_repetion are counts as text; prePain and pain
             * are the pain scores before and after.
             */
            public static class DetailsBean {

                private long date;
                private String set_start_time;
                private String set_end_time;
                private String exercise;
                private String total_exercise;
                private String total_repetion;
                private String prePain;
                private String pain;
                private List<QuestiondataBean> questiondata;

                public long getDate() {
                    return date;
                }

                public String getSet_start_time() {
                    return set_start_time;
                }

                public String getSet_end_time() {
                    return set_end_time;
                }

                public String getExercise() {
                    return exercise;
                }

                public String getTotal_exercise() {
                    return total_exercise;
                }

                public String getTotal_repetion() {
                    return total_repetion;
                }

                public String getPrePain() {
                    return prePain;
                }

                public String getPain() {
                    return pain;
                }

                public List<QuestiondataBean> getQuestiondata() {
                    return questiondata;
                }

                /**
                 * One feedback answer of the session (feeling, workout, difficulty, pain, notes).
                 */
                public static class QuestiondataBean {

                    private String question;
                    private String answer;

                    public String getQuestion() {
                        return question;
                    }

                    public void setQuestion(String question) {
                        this.question = question;
                    }

                    public String getAnswer() {
                        return answer;
                    }

                    public void setAnswer(String answer) {
                        this.answer = answer;
                    }
                }
            }
        }
    }
}
