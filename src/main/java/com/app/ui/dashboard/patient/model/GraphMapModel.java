package com.app.ui.dashboard.patient.model;

/**
 * One day of the exercise graph: the day label (name), the number of exercises done that day, the
 * pain scores, and the day as epoch seconds.
 */
public class GraphMapModel {

    private String name;
    private String exercise;
    private String pre_pain;
    private String post_pain;
    private long date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExercise() {
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public String getPre_pain() {
        return pre_pain;
    }

    public void setPre_pain(String pre_pain) {
        this.pre_pain = pre_pain;
    }

    public String getPost_pain() {
        return post_pain;
    }

    public void setPost_pain(String post_pain) {
        this.post_pain = post_pain;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
