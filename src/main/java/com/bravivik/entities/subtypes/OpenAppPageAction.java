/*
 * A static tile action that opens an app page. It keeps the page UUID and the page type only in
 * the inherited arguments map, under the apppageuuid and apppagetype keys.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bravivik.entities.StaticTileAction;

public class OpenAppPageAction extends StaticTileAction {

	@JsonIgnore
	private static final long serialVersionUID = -4214872178902268414L;

	@JsonIgnore
	public String getAppPageUuid() {
		return getArguments().get("apppageuuid").toString();
	}

	/**
	 * Writing again replaces the earlier UUID, because the map holds one value per key.
	 */
	@JsonIgnore
	public void setAppPageUuid(String appPageUuid) {
		getArguments().put("apppageuuid", appPageUuid);
	}
	
	@JsonIgnore
	public String getAppPageType() {
		return getArguments().get("apppagetype").toString();
	}

	@JsonIgnore
	public void setAppPageType(String appPageType) {
		getArguments().put("apppagetype", appPageType);
	}

	@Override
	@JsonIgnore
	public String toString() {
		return String.format("OpenAppPageAction(pageUuid: %s, pageType: %s)",
				getAppPageUuid(), getAppPageType());
	}

}
