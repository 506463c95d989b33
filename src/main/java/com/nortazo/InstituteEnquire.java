/*
 * Shows the course passed in the intent and, when the send button is tapped, posts an enquiry
 * about that course to the career-query server for the institutes named in the "institute_ids"
 * extra. The signed-in user is identified by the id and hash in the "user" preferences. The reply
 * becomes a toast: the body's "message" entry on success, or the shared error text on a failed
 * status, an empty body or a network failure.
 */
package com.nortazo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortazo.classes.NetworkUtils;
import com.nortazo.constants.URL;
import com.nortazo.model.RestApi;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the user's enquiry about the "course" extra to the institutes of "institute_ids".
 */
public class InstituteEnquire extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_enquire);
        final String course = getIntent().getStringExtra("course");
        ((TextView) findViewById(R.id.tvCourse)).setText(course);
        // The preferences and the client are read inside the handler, so each tap builds a new
        // client and sends the id and hash stored at that moment; a missing value is sent as "".
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
                RestApi api = NetworkUtils.initRetrofit(URL.BASEURL_CAREER_QUERY.getUrl()).create(RestApi.class);
                api.sendEnquiry(pref.getString("user_id", ""), pref.getString("user_hash", ""), course,
                        getIntent().getStringExtra("institute_ids")).enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        // A success status alone is not enough: a reply with no body goes to the
                        // error toast as well.
                        if (response.isSuccessful() && response.body() != null)
                            Toast.makeText(InstituteEnquire.this, response.body().get("message"), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(InstituteEnquire.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        Toast.makeText(InstituteEnquire.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
