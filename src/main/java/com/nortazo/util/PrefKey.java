package com.nortazo.util;

/**
 * The keys that sign-in and the app store in the "user" preferences.
 */
public enum PrefKey {
    USER_ID("user_id"),
    USER_HASH("user_hash"),
    ACCESS_ALLOWED("access_allowed");

    /**
     * The string actually written to and read from the "user" preferences.
     */
    public final String value;

    PrefKey(String value) {
        this.value = value;
    }
}
