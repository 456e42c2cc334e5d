/*
 * Request kinds; handleResponse only parses GET_GOOGLE_PLACE_DETAIL replies.
 */
package com.bravivik.callback;

public enum PlaceRequestType
{

	GET_GOOGLE_PLACE_DETAIL
}
