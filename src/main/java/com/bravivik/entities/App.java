/*
 * Holds an app that Jackson reads and writes: its id, version, revision, publisher and page
 * groups. Scalar fields are @JsonIgnore'd and mapped through the annotated getters and setters,
 * while the page group list is mapped as a field. The list belongs to the app: setPageGroups
 * replaces its contents and the getters hand out copies.
 */
package com.bravivik.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.interfaces.IMutableApp;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties({ "id", "lang", "type", "publisher_uuid", "publisher_name", "revision" })
public class App implements IMutableApp {

    @JsonIgnore
    private static final long serialVersionUID = -3321420624906689061L;

    @JsonIgnore
    private String appId;

    @JsonProperty("app_pagegroups")
    private final List<AppPageGroup> pageGroups = new ArrayList<AppPageGroup>();

    @JsonIgnore
    private Publisher publisher;

    @JsonIgnore
    private String revision;

    @JsonIgnore
    private String version;

    @Override
    @JsonIgnore
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares this page group list and
        // publisher, and setPageGroups on either changes both.
        return super.clone();
    }

    @Override
    @JsonIgnore
    public void destroy() {
        // Passes destroy on to the publisher alone, which must be set; page groups and the other
        // fields stay as they are.
        publisher.destroy();
    }

    @JsonIgnore
    private boolean equalPageGroups(final App app) {

        // Once the sizes match, each group here must be found in the other list by contains, which
        // uses AppPageGroup.equals; order is ignored.
        boolean result = true;

        if (pageGroups.size() == app.pageGroups.size()) {

            for (final IAppPageGroup pageGroup : pageGroups) {

                if (!app.pageGroups.contains(pageGroup)) {

                    result = false;

                    break;
                }
            }
        } else {

            result = false;
        }

        return result;
    }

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

            final App other = (App) obj;

            // version and appId must be non-null on this app or a NullPointerException is thrown;
            // nulls on the other side just give false.
            result = version.equals(other.version) && appId.equals(other.appId)
                    && (publisher.equals(other.publisher)) && equalPageGroups(other);
        }

        return result;
    }

    @Override
    @JsonProperty("app_id")
    public String getAppId() {
        return appId;
    }

    @JsonIgnore
    public IAppPageGroup getPageGroup(final int index) {
        // Builds a copy of the list on each call; an out-of-range index throws
        // IndexOutOfBoundsException.
        return getPageGroups().get(index);
    }

    @Override
    @JsonIgnore
    public List<IAppPageGroup> getPageGroups() {
        // A new list each call, so adding or removing on it leaves this app unchanged, though the
        // groups inside are the same objects.
        return new ArrayList<IAppPageGroup>(this.pageGroups);
    }

    @Override
    @JsonProperty("app_publisher")
    public Publisher getPublisher() {
        return publisher;
    }

    /**
     * @return the revision
     */
    @JsonProperty("revision")
    public String getRevision() {
        return this.revision;
    }

    /**
     * @return the version
     */
    @Override
    @JsonProperty("app_version")
    public String getVersion() {
        return version;
    }

    @Override
    @JsonProperty("app_id")
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    @JsonProperty("app_pagegroups")
    public void setPageGroups(final List<AppPageGroup> pageGroups) {

        // Clearing first makes the argument replace the old groups; a null list throws from addAll
        // after the old groups are already gone.
        this.pageGroups.clear();
        this.pageGroups.addAll(pageGroups);
    }

    @Override
    @JsonProperty("app_publisher")
    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    /**
     * @param revision
     *            the revision to set
     */
    @JsonProperty("revision")
    public void setRevision(String revision) {
        this.revision = revision;
    }

    @Override
    @JsonProperty("app_version")
    public void setVersion(String version) {
        this.version = version;
    }
}
