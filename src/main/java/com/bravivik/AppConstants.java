/*
 * Empty final class that declares no constants or other members.
 */
package com.bravivik;

public final class AppConstants {
}
