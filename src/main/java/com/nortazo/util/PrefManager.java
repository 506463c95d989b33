/*
 * Gives static access to the "user" SharedPreferences file, the same one TestActivity reads
 * directly. getInstance must be called before any other method, since they all dereference
 * sharedPreferences, which only getInstance assigns. clear and remove commit synchronously and
 * report success, while the put methods apply asynchronously.
 */
package com.nortazo.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefManager {

    public static SharedPreferences sharedPreferences;
    public static PrefManager prefManager;
    public static Context mContext;

    public static PrefManager getInstance(Context context) {
        // The context is replaced on every call, but the preferences are opened only on the first
        // call.
        mContext = context;
        if (sharedPreferences == null && prefManager == null) {
            sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
            prefManager = new PrefManager();
        }
        return prefManager;
    }

    public static boolean clear() {
        return sharedPreferences.edit().clear().commit();
    }

    public static void putString(PrefKey key, String value) {
        sharedPreferences.edit().putString(key.value, value).apply();
    }

    public static void putBoolean(PrefKey key, boolean value) {
        sharedPreferences.edit().putBoolean(key.value, value).apply();
    }

    public static boolean remove(String key) {
        return sharedPreferences.edit().remove(key).commit();
    }

    public static String getString(PrefKey key, String default_value) {
        return sharedPreferences.getString(key.value, default_value);
    }

    public static Boolean getBoolean(PrefKey key, boolean default_value) {
        return sharedPreferences.getBoolean(key.value, default_value);
    }

    public static Integer getInt(PrefKey key) {
        // A missing key and a stored 0 both return 0; use hasKey to tell them apart.
        return sharedPreferences.getInt(key.value, 0);
    }

    public static void putInt(PrefKey key, int value) {
        sharedPreferences.edit().putInt(key.value, value).apply();
    }

    public static boolean hasKey(PrefKey key) {
        return sharedPreferences.contains(key.value);
    }

}
