/*
 * Platform values sent at token registration; ProfileInfoImpl always reports unknown.
 */
package com.bravivik.client.profile.api;

public enum Platform {unknown, android}
