/*
 * Base class for the Robolectric tests that need a server. Before each test it starts a
 * MockWebServer, puts its root URL in the server.url system property, blocks network image
 * downloads and clears PrefManager's static fields. It then writes user 7 with hash h7 into the
 * "user" preferences. A test queues canned answers with reply, drives the app, and calls await to
 * pump the main looper until the asynchronous callbacks have arrived; the server is shut down
 * after every test.
 */
package com.nortazo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nortazo.util.PrefManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Signs user 7 in and points the app at a MockWebServer that answers what a test enqueues. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerSupport {
    /**
     * Toast text the tests expect when a call fails or is answered with an unsuccessful status.
     */
    public static final String ERROR = "Something went wrong. Please try again.";
    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty("server.url", server.url("/").toString());
        ImageLoader.getInstance().denyNetworkDownloads(true);
        // Clearing both static fields means the next PrefManager.getInstance builds its state
        // again from the preferences written below, so nothing cached by an earlier test in the
        // same JVM carries over.
        PrefManager.sharedPreferences = null;
        PrefManager.prefManager = null;
        // commit writes synchronously, so the signed-in user is in place before the test body
        // starts any activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("user_id", "7").putString("user_hash", "h7").commit();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void reply(int code, String body) {
        // MockWebServer answers requests in the order responses were queued, one response per
        // request, so tests queue them in the order the app will call.
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    public static String text(View view) {
        // Throws ClassCastException if the view is not a TextView; callers pass only text views.
        return ((TextView) view).getText().toString();
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline; each pass idles the main looper to run queued callbacks, then
        // sleeps 10 ms so background network threads can progress, and fails with AssertionError
        // once the deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
