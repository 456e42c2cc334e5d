/*
 * Builds the info-window contents for map markers by filling the fragment's single shared
 * markerInfoView and returning it. A marker found in markerParkingSpots is treated as a carpark
 * and shows its address, zipcode and place; any other marker is looked up in markerPublishers and
 * markerPlacemarks. Because the same view serves every marker, each call rewrites the title, icon
 * and action text before returning it.
 */
package com.bravivik.viewcontrollers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.interfaces.IWallPage;
import com.bravivik.entities.subtypes.PublisherPlacemark;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.Set;

class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    final MapViewFragment fragment;

    MarkerInfoWindowAdapter(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Title and snippet go through StringBuilder, so a null value is shown as the text null.
     */
    public android.view.View getInfoContents(Marker marker) {
        ((TextView) fragment.markerInfoView.findViewById(R.id.publisherName)).setText((new StringBuilder()).append("").append(marker.getTitle()).toString());
        Object obj;
        // containsKey is used rather than a null check on get, so a carpark marker mapped to null
        // still takes this branch and gets an empty address.
        if (fragment.markerParkingSpots.containsKey(marker)) {
            fragment.markerInfoView.findViewById(R.id.icon_ll).setVisibility(View.GONE);
            CarparkInfo carpark = fragment.markerParkingSpots.get(marker);
            String address;
            // Null parts become empty strings but the separators stay: address Main 1, no zipcode
            // and place Centre give Main 1, a line break, then ", Centre".
            if (carpark != null)
                address = (new StringBuilder()).append(carpark.getAddress() != null ? carpark.getAddress() : "").append("\n")
                        .append(carpark.getZipcode() != null ? carpark.getZipcode() : "").append(", ")
                        .append(carpark.getPlace() != null ? carpark.getPlace() : "").toString();
            else
                address = "";
            ((TextView) fragment.markerInfoView.findViewById(R.id.publisherAddress)).setText((new StringBuilder()).append("").append(address).toString());
            ((ImageView) fragment.markerInfoView.findViewById(R.id.icon_imageview)).setImageResource(R.drawable.gpsarrow_black);
            ((ImageView) fragment.markerInfoView.findViewById(R.id.icon_imageview)).setVisibility(View.VISIBLE);
            ((TextView) fragment.markerInfoView.findViewById(R.id.action)).setText((new StringBuilder()).append("").append(marker.getSnippet()).toString());
            fragment.markerInfoView.findViewById(R.id.icon_ll).setVisibility(View.VISIBLE);
            obj = fragment.markerInfoView;
        } else {
            fragment.markerInfoView.findViewById(R.id.icon_ll).setVisibility(View.VISIBLE);
            // A marker in neither map gives null here, which hides the icon and skips the address.
            Publisher publisher = fragment.markerPublishers.get(marker);
            if (publisher != null) {
                ImageView imageview = (ImageView) fragment.markerInfoView.findViewById(R.id.icon_imageview);
                int iconId;
                // Publishers in the active publisher filter get the arrow icon
                if (fragment.wallPage.getRestrictions().get(IWallPage.Restriction.publisherfilters) != null) {
                    // The restriction value is cast to a raw Set and checked for the publisher's
                    // uuid.
                    if (((Set) fragment.wallPage.getRestrictions().get(IWallPage.Restriction.publisherfilters)).contains(fragment.markerPublishers.get(marker).getUuid()))
                        iconId = R.drawable.gpsarrow_black;
                    else
                        iconId = R.drawable.list_black;
                } else
                    iconId = R.drawable.list_black;
                imageview.setImageResource(iconId);
                ((ImageView) fragment.markerInfoView.findViewById(R.id.icon_imageview)).setVisibility(View.VISIBLE);
                // The address comes from the placemark's data map under the key address, and is
                // empty when the placemark, its data or that key is missing.
                PublisherPlacemark publisherplacemark = fragment.markerPlacemarks.get(marker);
                if (publisherplacemark != null && publisherplacemark.getData() != null && publisherplacemark.getData().containsKey("address"))
                    obj = publisherplacemark.getData().get("address");
                else
                    obj = "";
                ((TextView) fragment.markerInfoView.findViewById(R.id.publisherAddress)).setText((new StringBuilder()).append("").append(obj).toString());
            } else
            {
                ((ImageView) fragment.markerInfoView.findViewById(R.id.icon_imageview)).setVisibility(View.GONE);
            }
            ((TextView) fragment.markerInfoView.findViewById(R.id.action)).setText((new StringBuilder()).append("").append(marker.getSnippet()).toString());
            // obj, which held the address text, is reused to hold the returned view.
            obj = fragment.markerInfoView;
        }
        return ((View) (obj));
    }

    /**
     * Returning null makes the map keep its default window frame and fill it with getInfoContents.
     */
    public android.view.View getInfoWindow(Marker marker) {
        return null;
    }
}
