package com.app.ui.dashboard.patient.model.response;

import com.app.appbase.AppBaseResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The reviews given for one visit, one entry per rated party.
 */
public class ReviewDetailsResponseModel extends AppBaseResponseModel {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * ave_rateing is the star rating as text; video_path and video_image are the recorded video
     * and its thumbnail, empty without one.
     */
    public static class DataBean {

        private List<ProviderDataBean> providerData;
        private String ave_rateing;
        private String description;
        private String video_path;
        private String video_image;

        public List<ProviderDataBean> getProviderData() {
            return providerData;
        }

        public String getAve_rateing() {
            return ave_rateing;
        }

        public String getDescription() {
            return description;
        }

        public String getVideo_path() {
            return video_path;
        }

        public String getVideo_image() {
            return video_image;
        }

        /**
         * The rated party; type "4" provider, "1" therapist, "2" hospital, "3" overall.
         */
        public static class ProviderDataBean {

            private String type;
            private String title;
            private String image_path;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getImage_path() {
                return image_path;
            }
        }
    }
}
