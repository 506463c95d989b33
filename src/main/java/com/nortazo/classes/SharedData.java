package com.nortazo.classes;

import com.nortazo.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of the test being taken, handed from TestActivity to StartTestActivity.
 */
public class SharedData {
    private static final List<Question> questions = new ArrayList<>();

    public static void clearQuestionList() {
        questions.clear();
    }

    public static void setQuestions(List<Question> list) {
        // This adds rather than replaces. Call clearQuestionList first, or the previous test's
        // questions stay at the front.
        if (list != null)
            questions.addAll(list);
    }

    public static List<Question> getQuestions() {
        // This is the live list, not a copy: StartTestActivity writes answers into it.
        return questions;
    }
}
