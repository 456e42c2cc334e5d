/*
 * Supplies app id and version, device id, language, tag, channel and group id sets, and location
 * for the client.
 */
package com.bravivik.client.config;

import com.bravivik.util.geo.GeoPoint;

import java.util.Set;
import java.util.UUID;

public interface ClientConfig {
	String getAppId();
	String getAppVersion();
    UUID getDeviceId();
	String getLanguage();

    Set<String> getTags();
    Set<UUID> getChannelIds();
    Set<UUID> getGroupIds();

    GeoPoint getLocation();
}
