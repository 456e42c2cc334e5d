/*
 * Reads and replaces a string-keyed settings map; both directions may fail with ProfileException.
 */
package com.bravivik.client.profile.api;

import com.bravivik.util.exception.ProfileException;

import java.util.Map;

public interface SettingsStore {
	Map<String,Object> getSettings() throws ProfileException;
	void setSettings(Map<String,Object> settings) throws ProfileException;
}
