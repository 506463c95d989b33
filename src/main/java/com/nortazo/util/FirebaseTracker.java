package com.nortazo.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's analytics events; set up once by the application.
 */
public class FirebaseTracker {
    /**
     * Null until init runs.
     */
    private static FirebaseAnalytics analytics;

    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Call init first: before it, analytics is null and this call throws.
     */
    public static void logEvent(String event, Bundle bundle) {
        analytics.logEvent(event, bundle);
    }
}
