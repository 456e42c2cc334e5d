package com.bravivik.entities.interfaces;

import com.bravivik.util.model.ContentItem;

/**
 * Base for app pages; wall pages and static tile pages extend it.
 */
public interface IAppPage extends ContentItem {

	/**
	 * A URL to an image icon.
	 */
	String getIconUrl();

	/**
	 * A display title of the page.
	 */
	String getName();

}
