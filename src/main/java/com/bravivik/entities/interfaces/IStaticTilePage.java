/*
 * A page made of static tiles, drawn in one of the Design values.
 */
package com.bravivik.entities.interfaces;

import java.util.List;

public interface IStaticTilePage extends IAppPage {

	Design getDesign();

	List<IStaticTile> getTiles();

	enum Design {

		design_1

	}

}
