/*
 * Pairs an exercise name with a feedback mode string; the mode reads "Moderate" on every new
 * instance until setMode replaces it.
 */
package com.app.ui.dashboard.patient.model;

public class ExercisefeedbackModes {
    String exercisename;
    String mode = "Moderate";

    public String getExercisename() {
        return exercisename;
    }

    public void setExercisename(String exercisename) {
        this.exercisename = exercisename;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
