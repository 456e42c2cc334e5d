/*
 * Every method locks the tracker, so saves, loads and deletes from different threads work on one
 * consistent map.
 */
package com.bravivik.client.android;

import android.content.Context;

import com.bravivik.client.api.WallPageStore;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.util.exception.ServiceException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the wall pages the user opened, by UUID, for as long as the app runs, so a screen can hand
 * a page to the next one by its UUID.
 */
public class UserTracker implements WallPageStore {

	private final Map<UUID, WallPage> wallPages = new HashMap<UUID, WallPage>();

	/**
	 * The pages live in memory only, so the context is not kept.
	 */
	public UserTracker(Context context) {
	}

	@Override
	public synchronized void saveWallPage(WallPage wallPage) {
		// A page whose UUID is already stored replaces the old one, which is why updateWallPage
		// simply saves again.
		wallPages.put(wallPage.getUuid(), wallPage);
	}

	@Override
	public synchronized WallPage loadWallPage(UUID wallPageId) throws ServiceException {
		WallPage wallPage = wallPages.get(wallPageId);
		// An id with no stored page throws ServiceException instead of returning null.
		if (wallPage == null) {
			throw new ServiceException("No wall page " + wallPageId);
		}
		return wallPage;
	}

	@Override
	public synchronized void deleteWallPage(WallPage wallPage) throws ServiceException {
		// Deleting a page that is not stored does nothing and throws nothing.
		wallPages.remove(wallPage.getUuid());
	}

	@Override
	public synchronized void updateWallPage(WallPage wallPage) throws ServiceException {
		saveWallPage(wallPage);
	}
}
