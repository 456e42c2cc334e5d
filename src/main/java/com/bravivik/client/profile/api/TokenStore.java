/*
 * Holds the auth token; a null value makes RestProfileClient register anew.
 */
package com.bravivik.client.profile.api;

public interface TokenStore {
	String getToken();
	void setToken(String token);
}
