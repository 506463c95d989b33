/*
 * Carries one post and its author's details, filled by Gson from the snake_case keys. It is the
 * reply type of RestApi.getPost and the element type of DashboardRepo's lists. It is Serializable,
 * and all its fields are String or Long, so a post can travel whole in an Intent or Bundle. There
 * are no setters, and any field whose key is absent stays null.
 */
package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One post with its author's details, as the server sends it.
 */
public class Post implements Serializable {
    /**
     * RestApi.getPost takes the id as a String, so a caller holding this Long has to convert it.
     */
    @SerializedName("post_id")
    private Long postId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("fname")
    private String fname;
    @SerializedName("lname")
    private String lname;
    @SerializedName("job_title")
    private String jobTitle;
    /**
     * The field names differ from the keys here: org_name maps to userOrgName, city to cityName
     * and user_img to userImage. The annotation carries the key, so renaming the field keeps the
     * JSON mapping.
     */
    @SerializedName("org_name")
    private String userOrgName;
    @SerializedName("city")
    private String cityName;
    @SerializedName("user_img")
    private String userImage;
    @SerializedName("post_title")
    private String postTitle;
    /**
     * This holds HTML, which PostViewActivity renders through Utils.fromHtml.
     */
    @SerializedName("post_description")
    private String postDescription;
    @SerializedName("post_date")
    private String postDate;
    @SerializedName("post_image")
    private String postImage;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("post_type")
    private String postType;
    @SerializedName("tag")
    private String tag;
    @SerializedName("community_id")
    private String communityId;
    @SerializedName("community_hash_tag")
    private String communityHashTag;
    /**
     * The counts are boxed and null when absent. Utils.format shows null as "0", and 1234 as
     * "1.2K": 1234 / 100 is 12, and 12 / 10.0 is 1.2.
     */
    @SerializedName("comment_count")
    private Long commentCount;
    @SerializedName("upvote_count")
    private Long upvoteCount;
    @SerializedName("view_count")
    private Long viewCount;

    public Long getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getUserOrgName() {
        return userOrgName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostDescription() {
        return postDescription;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getPostImage() {
        return postImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPostType() {
        return postType;
    }

    public String getTag() {
        return tag;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityHashTag() {
        return communityHashTag;
    }

    public Long getCommentCount() {
        return commentCount;
    }

    public Long getUpvoteCount() {
        return upvoteCount;
    }

    public Long getViewCount() {
        return viewCount;
    }
}
