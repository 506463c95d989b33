package com.nortazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortazo.ServerSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PrefManagerTest extends ServerSupport {

    @Test
    public void storesReadsAndRemovesUserPreferences() {
        PrefManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("7", PrefManager.getString(PrefKey.USER_ID, ""));
        assertEquals(0, (int) PrefManager.getInt(PrefKey.ACCESS_ALLOWED));
        PrefManager.putBoolean(PrefKey.ACCESS_ALLOWED, true);
        assertTrue(PrefManager.getBoolean(PrefKey.ACCESS_ALLOWED, false));
        PrefManager.putString(PrefKey.USER_HASH, "h8");
        assertEquals("h8", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("user_hash", ""));
        assertTrue(PrefManager.remove(PrefKey.ACCESS_ALLOWED.value));
        assertFalse(PrefManager.hasKey(PrefKey.ACCESS_ALLOWED));
        PrefManager.putInt(PrefKey.ACCESS_ALLOWED, 3);
        assertEquals(3, (int) PrefManager.getInt(PrefKey.ACCESS_ALLOWED));
        assertTrue(PrefManager.clear());
        assertFalse(PrefManager.hasKey(PrefKey.USER_ID));
    }
}
