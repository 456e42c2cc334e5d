/*
 * A search profile made of a name, a location-based delivery flag, an optional area filter and
 * three filter sets: text, publisher uuids and category uuids. The sets are TreeSets, so they are
 * sorted and free of duplicates. The add and remove methods and the setters change them in place,
 * while the getters return fresh sorted lists. equals compares the flag, the area filter and the
 * three sets but not the name, and hashCode uses the same fields minus the area filter. destroy
 * sets the three sets to null, after which any method that touches them throws
 * NullPointerException.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.entities.interfaces.IMutableSearchProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Standard implementation for a basic search profile.
 */
@JsonIgnoreProperties({ "id", "lang", "revision", "allownotifications" })
public class SearchProfile implements IMutableSearchProfile<IArea> {

    @JsonIgnore
    private static final long serialVersionUID = -4167614959642921893L;

    @JsonIgnore
    private IArea areaFilter;

    @JsonIgnore
    private boolean locationBasedDelivery;

    @JsonIgnore
    private String name;

    // These sets are not final because destroy sets them to null.
    @JsonProperty("textfilters")
    private Set<String> textFilters = new TreeSet<String>();

    @JsonProperty("publisherfilters")
    private Set<UUID> publisherFilters = new TreeSet<UUID>();

    @JsonProperty("categoryfilters")
    private Set<UUID> categoryFilters = new TreeSet<UUID>();

    public SearchProfile() {
    }

    @Override
    @JsonIgnore
    public void addCategoryFilter(UUID categoryFilter) {
        // A uuid that is already present is ignored, and a null uuid throws NullPointerException,
        // since the TreeSet uses natural ordering.
        this.categoryFilters.add(categoryFilter);
    }

    @Override
    @JsonIgnore
    public void addPublisherFilter(UUID publisherFilter) {
        this.publisherFilters.add(publisherFilter);
    }

    @Override
    @JsonProperty("textfilter")
    public void addTextFilter(String textFilter) {
        // Null and empty strings are dropped here, but a string made only of spaces is kept. The
        // JSON name "textfilter" maps a single value to this method, which adds to the set instead
        // of replacing it.
        if (textFilter != null && !textFilter.equals("")) {
            this.textFilters.add(textFilter);
        }
    }

    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        // The clone is shallow, so it shares all three sets with the original, and a filter added
        // to either one appears in both.
        return super.clone();
    }

    @Override
    @JsonIgnore
    public void destroy() {
        this.areaFilter = null;
        this.name = null;

        // Each set is cleared before its reference is dropped. After this, the list getters,
        // equals, hashCode and toString throw NullPointerException.
        this.categoryFilters.clear();
        this.categoryFilters = null;
        this.publisherFilters.clear();
        this.publisherFilters = null;
        this.textFilters.clear();
        this.textFilters = null;
    }

    // When both area filters are null they match, when exactly one is null they do not, and
    // otherwise the comparison is left to IArea.equals.
    @JsonIgnore
    private boolean equalAreaFilter(final SearchProfile profile) {
        boolean result = false;
        if (this.areaFilter == null && profile.areaFilter == null) {
            result = true;
        } else if ((this.areaFilter == null && profile.areaFilter != null)
                || (this.areaFilter != null && profile.areaFilter == null)) {
            result = false;
        } else {
            result = this.areaFilter.equals(profile.areaFilter);
        }
        return result;
    }

    @Override
    @JsonIgnore
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (!obj.getClass().equals(this.getClass())) {
            result = false;
        } else {
            final SearchProfile profile = (SearchProfile) obj;

            // The name is never compared, so two profiles that differ only in name are equal.
            if (this.locationBasedDelivery != profile.locationBasedDelivery) {
                result = false;
            } else if (!equalAreaFilter(profile)) {
                result = false;
            } else if (!this.textFilters.equals(profile.textFilters)) {
                result = false;
            } else if (!this.categoryFilters.equals(profile.categoryFilters)) {
                result = false;
            } else if (!this.publisherFilters.equals(profile.publisherFilters)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    @JsonIgnore
    public int hashCode() {
        // The area filter is left out, as the areas have no hashCode of their own.
        int result = this.locationBasedDelivery ? 1 : 0;
        // Set.hashCode adds up the element hashes, so equal sets give equal values. Every field
        // used here is also checked by equals, which keeps the hash consistent with it.
        result = 31 * result + this.textFilters.hashCode();
        result = 31 * result + this.categoryFilters.hashCode();
        result = 31 * result + this.publisherFilters.hashCode();
        return result;
    }

    @Override
    @JsonProperty("areafilter")
    public IArea getAreaFilter() {
        return this.areaFilter;
    }

    @Override
    @JsonIgnore
    public List<UUID> getCategoryFilters() {
        // The new list follows the TreeSet's sorted order, and changes to it do not reach the
        // profile.
        return new ArrayList<UUID>(this.categoryFilters);
    }

    @Override
    @JsonProperty("name")
    public String getName() {
        return this.name;
    }

    @Override
    @JsonIgnore
    public List<UUID> getPublisherFilters() {
        return new ArrayList<UUID>(this.publisherFilters);
    }

    @Override
    @JsonIgnore
    public List<String> getTextFilters() {
        return new ArrayList<String>(this.textFilters);
    }

    @Override
    @JsonProperty("locationbaseddelivery")
    public boolean isLocationBasedDelivery() {
        return this.locationBasedDelivery;
    }

    @Override
    @JsonIgnore
    public void removeCategoryFilter(UUID categoryFilter) {
        this.categoryFilters.remove(categoryFilter);
    }

    @Override
    @JsonIgnore
    public void removePublisherFilter(UUID publisherFilter) {
        this.publisherFilters.remove(publisherFilter);
    }

    @Override
    @JsonIgnore
    public void removeTextFilter(String textFilter) {
        this.textFilters.remove(textFilter);
    }

    @Override
    @JsonProperty("areafilter")
    public void setAreaFilter(Area areaFilter) {
        this.areaFilter = areaFilter;
    }

    @Override
    @JsonProperty("categoryfilters")
    public void setCategoryFilters(Set<UUID> categoryFilters) {
        // The set is cleared first, so a null argument, or a null element in it, throws after the
        // old filters are gone.
        this.categoryFilters.clear();
        this.categoryFilters.addAll(categoryFilters);
    }

    @Override
    @JsonProperty("locationbaseddelivery")
    public void setLocationBasedDelivery(boolean locationBasedDelivery) {
        this.locationBasedDelivery = locationBasedDelivery;
    }

    @Override
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @Override
    @JsonProperty("publisherfilters")
    public void setPublisherFilters(Set<UUID> publisherFilters) {
        this.publisherFilters.clear();
        this.publisherFilters.addAll(publisherFilters);
    }

    @Override
    @JsonProperty("textfilters")
    public void setTextFilters(Set<String> textFilters) {
        this.textFilters.clear();
        // Unlike addTextFilter, this method does not drop empty strings.
        this.textFilters.addAll(textFilters);
    }

    @Override
    @JsonIgnore
    public String toString() {
        // The text has one line per setting, with the name on the first line and no trailing
        // newline after the publisher filters.
        String result = "";
        result += String.format("SearchProfile(%s):\n", this.getName());
        result += String.format(" -> LocationBased Delivery: %s\n", this.locationBasedDelivery);
        result += String.format(" -> AreaFilter: %s\n", this.areaFilter);
        result += String.format(" -> TextFilters: %s\n", this.textFilters.toString());
        result += String.format(" -> CategoryFilters: %s\n", this.categoryFilters.toString());
        result += String.format(" -> PublisherFilters: %s", this.publisherFilters.toString());
        return result;
    }
}
