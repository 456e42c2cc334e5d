/*
 * Default ProfileInfo that RestProfileClient builds when none is supplied. It creates one
 * DeviceSpecs and one PlatformSpecs map at construction and returns those same instances on every
 * call, so entries added through the getters persist into later registrations.
 */
package com.bravivik.client.profile.impl.rest;

import com.bravivik.client.profile.api.Platform;
import com.bravivik.client.profile.api.ProfileInfo;

import java.util.Map;

class ProfileInfoImpl implements ProfileInfo {
	final RestProfileClient owner;
	/**
	 * Holds the DeviceSpecs map; defaults holds the PlatformSpecs map.
	 */
	private final Map<String, Object> settings;
	private final Map<String, Object> defaults;

	ProfileInfoImpl(RestProfileClient owner) {
		this.owner = owner;
		settings = new DeviceSpecs(ProfileInfoImpl.this);
		defaults = new PlatformSpecs(ProfileInfoImpl.this);
	}

	@Override
	public Map<String,Object> getDeviceSpecs() {
		return settings;
	}

	@Override
	public Map<String,Object> getPlatformSpecs() {
		return defaults;
	}

	@Override
	public Platform getPlatform() {
		return Platform.unknown;
	}
}
