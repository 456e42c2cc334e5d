/*
 * Carpark lookup contract with a non-blocking variant: besides the blocking findCarparks inherited
 * from CarparkSource, it adds findCarparksAsync, which reports to an AppLoadListener and returns
 * an AsyncResult.
 */
package com.bravivik.carpark.service.api;

import com.bravivik.carpark.source.CarparkSource;
import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.client.android.AppLoadListener;
import com.bravivik.client.android.AsyncResult;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.util.geo.GeoPoint;

import java.util.List;

public interface AsyncCarparkService extends CarparkSource {

  public AsyncResult<List<CarparkInfo>> findCarparksAsync(AppLoadListener<List<CarparkInfo>> listener, GeoPoint base, IArea area);

}
