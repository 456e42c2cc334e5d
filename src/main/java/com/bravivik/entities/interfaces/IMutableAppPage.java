package com.bravivik.entities.interfaces;

/**
 * Adds setters for the name and icon shared by all app pages.
 */
public interface IMutableAppPage extends IAppPage {

	/**
	 * Sets a URL to an image icon.
	 */
	void setIconUrl(String url);

	/**
	 * Sets a display title of the page.
	 */
	void setName(String name);

}
