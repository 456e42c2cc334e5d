package com.bravivik.entities.interfaces;

import com.bravivik.util.model.BaseEntity;
import com.bravivik.util.geo.GeoPoint;

import java.io.Serializable;
import java.util.List;

/**
 * Root entity of an application: its id, version, page groups and owning publisher.
 */
public interface IApp extends BaseEntity, Serializable, Cloneable {

	/**
	 * Gets the application ID.
	 */
	String getAppId();

	/**
	 * Gets a list of application page groups/menu's.
	 */
	List<IAppPageGroup> getPageGroups();

	/**
	 * The parent publisher of this app.
	 */
	IPublisher<IPlacemark, GeoPoint> getPublisher();

	/**
	 * The application version.
	 */
	String getVersion();

}
