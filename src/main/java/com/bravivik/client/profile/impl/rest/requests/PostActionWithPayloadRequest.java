/*
 * Action request used when the action has a payload, adding a payload property that holds the
 * payload encoded as a JSON string.
 */
package com.bravivik.client.profile.impl.rest.requests;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.bravivik.client.action.api.ClientAction;

public class PostActionWithPayloadRequest extends PostActionRequest {
	public PostActionWithPayloadRequest(ClientAction wrappedAction) {
		super(wrappedAction);
	}

	@JsonProperty("payload")
	public String getPayload() {
		// Stays {} if encoding fails.
		String result = "{}";
		try {
			result = jsonObjectMapper.writeValueAsString(wrappedAction.getPayload());
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
