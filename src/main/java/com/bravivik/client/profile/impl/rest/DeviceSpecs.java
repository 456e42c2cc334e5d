/*
 * Mutable device-spec map sent at registration, preloaded with a screensize entry of two -1 ints.
 */
package com.bravivik.client.profile.impl.rest;

import java.util.HashMap;

class DeviceSpecs extends HashMap<String, Object> {
	final ProfileInfoImpl owner;

	DeviceSpecs(ProfileInfoImpl owner) {
		this.owner = owner;
		put("screensize", new int[]{-1,-1});
	}
}
