package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One download sample of the internet speed check: size and time as display text, the speed
 * text, and the rate that is averaged over the samples.
 */
public class InternetDataModel extends AppBaseModel {

    private String file_size;
    private String time;
    private String speed;
    private double rate;

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
