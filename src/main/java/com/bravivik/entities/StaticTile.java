/*
 * Holds one tile's attachments in display order plus actions keyed by attachment UUID, and maps
 * both to JSON through Jackson as "attachments" and "actions". Callers fill it with setAttachments
 * and setActions, then getActionForAttachment pairs each listed attachment with its action.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.entities.interfaces.IAttachment;
import com.bravivik.entities.interfaces.IMutableStaticTile;
import com.bravivik.entities.interfaces.IStaticTileAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StaticTile implements IMutableStaticTile {

	@JsonIgnore
	private static final long serialVersionUID = 7001127404071749160L;

	@JsonProperty("attachments")
	private final List<Attachment> attachments = new ArrayList<>();
	@JsonProperty("actions")
	private final Map<UUID, StaticTileAction> actions = new HashMap<>();

	@Override
	@JsonIgnore
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: the clone shares this tile's attachments list and actions map, so a change
		// through either shows in both.
		return super.clone();
	}

	@Override
	@JsonIgnore
	public void destroy() {
	}

	@Override
	@JsonIgnore
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if ((obj != null) && (obj.getClass().equals(this.getClass()))) {
			// Only attachments decide equality, and the exact class must match, so tiles with
			// equal attachment lists but different actions are equal.
			result = this.attachments.equals(((StaticTile) obj).attachments);
		}
		return result;
	}

	@Override
	@JsonIgnore
	public int hashCode() {
		// Attachment has no hashCode of its own, so only the number of attachments is hashed.
		return this.attachments.size();
	}

	@Override
	@JsonIgnore
	public IStaticTileAction getActionForAttachment(IAttachment attachment) {
		// An attachment not in the list yields null even if its UUID is a key in actions; a listed
		// attachment with no action also yields null.
		if (!attachments.contains(attachment)) {
			return null;
		}
		return actions.get(attachment.getUuid());
	}

	@Override
	@JsonIgnore
	public List<IAttachment> getAttachments() {
		// Returns a new list, so callers cannot reorder or extend the tile's own attachments.
		return new ArrayList<>(attachments);
	}

	@Override
	@JsonIgnore
	public void setActions(Map<UUID, StaticTileAction> actions) {
		// The old entries are cleared first, so a null argument fails only after the existing
		// actions are gone.
		this.actions.clear();
		this.actions.putAll(actions);
	}

	@Override
	@JsonProperty("attachments")
	public void setAttachments(List<Attachment> attachments) {
		this.attachments.clear();
		this.attachments.addAll(attachments);
	}

	@Override
	public String toString() {
		String result = "StaticTile:\n";
		for (IAttachment attachment : this.attachments) {
			result += String.format(" -> %s => %s\n", attachment, this.getActionForAttachment(attachment));
		}
		return result.trim();
	}

}
