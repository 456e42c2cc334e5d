/*
 * Stores WallPage objects, which are loaded by UUID. Saving declares no checked exception, while
 * loading, deleting and updating may throw ServiceException.
 */
package com.bravivik.client.api;

import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.util.exception.ServiceException;

import java.util.UUID;

public interface WallPageStore {

	public abstract void saveWallPage(WallPage wallPage);

	public abstract WallPage loadWallPage(UUID wallPageId) throws ServiceException;

	public abstract void deleteWallPage(WallPage wallPage) throws ServiceException;

	public abstract void updateWallPage(WallPage wallPage) throws ServiceException;
}
