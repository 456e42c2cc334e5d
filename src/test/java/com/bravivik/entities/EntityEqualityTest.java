/*
 * Pins the equals and hashCode contract of the entity classes. Category, Publisher, Placemark and
 * Campaign compare by uuid, while Location and Price compare by value. The helpers build entities
 * that carry only a uuid, and assertOneInSet puts two objects in a HashSet to show they are equal
 * and hash alike.
 */
package com.bravivik.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bravivik.entities.subtypes.PublisherPlacemark;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.UUID;

public class EntityEqualityTest {

    private static final UUID UUID_1 = UUID.fromString("6f1c1b7e-0000-4000-8000-000000000001");

    private static void assertOneInSet(Object a, Object b) {
        // A set of size one needs both equals and matching hash codes. The first object's toString
        // labels the failure message.
        assertEquals(a.toString(), 1, new HashSet<Object>(Arrays.asList(a, b)).size());
    }

    private static Category category(UUID uuid) {
        Category category = new Category();
        category.setUuid(uuid);
        return category;
    }

    private static Publisher publisher(UUID uuid) {
        Publisher publisher = new Publisher();
        publisher.setUuid(uuid);
        return publisher;
    }

    private static Placemark placemark(UUID uuid) {
        Placemark placemark = new PublisherPlacemark();
        placemark.setUuid(uuid);
        return placemark;
    }

    private static Campaign campaign(UUID uuid) {
        Campaign campaign = new Campaign();
        campaign.setUuid(uuid);
        return campaign;
    }

    @Test
    public void entitiesWithoutUuidYetCompareUnequal() {
        // An entity whose uuid is unset must not equal one that has a uuid.
        assertFalse(new Category().equals(category(UUID_1)));
        assertFalse(new Publisher().equals(publisher(UUID_1)));
        assertFalse(placemark(null).equals(placemark(UUID_1)));
        assertFalse(new Campaign().equals(campaign(UUID_1)));
    }

    @Test
    public void equalEntitiesAreOneEntryInAHashSet() {
        assertOneInSet(category(UUID_1), category(UUID_1));
        assertOneInSet(publisher(UUID_1), publisher(UUID_1));
        assertOneInSet(placemark(UUID_1), placemark(UUID_1));
        assertOneInSet(campaign(UUID_1), campaign(UUID_1));
        assertOneInSet(new Location(50.85, 5.69), new Location(50.85, 5.69));
        Currency euro = Currency.getInstance("EUR");
        // Both prices use the same scale, 2.50. BigDecimal.equals treats 2.5 and 2.50 as different
        // values.
        assertOneInSet(new Price(new BigDecimal("2.50"), euro), new Price(new BigDecimal("2.50"), euro));
    }
}
