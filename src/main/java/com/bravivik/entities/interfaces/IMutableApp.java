package com.bravivik.entities.interfaces;

import com.bravivik.entities.AppPageGroup;
import com.bravivik.entities.Publisher;

import java.util.List;

/**
 * Setters take concrete entity classes (AppPageGroup, Publisher), while getters return interfaces.
 */
public interface IMutableApp extends IApp {

	/**
	 * Sets the application ID.
	 */
	void setAppId(String id);

	/**
	 * Sets a list of application page groups/menu's.
	 */
	void setPageGroups(List<AppPageGroup> pageGroups);

	/**
	 * Sets the parent publisher of this app.
	 */
	void setPublisher(Publisher publisher);

	/**
	 * Sets the application version.
	 */
	void setVersion(String version);

}
