package com.nortazo;

import android.app.Application;

import com.nortazo.db.DatabaseHelper;
import com.nortazo.db.DatabaseManager;
import com.nortazo.util.FirebaseTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import timber.log.Timber;

/**
 * Sets up what every screen uses: logging, the image loader, the local database and analytics.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Planting only when no tree exists keeps a repeated onCreate from logging every line
        // twice.
        if (Timber.treeCount() == 0)
            Timber.plant(new Timber.DebugTree());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // DatabaseManager.getInstance returns null until this line has run.
        DatabaseManager.initializeInstance(new DatabaseHelper(this));
        FirebaseTracker.init(this);
    }
}
