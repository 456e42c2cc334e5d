/*
 * Opens navigation toward the placemark chosen in setupContactsDialog when the address line of the
 * contacts popup is tapped, provided the publisher has at least one location and a placemark was
 * found.
 */
package com.bravivik.viewcontrollers;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.bravivik.entities.subtypes.PublisherPlacemark;
import com.bravivik.format.AppUtils;

class MapClickListener implements View.OnClickListener {

    final WallPageController fragment;

    MapClickListener(WallPageController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.publisher != null && fragment.publisher.getLocations() != null && fragment.publisher.getLocations().size() > 0 && fragment.placemark != null) {
            // The cast assumes that the nearest placemark is a PublisherPlacemark.
            PublisherPlacemark placemark = (PublisherPlacemark) fragment.placemark;
            LatLng latLng = new LatLng(placemark.getLocation().getLatitude(), placemark.getLocation().getLongitude());
            AppUtils.openNavigation(fragment.getSherlockActivity(), latLng);
        }
    }
}
