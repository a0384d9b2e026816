package com.app.model;

import com.app.appbase.AppBaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * One patient address, as the server lists it and as the registration screens store it in their
 * JSON address array (keys id, suite, street, city, state, zip, lat, long, status).
 */
public class AddressModel extends AppBaseModel {

    private String id;
    private String suite;
    private String street;
    private String city;
    private String state;
    private String stateName;
    private String zip;
    private String lat;
    /**
     * The JSON key is "long", a Java keyword, so the field is named longi.
     */
    @SerializedName("long")
    private String longi;

    public String getId() {
        return id;
    }

    public String getSuite() {
        return suite;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getZip() {
        return zip;
    }

    public String getLat() {
        return lat;
    }

    public String getLongi() {
        return longi;
    }
}
