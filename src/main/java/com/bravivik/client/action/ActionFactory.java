/*
 * Shorthand for ClientActions that carry the current time and never a location, with either no
 * payload or a one-entry map.
 */
package com.bravivik.client.action;

import com.bravivik.client.action.api.ClientAction;
import com.bravivik.client.action.type.ActionType;

import java.util.Collections;
import java.util.Date;

/**
 * Builds actions stamped with the current time and no location.
 */
public class ActionFactory {

	public static ClientAction create(ActionType type) {
		return new ClientAction(type, new Date(), null, null);
	}

	/**
	 * The payload is the single entry key:value.
	 */
	public static ClientAction create(ActionType type, String key, Object value) {
		// Collections.singletonMap is immutable, so the payload cannot be changed after creation.
		return new ClientAction(type, new Date(), null, Collections.singletonMap(key, value));
	}
}
