/*
 * Adds no methods of its own, so it is a WallService under a separate type name.
 */
package com.bravivik.client.api;

public interface ExtendedWallService extends WallService {
}
