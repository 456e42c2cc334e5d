/*
 * Stores and reads user settings as shared preferences: the last location, whether location is
 * enabled, a distance value and a list of UUIDs. Each setter writes one key and saves it with
 * apply(), which writes asynchronously. Each getter falls back to a fixed default when the key is
 * absent. The UUID list is kept as a single JSON string written by Jackson and read back through
 * UuidListTypeRef.
 */
package com.bravivik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * All values live in the "pref" file, opened with MODE_PRIVATE, so every method opens the same
 * file the same way. With a null context, the setters do nothing.
 */
public class AppPreferences {
    /**
     * Save location
     *
     * @param context
     * @param latlng
     */
    public static void setLocation(Context context, String latlng) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("LatLng", latlng);
            editor.apply();
        }
    }

    /**
     * Get the user location
     *
     * @param context
     * @return String LatLng
     */
    public static String getLocation(Context context) {
        String location = null;
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            // With nothing saved, the fixed string "50.861106, 5.660212" comes back; a null
            // context yields null instead.
            location = settings.getString("LatLng", "50.861106, 5.660212");
        }
        return location;

    }

    /**
     * Location enabled
     *
     * @param context
     * @param locationEnabled
     */
    public static void setLocationEnabled(Context context, Boolean locationEnabled) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = settings.edit();
            ed.putBoolean("locationSettingOption", locationEnabled);
            ed.apply();
        }
    }

    /**
     * Boolean check to known if location is enabled
     *
     * @param context
     * @return
     */
    public static boolean isLocationEnabled(Context context) {
        // Defaults to true both for a null context and when nothing has been saved.
        boolean locationSettingOption = true;
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            locationSettingOption = settings.getBoolean("locationSettingOption", true);
        }
        return locationSettingOption;
    }

    public static void setDistance(Context context, int distance) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = settings.edit();
            ed.putInt("distance", distance);
            ed.apply();
        }
    }

    /**
     * Get the distance
     *
     * @param context
     * @return int distance
     */
    public static int getDistance(Context context) {
        // 6 is both the result for a null context and the default when no value is stored.
        int distance = 6;
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            distance = settings.getInt("distance", 6);
        }
        return distance;
    }

    /**
     * Save the UUID list
     */
    public static void saveUuids(Context context, ArrayList<UUID> uuid) {
        ObjectMapper mapper = new ObjectMapper();
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sharedPrefs.edit();
            try {
                // If serialization fails, nothing is put under "uuids", so the apply() below
                // leaves the previously stored list unchanged.
                ed.putString("uuids", mapper.writeValueAsString(uuid));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            ed.apply();
        }
    }

    /**
     * Retrieve the UUID list
     *
     * @param context
     * @return
     */
    public static ArrayList<UUID> loadUuids(Context context) {
        ObjectMapper mapper = new ObjectMapper();
        // Stays null for a null context or when the stored JSON can't be parsed, so callers must
        // handle a null result.
        ArrayList<UUID> list = null;
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            String value = sharedPrefs.getString("uuids", null);

            if (value == null) {
                // A missing key yields an empty list rather than null.
                list = new ArrayList<UUID>();
            } else {
                try {
                    // The TypeReference subclass carries the full ArrayList<UUID> type, so each
                    // element decodes as a UUID object rather than as a plain string.
                    list = mapper.readValue(value.getBytes(), new UuidListTypeRef());
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;

    }
}
