/*
 * Maps EUR, USD and GBP to icon file names; any other code returns null.
 */
package com.bravivik.util;

import java.util.HashMap;

final class CurrencyIconNameMap extends HashMap<String, String> {
    CurrencyIconNameMap(){
        put("EUR", "icon-price-euro.png");
        put("USD", "icon-price-dollar.png");
        put("GBP","icon-price-pound.png");
    }
}
