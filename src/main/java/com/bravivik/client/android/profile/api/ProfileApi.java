/*
 * Android-side profile API that only inherits the shared profile API contract and adds no members.
 */
package com.bravivik.client.android.profile.api;

public interface ProfileApi extends com.bravivik.client.profile.api.ProfileApi {
}
