/*
 * A placemark whose position is read from the location entry of its data map. That entry is a list
 * whose first element is taken as the latitude and whose second is taken as the longitude.
 */
package com.bravivik.entities.subtypes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bravivik.entities.Location;
import com.bravivik.entities.Placemark;
import com.bravivik.util.geo.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties({
	"id",
	"lang",
	"type"
})
public class PublisherPlacemark extends Placemark {

	@JsonIgnore
	private static final long serialVersionUID = -8238600904986894930L;

	@JsonIgnore
	public GeoPoint getLocation() {
		Map<String, Object> data = getData();
		if (data == null) {
			return null;
		}

		@SuppressWarnings("unchecked")
		List<Double> location = (ArrayList<Double>) data.get("location");
		return new Location(location.get(0), location.get(1));
	}

	@Override
	@JsonIgnore
	public String toString() {
		return String.format("PublisherPlacemark(%s)", getLocation());
	}

}
