package com.bravivik.entities.interfaces;

import com.bravivik.entities.AppPage;

import java.util.List;

/**
 * setPages takes concrete AppPage objects, while getPages returns IAppPage.
 */
public interface IMutableAppPageGroup extends IAppPageGroup {

	/**
	 * Sets a URL to an image icon.
	 */
	void setIconUrl(String url);

	/**
	 * Sets a display title of the page group/menu.
	 */
	void setName(String name);

	/**
	 * Sets a list of pages in the group/menu.
	 */
	void setPages(List<AppPage> pages);

}
