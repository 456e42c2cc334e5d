/*
 * The unit of a distance value: degrees of arc or meters.
 */
package com.bravivik.util;

public enum DistanceUnit {
    DEGREES,
    METERS;
}
