package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * The daily note form: section, then pages, topics and questions.
 */
public class DailyActivityQuestionModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One form; only its section is read.
     */
    public static class DataBean {
        private SectionBean section;

        public SectionBean getSection() {
            return section;
        }

        /**
         * The form's section, made of pages.
         */
        public static class SectionBean {
            private ArrayList<PagesBean> pages;

            public ArrayList<PagesBean> getPages() {
                return pages;
            }

            /**
             * One page of the form, made of topics.
             */
            public static class PagesBean {
                private String pagename;
                private ArrayList<TopicsBean> topics;

                public String getPagename() {
                    return pagename;
                }

                public ArrayList<TopicsBean> getTopics() {
                    return topics;
                }

                /**
                 * One topic of a page, made of questions.
                 */
                public static class TopicsBean {
                    private String topicname;
                    private ArrayList<QuestionsBean> questions;

                    public String getTopicname() {
                        return topicname;
                    }

                    public ArrayList<QuestionsBean> getQuestions() {
                        return questions;
                    }

                    /**
                     * One question; type names its inputs ("two_input_text", "radio_text",
                     * "select", "select_input", ...), option holds the choices.
                     */
                    public static class QuestionsBean {
                        private String title;
                        private String type;
                        private ArrayList<String> option;

                        public String getTitle() {
                            return title;
                        }

                        public String getType() {
                            return type;
                        }

                        public ArrayList<String> getOption() {
                            return option;
                        }
                    }
                }
            }
        }
    }
}
