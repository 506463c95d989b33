/*
 * Declares the backend calls for Retrofit. Each is a form-encoded POST whose path is relative to
 * the base URL given to NetworkUtils.initRetrofit. Gson converts each reply into the declared
 * return type. The calls come back unexecuted, and the screens enqueue them.
 */
package com.nortazo.model;

import com.nortazo.dashboard.DashboardRepo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's calls. Each one names the signed-in user by id and hash.
 */
public interface RestApi {
    @FormUrlEncoded
    @POST("user_activity")
    Call<DashboardRepo> getUserActivity(@Field("user_id") String userId, @Field("user_hash") String userHash);

    /**
     * The Long type is sent in its string form, and Retrofit leaves out any field whose value is
     * null.
     */
    @FormUrlEncoded
    @POST("institute_details")
    Call<CareerInstitute> getCareerInstituteDetails(@Field("user_id") String userId, @Field("user_hash") String userHash,
                                                    @Field("type") Long type, @Field("inst_hash") String instHash);

    /**
     * The reply is a QuestionResponse carrying the purchase status, the flag and the questions.
     */
    @FormUrlEncoded
    @POST("test_questions")
    Call<QuestionResponse> getTestQuestions(@Field("user_id") String userId, @Field("user_hash") String userHash,
                                            @Field("test_id") String testId, @Field("test_type") String testType);

    @FormUrlEncoded
    @POST("post")
    Call<Post> getPost(@Field("user_id") String userId, @Field("user_hash") String userHash, @Field("post_id") String postId);

    /**
     * The reply is a list of string maps rather than Post objects, so each post's keys are read by
     * name; UserProfile hands the maps to UserPostAdapter.
     */
    @FormUrlEncoded
    @POST("user_posts")
    Call<List<HashMap<String, String>>> getUserPosts(@Field("user_id") String userId, @Field("user_hash") String userHash,
                                                     @Field("profile_user_id") String profileUserId);

    /**
     * institute_ids goes out as one string, exactly as it was received.
     */
    @FormUrlEncoded
    @POST("enquiry")
    Call<Map<String, String>> sendEnquiry(@Field("user_id") String userId, @Field("user_hash") String userHash,
                                          @Field("course") String course, @Field("institute_ids") String instituteIds);
}
