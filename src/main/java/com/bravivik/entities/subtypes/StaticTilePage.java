/*
 * An app page holding an ordered list of static tiles and a design, serialized as
 * statictilepage_tiles and statictilepage_design. The tile list is final and owned by the page:
 * reads hand out a copy, and writes replace its contents in place.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.entities.AppPage;
import com.bravivik.entities.StaticTile;
import com.bravivik.entities.interfaces.IMutableStaticTilePage;
import com.bravivik.entities.interfaces.IStaticTile;
import com.bravivik.entities.interfaces.IStaticTilePage;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties({
	"id",
	"lang",
	"revision",
	"type"
})
public class StaticTilePage extends AppPage implements IMutableStaticTilePage {

	@JsonIgnore
	private static final long serialVersionUID = -1424769723688305829L;

	@JsonIgnore
	private IStaticTilePage.Design design;

	@JsonProperty("statictilepage_tiles")
	private final List<StaticTile> tiles;

	public StaticTilePage() {
		tiles = new ArrayList<>();
	}

	@Override
	@JsonIgnore
	public void destroy() {
		super.destroy();
	}

	@Override
	@JsonProperty("statictilepage_design")
	public IStaticTilePage.Design getDesign() {
		return design;
	}

	@Override
	@JsonIgnore
	public List<IStaticTile> getTiles() {
		// Returns a copy, so callers who change the returned list do not alter the page.
		return new ArrayList<IStaticTile>(tiles);
	}

	@Override
	@JsonProperty("statictilepage_design")
	public void setDesign(IStaticTilePage.Design design) {
		this.design = design;
	}

	@Override
	@JsonProperty("statictilepage_tiles")
	public void setTiles(List<StaticTile> tiles) {
		this.tiles.clear();
		this.tiles.addAll(tiles);
	}

	@Override
	@JsonIgnore
	public String toString() {
		// Splits each tile's text into lines and indents every line by four spaces. The trim drops
		// the last newline, so a page with no tiles yields only the header line.
		String result = String.format("StaticTilePage(%s):\n", getName());

		for (IStaticTile tile : tiles) {
			String[] tokens = tile.toString().split("\n");
			for (int i = 0; i < tokens.length; i++) {
				result += String.format("    %s\n", tokens[i]);
			}
		}

		return result.trim();
	}

}
