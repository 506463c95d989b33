package com.nortazo.util;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(GPS_PROVIDER, false);
        locations.setProviderEnabled(NETWORK_PROVIDER, false);
    }

    private static Location at(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void networkLocationIsReadAndUpdatesStop() {
        locations.setProviderEnabled(NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(NETWORK_PROVIDER, at(NETWORK_PROVIDER, 18.5, 73.8));
        GPSTracker tracker = new GPSTracker(activity);
        assertTrue(tracker.canGetLocation());
        assertEquals(18.5, tracker.getLatitude(), 0);
        assertEquals(73.8, tracker.getLongitude(), 0);
        assertEquals(1, locations.getLocationUpdateListeners().size());
        tracker.stopUsingGPS();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gpsIsAskedWhenNetworkHasNoFix() {
        locations.setProviderEnabled(NETWORK_PROVIDER, true);
        locations.setProviderEnabled(GPS_PROVIDER, true);
        locations.setLastKnownLocation(GPS_PROVIDER, at(GPS_PROVIDER, 12.9, 77.6));
        GPSTracker tracker = new GPSTracker(activity);
        assertEquals(12.9, tracker.getLatitude(), 0);
        assertEquals(GPS_PROVIDER, tracker.location.getProvider());
    }

    @Test
    public void providersOffGiveNoLocationAndSettingsDialogOpensSettings() {
        GPSTracker tracker = new GPSTracker(activity);
        assertFalse(tracker.canGetLocation());
        assertEquals(0.0, tracker.getLatitude(), 0);
        tracker.showSettingsAlert();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
