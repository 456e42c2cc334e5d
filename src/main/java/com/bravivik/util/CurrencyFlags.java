/*
 * Static tables shared by the whole app. Both maps are created once, when the class loads, and
 * every reader uses those same instances.
 */
package com.bravivik.util;

import java.util.Map;

/**
 * Shared lookup tables: currency drawables and icon file names by ISO code, the distance steps
 * of the radius seek bars, and the Places output format.
 */
public class CurrencyFlags {

    public static final Map<String, Integer> flags = new CurrencyDrawableMap();

    public static final Map<String, String> currencySymbols = new CurrencyIconNameMap();

    /**
     * Radius steps in km, indexed by seek-bar progress and by AppPreferences.getDistance.
     */
    public static final double[] distances = { 0.5, 1, 2, 3, 5, 10, 15, 20, 30, 50 };

    /**
     * A static final boolean literal is a compile-time constant, so readers get it inlined and
     * must be rebuilt to see a change.
     */
    public static final boolean jsonOutput = true;
}
