package com.bravivik.entities.interfaces;

import java.io.Serializable;
import java.util.Map;

/**
 * StaticTileAction implements this and picks its subclass from JSON "type".
 */
public interface IStaticTileAction extends Serializable, Cloneable {

	/**
	 * Gets the arguments that can be referenced in translatable strings.
	 */
	Map<String, Object> getArguments();

}
