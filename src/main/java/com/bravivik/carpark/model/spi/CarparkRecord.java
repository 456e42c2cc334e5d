/*
 * Adds no members to CarparkInfo; Carpark implements it.
 */
package com.bravivik.carpark.model.spi;

public interface CarparkRecord extends CarparkInfo {

}
