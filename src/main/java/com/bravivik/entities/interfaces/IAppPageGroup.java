package com.bravivik.entities.interfaces;

import com.bravivik.util.model.ContentItem;

import java.util.List;

/**
 * One menu of pages, with its own name and icon.
 */
public interface IAppPageGroup extends ContentItem {

	/**
	 * A URL to an image icon.
	 */
	String getIconUrl();

	/**
	 * A display title of the page group/menu.
	 */
	String getName();

	/**
	 * Gets a list of pages in the group/menu.
	 */
	List<IAppPage> getPages();

}
