/*
 * Combines ClientComponent, whose logAction methods RestProfileClient implements, with settings
 * storage.
 */
package com.bravivik.client.profile.api;

import com.bravivik.client.action.api.ClientComponent;

public interface ProfileApi extends ClientComponent, SettingsStore {
}
