/*
 * Mutable platform-spec map sent at registration, preloaded with a fixed version string.
 */
package com.bravivik.client.profile.impl.rest;

import java.util.HashMap;

class PlatformSpecs extends HashMap<String, Object> {
	final ProfileInfoImpl owner;

	PlatformSpecs(ProfileInfoImpl owner) {
		this.owner = owner;
		put("version", "0.1_stub");
	}
}
