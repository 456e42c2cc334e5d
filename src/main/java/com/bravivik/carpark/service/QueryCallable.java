/*
 * Callable that performs one carpark lookup with the base point and area captured at construction.
 * call forwards to queryCarparks, which asks the given CarparkService.
 */
package com.bravivik.carpark.service;

import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.util.exception.CarparkException;
import com.bravivik.util.geo.GeoPoint;

import java.util.List;
import java.util.concurrent.Callable;

class QueryCallable implements Callable<List<CarparkInfo>> {

  QueryCallable(final CarparkService service, final GeoPoint base, final IArea area) {
    this.service = service;
    this.base = base;
    this.area = area;
  }

  /**
   * A CarparkException from the service leaves call unchanged, for whatever runs the callable to
   * handle.
   */
  @Override
  public List<CarparkInfo> call() throws CarparkException {
    return queryCarparks();
  }

  /**
   * Execute query
   * @return result of the service
   */
  public List<CarparkInfo> queryCarparks() throws CarparkException {
    return this.service.findCarparks(base, area);
  }
  
  // ------------------------------------------------------------
  // Fields

  final CarparkService service;
  
  final GeoPoint base;
  
  final IArea area;
  
}
