package com.bravivik.callback;

/**
 * Results arrive as Object, so receivers cast. Detail requests pass a GooglePlaceDetail.
 */
public interface PlaceListener
{
	/*
	 * Called on success of async operation,callback result 
	 */
	public void onSuccess(final Object result);

	/**
	 * Called on error of async operation
	 * 
	 * @param statusCode
	 *            specific error code
	 * @param message
	 *            informative message about error
	 */
	public void onError(final int statusCode, final String message);
	
	

}
