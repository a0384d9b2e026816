package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A time zone of the time zone spinner: zone is the text shown, zone_name the id sent to the
 * server (e.g. "America/New_York"). id -1 marks the "Select Timezone" placeholder.
 */
public class TimeZone extends AppBaseModel {

    private int id;
    private String zone;
    private String zone_name;

    public void setId(int id) {
        this.id = id;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getZone_name() {
        return zone_name;
    }
}
