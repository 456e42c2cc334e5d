/*
 * The writable side of ISearchProfile: each filter can be changed one entry at a time with add and
 * remove, or replaced whole with a set method. The set methods take Sets while ISearchProfile
 * returns Lists, and setAreaFilter takes the concrete Area rather than T1.
 */
package com.bravivik.entities.interfaces;

import com.bravivik.entities.Area;

import java.util.Set;
import java.util.UUID;

public interface IMutableSearchProfile<T1 extends IArea> extends ISearchProfile<T1> {

	void addCategoryFilter(UUID categoryUuid);

	void addPublisherFilter(UUID publisherUuid);

	void addTextFilter(String text);

	void removeCategoryFilter(UUID categoryUuid);

	void removePublisherFilter(UUID publisherUuid);

	void removeTextFilter(String text);

	void setAreaFilter(Area area);

	void setCategoryFilters(Set<UUID> categoryUuids);

	void setLocationBasedDelivery(boolean locationBased);

	void setName(String name);

	void setPublisherFilters(Set<UUID> publisherUuids);

	void setTextFilters(Set<String> textFilters);

}
