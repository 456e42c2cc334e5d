/*
 * Checks AppPreferences first against an empty preference store and then after writes, reading
 * each value back through its getter and once straight from the private "pref" SharedPreferences
 * file. Robolectric starts each test with cleared preferences, so the first three assertions see
 * only defaults.
 */
package com.bravivik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPreferencesTest {

    @Test
    public void defaultsThenRoundTripsThroughThePrefFile() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored, the location comes back as this fixed default string and location
        // use counts as enabled.
        assertEquals("50.861106, 5.660212", AppPreferences.getLocation(context));
        assertTrue(AppPreferences.isLocationEnabled(context));
        // An empty store yields an empty list here, not null.
        assertTrue(AppPreferences.loadUuids(context).isEmpty());

        ArrayList<UUID> uuids = new ArrayList<UUID>(Arrays.asList(UUID.randomUUID(), UUID.randomUUID()));
        AppPreferences.setLocation(context, "50.85,5.69");
        AppPreferences.setLocationEnabled(context, false);
        AppPreferences.saveUuids(context, uuids);

        // Reads the raw file under key "LatLng" to show that setLocation stores the string exactly
        // as given, without reformatting it.
        assertEquals("50.85,5.69", context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("LatLng", null));
        assertEquals("50.85,5.69", AppPreferences.getLocation(context));
        assertFalse(AppPreferences.isLocationEnabled(context));
        // List equality means the saved UUIDs come back in their saved order.
        assertEquals(uuids, AppPreferences.loadUuids(context));
    }
}
