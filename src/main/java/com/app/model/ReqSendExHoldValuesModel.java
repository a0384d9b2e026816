/*
 * Carries one chosen exercise and the dose values collected for it, with every dose stored as text
 * rather than a number. Callers set the fields one by one. Nothing validates or converts them, so
 * an empty or non-numeric reps or hold value passes through unchanged.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.io.Serializable;

/**
 * An exercise picked for sending, with the dose the PTA gives it (reps, sets, frequency, hold,
 * time). Serializable, since the picked list goes to ExerciseMoreFragment in its arguments.
 */
public class ReqSendExHoldValuesModel extends AppBaseModel implements Serializable {

    /**
     * Each field declared here is a String or a boolean, both serializable, so this class's own
     * fields add nothing that would block serialization.
     */
    private String exerciseId;
    private String title;
    private String exImage;
    /**
     * select can be set, but this class offers no getter for it.
     */
    private boolean select;
    private String reps;
    private String complete;
    private String perform;
    private String hold;
    private String time;
    private String description;

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExImage() {
        return exImage;
    }

    public void setExImage(String exImage) {
        this.exImage = exImage;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getReps() {
        return reps;
    }

    public void setReps(String reps) {
        this.reps = reps;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getPerform() {
        return perform;
    }

    public void setPerform(String perform) {
        this.perform = perform;
    }

    public String getHold() {
        return hold;
    }

    public void setHold(String hold) {
        this.hold = hold;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Nothing sets it, so it stays null.
     */
    public String getDescription() {
        return description;
    }
}
