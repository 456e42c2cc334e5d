/*
 * Both calls report failure only by throwing ProfileRequestException, whether given one action or
 * a list.
 */
package com.bravivik.client.action.api;

import com.bravivik.util.exception.ProfileRequestException;

import java.util.List;

/**
 * Sends user actions to the server, one at a time or as a batch.
 */
public interface ClientComponent {
	void logAction(ClientAction action) throws ProfileRequestException;

	void logActions(List<ClientAction> actions) throws ProfileRequestException;
}
