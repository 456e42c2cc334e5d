package com.bravivik.entities.interfaces;

import java.util.Map;

/**
 * Only the map value can be set. No setter for the UUID is declared.
 */
public interface IMutableAttachment extends IAttachment {

	/**
	 * Sets a map representation of this attachment.
	 */
	void setValue(Map<String, Object> value);

}
