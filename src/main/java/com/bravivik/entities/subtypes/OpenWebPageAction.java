/*
 * A static tile action that opens a web page whose address is kept in the inherited arguments map
 * under the url key.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bravivik.entities.StaticTileAction;

public class OpenWebPageAction extends StaticTileAction {

	@JsonIgnore
	private static final long serialVersionUID = -6608639018908770857L;

	@JsonIgnore
	public String getUrl() {
		return getArguments().get("url").toString();
	}

	@JsonIgnore
	public void setUrl(String url) {
		// Overwrites any earlier address.
		getArguments().put("url", url);
	}

	@Override
	@JsonIgnore
	public String toString() {
		return String.format("OpenWebPageAction(url: %s)", getUrl());
	}

}
