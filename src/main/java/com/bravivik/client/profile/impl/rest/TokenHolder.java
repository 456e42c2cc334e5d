/*
 * In-memory TokenStore used when none is supplied; the token starts null, so the first request
 * registers, and it is lost with the instance.
 */
package com.bravivik.client.profile.impl.rest;

import com.bravivik.client.profile.api.TokenStore;

class TokenHolder implements TokenStore {
	final RestProfileClient owner;
	private String token;

	TokenHolder(RestProfileClient owner) {
		this.owner = owner;
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public void setToken(String token) {
		this.token = token;
	}
}
