/*
 * Plain holder of client settings and session values, filled through setters. Every field stays
 * null until its setter is called, and the tag, channel and group sets are always empty.
 */
package com.bravivik.client;

import com.bravivik.client.config.ClientConfig;
import com.bravivik.util.geo.GeoPoint;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Client configuration and session values; the search queries read the language as
 * {@link #getLanguage()} and the user position as {@link #getLocation()}.
 */
public class DefaultClientConfig implements ClientConfig {

	/**
	 * Kept apart from language; setting one never changes the other.
	 */
	private Locale locale;
	private String appId;
	private String appVersion;
	private UUID deviceId;
	private String language;
	private GeoPoint location;

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	@Override
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public UUID getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(UUID deviceId) {
		this.deviceId = deviceId;
	}

	/** The language, as the queries use it (lang:xx). */
	@Override
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/** The user position, as the queries use it. */
	@Override
	public GeoPoint getLocation() {
		return location;
	}

	/**
	 * Stores the reference as given, so any read of getLocation after this call sees the new
	 * point.
	 */
	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	/**
	 * Collections.emptySet is immutable, so a caller that tries to add to it gets
	 * UnsupportedOperationException; the same holds for the channel and group sets.
	 */
	@Override
	public Set<String> getTags() {
		return Collections.emptySet();
	}

	@Override
	public Set<UUID> getChannelIds() {
		return Collections.emptySet();
	}

	@Override
	public Set<UUID> getGroupIds() {
		return Collections.emptySet();
	}
}
