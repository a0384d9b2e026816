package com.app.database;

/**
 * One answer of the after-exercise feedback (question, answer, and the session's start_time).
 */
public class QuestionModelDb {

    private String question_name;
    private String question_answer;
    private String start_time;

    public void setQuestion_name(String question_name) {
        this.question_name = question_name;
    }

    public void setQuestion_answer(String question_answer) {
        this.question_answer = question_answer;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
