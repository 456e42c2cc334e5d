/*
 * Holds a named group of app pages for Jackson: uuid, name and icon URL go through app_pagegroup_*
 * accessors, and the page list is mapped as a field whose elements take their AppPage subtype from
 * each page's type property. The group owns that list: setPages replaces its contents, getPages
 * hands out a copy and destroy empties it.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IMutableAppPageGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@JsonIgnoreProperties({ "id", "lang", "revision", "type" })
public class AppPageGroup implements IMutableAppPageGroup {

    @JsonIgnore
    private static final long serialVersionUID = -5221099603217521462L;

    @JsonIgnore
    private String iconUrl;

    @JsonIgnore
    private String name;

    @JsonProperty("app_pagegroup_pages")
    private final List<AppPage> pages = new ArrayList<AppPage>();

    @JsonIgnore
    private UUID uuid;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares this page list, and destroy or
        // setPages on either one changes both.
        return super.clone();
    }

    @Override
    @JsonIgnore
    public void destroy() {
        // Drops only the pages; uuid, name and icon URL stay, so hashCode gives the same value
        // after destroy.
        this.pages.clear();
    }

    @JsonIgnore
    private boolean equalPages(final AppPageGroup pageGroup) {

        // Once the sizes match, each page here must be in the other list by AppPage.equals; order
        // is ignored. Run one way alone, [p, p] against [p, q] passes; the reverse call in equals
        // rejects it, since q is not in [p, p].
        boolean result = true;

        if (this.pages.size() == pageGroup.pages.size()) {

            for (final IAppPage page : pages) {

                if (!pageGroup.pages.contains(page)) {

                    result = false;

                    break;
                }
            }
        } else {

            result = false;
        }

        return result;
    }

    // Needs the exact same class. Compares name, uuid, icon URL ignoring case, and pages both ways.
    @Override
    @JsonIgnore
    public boolean equals(final Object obj) {

        boolean result = false;

        if (this == obj) {

            result = true;

        } else if (null == obj) {

            result = false;

        } else if (!obj.getClass().equals(this.getClass())) {

            result = false;

        } else {

            final AppPageGroup other = (AppPageGroup) obj;

            // name, uuid and iconUrl must be non-null on this group or a NullPointerException is
            // thrown; nulls on the other side just give false.
            result = this.name.equals(other.name) && this.uuid.equals(other.uuid)
                    && this.iconUrl.equalsIgnoreCase(other.iconUrl) && equalPages(other)
                    && other.equalPages(this);
        }

        return result;
    }

    // Hashes the name and the uuid; the icon URL and the pages are left out.
    @Override
    @JsonIgnore
    public int hashCode() {
        return 31 * (this.name == null ? 0 : this.name.hashCode()) + (this.uuid == null ? 0 : this.uuid.hashCode());
    }

    @Override
    @JsonProperty("app_pagegroup_icon_url")
    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    @JsonProperty("app_pagegroup_name")
    public String getName() {
        return this.name;
    }

    @Override
    @JsonIgnore
    public List<IAppPage> getPages() {
        // A new list each call, so changing it leaves this group's pages as they are.
        return new ArrayList<IAppPage>(this.pages);
    }

    @Override
    @JsonProperty("app_pagegroup_uuid")
    public UUID getUuid() {
        return this.uuid;
    }

    @Override
    @JsonProperty("app_pagegroup_icon_url")
    public void setIconUrl(String iconURL) {
        this.iconUrl = iconURL;
    }

    @Override
    @JsonProperty("app_pagegroup_name")
    public void setName(String name) {
        this.name = name;
    }

    @Override
    @JsonProperty("app_pagegroup_pages")
    public void setPages(List<AppPage> pages) {
        // Clearing first makes the argument replace the old pages; a null list throws from addAll
        // after they are already gone.
        this.pages.clear();
        this.pages.addAll(pages);
    }

    /**
     * @param uuid
     *            the uuid to set
     */
    @JsonProperty("app_pagegroup_uuid")
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    @JsonIgnore
    public String toString() {
        // Shows the name alone, e.g. "AppPageGroup(Main)", or "AppPageGroup(null)" when no name is
        // set.
        return String.format("AppPageGroup(%s)", getName());
    }
}
