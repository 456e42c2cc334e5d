/*
 * Opens navigation to a tapped info window's marker when it is a publisher marker. Markers are
 * told apart by title: the user marker uses your_location_txt, and publisher markers carry the
 * publisher name.
 */
package com.bravivik.viewcontrollers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bravivik.format.AppUtils;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

final class MarkerInfoWindowClickListener implements
		GoogleMap.OnInfoWindowClickListener {
	
	final LocationMapFragment fragment;
	MarkerInfoWindowClickListener(LocationMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		
		if (!marker.getTitle().equals(fragment.getString(R.string.your_location_txt))) {				
			// Navigation also needs the fragment attached, since it uses the activity.
			if (marker.getTitle().equals(fragment.publisher.getName()) && fragment.isAdded()) {
				AppUtils.openNavigation(fragment.getActivity(), marker.getPosition());
			}
		}
	}

}
