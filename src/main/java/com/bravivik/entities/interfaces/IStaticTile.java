package com.bravivik.entities.interfaces;

import com.bravivik.util.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Attachment order is the display order. Each attachment may have at most one action.
 */
public interface IStaticTile extends BaseEntity, Serializable {

	/**
	 * Gets the action for a certain attachment.
	 */
	IStaticTileAction getActionForAttachment(IAttachment attachment);

	/**
	 * Gets a list of attachments in the order they should be displayed.
	 */
	List<IAttachment> getAttachments();
}
