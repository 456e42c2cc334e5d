/*
 * Read-only view of a carpark's name, provider, location and address parts.
 */
package com.bravivik.carpark.model.spi;

import com.bravivik.util.geo.GeoPoint;

public interface CarparkInfo {

  public String getAddress();
  
  public GeoPoint getLocation();
  
  public String getName();

  public String getPlace();

  public String getProvider();

  public String getZipcode();
  
}
