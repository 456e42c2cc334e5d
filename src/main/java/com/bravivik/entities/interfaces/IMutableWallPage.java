/*
 * The writable side of a wall page: search profiles and sort modes are changed one at a time or
 * replaced whole, and the setters take the concrete SearchProfile rather than T2.
 */
package com.bravivik.entities.interfaces;

import com.bravivik.entities.SearchProfile;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public interface IMutableWallPage<T1 extends IArea, T2 extends ISearchProfile<T1>, T3 extends IWallItem> extends IMutableAppPage, IWallPage<T1, T2, T3> {

	void addSearchProfile(SearchProfile searchProfile);

	void addSortMode(IWallPage.SortMode sortMode);

	void clearSortModes();

	void removeSearchProfile(SearchProfile searchProfile);

	void removeSortMode(IWallPage.SortMode sortMode);

	void setContentFilter(IWallPage.ContentFilter filter);

	/**
	 * Each Restriction kind maps to the category or publisher UUIDs that limit what the wall can
	 * select.
	 */
	void setRestrictions(Map<IWallPage.Restriction, Set<UUID>> restrictions);

	void setReverseDeliveryAreaRestrictions(boolean reverse);

	void setSearchMode(IWallPage.SearchMode mode);

	void setSearchProfiles(List<SearchProfile> searchProfiles);

	void setSortModes(List<IWallPage.SortMode> sortModes);

}
