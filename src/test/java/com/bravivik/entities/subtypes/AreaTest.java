/*
 * Checks the containment tests of CircleArea and BoundingBox, and how setCenter moves each of
 * them. It also checks that SearchProfile's areafilter JSON picks the subclass from its type
 * field. Circle radii are in metres. The distance comments assume about 111.2 km per degree of
 * latitude, so 0.008 degrees north is about 890 m.
 */
package com.bravivik.entities.subtypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravivik.entities.Location;
import com.bravivik.entities.SearchProfile;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class AreaTest {

    @Test
    public void circleContainsPointsWithinRadiusInMetres() {
        // The circle is centred at latitude 50.85, longitude 5.69, with a radius of 1000 m.
        CircleArea circle = new CircleArea(50.85, 5.69, 1000);
        assertTrue(circle.contains(new Location(50.85, 5.69)));
        assertTrue(circle.contains(new Location(50.858, 5.69)));   // ~890 m north
        assertFalse(circle.contains(new Location(50.86, 5.69)));   // ~1112 m north

        // re-centred on the user, the radius stays
        circle.setCenter(new Location(50.86, 5.69));
        // The radius is kept, so the old centre, about 1112 m away, now falls outside.
        assertTrue(circle.contains(new Location(50.86, 5.69)));
        assertFalse(circle.contains(new Location(50.85, 5.69)));
    }

    @Test
    public void boundingBoxContainsInclusiveEdgesAndMovesWithItsCentre() {
        // Going by the checks below, latitude runs from 10 to 20 and longitude from 20 to 40, and
        // points on the edges count as inside.
        BoundingBox box = new BoundingBox(10, 20, 20, 40);
        assertTrue(box.contains(new Location(10, 20)));
        assertTrue(box.contains(new Location(15, 30)));
        assertFalse(box.contains(new Location(9.99, 30)));
        assertFalse(box.contains(new Location(15, 40.01)));
        assertEquals(new Location(15, 30), box.getCenter());

        // Moving the centre's latitude from 15 to 17 shifts both latitude bounds by 2, to 12 and
        // 22, keeping the box's height; latitude 11 then falls outside.
        box.setCenter(new Location(17, 30));
        assertEquals(12, box.getMinLatitude(), 1e-9);
        assertEquals(22, box.getMaxLatitude(), 1e-9);
        assertFalse(box.contains(new Location(11, 30)));
    }

    @Test
    public void areaFiltersKeepTheirGeometryFromJson() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        SearchProfile circleProfile = mapper.readValue("{\"locationbaseddelivery\":true,\"areafilter\":"
                + "{\"type\":\"circlearea\",\"latitude\":50.85,\"longitude\":5.69,\"radius\":2500}}", SearchProfile.class);
        CircleArea circle = (CircleArea) circleProfile.getAreaFilter();
        assertEquals(2500, circle.getRadius());
        // 0.02 degrees north is about 2224 m, inside the 2500 m radius. 0.03 degrees is about 3336
        // m, outside it.
        assertTrue(circle.contains(new Location(50.87, 5.69)));   // ~2224 m
        assertFalse(circle.contains(new Location(50.88, 5.69)));  // ~3336 m

        // The type boundingbox selects BoundingBox, with its bounds read from the min_ and max_
        // fields.
        SearchProfile boxProfile = mapper.readValue("{\"areafilter\":{\"type\":\"boundingbox\",\"min_latitude\":50,"
                + "\"min_longitude\":5,\"max_latitude\":51,\"max_longitude\":6}}", SearchProfile.class);
        assertTrue(boxProfile.getAreaFilter().contains(new Location(50.85, 5.69)));
        assertFalse(boxProfile.getAreaFilter().contains(new Location(52, 5.69)));
    }
}
