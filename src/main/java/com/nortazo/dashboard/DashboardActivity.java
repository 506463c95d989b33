/*
 * Hosts PostFragment as the whole content of the screen.
 */
package com.nortazo.dashboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: the dashboard with the user's posts.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(android.R.id.content, new PostFragment()).commit();
    }
}
