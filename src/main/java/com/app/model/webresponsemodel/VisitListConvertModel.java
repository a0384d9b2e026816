/*
 * Plain bean that pairs a phase type and a phase id, both kept as strings, with the list of
 * VisitModel entries for that phase.
 */
package com.app.model.webresponsemodel;

import com.app.model.VisitModel;

import java.util.ArrayList;

public class VisitListConvertModel {
    String phase_type, phase_id;
    ArrayList<VisitModel> visitlist;

    public String getPhase_type() {
        return phase_type;
    }

    public void setPhase_type(String phase_type) {
        this.phase_type = phase_type;
    }

    public String getPhase_id() {
        return phase_id;
    }

    public void setPhase_id(String phase_id) {
        this.phase_id = phase_id;
    }

    public ArrayList<VisitModel> getVisitlist() {
        return visitlist;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getVisitlist.
     */
    public void setVisitlist(ArrayList<VisitModel> visitlist) {
        this.visitlist = visitlist;
    }

}
