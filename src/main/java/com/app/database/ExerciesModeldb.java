/*
 * Plain holder mirroring DatabaseHandler's columns, apart from the autoincrement id. An insert
 * reads every getter, but an update reads only end_time and created_repetation and matches on
 * start_time. The setters do no checks, so a field left null is stored as SQL NULL.
 */
package com.app.database;

/**
 * One row of the local exercise session table (see DatabaseHandler). All values are text;
 * start_time (epoch milliseconds) identifies the session, end_time and created_repetation (the
 * repetitions done so far) are updated as it goes.
 */
public class ExerciesModeldb {

    private String set_id;
    private String set_name;
    private String exercise_id;
    private String exercise_name;
    private String exercise_answer;
    /**
     * Both repetition counts are stored as text, so any arithmetic or numeric comparison has to
     * parse them first.
     */
    private String total_repetation;
    private String created_repetation;
    /**
     * An update matches this value by exact string equality, so the update model must carry the
     * same text that was inserted. Two sessions with an equal start_time would both be updated.
     */
    private String start_time;
    private String end_time;

    public String getSet_id() {
        return set_id;
    }

    public void setSet_id(String set_id) {
        this.set_id = set_id;
    }

    public String getSet_name() {
        return set_name;
    }

    public void setSet_name(String set_name) {
        this.set_name = set_name;
    }

    public String getExercise_id() {
        return exercise_id;
    }

    public void setExercise_id(String exercise_id) {
        this.exercise_id = exercise_id;
    }

    public String getExercise_name() {
        return exercise_name;
    }

    public void setExercise_name(String exercise_name) {
        this.exercise_name = exercise_name;
    }

    public String getExercise_answer() {
        return exercise_answer;
    }

    public void setExercise_answer(String exercise_answer) {
        this.exercise_answer = exercise_answer;
    }

    public String getTotal_repetation() {
        return total_repetation;
    }

    public void setTotal_repetation(String total_repetation) {
        this.total_repetation = total_repetation;
    }

    public String getCreated_repetation() {
        return created_repetation;
    }

    public void setCreated_repetation(String created_repetation) {
        this.created_repetation = created_repetation;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
