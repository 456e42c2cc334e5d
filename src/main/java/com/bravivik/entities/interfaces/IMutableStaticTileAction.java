package com.bravivik.entities.interfaces;

import java.util.Map;

/**
 * In StaticTileAction, the arguments are serialized as "kwargs".
 */
public interface IMutableStaticTileAction extends IStaticTileAction {

	/**
	 * Sets the arguments that can be referenced in translatable strings.
	 */
	void setArguments(Map<String, Object> arguments);

}
