/*
 * Marker shared by campaigns and publishers, the items a wall page lists; it adds no members.
 */
package com.bravivik.entities.interfaces;

import com.bravivik.util.model.ContentItem;

public interface IWallItem extends ContentItem {

}
