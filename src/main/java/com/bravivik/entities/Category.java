/*
 * A JSON-mapped category entity that holds a name, a parent uuid, a publisher uuid, a revision,
 * its own uuid and a list of thumbnail URLs. The fields are hidden from Jackson, which reads and
 * writes them through the annotated accessors under names such as "category_name" and
 * "category_uuid", and it drops incoming "id", "lang", "type" and "tags". Identity rests on the
 * uuid alone: equals and hashCode look at nothing else, so two categories with different names but
 * the same uuid are equal.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.entities.interfaces.IMutableCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Standard implementation for a basic category.
 */
@JsonIgnoreProperties({ "id", "lang", "type", "tags" })
public class Category implements IMutableCategory {

    @JsonIgnore
    private static final long serialVersionUID = 5035926082296270461L;

    @JsonIgnore
    private String name;

    @JsonIgnore
    private UUID parentUuid;

    @JsonIgnore
    private UUID publisherUuid;
    
    @JsonIgnore
    private String revision;

    @JsonIgnore
    private UUID uuid;

    // The list is created once in the constructor and owned by this instance. The setter copies
    // into it instead of replacing the reference, and the getter hands out this same list, so a
    // caller's changes to it show here.
    @JsonIgnore
    private final List<String> thumbnailImageURLs;

    public Category() {
        thumbnailImageURLs = new ArrayList<String>();
    }

    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field references, so the clone shares the thumbnailImageURLs list
        // with the original, and setting the thumbnails on either one changes both.
        return super.clone();
    }

    @Override
    @JsonIgnore
    public void destroy() {
    }

    /**
     * Compares the uuid of the given category with the uuid of this category.
     * 
     * {@inheritDoc}
     * 
     * @param obj
     *            the given object
     */
    @Override
    @JsonIgnore
    public boolean equals(final Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj != null && obj.getClass().equals(this.getClass())) {
            final UUID other = ((Category) obj).getUuid();
            // This comparison is null-safe: two categories that both have a null uuid are equal,
            // and a null uuid never equals a set one.
            result = getUuid() == null ? other == null : getUuid().equals(other);
        }
        return result;
    }

    @Override
    @JsonIgnore
    public int hashCode() {
        // The uuid alone, as in equals.
        return getUuid() == null ? 0 : getUuid().hashCode();
    }

    @Override
    @JsonProperty("category_name")
    public String getName() {
        return this.name;
    }

    @Override
    @JsonProperty("category_parent_uuid")
    public UUID getParentUuid() {
        return this.parentUuid;
    }

    @Override
    @JsonProperty("publisher_uuid")
    public UUID getPublisherUUID() {
        return this.publisherUuid;
    }

    @JsonProperty("revision")
    public String getRevision() {
        return this.revision;
    }

    @Override
    @JsonProperty("thumbnailurls")
    public List<String> getThumbnailImageURLs() {
        return this.thumbnailImageURLs;
    }

    @Override
    @JsonProperty("category_uuid")
    public UUID getUuid() {
        return this.uuid;
    }

    @Override
    @JsonProperty("category_name")
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    @JsonProperty("category_parent_uuid")
    public void setParentUuid(final UUID parentUuid) {
        this.parentUuid = parentUuid;
    }

    @Override
    @JsonProperty("publisher_uuid")
    public void setPublisherUuid(final UUID publisherUuid) {
        this.publisherUuid = publisherUuid;
    }

    @JsonProperty("revision")
    public void setRevision(String revision) {
        this.revision = revision;
    }

    @Override
    @JsonProperty("thumbnailurls")
    public void setThumbnailImageURLs(final List<String> thumbnailImageURLs) {
        // The list is cleared before the new entries are added, so a null argument throws
        // NullPointerException at addAll, after the old entries are already gone.
        this.thumbnailImageURLs.clear();
        this.thumbnailImageURLs.addAll(thumbnailImageURLs);
    }

    @JsonProperty("category_uuid")
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    @JsonIgnore
    public String toString() {
        // Only the name is printed, so two categories that differ in uuid can print the same text.
        return String.format("Category(name=%s)", this.name);
    }
}
