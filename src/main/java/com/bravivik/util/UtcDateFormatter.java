/*
 * Formats dates with the pattern "yyyy-MM-dd HH:mm:ss.SSSZ" in UTC, using one static
 * SimpleDateFormat.
 */
package com.bravivik.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UtcDateFormatter {
    private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
    private static final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");

    private static boolean zoneApplied = false;

    public static String format(Date date) {
        // The UTC zone is set on the first call only; from then on, Z prints the offset as +0000.
        if (! zoneApplied) {
            formatter.setTimeZone(utcZone);
            zoneApplied = true;
        }
        return formatter.format(date);
    }

}
