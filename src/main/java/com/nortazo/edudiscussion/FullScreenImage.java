/*
 * Shows one image, filling the screen, from the url in the "img" extra, loaded through the
 * ImageLoader that App initialises.
 */
package com.nortazo.edudiscussion;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortazo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image of the "img" extra, full screen; a placeholder when there is none.
 */
public class FullScreenImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        // The same ic_empty drawable is shown when the extra is missing or empty and when loading
        // fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .build();
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), image, options);
    }
}
