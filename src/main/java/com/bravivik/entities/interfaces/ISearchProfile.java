package com.bravivik.entities.interfaces;

import com.bravivik.util.model.BaseEntity;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * Filters come back as lists, while IMutableSearchProfile replaces them from sets. The name and
 * location based delivery are documented as read-only.
 */
public interface ISearchProfile<T1 extends IArea> extends BaseEntity, Serializable, Cloneable {

	/**
	 * Gets the area to filter on.
	 */
	IArea getAreaFilter();

	/**
	 * Gets a list of category UUIDs to filter on.
	 */
	List<UUID> getCategoryFilters();

	/**
	 * Gets the automatically-generated profile name. Read-only.
	 */
	String getName();

	/**
	 * Gets a list of publisher UUIDs to filter on.
	 */
	List<UUID> getPublisherFilters();

	/**
	 * Gets a list of text entries to filter on.
	 */
	List<String> getTextFilters();

	/**
	 * Whether or not this profile is a location based profile. Location based
	 * profiles are automatically activated/deactivated in background mode based
	 * on the user's current location. Read-only.
	 */
	boolean isLocationBasedDelivery();

}
