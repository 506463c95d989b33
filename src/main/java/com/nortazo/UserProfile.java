/*
 * Fetches, as soon as the screen is created, the posts of the profile user named by the "user_id"
 * extra, authenticating with the signed-in user's id and hash from the "user" preferences. It
 * appends one view per post to llPosts in the order the server sent them. Each post arrives as a
 * plain string map and UserPostAdapter turns it into a view. A failed status, an empty body or a
 * network failure shows the shared error toast and leaves the list empty.
 */
package com.nortazo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortazo.classes.NetworkUtils;
import com.nortazo.constants.URL;
import com.nortazo.edudiscussion.UserPostAdapter;
import com.nortazo.model.RestApi;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The posts of the user named by the "user_id" extra.
 */
public class UserProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        final LinearLayout posts = findViewById(R.id.llPosts);
        SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
        RestApi api = NetworkUtils.initRetrofit(URL.BASEURL.getUrl()).create(RestApi.class);
        // Two different ids are sent: the viewer's own id from preferences as user_id, and the
        // profile's id from the extra as profile_user_id.
        api.getUserPosts(pref.getString("user_id", ""), pref.getString("user_hash", ""), getIntent().getStringExtra("user_id"))
                .enqueue(new Callback<List<HashMap<String, String>>>() {
                    @Override
                    public void onResponse(Call<List<HashMap<String, String>>> call, Response<List<HashMap<String, String>>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // NetworkUtils posts callbacks to the main thread, so views can be
                            // added here directly; an empty list adds nothing and shows no
                            // message.
                            for (HashMap<String, String> post : response.body())
                                posts.addView(UserPostAdapter.getView(post, UserProfile.this));
                        } else {
                            Toast.makeText(UserProfile.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<HashMap<String, String>>> call, Throwable t) {
                        Toast.makeText(UserProfile.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
