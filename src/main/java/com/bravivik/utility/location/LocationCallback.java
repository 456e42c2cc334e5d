/*
 * Reports whether a location request produced a location.
 */
package com.bravivik.utility.location;

public interface LocationCallback {
    public void onResult(boolean success);

}
