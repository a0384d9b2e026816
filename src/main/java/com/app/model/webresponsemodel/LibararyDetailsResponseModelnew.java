package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;

/**
 * One library item in full: its text and video, image urls and documents.
 */
public class LibararyDetailsResponseModelnew extends AppBaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The item: details, image urls and attached documents.
     */
    public static class DataBean {
        private DetailsBean details;
        private ArrayList<String> images;
        private ArrayList<DocsBean> docs;

        public DetailsBean getDetails() {
            return details;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public ArrayList<DocsBean> getDocs() {
            return docs;
        }

        /**
         * Text and video of the item: youtube is a web link, video a file url, description HTML.
         */
        public static class DetailsBean {
            private String youtube;
            private String video;
            private String description;

            public String getYoutube() {
                return youtube;
            }

            public String getVideo() {
                return video;
            }

            public String getDescription() {
                return description;
            }
        }

        /**
         * One attached document: its url and file extension, such as "pdf".
         */
        public static class DocsBean {
            private String url;
            private String ext;

            public String getUrl() {
                return url;
            }

            public String getExt() {
                return ext;
            }
        }
    }
}
