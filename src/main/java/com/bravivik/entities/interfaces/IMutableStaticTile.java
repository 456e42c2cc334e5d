/*
 * Setters for a tile's content; StaticTile keys the actions map by attachment UUID to pair each
 * attachment with its action.
 */
package com.bravivik.entities.interfaces;

import com.bravivik.entities.Attachment;
import com.bravivik.entities.StaticTileAction;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public interface IMutableStaticTile extends IStaticTile {

	void setActions(Map<UUID, StaticTileAction> actions);

	void setAttachments(List<Attachment> attachments);

}
