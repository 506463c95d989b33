/*
 * Gson fills this from the user_activity reply by the snake_case keys; there are no setters.
 */
package com.nortazo.dashboard;

import com.google.gson.annotations.SerializedName;
import com.nortazo.model.Post;

import java.util.List;

/**
 * The signed-in user's activity: counts, own posts and the posts they commented on.
 */
public class DashboardRepo {
    /**
     * The counts are boxed Longs, so a key missing from the reply leaves null rather than 0, and
     * callers must check for it.
     */
    @SerializedName("post_count")
    private Long postCount;
    @SerializedName("comment_count")
    private Long commentCount;
    @SerializedName("user_post")
    private List<Post> userPost;
    @SerializedName("activity_post")
    private List<Post> activityPost;

    public Long getPostCount() {
        return postCount;
    }

    public Long getCommentCount() {
        return commentCount;
    }

    public List<Post> getUserPost() {
        return userPost;
    }

    public List<Post> getActivityPost() {
        return activityPost;
    }
}
