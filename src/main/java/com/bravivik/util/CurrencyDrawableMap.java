/*
 * Maps the currency codes EUR, USD and GBP to drawable resource ids; any other code looks up as
 * null.
 */
package com.bravivik.util;

import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.HashMap;

final class CurrencyDrawableMap extends HashMap<String, Integer> {

    CurrencyDrawableMap() {
        put("EUR", R.drawable.eur);
        put("USD", R.drawable.usd);
        put("GBP", R.drawable.gbp);
    }
}
