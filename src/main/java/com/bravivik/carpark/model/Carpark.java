/*
 * Mutable value object for one carpark. CarparkResultMapper builds it with the no-argument
 * constructor and fills every field through the setters. Callers see it through CarparkInfo, whose
 * six getters return address, location, name, place, provider and zipcode. Id, country,
 * availability, unavailable reason, last update, free spots and trend are only set in this class.
 */
package com.bravivik.carpark.model;

import com.bravivik.carpark.model.spi.AvailabilityTrend;
import com.bravivik.carpark.model.spi.CarparkRecord;
import com.bravivik.util.geo.GeoPoint;

import java.util.Date;

public class Carpark implements CarparkRecord {

  @Override
  public String getAddress() {
    return address;
  }

  @Override
  public GeoPoint getLocation() {
    return location;
  }
  
  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getPlace() {
    return place;
  }

  @Override
  public String getProvider() {
    return provider;
  }

  @Override
  public String getZipcode() {
    return zipcode;
  }

  // ------------------------------------------------------------
  // Setters

  public void setAddress(String address) {
    this.address = address;
  }

  public void setTrend(AvailabilityTrend trend) {
    this.trend = trend;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setFreeSpots(int freeSpots) {
    this.freeSpots = freeSpots;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLastUpdate(Date lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  public void setLocation(GeoPoint location) {
    this.location = location;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPlace(String place) {
    this.place = place;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  public void setUnavailableReason(String unavailableReason) {
    this.unavailableReason = unavailableReason;
  }

  public void setZipcode(String zipcode) {
    this.zipcode = zipcode;
  }

  // ------------------------------------------------------------
  // Fields

  private String id;
  private String name;
  private String provider;

  /**
   * Parsed by the mapper from a "first,second" string, with the two numbers passed to Location in
   * that order.
   */
  private GeoPoint location;

  private String country;
  private String place;
  private String address;
  private String zipcode;

  private boolean available;
  private String unavailableReason;

  /**
   * Null when the stored date text could not be parsed; the rest of the record is still filled.
   */
  private Date lastUpdate;

  /**
   * Also the secondary sort key and the minimum-spots filter field in the Solr query.
   */
  private int freeSpots;
  /**
   * Unknown when the stored value matches no constant name exactly.
   */
  private AvailabilityTrend trend;

}
