package com.nortazo;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The shop's page of the "url" extra, where the user buys a test.
 */
public class BuyTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is the whole screen; there is no layout file.
        WebView webView = new WebView(this);
        setContentView(webView);
        // The page loads exactly as the extra gives it.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
