/*
 * Adds nothing to CarparkSource; CarparkService delegates to this type.
 */
package com.bravivik.carpark.source;

public interface CarparkDataSource extends CarparkSource {

}
