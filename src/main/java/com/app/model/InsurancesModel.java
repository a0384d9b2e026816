/*
 * Holds one insurance record with card image URLs, subscriber, group, payer and referring provider
 * fields. Most getters pass through getValidString from BaseModel. id and primary are returned raw
 * and so may be null.
 */
package com.app.model;

import com.model.BaseModel;

public class InsurancesModel extends BaseModel {

    private String id;
    /**
     * Stored as text rather than a boolean, so callers compare the string value themselves.
     */
    private String primary;
    /**
     * The card's front and back images are held as two separate URLs.
     */
    private String front_url;
    private String backurl;
    private String subsciber_name;
    private String subsciber_number;
    private String relation_partient;
    private String group_number;
    private String payer_name;
    private String refering_provider;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getFront_url() {
        return getValidString(front_url);
    }

    public void setFront_url(String front_url) {
        this.front_url = front_url;
    }

    public String getBackurl() {
        return getValidString(backurl);
    }

    public void setBackurl(String backurl) {
        this.backurl = backurl;
    }

    public String getSubsciber_name() {
        return getValidString(subsciber_name);
    }

    public void setSubsciber_name(String subsciber_name) {
        this.subsciber_name = subsciber_name;
    }

    public String getSubsciber_number() {
        return getValidString(subsciber_number);
    }

    public void setSubsciber_number(String subsciber_number) {
        this.subsciber_number = subsciber_number;
    }

    public String getRelation_partient() {
        return getValidString(relation_partient);
    }

    public void setRelation_partient(String relation_partient) {
        this.relation_partient = relation_partient;
    }

    public String getGroup_number() {
        return getValidString(group_number);
    }

    public void setGroup_number(String group_number) {
        this.group_number = group_number;
    }

    public String getPayer_name() {
        return getValidString(payer_name);
    }

    public void setPayer_name(String payer_name) {
        this.payer_name = payer_name;
    }

    public String getRefering_provider() {
        return getValidString(refering_provider);
    }

    public void setRefering_provider(String refering_provider) {
        this.refering_provider = refering_provider;
    }
}
