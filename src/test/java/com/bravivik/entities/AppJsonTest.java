/*
 * Checks that Jackson maps a full app document onto App and the entities beneath it. These are the
 * publisher and the page groups, which hold a wall page with its search profile and circle area
 * filter, and a static tile page whose tile ties an attachment to an action. The JSON is written
 * with single quotes for readability and made valid by the replace at its end. The second test
 * writes the publisher back out and reads it again to show that placemark data survives the round
 * trip.
 */
package com.bravivik.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IAttachment;
import com.bravivik.entities.interfaces.IStaticTile;
import com.bravivik.entities.interfaces.IStaticTilePage;
import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.entities.subtypes.CircleArea;
import com.bravivik.entities.subtypes.OpenWebPageAction;
import com.bravivik.entities.subtypes.RemotePicture;
import com.bravivik.entities.subtypes.StaticTilePage;
import com.bravivik.entities.subtypes.WallPage;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class AppJsonTest {

    /**
     * Shared with the JSON below so the assertions can look up the category filter and the tile's
     * action by the same UUIDs.
     */
    private static final String CATEGORY = "6f1c1b7e-0000-4000-8000-000000000001";
    private static final String PICTURE = "6f1c1b7e-0000-4000-8000-000000000002";

    /**
     * Every single quote becomes a double quote, so no value here may contain an apostrophe. The
     * type fields pick the page, area and action subclasses, and the tile's actions map is keyed
     * by the attachment's uuid.
     */
    private static final String APP = ("{'app_id':'maastricht','app_version':'2.1','revision':'7','id':'x','lang':'nl',"
            + "'app_publisher':{'publisher_uuid':'6f1c1b7e-0000-4000-8000-000000000003','publisher_name':'Stad',"
            + "  'thumbnailurls':['http://img/logo.png'],'publisher_contactdetails':{'primary_phonenumber':'043'},"
            + "  'publisher_placemarks':[{'placemark_type':'publisher','placemark_uuid':'6f1c1b7e-0000-4000-8000-000000000004',"
            + "    'placemark_format':'bravivik','placemark_embedded':true,'placemark_data':{'location':[50.85,5.69]}}]},"
            + "'app_pagegroups':[{'app_pagegroup_uuid':'6f1c1b7e-0000-4000-8000-000000000005','app_pagegroup_name':'Home',"
            + "  'app_pagegroup_icon_url':'home.png','app_pagegroup_pages':["
            + "  {'type':'wallpage','app_page_uuid':'6f1c1b7e-0000-4000-8000-000000000006','app_page_name':'Deals',"
            + "   'app_page_icon_url':'deals.png','wall_searchmode':'campaigns','wall_contentfilter':'commercial',"
            + "   'wall_sortmodes':['distance_asc'],'wall_restrictions':{'categoryfilters':['" + CATEGORY + "']},"
            + "   'wall_searchprofiles':[{'name':'near','locationbaseddelivery':true,'textfilters':['pizza'],"
            + "     'areafilter':{'type':'circlearea','latitude':50.85,'longitude':5.69,'radius':3000}}]},"
            + "  {'type':'statictilepage','app_page_uuid':'6f1c1b7e-0000-4000-8000-000000000007','app_page_name':'Info',"
            + "   'app_page_icon_url':'info.png','statictilepage_design':'design_1','statictilepage_tiles':[{"
            + "     'attachments':[{'attachment_type':'remotepicture','attachment_uuid':'" + PICTURE + "',"
            + "       'attachment_value':{'url':'http://img/tile.jpg'}}],"
            + "     'actions':{'" + PICTURE + "':{'type':'openwebpage','kwargs':{'url':'http://www.maastricht.test'}}}}]}"
            + "]}]}").replace('\'', '"');

    @Test
    public void readsTheAppWithItsPageGroupsPagesTilesAndPublisher() throws Exception {
        App app = new ObjectMapper().readValue(APP, App.class);
        assertEquals("maastricht", app.getAppId());
        assertEquals("2.1", app.getVersion());
        assertEquals("Stad", app.getPublisher().getName());
        assertEquals("043", app.getPublisher().getContactDetails().get("primary_phonenumber"));
        // The embedded placemark's location array becomes the publisher's one location.
        assertEquals(Collections.singletonList(new Location(50.85, 5.69)), app.getPublisher().getLocations());

        assertEquals("Home", app.getPageGroup(0).getName());
        List<IAppPage> pages = app.getPageGroup(0).getPages();
        assertEquals(2, pages.size());

        WallPage wall = (WallPage) pages.get(0);
        assertEquals("Deals", wall.getName());
        assertEquals(IWallPage.SearchMode.campaigns, wall.getSearchMode());
        assertEquals(IWallPage.ContentFilter.commercial, wall.getContentFilter());
        assertEquals(Arrays.asList(IWallPage.SortMode.distance_asc), wall.getSortModes());
        // Category filter strings are read as UUIDs, so the lookup has to use UUID.fromString
        // rather than the string.
        assertTrue(wall.getRestrictions().get(IWallPage.Restriction.categoryfilters).contains(UUID.fromString(CATEGORY)));
        // The areafilter type circlearea selects CircleArea, keeping the radius of 3000.
        SearchProfile profile = (SearchProfile) wall.getSearchProfiles().get(0);
        assertTrue(profile.isLocationBasedDelivery());
        assertEquals(Arrays.asList("pizza"), profile.getTextFilters());
        assertEquals(3000, ((CircleArea) profile.getAreaFilter()).getRadius());

        StaticTilePage info = (StaticTilePage) pages.get(1);
        assertEquals(IStaticTilePage.Design.design_1, info.getDesign());
        IStaticTile tile = info.getTiles().get(0);
        IAttachment picture = tile.getAttachments().get(0);
        assertEquals("http://img/tile.jpg", ((RemotePicture) picture).getUrl());
        // getActionForAttachment finds the action stored under the picture's attachment_uuid in
        // the tile's actions map.
        assertEquals("http://www.maastricht.test", ((OpenWebPageAction) tile.getActionForAttachment(picture)).getUrl());
    }

    @Test
    public void placemarkDataIsWrittenAsJsonThatReadsBack() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        Publisher publisher = mapper.readValue(APP, App.class).getPublisher();
        // Serialising and reading back must keep the placemark data in a form that still yields
        // the same single location.
        Publisher again = mapper.readValue(mapper.writeValueAsString(publisher), Publisher.class);
        assertEquals(Collections.singletonList(new Location(50.85, 5.69)), again.getLocations());
    }
}
