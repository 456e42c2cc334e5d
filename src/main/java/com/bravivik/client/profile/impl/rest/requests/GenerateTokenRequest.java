/*
 * Body of the auth/register/ POST: Jackson serializes the six public final fields under their
 * annotated names, with platform as its enum name and both spec maps as nested JSON objects.
 */
package com.bravivik.client.profile.impl.rest.requests;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.client.profile.api.Platform;

import java.util.Map;

public class GenerateTokenRequest {
	@JsonProperty("device_id")
	final public String device_id;

	@JsonProperty("app_id")
	final public String app_id;

	@JsonProperty("app_version")
	final public String app_version;

	@JsonProperty("platform")
	final public Platform platform;

	@JsonProperty("platformspecs")
	final public Map<String, Object> platformspecs;

	@JsonProperty("devicespecs")
	final public Map<String, Object> devicespecs;

	/**
	 * Takes devicespecs before platformspecs, the reverse of the field order; getToken passes them
	 * in this order.
	 */
	public GenerateTokenRequest(String device_id, String app_id, String app_version,
			Platform platform, Map<String, Object> devicespecs, Map<String, Object> platformspecs) {
		this.device_id = device_id;
		this.app_id = app_id;
		this.app_version = app_version;
		this.platform = platform;
		this.platformspecs = platformspecs;
		this.devicespecs = devicespecs;
	}
}
