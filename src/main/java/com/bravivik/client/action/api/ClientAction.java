/*
 * Immutable record of one action: its type, its time, an optional position and a payload of any
 * shape, which ActionConverter stores as JSON.
 */
package com.bravivik.client.action.api;

import com.bravivik.client.action.type.ActionType;
import com.bravivik.util.geo.GeoPoint;

import java.util.Date;

/**
 * One logged user action. Location and payload may be null.
 */
public class ClientAction {
	private final ActionType actionType;
	private final Date timestamp;
	private final GeoPoint location;
	/**
	 * Any object Jackson can write; after a round trip through the action log it comes back as
	 * plain JSON types.
	 */
	private final Object payload;

	public ClientAction(ActionType actionType, Date timestamp, GeoPoint location, Object payload) {
		this.actionType = actionType;
		this.timestamp = timestamp;
		this.location = location;
		this.payload = payload;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public Object getPayload() {
		return payload;
	}
}
