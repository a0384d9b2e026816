/*
 * Holds five lists from one response, each with a plain getter and setter. Four of them hold
 * CommonTitleModel entries. usertitle holds plain Strings instead.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CommonTitleModel;

import java.util.ArrayList;
import java.util.List;

public class ProviderSpeacilityDataResponseModel extends AppBaseResponseModel {

    private ArrayList<CommonTitleModel> language;
    private ArrayList<CommonTitleModel> ptype;
    private ArrayList<CommonTitleModel> peducation;
    private ArrayList<CommonTitleModel> pspecialisation;
    private ArrayList<String> usertitle;

    /**
     * Declared to return the List interface, while setLanguage takes an ArrayList. The object
     * returned is still the stored ArrayList, so a caller that needs ArrayList-only methods must
     * cast it.
     */
    public List<CommonTitleModel> getLanguage() {
        return language;
    }

    public void setLanguage(ArrayList<CommonTitleModel> language) {
        this.language = language;
    }

    public ArrayList<CommonTitleModel> getPtype() {
        return ptype;
    }

    public void setPtype(ArrayList<CommonTitleModel> ptype) {
        this.ptype = ptype;
    }

    public ArrayList<CommonTitleModel> getPeducation() {
        return peducation;
    }

    public void setPeducation(ArrayList<CommonTitleModel> peducation) {
        this.peducation = peducation;
    }

    public ArrayList<CommonTitleModel> getPspecialisation() {
        return pspecialisation;
    }

    public void setPspecialisation(ArrayList<CommonTitleModel> pspecialisation) {
        this.pspecialisation = pspecialisation;
    }

    public ArrayList<String> getUsertitle() {
        return usertitle;
    }

    public void setUsertitle(ArrayList<String> usertitle) {
        this.usertitle = usertitle;
    }
}
