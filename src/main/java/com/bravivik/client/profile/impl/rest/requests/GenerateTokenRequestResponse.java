/*
 * Registration reply; RestProfileClient stores token and reads nothing else from it.
 */
package com.bravivik.client.profile.impl.rest.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GenerateTokenRequestResponse {
	@JsonProperty("token")
	public String token;

	@JsonProperty("userprofile_id")
	public String userprofile_id;
}
