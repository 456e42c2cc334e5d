/*
 * Converts Solr result documents into Carpark objects, one per document and in input order.
 * toCarparkList walks the list and calls toCarpark for each document. toCarpark reads each field
 * by name, converts it with toLocation, toTrend or the date and integer parsers, and fills a new
 * Carpark through its setters.
 */
package com.bravivik.carpark.solr.mapper;

import com.bravivik.carpark.model.Carpark;
import com.bravivik.carpark.model.spi.AvailabilityTrend;
import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.client.config.ClientConfig;
import com.bravivik.entities.Location;
import com.bravivik.util.geo.GeoPoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CarparkResultMapper {

  private static CarparkInfo toCarpark(ClientConfig clientConfig, org.apache.solr.common.SolrDocument doc) {

    // A new format on each call, since SimpleDateFormat keeps parse state; the English locale lets
    // day and month names parse whatever the device locale is. The pattern is the form
    // Date.toString() prints.
    final DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
    
    // Every field is read through toString, so a missing field throws NullPointerException, and
    // that aborts the whole list.
    String type = doc.getFieldValue("type").toString();
    // Checked only when assertions are enabled.
    assert(type.equals("CARPARK"));

    String id = doc.getFieldValue("carpark_id").toString();
    String name = doc.getFieldValue("carpark_name").toString();
    String provider = doc.getFieldValue("carpark_provider").toString();
    GeoPoint location = toLocation(doc.getFieldValue("carpark_location"));
    String country = doc.getFieldValue("carpark_country").toString();
    String place = doc.getFieldValue("carpark_place").toString();
    String address = doc.getFieldValue("carpark_address").toString();
    String zipcode = doc.getFieldValue("carpark_zipcode").toString();

    boolean available = Boolean.valueOf(doc.getFieldValue("carpark_is_available").toString());
    String unavailableReason = doc.getFieldValue("carpark_unavailable_reason").toString();
    Date lastUpdate = null;
    try {
      // An unparsable date only prints the trace and leaves lastUpdate null.
      lastUpdate = df.parse(doc.getFieldValue("carpark_last_update").toString());
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // A non-integer value throws NumberFormatException out of the whole mapping.
    int freeSpots = Integer.parseInt(doc.getFieldValue("carpark_availability_freespots").toString());
    AvailabilityTrend trend = toTrend(doc.getFieldValue("carpark_availability_trend"));
        
    Carpark carpark = new Carpark();
    carpark.setId(id);
    carpark.setName(name);
    carpark.setProvider(provider);
    carpark.setLocation(location);
    carpark.setCountry(country);
    carpark.setPlace(place);
    carpark.setAddress(address);
    carpark.setZipcode(zipcode);
    carpark.setAvailable(available);
    carpark.setUnavailableReason(unavailableReason);
    carpark.setLastUpdate(lastUpdate);
    carpark.setFreeSpots(freeSpots);
    carpark.setTrend(trend);
    
    return carpark;
    
  }
  
  public static List<CarparkInfo> toCarparkList(ClientConfig clientConfig, org.apache.solr.common.SolrDocumentList raw) {
    List<CarparkInfo> result = new ArrayList<CarparkInfo>();
    
    for (org.apache.solr.common.SolrDocument doc : raw) {
      result.add(toCarpark(clientConfig, doc));
    }
    
    assert(result.size() == result.size());
    
    return result;
  }
  
  private static AvailabilityTrend toTrend(Object obj) {
    
    // Exact, case-sensitive name match: "Steady" gives Steady, while "steady" or any other text
    // gives Unknown.
    for (AvailabilityTrend trend : AvailabilityTrend.values()) {
      if (trend.name().equals(obj.toString())) {
        return trend;
      }
    }
    
    return AvailabilityTrend.Unknown;
  }
  
  private static GeoPoint toLocation(Object obj) {
    // "47.3,8.5" yields 47.3 and 8.5, passed in that order; text with fewer than two parts throws
    // ArrayIndexOutOfBoundsException.
    String[] sloc = obj.toString().split(",");
    
    return new Location(
        Double.parseDouble(sloc[0]),
        Double.parseDouble(sloc[1]));
  }
  
}
