/*
 * Binds a single Post through the real PostAdapter and checks the card's text, which parts are
 * visible, and where taps lead. bind builds the post JSON from fixed defaults and appends the
 * test's extra fields. Gson lets a later duplicate key override the default, which the date,
 * community and image overrides rely on. Taps are checked through the activity's next started
 * intent, the latest dialog or the latest toast.
 */
package com.nortazo.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.nortazo.ServerSupport;
import com.nortazo.UserProfile;
import com.nortazo.edudiscussion.FullScreenImage;
import com.nortazo.edudiscussion.PostViewActivity;
import com.nortazo.model.Post;
import com.nortazo.util.PrefKey;
import com.nortazo.util.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class PostAdapterTest extends ServerSupport {
    /**
     * A field initializer, so JUnit creates a fresh activity for each test, and does so before
     * startServer runs.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private PostAdapter.ViewHolder bind(String json) {
        // Three hours before now in the server's date format, so the card is expected to read "3
        // hours ago".
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 3 * 3600000));
        // In the title, the Java-style escape for é reaches the Post as literal backslash text
        // while the emoji arrives as real characters; the card shows both decoded. "null" strings
        // in lname and org_name are treated as blank.
        Post post = new Gson().fromJson("{\"post_id\":5,\"user_id\":\"9\",\"fname\":\"Asha\",\"lname\":\"null\",\"job_title\":\"Teacher\","
                + "\"org_name\":\"null\",\"city\":\"Pune\",\"post_title\":\"Caf\\\\u00e9 \\uD83D\\uDE00\",\"post_description\":\"<p>Hi <b>all</b></p>\","
                + "\"post_date\":\"" + now + "\",\"community_id\":\"12\",\"community_hash_tag\":\"cbse\",\"tag\":\"t\",\"post_type\":\"text\","
                + "\"view_count\":1500,\"upvote_count\":999,\"post_image\":\"http://img.test/p.png\"," + json + "}", Post.class);
        // onCreateViewHolder needs a parent only for inflation, so a bare FrameLayout and view
        // type 0 are enough.
        PostAdapter adapter = new PostAdapter(activity, Collections.singletonList(post));
        PostAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void bindsCard() {
        PostAdapter.ViewHolder holder = bind("\"user_img\":\"null\"");
        // The "null" last name is blanked but the separating space remains.
        assertEquals("Asha ", text(holder.userName));
        assertEquals("Teacher, Pune", text(holder.detailText));
        assertEquals("3 hours ago", text(holder.dateText));
        assertEquals("Café \uD83D\uDE00", text(holder.postTitle));
        assertEquals("Hi all", text(holder.postDesc).trim());
        // 1500 is shortened to "1.5K", 999 stays as it is, and the missing comment_count shows
        // "0".
        assertEquals("1.5K", text(holder.viewCountText));
        assertEquals("999", text(holder.likeCountText));
        assertEquals("0", text(holder.commentCountText));
        assertEquals("#cbse", text(holder.hashTagText));
        assertEquals(View.VISIBLE, holder.mainItemLayout.getVisibility());
        assertEquals(View.GONE, holder.playImage.getVisibility());
        assertEquals(View.GONE, holder.postUrl.getVisibility());
        assertEquals(View.GONE, holder.publishButton.getVisibility());
    }

    @Test
    public void bindRulesForDatesSponsoredPostsAndVideos() {
        // Community 474 switches the card to a sponsored layout: the postUrl view shows the first
        // name and job title, and the user details and comment row are hidden.
        PostAdapter.ViewHolder holder = bind("\"post_date\":\"2026-12-01\",\"community_id\":\"474\",\"job_title\":\"Coach\"");
        assertEquals("01 Dec 2026", text(holder.dateText));
        assertEquals("Asha Coach", text(holder.postUrl));
        assertEquals(View.VISIBLE, holder.postUrl.getVisibility());
        assertEquals(View.GONE, holder.userDetailsLayout.getVisibility());
        assertEquals(View.GONE, holder.commentLayout.getVisibility());

        // A YouTube video with an empty or "null" image keeps the media area and shows the play
        // icon; a non-YouTube video hides the whole media area.
        holder = bind("\"post_image\":\"\",\"video_url\":\"https://youtu.be/abc_DEF-123\"");
        assertEquals(View.VISIBLE, holder.mainItemLayout.getVisibility());
        assertEquals(View.VISIBLE, holder.playImage.getVisibility());
        holder = bind("\"post_image\":\"null\",\"video_url\":\"https://youtu.be/abc_DEF-123\"");
        assertEquals(View.VISIBLE, holder.playImage.getVisibility());

        holder = bind("\"post_image\":\"\",\"video_url\":\"https://vimeo.com/42\"");
        assertEquals(View.GONE, holder.mainItemLayout.getVisibility());
    }

    @Test
    public void photoOpensProfileAndCardNeedsAccess() {
        PostAdapter.ViewHolder holder = bind("\"user_img\":\"\"");
        holder.profileImage.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("user_id"));

        // ACCESS_ALLOWED is unset, so a card tap starts nothing and shows a dialog instead.
        holder.cardView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // getInstance rebuilds PrefManager's static state, which startServer cleared, before the
        // static putBoolean uses it.
        PrefManager.getInstance(activity);
        PrefManager.putBoolean(PrefKey.ACCESS_ALLOWED, true);
        holder.cardView.performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("post_id"));
        assertEquals("text", intent.getStringExtra("post_type"));
        assertEquals("cbse", intent.getStringExtra("community_hash_tag"));
        // The whole Post travels as a Serializable extra alongside its id, type and hash tag.
        assertEquals(5L, (long) ((Post) intent.getSerializableExtra("post")).getPostId());

        // Even with access allowed, a sponsored card starts nothing when tapped.
        bind("\"community_id\":\"474\"").cardView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageTapOpensImageOrVideoOrSaysUnsupported() {
        // The tag override repeats the default, so this binds the default post with its image.
        bind("\"tag\":\"t\"").itemImage.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://img.test/p.png", intent.getStringExtra("img"));

        // Tapping a YouTube video starts no activity; with no YouTube service available, a dialog
        // with this message is shown instead.
        bind("\"post_image\":\"\",\"video_url\":\"https://www.youtube.com/watch?v=abc123\"").itemImage.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("The YouTube service is missing on this device.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        bind("\"post_image\":\"\",\"video_url\":\"https://vimeo.com/42\"").itemImage.performClick();
        assertEquals("This video is not supported", ShadowToast.getTextOfLatestToast());

        // A JSON null image (as opposed to "") with no video still opens FullScreenImage, just
        // without an img extra.
        bind("\"post_image\":null").itemImage.performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("img"));
    }
}
