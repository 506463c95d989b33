package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to a test request: whether the user bought the test, a flag ("1", "0" or
 * "already attempt") and the questions.
 */
public class QuestionResponse {
    /**
     * A missing value reads as false, the primitive's default.
     */
    @SerializedName("student_test_status")
    private boolean studentTestStatus;
    @SerializedName("flag")
    private String flag;
    /**
     * May be null; SharedData.setQuestions ignores a null list.
     */
    @SerializedName("questions")
    private List<Question> questions;

    public boolean getStudentTestStatus() {
        return studentTestStatus;
    }

    public String getFlag() {
        return flag;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
