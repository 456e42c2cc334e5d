/*
 * Body of the settings PATCH, serialized as {"settings": {...}} with the caller's map nested as an
 * object.
 */
package com.bravivik.client.profile.impl.rest.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class PatchSettingsRequest {
	@JsonProperty("settings")
	final public Map<String, Object> settings;

	public PatchSettingsRequest(Map<String, Object> settings) {
		this.settings = settings;
	}
}
