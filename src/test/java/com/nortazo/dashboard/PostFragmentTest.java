/*
 * DashboardActivity loads its data with one form-encoded POST to /api/user_activity carrying the
 * signed-in id and hash. It shows the post and comment counts and lists user_post under "My
 * Posts". Tapping the comment count switches the list to activity_post, and tapping the post count
 * switches it back. An unsuccessful answer shows the error toast while the switches keep working,
 * and an answer that arrives after the activity is destroyed produces no toast.
 */
package com.nortazo.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.R;
import com.nortazo.ServerSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class PostFragmentTest extends ServerSupport {
    /**
     * Post template whose two %d slots take the id and the title number; String.format(POST, 2, 2)
     * gives post 2 titled "T2".
     */
    static final String POST = "{\"post_id\":%d,\"user_id\":\"7\",\"fname\":\"Asha\",\"lname\":\"Rao\",\"post_title\":\"T%d\","
            + "\"post_description\":\"<b>d</b>\",\"post_date\":\"2026-12-01 10:00:00\",\"community_id\":\"1\",\"comment_count\":2}";

    @Test
    public void showsCountsAndMyPostsThenSwitchesLists() throws Exception {
        reply(200, "{\"post_count\":1,\"comment_count\":2,\"user_post\":[" + String.format(POST, 1, 1) + "],"
                + "\"activity_post\":[" + String.format(POST, 2, 2) + "," + String.format(POST, 3, 3) + "]}");
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view_post);
        await(() -> list.getAdapter() != null);
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/user_activity", request.getPath());
        // Id and hash come from the preferences that startServer wrote.
        assertEquals("user_id=7&user_hash=h7", request.getBody().readUtf8());
        TextView postCount = activity.findViewById(R.id.post_count);
        TextView commentCount = activity.findViewById(R.id.comment_count);
        // The labels use the singular word even for a count of 2.
        assertEquals("1 Post", text(postCount));
        assertEquals("2 Comment", text(commentCount));
        assertEquals(1, list.getAdapter().getItemCount());

        commentCount.performClick();
        assertEquals("My Activity Posts", text(activity.findViewById(R.id.txt_list_title)));
        assertEquals(2, list.getAdapter().getItemCount());
        postCount.performClick();
        assertEquals("My Posts", text(activity.findViewById(R.id.txt_list_title)));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void unsuccessfulAnswerShowsErrorToast() throws Exception {
        // A 401 is treated as unsuccessful and gives the generic error toast.
        reply(401, "{}");
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.post_count).performClick();
        assertEquals("My Posts", text(activity.findViewById(R.id.txt_list_title)));
    }

    @Test
    public void answerAfterTheScreenIsGoneIsDropped() throws Exception {
        // Delaying the headers by 300 ms makes the answer arrive after the activity below is
        // already destroyed.
        server.enqueue(new MockResponse().setResponseCode(401).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        Robolectric.buildActivity(DashboardActivity.class).setup().destroy();
        long end = System.currentTimeMillis() + 1000;
        // Pumps the looper for one second so a late callback would have had every chance to post
        // its toast.
        await(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
