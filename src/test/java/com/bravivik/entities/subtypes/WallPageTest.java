/*
 * Checks that WallPage.copy makes a deep copy. The copy equals the original, its search profile
 * and area filter are new objects, and changing its radius, categories or search mode leaves the
 * original unchanged. The two-argument copy gives the copy a new uuid, which makes it unequal, so
 * page equality includes the uuid.
 */
package com.bravivik.entities.subtypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.bravivik.entities.SearchProfile;
import com.bravivik.entities.interfaces.IWallPage;

import org.junit.Test;

import java.util.UUID;

public class WallPageTest {

    @Test
    public void copyIsDeepAndKeepsEverySetting() {
        WallPage page = new WallPage();
        page.setUuid(UUID.randomUUID());
        page.setName("Wall");
        page.setSearchMode(IWallPage.SearchMode.campaigns);
        page.setContentFilter(IWallPage.ContentFilter.commercial);
        page.addSortMode(IWallPage.SortMode.distance_asc);
        // A single allowed category, counted again on the original after the copy gains a second.
        page.addAllowedCategory(UUID.randomUUID());
        page.setReverseDeliveryAreaRestrictions(true);
        SearchProfile profile = new SearchProfile();
        profile.setLocationBasedDelivery(true);
        profile.setAreaFilter(new CircleArea(50.85, 5.69, 2000));
        page.addSearchProfile(profile);

        WallPage copy = WallPage.copy(page);
        assertEquals(page, copy);
        assertTrue(copy.isReverseDeliveryAreaRestrictions());
        // The copied profile is a distinct object that still compares equal.
        assertNotSame(profile, copy.getSearchProfiles().get(0));
        assertEquals(profile, copy.getSearchProfiles().get(0));

        // changing the copy leaves the original alone
        ((CircleArea) ((SearchProfile) copy.getSearchProfiles().get(0)).getAreaFilter()).setRadius(5000);
        copy.addAllowedCategory(UUID.randomUUID());
        copy.setSearchMode(IWallPage.SearchMode.publishers);
        assertEquals(2000, ((CircleArea) profile.getAreaFilter()).getRadius());
        assertEquals(1, page.getRestrictions().get(IWallPage.Restriction.categoryfilters).size());
        assertEquals(IWallPage.SearchMode.campaigns, page.getSearchMode());

        UUID newUuid = UUID.randomUUID();
        WallPage renamed = WallPage.copy(page, newUuid);
        assertEquals(newUuid, renamed.getUuid());
        assertFalse(page.equals(renamed));
    }

    @Test
    public void aNewPageDescribesItself() {
        // toString works on an empty page and prints null for the unset search mode.
        assertTrue(new WallPage().toString().contains("Searchmode: null"));
    }
}
