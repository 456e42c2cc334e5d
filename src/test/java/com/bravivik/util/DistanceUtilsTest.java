/*
 * Checks DistanceUtils' great-circle distance, its search for a publisher's nearest placemark, and
 * its fixed degree–metre conversion, plus Campaign's distance setter and getter built on that
 * conversion.
 */
package com.bravivik.util;

import static org.junit.Assert.assertEquals;

import com.bravivik.client.DefaultClientConfig;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.Location;
import com.bravivik.entities.Placemark;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.subtypes.PublisherPlacemark;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class DistanceUtilsTest {

    @Test
    public void haversineGivesWholeMetresOnTheEarthSphere() {
        // One degree along a meridian gives 111194 m, and two equal points give 0.
        assertEquals(111194, DistanceUtils.haversineMeters(new Location(50, 5), new Location(51, 5)));
        assertEquals(0, DistanceUtils.haversineMeters(new Location(50.85, 5.69), new Location(50.85, 5.69)));
        // a degree of longitude shrinks with the cosine of the latitude
        assertEquals(71474, DistanceUtils.haversineMeters(new Location(50, 5), new Location(50, 6)));
    }

    /**
     * Builds a placemark whose data holds "location" as a [latitude, longitude] list of Doubles,
     * the form nearestLocationDistance reads here.
     */
    private static Placemark at(double latitude, double longitude) {
        PublisherPlacemark placemark = new PublisherPlacemark();
        Map<String, Object> data = Collections.<String, Object>singletonMap("location",
                new ArrayList<Double>(Arrays.asList(latitude, longitude)));
        placemark.setData(data);
        return placemark;
    }

    @Test
    public void nearestPublisherLocationIsMeasuredFromTheUser() {
        DefaultClientConfig config = new DefaultClientConfig();
        config.setLocation(new Location(50, 5));
        Publisher publisher = new Publisher();
        // A publisher with no placemarks yields -1 rather than a distance.
        assertEquals(-1, DistanceUtils.nearestLocationDistance(config, publisher));
        publisher.setPlacemarks(Arrays.asList(at(51, 5), at(50, 6), at(52, 5)));
        // From (50, 5) the placemarks lie about 111194, 71474 and 222389 m away, so the middle one
        // is picked and the first in the list is not simply taken.
        assertEquals(71474, DistanceUtils.nearestLocationDistance(config, publisher));
    }

    @Test
    public void degreesAndMetresConvertAt111Point2KmPerDegree() {
        // 0.01 degree at 111200 m per degree is 1112 m, and the reverse conversion gives exactly
        // 0.01 back.
        assertEquals(1112, DistanceUtils.degreesToMeters(0.01));
        assertEquals(0.01, DistanceUtils.metersToDegrees(1112), 1e-12);
    }

    @Test
    public void campaignStoresDegreesAndAnswersInEitherUnit() {
        Campaign campaign = new Campaign();
        // 2224 m is stored as 0.02 degrees and converts back to 2224 m with no drift.
        campaign.setDistance(2224, DistanceUnit.METERS);
        assertEquals(0.02, campaign.getDistance(DistanceUnit.DEGREES), 1e-12);
        assertEquals(2224, campaign.getDistance(DistanceUnit.METERS), 0);

        // -1 means "unknown" in every unit
        campaign.setDistance(-1, DistanceUnit.DEGREES);
        // -1 passes through unscaled; converted, it would read as -111200 m.
        assertEquals(-1, campaign.getDistance(DistanceUnit.METERS), 0);
    }
}
