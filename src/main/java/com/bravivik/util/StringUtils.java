/*
 * Static helpers that treat null as empty instead of throwing. They check for emptiness, for
 * non-blank text and for the shape of a video id, and they join any collection into one string.
 */
package com.bravivik.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Null-safe string checks and joining.
 */
public class StringUtils {

    public static boolean isNotEmpty(String value) {
        // Whitespace counts here, so " " is not empty; hasText is the stricter check.
        return value != null && value.length() > 0;
    }

    /**
     * True when the string holds at least one non-whitespace character.
     */
    public static boolean hasText(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * A YouTube video id is 11 characters of letters, digits, '_' and '-'.
     */
    public static boolean isValidYoutubeId(String id) {
        // matches needs the whole string to fit the pattern, so a 12-character string or an
        // 11-character one with a space fails.
        return id != null && id.matches("[A-Za-z0-9_-]{11}");
    }

    /**
     * Joins the elements' string forms with the delimiter between them; null gives "".
     */
    public static String join(Collection<?> values, String delimiter) {
        StringBuilder result = new StringBuilder();
        if (values != null) {
            for (Iterator<?> it = values.iterator(); it.hasNext();) {
                result.append(it.next());
                // The delimiter goes only between elements: [a, b, c] with ", " gives "a, b, c". A
                // null element is appended as "null".
                if (it.hasNext())
                    result.append(delimiter);
            }
        }
        return result.toString();
    }
}
