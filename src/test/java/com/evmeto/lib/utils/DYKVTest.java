/*
 * Writes one value of each supported type to a named DYKV store and closes it. It then reads
 * everything back through a fresh instance, along with defaults for absent keys. It also checks
 * that the default store doesn't share these keys and that a removal shows up on the next lookup.
 */
package com.evmeto.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYKVTest {

    @Test
    public void eachTypeReadsBackFromAFreshStore() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);

        DYKV kv = DYKV.getInstance("kv_test");
        kv.putInt("int", 7);
        // 2^40 is beyond int range, so this checks that the full 64-bit value is kept.
        kv.putLong("long", 1L << 40);
        kv.putFloat("float", 2.5f);
        kv.putBoolean("bool", true);
        kv.putString("str", "text");
        kv.putStringSet("set", new HashSet<>(Arrays.asList("a", "b")));
        // Closing the first handle means the reads below go through a new instance obtained by the
        // same name.
        kv.close();

        DYKV fresh = DYKV.getInstance("kv_test");
        assertEquals(7, fresh.getInt("int"));
        assertEquals(1L << 40, fresh.getLong("long"));
        assertEquals(2.5f, fresh.getFloat("float"), 0f);
        assertTrue(fresh.getBoolean("bool"));
        assertEquals("text", fresh.getString("str", null));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), fresh.getStringSet("set"));
        // An absent key gives back the caller's default.
        assertEquals(-1, fresh.getInt("absent", -1));
        // The default store is separate from "kv_test".
        assertFalse(DYKV.getDefault().containsKey("int"));

        fresh.remove("int");
        // The removal shows up through a later getInstance by name.
        assertFalse(DYKV.getInstance("kv_test").containsKey("int"));
    }
}
