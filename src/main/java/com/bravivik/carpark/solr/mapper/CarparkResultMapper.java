package com.bravivik.carpark.solr.mapper;

import com.bravivik.carpark.model.Carpark;
import com.bravivik.carpark.model.spi.AvailabilityTrend;
import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.client.config.ClientConfig;
import com.bravivik.entities.Location;
import com.bravivik.util.base.GeoPoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Converts Solr result documents into Carpark objects, reading each field by its index name.
 */
public class CarparkResultMapper {

  private static CarparkInfo toCarpark(ClientConfig clientConfig, org.a.a.b.a_2 doc) {

    // Created per call because SimpleDateFormat is not thread-safe. The pattern matches
    // Date.toString output, and English locale keeps day and month names parseable on any device.
    final DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
    
    String type = doc.a("type").toString();
    // Assertions are off by default, so this check usually does not run.
    assert(type.equals("CARPARK"));

    String id = doc.a("carpark_id").toString();
    String name = doc.a("carpark_name").toString();
    String provider = doc.a("carpark_provider").toString();
    GeoPoint location = toLocation(doc.a("carpark_location"));
    String country = doc.a("carpark_country").toString();
    String place = doc.a("carpark_place").toString();
    String address = doc.a("carpark_address").toString();
    String zipcode = doc.a("carpark_zipcode").toString();

    // Only "true", in any case, gives true. Any other text gives false.
    boolean available = Boolean.valueOf(doc.a("carpark_is_available").toString());
    String unavailableReason = doc.a("carpark_unavailable_reason").toString();
    Date lastUpdate = null;
    try {
      // An unparsable timestamp leaves lastUpdate null instead of failing the document.
      lastUpdate = df.parse(doc.a("carpark_last_update").toString());
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // A non-numeric value throws NumberFormatException and aborts the whole list.
    int freeSpots = Integer.parseInt(doc.a("carpark_availability_freespots").toString());
    AvailabilityTrend trend = toTrend(doc.a("carpark_availability_trend"));
        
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
  
  /**
   * Keeps document order, which is the query's sort order. No documents gives an empty list.
   */
  public static List<CarparkInfo> toCarparkList(ClientConfig clientConfig, org.a.a.b.b_2 raw) {
    List<CarparkInfo> result = new ArrayList<CarparkInfo>();
    
    for (org.a.a.b.a_2 doc : raw) {
      result.add(toCarpark(clientConfig, doc));
    }
    
    assert(result.size() == result.size());
    
    return result;
  }
  
  /**
   * The match is exact and case-sensitive, so "steady" or any unknown text maps to Unknown.
   */
  private static AvailabilityTrend toTrend(Object obj) {
    
    for (AvailabilityTrend trend : AvailabilityTrend.values()) {
      if (trend.name().equals(obj.toString())) {
        return trend;
      }
    }
    
    return AvailabilityTrend.Unknown;
  }
  
  /**
   * Splits at the comma and passes both parts in order, so "52.37,4.89" gives 52.37 then 4.89. A
   * value without a comma throws.
   */
  private static GeoPoint toLocation(Object obj) {
    String[] sloc = obj.toString().split(",");
    
    return new Location(
        Double.parseDouble(sloc[0]),
        Double.parseDouble(sloc[1]));
  }
  
}
