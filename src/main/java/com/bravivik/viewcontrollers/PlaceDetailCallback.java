/*
 * Receives the place-detail reply that selectSuggestion requests, stores it on the fragment and
 * moves the user marker to the place's coordinates with a zoom.
 */
package com.bravivik.viewcontrollers;

import com.google.android.gms.maps.model.LatLng;
import com.bravivik.callback.PlaceListener;
import com.bravivik.models.GooglePlaceDetail;

class PlaceDetailCallback implements PlaceListener {
	
	final LocationMapFragment fragment;
	
	PlaceDetailCallback(LocationMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		// A missing level anywhere from result to geometry location stops quietly, and the marker
		// stays where it was.
		if (result != null) {
			fragment.placeDetail = (GooglePlaceDetail) result;
			if (fragment.placeDetail.getResult() != null) {
				if (fragment.placeDetail.getResult().getGeometry() != null) {
					if (fragment.placeDetail.getResult().getGeometry().getLocation() != null) {
						LatLng latLng = new LatLng(fragment.placeDetail.getResult().getGeometry().getLocation().getLat(), 
								fragment.placeDetail.getResult().getGeometry().getLocation().getLng());
						fragment.placeUserMarker(latLng, true);
					}
				}
			}
		}
	}

	/**
	 * Errors are ignored, so a failed lookup leaves the marker in place.
	 */
	@Override
	public void onError(int errorCode, String errorString) {
	}
}
