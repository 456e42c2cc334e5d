/*
 * Describes the device for token registration: device specs, platform specs and platform.
 */
package com.bravivik.client.profile.api;

import java.util.Map;

public interface ProfileInfo {
	Map<String,Object> getDeviceSpecs();
	Map<String,Object> getPlatformSpecs();
	Platform getPlatform();
}
