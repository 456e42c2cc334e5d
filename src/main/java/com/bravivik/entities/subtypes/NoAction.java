/*
 * A static tile action that adds nothing to its base class.
 */
package com.bravivik.entities.subtypes;

import com.bravivik.entities.StaticTileAction;

public class NoAction extends StaticTileAction {

	private static final long serialVersionUID = -7789416865450757580L;

}
