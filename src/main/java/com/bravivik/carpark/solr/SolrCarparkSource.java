/*
 * Queries a Solr index for carparks near a point and turns the hits into CarparkInfo objects.
 * findCarparks and findCarparksMinSpots build a SolrQuery in buildQuery, log it as a decoded GET
 * URL when debugging is on, and send it through the QueryHandler made in the constructor. The
 * returned documents go to CarparkResultMapper, which keeps their order, so results come back
 * nearest first. Every query shares that one handler, and destroy closes it.
 */
package com.bravivik.carpark.solr;

import com.bravivik.carpark.solr.mapper.CarparkResultMapper;
import com.bravivik.carpark.source.CarparkDataSource;
import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.client.config.ClientConfig;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.entities.subtypes.BoundingBox;
import com.bravivik.entities.subtypes.CircleArea;
import com.bravivik.util.DistanceUtils;
import com.bravivik.util.StringUtils;
import com.bravivik.util.exception.CarparkException;
import com.bravivik.util.geo.GeoPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.zensavia.core.binary.HttpQueryHandler;
import org.apache.solr.client.solrj.SolrQuery;
import org.zensavia.core.QueryHandler;
import org.zensavia.core.QueryException;
import org.apache.http.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SolrCarparkSource implements CarparkDataSource {

  /**
   * One HttpQueryHandler per instance over the given client; baseUrl is kept here only for the
   * debug log line.
   */
  public SolrCarparkSource(ClientConfig clientConfig, String baseUrl, HttpClient client) {
    this.solrClient = new HttpQueryHandler(baseUrl, client);
    this.baseUrl = baseUrl;
    this.clientConfig = clientConfig;
  }

  @Override
  public void destroy() {
    this.solrClient.close();
    this.baseUrl = null;
  }

  private SolrQuery buildQuery(ClientConfig clientConfig, 
      GeoPoint base, IArea area,
      int minimumOfFreeSpots) {

    // With score=distance and filter=false, geofilt ranks documents by distance from base instead
    // of excluding them, so d=1 limits nothing; pt is latitude then longitude.
    SolrQuery query = new SolrQuery();
    
    // compile and set geofilt + score=distance query
    query.add("q", String.format(
        "{!geofilt score=distance filter=false sfield=carpark_location pt=%s,%s d=%s}" , 
        base.getLatitude(), 
        base.getLongitude(), 
        1));

    // set categories
    query.add("fq", "type:CARPARK");
    
    // set minimum number of free spots
    if (minimumOfFreeSpots > 0) {
      // Inclusive lower bound, so 5 gives [5 TO *] and keeps carparks with 5 or more spots; 0 or
      // less, such as the -1 from findCarparks, adds no filter.
      query.add("fq", String.format("carpark_availability_freespots:[%s TO *]", minimumOfFreeSpots));
    }
    
    // set response fields
    query.add("fl", "*,score");
    
    // set sort order
    List<String> sortbyConditions = new ArrayList<String>();
    // Nearest first, since score is the distance; ties go to the carpark with more free spots. The
    // set call replaces any earlier sort.
    sortbyConditions.add("score asc");
    sortbyConditions.add("carpark_availability_freespots desc");
    query.set("sort", new String[] { joinValues(sortbyConditions, ",") });
    
    // compile and set affected area
    if (area != null) {
      // A null area adds no spatial filter, so any CARPARK document can match.
      String bbox = "";
      
      if (area instanceof CircleArea) {
        CircleArea ac = (CircleArea) area;
        
        // The radius arrives in meters and is converted to degrees, the unit this Circle shape's d
        // value takes.
        bbox = String.format(
            "carpark_location:\"Intersects(Circle(%s,%s d=%s))\"",
            ac.getLatitude(),
            ac.getLongitude(),
            DistanceUtils.metersToDegrees(ac.getRadius()));
      }
      else if (area instanceof BoundingBox) {
        BoundingBox b = (BoundingBox) area;
        
        // Rectangle corners in x-then-y order: minimum longitude, minimum latitude, maximum
        // longitude, maximum latitude.
        bbox = String.format(
            "carpark_location:\"Intersects(%s %s %s %s)\"", 
            b.getMinLongitude(),
            b.getMinLatitude(),
            b.getMaxLongitude(),
            b.getMaxLatitude());
      }
      
      query.add("fq", bbox);
    }
    
    // return compiled query
    return query;
    
  }
  
  @Override
  public List<CarparkInfo> findCarparks(GeoPoint base, IArea area) throws CarparkException {
    // -1 turns the free-spots filter off.
    return findCarparksMinSpots(base, area, -1);
  }
  
  public List<CarparkInfo> findCarparksMinSpots(GeoPoint base, IArea area, int minSpots) throws CarparkException {
    
    final SolrQuery query = buildQuery(this.clientConfig, base, area, minSpots);
    
    // log query
    logQuery(query);
    
    // evaluate query
    try {
      // Only QueryException is turned into CarparkException. Runtime errors from the mapper, such as a
      // non-numeric field, propagate unchanged.
      return CarparkResultMapper.toCarparkList(
          this.clientConfig, 
          solrClient.query(query).getResults());
    }
    catch (QueryException e) {
      e.printStackTrace();
      
      throw new CarparkException("Error while performing query: " + e);
    }

  }
  
  /**
   * Copies the values into a List<Object> and joins them; ["score asc",
   * "carpark_availability_freespots desc"] with "," gives "score
   * asc,carpark_availability_freespots desc".
   */
  private String joinValues(final Iterable<String> list, final String delimiter) {
    List<Object> l = new ArrayList<Object>();
    
    for (String s : list) {
      l.add(s);
    }
    
    return StringUtils.join(l, delimiter);
  }
  
  private void logQuery(org.apache.solr.common.params.SolrParams query) {
    if (!this.debugEnabled) {
      return;
    }
    
    // The params print in URL-encoded form and are decoded below only for readability; if decoding
    // fails, the encoded string is logged instead.
    String queryString = String.format("%sselect?%s", this.baseUrl, query);
    
    // decode URL
    try {
      queryString = URLDecoder.decode(queryString, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    
    LOG.debug(String.format("HTTP GET: %s", queryString));
  }
  
  // ------------------------------------------------------------
  // Getters and Setters
  
  public void setClientConfig(ClientConfig clientConfig) {
    this.clientConfig = clientConfig;
  }
  
  public void setCacheEnabled(boolean cacheEnabled) {
    this.cacheEnabled = cacheEnabled;
  }
  
  public void setDebugEnabled(boolean debugEnabled) {
    this.debugEnabled = debugEnabled;
  }
  
  // ------------------------------------------------------------
  // Fields

  private static final Logger LOG = LoggerFactory.getLogger(SolrCarparkSource.class);
  
  /**
   * Created once in the constructor and used by every query until destroy closes it.
   */
  private final QueryHandler solrClient;
  private String baseUrl;
  
  private ClientConfig clientConfig;
  
  private boolean debugEnabled;
  
  private boolean cacheEnabled;
  
}
