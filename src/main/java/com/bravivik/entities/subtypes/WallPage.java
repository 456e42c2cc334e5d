/*
 * Holds a wall page's configuration on top of AppPage: a content filter, a search mode, a flag
 * that reverses delivery area restrictions, UUID sets keyed by restriction kind, an ordered list
 * of sort modes and a list of search profiles. Jackson reads and writes most of these under
 * "wall_" property names, and the class-level annotation drops several inherited or legacy
 * properties. copy and copyFrom build a new page by passing each field through
 * ObjectCloner.deepCopy. equals compares the pages field by field. After destroy the collections
 * are null, so the instance cannot be used again.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.entities.AppPage;
import com.bravivik.entities.SearchProfile;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.entities.interfaces.IMutableWallPage;
import com.bravivik.entities.interfaces.ISearchProfile;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.util.ObjectCloner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

@JsonIgnoreProperties({"id", "lang", "revision", "wall_viewmode", "type"})
public class WallPage extends AppPage implements IMutableWallPage<IArea, ISearchProfile<IArea>, IWallItem> {

	@JsonIgnore
	private static final long serialVersionUID = 8167760815888916934L;
	
	@JsonIgnore
	public static WallPage copy(WallPage page) {
		// A null uuid means no override, so the copy keeps the source page's uuid.
		return copy(page, null);
	}
	
	@JsonIgnore
	public static WallPage copy(WallPage page, UUID newUuid) {
		WallPage other = new WallPage();
		other.copyFrom(page);
		
		// This must run after copyFrom, because copyFrom sets the uuid from the source and would
		// overwrite a uuid set earlier.
		if (newUuid != null) {
			other.setUuid(newUuid);
		}
		return other;
	}
	
	@JsonIgnore
	private IWallPage.ContentFilter contentFilter;
	
	// allow to inverse the delivery area restrictions
	@JsonIgnore
	private boolean reverseDeliveryAreaRestrictions;
		
	@JsonIgnore
	private IWallPage.SearchMode searchMode;
	
	@JsonIgnore
	private Map<IWallPage.Restriction, Set<UUID>> restrictions = new HashMap<IWallPage.Restriction, Set<UUID>>();
	
	// The order is kept and duplicates are allowed; equalsSortModes compares the modes position by
	// position.
	@JsonIgnore
	private List<IWallPage.SortMode> sortModes = new ArrayList<IWallPage.SortMode>();
	
	@JsonIgnore
	private List<ISearchProfile<IArea>> searchProfiles = new ArrayList<ISearchProfile<IArea>>();
	@JsonIgnore
	public void addAllowedCategory(UUID categoryUUID) {
		// On the first category the set is created. Adding a UUID that is already there leaves the
		// set unchanged.
		if (!restrictions.containsKey(IWallPage.Restriction.categoryfilters)) {
			restrictions.put(IWallPage.Restriction.categoryfilters, new TreeSet<UUID>());
		}
		this.restrictions.get(IWallPage.Restriction.categoryfilters).add(categoryUUID);	
	}
	@JsonIgnore
	public void addAllowedPublisher(UUID publisherUUID) {
		if (!restrictions.containsKey(IWallPage.Restriction.publisherfilters)) {
			restrictions.put(IWallPage.Restriction.publisherfilters, new TreeSet<UUID>());
		}
		this.restrictions.get(IWallPage.Restriction.publisherfilters).add(publisherUUID);	
	}
	@JsonIgnore
	@Override
	public void addSearchProfile(SearchProfile profile) {
		this.searchProfiles.add(profile);	
	}
	@JsonIgnore
	@Override
	public void addSortMode(IWallPage.SortMode mode) {
		this.sortModes.add(mode);	
	}
	@JsonIgnore
	@Override
	public void clearSortModes() {
		this.sortModes.clear();
	}
	@JsonIgnore
	public void clearCategoryRestrictions() {
		// Only the set is emptied and the key stays. A page whose categories were cleared has one
		// more map entry than a page that never had any, so equalsRestrictions finds them unequal
		// (map sizes 1 and 0).
		if (restrictions.containsKey(IWallPage.Restriction.categoryfilters)) {
			this.restrictions.get(IWallPage.Restriction.categoryfilters).clear();
		}
	}
	@JsonIgnore
	public void clearPublisherRestrictions() {
		if (restrictions.containsKey(IWallPage.Restriction.publisherfilters)) {
			this.restrictions.get(IWallPage.Restriction.publisherfilters).clear();
		}
	}
	@JsonIgnore
	@Override
	public Object clone()
			throws CloneNotSupportedException {
		return super.clone();
	}
	@JsonIgnore
	@SuppressWarnings("unchecked")
	public void copyFrom(WallPage other) {
		// Each inherited and own field goes through ObjectCloner.deepCopy before it is set. The
		// collection setters then refill this page's existing collections rather than replacing
		// them.
		super.setUuid((UUID) ObjectCloner.deepCopy(other.getUuid()));
		super.setName((String) ObjectCloner.deepCopy(other.getName()));
		super.setIconUrl((String) ObjectCloner.deepCopy(other.getIconUrl()));
		
		this.setContentFilter((IWallPage.ContentFilter) ObjectCloner.deepCopy(other.getContentFilter()));
		this.setSearchMode((IWallPage.SearchMode) ObjectCloner.deepCopy(other.getSearchMode()));
		this.setRestrictions((Map<IWallPage.Restriction, Set<UUID>>) ObjectCloner.deepCopy(other.getRestrictions()));
		this.setSortModes((List<IWallPage.SortMode>) ObjectCloner.deepCopy(other.getSortModes()));
		// A primitive boolean, so it is copied directly.
		this.setReverseDeliveryAreaRestrictions(other.isReverseDeliveryAreaRestrictions());
		
		// Profiles are copied one at a time and cast to SearchProfile because setSearchProfiles
		// takes List<SearchProfile>. A profile of any other ISearchProfile type fails this cast
		// with ClassCastException.
		List<SearchProfile> searchProfiles = new ArrayList<SearchProfile>();
		for (ISearchProfile<IArea> sprofile : other.getSearchProfiles()) {
			searchProfiles.add((SearchProfile)ObjectCloner.deepCopy(sprofile));
		}
		this.setSearchProfiles(searchProfiles);
	}
	@JsonIgnore
	@Override
	public void destroy() {
		super.destroy();

		// After this, the collection getters return null, and the add, clear, equals and toString
		// methods throw NullPointerException.
		this.contentFilter = null;
		this.searchMode = null;
		
		// Each profile is destroyed before the list is cleared and dropped.
		for (ISearchProfile<IArea> searchProfile:this.searchProfiles) {
			searchProfile.destroy();
		}
		this.searchProfiles.clear();
		this.searchProfiles = null;
		
		this.sortModes.clear();
		this.sortModes = null;
		
		this.restrictions.clear();
		this.restrictions = null;
	}
	@JsonIgnore
	@Override
	 public boolean equals(Object o) {
		boolean result = false;
		
		if(o != null && o instanceof WallPage) {
			WallPage wallPage = (WallPage)o;
			
			// this page's uuid must be non-null, or this throws NullPointerException; a null uuid
			// on the other page only gives false.
			boolean equalId = this.getUuid().equals(wallPage.getUuid());
			boolean equalIcon = equalsIcon(wallPage);
			boolean equalName = equalsName(wallPage);
			boolean equalSearchMode = equalsSearchMode(wallPage);
			boolean equalContentFilter = equalsContentFilter(wallPage);
			boolean equalSearchProfiles = equalsSearchProfiles(wallPage.getSearchProfiles());
			boolean equalSortModes = equalsSortModes(wallPage.getSortModes());
			boolean equalRestrictions = equalsRestrictions(wallPage.getRestrictions());
		
			if (equalId 
					&& equalIcon
					&& equalName
					&& equalSearchMode
					&& equalSearchProfiles
					&& equalContentFilter
					&& equalSortModes
					&& equalRestrictions) {
				result = true;
			}
		}
		
		return result;	
	 }
	@JsonIgnore
	private boolean equalsContentFilter(WallPage wallPage) {
		if (this.getContentFilter() == null) {
			if (wallPage.getContentFilter() == null) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return (this.getContentFilter().equals(wallPage.getContentFilter()));
		}
	}
	@JsonIgnore
	private boolean equalsIcon(WallPage wallPage) {
		if (this.getIconUrl() == null) {
			if (wallPage.getIconUrl() == null) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return (this.getIconUrl().equals(wallPage.getIconUrl()));
		}
	}
	@JsonIgnore
	private boolean equalsName(WallPage wallPage) {
		if (this.getName() == null) {
			if (wallPage.getName() == null) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return (this.getName().equals(wallPage.getName()));
		}
	}
	@JsonIgnore
	private boolean equalsRestrictions(Map<IWallPage.Restriction, Set<UUID>> map) {
		boolean result = true;
		
		// The sizes are checked first. With equal sizes, every key of the other map being present
		// with an equal set is enough for equality in both directions. Set.equals compares
		// elements only, so a TreeSet and a HashSet holding the same UUIDs are equal.
		if(this.getRestrictions().size() == map.size()) {
			for(IWallPage.Restriction key : map.keySet()) {
				if(this.getRestrictions().containsKey(key) == false) {
					result = false;
					break;
				}
				else {
					if(this.getRestrictions().get(key).equals(map.get(key)) == false) {
						result = false;
						break;
					}
				}
			}
		}
		else {
			result = false;
		}
		
		return result;
	}
	@JsonIgnore
	private boolean equalsSearchMode(WallPage wallPage) {
		if (this.getSearchMode() == null) {
			if (wallPage.getSearchMode() == null) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return (this.getSearchMode().equals(wallPage.getSearchMode()));
		}
	}
	@JsonIgnore
	private boolean equalsSearchProfiles(List<ISearchProfile<IArea>> searchProfiles) {
		boolean result = true;
		
		// Order is ignored and only the presence of each element is checked. [a, a, b] and [a, b,
		// b] therefore count as equal: the sizes match and every element is contained.
		if(this.getSearchProfiles().size() == searchProfiles.size()) {
			for(ISearchProfile<IArea> searchProfile : searchProfiles) {
				if(this.getSearchProfiles().contains(searchProfile) == false) {
					result = false;
					break;
				}
			}
		}
		else {
			result = false;
		}
		
		return result;
	}
	@JsonIgnore
	private boolean equalsSortModes(List<IWallPage.SortMode> sortModes) {
		boolean result = true;
		
		// Sort modes compare in order: the first one is the sort.
		if(this.getSortModes().size() == sortModes.size()) {
			for(int i = 0; i < sortModes.size(); i++) {
				// The modes are compared by reference at each index, so [X, Y] and [Y, X] differ.
				if(this.getSortModes().get(i) != sortModes.get(i)) {
					result = false;
					break;
				}
			}
		}
		else {
			result = false;
		}
		
		return result;
	}
	@JsonProperty("wall_contentfilter")
	@Override
	public IWallPage.ContentFilter getContentFilter() {
		return this.contentFilter;
	}
	@JsonProperty("wall_restrictions")
	@Override
	public java.util.Map<IWallPage.Restriction, java.util.Set<UUID>> getRestrictions() {
		// The live map is returned, so changes a caller makes to it change this page.
		return restrictions;
	}
	@JsonProperty("wall_searchmode")
	@Override
	public IWallPage.SearchMode getSearchMode() {
		return this.searchMode;
	}
	@JsonProperty("wall_searchprofiles")
	@Override
	public List<ISearchProfile<IArea>> getSearchProfiles() {
		// Returns the live list, so the caller shares its state with this page.
		return this.searchProfiles;
	}
	@JsonProperty("wall_sortmodes")
	@Override
	public List<IWallPage.SortMode> getSortModes() {
		return this.sortModes;
	}
	@JsonIgnore
	public void removeAllowedCategory(UUID uuid) {
		if (this.restrictions.containsKey(IWallPage.Restriction.categoryfilters)) {
			this.restrictions.get(IWallPage.Restriction.categoryfilters).remove(uuid);
		}
	}
	@JsonIgnore
	public void removeAllowedPublisher(String publisherId) {
		if (this.restrictions.containsKey(IWallPage.Restriction.publisherfilters)) {
			// the set holds UUIDs, so match them by their string form
			Iterator<UUID> iterator = this.restrictions.get(IWallPage.Restriction.publisherfilters).iterator();
			while (iterator.hasNext()) {
				// The comparison uses each UUID's string form, ignoring case, and removes every
				// match. A publisherId that is not in UUID form matches nothing.
				if (iterator.next().toString().equalsIgnoreCase(publisherId)) {
					iterator.remove();
				}
			}
		}
	}
	@JsonIgnore
	@Override
	public void removeSearchProfile(SearchProfile profile) {
		// List.remove drops only the first element that is equal to the profile.
		this.searchProfiles.remove(profile);
	}
	@JsonIgnore
	@Override
	public void removeSortMode(IWallPage.SortMode mode) {
		// If a mode appears twice, only its first occurrence is removed.
		this.sortModes.remove(mode);
	}
	@JsonProperty("wall_contentfilter")
	@Override
	public void setContentFilter(IWallPage.ContentFilter contentFilter) {
		this.contentFilter = contentFilter;
	}
	@JsonProperty("wall_restrictions")
	@Override
	public void setRestrictions(Map<IWallPage.Restriction, Set<UUID>> restrictions) {
		// The map instance is kept and refilled. Passing this page's own map empties it, because
		// clear runs first. A null argument throws NullPointerException.
		this.restrictions.clear();
		this.restrictions.putAll(restrictions);
	}
	@JsonProperty("wall_searchmode")
	@Override
	public void setSearchMode(IWallPage.SearchMode searchMode) {
		this.searchMode = searchMode;
	}
	@JsonProperty("wall_searchprofiles")
	@Override
	public void setSearchProfiles(List<SearchProfile> searchProfiles) {
		// Same rule as setRestrictions: the argument must not be this page's own list, or clear
		// empties it before addAll.
		this.searchProfiles.clear();
		this.searchProfiles.addAll(searchProfiles);
	}
	@JsonProperty("wall_sortmodes")
	@Override
	public void setSortModes(List<IWallPage.SortMode> sortModes) {
		this.sortModes.clear();
		this.sortModes.addAll(sortModes);
	}
	@JsonIgnore
	@Override
	public boolean isReverseDeliveryAreaRestrictions() {
		return this.reverseDeliveryAreaRestrictions;
	}
	@JsonIgnore
	@Override
	public void setReverseDeliveryAreaRestrictions(boolean reverseDeliveryAreaRestrictions) {
		this.reverseDeliveryAreaRestrictions = reverseDeliveryAreaRestrictions;
	}
	@JsonIgnore
	@Override
	public String toString() {
		String result = String.format("WallPage(%s):\n", this.getName());
		
		// Publisher restrictions print before category restrictions, and each line appears only if
		// its key exists.
		if (this.restrictions.containsKey(IWallPage.Restriction.publisherfilters)) {
			result += String.format("    -> Retrictions: Publishers: %s\n", this.restrictions.get(IWallPage.Restriction.publisherfilters).toString());
		}
		if (this.restrictions.containsKey(IWallPage.Restriction.categoryfilters)) {
			result += String.format("    -> Retrictions: Categories: %s\n", this.restrictions.get(IWallPage.Restriction.categoryfilters).toString());
		}
		result += String.format("    -> Searchmode: %s\n", this.searchMode);
		result += String.format("    -> SortModes: %s\n", this.sortModes.toString());
		result += "    -> SearchProfiles:\n";
		for (ISearchProfile<IArea> profile:this.searchProfiles) {
			// Each profile's own multi-line text is split so that every one of its lines gets the
			// same six-space indent.
			String[] lines = profile.toString().split("\n");
			for (int i=0; i<lines.length; i++) {
				result += String.format("      %s\n", lines[i]);	
			}
		}
		// trim removes the final newline left by the last appended line.
		result = result.trim();
		
		return result;
	}
}
