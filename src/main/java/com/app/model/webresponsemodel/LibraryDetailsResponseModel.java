package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

/**
 * Older shape of a library item's details; only its DataBean is read, by LibararyDetailsAdapter.
 */
public class LibraryDetailsResponseModel extends AppBaseResponseModel {

    /**
     * One library item: its details and attachments.
     */
    public static class DataBean {
        private DetailBean detail;
        private List<ImagesBean> images;

        public DetailBean getDetail() {
            return detail;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        /**
         * Texts of the item. The video's full address is base_url followed by video.
         */
        public static class DetailBean {
            private String title;
            private String category;
            private String subcat;
            private String pfullname;
            private String description;
            private String video;
            private String base_url;

            public String getTitle() {
                return title;
            }

            public String getCategory() {
                return category;
            }

            public String getSubcat() {
                return subcat;
            }

            public String getPfullname() {
                return pfullname;
            }

            public String getDescription() {
                return description;
            }

            public String getVideo() {
                return video;
            }

            public String getBase_url() {
                return base_url;
            }

            public String getVideoUrl() {
                return base_url + video;
            }
        }

        /**
         * One attachment: an image or a document, told apart by its url's extension.
         */
        public static class ImagesBean {
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
