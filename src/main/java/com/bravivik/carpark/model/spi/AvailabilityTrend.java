package com.bravivik.carpark.model.spi;

/**
 * Constant names must equal the indexed trend text exactly. Other values become Unknown.
 */
public enum AvailabilityTrend {

  /**
   * Trend is unknown
   */
  Unknown,
  
  /**
   * Trend is steady
   */
  Steady,
  
  /**
   * Trend is descending
   */
  Descending,
  
  /**
   * Trend is ascending
   */
  Ascending;
  
}
