/*
 * Reply of the userprofile GET. Plain fields map directly, while devicespecs, platformspecs and
 * settings arrive as JSON text inside a string; their annotated setters parse that text into the
 * matching map fields, which RestProfileClient then reads, caching settings.
 */
package com.bravivik.client.profile.impl.rest.requests;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravivik.client.profile.api.Platform;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetUserProfileRequestResponse {
	private static final ObjectMapper jsonObjectMapper = new ObjectMapper();
	/**
	 * Type token that lets readValue produce a Map<String,Object> despite erasure.
	 */
	private static final TypeReference<Map<String, Object>> MAPTYPE = new TypeReference<Map<String, Object>>() {};

	@JsonProperty("id")
	public String id;

	@JsonProperty("user")
	public String user;

	@JsonProperty("device_id")
	public String device_id;

	@JsonProperty("app_id")
	public String app_id;

	@JsonProperty("app_version")
	public String app_version;

	@JsonProperty("platform")
	public Platform platform;

	@JsonProperty("devicespecs")
	public void setDeviceSpecsFromString(String devicespecsString) {
		updateMapFromString(devicespecs, devicespecsString);
	}
	public Map<String, Object> devicespecs = new HashMap<String, Object>();

	@JsonProperty("platformspecs")
	public void setPlatformSpecsFromString(String platformspecsString) {
		updateMapFromString(platformspecs, platformspecsString);
	}
	public Map<String, Object> platformspecs = new HashMap<String, Object>();

	@JsonProperty("settings")
	public void setSettingsFromString(String settingsString) {
		updateMapFromString(settings, settingsString);
	}
	public Map<String, Object> settings = new HashMap<String, Object>();

	/**
	 * Clears first, then fills the same map object, so references to it stay valid. Example:
	 * source {"a":1} leaves target holding a mapped to 1. On a parse failure the stack trace is
	 * printed and the target stays empty, since clear already ran.
	 */
	private void updateMapFromString(Map<String,Object> target, String source /* map serialized as json's string*/) {
		try {
			target.clear();
			target.putAll(jsonObjectMapper.<Map<String, Object>> readValue(source, MAPTYPE));
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
