/*
 * Loads one post from the main API using the "post_id" extra and the signed-in user's id and hash
 * from the "user" preferences. It then fills in the author's name, the title and the description.
 * The description is HTML, rendered through Utils.fromHtml, which treats null as an empty string.
 * A failed status, an empty body or a network failure shows the shared error toast and leaves the
 * text views as the layout sets them.
 */
package com.nortazo.edudiscussion;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortazo.R;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.Utils;
import com.nortazo.constants.URL;
import com.nortazo.model.Post;
import com.nortazo.model.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One post, loaded by the "post_id" extra: author, title and description.
 */
public class PostViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_view);
        // The views are looked up before the request so the callback, which runs on the main
        // thread, can set them directly.
        final TextView userName = findViewById(R.id.txtUserName);
        final TextView postTitle = findViewById(R.id.txtPostTitle);
        final TextView postDesc = findViewById(R.id.txtPostDesc);
        SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
        RestApi api = NetworkUtils.initRetrofit(URL.BASEURL.getUrl()).create(RestApi.class);
        api.getPost(pref.getString("user_id", ""), pref.getString("user_hash", ""), getIntent().getStringExtra("post_id"))
                .enqueue(new Callback<Post>() {
                    @Override
                    public void onResponse(Call<Post> call, Response<Post> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Post post = response.body();
                            // First and last name are joined with one space.
                            userName.setText(post.getFname() + " " + post.getLname());
                            postTitle.setText(post.getPostTitle());
                            // Legacy HTML mode turns paragraph tags into blank lines between
                            // blocks.
                            postDesc.setText(Utils.fromHtml(post.getPostDescription()));
                        } else {
                            Toast.makeText(PostViewActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Post> call, Throwable t) {
                        Toast.makeText(PostViewActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
