/*
 * Runs a test by reading the question list held in SharedData and showing one QuestionFragment per
 * question in a ViewPager. When a fragment reports an option chosen or its page paused, the answer
 * or time is written back into the same Question objects. getQuestions returns SharedData's static
 * list itself, so answers recorded here are visible to anything else reading SharedData.
 * SharedData must be filled before this starts, and an empty list gives zero pages.
 */
package com.nortazo.test;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortazo.R;
import com.nortazo.classes.SharedData;
import com.nortazo.flt.QuestionFragment;
import com.nortazo.model.Question;

import java.util.List;

/**
 * Pages through the test's questions; the answer and time of each are kept on its question.
 */
public class StartTestActivity extends AppCompatActivity implements QuestionFragment.OnOptionSelectedListener,
        QuestionFragment.onQuestionPausedListener {
    /**
     * This is SharedData's own list, not a copy.
     */
    private List<Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        setTitle(getIntent().getStringExtra("test_name"));
        questions = SharedData.getQuestions();
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Only the page on screen is resumed, so only its timer counts.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page gets the saved answer, its index to report back in callbacks, and
                // whether it is the last page; with 10 questions, position 9 is the last.
                Question question = questions.get(position);
                return QuestionFragment.newInstance(question, question.getUserResponse(), position,
                        position == questions.size() - 1);
            }

            @Override
            public int getCount() {
                // The count is read from the live list each time it is asked for.
                return questions.size();
            }
        });
    }

    @Override
    public void onOptionSelected(int position, String choice) {
        // A new choice overwrites the previous answer.
        questions.get(position).setUserResponse(choice);
    }

    @Override
    public void onQuestionPaused(int position, long duration) {
        // The duration replaces the stored time rather than adding to it.
        questions.get(position).setQuesTime(String.valueOf(duration));
    }
}
