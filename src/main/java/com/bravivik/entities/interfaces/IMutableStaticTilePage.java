package com.bravivik.entities.interfaces;

import com.bravivik.entities.StaticTile;

import java.util.List;

/**
 * Tiles are set as concrete StaticTile objects, while getTiles returns IStaticTile.
 */
public interface IMutableStaticTilePage extends IMutableAppPage, IStaticTilePage {

	/**
	 * Sets the (physical implementation of the) design of the page.
	 */
	void setDesign(IStaticTilePage.Design design);

	/**
	 * Sets the tile configuration for the page.
	 */
	void setTiles(List<StaticTile> tiles);

}
