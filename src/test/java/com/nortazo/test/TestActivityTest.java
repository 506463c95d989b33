package com.nortazo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.nortazo.BuyTestActivity;
import com.nortazo.R;
import com.nortazo.ServerSupport;
import com.nortazo.classes.SharedData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

public class TestActivityTest extends ServerSupport {
    static final String QUESTION = "{\"ques_id\":\"q1\",\"ques_description\":\"2+2?\",\"option1\":\"3\",\"option1_key\":\"1\","
            + "\"option2\":\"4\",\"option2_key\":\"2\",\"option3\":\"5\",\"option3_key\":\"3\",\"option4\":\"6\",\"option4_key\":\"4\"}";

    private TestActivity open(double positive, double negative) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("test_id", "11")
                .putExtra("question", "20").putExtra("time", "30").putExtra("test_name", "Physics")
                .putExtra("positive_mark", positive).putExtra("negative_mark", negative).putExtra("tag", "phy");
        return Robolectric.buildActivity(TestActivity.class, intent).setup().get();
    }

    private static String text(TestActivity activity, int id) {
        return text(activity.findViewById(id));
    }

    @Test
    public void introShowsTestAndMarkingBlock() {
        TestActivity activity = open(4, 1);
        assertEquals("20 Question", text(activity, R.id.textquestion));
        assertEquals("30 Minutes", text(activity, R.id.textminuts));
        assertEquals("Physics", text(activity, R.id.center_text2));
        assertEquals("4.0 Marks", text(activity, R.id.btn_positive_mark));
        assertEquals("1.0 Marks", text(activity, R.id.btn_negative_mark));
        assertEquals("4.00 marks for each correct answer.", text(activity, R.id.textView7));
        assertEquals("1.00 marks taken off for each wrong answer.", text(activity, R.id.textView8));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView9).getVisibility());
    }

    @Test
    public void markingBlockVariants() {
        TestActivity activity = open(2, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_marking).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView8).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView6).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView9).getVisibility());
        activity = open(0, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_marking).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView7).getVisibility());
    }

    @Test
    public void boughtTestWithQuestionsStarts() throws Exception {
        reply(200, "{\"student_test_status\":true,\"flag\":\"1\",\"questions\":[" + QUESTION + "]}");
        TestActivity activity = open(4, 1);
        activity.findViewById(R.id.btn_start_test).performClick();
        await(activity::isFinishing);
        assertEquals("user_id=7&user_hash=h7&test_id=11&test_type=", server.takeRequest().getBody().readUtf8());
        assertEquals("2+2?", SharedData.getQuestions().get(0).getQuesDescription());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartTestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("test_id"));
        assertEquals("Physics", intent.getStringExtra("test_name"));
        assertEquals("phy", intent.getStringExtra("tag"));
        assertEquals(1.0, intent.getDoubleExtra("negative_mark", 0), 0);
    }

    @Test
    public void notBoughtOpensShop() throws Exception {
        reply(200, "{\"student_test_status\":false,\"flag\":\"1\",\"questions\":[" + QUESTION + "]}");
        TestActivity activity = open(0, 0);
        activity.findViewById(R.id.btn_start_test).performClick();
        await(() -> activity.call == null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyTestActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("/mob_buy_products"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void flagsWithoutQuestionsAndErrorsToast() throws Exception {
        TestActivity activity = open(0, 0);
        String[][] answers = {
                {"200", "{\"student_test_status\":true,\"flag\":\"1\",\"questions\":[]}", "Sorry No Questions are Available for this Test"},
                {"200", "{\"student_test_status\":true,\"flag\":\"already attempt\"}", "already take this test"},
                {"200", "{\"student_test_status\":true,\"flag\":\"0\"}", "Sorry No Questions are Available for this Test"},
                {"500", "{}", ERROR}};
        for (String[] answer : answers) {
            ShadowToast.reset();
            reply(Integer.parseInt(answer[0]), answer[1]);
            activity.findViewById(R.id.btn_start_test).performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(answer[2], ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        activity.findViewById(R.id.btn_start_test).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void secondTapWaitsAndBackCancels() {
        server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(1, TimeUnit.SECONDS));
        TestActivity activity = open(0, 0);
        activity.findViewById(R.id.btn_start_test).performClick();
        activity.findViewById(R.id.btn_start_test).performClick();
        assertEquals("Please wait, Your request is processing.", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.call.isCanceled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsDialog() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        open(0, 0).findViewById(R.id.btn_start_test).performClick();
        assertEquals("No Network Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, server.getRequestCount());
    }
}
