/*
 * UserProfile for user 9 posts the signed-in id and hash plus profile_user_id, then adds one row
 * per post to llPosts. A row tap opens PostViewActivity with the post's id, tag and community, and
 * that screen fetches the post by id and shows it. The second test calls the static
 * UserPostAdapter.getView directly with a map, to check the fallbacks for blank and "null" fields.
 */
package com.nortazo.edudiscussion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.nortazo.R;
import com.nortazo.ServerSupport;
import com.nortazo.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class UserPostAdapterTest extends ServerSupport {

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    @Test
    public void profileListsUserPostsWhoseTapOpensThePost() throws Exception {
        // Counts arrive as strings, and a "null" post_image hides the row's media area.
        reply(200, "[{\"post_id\":\"31\",\"fname\":\"Ravi\",\"lname\":\"Das\",\"job_title\":\"Tutor\",\"org_name\":\"ABC\",\"city\":\"Goa\","
                + "\"post_title\":\"Algebra\",\"view_count\":\"12\",\"user_img\":\"\",\"post_image\":\"null\",\"tag\":\"math\",\"community_id\":\"3\"}]");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra("user_id", "9");
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, start).setup().get();
        LinearLayout posts = profile.findViewById(R.id.llPosts);
        await(() -> posts.getChildCount() == 1);
        assertEquals("user_id=7&user_hash=h7&profile_user_id=9", server.takeRequest().getBody().readUtf8());
        View row = posts.getChildAt(0);
        assertEquals("Ravi Das", text(row, R.id.txtUserName));
        // Job title, organisation and city are joined with ", ".
        assertEquals("Tutor, ABC, Goa", text(row, R.id.txtDetail));
        assertEquals("12", text(row, R.id.txtCount));
        assertEquals(View.GONE, row.findViewById(R.id.rlMainItem).getVisibility());

        row.performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(PostViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("31", intent.getStringExtra("post_id"));
        assertEquals("math", intent.getStringExtra("tag"));
        assertEquals("3", intent.getStringExtra("community_id"));

        // The second queued answer serves PostViewActivity's request for the post.
        reply(200, "{\"post_id\":31,\"fname\":\"Ravi\",\"lname\":\"Das\",\"post_title\":\"Algebra\",\"post_description\":\"<i>x+y</i>\"}");
        PostViewActivity post = Robolectric.buildActivity(PostViewActivity.class, intent).setup().get();
        // Waits until the italic HTML description is shown as plain "x+y".
        await(() -> text(post.getWindow().getDecorView(), R.id.txtPostDesc).equals("x+y"));
        assertEquals("user_id=7&user_hash=h7&post_id=31", server.takeRequest().getBody().readUtf8());
        assertEquals("Ravi Das", text(post.getWindow().getDecorView(), R.id.txtUserName));
        assertEquals("Algebra", text(post.getWindow().getDecorView(), R.id.txtPostTitle));
    }

    @Test
    public void rowFallsBackToUserTypeAndZeroCounts() {
        HashMap<String, String> data = new HashMap<>();
        data.put("job_title", "");
        data.put("user_type", "Student");
        data.put("fname", "null");
        data.put("city", "Goa");
        data.put("upvote_count", "null");
        data.put("post_title", "null");
        data.put("user_img", "null");
        data.put("post_image", "http://img.test/a.png");
        View row = UserPostAdapter.getView(data, Robolectric.setupActivity(Activity.class));
        // The "null" first name and the missing last name both blank out, leaving only the
        // separating space.
        assertEquals(" ", text(row, R.id.txtUserName));
        assertEquals("Student, Goa", text(row, R.id.txtDetail));
        assertEquals("0", text(row, R.id.txtLike));
        assertEquals("0", text(row, R.id.txtComment));
        assertEquals(View.GONE, row.findViewById(R.id.txtPostTitle).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlMainItem).getVisibility());
    }
}
