/*
 * Abstract base for app pages that Jackson maps polymorphically by the "type" property:
 * "statictilepage" gives StaticTilePage and "wallpage" gives WallPage. Each page has a uuid, a
 * name and an icon URL, read and written under app_page_* names through its accessors. Equality
 * checks those three values against any IAppPage.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IMutableAppPage;
import com.bravivik.entities.subtypes.StaticTilePage;
import com.bravivik.entities.subtypes.WallPage;

import java.util.UUID;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = StaticTilePage.class, name = "statictilepage"),
        @JsonSubTypes.Type(value = WallPage.class, name = "wallpage") })
public abstract class AppPage implements IMutableAppPage {

    @JsonIgnore
    private static final long serialVersionUID = -8754137078074943590L;

    @JsonIgnore
    private String iconUrl;

    @JsonIgnore
    private String name;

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
        // Shallow field copy from Object.clone; the clone holds the same UUID and strings.
        return super.clone();
    }

    @Override
    @JsonIgnore
    public void destroy() {
        // Clears all three values through the setters, so two destroyed pages compare equal to
        // each other.
        setUuid(null);
        setName(null);
        setIconUrl(null);
    }

    @Override
    @JsonIgnore
    public boolean equals(final Object obj) {

        boolean result = false;

        if (null == obj) {

            result = false;

        } else {

            // The class is not checked: the argument must be an IAppPage, and pages of different
            // subtypes with equal values compare equal.
            final IAppPage other = (IAppPage) obj;

            // Each value is matched null-safely, with null matching only null. Example: icon URLs
            // "A.png" and "a.png" match, while names "Wall" and "wall" do not.
            result = (getUuid() == null ? other.getUuid() == null : getUuid().equals(other.getUuid()))
                    && (getName() == null ? other.getName() == null : getName().equals(other.getName()))
                    && (getIconUrl() == null ? other.getIconUrl() == null : getIconUrl().equalsIgnoreCase(other.getIconUrl()));
        }

        return result;
    }

    // Hashes the uuid and the name; the icon URL is left out, as equals ignores its case.
    @Override
    @JsonIgnore
    public int hashCode() {
        return 31 * (getUuid() == null ? 0 : getUuid().hashCode()) + (getName() == null ? 0 : getName().hashCode());
    }

    @Override
    @JsonProperty("app_page_icon_url")
    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    @JsonProperty("app_page_name")
    public String getName() {
        return this.name;
    }

    @Override
    @JsonProperty("app_page_uuid")
    public UUID getUuid() {
        return this.uuid;
    }

    @Override
    @JsonProperty("app_page_icon_url")
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    @JsonProperty("app_page_name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param uuid
     *            the uuid to set
     */
    @JsonProperty("app_page_uuid")
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
