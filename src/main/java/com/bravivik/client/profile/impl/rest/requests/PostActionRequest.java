/*
 * Wraps a ClientAction for the actionlog POST; Jackson serializes only the annotated getters,
 * giving msgtype, a timestamp formatted by UtcDateFormatter, and location.
 */
package com.bravivik.client.profile.impl.rest.requests;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravivik.util.UtcDateFormatter;
import com.bravivik.client.action.type.ActionType;
import com.bravivik.client.action.api.ClientAction;

public class PostActionRequest {
	/**
	 * Shared with PostActionWithPayloadRequest for encoding nested values as strings.
	 */
	protected static final ObjectMapper jsonObjectMapper = new ObjectMapper();

	@JsonIgnore
	protected ClientAction wrappedAction;

	public PostActionRequest(ClientAction wrappedAction) {
		this.wrappedAction = wrappedAction;
	}

	@JsonProperty("msgtype")
	public ActionType getMsgType() {
		return wrappedAction.getActionType();
	}

	@JsonProperty("timestamp")
	public String getTimestamp() {
		return UtcDateFormatter.format(wrappedAction.getTimestamp());
	}

	/**
	 * Location goes out as a JSON string, not an array: latitude 52.5 and longitude 13.4 give the
	 * text [52.5,13.4]. With no location, or if encoding fails, the value is null.
	 */
	@JsonProperty("location")
	public String getLocation() {
		String s = null;
		if (wrappedAction.getLocation() != null) {
			double[] latlongLocation = new double[] { wrappedAction.getLocation().getLatitude(), wrappedAction.getLocation().getLongitude() };
			try {
				s = jsonObjectMapper.writeValueAsString(latlongLocation);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}
		return s;
	}
}
