/*
 * Decides what a tap on a marker's info window does. Parking-spot markers start navigation to the
 * marker position. So do publisher markers whose publisher is listed in the page's
 * publisher-filter restriction. Any other publisher marker gets a copy of the current wall page
 * under a new UUID, named after the publisher and saved through the tracker store. The details
 * screen then opens on that copy.
 */
package com.bravivik.viewcontrollers;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.model.Marker;
import com.bravivik.client.api.WallPageStore;
import com.bravivik.entities.interfaces.IWallPage.Restriction;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.format.AppUtils;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.exception.ServiceException;

import java.util.Set;
import java.util.UUID;

class MapInfoWindowClickListener implements OnInfoWindowClickListener {

	final MapViewFragment owner;

	MapInfoWindowClickListener(MapViewFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The own-location marker is ignored while the fragment is attached
		if (owner.getSherlockActivity() == null || !owner.isAdded()
				|| !marker.getTitle().equals(owner.getString(R.string.your_location_txt))) {
			// Markers held in owner.markerParkingSpots always go straight to navigation toward the marker
			// position.
			if (owner.markerParkingSpots.containsKey(marker)) {
				AppUtils.openNavigation(owner.getSherlockActivity(), marker.getPosition());
			} else {
				// The restriction value is used as a raw Set and checked for the publisher's UUID.
				// With no such restriction, every non-parking marker takes the copy path.
				if (owner.wallPage.getRestrictions().get(Restriction.publisherfilters) != null
						&& ((Set) owner.wallPage.getRestrictions().get(Restriction.publisherfilters))
								.contains(owner.markerPublishers.get(marker).getUuid())) {
					AppUtils.openNavigation(owner.getSherlockActivity(), marker.getPosition());
				} else {
					WallPageStore wallPageStore = owner.app.getServices().getTracker();
					// The random UUID gives each tap its own page object, replacing any previous
					// registeredWallPage.
					owner.registeredWallPage = WallPage.copy(owner.wallPage, UUID.randomUUID());
					// Joining with an empty string turns a null publisher name into the text
					// "null" rather than passing null.
					owner.registeredWallPage.setName("" + owner.markerPublishers.get(marker).getName());

					try {
						if (owner.registeredWallPage != null) {
							wallPageStore.updateWallPage(owner.registeredWallPage);
						}
					} catch (ServiceException e) {
						// A failed save is only printed, and the details screen still opens with
						// the copy's UUID.
						e.printStackTrace();
					}

					if (owner.isAdded()) {
						Intent in = new Intent(owner.getSherlockActivity(), DetailsActivity.class);
						Bundle b = new Bundle();
						// The details screen receives three values in a nested bundle: the copy's
						// UUID, a from-map flag and the publisher UUID.
						b.putSerializable("uuid", owner.registeredWallPage.getUuid());
						b.putBoolean("isFromMap", true);
						b.putSerializable("publisher_uuid", owner.markerPublishers.get(marker).getUuid());
						in.putExtra("bundle", b);
						in.putExtra("page_key", "PAGE_CAMPAIGNS_LIST");
						owner.startActivity(in);
					}
				}
			}
		}

	}

}
