/*
 * StartTestActivity takes its questions from the static SharedData list and shows one per
 * ViewPager page, with the title taken from the test_name extra. Choosing an option writes the
 * option number into that shared Question as its user response. Time spent on a page is added to
 * the question's quesTime when the user moves away. HTML that contains images is shown in a
 * WebView, and option images become compound drawables.
 */
package com.nortazo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.nortazo.R;
import com.nortazo.ServerSupport;
import com.nortazo.classes.SharedData;
import com.nortazo.model.Question;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

public class StartTestActivityTest extends ServerSupport {
    /**
     * An img tag with an inline base64 PNG; its quotes are escaped so it can sit inside JSON
     * string values.
     */
    static final String IMAGE = "<img src=\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGP4zwAE/wEHAAH/4iOeWQAAAABJRU5ErkJggg==\\\" />";

    /**
     * Casts the adapter's item to Fragment and returns its view, which is null if that fragment
     * has not created one yet.
     */
    private static View page(ViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static RadioButton option(View page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void answersAreKeptAndTimeCountedPerQuestion() {
        // The second question reuses the shared template with HTML and trailing newlines as its
        // text; it is expected to show as plain "Which?".
        Question[] questions = new Gson().fromJson("[" + TestActivityTest.QUESTION + ","
                + TestActivityTest.QUESTION.replace("2+2?", "<p>Which?</p>\\n\\n") + "]", Question[].class);
        // SharedData is static, so it is cleared before this test's questions are set.
        SharedData.clearQuestionList();
        SharedData.setQuestions(Arrays.asList(questions));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartTestActivity.class).putExtra("test_name", "Physics");
        StartTestActivity activity = Robolectric.buildActivity(StartTestActivity.class, intent).setup().get();
        assertEquals("Physics", activity.getTitle().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View first = page(pager, 0);
        assertEquals("1", text(first.findViewById(R.id.textViewQuestionNoIcon)));
        assertEquals("4", text(option(first, R.id.radioButton22)));
        // This question has no fifth option, so that button is hidden.
        assertEquals(View.GONE, option(first, R.id.radioButton55).getVisibility());

        option(first, R.id.radioButton22).performClick();
        // Choosing the second button stores "2" in the shared Question object itself.
        assertEquals("2", questions[0].getUserResponse());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // 2500 ms on the first page is stored as "3000", and a later 1500 ms visit raises it to
        // "5000", so time adds up across visits in whole seconds.
        assertEquals("3000", questions[0].getQuesTime());
        assertEquals("Which?", ((TextView) page(pager, 1).findViewById(R.id.textViewQuestion)).getText().toString());

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5000", questions[0].getQuesTime());
        // Coming back to the first page keeps the earlier answer checked.
        assertTrue(option(page(pager, 0), R.id.radioButton22).isChecked());
    }

    @Test
    public void imagesAndFifthOptionAndSavedAnswer() {
        // Images in the description and in options 1 and 2, a saved response of "5" and an empty
        // time.
        Question question = new Gson().fromJson("{\"ques_id\":\"q2\",\"ques_description\":\"<p>" + IMAGE + "</p>\","
                + "\"option1\":\"<p>A " + IMAGE + "</p>\",\"option1_key\":\"1\",\"option2\":\"<p>" + IMAGE + "</p>\",\"option3\":\"c\","
                + "\"option4\":\"d\",\"option5\":\"e\",\"user_response\":\"5\",\"ques_time\":\"\"}", Question.class);
        SharedData.clearQuestionList();
        SharedData.setQuestions(Arrays.asList(question));
        StartTestActivity activity = Robolectric.setupActivity(StartTestActivity.class);
        View page = page(activity.findViewById(R.id.viewpager), 0);
        // A description with an image is shown in the WebView, and the plain text view is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.webView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.textViewQuestion).getVisibility());
        Drawable image = option(page, R.id.radioButton11).getCompoundDrawables()[0];
        // The option image is set as the left compound drawable, 6 by 3 pixels, and only the text
        // "A" remains.
        assertEquals(6, image.getIntrinsicWidth());
        assertEquals(3, image.getIntrinsicHeight());
        assertEquals("A", text(option(page, R.id.radioButton11)));
        assertEquals("", text(option(page, R.id.radioButton22)));
        assertEquals(View.VISIBLE, option(page, R.id.radioButton55).getVisibility());
        // The non-empty fifth option is shown, and the saved response "5" checks it.
        assertTrue(option(page, R.id.radioButton55).isChecked());
    }
}
