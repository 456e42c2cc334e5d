/*
 * Service facade over a CarparkDataSource. Blocking lookups and destroy go straight to the source.
 * findCarparksAsync wraps the same lookup in a QueryCallable and hands it, with the listener, to
 * AsyncRunner, returning the AsyncResult.
 */
package com.bravivik.carpark.service;

import com.bravivik.carpark.service.api.AsyncCarparkService;
import com.bravivik.carpark.source.CarparkDataSource;
import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.client.android.AppLoadListener;
import com.bravivik.client.android.AsyncResult;
import com.bravivik.client.android.AsyncRunner;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.util.exception.CarparkException;
import com.bravivik.util.geo.GeoPoint;

import java.util.List;

public class CarparkService implements AsyncCarparkService {

  public CarparkService(CarparkDataSource source) {
    this.source = source;
  }

  @Override
  public void destroy() {
    this.source.destroy();
  }

  @Override
  public List<CarparkInfo> findCarparks(GeoPoint base, IArea area) throws CarparkException {
    return this.source.findCarparks(base, area);
  }

  @Override
  public AsyncResult<List<CarparkInfo>> findCarparksAsync(AppLoadListener<List<CarparkInfo>> listener, GeoPoint base, IArea area) {
    // The callable calls back into this instance's findCarparks, so both paths query the source
    // the same way; base and area are fixed when the callable is made.
    return AsyncRunner.execute(new QueryCallable(this, base, area), listener);
  }

  // ------------------------------------------------------------
  // Fields

  private CarparkDataSource source = null;

}
