package com.app.ui.dashboard.pta.model.resposemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

/**
 * A distance matrix reply for one origin and one destination: status "OK" on success, then
 * rows[0].elements[0] with the road distance (value in metres) and the travel time (text). Other
 * statuses show getMessage.
 */
public class DistanceMatrixApis extends AppBaseResponseModel {

    private String status;
    private List<RowsBean> rows;

    public String getStatus() {
        return status;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private List<ElementsBean> elements;

        public List<ElementsBean> getElements() {
            return elements;
        }

        public static class ElementsBean {

            private DistanceBean distance;
            private DurationBean duration;

            public DistanceBean getDistance() {
                return distance;
            }

            public DurationBean getDuration() {
                return duration;
            }

            public static class DistanceBean {

                private int value;

                public int getValue() {
                    return value;
                }
            }

            public static class DurationBean {

                private String text;

                public String getText() {
                    return text;
                }
            }
        }
    }
}
