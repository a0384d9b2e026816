/*
 * Holds three count values, countnoti, countmsg and countreferral, as Strings next to the
 * inherited response fields.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class UnreadCountResponseModel extends AppBaseResponseModel {

    /**
     * Counts are Strings, so arithmetic needs parsing first, and an absent value is null rather
     * than 0.
     */
    private String countnoti,countmsg,countreferral;

    public String getCountnoti() {
        return countnoti;
    }

    public void setCountnoti(String countnoti) {
        this.countnoti = countnoti;
    }

    public String getCountmsg() {
        return countmsg;
    }

    public void setCountmsg(String countmsg) {
        this.countmsg = countmsg;
    }

    public String getCountreferral() {
        return countreferral;
    }

    public void setCountreferral(String countreferral) {
        this.countreferral = countreferral;
    }
}
