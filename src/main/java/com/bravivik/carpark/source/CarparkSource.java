/*
 * Blocking carpark lookup relative to a base point, optionally limited to an area, with failures
 * raised as CarparkException; destroy comes through BaseEntity.
 */
package com.bravivik.carpark.source;

import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.util.exception.CarparkException;
import com.bravivik.util.model.BaseEntity;
import com.bravivik.util.geo.GeoPoint;

import java.util.List;

public interface CarparkSource extends BaseEntity {

  public List<CarparkInfo> findCarparks(GeoPoint base, IArea area) throws CarparkException;

}
