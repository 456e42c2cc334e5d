/*
 * Fetches one place's details from the Places web service and reports the parsed result to a
 * listener. create builds the full URL from PlacesApiConfig and CurrencyFlags. doRequest sends
 * that URL as an HTTP GET through the inherited execute. handleResponse then turns the reply into
 * a GooglePlaceDetail and chooses onSuccess or onError from its status. The listener and url
 * fields used here come from PlaceRequest.
 */
package com.bravivik.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravivik.format.Base64Encoder;
import com.bravivik.format.StreamUtils;
import com.bravivik.models.GooglePlaceDetail;
import com.bravivik.util.CurrencyFlags;
import com.bravivik.util.PlacesApiConfig;

import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;

public class PlaceDetailRequest extends PlaceRequest {
	private static final String TAG = PlaceDetailRequest.class.getSimpleName();

	/**
	 * When non-null, doRequest logs it, replaces it with its Base64 form and sends that as the
	 * "request" header.
	 */
	private String encodedParams = null;

	Context context;
	
	/**
	 * Private, so instances are made through create, which supplies the finished URL.
	 */
	private PlaceDetailRequest(Context context, String accessUrl,
			PlaceRequestType placeRequestType ) {
		super(context, placeRequestType);
		this.url = accessUrl;
		this.requestType = placeRequestType;
		this.context = context;
	}

	/**
	 * Reads the whole body into one string first, so the raw reply can be logged before Jackson
	 * maps it onto GooglePlaceDetail; types other than GET_GOOGLE_PLACE_DETAIL are read and logged
	 * but reach no listener call.
	 */
	@Override
	protected void handleResponse(InputStream inputStream, PlaceRequestType type) {
		ObjectMapper om = new ObjectMapper();
		try {
			String jsonString = StreamUtils.readAll(inputStream);

			Log.d(TAG, jsonString);
			switch (type) {

			case GET_GOOGLE_PLACE_DETAIL:
				GooglePlaceDetail googlePlaceDetail = om.readValue(jsonString
						.getBytes(), GooglePlaceDetail.class);

				// A missing or empty status counts as no usable reply; every error path in this
				// method reports code 2, so listeners tell cases apart only by the message.
				if (TextUtils.isEmpty(googlePlaceDetail.getStatus())) {
					this.listener
							.onError(
									2,
									"Server down"
											);
				} else {
					// ZERO_RESULTS also goes to onSuccess, so listeners must check the status
					// themselves. A status not listed here goes to onError with the status.
					if (googlePlaceDetail.getStatus().equalsIgnoreCase("OK")) {
						this.listener.onSuccess(googlePlaceDetail);
					} else if (googlePlaceDetail.getStatus().equalsIgnoreCase(
							"ZERO_RESULTS")) {
						this.listener.onSuccess(googlePlaceDetail);
					} else if (googlePlaceDetail.getStatus().equalsIgnoreCase(
							"OVER_QUERY_LIMIT")) {
						this.listener
								.onError(
										2,
										"Indicates that you are over your quota");
					} else if (googlePlaceDetail.getStatus().equalsIgnoreCase(
							"INVALID_REQUEST")) {
						this.listener
								.onError(
										2,
										"Generally indicates that a required query parameter (location or radius) is missing");
					} else if (googlePlaceDetail.getStatus().equalsIgnoreCase(
							"REQUEST_DENIED")) {
						this.listener
								.onError(
										2,
										"Indicates that your request was denied, generally because of lack of a sensor parameter.");
					} else
						this.listener.onError(2, googlePlaceDetail.getStatus());
				}
			default:
				break;

			}

		} catch (Exception e) {
			// Any read, parse or listener failure is reported as code 2 with the exception text.
			e.printStackTrace();
			Log.d(TAG, e.getMessage(), e);
			this.listener.onError(2, e.toString());
		}

	}
	
	@Override
	protected void doRequest() {
		// With no URL nothing is sent and the listener is never called.
		if (null != this.url) {
			
			HttpGet httpGet = new HttpGet(url);
			httpGet
					.addHeader("Content-type", "application/json");
			if(null != this.encodedParams){
				Log.d(TAG,encodedParams);
				encodedParams = Base64Encoder.encode(encodedParams.getBytes());
				Log.d(TAG,encodedParams);
				httpGet.setHeader("request",encodedParams);
			}
			// the API key is masked before the URL is logged
			Log.d(TAG, "url:\t" + url.replaceAll("key=[^&]*", "key=***"));
			
			execute(httpGet);
		}
		
	}
	
	public static PlaceDetailRequest create(Context context, String reference, boolean sensor){

		// Each occurrence of "output" in detailsPath becomes json or xml, depending on
		// CurrencyFlags.jsonOutput, and the query string is appended after it; for example,
		// reference "abc" with sensor true adds reference=abc&sensor=true&key= followed by the
		// configured key.
		String path  = PlacesApiConfig.detailsPath.replaceAll("output", CurrencyFlags.jsonOutput ?	"json":"xml")
				.concat("reference="+reference+"&sensor="+sensor+"&key="+PlacesApiConfig.apiKey);
		String url = PlacesApiConfig.placesBaseUrl+path;
		return new PlaceDetailRequest(context, url, PlaceRequestType.GET_GOOGLE_PLACE_DETAIL );
	}
	

}
